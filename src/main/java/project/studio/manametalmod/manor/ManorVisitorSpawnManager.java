/*
 * Stores at most one visitor spawn point per owner key, either a player name or a guild's owner
 * key, in a static map saved in world data. setSpawn records a point on the server inside the
 * target manor when the two blocks above it are passable. getSafeSpawn returns the standing
 * position above a still-valid point, first trying to move a stored point found inside the manor
 * under the requested owner. removeSpawnAt removes the point at given coordinates and also unlists
 * that owner's public manor. Every change that alters saved data marks world data dirty, and
 * readFromWorldNBT and writeToWorldNBT drop entries whose owner no longer maps to the stored manor
 * ID.
 */
package project.studio.manametalmod.manor;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.config.M3Config;
import project.studio.manametalmod.core.Pos;

public final class ManorVisitorSpawnManager {

    private static final String STORAGE_KEY = "ManorVisitorSpawns";
    private static final String LIST_KEY = "list";
    /**
     * A later setSpawn for the same owner replaces the earlier point.
     */
    private static final Map<String, SpawnPoint> SPAWNS = new HashMap<String, SpawnPoint>();

    private ManorVisitorSpawnManager() {}

    public static boolean setSpawn(EntityPlayer player, World world, int x, int y, int z) {
        if (player == null || world == null || world.field_72995_K || MMM.getDimensionID(world) != M3Config.WorldManorID)
            return false;
        String owner = player.func_70005_c_();
        Integer manorID = ManorCore.map.get(owner);
        GuildManorService.GuildContext context = GuildManorService.getCachedContext(player.func_70005_c_());
        // A guild leader placing a spawn inside the guild manor sets the guild's spawn instead of
        // a personal one; otherwise the player's own manor is used.
        if (context != null && context.isLeader()) {
            String guildOwner = ManorCore.getGuildOwnerKey(context.guild.id);
            Integer guildManorID = ManorCore.map.get(guildOwner);
            if (guildManorID != null && ManorPermission.isPositionInsideManor(x, z, guildManorID)) {
                owner = guildOwner;
                manorID = guildManorID;
            }
        }
        // The y limit of 253 keeps both blocks above the spawn, at y + 1 and y + 2, inside the
        // 0..255 height range.
        if (manorID == null || y < 0 || y > 253 || !ManorPermission.isPositionInsideManor(x, z, manorID.intValue()))
            return false;
        if (!isPassable(world, x, y + 1, z) || !isPassable(world, x, y + 2, z))
            return false;
        SPAWNS.put(owner, new SpawnPoint(manorID.intValue(), x, y, z));
        markWorldDataDirty(world);
        return true;
    }

    public static void removeSpawnAt(World world, int x, int y, int z) {
        if (world == null || world.field_72995_K || MMM.getDimensionID(world) != M3Config.WorldManorID)
            return;
        String removedOwner = null;
        // Matches on coordinates alone and stops at the first match.
        for (Map.Entry<String, SpawnPoint> entry : SPAWNS.entrySet()) {
            SpawnPoint point = entry.getValue();
            if (point != null && point.x == x && point.y == y && point.z == z) {
                removedOwner = entry.getKey();
                break;
            }
        }
        if (removedOwner != null) {
            SPAWNS.remove(removedOwner);
            ManorCore.removePublicManor(removedOwner);
            markWorldDataDirty(world);
        }
    }

    public static void removeSpawn(String owner) {
        if (owner != null) SPAWNS.remove(owner);
    }

    /**
     * The returned position is one block above the spawn block, where the visitor stands.
     */
    public static Pos getSafeSpawn(WorldServer world, String owner, int manorID) {
        SpawnPoint point = owner == null ? null : SPAWNS.get(owner);
        if (!isValid(world, owner, manorID, point)) {
            point = migrateLegacySpawn(world, owner, manorID);
        }
        if (!isValid(world, owner, manorID, point))
            return null;
        return new Pos(point.x, point.y + 1, point.z);
    }

    private static SpawnPoint migrateLegacySpawn(WorldServer world, String owner, int manorID) {
        if (world == null || owner == null || manorID < 0)
            return null;
        String oldOwner = null;
        SpawnPoint migrated = null;
        // HashMap order decides which point is taken when several lie in this manor. The point
        // keeps its coordinates, gets the new manor ID, and is re-keyed under the requested owner.
        for (Map.Entry<String, SpawnPoint> entry : SPAWNS.entrySet()) {
            SpawnPoint point = entry.getValue();
            if (isValidPosition(world, manorID, point)) {
                oldOwner = entry.getKey();
                migrated = new SpawnPoint(manorID, point.x, point.y, point.z);
                break;
            }
        }
        if (migrated == null)
            return null;
        if (oldOwner != null && !owner.equals(oldOwner)) SPAWNS.remove(oldOwner);
        SPAWNS.put(owner, migrated);
        markWorldDataDirty(world);
        return migrated;
    }

