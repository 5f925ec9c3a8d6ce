// Stand-in for Minecraft 1.7.10 / Forge: in-process channel, each send round-trips through a ByteBuf.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;
import io.netty.buffer.*;
import java.lang.reflect.Constructor;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public class SimpleNetworkWrapper {
    private final Map<String, IMessageHandler> hs = new HashMap<>();

    /**
     * The channel name is ignored; Forge opens a network channel under it.
     */
    public SimpleNetworkWrapper(String channelName) {}

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler,
            Class<REQ> message, int discriminator, Side side) {
        // The discriminator is unused here, while Forge writes it ahead of each packet to pick the
        // message class.
        hs.put(side + message.getName(), make(handler));
    }

    private static <T> T make(Class<T> c) {
        try {
            Constructor<T> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static IMessage copy(IMessage m) {
        ByteBuf b = Unpooled.buffer();
        m.toBytes(b);
        IMessage c = make(m.getClass());
        c.fromBytes(b);
        return c;
    }

    public void sendToServer(IMessage m) {
        IMessageHandler h = hs.get(Side.SERVER + m.getClass().getName());
        if (h == null) return;
        EntityPlayerMP p = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(Minecraft.func_71410_x().field_71439_g.func_70005_c_());
        IMessage r = h.onMessage(copy(m), new MessageContext(p.field_71135_a, Side.SERVER));
        if (r != null) sendTo(r, p);
    }

    public void sendTo(IMessage m, EntityPlayerMP p) {
        p.sentMessages.add(m);
        IMessageHandler h = hs.get(Side.CLIENT + m.getClass().getName());
        IMessage r = h == null ? null : h.onMessage(copy(m), new MessageContext(new NetHandlerPlayClient(), Side.CLIENT));
        if (r != null) sendToServer(r);
    }

    public void sendToAll(IMessage m) {
        for (EntityPlayerMP p : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) sendTo(m, p);
    }
}
