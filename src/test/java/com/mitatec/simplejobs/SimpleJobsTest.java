/*
 * End-to-end checks of the plugin on a started server. They cover the default files written on
 * first start, the /simplejobs subcommands with their messages and permission checks, tab
 * completion, placeholders, and jobs kept across a restart in the same folder. Expected texts come
 * from the default messages.yml and config.yml copied into the data folder.
 */
package com.mitatec.simplejobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;

import standin.StandInInventory;
import standin.StandInServer;

class SimpleJobsTest extends ServerTest {
    
    @Test
    void startWritesTheDefaultFilesAndLoadsTheJobs() {
        File dataFolder = new File(this.folder, "plugins/SimpleJobs");
        for (String file : List.of("config.yml", "messages.yml", "jobs/woodcutter.yml", "jobs/miner.yml",
                "jobs/farmer.yml", "jobs/fisher.yml", "jobs/hunter.yml")) {
            assertTrue(new File(dataFolder, file).isFile(), file);
        }
        // Five job files are written by default, and all five are loaded.
        assertEquals(5, this.plugin().getJobManager().getAllJobs().size());
    }
    
    @Test
    void noOrUnknownSubcommandShowsUsage() {
        assertEquals("Usage: /simplejobs <jobs|info|reload>", this.run(this.alex, "simplejobs"));
        assertEquals("Usage: /simplejobs <jobs|info|reload>", this.run(this.alex, "simplejobs nothing"));
    }
    
    @Test
    void reloadNeedsPermissionAndRereadsMessagesAndJobs() throws Exception {
        File dataFolder = new File(this.folder, "plugins/SimpleJobs");
        File messages = new File(dataFolder, "messages.yml");
        // Changes the reload message and adds a new job file before reloading. The reply then
        // shows that messages were re-read, and the join shows that the new job was loaded.
        Files.writeString(messages.toPath(), Files.readString(messages.toPath()).replace("SimpleJobs reloaded.", "Done again"));
        Files.writeString(new File(dataFolder, "jobs/Builder.yml").toPath(), "job:\n  name: Builder\npayments:\n  STONE: 1\n");
        
        assertEquals("You don't have permission to do that.", this.run(this.alex, "simplejobs reload"));
        this.alex.addPermission("simplejobs.admin.reload");
        assertEquals("Done again", this.run(this.alex, "simplejobs reload"));
        // A job file named with capitals is found by its id in any case
        assertEquals("You joined the job Builder.", this.run(this.alex, "simplejobs jobs join Builder"));
    }
    
    @Test
    void jobsOpensTheMainMenuWithEveryJob() {
        this.run(this.alex, "simplejobs jobs");
        StandInInventory menu = this.alex.getShownInventory();
        assertEquals("SimpleJobs - Jobs Menu", menu.getTitle().replaceAll("§.", ""));
        assertEquals(Material.ENDER_EYE, menu.getItem(4).getType());
        assertEquals(Material.BARRIER, menu.getItem(49).getType());
        Set<Material> icons = new HashSet<>();
        // Compared as a set, since the test does not depend on which job sits in which slot.
        for (int slot = 20; slot <= 24; slot++) {
            icons.add(menu.getItem(slot).getType());
        }
        assertEquals(Set.of(Material.IRON_AXE, Material.IRON_PICKAXE, Material.IRON_HOE, Material.FISHING_ROD, Material.IRON_SWORD), icons);
    }
    
    @Test
    void jobsWithAJobOpensItsPagedMenu() {
        this.run(this.alex, "simplejobs jobs Miner");
        StandInInventory menu = this.alex.getShownInventory();
        assertEquals("Miner - Job Info", menu.getTitle().replaceAll("§.", ""));
        // A first page shows the join dye, a next arrow at 51 and plain filler at 47, because
        // there is no previous page.
        assertEquals(Material.LIME_DYE, menu.getItem(49).getType());
        assertEquals(Material.ARROW, menu.getItem(51).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, menu.getItem(47).getType());
        
        assertEquals("There is no job called digger.", this.run(this.alex, "simplejobs jobs digger"));
    }
    
    @Test
    void joinChecksJobHeldAndLimit() {
        assertEquals("Usage: /simplejobs jobs join <job>", this.run(this.alex, "simplejobs jobs join"));
        assertEquals("There is no job called digger.", this.run(this.alex, "simplejobs jobs join digger"));
        assertEquals("You joined the job Miner.", this.run(this.alex, "simplejobs jobs join miner"));
        // Job ids match in any case, so MINER is the Miner job already held.
        assertEquals("You already work as Miner.", this.run(this.alex, "simplejobs jobs join MINER"));
        this.run(this.alex, "simplejobs jobs join farmer");
        // Two jobs fill the default limit of 2.
        assertEquals("You can't join more jobs (2/2).", this.run(this.alex, "simplejobs jobs join hunter"));
        
        // The highest group the player holds wins
        this.alex.addPermission("simplejobs.maxjobs.mvp");
        this.alex.addPermission("simplejobs.maxjobs.vip");
        assertEquals(5, this.plugin().getPlayerDataManager().getMaxJobs(this.alex));
        assertEquals("You joined the job Hunter.", this.run(this.alex, "simplejobs jobs join hunter"));
    }
    
