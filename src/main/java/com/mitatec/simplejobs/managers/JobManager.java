/*
 * Loads job definitions from the .yml files in the plugin's jobs data folder into a map keyed by
 * lowercase job id, copying five bundled job files only when the folder does not yet exist. Each
 * file gives a name, short name, icon and description. Its payments section is read as fishing
 * materials, entity types or block materials, depending on whether the id is fisher, hunter or
 * anything else; planting-payments is read separately as materials. Bad entries are logged and
 * skipped without stopping the load, and GUIManager reads the result through getJob and
 * getJobsList.
 */
package com.mitatec.simplejobs.managers;

import com.mitatec.simplejobs.SimpleJobs;
import com.mitatec.simplejobs.jobs.Job;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;

public class JobManager {

    private final SimpleJobs plugin;
    private final Map<String, Job> jobs;
    
    public JobManager(SimpleJobs plugin) {
        this.plugin = plugin;
        this.jobs = new HashMap<>();
    }
    
    public void loadJobs() {
        // Reloading empties the same map instance, so views from getAllJobs and getJobs see the
        // new set, while lists from getJobsList keep the old jobs.
        this.jobs.clear();
        
        File jobsFolder = new File(this.plugin.getDataFolder(), "jobs");
        // Defaults are copied only when the folder is missing; an existing but empty folder gets
        // none and loads 0 jobs.
        if (!jobsFolder.exists()) {
            jobsFolder.mkdirs();
            
            // Save default job files
            this.plugin.saveResource("jobs/woodcutter.yml", false);
            this.plugin.saveResource("jobs/miner.yml", false);
            this.plugin.saveResource("jobs/farmer.yml", false);
            this.plugin.saveResource("jobs/fisher.yml", false);
            this.plugin.saveResource("jobs/hunter.yml", false);
        }
        
        File[] jobFiles = jobsFolder.listFiles((dir, name) -> name.endsWith(".yml"));
        // listFiles returns null when the path is not a readable directory, as opposed to an empty
        // array for a folder with no .yml files.
        if (jobFiles == null) {
            this.plugin.getLogger().warning("No job files found in jobs folder!");
            return;
        }
        
        for (File file : jobFiles) {
            this.loadJob(file);
        }
        
        this.plugin.getLogger().info("Loaded " + this.jobs.size() + " job(s)!");
    }
    
    private void loadJob(File file) {
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        
        // The file name without ".yml" becomes the job id, lowercased like the lookups in getJob and
        // jobExists.
        String id = file.getName().replace(".yml", "").toLowerCase();
        String name = config.getString("job.name", id);
        // Without a configured short name, the first two characters of the name are uppercased:
        // "Miner" gives "MI", and a one-letter name gives that letter.
        String shortName = config.getString("job.short-name", name.substring(0, Math.min(2, name.length())).toUpperCase());
        
        Material icon;
        try {
            // A missing icon key uses STONE directly, while an unknown name reaches the catch
            // below.
            icon = Material.valueOf(config.getString("job.icon", "STONE"));
        } catch (IllegalArgumentException e) {
            this.plugin.getLogger().warning("Invalid icon material for job " + id + ", using STONE");
            icon = Material.STONE;
        }
        
        List<String> description = config.getStringList("job.description");
        
        Job job = new Job(id, name, shortName, icon, description);
        
        // Load payments
        ConfigurationSection paymentsSection = config.getConfigurationSection("payments");
        if (paymentsSection != null) {
            for (String key : paymentsSection.getKeys(false)) {
                try {
                    double payment = paymentsSection.getDouble(key);
                    
                    // The kind of payment is chosen only from the id, so a file must be named
                    // fisher.yml or hunter.yml for its keys to be read as catches or kills; every
                    // other id treats keys as block materials.
                    if (id.equalsIgnoreCase("fisher")) {
                        // Fisher pays per caught material
                        try {
                            Material fishMaterial = Material.valueOf(key);
                            job.addFishingPayment(fishMaterial, payment);
                        } catch (IllegalArgumentException e) {
                            this.plugin.getLogger().warning("Invalid material '" + key + "' in fisher job");
                        }
                    } else if (id.equalsIgnoreCase("hunter")) {
                        try {
                            EntityType entityType = EntityType.valueOf(key);
                            job.addEntityPayment(entityType, payment);
                        } catch (IllegalArgumentException e) {
                            this.plugin.getLogger().warning("Invalid entity '" + key + "' in hunter job");
                        }
                    } else {
                        // All other jobs pay per broken block
                        try {
                            Material material = Material.valueOf(key);
                            job.addBlockPayment(material, payment);
                        } catch (IllegalArgumentException e) {
                            this.plugin.getLogger().warning("Invalid material '" + key + "' in job " + id);
                        }
                    }
                } catch (Exception e) {
                    this.plugin.getLogger().warning("Error loading payment for '" + key + "' in job " + id + ": " + e.getMessage());
                }
            }
        }
        
        // Load planting payments
        ConfigurationSection plantingSection = config.getConfigurationSection("planting-payments");
        if (plantingSection != null) {
            for (String key : plantingSection.getKeys(false)) {
                try {
                    Material material = Material.valueOf(key);
                    double payment = plantingSection.getDouble(key);
                    job.addPlantingPayment(material, payment);
                } catch (IllegalArgumentException e) {
                    this.plugin.getLogger().warning("Invalid material '" + key + "' in planting-payments for job " + id);
                }
            }
        }
        
        // Ids are case-folded, so Miner.yml and miner.yml collide, and whichever listFiles returns
        // later replaces the other.
        this.jobs.put(id, job);
        this.plugin.getLogger().info("Loaded job: " + name + " (" + id + ")");
    }
    
    public Job getJob(String id) {
        // Lowercasing matches the lowercased keys stored by loadJob, so lookups ignore case.
        return this.jobs.get(id.toLowerCase());
    }
    
    public Collection<Job> getAllJobs() {
        // Returns the live values view of the map, not a copy.
        return this.jobs.values();
    }
    
    public List<Job> getJobsList() {
        // A fresh copy whose order follows HashMap iteration; GUIManager uses this order for slot
        // placement.
        return new ArrayList<>(this.jobs.values());
    }
    
    public boolean jobExists(String id) {
        return this.jobs.containsKey(id.toLowerCase());
    }
    
    public Map<String, Job> getJobs() {
        // The map itself is returned, so callers can change the loaded jobs directly.
        return this.jobs;
    }
}
