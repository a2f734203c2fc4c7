/*
 * Drives the menus as a player would, by clicking the shown inventory, and checks titles, button
 * items, messages and the state GUIManager stores. Slot numbers are those of the default config:
 * job icons in 20 to 24, an icon at 4, back at 45, previous at 47, join or leave and close at 49,
 * and next at 51.
 */
package com.mitatec.simplejobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mitatec.simplejobs.managers.GUIManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInInventory;

class GUIListenerTest extends ServerTest {
    
    private String title() {
        // Strips each § and the character after it, leaving the plain title.
        return this.alex.getShownInventory().getTitle().replaceAll("§.", "");
    }
    
    private void clickJob(Material icon) {
        // Searches the job slots for the icon, since the test does not rely on the order jobs are
        // placed in. If the icon is absent, nothing is clicked.
        for (int slot = 20; slot <= 24; slot++) {
            if (this.alex.getShownInventory().getItem(slot).getType() == icon) {
                this.alex.click(slot);
                return;
            }
        }
    }
    
    @Test
    void playerOpensAJobJoinsItPagesThroughAndGoesBack() {
        this.run(this.alex, "simplejobs jobs");
        this.clickJob(Material.IRON_PICKAXE);
        assertEquals("Miner - Job Info", this.title());
        
        this.alex.click(49);
        assertEquals("You joined the job Miner.", this.alex.getMessages().get(0));
        assertEquals(Material.RED_DYE, this.alex.getShownInventory().getItem(49).getType());
        
        this.alex.click(51);
        StandInInventory secondPage = this.alex.getShownInventory();
        assertEquals(Material.ARROW, secondPage.getItem(47).getType());
        // The second click on next leaves the very same inventory shown, so the Miner menu has
        // exactly two pages and nothing reopens on the last one.
        this.alex.click(51);
        assertSame(secondPage, this.alex.getShownInventory());
        this.alex.click(47);
        assertEquals(Material.ARROW, this.alex.getShownInventory().getItem(51).getType());
        
        this.alex.click(49);
        assertEquals("You left the job Miner.", this.alex.getMessages().get(1));
        // After leaving, back returns to the main menu, where slot 49 is the close button.
        this.alex.click(45);
        assertEquals("SimpleJobs - Jobs Menu", this.title());
        this.alex.click(49);
        assertNull(this.alex.getShownInventory());
    }
    
    @Test
    void joinButtonGivesTheCommandsRefusal() {
        this.run(this.alex, "simplejobs jobs join miner");
        this.run(this.alex, "simplejobs jobs join farmer");
        this.run(this.alex, "simplejobs jobs hunter");
        // Two jobs fill the default limit of 2, so joining Hunter from its menu is refused. The
        // refusal is the third message, after the two join messages, and the button stays the join
        // dye.
        this.alex.click(49);
        assertEquals("You can't join more jobs (2/2).", this.alex.getMessages().get(2));
        assertEquals(Material.LIME_DYE, this.alex.getShownInventory().getItem(49).getType());
    }
    
    @Test
    void fillerAndEmptyPageButtonsDoNothingAndNothingIsTaken() {
        this.run(this.alex, "simplejobs jobs fisher");
        StandInInventory menu = this.alex.getShownInventory();
        ItemStack filler = menu.getItem(0);
        this.alex.click(0);
        // On the only page of the Fisher menu, 47 and 51 hold no page arrows, so neither click
        // reopens anything.
        this.alex.click(47);
        this.alex.click(51);
        assertSame(menu, this.alex.getShownInventory());
        assertSame(filler, menu.getItem(0));
        this.alex.click(4);
        assertEquals(Material.FISHING_ROD, menu.getItem(4).getType());
    }
    
    @Test
    void otherInventoriesAreLeftAlone() {
        Inventory chest = Bukkit.createInventory(null, 27, "Chest");
        chest.setItem(0, new ItemStack(Material.COD));
        this.alex.openInventory(chest);
        // A chest without a plugin holder is not cancelled, so the click takes the item out of
        // slot 0.
        this.alex.click(0);
        assertNull(this.alex.getShownInventory().getItem(0));
    }
    
    @Test
    void quittingClearsTheMenuState() {
        this.run(this.alex, "simplejobs jobs miner");
        GUIManager guiManager = this.plugin().getGUIManager();
        assertEquals(GUIManager.GUIType.JOB_MENU, guiManager.getActiveGUI(this.alex.getUniqueId()));
        this.server.quit(this.alex);
        assertNull(guiManager.getActiveGUI(this.alex.getUniqueId()));
        assertNull(guiManager.getCurrentJob(this.alex.getUniqueId()));
    }
}
