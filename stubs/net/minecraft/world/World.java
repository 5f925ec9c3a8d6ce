// Stand-in for Minecraft 1.7.10 / Forge: a world: blocks with metadata, tile entities and entities (no chunks, no terrain).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.storage.MapStorage;

public class World implements IBlockAccess {
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    public final Random field_73012_v = new Random();
    public MapStorage field_72988_C;
    private final Map<Long, Block> blocks = new HashMap<Long, Block>();
    private final Map<Long, Integer> metas = new HashMap<Long, Integer>();
    private final Map<Long, TileEntity> tiles = new HashMap<Long, TileEntity>();
    /**
     * The spawn is fixed at 0, 64, 0 with no setter; vanilla reads it from the world info.
     */
    private ChunkCoordinates spawn = new ChunkCoordinates(0, 64, 0);

    public World(WorldProvider provider, boolean remote) {
        field_73011_w = provider;
        field_72995_K = remote;
        provider.func_76558_a(this);
    }

    private static long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    public Block func_147439_a(int x, int y, int z) {
        Block block = blocks.get(key(x, y, z));
        return block == null ? Blocks.field_150350_a : block;
    }

    public int func_72805_g(int x, int y, int z) {
        Integer meta = metas.get(key(x, y, z));
        return meta == null ? 0 : meta;
    }

    public boolean func_147437_c(int x, int y, int z) {
        return func_147439_a(x, y, z) == Blocks.field_150350_a;
    }

    /** Replacing a block calls the old one's breakBlock; a tile entity provider gets its tile entity. */
    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
        if (y < 0 || y >= 256) return false;
        Block old = func_147439_a(x, y, z);
        int oldMeta = func_72805_g(x, y, z);
        long k = key(x, y, z);
        if (block == Blocks.field_150350_a) {
            blocks.remove(k);
            metas.remove(k);
        } else {
            blocks.put(k, block);
            metas.put(k, meta);
        }
        // The flags argument is ignored, so no neighbour notifications or client updates follow,
        // unlike vanilla, whose flags 1 and 2 trigger them.
        if (old != block) {
            old.func_149749_a(this, x, y, z, old, oldMeta);
            if (block instanceof ITileEntityProvider) func_147455_a(x, y, z, ((ITileEntityProvider) block).func_149915_a(this, meta));
            block.func_149726_b(this, x, y, z);
        }
        return true;
    }

    public boolean func_147449_b(int x, int y, int z, Block block) {
        return func_147465_d(x, y, z, block, 0, 3);
    }

    public boolean func_147468_f(int x, int y, int z) {
        return func_147449_b(x, y, z, Blocks.field_150350_a);
    }

    public boolean func_72921_c(int x, int y, int z, int meta, int flags) {
        if (func_147437_c(x, y, z)) return false;
        metas.put(key(x, y, z), meta);
        return true;
    }

    public TileEntity func_147438_o(int x, int y, int z) {
        return tiles.get(key(x, y, z));
    }

    public void func_147455_a(int x, int y, int z, TileEntity tile) {
        if (tile == null) return;
        tile.func_145834_a(this);
        tile.field_145851_c = x;
        tile.field_145848_d = y;
        tile.field_145849_e = z;
        tile.func_145829_t();
        tiles.put(key(x, y, z), tile);
    }

    public void func_147475_p(int x, int y, int z) {
        TileEntity tile = tiles.remove(key(x, y, z));
        if (tile != null) tile.func_145843_s();
    }

    public boolean func_72838_d(Entity entity) {
        // Always succeeds; vanilla also posts Forge's EntityJoinWorldEvent, which can cancel the
        // spawn.
        entity.field_70170_p = this;
        entity.field_71093_bK = field_73011_w.field_76574_g;
        entity.field_70128_L = false;
        field_72996_f.add(entity);
        return true;
    }

    public void func_72900_e(Entity entity) {
        field_72996_f.remove(entity);
    }

    public Entity func_73045_a(int id) {
        for (Entity entity : field_72996_f) {
            if (entity.func_145782_y() == id) return entity;
        }
        return null;
    }

    /** One tick of every entity; dead ones are removed. */
    public void func_72939_s() {
        // Only entities tick here; vanilla's update also ticks the loaded tile entities.
        for (Entity entity : new ArrayList<Entity>(field_72996_f)) {
            if (!entity.field_70128_L) entity.func_70071_h_();
        }
        for (int i = field_72996_f.size() - 1; i >= 0; i--) {
            if (field_72996_f.get(i).field_70128_L) field_72996_f.remove(i);
        }
    }

    public ChunkCoordinates func_72861_E() {
        return new ChunkCoordinates(spawn.field_71574_a, spawn.field_71572_b, spawn.field_71573_c);
    }


    public WorldSavedData func_72943_a(Class<? extends WorldSavedData> type, String name) {
        return field_72988_C.func_75742_a(type, name);
    }

    public void func_72823_a(String name, WorldSavedData data) {
        field_72988_C.func_75745_a(name, data);
    }
}
