package project.studio.manametalmod.core;

import net.minecraft.entity.Entity;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

/** Changes dimension without a portal: the entity keeps the position it was given before. */
public class TeleporterM3 extends Teleporter {
    public TeleporterM3(WorldServer world) {
        super(world);
    }

    @Override
    public void func_77185_a(Entity entity, double x, double y, double z, float yaw) {
        entity.func_70012_b(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, entity.field_70177_z, entity.field_70125_A);
    }
}
