/*
 * Remembers where blocks were placed and when, so callers can tell whether the block at a location
 * was placed within the configured cooldown. Entries are keyed by world name and block
 * coordinates. They are dropped on an expired lookup, by removeBlock, by clearAll, or by the
 * repeating cleanup task that startCleanupTask schedules. While anti-abuse is disabled, marks are
 * not recorded and lookups report false.
 */
package com.mitatec.simplejobs.managers;

import com.mitatec.simplejobs.SimpleJobs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class AntiAbuseManager {
    
    private final SimpleJobs plugin;
    /**
     * A concurrent map, since the repeating cleanup task removes entries alongside the mark and
     * check calls.
     */
    private final Map<String, Long> placedBlocks; // blockKey:timestamp
    
    public AntiAbuseManager(SimpleJobs plugin) {
        this.plugin = plugin;
        this.placedBlocks = new ConcurrentHashMap<>();
    }
    
    public void markBlockPlaced(Block block) {
        if (!plugin.getConfigManager().isAntiAbuseEnabled()) {
            return;
        }
        
        String key = getBlockKey(block);
        placedBlocks.put(key, System.currentTimeMillis());
    }
    
    public boolean isRecentlyPlaced(Block block) {
        if (!plugin.getConfigManager().isAntiAbuseEnabled()) {
            return false;
        }
        
        String key = getBlockKey(block);
        
        // One lookup: the cleanup task may remove the entry between a check and a second get
        Long placedTime = placedBlocks.get(key);
        if (placedTime == null) {
            return false;
        }
        
        // The long literal makes the seconds-to-milliseconds product a long. Example: 30 seconds
        // gives 30000; a block placed at time t counts as recent through t+29999 and is removed
        // when checked at t+30000.
        long cooldown = plugin.getConfigManager().getAntiAbuseCooldown() * 1000L;
        long currentTime = System.currentTimeMillis();
        
        if (currentTime - placedTime < cooldown) {
            return true;
        }
        
        // Cooldown expired, remove from map
        placedBlocks.remove(key);
        return false;
    }
    
    public void removeBlock(Block block) {
        String key = getBlockKey(block);
        placedBlocks.remove(key);
    }
    
    public void clearAll() {
        placedBlocks.clear();
    }
    
    public void cleanupExpired() {
        long cooldown = plugin.getConfigManager().getAntiAbuseCooldown() * 1000L;
        long currentTime = System.currentTimeMillis();
        
        // Uses >= so it removes exactly the entries that isRecentlyPlaced already treats as
        // expired.
        placedBlocks.entrySet().removeIf(entry -> (currentTime - entry.getValue()) >= cooldown);
    }
    
    private String getBlockKey(Block block) {
        Location loc = block.getLocation();
        return loc.getWorld().getName() + ":" + loc.getBlockX() + ":" + loc.getBlockY() + ":" + loc.getBlockZ();
    }
    
    public void startCleanupTask() {
        if (!plugin.getConfigManager().isAntiAbuseEnabled()) {
            return;
        }
        
        // Run cleanup every 5 minutes (6000 ticks)
        plugin.getServer().getGlobalRegionScheduler().runAtFixedRate(plugin, task -> {
            cleanupExpired();
        }, 6000L, 6000L);
    }
}
