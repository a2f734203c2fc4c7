// Stand-in for Paper's Bukkit: only the members SimpleJobs calls.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import standin.StandInInventory;

public final class Bukkit {

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted here, unlike Paper, which requires a multiple of 9
        return new StandInInventory(owner, size, title);
    }
}
