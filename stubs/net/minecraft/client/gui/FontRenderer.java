// Stand-in for Minecraft 1.7.10 / Forge: the font renderer; nothing is drawn, every string is kept in 'drawn' for a run to read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public final List<String> drawn = new ArrayList<String>();

    public int func_78256_a(String text) {
        return text.length() * 6;
    }

    public int func_78261_a(String text, int x, int y, int color) {
        drawn.add(text);
        return x + func_78256_a(text);
    }
}
