// Stand-in for Paper's Player: only the members SimpleJobs calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

    boolean performCommand(String command);
}
