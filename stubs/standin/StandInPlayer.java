// Stand-in for an online player: prints what he is sent and the inventories he opens.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private StandInInventory shownInventory;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    // Derived from the name, so a player keeps his id across restarts
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        messages.add(StandInServer.print(name, message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    // Shows every slot that holds more than the blank-named filler
    @Override
    public InventoryView openInventory(Inventory inventory) {
        shownInventory = (StandInInventory) inventory;
        StandInServer.print(name, "opens \"" + shownInventory.getTitle() + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = shownInventory.getItem(slot);
            StandInItemMeta meta = item == null ? null : (StandInItemMeta) item.getItemMeta();
            if (meta != null && !meta.getDisplayName().isBlank()) {
                System.out.println(("  " + slot + " " + item.getType() + " \"" + meta.getDisplayName() + "\" "
                        + String.join(" | ", meta.getLore())).replaceAll("§.", ""));
            }
        }
        return null;
    }

    @Override
    public void closeInventory() {
        shownInventory = null;
        StandInServer.print(name, "closes the inventory");
    }

    // A click nothing cancels takes the item out of the slot
    public void click(int slot) {
        StandInInventory clicked = shownInventory;
        InventoryClickEvent event = new InventoryClickEvent(clicked, this, slot);
        server.callEvent(event);
        ItemStack item = clicked.getItem(slot);
        if (!event.isCancelled() && item != null) {
            clicked.setItem(slot, null);
            StandInServer.print(name, "takes " + item.getType());
        }
    }

    public List<String> getMessages() {
        return messages;
    }

    public StandInInventory getShownInventory() {
        return shownInventory;
    }
}
