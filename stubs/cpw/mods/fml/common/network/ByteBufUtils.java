// Stand-in for Minecraft 1.7.10 / Forge: ByteBuf string and NBT helpers.
package cpw.mods.fml.common.network;

import io.netty.buffer.*;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.nbt.*;

public class ByteBufUtils {
    public static String readUTF8String(ByteBuf b) {
        int n = 0;
        for (int s = 0, k = -1; k < 0; s += 7) n |= ((k = b.readByte()) & 127) << s;
        return b.readCharSequence(n, StandardCharsets.UTF_8).toString();
    }

    public static void writeUTF8String(ByteBuf b, String s) {
        byte[] a = s.getBytes(StandardCharsets.UTF_8);
        int n = a.length;
        for (; n > 127; n >>= 7) b.writeByte(n & 127 | 128);
        b.writeByte(n);
        b.writeBytes(a);
    }

    public static NBTTagCompound readTag(ByteBuf b) {
        short n = b.readShort();
        try {
            return n < 0 ? null : CompressedStreamTools.func_74794_a(new ByteBufInputStream(b, n));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Forge writes the tag gzip-compressed; here it is written uncompressed with its byte length
     * in front.
     */
    public static void writeTag(ByteBuf b, NBTTagCompound t) {
        int i = b.writerIndex();
        b.writeShort(-1);
        if (t == null) return;
        try {
            CompressedStreamTools.func_74800_a(t, new ByteBufOutputStream(b));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        b.setShort(i, b.writerIndex() - i - 2);
    }
}
