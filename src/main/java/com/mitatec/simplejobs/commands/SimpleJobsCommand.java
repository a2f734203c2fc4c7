/*
 * Handles the plugin's main command and its tab completion. onCommand lowercases the first
 * argument and dispatches it to the reload, jobs or info handler. Every path answers with a
 * configured message from the message manager and returns true. The jobs branch either opens GUIs
 * or joins and leaves jobs, and it checks that the job exists through the job manager before
 * touching the player's data in the player data manager. Tab completion offers the same subcommand
 * words and the ids of all loaded jobs.
 */
package com.mitatec.simplejobs.commands;

import com.mitatec.simplejobs.SimpleJobs;
import com.mitatec.simplejobs.data.PlayerData;
import com.mitatec.simplejobs.jobs.Job;
import com.mitatec.simplejobs.utils.ColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class SimpleJobsCommand implements CommandExecutor, TabCompleter {
    
    private final SimpleJobs plugin;
    
    public SimpleJobsCommand(SimpleJobs plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Always returns true, so Bukkit never prints the plugin.yml usage text; a missing or unknown
     * subcommand gets the usage-main message instead. In this class, only the usage-main message
     * goes through ColorUtils before sending.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // If no arguments, show usage
        if (args.length == 0) {
            sender.sendMessage(ColorUtils.colorize(plugin.getMessageManager().getMessage("usage-main")));
            return true;
        }
        
        // Lowercasing makes subcommands case-insensitive, so RELOAD and Reload both reach
        // handleReload.
        String subCommand = args[0].toLowerCase();
        
        switch (subCommand) {
            case "reload":
                return handleReload(sender);
            case "jobs":
                return handleJobs(sender, args);
            case "info":
                return handleInfo(sender);
            default:
                sender.sendMessage(ColorUtils.colorize(plugin.getMessageManager().getMessage("usage-main")));
                return true;
        }
    }
    
    private boolean handleReload(CommandSender sender) {
        // This is the only permission check in this class; jobs and info rely on their own sender
        // checks.
        if (!sender.hasPermission("simplejobs.admin.reload")) {
            sender.sendMessage(plugin.getMessageManager().getMessage("no-permission"));
            return true;
        }
        
        plugin.reload();
        sender.sendMessage(plugin.getMessageManager().getMessage("reload-success"));
        return true;
    }
    
    /**
     * Console senders are refused first because every branch below needs a Player, either for a
     * GUI or for per-player job data. With only "jobs" the main menu opens; a second word is read
     * as join, leave or otherwise a job id.
     */
    private boolean handleJobs(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessageManager().getMessage("player-only"));
            return true;
        }
        
        Player player = (Player) sender;
        
        // /jobs - Open main jobs GUI
        if (args.length == 1) {
            plugin.getGUIManager().openMainJobsGUI(player);
            return true;
        }
        
        // The join and leave words are tested before any job lookup, so a job whose id is join or
        // leave is only ever treated as that action. For example, /jobs join with no third word
        // sends usage-join rather than opening a GUI.
        String action = args[1].toLowerCase();
        
        // /jobs join <job> - Join a job
        if (action.equalsIgnoreCase("join")) {
            if (args.length < 3) {
                player.sendMessage(plugin.getMessageManager().getMessage("usage-join"));
                return true;
            }
            return handleJoinJob(player, args[2]);
        }
        
        // /jobs leave <job> - Leave a job
        if (action.equalsIgnoreCase("leave")) {
            if (args.length < 3) {
                player.sendMessage(plugin.getMessageManager().getMessage("usage-leave"));
                return true;
            }
            return handleLeaveJob(player, args[2]);
        }
        
        // /jobs <jobname> - Open specific job GUI
        String jobId = args[1];
        // In this fallback, args[1] is passed as typed rather than lowercased, and an unknown id
        // produces the invalid-job message rather than a usage hint.
        Job job = plugin.getJobManager().getJob(jobId);
        
        if (job == null) {
            plugin.getMessageManager().sendInvalidJob(player, jobId);
            return true;
        }
        
        // Open job GUI (reuse existing method)
        plugin.getGUIManager().openJobGUI(player, jobId, 0);
        return true;
    }
    
    /**
     * Checks run in a fixed order: unknown job, already a member, then the job limit. So a player
     * at the limit who retries a job they already hold sees the already-in-job message, not
     * max-jobs-reached. Only when all checks pass is joinJob called and a confirmation sent.
     */
    private boolean handleJoinJob(Player player, String jobId) {
        Job job = plugin.getJobManager().getJob(jobId);
        
        if (job == null) {
            plugin.getMessageManager().sendInvalidJob(player, jobId);
            return true;
        }
        
        // Check if already in job
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        if (data.hasJob(jobId)) {
            plugin.getMessageManager().sendAlreadyInJob(player, job.getName());
            return true;
        }
        
        // Check if can join more jobs
        if (!plugin.getPlayerDataManager().canJoinJob(player)) {
            // The maximum is read only for the message; whether joining is allowed was decided by
            // canJoinJob. Example: a player holding 2 jobs with a maximum of 2 gets counts 2 and
            // 2.
            int max = plugin.getPlayerDataManager().getMaxJobs(player);
            plugin.getMessageManager().sendMaxJobsReached(player, data.getJobCount(), max);
            return true;
        }
        
        // Join the job
        plugin.getPlayerDataManager().joinJob(player, jobId);
        plugin.getMessageManager().sendJobJoined(player, job.getName());
        return true;
    }
    
    /**
     * Mirrors handleJoinJob without a limit check: the job must exist and the player must already
     * hold it before leaveJob is called.
     */
    private boolean handleLeaveJob(Player player, String jobId) {
        Job job = plugin.getJobManager().getJob(jobId);
        
        if (job == null) {
            plugin.getMessageManager().sendInvalidJob(player, jobId);
            return true;
        }
        
        // Check if in job
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        if (!data.hasJob(jobId)) {
            plugin.getMessageManager().sendNotInJob(player, job.getName());
            return true;
        }
        
        // Leave the job
        plugin.getPlayerDataManager().leaveJob(player, jobId);
        plugin.getMessageManager().sendJobLeft(player, job.getName());
        return true;
    }
    
    /**
     * Lists each held job with the sender's multiplier, then a footer with current and maximum job
     * counts. A player holding no jobs gets job-info-none and no header or footer.
     */
    private boolean handleInfo(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessageManager().getMessage("player-only"));
            return true;
        }
        
        Player player = (Player) sender;
        PlayerData data = plugin.getPlayerDataManager().getPlayerData(player);
        
        if (data.getJobCount() == 0) {
            player.sendMessage(plugin.getMessageManager().getMessage("job-info-none"));
            return true;
        }
        
        player.sendMessage(plugin.getMessageManager().getMessage("job-info-header"));
        
        // Ids with no loaded job are skipped here but still counted in current_jobs in the footer,
        // because the footer uses getJobCount.
        for (String jobId : data.getJobs()) {
            Job job = plugin.getJobManager().getJob(jobId);
            if (job != null) {
                // getMultiplier takes only the player, so every line shows the same value.
                double multiplier = plugin.getPlayerDataManager().getMultiplier(player);
                Map<String, String> placeholders = new HashMap<>();
                placeholders.put("job", job.getName());
                // Formats to one decimal place in the default locale, e.g. 1.25 becomes 1.3 and 2
                // becomes 2.0.
                placeholders.put("multiplier", String.format("%.1f", multiplier));
                player.sendMessage(plugin.getMessageManager().getMessage("job-info-line", placeholders));
            }
        }
        
        // Show job limit
        int maxJobs = plugin.getPlayerDataManager().getMaxJobs(player);
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("current_jobs", String.valueOf(data.getJobCount()));
        placeholders.put("max_jobs", String.valueOf(maxJobs));
        player.sendMessage(plugin.getMessageManager().getMessage("job-info-footer", placeholders));
        
        return true;
    }
    
    /**
     * Suggestions are returned without filtering by what has been typed. The first word gets the
     * three subcommands; after jobs, the second word gets join, leave and every job id. The third
     * word gets job ids only after join or leave. Any other position gets an empty list.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        
        if (args.length == 1) {
            completions.add("reload");
            completions.add("jobs");
            completions.add("info");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("jobs")) {
            // Tab complete for /jobs <action or jobid>
            completions.add("join");
            completions.add("leave");
            
            // Add all job IDs
            for (Job job : plugin.getJobManager().getAllJobs()) {
                completions.add(job.getId());
            }
        } else if (args.length == 3 && args[0].equalsIgnoreCase("jobs")) {
            // Tab complete for /jobs join <jobid> or /jobs leave <jobid>
            if (args[1].equalsIgnoreCase("join") || args[1].equalsIgnoreCase("leave")) {
                for (Job job : plugin.getJobManager().getAllJobs()) {
                    completions.add(job.getId());
                }
            }
        }
        
        return completions;
    }
}
