package project.studio.manametalmod.core;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

import project.studio.manametalmod.manor.ManorCore;

/** The mod's world save; it holds the manor data. */
public class WorldSavedDataM3 extends WorldSavedData {
    public static final String NAME = "ManaMetalMod";

    public WorldSavedDataM3(String name) {
        super(name);
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        ManorCore.readFromNBT(tag.func_74775_l("manor"));
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        NBTTagCompound manor = new NBTTagCompound();
        ManorCore.writeToNBT(manor);
        tag.func_74782_a("manor", manor);
    }

    /** The manor state is changed in many places without marking, so it is written on every save. */
    @Override
    public boolean func_76188_b() {
        return true;
    }
}
