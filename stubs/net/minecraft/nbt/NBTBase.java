// Stand-in for Minecraft 1.7.10 / Forge: NBT tag base (leaf values are plain Java objects).
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public abstract class NBTBase {
    public abstract byte func_74732_a();
    public abstract NBTBase func_74737_b();
    abstract void write(DataOutput o) throws IOException;
    abstract void read(DataInput in) throws IOException;
    abstract Object[] a();

    public boolean equals(Object o) { return o != null && o.getClass() == getClass() && Arrays.deepEquals(a(), ((NBTBase) o).a()); }
    public int hashCode() { return Arrays.deepHashCode(a()); }

    private static final List<Class<?>> T = Arrays.asList(null, Byte.class, null, Integer.class, Long.class, Float.class,
            Double.class, null, NBTTagString.class, NBTTagList.class, NBTTagCompound.class, int[].class);

    static byte id(Object v) { return (byte) T.indexOf(v.getClass()); }

    static Object copy(Object v) {
        return v instanceof NBTBase ? ((NBTBase) v).func_74737_b() : v instanceof int[] ? ((int[]) v).clone() : v;
    }

    static void put(DataOutput o, Object v) throws IOException {
        switch (id(v)) {
            case 1: o.writeByte((Byte) v); break;
            case 3: o.writeInt((Integer) v); break;
            case 4: o.writeLong((Long) v); break;
            case 5: o.writeFloat((Float) v); break;
            case 6: o.writeDouble((Double) v); break;
            case 11:
                o.writeInt(((int[]) v).length);
                for (int i : (int[]) v) o.writeInt(i);
                break;
            default: ((NBTBase) v).write(o);
        }
    }

    static Object get(DataInput in, int t) throws IOException {
        switch (t) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 11:
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return a;
        }
        // Types 2 (short) and 7 (byte array) are unsupported, so reading them throws IOException;
        // vanilla reads every type from 1 to 11.
        NBTBase b = t == 8 ? new NBTTagString("") : t == 9 ? new NBTTagList() : t == 10 ? new NBTTagCompound() : null;
        if (b == null) throw new IOException("Unsupported NBT type " + t);
        b.read(in);
        return b;
    }
}
