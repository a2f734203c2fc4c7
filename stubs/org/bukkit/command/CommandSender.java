// Stand-in for Paper's CommandSender: only the members SimpleJobs calls.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);
}
