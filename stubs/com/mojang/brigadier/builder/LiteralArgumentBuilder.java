// Stand-in for Brigadier's LiteralArgumentBuilder, not the real thing: a literal word, the words
// that may follow it, and the command it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.HashMap;
import java.util.Map;

public class LiteralArgumentBuilder<S> {
  public final Map<String, LiteralArgumentBuilder<S>> children = new HashMap<>();
  public final String literal;
  public Command<S> command;

  public LiteralArgumentBuilder(String literal) {
    this.literal = literal;
  }

  public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
    children.put(child.literal, child);
    return this;
  }

  public LiteralArgumentBuilder<S> executes(Command<S> command) {
    this.command = command;
    return this;
  }
}
