// Stand-in for Minecraft's CommandManager (class_2170), not the real thing.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class class_2170 {
  public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

  public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
    return new LiteralArgumentBuilder<>(literal);
  }

  public void method_44252(class_2168 source, String command) {
    // Failure is a -1 return here, whereas Brigadier's dispatcher throws CommandSyntaxException.
    if (dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source) < 0) {
      source.see("Unknown or incomplete command");
    }
  }
}
