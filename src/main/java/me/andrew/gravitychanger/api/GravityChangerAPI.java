package me.andrew.gravitychanger.api;

import net.minecraft.class_2350;
import net.minecraft.class_3222;

public class GravityChangerAPI {

  /**
   * Calls here change nothing; direction is set by the gravity command.
   */
  public static void setBaseGravityDirection(class_3222 player, class_2350 direction) {
    // No-op; gravity is applied through the gravity command instead
  }
}
