// Stand-in for Minecraft's StatusEffects (class_1294), not the real thing: effects by name.
package net.minecraft;

public class class_1294 {
  public static final String field_5909 = "field_5909", field_5913 = "field_5913", field_5902 = "field_5902";
}
