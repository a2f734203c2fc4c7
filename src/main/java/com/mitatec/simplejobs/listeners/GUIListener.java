/*
 * Handles clicks in the plugin's own menus and forgets a player's menu state when they leave. A
 * click is recognised as a menu click by its inventory holder and cancelled. GUIManager's record
 * of which menu, job and page the player has open then decides what the slot does, with button
 * slots read from ConfigManager. Buttons reopen menus through GUIManager, and join or leave goes
 * through the player's own /simplejobs command.
 */
package com.mitatec.simplejobs.listeners;

import com.mitatec.simplejobs.SimpleJobs;
import com.mitatec.simplejobs.jobs.Job;
import com.mitatec.simplejobs.managers.ConfigManager;
import com.mitatec.simplejobs.managers.GUIManager;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Runs the buttons of the menus GUIManager opens. Every click in them is cancelled, so nothing can
 * be taken out.
 */
public class GUIListener implements Listener {
    
    private final SimpleJobs plugin;
    
    public GUIListener(SimpleJobs plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof GUIManager.GUIHolder)) {
            return;
        }
        // Cancelled before any button is looked at, so slots with no action, such as filler panes,
        // also keep their items.
        event.setCancelled(true);
        
        Player player = (Player) event.getWhoClicked();
        UUID uuid = player.getUniqueId();
        // Raw slots number the top inventory from 0. Clicks in the player's own inventory below
        // the menu therefore get numbers past the menu's last slot.
        int slot = event.getRawSlot();
        ConfigManager config = this.plugin.getConfigManager();
        GUIManager guiManager = this.plugin.getGUIManager();
        
        if (guiManager.getActiveGUI(uuid) == GUIManager.GUIType.MAIN_MENU) {
            if (slot == config.getMainGUICloseSlot()) {
                player.closeInventory();
                return;
            }
            // Jobs sit in the same order openMainJobsGUI placed them.
            List<Job> jobs = this.plugin.getJobManager().getJobsList();
            int[] jobSlots = config.getMainGUIJobSlots();
            // Bounded by both lengths, so jobs beyond the configured slots get no button. For
            // example, with five jobs in slots 20 to 24, a click on slot 22 opens the third job at
            // page 0.
            for (int i = 0; i < jobs.size() && i < jobSlots.length; i++) {
                if (jobSlots[i] == slot) {
                    guiManager.openJobGUI(player, jobs.get(i).getId(), 0);
                }
            }
            return;
        }
        
        // Any other menu is handled as a job menu. If there is no current job, or its id is no
        // longer loaded, the click is ignored.
        String jobId = guiManager.getCurrentJob(uuid);
        Job job = jobId == null ? null : this.plugin.getJobManager().getJob(jobId);
        if (job == null) {
            return;
        }
        int page = guiManager.getCurrentPage(uuid);
        
        if (slot == config.getJobGUIBackSlot()) {
            guiManager.openMainJobsGUI(player);
        } else if (slot == config.getJobGUIJoinLeaveSlot()) {
            // Through the command, so the same checks and messages apply.
            String action = this.plugin.getPlayerDataManager().getPlayerData(player).hasJob(jobId) ? "leave" : "join";
            player.performCommand("simplejobs jobs " + action + " " + jobId);
            guiManager.openJobGUI(player, jobId, page);
        } else if (slot == config.getJobGUIPreviousPageSlot() && page > 0) {
            guiManager.openJobGUI(player, jobId, page - 1);
        } else if (slot == config.getJobGUINextPageSlot() && page + 1 < guiManager.getTotalPages(job)) {
            guiManager.openJobGUI(player, jobId, page + 1);
        }
    }
    
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        this.plugin.getGUIManager().clearPlayer(event.getPlayer().getUniqueId());
    }
}
