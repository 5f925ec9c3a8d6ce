// Stand-in for Minecraft 1.7.10 / Forge: NBT compound tag.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public class NBTTagCompound extends NBTBase {
    /**
     * Keys keep insertion order, so they are written in the order they were set, whereas vanilla's
     * HashMap writes them in hash order.
     */
    private final Map<String, Object> m = new LinkedHashMap<>();

    private <T> T g(String k, Class<T> c, T d) { return c.isInstance(m.get(k)) ? c.cast(m.get(k)) : d; }
    private Number n(String k) { return g(k, Number.class, 0); }
    public byte func_74771_c(String k) { return n(k).byteValue(); }
    public void func_74768_a(String k, int v) { m.put(k, v); }
    public int func_74762_e(String k) { return n(k).intValue(); }
    public void func_74772_a(String k, long v) { m.put(k, v); }
    public long func_74763_f(String k) { return n(k).longValue(); }
    public void func_74776_a(String k, float v) { m.put(k, v); }
    public float func_74760_g(String k) { return n(k).floatValue(); }
    public void func_74780_h(String k, double v) { m.put(k, v); }
    public double func_74769_h(String k) { return n(k).doubleValue(); }
    public void func_74778_a(String k, String v) { m.put(k, new NBTTagString(v)); }
    public String func_74779_i(String k) { return g(k, NBTTagString.class, new NBTTagString("")).func_150285_a_(); }
    public void func_74757_a(String k, boolean v) { m.put(k, (byte) (v ? 1 : 0)); }
    public boolean func_74767_n(String k) { return func_74771_c(k) != 0; }
    public void func_74783_a(String k, int[] v) { m.put(k, v); }
    public int[] func_74759_k(String k) { return g(k, int[].class, new int[0]); }
    public void func_74782_a(String k, NBTBase v) { m.put(k, v); }
    public NBTTagCompound func_74775_l(String k) { return g(k, NBTTagCompound.class, new NBTTagCompound()); }

    public NBTTagList func_150295_c(String k, int t) {
        NBTTagList l = g(k, NBTTagList.class, new NBTTagList());
        return l.func_74745_c() == 0 || l.func_150303_d() == t ? l : new NBTTagList();
    }

    public boolean func_74764_b(String k) { return m.containsKey(k); }

    public boolean func_150297_b(String k, int t) {
        byte i = func_150299_b(k);
        return t == 99 ? i > 0 && i < 7 : i == t;
    }

    public byte func_150299_b(String k) { return m.containsKey(k) ? id(m.get(k)) : 0; }
    public void func_82580_o(String k) { m.remove(k); }
    public byte func_74732_a() { return 10; }

    public NBTBase func_74737_b() {
        NBTTagCompound c = new NBTTagCompound();
        m.forEach((k, v) -> c.m.put(k, copy(v)));
        return c;
    }

    void write(DataOutput o) throws IOException {
        for (Map.Entry<String, Object> e : m.entrySet()) {
            o.writeByte(id(e.getValue()));
            o.writeUTF(e.getKey());
            put(o, e.getValue());
        }
        o.writeByte(0);
    }

    void read(DataInput in) throws IOException {
        m.clear();
        for (byte t; (t = in.readByte()) != 0; ) m.put(in.readUTF(), get(in, t));
    }

    Object[] a() {
        List<Object> r = new ArrayList<>();
        new TreeMap<>(m).forEach((k, v) -> Collections.addAll(r, k, v));
        return r.toArray();
    }
}
