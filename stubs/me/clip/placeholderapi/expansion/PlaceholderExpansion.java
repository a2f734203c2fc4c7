// Stand-in for PlaceholderAPI's PlaceholderExpansion: registers with the stand-in server.
package me.clip.placeholderapi.expansion;

import org.bukkit.entity.Player;

import standin.StandInServer;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        return StandInServer.current.registerExpansion(this);
    }
}
