// Stand-in for Minecraft 1.7.10 / Forge: the vanilla blocks the mod uses, under their vanilla ids.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public class Blocks {
    public static final Block field_150350_a = make(0, "air", Material.field_151579_a);
    public static final Block field_150348_b = make(1, "stone", Material.field_151576_e);
    public static final Block field_150349_c = make(2, "grass", Material.field_151577_b);
    public static final Block field_150346_d = make(3, "dirt", Material.field_151578_c);
    public static final Block field_150347_e = make(4, "cobblestone", Material.field_151576_e);
    public static final Block field_150344_f = make(5, "wood", Material.field_151575_d);
    public static final Block field_150354_m = make(12, "sand", Material.field_151595_p);
    public static final Block field_150351_n = make(13, "gravel", Material.field_151595_p);
    public static final Block field_150364_r = make(17, "log", Material.field_151575_d);
    public static final Block field_150362_t = make(18, "leaves", Material.field_151584_j);
    public static final Block field_150329_H = make(31, "tallgrass", Material.field_151585_k);
    public static final Block field_150327_N = make(37, "flower1", Material.field_151585_k);
    public static final Block field_150328_O = make(38, "flower2", Material.field_151585_k);

    private static Block make(int id, String name, Material material) {
        // Each block here is a bare Block subclass with no overrides, so vanilla behaviour such as
        // falling sand and gravel or decaying leaves does not happen.
        Block block = new Block(material) {
        }.func_149663_c(name);
        Block.register(id, block);
        return block;
    }
}
