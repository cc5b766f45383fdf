// Stand-in for Minecraft's dedicated server, not the real thing. It also stands in for the Fabric
// loader, the player manager and the one world, and reads the console.
package net.minecraft.server;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import me.andrew.gravitychanger.GravityCommand;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

public class MinecraftServer {
  public final List<ModInitializer> mods = new ArrayList<>(List.of(new GravityCommand()));
  public final class_2168 console = new class_2168("Server", null);
  private final class_2170 commandManager = new class_2170();
  private final List<class_3222> players = new ArrayList<>();
  private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
  private boolean running = true;

  public static void main(String[] args) throws Exception {
    MinecraftServer server = start();
    Thread console = new Thread(() -> {
      Scanner input = new Scanner(System.in);
      while (input.hasNextLine()) {
        String line = input.nextLine().trim();
        server.execute(() -> server.console(line));
      }
      server.execute(() -> server.console("stop"));
    });
    console.setDaemon(true);
    console.start();
    while (server.running) {
      server.tick();
      Thread.sleep(50);
    }
  }

  /** Loads each fabric.mod.json's main entrypoint, as Fabric does, beside the gravity changer. */
  public static MinecraftServer start() throws Exception {
    CommandRegistrationCallback.EVENT.clear();
    ServerTickEvents.END_SERVER_TICK.clear();
    ServerPlayConnectionEvents.JOIN.clear();
    ServerLivingEntityEvents.AFTER_DEATH.clear();
    MinecraftServer server = new MinecraftServer();
    for (URL file : Collections.list(MinecraftServer.class.getClassLoader().getResources("fabric.mod.json"))) {
      Matcher main = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)").matcher(new String(file.openStream().readAllBytes()));
      if (main.find()) server.mods.add((ModInitializer) Class.forName(main.group(1)).getConstructor().newInstance());
    }
    server.mods.forEach(ModInitializer::onInitialize);
    CommandRegistrationCallback.EVENT.forEach(callback -> callback.register(server.commandManager.dispatcher, null, null));
    return server;
  }

  /** One console line: join NAME, kill NAME, stop, or a command. */
  public void console(String line) {
    String name = line.substring(Math.min(5, line.length()));
    if (line.startsWith("join ")) {
      class_3222 player = new class_3222(name, this);
      players.add(player);
      ServerPlayConnectionEvents.JOIN.forEach(listener -> listener.onPlayReady(new ServerPlayConnectionEvents.Handler(player), null, this));
    } else if (line.startsWith("kill ")) {
      // A kill here only fires AFTER_DEATH with a null damage source, whereas Minecraft passes a
      // DamageSource.
      players.stream().filter(player -> player.method_5671().name.equals(name))
          .forEach(player -> ServerLivingEntityEvents.AFTER_DEATH.forEach(listener -> listener.afterDeath(player, null)));
    } else if (line.equals("stop")) {
      running = false;
    } else {
      commandManager.method_44252(console, line);
    }
  }

  /** One tick: the tasks queued before it, then the END_SERVER_TICK listeners. */
  public void tick() {
    for (int queued = tasks.size(); queued > 0; queued--) tasks.poll().run();
    ServerTickEvents.END_SERVER_TICK.forEach(listener -> listener.onEndTick(this));
  }

  public void execute(Runnable task) {
    tasks.add(task);
  }

  public class_2170 method_3734() {
    return commandManager;
  }

  /** The player manager. */
  public MinecraftServer method_3760() {
    // Returns the server itself, whereas Minecraft's getPlayerManager returns a separate
    // PlayerManager.
    return this;
  }

  public List<class_3222> method_14571() {
    return players;
  }

  public void method_43514(class_2561 message, boolean overlay) {
    players.forEach(player -> player.method_7353(message, overlay));
  }

  /** Plays a sound to the player at pos. */
  public void method_8396(class_3222 except, class_3222 pos, String sound, class_3419 category, float volume, float pitch) {
    // Only the player at pos hears the sound, and except and category are ignored; Minecraft's
    // World.playSound plays it to nearby players other than except.
    pos.method_5671().see("sound " + sound + " volume " + volume + " pitch " + pitch);
  }
}
