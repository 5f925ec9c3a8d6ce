// Stand-in for Minecraft 1.7.10 / Forge: a living entity: health, potion effects and falling.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;

public abstract class EntityLivingBase extends Entity {
    private float health = 20.0F;
    private final Map<Integer, PotionEffect> activePotions = new HashMap<Integer, PotionEffect>();

    public EntityLivingBase(World world) {
        super(world);
    }

    protected void func_70088_a() {
    }

    public float func_110143_aJ() {
        return health;
    }


    public void func_70690_d(PotionEffect effect) {
        PotionEffect old = activePotions.get(effect.func_76456_a());
        // Minecraft combines with an existing effect; here only a longer duration replaces it.
        if (old == null || old.func_76459_b() < effect.func_76459_b()) activePotions.put(effect.func_76456_a(), effect);
    }

    public boolean func_82165_m(int id) {
        return activePotions.containsKey(id);
    }

    public boolean func_70644_a(Potion potion) {
        return func_82165_m(potion.field_76415_H);
    }


    public void func_70071_h_() {
        super.func_70071_h_();
        for (Iterator<PotionEffect> it = activePotions.values().iterator(); it.hasNext();) {
            if (!it.next().func_76455_a(this)) it.remove();
        }
    }

    public void func_70634_a(double x, double y, double z) {
        func_70012_b(x, y, z, field_70177_z, field_70125_A);
    }

    public void func_70069_a(float distance) {
        LivingFallEvent event = new LivingFallEvent(this, distance);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        int damage = (int) Math.ceil(event.distance - 3.0F);
        if (damage > 0) func_70097_a(DamageSource.field_76379_h, damage);
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        // Minecraft applies hurt cooldown, armour and potions and keeps health at zero or above;
        // here the full amount is subtracted.
        health -= amount;
        return true;
    }

    protected void func_70037_a(NBTTagCompound tag) {
        health = tag.func_74760_g("Health");
    }

    protected void func_70014_b(NBTTagCompound tag) {
        tag.func_74776_a("Health", health);
    }
}
