// Stand-in for Minecraft 1.7.10 / Forge: items and their id registry.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/**
 * Registers items under ids kept in two static maps, and holds each item's settings through
 * setters that return the item for chaining.
 */
public class Item {
    private static final Map<Integer, Item> byId = new HashMap<Integer, Item>();
    private static final Map<Item, Integer> ids = new HashMap<Item, Integer>();

    protected boolean field_77787_bX;
    protected int field_77777_bU = 64;
    protected String field_111218_cA;
    /**
     * Left unset, the name gives "item." here, whereas the game's Item leaves it null and gives
     * "item.null".
     */
    private String unlocalizedName = "";
    public CreativeTabs tab;

    /** Gives the item the next free id from 256 up (FML's registry does this for mods). */
    public static void register(Item item) {
        int id = 256;
        while (byId.containsKey(id)) id++;
        byId.put(id, item);
        ids.put(item, id);
    }

    public static int func_150891_b(Item item) {
        Integer id = ids.get(item);
        return id == null ? 0 : id;
    }

    public static Item func_150899_d(int id) {
        return byId.get(id);
    }

    public Item func_77655_b(String name) {
        unlocalizedName = name;
        return this;
    }

    public Item func_111206_d(String name) {
        field_111218_cA = name;
        return this;
    }


    public Item func_77637_a(CreativeTabs tab) {
        this.tab = tab;
        return this;
    }

    public Item func_77627_a(boolean value) {
        field_77787_bX = value;
        return this;
    }


    public Item func_77625_d(int size) {
        field_77777_bU = size;
        return this;
    }

    public int func_77639_j() {
        return field_77777_bU;
    }

    public String func_77658_a() {
        return "item." + unlocalizedName;
    }

    public String func_77667_c(ItemStack stack) {
        return func_77658_a();
    }


    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        return stack;
    }

    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
    }

    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        list.add(new ItemStack(item, 1, 0));
    }
}
