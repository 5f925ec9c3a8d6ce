// Stand-in for Minecraft 1.7.10 / Forge: block materials.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material(false), field_151577_b = new Material(true),
            field_151578_c = new Material(true), field_151575_d = new Material(true), field_151576_e = new Material(true),
            field_151573_f = new Material(true), field_151584_j = new Material(true), field_151585_k = new Material(false),
            field_151595_p = new Material(true);
    private final boolean solid;

    /**
     * Minecraft's constructor takes a map colour, and subclasses decide solidity.
     */
    public Material(boolean solid) {
        this.solid = solid;
    }

    public boolean func_76220_a() {
        return solid;
    }
}
