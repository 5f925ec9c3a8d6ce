/*
 * Finishes a guild lookup for one player by sending them manor state. complete looks the player up
 * by name again and continues only if that is still the same entity the callback was made for.
 * With guild data it sends message type 6 carrying an NBT tag of personal, dimension and guild
 * fields. Without guild data it sends the same 1 or 0 message the core block sends, showing a
 * translated error first if one arrived with no context.
 */
package project.studio.manametalmod.manor;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.config.M3Config;
import project.studio.manametalmod.network.MessageManorClient;
import project.studio.manametalmod.network.PacketHandlerMana;

class BlockManorCoreCallback implements GuildManorService.ContextCallback
{
    final String playerName;
    final EntityPlayerMP serverPlayer;
    final BlockManorCore owner;

    BlockManorCoreCallback(BlockManorCore owner, String playerName,
            EntityPlayerMP serverPlayer)
    {
        this.owner = owner;
        this.playerName = playerName;
        this.serverPlayer = serverPlayer;
    }

    @Override
    public void complete(GuildManorService.GuildContext context, String error)
    {
        EntityPlayerMP target = MinecraftServer.func_71276_C().func_71203_ab()
                .func_152612_a(this.playerName);
        // An offline player, or a different entity now under the same name, drops the result, so a
        // lookup begun for an earlier entity never reaches a newer one.
        if (target == null || target != this.serverPlayer)
            return;
        boolean personal = ManorCore.map.containsKey(this.playerName);

        // An error with no context is shown and then still followed by the 1 or 0 message at the
        // end.
        if (context == null && error != null)
            GuildManorService.sendApiError(target, error);

        if (context != null && context.guild != null)
        {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74757_a("personalExists", personal);
            tag.func_74757_a("inManor", MMM.getDimensionID(target.field_70170_p) == M3Config.WorldManorID);
            tag.func_74768_a("guildID", context.guild.id);
            tag.func_74778_a("guildName", context.guild.name);
            tag.func_74768_a("guildPerm", context.player.perm);
            // guildExists checks ManorCore.map under the guild's owner key rather than a player
            // name.
            tag.func_74757_a("guildExists", ManorCore.map.containsKey(
                    ManorCore.getGuildOwnerKey(context.guild.id)));
            PacketHandlerMana.INSTANCE.sendTo(new MessageManorClient(6, tag), target);
            // Returning here keeps the fallback 1 or 0 message from being sent as well.
            return;
        }

        boolean inManor = MMM.getDimensionID(target.field_70170_p) == M3Config.WorldManorID;
        PacketHandlerMana.INSTANCE.sendTo(new MessageManorClient(personal || inManor ? 1 : 0), target);
    }
}
