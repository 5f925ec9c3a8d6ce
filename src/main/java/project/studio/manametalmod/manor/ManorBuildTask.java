package project.studio.manametalmod.manor;

import java.util.Random;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

import project.studio.manametalmod.config.M3Config;

/**
 * Builds one manor island in the manor world, one slice (a row along Z) per server tick; the last
 * call plants trees and plants, sets the manor core on the centre and then waits for the player.
 */
public class ManorBuildTask {
    public final String playerName, ownerKey;
    public final int id;
    public final ManorIslandsType type;
    public ManorCore.ManorBlock grass, dirt, stone;
    public ManorCore.ManorPlantType plant_type;
    public int tree_type, height;
    public boolean waitPlayerEnter;

    private WorldServer world;
    private int centerX, centerZ, slice;

    public ManorBuildTask(EntityPlayerMP player, int id, ManorIslandsType type, String owner) {
        this.playerName = player.func_70005_c_();
        this.id = id;
        this.type = type;
        this.ownerKey = owner;
    }

    /** False when the manor world cannot be loaded. */
    public boolean init() {
        world = MinecraftServer.func_71276_C().func_71218_a(M3Config.WorldManorID);
        HomePos home = getHomePos(id);
        centerX = home.blockX + 128;
        centerZ = home.blockZ + 128;
        return world != null;
    }

    public void update() {
        int r = type.radius;
        if (slice > 2 * r) {
            decorate();
            waitPlayerEnter = true;
            return;
        }
        int x = slice++ - r;
        for (int z = -r; z <= r; z++) {
            double d = type.round ? Math.sqrt(x * x + z * z) : Math.max(Math.abs(x), Math.abs(z));
            if (d > r) continue;
            // grass on top, three of dirt, then stone: deepest in the middle
            int depth = 4 + (int) ((r - d) * 0.75D);
            for (int y = 0; y < depth; y++) {
                ManorCore.ManorBlock block = y == 0 ? grass : y < 4 ? dirt : stone;
                world.func_147465_d(centerX + x, height - y, centerZ + z, block.block, block.meta, 2);
            }
        }
    }

    private void decorate() {
        Random rand = new Random(id);
        ManorCore.ManorBlock[] tree = ManorCore.list_tree.get(tree_type);
        int r = type.radius - 4;
        for (int n = 0; n < type.radius / 3; n++) {
            int x = centerX + rand.nextInt(2 * r + 1) - r, z = centerZ + rand.nextInt(2 * r + 1) - r;
            // the centre stays free for the manor core
            if (Math.abs(x - centerX) < 4 && Math.abs(z - centerZ) < 4 || world.func_147439_a(x, height, z) != grass.block)
                continue;
            for (int y = 1; y <= 5; y++)
                world.func_147465_d(x, height + y, z, tree[0].block, tree[0].meta, 2);
            for (int y = 3; y <= 6; y++)
                for (int dx = -2; dx <= 2; dx++)
                    for (int dz = -2; dz <= 2; dz++)
                        if (Math.abs(dx) + Math.abs(dz) <= (y < 6 ? 3 : 1) && world.func_147437_c(x + dx, height + y, z + dz))
                            world.func_147465_d(x + dx, height + y, z + dz, tree[1].block, tree[1].meta, 2);
        }
        if (plant_type.block != null)
            for (int n = 0; n < type.radius * 4; n++) {
                int x = centerX + rand.nextInt(2 * r + 1) - r, z = centerZ + rand.nextInt(2 * r + 1) - r;
                if (world.func_147439_a(x, height, z) == grass.block && world.func_147437_c(x, height + 1, z))
                    world.func_147465_d(x, height + 1, z, plant_type.block, plant_type.meta, 2);
            }
        world.func_147465_d(centerX, height + 1, centerZ, ManorCore.blockManorCore, 0, 2);
    }

    /**
     * The corner of manor id: 1024 blocks apart (64 a row along X, rows along Z), so the
     * 150-block bounds around the centres (corner + 128) never meet.
     */
    public static HomePos getHomePos(int id) {
        return new HomePos((id % 64) * 1024, (id / 64) * 1024);
    }

    public static class HomePos {
        public final int blockX, blockZ;

        public HomePos(int blockX, int blockZ) {
            this.blockX = blockX;
            this.blockZ = blockZ;
        }
    }
}
