/*
 * Holds an in-memory map from player UUID to PlayerData. loadData fills it from playerdata.yml and
 * saveData writes it back in full. A lookup creates an empty entry on first use, so every player
 * looked up is saved. Job limits and multipliers are not stored; each call computes them from a
 * group section of the config and the player's permissions.
 */
package com.mitatec.simplejobs.managers;

import com.mitatec.simplejobs.SimpleJobs;
import com.mitatec.simplejobs.data.PlayerData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps every player's jobs, stored in playerdata.yml in the plugin data folder, and works out
 * each player's job limit and multiplier from the groups in config.yml.
 */
public class PlayerDataManager {
    
    private final SimpleJobs plugin;
    private final File dataFile;
    private final Map<UUID, PlayerData> players;
    
    public PlayerDataManager(SimpleJobs plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "playerdata.yml");
        this.players = new HashMap<>();
    }
    
    public void loadData() {
        // The section is null when the file has no players section, as on first start, and then
        // nothing is loaded.
        ConfigurationSection section = YamlConfiguration.loadConfiguration(this.dataFile).getConfigurationSection("players");
        if (section == null) {
            return;
        }
        for (String uuid : section.getKeys(false)) {
            // Each key must be a UUID string; UUID.fromString throws on any other key, ending the
            // load. Entries are added without clearing the map first.
            PlayerData data = new PlayerData(UUID.fromString(uuid));
            section.getStringList(uuid).forEach(data::addJob);
            this.players.put(data.getUuid(), data);
        }
    }
    
    public void saveData() {
        // A fresh configuration each time, so the file holds exactly the players now in memory,
        // including those with no jobs.
        FileConfiguration config = new YamlConfiguration();
        for (PlayerData data : this.players.values()) {
            config.set("players." + data.getUuid(), data.getJobs());
        }
        try {
            config.save(this.dataFile);
        } catch (IOException e) {
            // A failed save is logged and not rethrown, so shutdown carries on.
            this.plugin.getLogger().severe("Could not save playerdata.yml!");
            e.printStackTrace();
        }
    }
    
    public PlayerData getPlayerData(Player player) {
        return this.players.computeIfAbsent(player.getUniqueId(), PlayerData::new);
    }
    
    public int getMaxJobs(Player player) {
        // The cast drops any fraction, so a configured 2.9 gives a limit of 2.
        return (int) this.getHighest(player, "max-jobs", "simplejobs.maxjobs.");
    }
    
    public double getMultiplier(Player player) {
        return this.getHighest(player, "multipliers", "simplejobs.multiplier.");
    }
    
    // "default" holds for everyone, every other group only with its permission; the highest wins.
    private double getHighest(Player player, String path, String permission) {
        ConfigurationSection groups = this.plugin.getConfigManager().getConfig().getConfigurationSection(path);
        // getDouble gives 0.0 when default is missing. The default key also comes up in the loop,
        // checked against its own permission. A group worth less than default never lowers the
        // result; for example, default 2 and a held group worth 5 give 5.
        double highest = groups.getDouble("default");
        for (String group : groups.getKeys(false)) {
            if (player.hasPermission(permission + group)) {
                highest = Math.max(highest, groups.getDouble(group));
            }
        }
        return highest;
    }
    
    public boolean canJoinJob(Player player) {
        // The count must be strictly below the limit, so with 2 jobs and a limit of 2 the player
        // cannot join.
        return this.getPlayerData(player).getJobCount() < this.getMaxJobs(player);
    }
    
    public void joinJob(Player player, String jobId) {
        // No limit check here; canJoinJob is a separate call.
        this.getPlayerData(player).addJob(jobId);
    }
    
    public void leaveJob(Player player, String jobId) {
        this.getPlayerData(player).removeJob(jobId);
    }
}
