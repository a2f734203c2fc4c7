/*
 * Resolves the plugin's job placeholders for PlaceholderAPI under the "simplejobs" prefix. Each
 * request first returns an empty string for a null player, then loads that player's data from the
 * plugin's player data manager. It then matches the parameter case-insensitively against five
 * keys. Job IDs are resolved to names through the job manager.
 */
package com.mitatec.simplejobs.placeholders;

import com.mitatec.simplejobs.SimpleJobs;
import com.mitatec.simplejobs.data.PlayerData;
import com.mitatec.simplejobs.jobs.Job;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SimpleJobsPlaceholder extends PlaceholderExpansion {

    private final SimpleJobs plugin;

    public SimpleJobsPlaceholder(SimpleJobs plugin) {
        this.plugin = plugin;
    }

    @Override
    @NotNull
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    @NotNull
    public String getIdentifier() {
        return "simplejobs";
    }

    @Override
    @NotNull
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean persist() {
        // Returning true keeps this expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Player data can only be looked up for a player, so a null player gets an empty string.
        if (player == null) {
            return "";
        }

        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);

        // %simplejobs_job%
        if (params.equalsIgnoreCase("job")) {
            if (data.getJobCount() == 0) {
                return "None";
            }
            
            List<String> shortNames = new ArrayList<>();
            // IDs with no matching job are skipped, so a player holding two IDs where only one
            // resolves shows a single short name.
            for (String jobId : data.getJobs()) {
                Job job = plugin.getJobManager().getJob(jobId);
                if (job != null) {
                    shortNames.add(job.getShortName());
                }
            }
            return String.join("/", shortNames);
        }

        // %simplejobs_multiplier%
        if (params.equalsIgnoreCase("multiplier")) {
            double multiplier = plugin.getPlayerDataManager().getMultiplier(player);
            // Formats to one decimal place with an "x" prefix, so a multiplier of 2.0 becomes
            // "x2.0".
            return "x" + String.format("%.1f", multiplier);
        }

        // %simplejobs_jobs_count%
        if (params.equalsIgnoreCase("jobs_count")) {
            return String.valueOf(data.getJobCount());
        }

        // %simplejobs_max_jobs%
        if (params.equalsIgnoreCase("max_jobs")) {
            return String.valueOf(plugin.getPlayerDataManager().getMaxJobs(player));
        }

        // %simplejobs_job_list%
        if (params.equalsIgnoreCase("job_list")) {
            if (data.getJobCount() == 0) {
                return "None";
            }
            
            List<String> jobNames = new ArrayList<>();
            for (String jobId : data.getJobs()) {
                Job job = plugin.getJobManager().getJob(jobId);
                if (job != null) {
                    // Uses the full name here, unlike the slash-joined short names of the "job"
                    // key.
                    jobNames.add(job.getName());
                }
            }
            return String.join(", ", jobNames);
        }

        // Null tells PlaceholderAPI the key is unknown, so the placeholder text is left unchanged.
        return null;
    }
}
