// Stand-in for Paper's InventoryView: SimpleJobs calls none of its members.
package org.bukkit.inventory;

public interface InventoryView {
}
