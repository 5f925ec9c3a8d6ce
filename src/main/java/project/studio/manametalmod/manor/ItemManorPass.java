/*
 * A manor pass item in three kinds, chosen by damage value. An issued pass keeps these in its tag:
 * owner key, manor id, an optional target name, remaining uses and permissions. The tooltip shows
 * them. Right-clicking on the server checks the target, the manor id and the uses. It then
 * teleports the player through MessageManor under SOURCE_PASS, with permissions read from the tag
 * (DEFAULT_GUEST when absent), and counts down a limited pass.
 */
package project.studio.manametalmod.manor;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.ManaMetalMod;

/**
 * A pass into its owner's manor, issued by the owner (MessageManor 3). Damage 0 a pass, 1 a
 * single-use pass, 2 a pass for one named player.
 */
public class ItemManorPass extends Item {

    public ItemManorPass() {
        this.func_77655_b("ItemManorPass");
        this.func_111206_d(MMM.getIconTextureName("ItemManorPass"));
        this.func_77637_a(ManaMetalMod.tab_Machine);
        this.func_77627_a(true);
        // A stack size of one gives each pass its own tag and use count.
        this.func_77625_d(1);
    }

    public static String getDefaultPassName(int damage) {
        return MMM.getTranslateText("item.ItemManorPass." + damage + ".name");
    }

    public static boolean isNamedPass(int damage) {
        return damage == 2;
    }

    public static boolean isSingleUsePass(int damage) {
        return damage == 1;
    }

    public static NBTTagCompound getOrCreateTag(ItemStack item) {
        // Attaches an empty tag when the stack has none, so callers can write into the result
        // without a null check.
        if (!item.func_77942_o()) item.func_77982_d(new NBTTagCompound());
        return item.func_77978_p();
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        // Appends the damage, so damage 1 gives item.ItemManorPass.1, whose translation key is the
        // one getDefaultPassName reads.
        return func_77658_a() + "." + stack.func_77960_j();
    }

    @Override
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        for (int i = 0; i < 3; i++)
            list.add(new ItemStack(item, 1, i));
    }

    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null || !tag.func_74767_n("ManorPassIssued")) {
            lines.add(MMM.getTranslateText("MMM.info.Manor.PassBlank"));
            return;
        }
        lines.add(tag.func_74779_i("keyItemManorPass"));
        lines.add(MMM.getTranslateText("MMM.info.Manor.PassOwner") + tag.func_74779_i("ManorOwner"));
        // Only a named pass carries a target; an empty string means any player may use it.
        if (tag.func_74779_i("ManorTarget").length() > 0)
            lines.add(MMM.getTranslateText("MMM.info.Manor.PassTarget") + tag.func_74779_i("ManorTarget"));
        // Negative uses mean no limit and are not shown.
        if (tag.func_74762_e("ManorPassUses") >= 0)
            lines.add(MMM.getTranslateText("MMM.info.Manor.PassUses") + tag.func_74762_e("ManorPassUses"));
    }

    /** Enters the owner's manor with the pass's permissions; a pass for another player or an older manor is refused. */
    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        if (world.field_72995_K || !(player instanceof EntityPlayerMP))
            return stack;
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null || !tag.func_74767_n("ManorPassIssued")) {
            MMM.addMessage(player, "MMM.info.Manor.PassBlank");
            return stack;
        }
        String owner = tag.func_74779_i("ManorOwner");
        String target = tag.func_74779_i("ManorTarget");
        // null when the owner key has no manor now.
        Integer manorID = ManorCore.map.get(owner);
        int uses = tag.func_74762_e("ManorPassUses");
        if (target.length() > 0 && !target.equalsIgnoreCase(player.func_70005_c_())) {
            MMM.addMessage(player, "MMM.info.Manor.PassWrongTarget", target);
        } else if (manorID == null || manorID != tag.func_74762_e("ManorID") || uses == 0) {
            MMM.addMessage(player, "MMM.info.Manor.PassInvalid");
        } else if (new MessageManor().teleportPlayerToManor((EntityPlayerMP) player, owner,
                ManorPermission.readFromNBT(tag, ManorPermission.DEFAULT_GUEST), ManorPermission.SOURCE_PASS)) {
            // -1 is a pass without a limit
            if (uses > 0) {
                tag.func_74768_a("ManorPassUses", uses - 1);
                // Example: a single-use pass holds 1, so it is set to 0 and the stack size drops
                // by one; a pass holding 3 goes to 2 and stays.
                if (uses == 1) stack.field_77994_a--;
            }
        } else {
            MMM.addMessage(player, "MMM.info.Manor.PassCannotEnter");
        }
        return stack;
    }
}
