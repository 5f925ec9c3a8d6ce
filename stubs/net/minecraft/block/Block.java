// Stand-in for Minecraft 1.7.10 / Forge: blocks and their id registry.
package net.minecraft.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block {
    private static final Map<Integer, Block> byId = new HashMap<Integer, Block>();
    private static final Map<Block, Integer> ids = new HashMap<Block, Integer>();
    public static final SoundType field_149769_e = new SoundType("stone"), field_149777_j = new SoundType("metal");

    protected final Material field_149764_J;
    protected IIcon field_149761_L;
    protected double field_149759_B, field_149760_C, field_149754_D, field_149755_E = 1, field_149756_F = 1, field_149757_G = 1;
    protected String field_149768_d;
    public String unlocalizedName = "", harvestTool;
    public CreativeTabs tab;
    public float hardness, resistance, lightValue;
    public int harvestLevel;
    public SoundType field_149762_H = field_149769_e;

    protected Block(Material material) {
        field_149764_J = material;
    }

    /** Gives the block the next free id from 'from' up (FML's registry does this for mods). */
    public static void register(int from, Block block) {
        while (byId.containsKey(from)) from++;
        byId.put(from, block);
        ids.put(block, from);
    }

    public static int func_149682_b(Block block) {
        Integer id = ids.get(block);
        return id == null ? 0 : id;
    }

    public static Block func_149729_e(int id) {
        return byId.get(id);
    }

    public Block func_149663_c(String name) {
        unlocalizedName = name;
        return this;
    }

    public String func_149739_a() {
        return "tile." + unlocalizedName;
    }

    public Block func_149658_d(String name) {
        field_149768_d = name;
        return this;
    }


    public Block func_149647_a(CreativeTabs tab) {
        this.tab = tab;
        return this;
    }

    public Block func_149711_c(float value) {
        // Minecraft also raises resistance to at least five times the hardness; this stub leaves
        // it.
        hardness = value;
        return this;
    }

    public Block func_149752_b(float value) {
        resistance = value * 3.0F;
        return this;
    }

    public Block func_149715_a(float value) {
        // Stored as given; Minecraft keeps (int)(15 * value), so 0.5 gives 7.
        lightValue = value;
        return this;
    }

    public Block func_149672_a(SoundType sound) {
        field_149762_H = sound;
        return this;
    }

    public void setHarvestLevel(String tool, int level) {
        // Forge keeps tool and level for each of the 16 metadata values; here one pair serves all.
        harvestTool = tool;
        harvestLevel = level;
    }

    public float func_149712_f(World world, int x, int y, int z) {
        return hardness;
    }


    public final void func_149676_a(float x1, float y1, float z1, float x2, float y2, float z2) {
        field_149759_B = x1; field_149760_C = y1; field_149754_D = z1;
        field_149755_E = x2; field_149756_F = y2; field_149757_G = z2;
    }

    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // Minecraft's Block gives the box whatever the material; here a non-solid material gives
        // null.
        if (!field_149764_J.func_76220_a()) return null;
        return AxisAlignedBB.func_72330_a(x + field_149759_B, y + field_149760_C, z + field_149754_D, x + field_149755_E, y + field_149756_F, z + field_149757_G);
    }

    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
    }

    public void func_149651_a(IIconRegister register) {
        field_149761_L = register.func_94245_a(field_149768_d);
    }

    public int func_149645_b() {
        return 0;
    }

    public boolean func_149662_c() {
        return true;
    }

    public boolean func_149686_d() {
        return true;
    }

    public void func_149726_b(World world, int x, int y, int z) {
    }

    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
    }

    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
    }

    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        return false;
    }

    public void func_149734_b(World world, int x, int y, int z, Random random) {
    }

    public static class SoundType {
        public final String field_150501_a;

        public SoundType(String name) {
            field_150501_a = name;
        }
    }
}
