// Stand-in for Fabric API's ServerPlayConnectionEvents, not the real thing.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
  public static final Event<Join> JOIN = new Event<>();

  public interface Join {
    void onPlayReady(Handler handler, Object sender, MinecraftServer server);
  }

  /** Stands for the joining player's network handler (class_3244). */
  public record Handler(class_3222 method_32311) {}
}
