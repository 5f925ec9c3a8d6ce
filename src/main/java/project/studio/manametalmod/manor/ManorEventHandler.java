/*
 * Turns player actions into manor permission checks: each block or entity handler names the
 * ManorPermissionType it needs and passes its event to check, which asks ManorPermission and, when
 * that refuses, cancels the event and sends the player the no-permission message key. Login and
 * logout are handed straight to ManorPermission, which keeps whatever per-player state those two
 * calls maintain.
 */
package project.studio.manametalmod.manor;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;

import project.studio.manametalmod.MMM;

/** Cancels what a player may not do in the manor world; keeps the manor access over relogs. */
public class ManorEventHandler {

    @SubscribeEvent
    public void onBreak(BlockEvent.BreakEvent event) {
        check(event, event.getPlayer(), ManorPermissionType.BREAK_BLOCK);
    }

    @SubscribeEvent
    public void onPlace(BlockEvent.PlaceEvent event) {
        check(event, event.player, ManorPermissionType.PLACE_BLOCK);
    }

    @SubscribeEvent
    public void onInteract(PlayerInteractEvent event) {
        // Only right-clicks on a block are checked; left-clicks and clicks on air go through
        // whatever the player's permissions are.
        if (event.action == PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK)
            check(event, event.entityPlayer, ManorPermissionType.USE_BLOCK);
    }

    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        check(event, event.entityPlayer, ManorPermissionType.ATTACK_ENTITY);
    }

    @SubscribeEvent
    public void onEntityInteract(EntityInteractEvent event) {
        check(event, event.entityPlayer, ManorPermissionType.INTERACT_ENTITY);
    }

    @SubscribeEvent
    public void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        ManorPermission.onPlayerLoggedIn(event.player);
    }

    @SubscribeEvent
    public void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        ManorPermission.onPlayerLoggedOut(event.player);
    }

    /**
     * Cancelling the event is what stops the action, and each refused event sends the player one
     * message.
     */
    private static void check(Event event, EntityPlayer player, ManorPermissionType type) {
        if (!ManorPermission.playerHasManorPermission(player, type)) {
            event.setCanceled(true);
            MMM.addMessage(player, "MMM.info.Manor.NoPermission");
        }
    }
}
