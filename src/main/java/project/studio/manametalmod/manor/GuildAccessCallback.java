/*
 * Applies the result of a guild context lookup to one player's cached manor access. It acts only
 * if the same player object is still online. It leaves alone any newer access entry from another
 * source, owner or manor. It rewrites guild-sourced access with the context's permission mask
 * while the player is inside the manor and the context matches the manor's guild, and otherwise
 * clears the access.
 */
package project.studio.manametalmod.manor;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

final class GuildAccessCallback implements GuildManorService.ContextCallback {
  final String playerName;
  final EntityPlayer player;
  final String owner;
  final int manorID;
  
  GuildAccessCallback(final String playerName, final EntityPlayer player, final String owner, final int manorID) {
    this.playerName = playerName;
    this.player = player;
    this.owner = owner;
    this.manorID = manorID;
  }
  
  @Override
  public void complete(GuildManorService.GuildContext context, String error) {
    // The player is looked up by name and then compared by identity, so a player who logged out
    // and back in since the lookup started is a new object and the result is dropped.
    EntityPlayerMP online = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(this.playerName);
    if (online == null || online != this.player) {
      return;
    }
    ManorPermission.AccessData current = ManorPermission.getActiveAccess(online);
    int guildID = ManorCore.getGuildID(this.owner);
    // A newer access from another source, owner or manor is not this lookup's and stays.
    if (current != null && (current.source != ManorPermission.SOURCE_GUILD || !this.owner.equals(current.owner) || current.manorID != this.manorID)) {
      return;
    }
    if (current != null && current.source == ManorPermission.SOURCE_GUILD && this.owner.equals(current.owner) && current.manorID == this.manorID && ManorPermission.isPlayerInsideManor(online, this.manorID) && ManorPermission.isMatchingGuildContext(context, guildID)) {
      ManorPermission.setActiveAccess(online, this.owner, this.manorID, context.getManorPermissions(), ManorPermission.SOURCE_GUILD);
      return;
    } 
    // Reached when there is no current entry, the player has left the manor bounds, or the context
    // does not match the guild; the error argument is never read.
    ManorPermission.clearActiveAccess(online);
  }
}
