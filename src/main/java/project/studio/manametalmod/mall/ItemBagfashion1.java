/*
 * Bag item whose possible contents come from two parallel lists. getBagItem lists each cloak
 * metadata 0 to 90 that isCapsule accepts, followed by medal metadata 383 to 399, and
 * getItemProbability gives a weight of 5 to each of those same entries in the same order. Both
 * methods run identical loops, so index i of one list matches index i of the other; changing one
 * loop without the other would pair stacks with the wrong weights.
 */
package project.studio.manametalmod.mall;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

import project.studio.manametalmod.itemAndBlockCraft.ItemCraft10;
import project.studio.manametalmod.items.itemBag.ItemBasicBagWeight;

public class ItemBagfashion1 extends ItemBasicBagWeight
{
    int ItemGet;

    public ItemBagfashion1()
    {
        super(1, "ItemBagfashion1");
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack par1ItemStack, EntityPlayer par2EntityPlayer,
            List par3List, boolean advTT)
    {
        par3List.add(StatCollector.func_74838_a("item.ItemBagfashion1.lore"));
    }

    @Override
    public void getExitEffects(ItemStack item, World world, EntityPlayer player)
    {

    }

    @Override
    public List getBagItem()
    {
        List list = new ArrayList();

        for (int s = 0; s < 91; s++)
            if (ItemCraft10.ItemCloaks.isCapsule(s))
                list.add(new ItemStack(ItemCraft10.ItemCloaks, 1, s));

        // Seventeen medal stacks, metadata 383 through 399, are added with no filter.
        for (int s = 383; s < 400; s++)
        {
            list.add(new ItemStack(ItemCraft10.MagicItemMedalFXS, 1, s));
        }

        return list;
    }

    @Override
    public List<Integer> getItemProbability()
    {
        List<Integer> list2 = new ArrayList<Integer>();

        for (int s = 0; s < 91; s++)
            if (ItemCraft10.ItemCloaks.isCapsule(s))
                list2.add(5);

        for (int s = 383; s < 400; s++)
        {
            list2.add(5);
        }

        return list2;
    }

    public boolean hasEffect(ItemStack par1ItemStack, int pass)
    {
        // Returning true for every stack and render pass makes the item always show the
        // enchantment glint.
        return true;
    }
}
