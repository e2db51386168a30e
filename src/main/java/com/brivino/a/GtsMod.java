package com.brivino.a;

import net.fabricmc.api.ModInitializer;

/** The mod's start, named under entrypoints.main in fabric.mod.json. */
public final class GtsMod implements ModInitializer {

    /** Registers every payload type before any is sent. */
    @Override
    public void onInitialize() { GtsNetworking.registerPayloads(); }
}
