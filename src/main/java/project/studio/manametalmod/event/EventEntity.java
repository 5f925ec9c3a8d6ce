/*
 * Attaches a fresh ManaMetalModRoot to every player as the entity is constructed, under the same
 * NAME the data saves with. Cancels the fall event of any living entity that has the
 * fall-protection potion effect.
 */
package project.studio.manametalmod.event;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

import project.studio.manametalmod.entity.nbt.ManaMetalModRoot;
import project.studio.manametalmod.potion.PotionM3;

public class EventEntity {

    @SubscribeEvent
    public void onEntityConstructing(EntityEvent.EntityConstructing event) {
        if (event.entity instanceof EntityPlayer) {
            event.entity.registerExtendedProperties(ManaMetalModRoot.NAME, new ManaMetalModRoot((EntityPlayer) event.entity));
        }
    }

    @SubscribeEvent
    public void onLivingFall(LivingFallEvent event) {
        if (event.entityLiving.func_70644_a(PotionM3.potionFallProtection)) event.setCanceled(true);
    }
}
