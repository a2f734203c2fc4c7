// Stand-in for Paper's Entity: only the members SimpleJobs calls.
package org.bukkit.entity;

public interface Entity {

    EntityType getType();
}
