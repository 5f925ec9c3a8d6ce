// Stand-in for Minecraft 1.7.10 / Forge: the server: worlds by dimension, ticks, saving and stopping.
package net.minecraft.server;

import java.io.File;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.common.DimensionManager;

public class MinecraftServer {
    private static MinecraftServer instance;
    public final File saveDir;
    private final ServerConfigurationManager configManager;
    private int tickCounter;

    /** Starts a server saving under dir, with the overworld loaded. */
    public MinecraftServer(File dir) {
        instance = this;
        saveDir = dir;
        for (WorldServer world : DimensionManager.getWorlds()) DimensionManager.setWorld(world.field_73011_w.field_76574_g, null);
        configManager = new ServerConfigurationManager(this);
        func_71218_a(0);
    }

    public static MinecraftServer func_71276_C() {
        return instance;
    }

    public ServerConfigurationManager func_71203_ab() {
        return configManager;
    }

    /** The world of a registered dimension, loaded on first use; every world shares the overworld's MapStorage. */
    public WorldServer func_71218_a(int dimension) {
        WorldServer world = DimensionManager.getWorld(dimension);
        if (world == null && DimensionManager.isDimensionRegistered(dimension)) {
            MapStorage storage = dimension == 0 ? new MapStorage(new File(saveDir, "data")) : func_71218_a(0).field_72988_C;
            world = new WorldServer(this, DimensionManager.createProviderFor(dimension), storage);
            DimensionManager.setWorld(dimension, world);
        }
        return world;
    }

    public int func_71259_af() {
        return tickCounter;
    }

    public void func_71217_p() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (WorldServer world : DimensionManager.getWorlds()) world.func_72939_s();
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        tickCounter++;
    }

    /**
     * Saves only the overworld's map data and then every online player's file, ignoring silent;
     * vanilla saves each world's chunks and data here and leaves player files to the configuration
     * manager.
     */
    public void func_71267_a(boolean silent) {
        func_71218_a(0).field_72988_C.func_75744_a();
        for (Object player : configManager.field_72404_b.toArray()) configManager.func_72391_b((net.minecraft.entity.player.EntityPlayerMP) player);
    }

    public void func_71260_j() {
        while (!configManager.field_72404_b.isEmpty()) configManager.func_72367_e(configManager.field_72404_b.get(0));
        func_71267_a(false);
        for (WorldServer world : DimensionManager.getWorlds()) DimensionManager.setWorld(world.field_73011_w.field_76574_g, null);
    }
}
