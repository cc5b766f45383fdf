package me.andrew.gravitychanger.api;

import net.minecraft.class_2350;
import net.minecraft.class_3222;

public class GravityChangerAPI {

  /**
   * Sets the player's gravity direction through the gravity command.
   */
  public static void setBaseGravityDirection(class_3222 player, class_2350 direction) {
    // Runs as the player, as GravityFlipMod does
    player.field_13995.method_3734().method_44252(player.method_5671(),
        "gravity set_base_direction " + direction.method_10151());
  }
}
