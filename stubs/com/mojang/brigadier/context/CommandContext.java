// Stand-in for Brigadier's CommandContext, not the real thing: only its source.
package com.mojang.brigadier.context;

public record CommandContext<S>(S getSource) {}
