/*
 * Opens the fashion bag item on a test server and checks the results. One open from a stack of 2
 * leaves 1 bag and puts one reward in the next slot, while creative mode leaves the stack
 * untouched. With a full inventory the reward is dropped at the player's position instead. The
 * reward list has 47 entries, and its probability list has the same length. inBag checks whether a
 * stack is one of the bag's rewards.
 */
package project.studio.manametalmod.mall;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;

import org.junit.Test;

import project.studio.manametalmod.ManaMetalMod;
import project.studio.manametalmod.TestHost;
import project.studio.manametalmod.itemAndBlockCraft.ItemCraft10;

public class ItemBagfashion1Test
{
    /**
     * Matches on item identity and damage value only, so stack size and NBT are ignored. Each list
     * entry is cast to ItemStack, so a list holding anything else would throw ClassCastException.
     */
    static boolean inBag(ItemStack get)
    {
        for (Object o : ManaMetalMod.ItemBagfashion1.getBagItem())
        {
            ItemStack s = (ItemStack) o;
            if (s.func_77973_b() == get.func_77973_b() && s.func_77960_j() == get.func_77960_j())
                return true;
        }
        return false;
    }

    @Test
    public void openGivesOneEntryAndUsesOneBag()
    {
        MinecraftServer server = TestHost.start();
        EntityPlayerMP player = TestHost.login(server, "bagOpener");
        ItemStack bag = new ItemStack(ManaMetalMod.ItemBagfashion1, 2, 0);
        player.field_71071_by.field_70462_a[0] = bag;

        // The use call must return the very same stack it was called on. Slot 1 receives the
        // reward because slot 0 holds the bag and every other slot starts empty.
        assertSame(bag, bag.func_77957_a(player.field_70170_p, player));
        assertEquals(1, bag.field_77994_a);
        ItemStack get = player.field_71071_by.field_70462_a[1];
        assertEquals(1, get.field_77994_a);
        assertTrue(inBag(get));

        // creative: the bag stays
        player.field_71075_bZ.field_75098_d = true;
        bag.func_77957_a(player.field_70170_p, player);
        assertEquals(1, bag.field_77994_a);

        List lore = new ArrayList();
        ManaMetalMod.ItemBagfashion1.func_77624_a(bag, player, lore, false);
        assertEquals("Right-click to open: a capsule cloak or a medal effect.", lore.get(0));
    }

    @Test
    public void fullInventoryDropsAtPlayer()
    {
        MinecraftServer server = TestHost.start();
        EntityPlayerMP player = TestHost.login(server, "bagFull");
        player.func_70107_b(10, 70, -4);
        ItemStack[] inv = player.field_71071_by.field_70462_a;
        // Every slot holds a full stack of bags, so the reward cannot be stacked or placed
        // anywhere and has to appear in the world as an EntityItem.
        for (int i = 0; i < inv.length; i++)
            inv[i] = new ItemStack(ManaMetalMod.ItemBagfashion1, 64, 0);

        inv[0].func_77957_a(player.field_70170_p, player);
        assertEquals(63, inv[0].field_77994_a);
        EntityItem drop = null;
        // The last EntityItem in the world's entity list is taken as the dropped reward. Only its
        // X and Z are compared with the player's 10 and -4, not its height.
        for (Entity e : player.field_70170_p.field_72996_f)
            if (e instanceof EntityItem)
                drop = (EntityItem) e;
        assertTrue(inBag(drop.func_92059_d()));
        assertEquals(10, drop.field_70165_t, 0.001);
        assertEquals(-4, drop.field_70161_v, 0.001);
    }

    @Test
    public void listsKeepLengthAndOrder()
    {
        TestHost.start();
        List items = ManaMetalMod.ItemBagfashion1.getBagItem();
        assertEquals(47, items.size());
        assertEquals(items.size(), ManaMetalMod.ItemBagfashion1.getItemProbability().size());
        for (int i = 0; i < 47; i++)
        {
            ItemStack s = (ItemStack) items.get(i);
            assertSame(i < 30 ? ItemCraft10.ItemCloaks : ItemCraft10.MagicItemMedalFXS, s.func_77973_b());
            // Indexes 0 to 29 are cloaks with damage 61+i, so 61 to 90. Indexes 30 to 46 are medal
            // effects with damage 353+i, so index 30 gives 383 and index 46 gives 399.
            assertEquals(i < 30 ? 61 + i : 353 + i, s.func_77960_j());
        }
    }
}
