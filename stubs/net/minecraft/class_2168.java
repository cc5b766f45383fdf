// Stand-in for Minecraft's ServerCommandSource (class_2168), not the real thing: who runs a
// command, a player or the console, and the lines that one sees.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_2168 {
  public final String name;
  public final class_3222 player;
  public final List<String> lines = new ArrayList<>();

  public class_2168(String name, class_3222 player) {
    this.name = name;
    this.player = player;
  }

  public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
    see(feedback.get().getString());
  }

  /** Prints one line that this source sees, hears or feels, and keeps it. */
  public void see(String line) {
    System.out.println("[" + name + "] " + line);
    lines.add(line);
  }
}
