// Stand-in for Minecraft 1.7.10 / Forge: the server side of a player's connection.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer implements INetHandler {
    public EntityPlayerMP field_147369_b;
}
