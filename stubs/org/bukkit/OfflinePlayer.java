// Stand-in for Paper's OfflinePlayer: only the members SimpleJobs calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();
}
