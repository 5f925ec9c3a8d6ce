/*
 * Block coordinates plus a dimension id, taken from an entity and saved as a four-int array under
 * the key loc.
 */
package project.studio.manametalmod.core;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;

import project.studio.manametalmod.MMM;

/** A block position in a dimension. */
public class Location {
    public int X, Y, Z, DimensionID;

    public Location() {
    }

    public Location(Entity entity) {
        // The coordinate is floored, so an entity at x = -0.3 is in block -1, not 0.
        this.X = MathHelper.func_76128_c(entity.field_70165_t);
        this.Y = MathHelper.func_76128_c(entity.field_70163_u);
        this.Z = MathHelper.func_76128_c(entity.field_70161_v);
        this.DimensionID = MMM.getDimensionID(entity.field_70170_p);
    }

    public boolean isEmpty() {
        // All four values at zero counts as empty, so block 0, 0, 0 in dimension 0 reads as no
        // location.
        return X == 0 && Y == 0 && Z == 0 && DimensionID == 0;
    }

    public NBTTagCompound write() {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74783_a("loc", new int[] { X, Y, Z, DimensionID });
        return tag;
    }

    public static Location read(NBTTagCompound tag) {
        int[] loc = tag.func_74759_k("loc");
        Location location = new Location();
        // A missing or wrong-length array leaves all four values at 0, which isEmpty then reports
        // as empty.
        if (loc.length == 4) {
            location.X = loc[0];
            location.Y = loc[1];
            location.Z = loc[2];
            location.DimensionID = loc[3];
        }
        return location;
    }
}
