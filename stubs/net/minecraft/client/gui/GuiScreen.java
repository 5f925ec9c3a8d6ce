// Stand-in for Minecraft 1.7.10 / Forge: a screen: buttons, update, clicks and drawing (no renderer).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l, field_146295_m;
    protected List field_146292_n = new ArrayList();
    protected FontRenderer field_146289_q;

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73876_c() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (Object button : field_146292_n) ((GuiButton) button).func_146112_a(field_146297_k, mouseX, mouseY);
    }

    public void func_73864_a(int x, int y, int mouseButton) {
        if (mouseButton != 0) return;
        for (Object button : new ArrayList(field_146292_n)) {
            // Minecraft also plays the click sound before calling the action; this stub makes no
            // sound.
            if (((GuiButton) button).func_146116_c(field_146297_k, x, y)) func_146284_a((GuiButton) button);
        }
    }

    protected void func_146284_a(GuiButton button) {
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146281_b() {
    }
}
