// Stand-in for Minecraft 1.7.10 / Forge: tile entities with their id mapping for NBT.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class TileEntity {
    private static final Map<String, Class<? extends TileEntity>> byName = new HashMap<String, Class<? extends TileEntity>>();
    private static final Map<Class<? extends TileEntity>, String> names = new HashMap<Class<? extends TileEntity>, String>();
    protected World field_145850_b;
    public int field_145851_c, field_145848_d, field_145849_e;
    protected boolean field_145846_f;

    public static void func_145826_a(Class<? extends TileEntity> type, String name) {
        // A repeated name replaces the earlier mapping; vanilla throws IllegalArgumentException
        // for a duplicate id.
        byName.put(name, type);
        names.put(type, name);
    }

    public static TileEntity func_145827_c(NBTTagCompound tag) {
        Class<? extends TileEntity> type = byName.get(tag.func_74779_i("id"));
        if (type == null) return null;
        // A failed creation throws here; vanilla prints the stack trace and returns null, logging
        // a skip.
        try {
            TileEntity tile = type.newInstance();
            tile.func_145839_a(tag);
            return tile;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void func_145839_a(NBTTagCompound tag) {
        field_145851_c = tag.func_74762_e("x");
        field_145848_d = tag.func_74762_e("y");
        field_145849_e = tag.func_74762_e("z");
    }

    public void func_145841_b(NBTTagCompound tag) {
        String name = names.get(getClass());
        if (name == null) throw new RuntimeException(getClass() + " is missing a mapping");
        tag.func_74778_a("id", name);
        tag.func_74768_a("x", field_145851_c);
        tag.func_74768_a("y", field_145848_d);
        tag.func_74768_a("z", field_145849_e);
    }


    public void func_145834_a(World world) {
        field_145850_b = world;
    }

    public void func_70296_d() {
    }


    public void func_145843_s() {
        field_145846_f = true;
    }

    public void func_145829_t() {
        field_145846_f = false;
    }
}
