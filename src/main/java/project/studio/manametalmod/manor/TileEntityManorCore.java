package project.studio.manametalmod.manor;

import net.minecraft.tileentity.TileEntity;

/** Marks the manor core block; it holds no data. */
public class TileEntityManorCore extends TileEntity {
}
