// Stand-in for Minecraft 1.7.10 / Forge: NBT string tag.
package net.minecraft.nbt;

import java.io.*;

/**
 * Holds a string tag, written and read as UTF.
 */
public class NBTTagString extends NBTBase {
    private String s;

    public NBTTagString(String s) { this.s = s; }
    public String func_150285_a_() { return s; }
    public byte func_74732_a() { return 8; }
    public NBTBase func_74737_b() { return new NBTTagString(s); }
    void write(DataOutput o) throws IOException { o.writeUTF(s); }
    void read(DataInput in) throws IOException { s = in.readUTF(); }
    Object[] a() { return new Object[] {s}; }
}
