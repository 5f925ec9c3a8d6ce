/*
 * Acts as both the packet and its handler. toBytes and fromBytes carry the action as a byte and
 * the entity id as an int. On the server, onMessage finds the entity in the sender's world and
 * passes it to AirshipNetwork.handle.
 */
package project.studio.manametalmod.airship;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;

/** An airship request (AirshipNetwork.AUTO_DOCK, DISASSEMBLE, INSPECT) for the airship with this entity id. */
public class MessageAirship implements IMessage, IMessageHandler<MessageAirship, IMessage> {
    private int action, entityID;

    /**
     * The network layer uses this empty constructor to create a message before fromBytes fills it.
     */
    public MessageAirship() {
    }

    public MessageAirship(int action, int entityID) {
        this.action = action;
        this.entityID = entityID;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Fields are read in the order toBytes writes them; the byte is sign-extended, so codes
        // above 127 come back negative.
        action = buf.readByte();
        entityID = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeByte(action);
        buf.writeInt(entityID);
    }

    @Override
    public IMessage onMessage(MessageAirship message, MessageContext ctx) {
        EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
        Entity entity = player.field_70170_p.func_73045_a(message.entityID);
        // An id that is not in the sender's world, that is not an airship, or that belongs to a
        // dead airship is dropped without a reply.
        if (entity instanceof EntityAirship && !entity.field_70128_L) {
            AirshipNetwork.handle(player, (EntityAirship) entity, message.action);
        }
        // Null means no reply packet is sent.
        return null;
    }
}
