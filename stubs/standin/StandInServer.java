// Stand-in for the Minecraft server (see README), not part of the plug-in: it loads the plug-in from
// plugin.yml, runs its tasks and events on one server thread, and takes console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server, PluginManager, BukkitScheduler {
    final Map<String, String> permissionDefaults = new HashMap<>();
    final World world = (location, item) -> {
        System.out.println("Dropped on the ground: " + item);
        return new Item() { };
    };
    // Command lines that no plug-in command took, such as a reward's give command.
    public final List<String> otherCommands = new ArrayList<>();
    private final File folder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Console console = new Console();
    private JavaPlugin plugin;
    private long tick;

    public StandInServer(File folder) {
        this.folder = folder;
    }

    // Loads the plug-in as a server does: its plugin.yml names the main class, commands and permissions.
    @SuppressWarnings("unchecked")
    public JavaPlugin load() throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = getClass().getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((label, settings) -> {
            PluginCommand command = new PluginCommand();
            commands.put(label, command);
            if (settings != null) {
                for (Object alias : (List<Object>) settings.getOrDefault("aliases", List.of())) commands.put(alias.toString(), command);
            }
        });
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((permission, settings) ->
                permissionDefaults.put(permission, String.valueOf(settings.getOrDefault("default", "op"))));
        plugin.init(this, name, new File(folder, "plugins/" + name), commands);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
    }

    // One console line: a server command (a leading / is optional), or one of the stand-in's own.
    public void console(String line) {
        String[] words = line.strip().split(" +");
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "quit" -> quit(words[1]);
            case "perm" -> player(words[1]).permissions.put(words[2], words.length < 4 || Boolean.parseBoolean(words[3]));
            case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
            case "inv" -> System.out.println(player(words[1]).getInventory());
            case "tab" -> System.out.println(tabComplete(player(words[1]), line.stripLeading().split(" +", 3)[2]));
            default -> {
                if (words[0].endsWith(":")) {
                    dispatchCommand(player(words[0].substring(0, words[0].length() - 1)), line.substring(line.indexOf(':') + 1));
                } else {
                    dispatchCommand(console, line);
                }
            }
        }
    }

    public StandInPlayer join(String name, boolean op) {
        StandInPlayer player = new StandInPlayer(this, name, op);
        players.put(name, player);
        fire(new PlayerJoinEvent(player));
        return player;
    }

    // The player is still online while the quit event runs, as on a real server.
    public void quit(String name) {
        fire(new PlayerQuitEvent(player(name)));
        players.remove(name);
    }

    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    // A click that no listener cancels takes the item out of the inventory into the player's own.
    public InventoryClickEvent click(StandInPlayer player, int rawSlot) {
        Inventory inventory = player.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(player, inventory, rawSlot);
        fire(event);
        if (!event.isCancelled() && rawSlot < inventory.getSize() && inventory.getItem(rawSlot) != null) {
            player.getInventory().addItem(inventory.getItem(rawSlot));
            inventory.setItem(rawSlot, null);
        }
        return event;
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void fire(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException exception) {
                // A handler's exception stops this event here and reaches the caller. Bukkit's
                // plugin manager logs such an exception instead and goes on to the remaining
                // handlers.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), exception.getCause());
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }

    // Runs the tasks due in each of the next ticks.
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            for (Task task : List.copyOf(tasks)) {
                if (task.next > tick) continue;
                task.next += task.period;
                task.run.run();
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, including inherited ones, are found here, and the annotation's
        // priority and ignoreCancelled settings are never read.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, tick + Math.max(1L, delay), Math.max(1L, period)));
        return new BukkitTask() { };
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    // A plug-in's command runs; any other command line is printed as run.
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.strip().replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        // A command line that no plug-in command takes is recorded, and true is returned. Bukkit's
        // server tells the sender the command is unknown and returns false.
        otherCommands.add(String.join(" ", words));
        System.out.println(sender.getName() + " ran: " + String.join(" ", words));
        return true;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // No check on size here. Bukkit throws IllegalArgumentException when the size is not a
        // multiple of 9.
        return new StandInInventory(owner, size, title);
    }

    // Reads console lines on another thread and runs them, and the plug-in's tasks, on this one.
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (IOException ignored) {
                // The end of the input stops the server below.
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        server.load();
        System.out.println("Stand-in server started in " + server.folder + "; type console lines, or stop.");
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.isBlank()) continue;
                if (line.strip().equals("stop")) {
                    server.stop();
                    return;
                }
                try {
                    server.console(line);
                } catch (RuntimeException exception) {
                    exception.printStackTrace(System.out);
                }
            }
            server.tick(1);
            Thread.sleep(50L);
        }
    }

    private record Handler(Listener listener, Method method) {
    }

    private static final class Task {
        private final Runnable run;
        private final long period;
        private long next;

        Task(Runnable run, long next, long period) {
            this.run = run;
            this.next = next;
            this.period = period;
        }
    }

    private static final class Console extends StandInSender implements ConsoleCommandSender {
        Console() {
            super("CONSOLE");
        }

        @Override
        public boolean hasPermission(String name) {
            // The console is granted every permission here, including those whose plugin.yml
            // default is false. In Bukkit the console counts as an operator, so it lacks such
            // permissions unless they are set for it.
            return true;
        }
    }
}
