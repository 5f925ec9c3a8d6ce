/*
 * Carries one manor reply from server to client. The sender fills only the fields its kind of
 * message needs, through one of the constructors, and the rest keep their defaults: page and slot
 * 0, empty owner and image, and a null tag. toBytes and fromBytes move every field in one fixed
 * order, and on arrival onMessage only stores the message in last for client code to read.
 */
package project.studio.manametalmod.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Manor data for the client: 0/1 manor state, 3 a public list page, 4 own photo, 5 one page
 * image, 6-8 guild views.
 */
public class MessageManorClient implements IMessage, IMessageHandler<MessageManorClient, IMessage> {
    /** The last message the client received; no manor screen exists to show it. */
    public static MessageManorClient last;

    public int ID, page, slot;
    public String owner = "";
    public int[] image = new int[0];
    public NBTTagCompound tag;

    public MessageManorClient() {
    }

    public MessageManorClient(int ID) {
        this.ID = ID;
    }

    public MessageManorClient(int ID, NBTTagCompound tag) {
        this.ID = ID;
        this.tag = tag;
    }

    public MessageManorClient(int ID, int page, int slot, String owner, int[] image) {
        this.ID = ID;
        this.page = page;
        this.slot = slot;
        this.owner = owner;
        this.image = image;
    }

    @Override
    public IMessage onMessage(MessageManorClient message, MessageContext ctx) {
        last = message;
        // Returning null sends no answer back to the server.
        return null;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        ID = buf.readInt();
        page = buf.readInt();
        slot = buf.readInt();
        owner = ByteBufUtils.readUTF8String(buf);
        // The length is written before the pixels, so an image of 3 ints takes 4 + 3 × 4 = 16
        // bytes. The reader must follow toBytes field for field, or every later value shifts.
        image = new int[buf.readInt()];
        for (int i = 0; i < image.length; i++) image[i] = buf.readInt();
        tag = ByteBufUtils.readTag(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(ID);
        buf.writeInt(page);
        buf.writeInt(slot);
        ByteBufUtils.writeUTF8String(buf, owner);
        buf.writeInt(image.length);
        for (int pixel : image) buf.writeInt(pixel);
        ByteBufUtils.writeTag(buf, tag);
    }
}
