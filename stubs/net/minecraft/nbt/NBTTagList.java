// Stand-in for Minecraft 1.7.10 / Forge: NBT list tag.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public class NBTTagList extends NBTBase {
    private final List<Object> l = new ArrayList<>();

    public void func_74742_a(NBTBase t) {
        // A tag whose type differs from the first is dropped silently here, where vanilla prints a
        // warning before dropping it.
        if (l.isEmpty() || id(t) == func_150303_d()) l.add(t);
    }

    public int func_74745_c() { return l.size(); }
    private Object at(int i) { return i >= 0 && i < l.size() ? l.get(i) : null; }

    public NBTTagCompound func_150305_b(int i) {
        return at(i) instanceof NBTTagCompound ? (NBTTagCompound) at(i) : new NBTTagCompound();
    }

    public String func_150307_f(int i) {
        return at(i) instanceof NBTTagString ? ((NBTTagString) at(i)).func_150285_a_() : "";
    }

    public int func_150303_d() { return l.isEmpty() ? 0 : id(l.get(0)); }
    public byte func_74732_a() { return 9; }

    public NBTBase func_74737_b() {
        NBTTagList c = new NBTTagList();
        for (Object v : l) c.l.add(copy(v));
        return c;
    }

    void write(DataOutput o) throws IOException {
        o.writeByte(func_150303_d());
        o.writeInt(l.size());
        for (Object v : l) put(o, v);
    }

    void read(DataInput in) throws IOException {
        l.clear();
        byte t = in.readByte();
        for (int n = in.readInt(); n > 0; n--) l.add(get(in, t));
    }

    Object[] a() { return l.toArray(); }
}
