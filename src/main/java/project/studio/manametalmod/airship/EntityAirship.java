package project.studio.manametalmod.airship;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import io.netty.buffer.ByteBuf;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** Blocks lifted from the world around a construction core; the core's place is its dock. */
public class EntityAirship extends Entity implements IEntityAdditionalSpawnData {
    /** Blocks a tick flown while auto-docking. */
    private static final double DOCK_SPEED = 0.5D;
    /** The watched value that tells the client the ship is flying to its dock. */
    private static final int AUTO_DOCKING = 16;
    private final AirshipStructure structure = new AirshipStructure();
    String owner = "";
    int dockX, dockY, dockZ;

    public EntityAirship(World world) {
        super(world);
    }

    @Override
    protected void func_70088_a() {
        field_70180_af.func_75682_a(AUTO_DOCKING, Byte.valueOf((byte) 0));
    }

    public AirshipStructure getStructure() {
        return structure;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isAutoDocking() {
        return field_70180_af.func_75683_a(AUTO_DOCKING) != 0;
    }

    public void startAutoDock() {
        setAutoDocking(true);
    }

    private void setAutoDocking(boolean autoDocking) {
        field_70180_af.func_75692_b(AUTO_DOCKING, Byte.valueOf((byte) (autoDocking ? 1 : 0)));
    }

    /** Ready once the ship sits in its dock block and is not flying to it: its blocks go back where they were lifted from. */
    public boolean isReadyForDisassembly() {
        return !isAutoDocking() && MathHelper.func_76128_c(field_70165_t) == dockX && MathHelper.func_76128_c(field_70163_u) == dockY
                && MathHelper.func_76128_c(field_70161_v) == dockZ;
    }

    public void disassemble() {
        structure.place(field_70170_p, dockX, dockY, dockZ);
        func_70106_y();
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K || !isAutoDocking()) {
            return;
        }
        // Flies straight at the dock and stops on it.
        double dx = dockX + 0.5D - field_70165_t, dy = dockY - field_70163_u, dz = dockZ + 0.5D - field_70161_v;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance <= DOCK_SPEED) {
            func_70107_b(dockX + 0.5D, dockY, dockZ + 0.5D);
            setAutoDocking(false);
        } else {
            func_70107_b(field_70165_t + dx / distance * DOCK_SPEED, field_70163_u + dy / distance * DOCK_SPEED, field_70161_v + dz / distance * DOCK_SPEED);
        }
    }

    @Override
    public boolean func_130002_c(EntityPlayer player) {
        // The screen opens on the client; its requests are run on the server copy.
        if (field_70170_p.field_72995_K) {
            openManagement();
        }
        return true;
    }

    @SideOnly(Side.CLIENT)
    private void openManagement() {
        Minecraft.func_71410_x().func_147108_a(new GuiAirshipManagement(this));
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        owner = tag.func_74779_i("Owner");
        int[] dock = tag.func_74759_k("Dock");
        dockX = dock[0];
        dockY = dock[1];
        dockZ = dock[2];
        setAutoDocking(tag.func_74767_n("AutoDocking"));
        structure.readFromNBT(tag.func_150295_c("Blocks", 10));
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        tag.func_74778_a("Owner", owner);
        tag.func_74783_a("Dock", new int[] { dockX, dockY, dockZ });
        tag.func_74757_a("AutoDocking", isAutoDocking());
        tag.func_74782_a("Blocks", structure.writeToNBT());
    }

    /** The client's copy gets owner, dock and blocks from its spawn; the auto-docking flag is watched. */
    @Override
    public void writeSpawnData(ByteBuf buffer) {
        ByteBufUtils.writeUTF8String(buffer, owner);
        buffer.writeInt(dockX);
        buffer.writeInt(dockY);
        buffer.writeInt(dockZ);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74782_a("Blocks", structure.writeToNBT());
        ByteBufUtils.writeTag(buffer, tag);
    }

    @Override
    public void readSpawnData(ByteBuf additionalData) {
        owner = ByteBufUtils.readUTF8String(additionalData);
        dockX = additionalData.readInt();
        dockY = additionalData.readInt();
        dockZ = additionalData.readInt();
        structure.readFromNBT(ByteBufUtils.readTag(additionalData).func_150295_c("Blocks", 10));
    }
}
