// Stand-in for a Spigot server (not Minecraft): one world, a tick scheduler and a console, for one plugin.
package standin;

import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;

public class StandInServer implements Server, World, BukkitScheduler {
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final Set<String> ops = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { System.out.println(message); }

        public boolean hasPermission(String name) { return true; }
    };
    private JavaPlugin plugin;
    private long fullTime;

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        String main = new PluginDescriptionFile(StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")).getMain();
        server.enable((JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            Thread.sleep(50);
            server.tick();
            while (in.ready()) server.dispatch(in.readLine());
        }
    }

    public void enable(JavaPlugin plugin) {
        this.plugin = plugin;
        plugin.setEnabled(true);
    }

    public void tick() {
        fullTime++;
        for (Task task : tasks) {
            if (task.due > fullTime) continue;
            if (task.period > 0) task.due += task.period;
            else tasks.remove(task);
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void dispatch(String line) {
        String[] words = line.trim().split(" +");
        CommandSender sender = console;
        if (words[0].equals("stop")) {
            plugin.setEnabled(false);
            System.exit(0);
        } else if (words[0].equals("op")) {
            ops.add(words[1]);
            return;
        } else if (words[0].startsWith("@")) {
            sender = player(words[0].substring(1));
            words = Arrays.copyOfRange(words, 1, words.length);
        }
        Map<String, Object> command = plugin.getDescription().getCommands().get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (!plugin.onCommand(sender, new Command(words[0]) {}, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
        }
    }

    private Player player(String name) {
        return new Player() {
            public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }

            // Any permission name is granted only to opped names, whereas Bukkit also applies each
            // permission's declared default, such as true for everyone.
            public boolean hasPermission(String permission) { return ops.contains(name); }
        };
    }

    public String getName() { return "StandIn"; }

    public String getVersion() { return "stand-in"; }

    public Collection<? extends Player> getOnlinePlayers() { return Collections.emptyList(); }

    public boolean getOnlineMode() { return false; }

    public World getWorld(String name) { return name.equals("world") ? this : null; }

    public BukkitScheduler getScheduler() { return this; }

    /**
     * This prints once and reports one recipient, whereas Bukkit sends to each permitted player
     * and the console and returns how many received it.
     */
    public int broadcastMessage(String message) {
        System.out.println(message);
        return 1;
    }

    public long getTime() { return fullTime % 24000; }

    public long getFullTime() { return fullTime; }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return new Task(plugin, task, 0, 0); }

    /**
     * Async tasks run inline in tick here, not on a separate thread as in Bukkit.
     */
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return new Task(plugin, task, 0, 0); }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return new Task(plugin, task, delay, Math.max(1, period));
    }

    public void cancelTasks(Plugin plugin) { tasks.removeIf(task -> task.plugin == plugin); }

    private class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long due;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            due = fullTime + Math.max(1, delay);
            tasks.add(this);
        }
    }
}