    public static void clear() {
        SPAWNS.clear();
    }

    private static boolean isValid(WorldServer world, String owner, int manorID, SpawnPoint point) {
        if (world == null || owner == null || point == null || point.manorID != manorID)
            return false;
        Integer currentID = ManorCore.map.get(owner);
        // The owner must still map to this manor, so a spawn saved before the owner's manor ID
        // changed fails here.
        if (currentID == null || currentID.intValue() != manorID || !ManorPermission.isPositionInsideManor(point.x, point.z, manorID))
            return false;
        return isValidPosition(world, manorID, point);
    }

    private static boolean isValidPosition(WorldServer world, int manorID, SpawnPoint point) {
        if (world == null || point == null || !ManorPermission.isPositionInsideManor(point.x, point.z, manorID))
            return false;
        // The stored block must still be the visitor spawn block, so breaking or replacing it
        // makes the point invalid.
        if (world.func_147439_a(point.x, point.y, point.z) != ManorCore.BlockManorVisitorSpawn)
            return false;
        return isPassable(world, point.x, point.y + 1, point.z) && isPassable(world, point.x, point.y + 2, point.z);
    }

    private static boolean isPassable(World world, int x, int y, int z) {
        Block block = world.func_147439_a(x, y, z);
        // A block counts as passable when it is air or has no collision box.
        return block == null || block == Blocks.field_150350_a || block.func_149668_a(world, x, y, z) == null;
    }

    private static void markWorldDataDirty(World world) {
        // Saved data goes to the overworld's data when that world is loaded, falling back to the
        // given world's data.
        WorldServer storageWorld = DimensionManager.getWorld(0);
        if (storageWorld != null) {
            MMM.getWorldData(storageWorld).func_76185_a();
        } else if (world != null) {
            MMM.getWorldData(world).func_76185_a();
        }
    }

    public static void readFromWorldNBT(NBTTagCompound manorTag) {
        SPAWNS.clear();
        // Tag type 10 is NBT's compound type, so a missing key or a key of any other type leaves
        // the map empty.
        if (manorTag == null || !manorTag.func_150297_b(STORAGE_KEY, 10))
            return;
        NBTTagList list = manorTag.func_74775_l(STORAGE_KEY).func_150295_c(LIST_KEY, 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            String owner = tag.func_74779_i("owner");
            Integer currentID = ManorCore.map.get(owner);
            int manorID = tag.func_74762_e("manorID");
            int x = tag.func_74762_e("x");
            int y = tag.func_74762_e("y");
            int z = tag.func_74762_e("z");
            // Loading checks only ownership, height and bounds; whether the spawn block still
            // exists is checked later by getSafeSpawn.
            if (owner.length() <= 0 || currentID == null || currentID.intValue() != manorID || y < 0 || y >= 256
                    || !ManorPermission.isPositionInsideManor(x, z, manorID))
                continue;
            SPAWNS.put(owner, new SpawnPoint(manorID, x, y, z));
        }
    }

    public static void writeToWorldNBT(NBTTagCompound manorTag) {
        NBTTagCompound storage = new NBTTagCompound();
        NBTTagList list = new NBTTagList();
        for (Map.Entry<String, SpawnPoint> entry : SPAWNS.entrySet()) {
            Integer currentID = ManorCore.map.get(entry.getKey());
            SpawnPoint point = entry.getValue();
            // Entries whose owner lost or changed their manor are left out, so they disappear from
            // the next save.
            if (currentID == null || point == null || currentID.intValue() != point.manorID)
                continue;
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("owner", entry.getKey());
            tag.func_74768_a("manorID", point.manorID);
            tag.func_74768_a("x", point.x);
            tag.func_74768_a("y", point.y);
            tag.func_74768_a("z", point.z);
            list.func_74742_a(tag);
        }
        storage.func_74782_a(LIST_KEY, list);
        manorTag.func_74782_a(STORAGE_KEY, storage);
    }

    private static final class SpawnPoint {
        private final int manorID;
        private final int x;
        private final int y;
        private final int z;

        private SpawnPoint(int manorID, int x, int y, int z) {
            this.manorID = manorID;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
