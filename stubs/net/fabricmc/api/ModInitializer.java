// Stand-in for Fabric API: the mod's `main` entrypoint, called once by the loader at start.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
