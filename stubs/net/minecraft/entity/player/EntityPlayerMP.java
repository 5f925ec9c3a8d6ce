// Stand-in for Minecraft 1.7.10 / Forge: a server player; messages sent to it are kept in 'sentMessages' for a run to read.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer field_71133_b;
    public final NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer();
    public final List<IMessage> sentMessages = new ArrayList<IMessage>();

    public EntityPlayerMP(MinecraftServer server, WorldServer world, String name) {
        super(world, name);
        field_71133_b = server;
        field_71135_a.field_147369_b = this;
    }
}
