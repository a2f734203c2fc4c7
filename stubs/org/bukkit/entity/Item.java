// Stand-in for Paper's Item (a dropped item entity): only the members SimpleJobs calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {

    ItemStack getItemStack();
}
