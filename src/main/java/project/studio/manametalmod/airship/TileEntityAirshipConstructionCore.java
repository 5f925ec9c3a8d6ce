/*
 * Stores a construction core's owner name, a flag for showing the build range, and the build
 * bounds, and saves all three in NBT. The static canEdit rule is also used by AirshipNetwork for
 * airships.
 */
package project.studio.manametalmod.airship;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

public class TileEntityAirshipConstructionCore extends TileEntity {
    private String owner = "";
    private boolean showBounds;
    /**
     * By AirshipBuildBounds.contains, 15 by 11 by 15 lets a scan reach 7 blocks to each side, 5 up
     * and down, and 7 forward and back.
     */
    private AirshipBuildBounds bounds = new AirshipBuildBounds(15, 11, 15);

    /** An unowned core or airship is open to anyone, an owned one only to its owner. */
    public static boolean canEdit(String owner, EntityPlayer player) {
        // Names are compared case-sensitively; an empty owner, as on a new core, lets anyone edit.
        return owner.length() == 0 || owner.equals(player.func_70005_c_());
    }

    public boolean canEdit(EntityPlayer player) {
        return canEdit(owner, player);
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(EntityPlayer player) {
        owner = player.func_70005_c_();
        // Marks the tile as changed so the world saves it.
        func_70296_d();
    }

    /** Flips the build-range display; returns whether it is shown now. */
    public boolean toggleBounds() {
        showBounds = !showBounds;
        func_70296_d();
        return showBounds;
    }

    public AirshipBuildBounds getBuildBounds() {
        return bounds;
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        owner = tag.func_74779_i("Owner");
        showBounds = tag.func_74767_n("ShowBounds");
        // Missing keys read as 0, so a tag without Width gives bounds where contains admits only
        // offset 0 on that axis.
        bounds = new AirshipBuildBounds(tag.func_74762_e("Width"), tag.func_74762_e("Height"), tag.func_74762_e("Depth"));
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        tag.func_74778_a("Owner", owner);
        tag.func_74757_a("ShowBounds", showBounds);
        tag.func_74768_a("Width", bounds.getWidth());
        tag.func_74768_a("Height", bounds.getHeight());
        tag.func_74768_a("Depth", bounds.getDepth());
    }
}