    @Test
    void leaveChecksJobHeld() {
        assertEquals("Usage: /simplejobs jobs leave <job>", this.run(this.alex, "simplejobs jobs leave"));
        assertEquals("There is no job called digger.", this.run(this.alex, "simplejobs jobs leave digger"));
        assertEquals("You don't work as Fisher.", this.run(this.alex, "simplejobs jobs leave fisher"));
        this.run(this.alex, "simplejobs jobs join fisher");
        assertEquals("You left the job Fisher.", this.run(this.alex, "simplejobs jobs leave fisher"));
        // Leaving removes the job from the stored data, not only from the message.
        assertEquals(0, this.plugin().getPlayerDataManager().getPlayerData(this.alex).getJobCount());
    }
    
    @Test
    void infoListsJobsWithMultiplierAndLimit() {
        assertEquals("You have no jobs. Join one with /simplejobs jobs.", this.run(this.alex, "simplejobs info"));
        this.run(this.alex, "simplejobs jobs join miner");
        this.alex.addPermission("simplejobs.multiplier.vip");
        // Cleared so the three info lines can be compared as the whole message list.
        this.alex.getMessages().clear();
        this.run(this.alex, "simplejobs info");
        // x1.3 is the vip multiplier as shown, while the limit stays at the default 2.
        assertEquals(List.of("Your jobs:", "- Miner (multiplier x1.3)", "Jobs: 1/2"), this.alex.getMessages());
        
        List<String> console = new ArrayList<>();
        // A sender that is not a Player but holds every permission gets the player-only refusal,
        // with its colour code still in front.
        this.server.dispatchCommand(new CommandSender() {
            @Override
            public void sendMessage(String message) {
                console.add(message);
            }
            
            @Override
            public boolean hasPermission(String name) {
                return true;
            }
        }, "simplejobs info");
        assertEquals(List.of("§cOnly players can use this command."), console);
    }
    
    @Test
    void tabCompletesSubcommandsAndJobs() {
        // Subcommand names come in this order. After jobs come join and leave, then the job ids,
        // seven entries in all; leave offers five entries, and info offers nothing.
        assertEquals(List.of("reload", "jobs", "info"), this.server.tabComplete(this.alex, "simplejobs "));
        List<String> jobs = this.server.tabComplete(this.alex, "simplejobs jobs ");
        assertEquals(List.of("join", "leave"), jobs.subList(0, 2));
        assertEquals(7, jobs.size());
        assertEquals(5, this.server.tabComplete(this.alex, "simplejobs jobs leave ").size());
        assertEquals(List.of(), this.server.tabComplete(this.alex, "simplejobs info "));
    }
    
    @Test
    void placeholdersShowThePlayersJobs() {
        String text = "%simplejobs_job%|%simplejobs_job_list%|%simplejobs_jobs_count%|%simplejobs_max_jobs%|%simplejobs_multiplier%";
        // With no job, both job placeholders read None, with 0 of 2 jobs and multiplier x1.0.
        // After joining Hunter, the first placeholder gives HU and the list gives the job's name.
        // An unknown placeholder is left as written.
        assertEquals("None|None|0|2|x1.0", this.server.setPlaceholders(this.alex, text));
        this.run(this.alex, "simplejobs jobs join hunter");
        assertEquals("HU|Hunter|1|2|x1.0", this.server.setPlaceholders(this.alex, text));
        assertEquals("%simplejobs_salary%", this.server.setPlaceholders(this.alex, "%simplejobs_salary%"));
    }
    
    @Test
    void jobsAreKeptAcrossARestart() throws Exception {
        this.run(this.alex, "simplejobs jobs join woodcutter");
        // Stopping saves player jobs, and a new server in the same folder loads them back. Bob,
        // never seen before, gets empty data.
        this.server.stop();
        this.server = new StandInServer(this.folder);
        assertTrue(this.plugin().getPlayerDataManager().getPlayerData(this.player("Alex")).hasJob("woodcutter"));
        assertFalse(this.plugin().getPlayerDataManager().getPlayerData(this.player("Bob")).hasJob("woodcutter"));
    }
}
