// Stand-in for Minecraft's ServerPlayerEntity (class_3222), not the real thing: a player whose
// command source sees what the player sees, hears and feels.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 {
  public final MinecraftServer field_13995;
  public boolean field_6037;
  private final class_2168 source;
  private final UUID uuid = UUID.randomUUID();

  public class_3222(String name, MinecraftServer server) {
    field_13995 = server;
    source = new class_2168(name, this);
  }

  public MinecraftServer method_5682() {
    return field_13995;
  }

  public class_2168 method_5671() {
    return source;
  }

  public class_2561 method_5477() {
    return class_2561.method_43470(source.name);
  }

  public UUID method_5667() {
    return uuid;
  }

  /** The world, which the server stands for. */
  public MinecraftServer method_37908() {
    return field_13995;
  }

  /** The player's block position, which the player stands for. */
  public class_3222 method_24515() {
    return this;
  }

  public void method_18799(class_243 velocity) {
    source.see("velocity " + velocity.x() + " " + velocity.y() + " " + velocity.z());
  }

  public void method_6092(class_1293 effect) {
    source.see("effect " + effect.effect() + " " + effect.duration() + " ticks level " + effect.amplifier());
  }

  public void method_6016(String effect) {
    source.see("effect " + effect + " removed");
  }

  public void method_7353(class_2561 message, boolean overlay) {
    source.see(message.getString());
  }
}
