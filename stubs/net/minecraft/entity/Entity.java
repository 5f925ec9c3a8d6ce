// Stand-in for Minecraft 1.7.10 / Forge: an entity: position, id, watched values, Forge data, extended properties and NBT.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity {
    private static int nextEntityID;
    public int field_145783_c = nextEntityID++;
    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public float field_70177_z, field_70125_A, field_70130_N = 0.6F, field_70131_O = 1.8F;
    public boolean field_70128_L;
    public int field_71093_bK;
    protected final DataWatcher field_70180_af = new DataWatcher();
    private NBTTagCompound customEntityData = new NBTTagCompound();
    private final Map<String, IExtendedEntityProperties> properties = new LinkedHashMap<String, IExtendedEntityProperties>();

    public Entity(World world) {
        field_70170_p = world;
        if (world != null) field_71093_bK = world.field_73011_w.field_76574_g;
        func_70088_a();
        MinecraftForge.EVENT_BUS.post(new EntityEvent.EntityConstructing(this));
        for (IExtendedEntityProperties props : properties.values()) props.init(this, world);
    }

    protected abstract void func_70088_a();

    protected abstract void func_70037_a(NBTTagCompound tag);

    protected abstract void func_70014_b(NBTTagCompound tag);

    public DataWatcher func_70096_w() {
        return field_70180_af;
    }

    public int func_145782_y() {
        return field_145783_c;
    }

    public String func_70005_c_() {
        // Minecraft gives a translated entity name; here it is the simple class name.
        return getClass().getSimpleName();
    }

    public void func_70071_h_() {
    }

    public void func_70106_y() {
        field_70128_L = true;
    }


    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        func_70107_b(x, y, z);
        field_70177_z = yaw;
        field_70125_A = pitch;
    }

    public boolean func_130002_c(EntityPlayer player) {
        return false;
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    public NBTTagCompound getEntityData() {
        return customEntityData;
    }

    public String registerExtendedProperties(String identifier, IExtendedEntityProperties props) {
        // Forge appends a number to a taken identifier and returns that; here the new properties
        // replace the old.
        properties.put(identifier, props);
        return identifier;
    }

    public IExtendedEntityProperties getExtendedProperties(String identifier) {
        return properties.get(identifier);
    }

    public void func_70109_d(NBTTagCompound tag) {
        // Minecraft stores position and rotation as lists under Pos and Rotation, with motion and
        // more; these flat keys are this stub's own.
        tag.func_74780_h("PosX", field_70165_t);
        tag.func_74780_h("PosY", field_70163_u);
        tag.func_74780_h("PosZ", field_70161_v);
        tag.func_74776_a("Yaw", field_70177_z);
        tag.func_74776_a("Pitch", field_70125_A);
        tag.func_74768_a("Dimension", field_71093_bK);
        tag.func_74782_a("ForgeData", customEntityData);
        for (IExtendedEntityProperties props : properties.values()) props.saveNBTData(tag);
        func_70014_b(tag);
    }

    public void func_70020_e(NBTTagCompound tag) {
        func_70012_b(tag.func_74769_h("PosX"), tag.func_74769_h("PosY"), tag.func_74769_h("PosZ"), tag.func_74760_g("Yaw"), tag.func_74760_g("Pitch"));
        field_71093_bK = tag.func_74762_e("Dimension");
        customEntityData = tag.func_74775_l("ForgeData");
        for (IExtendedEntityProperties props : properties.values()) props.loadNBTData(tag);
        func_70037_a(tag);
    }
}
