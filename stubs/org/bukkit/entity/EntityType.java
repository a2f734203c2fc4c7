// Stand-in for Paper's EntityType: the constants SimpleJobs, its job files and the stand-in name.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, CREEPER, SPIDER, ENDERMAN, ITEM
}
