// Stand-in for Paper's World: only the members SimpleJobs calls.
package org.bukkit;

public interface World {

    String getName();
}
