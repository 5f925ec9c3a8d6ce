/*
 * Runs the mod once by hand: it makes a temporary save folder and a server in it, loads the mod
 * class and fires server starting, and logs in one player. It then calls the server loop forty
 * times, stops the server, and counts the files written to the data and playerdata folders.
 */
import java.io.File;
import java.nio.file.Files;

import cpw.mods.fml.common.Loader;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/** The short example: does the host's part for one run of the mod on the stand-in server. */
public class Example {
    public static void main(String[] args) throws Exception {
        File dir = Files.createTempDirectory("manametalmod-example").toFile();
        MinecraftServer server = new MinecraftServer(dir);
        System.out.println("Stand-in server started with the overworld, saving in " + dir);
        Loader.loadMod(project.studio.manametalmod.ManaMetalMod.class);
        // This must come after loadMod; the printout that follows reports pre-init, init and
        // server starting as done by these two calls.
        Loader.serverStarting(server);
        System.out.println("Loaded manametalmod: pre-init, init and server starting done");
        EntityPlayerMP player = server.func_71203_ab().func_148545_a("Steve");
        server.func_71203_ab().func_72355_a(player);
        System.out.println("Steve logged in at " + player.field_70165_t + ", " + player.field_70163_u + ", " + player.field_70161_v);
        for (int i = 0; i < 40; i++) server.func_71217_p();
        System.out.println("Ran " + server.func_71259_af() + " ticks");
        server.func_71260_j();
        // File.list returns null for a folder that does not exist, so this line relies on the stop
        // having written both folders.
        System.out.println("Saved and stopped: " + new File(dir, "data").list().length + " world data file(s), "
                + new File(dir, "playerdata").list().length + " player file(s)");
    }
}
