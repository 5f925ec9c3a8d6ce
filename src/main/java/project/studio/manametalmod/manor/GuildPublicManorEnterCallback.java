/*
 * Finishes entry into a published manor once the player's guild context arrives; the player must
 * still be the same online object. A member whose context puts both player and guild at guildID is
 * teleported with the guild's manor permissions. Anyone else, including when the lookup returned
 * no context, is teleported as a public visitor with the entry's stored permissions.
 */
package project.studio.manametalmod.manor;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import project.studio.manametalmod.MMM;

class GuildPublicManorEnterCallback implements GuildManorService.ContextCallback {

    final String playerName;
    final EntityPlayerMP player;
    final int guildID;
    final String owner;
    final ManorCore.PublicManorEntry entry;
    final MessageManor handler;

    GuildPublicManorEnterCallback(MessageManor handler, String playerName, EntityPlayerMP player, int guildID,
            String owner, ManorCore.PublicManorEntry entry) {
        this.handler = handler;
        this.playerName = playerName;
        this.player = player;
        this.guildID = guildID;
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void complete(GuildManorService.GuildContext context, String error) {
        // The lookup by name, together with the identity check below, drops a result meant for a
        // player who has since left or reconnected.
        EntityPlayerMP p = MinecraftServer.func_71276_C().func_71203_ab()
                .func_152612_a(playerName);
        if (p == null || p != player)
            return;
        // Members of that guild enter with guild permissions under SOURCE_GUILD, and a failure
        // there is silent. Everyone else is tried as a public visitor under SOURCE_PUBLIC.
        if (context != null && context.guild != null && context.player.guild == guildID
                && context.guild.id == guildID) {
            handler.teleportPlayerToManor(p, owner, context.getManorPermissions(), ManorPermission.SOURCE_GUILD);
        } else if (!handler.teleportPlayerToManor(p, owner, entry.permissions, ManorPermission.SOURCE_PUBLIC)) {
            MMM.addMessage(p, "MMM.info.Manor.CannotEnterPublic");
        }
    }
}
