// Stand-in for Minecraft's Formatting (class_124), not the real thing: the stand-in prints plain text.
package net.minecraft;

public enum class_124 {
  field_1054, field_1067, field_1061, field_1080, field_1063, field_1060
}
