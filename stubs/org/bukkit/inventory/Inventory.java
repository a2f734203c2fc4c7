// Stand-in for Paper's Inventory: only the members SimpleJobs calls.
package org.bukkit.inventory;

public interface Inventory {

    int getSize();

    void setItem(int index, ItemStack item);

    InventoryHolder getHolder();
}
