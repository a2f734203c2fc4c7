// Stand-in for Paper's Plugin: SimpleJobs calls none of its members through this type.
package org.bukkit.plugin;

public interface Plugin {
}
