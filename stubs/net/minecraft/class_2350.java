// Stand-in for Minecraft's Direction (class_2350), not the real thing.
package net.minecraft;

public enum class_2350 {
  field_11033, field_11036, field_11043, field_11035, field_11039, field_11034;

  /** down, up, north, south, west, east. */
  public String method_10151() {
    return new String[] {"down", "up", "north", "south", "west", "east"}[ordinal()];
  }
}
