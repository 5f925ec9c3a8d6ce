/*
 * Sends one section of a player's mod data from server to client as NBT. part picks the section,
 * and onMessage hands the tag to the matching reader on the client's own player, so that player
 * must exist when the message arrives.
 */
package project.studio.manametalmod.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.entity.nbt.ManaMetalModRoot;

/** One part of the player's data (0 carrer, 1 mana), synced to the client player. */
public class MessagePlayerData implements IMessage, IMessageHandler<MessagePlayerData, IMessage> {
    private int part;
    private NBTTagCompound tag;

    public MessagePlayerData() {
    }

    public MessagePlayerData(int part, NBTTagCompound tag) {
        this.part = part;
        this.tag = tag;
    }

    @Override
    public IMessage onMessage(MessagePlayerData message, MessageContext ctx) {
        ManaMetalModRoot root = MMM.getEntityNBT(Minecraft.func_71410_x().field_71439_g);
        // Any part other than 0 or 1 is read off the wire and then ignored.
        if (message.part == 0) root.carrer.read(message.tag);
        if (message.part == 1) root.mana.read(message.tag);
        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads in the order toBytes writes: the part int, then the tag.
        part = buf.readInt();
        tag = ByteBufUtils.readTag(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(part);
        ByteBufUtils.writeTag(buf, tag);
    }
}
