// Stand-in for Minecraft 1.7.10 / Forge: the client side of the connection.
package net.minecraft.client.network;

import net.minecraft.network.INetHandler;

public class NetHandlerPlayClient implements INetHandler {
}
