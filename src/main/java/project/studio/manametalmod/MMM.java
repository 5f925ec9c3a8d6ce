/*
 * Static helpers used across the mod. They send chat messages by translation key, look up
 * translations, build texture names under the manametalmod prefix, and read a player's extended
 * properties, dimension id and creative flag. They also log to the console, teleport players, and
 * load or create the mod's saved data for a world.
 */
package project.studio.manametalmod;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

import project.studio.manametalmod.core.Pos;
import project.studio.manametalmod.core.WorldSavedDataM3;
import project.studio.manametalmod.entity.nbt.ManaMetalModRoot;

public class MMM {

    public static void addMessage(EntityPlayer player, String key, Object... args) {
        player.func_145747_a(new ChatComponentTranslation(key, args));
    }

    public static String getTranslateText(String key) {
        return StatCollector.func_74838_a(key);
    }

    public static String getIconTextureName(String name) {
        // For example, "gem" gives "manametalmod:gem".
        return "manametalmod:" + name;
    }

    public static ManaMetalModRoot getEntityNBT(EntityPlayer player) {
        // The cast assumes that the properties stored under NAME are the mod's own type; for a
        // player without them, Forge returns null.
        return (ManaMetalModRoot) player.getExtendedProperties(ManaMetalModRoot.NAME);
    }

    public static int getDimensionID(World world) {
        return world.field_73011_w.field_76574_g;
    }

    public static boolean isPlayerCreativeMode(EntityPlayer player) {
        return player.field_71075_bZ.field_75098_d;
    }

    public static void Logg(String text) {
        System.out.println("[ManaMetalMod] " + text);
    }

    public static void teleport(EntityPlayer player, double x, double y, double z) {
        player.func_70634_a(x, y, z);
    }

    /** Moves the player to the centre of the block. */
    public static void teleport(EntityPlayer player, Pos pos) {
        // Only X and Z get the 0.5, so a pos of (10, 64, -3) lands at 10.5, 64, -2.5.
        teleport(player, pos.X + 0.5D, pos.Y, pos.Z + 0.5D);
    }

    /** The mod's data of this world's save, read from disk or started empty. */
    public static WorldSavedDataM3 getWorldData(World world) {
        WorldSavedDataM3 data = (WorldSavedDataM3) world.func_72943_a(WorldSavedDataM3.class, WorldSavedDataM3.NAME);
        if (data == null) {
            data = new WorldSavedDataM3(WorldSavedDataM3.NAME);
            // An empty tag takes the same read path as a loaded save, passing an empty manor tag
            // to ManorCore.readFromNBT, before the data is registered under NAME for later saves.
            data.func_76184_a(new NBTTagCompound());
            world.func_72823_a(WorldSavedDataM3.NAME, data);
        }
        return data;
    }
}
