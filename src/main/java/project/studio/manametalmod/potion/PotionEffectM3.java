/*
 * Applies a potion to an entity for a time in seconds, converted to ticks at 20 per second: 3
 * seconds gives 60.
 */
package project.studio.manametalmod.potion;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

public class PotionEffectM3 {
    public static void addPotion(EntityLivingBase entity, Potion potion, int seconds, int amplifier) {
        entity.func_70690_d(new PotionEffect(potion.field_76415_H, seconds * 20, amplifier));
    }
}
