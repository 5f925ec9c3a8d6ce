// Stand-in for Minecraft 1.7.10 / Forge: an active potion effect that runs out tick by tick.
package net.minecraft.potion;

import net.minecraft.entity.EntityLivingBase;

public class PotionEffect {
    private final int id, amplifier;
    private int duration;

    public PotionEffect(int id, int duration, int amplifier) {
        this.id = id;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int func_76456_a() {
        return id;
    }

    public int func_76459_b() {
        return duration;
    }


    /** One tick; false once the effect has run out. */
    public boolean func_76455_a(EntityLivingBase entity) {
        return --duration > 0;
    }
}
