/*
 * Fires block, death and fishing events straight at the server and checks the resulting Vault
 * balances. Balances start at 0 in each test, so every assertion is the running sum of payments so
 * far. Sums are compared with a tolerance of 1e-9 for floating-point error.
 */
package com.mitatec.simplejobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class JobListenerTest extends ServerTest {
    
    private void breakBlock(StandInPlayer player, Material type, int x) {
        // The x coordinate puts each block in its own place, so a break only meets an earlier
        // placement when a test reuses an x.
        this.server.callEvent(new BlockBreakEvent(this.server.block(type, x, 64, 0), player));
    }
    
    private void placeBlock(StandInPlayer player, Material type, int x) {
        this.server.callEvent(new BlockPlaceEvent(this.server.block(type, x, 64, 0), player));
    }
    
    private double balance(StandInPlayer player) {
        return this.server.getEconomy().getBalance(player);
    }
    
    @Test
    void minerIsPaidForListedBlocksTimesHisMultiplier() {
        this.run(this.alex, "simplejobs jobs join miner");
        this.breakBlock(this.alex, Material.STONE, 0);
        this.breakBlock(this.alex, Material.DIAMOND_ORE, 1);
        this.breakBlock(this.alex, Material.OAK_LOG, 2);
        // Only blocks the miner job lists pay, and these three breaks add up to 10.1 at the
        // default multiplier.
        assertEquals(10.1, this.balance(this.alex), 1e-9);
        
        this.alex.addPermission("simplejobs.multiplier.vip");
        this.breakBlock(this.alex, Material.DIAMOND_ORE, 3);
        // With the vip permission, the second diamond ore is paid times the higher multiplier,
        // raising the balance to 22.6.
        assertEquals(22.6, this.balance(this.alex), 1e-9);
        
        StandInPlayer bob = this.player("Bob");
        this.breakBlock(bob, Material.DIAMOND_ORE, 4);
        // Bob holds no job, so nothing is paid.
        assertEquals(0, this.balance(bob));
    }
    
    @Test
    void blockPlacedWithinTheCooldownPaysNothing() throws Exception {
        this.run(this.alex, "simplejobs jobs join miner");
        this.placeBlock(this.alex, Material.STONE, 0);
        this.breakBlock(this.alex, Material.STONE, 0);
        // The stone is placed and broken at the same x within the 30-second cooldown, so it pays
        // nothing.
        assertEquals(0, this.balance(this.alex));
        
        File config = new File(this.folder, "plugins/SimpleJobs/config.yml");
        // Relies on the default config.yml holding exactly the text cooldown-seconds: 30. The
        // reload then applies a cooldown of 0, and the same stone pays its 0.1.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("cooldown-seconds: 30", "cooldown-seconds: 0"));
        this.plugin().reload();
        this.placeBlock(this.alex, Material.STONE, 0);
        this.breakBlock(this.alex, Material.STONE, 0);
        assertEquals(0.1, this.balance(this.alex), 1e-9);
    }
    
    @Test
    void eachActionPaysFromItsOwnTable() {
        // The mvp permission raises the job limit so all four jobs can be held.
        this.alex.addPermission("simplejobs.maxjobs.mvp");
        for (String job : new String[] {"miner", "farmer", "hunter", "fisher"}) {
            this.run(this.alex, "simplejobs jobs join " + job);
        }
        // Planting wheat pays 0.1 and breaking it 0.5 more. Placing stone pays nothing, since no
        // job lists stone for planting.
        this.placeBlock(this.alex, Material.WHEAT, 0);
        assertEquals(0.1, this.balance(this.alex), 1e-9);
        this.breakBlock(this.alex, Material.WHEAT, 1);
        assertEquals(0.6, this.balance(this.alex), 1e-9);
        this.placeBlock(this.alex, Material.STONE, 2);
        assertEquals(0.6, this.balance(this.alex), 1e-9);
        
        // The second zombie has no killer, so only the first adds its 2.0.
        this.server.callEvent(new EntityDeathEvent(this.server.mob(EntityType.ZOMBIE, this.alex)));
        this.server.callEvent(new EntityDeathEvent(this.server.mob(EntityType.ZOMBIE, null)));
        assertEquals(2.6, this.balance(this.alex), 1e-9);
        
        // Paper is in no fishing table, so only the cod adds 2.0.
        this.server.callEvent(new PlayerFishEvent(this.alex, this.server.item(Material.COD), PlayerFishEvent.State.CAUGHT_FISH));
        this.server.callEvent(new PlayerFishEvent(this.alex, this.server.item(Material.PAPER), PlayerFishEvent.State.CAUGHT_FISH));
        assertEquals(4.6, this.balance(this.alex), 1e-9);
    }
    
    @Test
    void cancelledWorkPaysNothing() {
        this.run(this.alex, "simplejobs jobs join miner");
        BlockBreakEvent event = new BlockBreakEvent(this.server.block(Material.DIAMOND_ORE, 0, 64, 0), this.alex);
        // The event is cancelled before dispatch, so the ignoreCancelled handler never runs.
        event.setCancelled(true);
        this.server.callEvent(event);
        assertEquals(0, this.balance(this.alex));
    }
}
