// Stand-in for Minecraft's Text (class_2561), not the real thing: plain text, formatting dropped.
package net.minecraft;

public class class_2561 {
  private String string;

  private class_2561(String string) {
    this.string = string;
  }

  public static class_2561 method_43470(String string) {
    return new class_2561(string);
  }

  public class_2561 method_27695(class_124... formattings) {
    return this;
  }

  public class_2561 method_27692(class_124 formatting) {
    return this;
  }

  public class_2561 method_10852(class_2561 sibling) {
    string += sibling.string;
    return this;
  }

  public String getString() {
    return string;
  }
}
