// Stand-in for Minecraft 1.7.10 / Forge: the dimension-change placer; the stand-in has no portals, so it leaves the entity as it is.
package net.minecraft.world;

import net.minecraft.entity.Entity;

public class Teleporter {
    protected final WorldServer field_85192_a;

    public Teleporter(WorldServer world) {
        field_85192_a = world;
    }

    public void func_77185_a(Entity entity, double x, double y, double z, float yaw) {
    }
}
