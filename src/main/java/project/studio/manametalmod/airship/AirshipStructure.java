package project.studio.manametalmod.airship;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** The blocks an airship carries: one tag per block with its offset from the core, id, meta and tile entity data. */
public class AirshipStructure {
    private NBTTagList blocks = new NBTTagList();

    public int getBlockCount() {
        return blocks.func_74745_c();
    }

    public void addBlock(int dx, int dy, int dz, Block block, int meta, TileEntity tile) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74783_a("Pos", new int[] { dx, dy, dz });
        tag.func_74768_a("Block", Block.func_149682_b(block));
        tag.func_74768_a("Meta", meta);
        if (tile != null) {
            NBTTagCompound data = new NBTTagCompound();
            tile.func_145841_b(data);
            tag.func_74782_a("Tile", data);
        }
        blocks.func_74742_a(tag);
    }

    /** Sets every block back with the core at x, y, z; tile entities get their saved data at the new place. */
    public void place(World world, int x, int y, int z) {
        for (int i = 0; i < blocks.func_74745_c(); i++) {
            NBTTagCompound tag = blocks.func_150305_b(i);
            int[] pos = tag.func_74759_k("Pos");
            int bx = x + pos[0], by = y + pos[1], bz = z + pos[2];
            world.func_147465_d(bx, by, bz, Block.func_149729_e(tag.func_74762_e("Block")), tag.func_74762_e("Meta"), 3);
            TileEntity tile = world.func_147438_o(bx, by, bz);
            if (tile != null && tag.func_74764_b("Tile")) {
                NBTTagCompound data = (NBTTagCompound) tag.func_74775_l("Tile").func_74737_b();
                data.func_74768_a("x", bx);
                data.func_74768_a("y", by);
                data.func_74768_a("z", bz);
                tile.func_145839_a(data);
            }
        }
    }

    public NBTTagList writeToNBT() {
        return blocks;
    }

    public void readFromNBT(NBTTagList list) {
        blocks = list;
    }
}
