// Stand-in for Minecraft 1.7.10 / Forge: NBT binary and GZIP stream I/O.
package net.minecraft.nbt;

import java.io.*;
import java.util.zip.*;

/**
 * Reads and writes a root compound tag, raw or GZIP-wrapped; the GZIP forms close their stream.
 */
public class CompressedStreamTools {
    public static NBTTagCompound func_74794_a(DataInput in) throws IOException {
        if (in.readByte() != 10) throw new IOException("Root tag must be a compound");
        in.readUTF();
        NBTTagCompound c = new NBTTagCompound();
        c.read(in);
        return c;
    }

    public static void func_74800_a(NBTTagCompound c, DataOutput o) throws IOException {
        o.writeByte(10);
        o.writeUTF("");
        c.write(o);
    }

    public static NBTTagCompound func_74796_a(InputStream in) throws IOException {
        try (DataInputStream d = new DataInputStream(new GZIPInputStream(in))) {
            return func_74794_a(d);
        }
    }

    public static void func_74799_a(NBTTagCompound c, OutputStream o) throws IOException {
        try (DataOutputStream d = new DataOutputStream(new GZIPOutputStream(o))) {
            func_74800_a(c, d);
        }
    }
}
