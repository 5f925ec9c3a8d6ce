// Stand-in for Minecraft 1.7.10 / Forge: a server world.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;

public class WorldServer extends World {
    private final MinecraftServer server;

    /**
     * Forge's WorldServer is built from a save handler, world settings and a dimension id; this
     * stub takes a provider and a ready MapStorage instead.
     */
    public WorldServer(MinecraftServer server, WorldProvider provider, MapStorage storage) {
        super(provider, false);
        this.server = server;
        field_72988_C = storage;
    }
}
