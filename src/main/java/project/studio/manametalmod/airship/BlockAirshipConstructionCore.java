/*
 * Handles placement and right-clicks for the airship construction core block, whose tile entity
 * holds the owner and the build bounds. Placing it stores the placer's facing in metadata and
 * records the placer as owner. A right-click first checks edit rights, then claims an ownerless
 * core. A sneaking click runs assembly through AirshipAssemblyManager and reports the result; a
 * normal click toggles the build-range display.
 */
package project.studio.manametalmod.airship;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.ManaMetalMod;

public class BlockAirshipConstructionCore extends BlockContainer {

    public BlockAirshipConstructionCore() {
        // Iron-type material, with hardness 5, resistance 20 and a pickaxe of harvest level 1 or
        // higher.
        super(Material.field_151573_f);
        func_149663_c("BlockAirshipConstructionCore");
        func_149658_d("manametalmod:BlockAirshipConstructionCore");
        func_149647_a(ManaMetalMod.tab_Machine);
        func_149711_c(5.0F);
        func_149752_b(20.0F);
        func_149672_a(Block.field_149777_j);
        setHarvestLevel("pickaxe", 1);
    }

    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister icon) {
        this.field_149761_L = icon.func_94245_a("manametalmod:BlockAirshipConstructionCore");
    }

    public TileEntity func_149915_a(World world, int meta) {
        return new TileEntityAirshipConstructionCore();
    }

    /**
     * Runs when a living entity places the block; only a server-side player placement sets
     * metadata and owner.
     */
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase entity, ItemStack stack) {
        if (world.field_72995_K || !(entity instanceof EntityPlayer)) {
            return;
        }
        // Turns yaw into one of four quarter-turns: yaw 90 gives floor(1.5) = 1, and yaw -90 gives
        // floor(-0.5) = -1, which & 3 maps to 3.
        int meta = MathHelper.func_76128_c(entity.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        world.func_72921_c(x, y, z, meta, 2);
        TileEntity tile = world.func_147438_o(x, y, z);
        if (tile instanceof TileEntityAirshipConstructionCore) {
            ((TileEntityAirshipConstructionCore) tile).setOwner((EntityPlayer) entity);
        }
    }

    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX,
            float hitY, float hitZ) {
        // Client side reports the click as handled without acting, leaving all changes to the
        // server.
        if (world.field_72995_K) {
            return true;
        }
        TileEntity tile = world.func_147438_o(x, y, z);
        if (!(tile instanceof TileEntityAirshipConstructionCore)) {
            return false;
        }
        TileEntityAirshipConstructionCore core = (TileEntityAirshipConstructionCore) tile;
        if (!core.canEdit(player)) {
            MMM.addMessage(player, "MMM.info.Airship.NotOwner");
            return true;
        }
        // A core whose owner string is empty is claimed by the first player who passes canEdit.
        if (core.getOwner().length() == 0) {
            core.setOwner(player);
        }
        // Sneaking assembles; plain clicks fall through to the bounds toggle below.
        if (player.func_70093_af()) {
            AirshipAssemblyResult result = AirshipAssemblyManager.assemble(world, core, player);
            if (result.isSuccess()) {
                MMM.addMessage(player, "MMM.info.Airship.AssembleSuccess", result.getAirship().getStructure().getBlockCount());
            } else if (result.getScanResult() != null) {
                AirshipScanResult scan = result.getScanResult();
                MMM.addMessage(player, "MMM.info.Airship.Scan." + scan.getStatus().name(), scan.getErrorX(), scan.getErrorY(), scan.getErrorZ(), scan.getDetail());
            } else {
                MMM.addMessage(player, "MMM.info.Airship.Assemble." + result.getStatus().name(), result.getX(), result.getY(), result.getZ());
            }
            return true;
        }
        // toggleBounds returns the new state, which picks the on or off message shown with the
        // current width, height and depth.
        boolean enabled = core.toggleBounds();
        AirshipBuildBounds bounds = core.getBuildBounds();
        MMM.addMessage(player, enabled ? "MMM.info.Airship.BuildRangeOn" : "MMM.info.Airship.BuildRangeOff", bounds.getWidth(), bounds.getHeight(), bounds.getDepth());
        return true;
    }
}
