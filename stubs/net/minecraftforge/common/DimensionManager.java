// Stand-in for Minecraft 1.7.10 / Forge: the dimension registry and the loaded worlds.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldServer;

public class DimensionManager {
    private static final Map<Integer, Class<? extends WorldProvider>> providers = new HashMap<Integer, Class<? extends WorldProvider>>();
    private static final Map<Integer, Integer> dimensions = new HashMap<Integer, Integer>();
    private static final Map<Integer, WorldServer> worlds = new LinkedHashMap<Integer, WorldServer>();

    static {
        // This stub registers only dimension 0, while Forge also registers the Nether and the End
        // at startup.
        registerProviderType(0, WorldProviderSurface.class, true);
        registerDimension(0, 0);
    }

    /**
     * This stub ignores keepLoaded, while Forge records it for each dimension.
     */
    public static boolean registerProviderType(int id, Class<? extends WorldProvider> provider, boolean keepLoaded) {
        if (providers.containsKey(id)) return false;
        providers.put(id, provider);
        return true;
    }

    public static void registerDimension(int id, int providerType) {
        if (!providers.containsKey(providerType)) throw new IllegalArgumentException("No provider type " + providerType);
        if (dimensions.containsKey(id)) throw new IllegalArgumentException("Dimension " + id + " is already registered");
        dimensions.put(id, providerType);
    }

    public static boolean isDimensionRegistered(int id) {
        return dimensions.containsKey(id);
    }

    public static WorldProvider createProviderFor(int id) {
        try {
            // An unregistered id fails here with a NullPointerException, where Forge throws a
            // RuntimeException naming the dimension.
            WorldProvider provider = providers.get(dimensions.get(id)).newInstance();
            provider.field_76574_g = id;
            return provider;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static WorldServer getWorld(int id) {
        return worlds.get(id);
    }

    public static void setWorld(int id, WorldServer world) {
        if (world == null) worlds.remove(id);
        else worlds.put(id, world);
    }

    public static WorldServer[] getWorlds() {
        return worlds.values().toArray(new WorldServer[0]);
    }
}
