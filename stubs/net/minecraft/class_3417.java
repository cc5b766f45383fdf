// Stand-in for Minecraft's SoundEvents (class_3417), not the real thing: sounds by name.
package net.minecraft;

public class class_3417 {
  public static final Entry field_14793 = new Entry("field_14793");
  public static final String field_14879 = "field_14879", field_14669 = "field_14669",
      field_14709 = "field_14709", field_15081 = "field_15081", field_14792 = "field_14792";

  /** Stands for a registry entry (class_6880); comp_349 is its sound. */
  public record Entry(String comp_349) {}
}
