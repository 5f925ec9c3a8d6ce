// Stand-in for Minecraft 1.7.10 / Forge: potion types.
package net.minecraft.potion;

public class Potion {
    public static final Potion[] field_76425_a = new Potion[32];
    public final int field_76415_H;
    private String name = "";

    /**
     * Ignores the bad and colour arguments, which vanilla stores.
     */
    protected Potion(int id, boolean bad, int color) {
        field_76415_H = id;
        field_76425_a[id] = this;
    }

    public Potion func_76390_b(String name) {
        this.name = name;
        return this;
    }
}
