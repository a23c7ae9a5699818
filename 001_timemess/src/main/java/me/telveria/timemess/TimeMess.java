/*
 * Bukkit plugin that broadcasts configured messages, each preceded by a prefix message, on a
 * repeating timer. onEnable loads the config into the shared fields and message list, then
 * startTasks schedules the broadcaster. The reload command cancels tasks and clears the list
 * before processConfig refills it, since processConfig only appends.
 */
package me.telveria.timemess;

import java.util.ArrayList;
import java.util.Random;

import org.bstats.bukkit.Metrics;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class TimeMess extends JavaPlugin {
    private boolean MODE = false; //true=rnd, false=ordered
    private long INTERVAL = 10L;
    private static Message PREFIX;

    private int i = 0;
    private final ArrayList<Message> list = new ArrayList<>();
    private final Random random = new Random();
    BukkitScheduler scheduler = getServer().getScheduler();

    @Override
    public void onEnable() {
        new Metrics(this, 9465);
        loadConfig();
        startTasks();
    }

    @Override
    public void onDisable() {}

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Players need the reload permission; console and other non-player senders are always
        // allowed.
        if(sender instanceof Player && !sender.hasPermission("timemess.reload")) return false;
        //stop tasks
        getServer().getScheduler().cancelTasks(this);
        //clear msg-list
        list.clear();
        // Resetting the index keeps ordered mode from pointing past a shorter reloaded list.
        i = 0;
        if(sender instanceof Player){
            Player player = (Player) sender;
            if(player.hasPermission("timemess.reload")){
                reloadConfig();
                // The confirmation is sent only after the reload finishes inside the same task.
                scheduler.runTaskAsynchronously(this, () -> { reload(); player.sendMessage("Reloaded TimeMess"); });
                return true;
            }else return false;
        }else{
            reloadConfig();
            scheduler.runTaskAsynchronously(this, this::reload);
            return true;
        }
    }

    public void reload(){
        processConfig();
        //start tasks
        startTasks();
        getLogger().info("Reloaded!");
    }

    private void startTasks(){
        // A negative interval starts no timer.
        if(INTERVAL < 0) {
            getLogger().info("[TimeMess] Disabled in config-file.");
        }else if (MODE) {
            scheduler.runTaskTimerAsynchronously(this, ()->{
                i = random.nextInt(list.size());
                // Text is built off the main thread, then the broadcast itself is scheduled back
                // onto it.
                String send = PREFIX.genMessage().append(list.get(i).genMessage()).toString();
                scheduler.runTask(this, ()->{
                    getServer().broadcastMessage(send);
                });
            }, INTERVAL, INTERVAL);
        }else {
            scheduler.runTaskTimerAsynchronously(this, ()->{
                String send = PREFIX.genMessage().append(list.get(i).genMessage()).toString();
                scheduler.runTask(this, ()->{
                    getServer().broadcastMessage(send);
                });
                // Ordered mode advances round-robin after each broadcast, wrapping to the first
                // message.
                i = (i+1) % list.size();
            }, INTERVAL, INTERVAL);
        }
    }

    private void loadConfig() {
        // Writes the bundled default config only if none exists yet.
        saveDefaultConfig();
        getConfig().options().copyDefaults(true);
        processConfig();
    }

    private void processConfig(){
        MODE = getConfig().getBoolean("mode");
        INTERVAL = getConfig().getLong("interval");
        // Converts seconds to server ticks at 20 per second, e.g. 30 becomes 600.
        INTERVAL = INTERVAL * 20;
        PREFIX = new Message(getConfig().getString("messages.prefix"));
        for(String s : getConfig().getStringList("messages.text")){
            list.add(new Message(s));
        }
    }
}
