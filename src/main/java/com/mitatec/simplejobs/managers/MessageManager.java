/*
 * Loads message texts from messages.yml and formats them for players. Placeholders are filled in
 * first, then ColorUtils converts the colour codes. loadMessages must run before any getMessage
 * call, because the loaded file is kept in a field that is null until then. Each send method picks
 * one message key and supplies its placeholders.
 */
package com.mitatec.simplejobs.managers;

import com.mitatec.simplejobs.SimpleJobs;
import com.mitatec.simplejobs.utils.ColorUtils;

import java.io.File;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Wraps messages.yml in the plugin data folder; every message comes back colorized, with each
 * "{name}" replaced by its placeholder value.
 */
public class MessageManager {
    
    private final SimpleJobs plugin;
    private FileConfiguration messages;
    
    public MessageManager(SimpleJobs plugin) {
        this.plugin = plugin;
    }
    
    public void loadMessages() {
        File messagesFile = new File(this.plugin.getDataFolder(), "messages.yml");
        // The default copy is written from the plugin jar only when no file exists, so an edited
        // messages.yml is kept.
        if (!messagesFile.exists()) {
            this.plugin.saveResource("messages.yml", false);
        }
        this.messages = YamlConfiguration.loadConfiguration(messagesFile);
    }
    
    public String getMessage(String key) {
        return this.getMessage(key, Map.of());
    }
    
    // A key missing from messages.yml shows as the key itself.
    public String getMessage(String key, Map<String, String> placeholders) {
        String message = this.messages.getString(key, key);
        // Values are inserted before colorizing, so colour codes inside a value, such as a job
        // name, are converted too. For example, "Joined {job}" with job "Miner" becomes "Joined
        // Miner".
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            message = message.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        return ColorUtils.colorize(message);
    }
    
    public void sendInvalidJob(Player player, String job) {
        // Map.of rejects null values, so the job name passed in must not be null; the same holds
        // for the other send methods.
        player.sendMessage(this.getMessage("invalid-job", Map.of("job", job)));
    }
    
    public void sendAlreadyInJob(Player player, String job) {
        player.sendMessage(this.getMessage("already-in-job", Map.of("job", job)));
    }
    
    public void sendMaxJobsReached(Player player, int current, int max) {
        // Both counts are turned into text, since placeholder values are strings.
        player.sendMessage(this.getMessage("max-jobs-reached",
                Map.of("current_jobs", String.valueOf(current), "max_jobs", String.valueOf(max))));
    }
    
    public void sendJobJoined(Player player, String job) {
        player.sendMessage(this.getMessage("job-joined", Map.of("job", job)));
    }
    
    public void sendNotInJob(Player player, String job) {
        player.sendMessage(this.getMessage("not-in-job", Map.of("job", job)));
    }
    
    public void sendJobLeft(Player player, String job) {
        player.sendMessage(this.getMessage("job-left", Map.of("job", job)));
    }
}
