// Stand-in for Paper's Block: only the members SimpleJobs calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {

    Material getType();

    Location getLocation();
}
