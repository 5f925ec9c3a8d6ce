package project.studio.manametalmod.potion;

import net.minecraft.potion.Potion;

public class PotionM3 extends Potion {
    /** While active, landing does no damage (EventEntity cancels the fall). */
    public static final Potion potionFallProtection = new PotionM3(30, false, 0xE0E0FF).func_76390_b("potion.FallProtection");

    protected PotionM3(int id, boolean bad, int color) {
        super(id, bad, color);
    }
}
