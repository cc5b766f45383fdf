// Stand-in for the Fabric loader's ModInitializer, not the real thing.
package net.fabricmc.api;

public interface ModInitializer {
  void onInitialize();
}
