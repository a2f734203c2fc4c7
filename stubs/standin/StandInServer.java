// Stand-in for a Paper server with Vault and PlaceholderAPI: loads the plug-in from plugin.yml,
// dispatches commands and events, serves an economy, fills placeholders and runs scheduled tasks.
package standin;

import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager, ServicesManager, GlobalRegionScheduler {

    // The server that PlaceholderAPI expansions register with
    public static StandInServer current;

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^_%]+)_([^%]+)%");

    private final World world = () -> "world";
    private final StandInEconomy economy = new StandInEconomy();
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("console", message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private final JavaPlugin plugin;

    // Enables the plug-in whose plugin.yml is on the class path, with its data in <folder>/plugins/<name>
    public StandInServer(File folder) throws ReflectiveOperationException {
        current = this;
        plugins.put("Vault", new Plugin() { });
        plugins.put("PlaceholderAPI", new Plugin() { });
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        for (String command : description.getConfigurationSection("commands").getKeys(false)) {
            commands.put(command, new PluginCommand());
        }
        String name = description.getString("name");
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugins.put(name, plugin);
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
        scheduler.shutdownNow();
    }

    // Prints what someone is sent without colour codes, and returns that text
    static String print(String who, String text) {
        String shown = String.valueOf(text).replaceAll("§.", "");
        System.out.println("[" + who + "] " + shown);
        return shown;
    }

    public CommandSender sender(String who) {
        return who.equals("console") ? console : players.computeIfAbsent(who, name -> new StandInPlayer(this, name));
    }

    public void quit(StandInPlayer player) {
        callEvent(new PlayerQuitEvent(player));
        players.values().remove(player);
    }

    public StandInEconomy getEconomy() {
        return economy;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Block block(Material type, int x, int y, int z) {
        Location location = new Location(world, x, y, z);
        return new Block() {
            @Override
            public Material getType() {
                return type;
            }

            @Override
            public Location getLocation() {
                return location;
            }
        };
    }

    public LivingEntity mob(EntityType type, Player killer) {
        return new LivingEntity() {
            @Override
            public EntityType getType() {
                return type;
            }

            @Override
            public Player getKiller() {
                return killer;
            }
        };
    }

    public Item item(Material type) {
        return new Item() {
            @Override
            public EntityType getType() {
                return EntityType.ITEM;
            }

            @Override
            public ItemStack getItemStack() {
                return new ItemStack(type);
            }
        };
    }

    public boolean registerExpansion(PlaceholderExpansion expansion) {
        expansions.put(expansion.getIdentifier().toLowerCase(), expansion);
        return true;
    }

    // Fills %identifier_params% from the registered expansions; unknown ones stay as written
    public String setPlaceholders(Player player, String text) {
        return PLACEHOLDER.matcher(text).replaceAll(match -> {
            PlaceholderExpansion expansion = expansions.get(match.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onPlaceholderRequest(player, match.group(2));
            return Matcher.quoteReplacement(value == null ? match.group() : value);
        });
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public GlobalRegionScheduler getGlobalRegionScheduler() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored in this stub, whereas Bukkit ties each registered
        // listener to its plug-in.
        listeners.add(listener);
    }

    // Calls every @EventHandler method that takes the event, skipping ignoreCancelled ones once it is cancelled
    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order, then in whatever order getMethods returns, unlike
        // Bukkit, which calls them by EventPriority from LOWEST to MONITOR.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler == null || !method.getParameterTypes()[0].isInstance(event)
                        || handler.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                    continue;
                }
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    // A handler that throws stops the dispatch here and the error reaches the
                    // caller, unlike Bukkit, which logs the exception and goes on to the remaining
                    // handlers.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service.isInstance(economy) ? new RegisteredServiceProvider<>(service.cast(economy)) : null;
    }

    // A tick is 50 ms
    @Override
    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelayTicks, long periodTicks) {
        ScheduledTask scheduled = new ScheduledTask() { };
        // Tasks run on this one daemon executor thread and are timed in wall-clock milliseconds,
        // unlike Paper's global region scheduler, which runs them on the server's tick thread and
        // counts actual ticks.
        scheduler.scheduleAtFixedRate(() -> task.accept(scheduled), initialDelayTicks * 50, periodTicks * 50, TimeUnit.MILLISECONDS);
        return scheduled;
    }
}
