/*
 * Turns gameplay events into payments. Each handler picks which payment table of a job applies:
 * blocks broken, blocks placed, mob kills or fishing catches. It passes that choice to pay, which
 * sums it over the player's jobs and deposits through Vault. Placing and breaking blocks also go
 * through AntiAbuseManager, which remembers placed blocks so that breaking them again soon pays
 * nothing.
 */
package com.mitatec.simplejobs.listeners;

import com.mitatec.simplejobs.SimpleJobs;
import com.mitatec.simplejobs.jobs.Job;
import com.mitatec.simplejobs.managers.AntiAbuseManager;

import java.util.function.ToDoubleFunction;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerFishEvent;

/**
 * Pays players for the work their jobs list: broken blocks, planted crops, killed mobs and caught
 * items.
 */
public class JobListener implements Listener {
    
    private final SimpleJobs plugin;
    private final AntiAbuseManager antiAbuseManager;
    
    public JobListener(SimpleJobs plugin, AntiAbuseManager antiAbuseManager) {
        this.plugin = plugin;
        this.antiAbuseManager = antiAbuseManager;
    }
    
    /**
     * ignoreCancelled, used on every handler here, skips events another listener has already
     * cancelled, so blocked work pays nothing.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        // A block placed within the cooldown pays nothing; once broken it is forgotten either way.
        boolean recentlyPlaced = this.antiAbuseManager.isRecentlyPlaced(block);
        this.antiAbuseManager.removeBlock(block);
        if (!recentlyPlaced) {
            this.pay(event.getPlayer(), job -> job.getBlockPayment(block.getType()));
        }
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlock();
        // Placing always pays the planting amount; the mark only matters for a later break of this
        // block.
        this.antiAbuseManager.markBlockPlaced(block);
        this.pay(event.getPlayer(), job -> job.getPlantingPayment(block.getType()));
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onEntityDeath(EntityDeathEvent event) {
        Player killer = event.getEntity().getKiller();
        // getKiller is null for deaths not caused by a player, and those pay nobody.
        if (killer != null) {
            this.pay(killer, job -> job.getEntityPayment(event.getEntity().getType()));
        }
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onFish(PlayerFishEvent event) {
        // Pays only in the state where a catch is landed, and only when the caught entity is a
        // dropped item; its item type picks the fishing payment.
        if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH && event.getCaught() instanceof Item item) {
            Material caught = item.getItemStack().getType();
            this.pay(event.getPlayer(), job -> job.getFishingPayment(caught));
        }
    }
    
    // Adds up what each of the player's jobs pays for the work (0.0 where a job does not list it)
    // and deposits it times the player's multiplier.
    private void pay(Player player, ToDoubleFunction<Job> payment) {
        Economy economy = this.plugin.getEconomy();
        double total = 0;
        // Job ids the player holds but which are not loaded are skipped. For example, two jobs
        // paying 0.5 and 0.0 give a total of 0.5, and with a multiplier of 1.5 the deposit is
        // 0.75.
        for (String jobId : this.plugin.getPlayerDataManager().getPlayerData(player).getJobs()) {
            Job job = this.plugin.getJobManager().getJob(jobId);
            if (job != null) {
                total += payment.applyAsDouble(job);
            }
        }
        // A zero or negative total deposits nothing, and without an economy nothing is paid at
        // all.
        if (total > 0 && economy != null) {
            economy.depositPlayer(player, total * this.plugin.getPlayerDataManager().getMultiplier(player));
        }
    }
}
