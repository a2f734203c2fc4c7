// Stand-in for Paper's Command: what the stand-in server runs a command through.
package org.bukkit.command;

public abstract class Command {

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
