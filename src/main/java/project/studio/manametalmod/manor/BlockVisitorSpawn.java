/*
 * A machine block that marks a public manor's visitor spawn. When a player places it on the
 * server, ManorVisitorSpawnManager.setSpawn decides whether the spot is accepted, and the player
 * is told whether it succeeded or failed. When the block is removed, any spawn recorded at its
 * coordinates is dropped before the normal removal runs.
 */
package project.studio.manametalmod.manor;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.ManaMetalMod;

/** Marks where visitors of a public manor appear (one block above it). */
public class BlockVisitorSpawn extends Block {

    public BlockVisitorSpawn() {
        super(Material.field_151576_e);
        this.func_149663_c("BlockManorVisitorSpawn");
        this.func_149647_a(ManaMetalMod.tab_Machine);
        this.func_149711_c(2.0F);
        this.func_149658_d(MMM.getIconTextureName("BlockManorVisitorSpawn"));
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack itemIn) {
        // The block stays in the world even when setSpawn refuses; only the message differs.
        if (!world.field_72995_K && placer instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) placer;
            MMM.addMessage(player, ManorVisitorSpawnManager.setSpawn(player, world, x, y, z)
                    ? "MMM.info.Manor.VisitorSpawnSet" : "MMM.info.Manor.VisitorSpawnFailed");
        }
    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        // Clearing the record here keeps a spawn from pointing at a block that is gone.
        ManorVisitorSpawnManager.removeSpawnAt(world, x, y, z);
        super.func_149749_a(world, x, y, z, block, meta);
    }
}
