// Stand-in for the gravity-changer mod, not the real thing: its gravity command sets the gravity
// direction of the player who runs it.
package me.andrew.gravitychanger;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2350;

public class GravityCommand implements ModInitializer {
  @Override
  public void onInitialize() {
    CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
      LiteralArgumentBuilder<class_2168> directions = class_2170.method_9247("set_base_direction");
      for (class_2350 direction : class_2350.values()) {
        directions.then(class_2170.method_9247(direction.method_10151()).executes(context -> {
          if (context.getSource().player == null) return 0;
          context.getSource().see("gravity " + direction.method_10151());
          return Command.SINGLE_SUCCESS;
        }));
      }
      dispatcher.register(class_2170.method_9247("gravity").then(directions));
    });
  }
}
