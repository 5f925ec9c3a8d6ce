// Stand-in for Minecraft 1.7.10 / Forge: damage sources.
package net.minecraft.util;

public class DamageSource {
    public static final DamageSource field_76379_h = new DamageSource("fall");
    public final String field_76373_n;

    public DamageSource(String type) {
        field_76373_n = type;
    }
}
