/*
 * Manor core block that carries a tile entity, has no collision and a two-block-tall selection
 * box, and is not drawn as a normal cube. Right-clicking it does work only on the server. If the
 * player stands inside their own manor in the manor dimension, the core's position is stored as
 * their manor position and set as their spawn there. Every server-side click then sends the player
 * a MessageManorClient whose value tells the client whether it has a manor to show. The placement
 * and breaking hooks add nothing beyond the parent behaviour.
 */
package project.studio.manametalmod.manor;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.ManaMetalMod;
import project.studio.manametalmod.config.M3Config;
import project.studio.manametalmod.core.Pos;
import project.studio.manametalmod.entity.nbt.ManaMetalModRoot;
import project.studio.manametalmod.network.MessageManorClient;
import project.studio.manametalmod.network.PacketHandlerMana;

public class BlockManorCore extends BlockContainer
{
    public BlockManorCore(String name)
    {
        super(Material.field_151576_e);
        this.func_149663_c(name);
        this.func_149647_a(ManaMetalMod.tab_Machine);
        this.func_149711_c(40.0F);
        this.func_149752_b(40.0F);
        this.func_149715_a(1.0F);
        this.func_149672_a(Block.field_149769_e);
        this.func_149658_d(MMM.getIconTextureName("BlockManorCore"));
        this.setHarvestLevel("pickaxe", 0);
    }

    /**
     * Returning null gives the block no collision box, so entities move through it.
     */
    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y,
            int z)
    {
        return null;
    }

    @Override
    public void func_149719_a(IBlockAccess world, int x, int y, int z)
    {
        // The bounds reach 2.0 on the vertical axis, so the selection box covers the block above
        // the core as well.
        func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 2.0F, 1.0F);
    }

    public TileEntity func_149915_a(World world, int meta)
    {
        return new TileEntityManorCore();
    }

    @Override
    public int func_149645_b()
    {
        // A render type of -1 keeps the game from drawing this block with a standard block model.
        return -1;
    }

    @Override
    public boolean func_149662_c()
    {
        // Not opaque, so faces of neighbouring blocks touching the core are still rendered.
        return false;
    }

    @Override
    public boolean func_149686_d()
    {
        return false;
    }

    @Override
    public void func_149689_a(World worldIn, int x, int y, int z,
            EntityLivingBase placer, ItemStack itemIn)
    {

    }

    @Override
    public void func_149749_a(World world, int x, int y, int z, Block block,
            int playerID)
    {
        super.func_149749_a(world, x, y, z, block, playerID);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z,
            EntityPlayer p, int par6, float par7, float par8, float par9)
    {
        // field_72995_K is true on the client, so only the server changes data and sends packets,
        // while both sides return true to consume the click.
        if (!world.field_72995_K && p instanceof EntityPlayerMP)
        {
            EntityPlayerMP player = (EntityPlayerMP) p;

            ManaMetalModRoot root = MMM.getEntityNBT(player);
            // With no mod data for the player nothing is updated or sent, but the click is still
            // consumed.
            if (root == null)
                return true;

            // ManorCore.map is keyed by player name; a null ID means no personal manor, which also
            // skips the spawn update below.
            Integer manorID = ManorCore.map.get(player.func_70005_c_());

            // Using the core inside the player's own manor sets the manor spawn point
            if (manorID != null && MMM.getDimensionID(world) == M3Config.WorldManorID
                    && ManorPermission.isPositionInsideManor(x, z, manorID))
            {
                root.carrer.manorPos = new Pos(x, y, z);
                root.carrer.send2();
                // The spawn is set as forced and tied to the manor dimension, pointing at this
                // core's coordinates.
                player.setSpawnChunk(new ChunkCoordinates(x, y, z), true,
                        M3Config.WorldManorID);
            }

            String playerName = player.func_70005_c_();
            boolean personalManorExists = ManorCore.map.containsKey(playerName);
            boolean manor = MMM.getDimensionID(player.field_70170_p) == M3Config.WorldManorID;
            // The client gets 1 when the player owns a personal manor or is in the manor
            // dimension, otherwise 0; for example, a player with no manor who is visiting the
            // manor dimension still gets 1.
            PacketHandlerMana.INSTANCE.sendTo(
                    new MessageManorClient(personalManorExists || manor ? 1 : 0),
                    player);
        }
        return true;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149734_b(World p_149734_1_, int p_149734_2_, int p_149734_3_,
            int p_149734_4_, Random p_149734_5_)
    {

    }

}
