// Stand-in for Minecraft 1.7.10 / Forge: a connection's packet handler.
package net.minecraft.network;

public interface INetHandler {
}
