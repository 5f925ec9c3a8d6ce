/*
 * Mutable block coordinates, saved as three ints under the key pos.
 */
package project.studio.manametalmod.core;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChunkCoordinates;

public class Pos {
    /**
     * There is no equals or hashCode, so two equal positions are different keys in sets; the
     * airship scan keys on integer lists instead.
     */
    public int X, Y, Z;

    public Pos() {
    }

    public Pos(int x, int y, int z) {
        this.X = x;
        this.Y = y;
        this.Z = z;
    }

    public Pos(ChunkCoordinates pos) {
        this(pos.field_71574_a, pos.field_71572_b, pos.field_71573_c);
    }

    /** (0, 0, 0) stands for no position. */
    public boolean isEmpty() {
        return X == 0 && Y == 0 && Z == 0;
    }

    /** Returns a moved copy; this one stays. */
    public Pos add(int x, int y, int z) {
        return new Pos(X + x, Y + y, Z + z);
    }

    public NBTTagCompound write() {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74783_a("pos", new int[] { X, Y, Z });
        return tag;
    }

    public static Pos read(NBTTagCompound tag) {
        int[] pos = tag.func_74759_k("pos");
        // A missing tag reads as a zero-length array, which gives (0, 0, 0), the empty position.
        return pos.length == 3 ? new Pos(pos[0], pos[1], pos[2]) : new Pos();
    }
}
