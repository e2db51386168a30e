// Stand-in for Fabric Loader's ModInitializer: the mod's main entrypoint.
package net.fabricmc.api;

/** Called by the host once, when it loads the mod. */
public interface ModInitializer {
    void onInitialize();
}
