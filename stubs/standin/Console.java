// Stand-in for the server console: plays the lines read from standard input on the stand-in
// server (the README lists them).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerFishEvent;

public class Console {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                run(server, line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }

    private static void run(StandInServer server, String line) {
        String[] words = line.split("\\s+");
        if (words.length < 2) {
            return;
        }
        String who = words[0];
        String rest = line.substring(who.length()).trim();
        CommandSender sender = server.sender(who);
        if (rest.startsWith("/")) {
            server.dispatchCommand(sender, rest.substring(1));
            return;
        }
        if (words[1].equals("tab")) {
            // Completes the argument after the ones given
            StandInServer.print(who, "tab: " + String.join(", ", server.tabComplete(sender, rest.substring(4) + " ")));
            return;
        }
        StandInPlayer player = (StandInPlayer) sender;
        switch (words[1]) {
            case "perm" -> player.addPermission(words[2]);
            case "break", "place" -> {
                Block block = server.block(Material.valueOf(words[2]),
                        Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
                server.callEvent(words[1].equals("break") ? new BlockBreakEvent(block, player) : new BlockPlaceEvent(block, player));
            }
            case "kill" -> server.callEvent(new EntityDeathEvent(server.mob(EntityType.valueOf(words[2]), player)));
            case "fish" -> server.callEvent(new PlayerFishEvent(player, server.item(Material.valueOf(words[2])),
                    PlayerFishEvent.State.CAUGHT_FISH));
            case "click" -> player.click(Integer.parseInt(words[2]));
            case "papi" -> StandInServer.print(who, server.setPlaceholders(player, rest.substring(5)));
            case "balance" -> StandInServer.print(who, String.format("balance %.2f", server.getEconomy().getBalance(player)));
            case "quit" -> server.quit(player);
            default -> System.out.println("unknown line: " + line);
        }
    }
}
