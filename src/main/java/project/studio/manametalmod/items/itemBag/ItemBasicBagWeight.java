/*
 * An abstract loot bag. Right-clicking on the server draws one stack from the subclass's list by
 * weight. The stack is added to the inventory, or dropped near the player when it does not fit.
 * One bag is used up outside creative mode, and then the subclass's exit effects run.
 */
package project.studio.manametalmod.items.itemBag;

import java.util.List;
import java.util.Random;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import project.studio.manametalmod.MMM;

/**
 * A bag that gives one item of getBagItem, drawn by the weights of getItemProbability.
 */
public abstract class ItemBasicBagWeight extends Item
{
    /** The bag's number. */
    public final int bagID;

    public ItemBasicBagWeight(int id, String name)
    {
        this.bagID = id;
        this.func_77655_b(name);
        this.func_111206_d(MMM.getIconTextureName(name));
    }

    public abstract List getBagItem();

    public abstract List<Integer> getItemProbability();

    public abstract void getExitEffects(ItemStack item, World world, EntityPlayer player);

    /** One entry of getBagItem (a copy), each weighted by the same index of getItemProbability. */
    public ItemStack getRandomItem(Random rand)
    {
        List items = getBagItem();
        List<Integer> weights = getItemProbability();
        int total = 0;
        for (int w : weights)
            total += w;
        // The weights must sum above zero and line up by index with the items. Example: weights 1,
        // 3, 6 give a total of 10. r = 5 passes index 0 (r becomes 4) and index 1 (r becomes 1),
        // then stops at index 2 since 1 < 6. So r 0 picks index 0, r 1 to 3 picks index 1, and r 4
        // to 9 picks index 2.
        int r = rand.nextInt(total);
        int i = 0;
        while (r >= weights.get(i))
            r -= weights.get(i++);
        return ((ItemStack) items.get(i)).func_77946_l();
    }

    @Override
    public ItemStack func_77659_a(ItemStack item, World world, EntityPlayer player)
    {
        // Only the server rolls and changes the stack, so the client does not make a second,
        // different draw.
        if (!world.field_72995_K)
        {
            ItemStack get = getRandomItem(world.field_73012_v);
            if (!player.field_71071_by.func_70441_a(get))
                player.func_71019_a(get, false);
            if (!MMM.isPlayerCreativeMode(player))
                item.field_77994_a--;
            getExitEffects(item, world, player);
        }
        return item;
    }
}
