package project.studio.manametalmod;

import java.io.IOException;
import java.nio.file.Files;

import cpw.mods.fml.common.Loader;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/** Does the host's part for the tests: a fresh server with the mod loaded, players, ticks. */
public final class TestHost {
    public static MinecraftServer start() {
        try {
            MinecraftServer server = new MinecraftServer(Files.createTempDirectory("mmm").toFile());
            Loader.loadMod(ManaMetalMod.class);
            Loader.serverStarting(server);
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs the player in and makes it the client's player. */
    public static EntityPlayerMP login(MinecraftServer server, String name) {
        EntityPlayerMP player = server.func_71203_ab().func_148545_a(name);
        server.func_71203_ab().func_72355_a(player);
        Minecraft.func_71410_x().field_71439_g = player;
        return player;
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.func_71217_p();
    }
}
