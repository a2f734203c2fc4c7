/*
 * Starts the plugin: builds the managers, loads config, messages and jobs, reads saved player
 * jobs, wires the /simplejobs command and the two listeners, and looks up optional PlaceholderAPI
 * and Vault support. The rest of the code reaches the managers through the getters. reload
 * re-reads the three file-backed parts into the existing managers without rebuilding anything.
 * Player jobs are read once here and written once in onDisable.
 */
package com.mitatec.simplejobs;

import com.mitatec.simplejobs.commands.SimpleJobsCommand;
import com.mitatec.simplejobs.listeners.GUIListener;
import com.mitatec.simplejobs.listeners.JobListener;
import com.mitatec.simplejobs.managers.AntiAbuseManager;
import com.mitatec.simplejobs.managers.ConfigManager;
import com.mitatec.simplejobs.managers.GUIManager;
import com.mitatec.simplejobs.managers.JobManager;
import com.mitatec.simplejobs.managers.MessageManager;
import com.mitatec.simplejobs.managers.PlayerDataManager;
import com.mitatec.simplejobs.placeholders.SimpleJobsPlaceholder;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleJobs extends JavaPlugin {
    
    private ConfigManager configManager;
    private MessageManager messageManager;
    private JobManager jobManager;
    private GUIManager guiManager;
    private PlayerDataManager playerDataManager;
    private Economy economy;
    
    @Override
    public void onEnable() {
        this.configManager = new ConfigManager(this);
        this.messageManager = new MessageManager(this);
        this.jobManager = new JobManager(this);
        // reload needs the config, message and job managers built just above. It runs before
        // GUIManager and PlayerDataManager are constructed, so config, messages and jobs are
        // already loaded when those two are built.
        this.reload();
        this.guiManager = new GUIManager(this);
        this.playerDataManager = new PlayerDataManager(this);
        this.playerDataManager.loadData();
        
        SimpleJobsCommand command = new SimpleJobsCommand(this);
        PluginCommand pluginCommand = this.getCommand("simplejobs");
        pluginCommand.setExecutor(command);
        pluginCommand.setTabCompleter(command);
        
        // The AntiAbuseManager is not kept in a field here; it is handed to JobListener, and its
        // cleanup task starts before that listener is registered.
        AntiAbuseManager antiAbuseManager = new AntiAbuseManager(this);
        antiAbuseManager.startCleanupTask();
        
        PluginManager pluginManager = this.getServer().getPluginManager();
        pluginManager.registerEvents(new JobListener(this, antiAbuseManager), this);
        pluginManager.registerEvents(new GUIListener(this), this);
        
        // Both are soft dependencies: their classes are only touched when the plug-in is there
        if (pluginManager.getPlugin("PlaceholderAPI") != null) {
            new SimpleJobsPlaceholder(this).register();
        }
        if (pluginManager.getPlugin("Vault") != null) {
            RegisteredServiceProvider<Economy> provider = this.getServer().getServicesManager().getRegistration(Economy.class);
            // Vault can be installed with no economy plugin behind it. In that case there is no
            // registration and economy stays null.
            this.economy = provider == null ? null : provider.getProvider();
        }
        if (this.economy == null) {
            this.getLogger().warning("No Vault economy found, jobs will pay nothing!");
        }
    }
    
    @Override
    public void onDisable() {
        // This is null when onEnable stopped before the data manager was built, and saving is then
        // skipped rather than failing.
        if (this.playerDataManager != null) {
            this.playerDataManager.saveData();
        }
    }
    
    /**
     * Re-reads config, messages and jobs into the existing managers, in that order. Saved player
     * jobs and menu state are left untouched.
     */
    public void reload() {
        this.configManager.loadConfig();
        this.messageManager.loadMessages();
        this.jobManager.loadJobs();
    }
    
    public ConfigManager getConfigManager() {
        return this.configManager;
    }
    
    public MessageManager getMessageManager() {
        return this.messageManager;
    }
    
    public JobManager getJobManager() {
        return this.jobManager;
    }
    
    public GUIManager getGUIManager() {
        return this.guiManager;
    }
    
    public PlayerDataManager getPlayerDataManager() {
        return this.playerDataManager;
    }
    
    // Null when no Vault economy is there
    public Economy getEconomy() {
        return this.economy;
    }
}
