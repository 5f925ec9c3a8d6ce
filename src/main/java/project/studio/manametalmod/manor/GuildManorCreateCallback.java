/*
 * Handles the guild context that comes back for a guild manor creation request. The player is
 * looked up again by name, and the result is dropped unless that same player object is still
 * online. When no context arrives, a service error is reported. The player must lead the guild
 * whose id is in the message. The manor is then built through MessageManor.createManorForOwner
 * under the guild's owner key.
 */
package project.studio.manametalmod.manor;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.entity.nbt.ManaMetalModRoot;

class GuildManorCreateCallback implements GuildManorService.ContextCallback {

    final String playerName;
    final EntityPlayerMP player;
    final MessageManor message;
    final MessageManor handler;

    GuildManorCreateCallback(MessageManor handler, String playerName, EntityPlayerMP player, MessageManor message) {
        this.handler = handler;
        this.playerName = playerName;
        this.player = player;
        this.message = message;
    }

    @Override
    public void complete(GuildManorService.GuildContext context, String error) {
        EntityPlayerMP p = MinecraftServer.func_71276_C().func_71203_ab()
                .func_152612_a(playerName);
        if (p == null || p != player)
            return;
        if (context == null && error != null) {
            GuildManorService.sendApiError(p, error);
            return;
        }
        if (context == null || !context.isLeader() || context.guild.id != message.guildID) {
            MMM.addMessage(p, "MMM.info.Manor.GuildLeaderRequired");
            return;
        }
        // If the player has no mod data, no manor is created and no message is sent.
        ManaMetalModRoot currentRoot = MMM.getEntityNBT(p);
        if (currentRoot != null) {
            handler.createManorForOwner(message, p, currentRoot, ManorCore.getGuildOwnerKey(context.guild.id), context);
        }
    }
}
