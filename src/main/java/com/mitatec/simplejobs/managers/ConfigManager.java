/*
 * Loads config.yml from the plugin's data folder, copying the bundled file there on first run, and
 * attaches the bundled copy as defaults. The getters read GUI titles, sizes, slot positions and
 * the anti-abuse settings, each with its own fallback value. loadConfig must run before any
 * getter, since config stays null until then. saveConfig writes the in-memory settings back to the
 * same file.
 */
package com.mitatec.simplejobs.managers;

import com.mitatec.simplejobs.SimpleJobs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {
    
    private final SimpleJobs plugin;
    private FileConfiguration config;
    
    public ConfigManager(SimpleJobs plugin) {
        this.plugin = plugin;
    }
    
    public void loadConfig() {
        // Create plugin data folder if it doesn't exist
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        
        // Load config.yml
        File configFile = new File(plugin.getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            // false means an existing file is never overwritten; this branch runs only when the
            // file is missing.
            plugin.saveResource("config.yml", false);
        }
        
        config = YamlConfiguration.loadConfiguration(configFile);
        
        // Load defaults from jar
        InputStream defConfigStream = plugin.getResource("config.yml");
        // Lookups that pass no fallback of their own, such as the slot lists, can then take values
        // from the bundled config.yml for keys the file lacks.
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
            config.setDefaults(defConfig);
        }
    }
    
    public FileConfiguration getConfig() {
        return config;
    }
    
    // Convenience methods
    public String getFillItemMaterial() {
        return config.getString("gui.fill-item", "BLACK_STAINED_GLASS_PANE");
    }
    
    public String getFillItemName() {
        return config.getString("gui.fill-item-name", " ");
    }
    
    public String getMainGUITitle() {
        return config.getString("gui.main-gui.title", "SimpleJobs - Jobs Menu");
    }
    
    public int getMainGUISize() {
        // The default of 54 is six rows of nine, so slots run 0 to 53. The default info slot 4 is
        // the middle of the top row, and close slot 49 is the middle of the bottom row.
        return config.getInt("gui.main-gui.size", 54);
    }
    
    public String getJobGUITitle(String jobName) {
        return config.getString("gui.job-gui.title", "{job} - Job Info")
                .replace("{job}", jobName);
    }
    
    public int getJobGUISize() {
        return config.getInt("gui.job-gui.size", 54);
    }
    
    public boolean isAntiAbuseEnabled() {
        return config.getBoolean("anti-abuse.enabled", true);
    }
    
    public int getAntiAbuseCooldown() {
        return config.getInt("anti-abuse.cooldown-seconds", 30);
    }
    
    public int getMainGUIInfoSlot() {
        return config.getInt("gui.main-gui.info-item.slot", 4);
    }
    
    public int getMainGUICloseSlot() {
        return config.getInt("gui.main-gui.close-item.slot", 49);
    }
    
    public int[] getMainGUIJobSlots() {
        // An absent list with no bundled default yields an empty array.
        return config.getIntegerList("gui.main-gui.job-slots")
                .stream()
                .mapToInt(Integer::intValue)
                .toArray();
    }
    
    public int getJobGUIIconSlot() {
        return config.getInt("gui.job-gui.job-icon-slot", 4);
    }
    
    public int getJobGUIJoinLeaveSlot() {
        return config.getInt("gui.job-gui.join-leave-button.slot", 49);
    }
    
    public int getJobGUIBackSlot() {
        // In a 54-slot job GUI, these defaults put back at 45, the bottom-left corner, with
        // previous 47, join-leave 49 and next 51 along the bottom row.
        return config.getInt("gui.job-gui.back-button.slot", 45);
    }
    
    public int getJobGUIPreviousPageSlot() {
        return config.getInt("gui.job-gui.previous-page.slot", 47);
    }
    
    public int getJobGUINextPageSlot() {
        return config.getInt("gui.job-gui.next-page.slot", 51);
    }
    
    public int[] getJobGUIPaymentSlots() {
        return config.getIntegerList("gui.job-gui.payment-slots")
                .stream()
                .mapToInt(Integer::intValue)
                .toArray();
    }
    
    /**
     * An IOException is logged and printed but not rethrown, so callers get no sign that saving
     * failed.
     */
    public void saveConfig() {
        try {
            config.save(new File(plugin.getDataFolder(), "config.yml"));
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save config.yml!");
            e.printStackTrace();
        }
    }
}
