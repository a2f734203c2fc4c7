// Stand-in for Paper's LivingEntity: only the members SimpleJobs calls.
package org.bukkit.entity;

public interface LivingEntity extends Entity {

    Player getKiller();
}
