// Stand-in for Brigadier's CommandDispatcher, not the real thing: literal words only.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
  private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

  public void register(LiteralArgumentBuilder<S> command) {
    root.then(command);
  }

  /** Runs the command that the words spell; -1 when they spell none. */
  public int execute(String input, S source) {
    LiteralArgumentBuilder<S> node = root;
    for (String word : input.trim().split(" +")) {
      node = node.children.get(word);
      if (node == null) return -1;
    }
    return node.command == null ? -1 : node.command.run(new CommandContext<>(source));
  }
}
