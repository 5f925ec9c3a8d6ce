/*
 * A generic item whose damage values 0 to count - 1 are its subtypes. The constructor sets the
 * name, the icon path and the subtype flag, and the creative list gets one stack per damage value.
 */
package project.studio.manametalmod.itemAndBlockCraft;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import project.studio.manametalmod.MMM;

/**
 * An item whose metadata 0 to count - 1 are its subtypes.
 */
public class ItemSubtypes extends Item
{
    public final int count;

    public ItemSubtypes(String name, int count)
    {
        this.count = count;
        this.func_77655_b(name);
        this.func_111206_d(MMM.getIconTextureName(name));
        this.func_77627_a(true);
    }

    @Override
    public void func_150895_a(Item item, CreativeTabs tab, List list)
    {
        // With count 0 nothing is listed.
        for (int i = 0; i < count; i++)
            list.add(new ItemStack(item, 1, i));
    }
}
