// Stand-in for Minecraft 1.7.10 / Forge: the online players: login, logout, player files and dimension changes.
package net.minecraft.server.management;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

public class ServerConfigurationManager {
    public final List<EntityPlayerMP> field_72404_b = new ArrayList<EntityPlayerMP>();
    private final MinecraftServer server;

    public ServerConfigurationManager(MinecraftServer server) {
        this.server = server;
    }

    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP player : field_72404_b) {
            if (player.func_70005_c_().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    private File playerFile(String name) {
        // Player files are named by player name here; vanilla names them by the player's UUID.
        return new File(server.saveDir, "playerdata/" + name + ".dat");
    }

    /** A new player entity, in the overworld at its spawn until its file is read at login. */
    public EntityPlayerMP func_148545_a(String name) {
        WorldServer world = server.func_71218_a(0);
        EntityPlayerMP player = new EntityPlayerMP(server, world, name);
        player.func_70107_b(world.func_72861_E().field_71574_a + 0.5D, world.func_72861_E().field_71572_b, world.func_72861_E().field_71573_c + 0.5D);
        return player;
    }

    /** Login: reads the player's file if it has one, puts it in its world and posts PlayerLoggedInEvent. */
    public void func_72355_a(EntityPlayerMP player) {
        File file = playerFile(player.func_70005_c_());
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                player.func_70020_e(CompressedStreamTools.func_74796_a(in));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        WorldServer world = server.func_71218_a(player.field_71093_bK);
        (world != null ? world : server.func_71218_a(0)).func_72838_d(player);
        field_72404_b.add(player);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void func_72367_e(EntityPlayerMP player) {
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(player));
        func_72391_b(player);
        player.field_70170_p.func_72900_e(player);
        field_72404_b.remove(player);
    }

    public void func_72391_b(EntityPlayerMP player) {
        NBTTagCompound tag = new NBTTagCompound();
        player.func_70109_d(tag);
        File file = playerFile(player.func_70005_c_());
        file.getParentFile().mkdirs();
        // Writes in place and throws on failure; vanilla writes a temporary file, renames it over
        // the old one and only logs failures.
        try (OutputStream out = new FileOutputStream(file)) {
            CompressedStreamTools.func_74799_a(tag, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void transferPlayerToDimension(EntityPlayerMP player, int dimension, Teleporter teleporter) {
        // The position is kept; vanilla also scales x and z by the dimensions' movement factors
        // and sends the client a respawn packet.
        player.field_70170_p.func_72900_e(player);
        WorldServer world = server.func_71218_a(dimension);
        player.field_70170_p = world;
        player.field_71093_bK = dimension;
        teleporter.func_77185_a(player, player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70177_z);
        world.func_72838_d(player);
    }
}
