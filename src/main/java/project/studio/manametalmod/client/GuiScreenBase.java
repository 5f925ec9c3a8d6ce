/*
 * Base for fixed-size screens: each frame, the subclass draws its panel background, and then the
 * default screen drawing runs on top.
 */
package project.studio.manametalmod.client;

import net.minecraft.client.gui.GuiScreen;

/** A screen with a panel of xSize by ySize at guiLeft, guiTop. */
public abstract class GuiScreenBase extends GuiScreen {
    /**
     * These are not set in this class, so subclasses must set them before anything is drawn.
     */
    protected int guiLeft, guiTop;
    protected final int xSize, ySize;

    public GuiScreenBase(int xSize, int ySize) {
        this.xSize = xSize;
        this.ySize = ySize;
    }

    public abstract void drawGuiContainerBackgroundLayer(float partialTicks, int mouseX, int mouseY);

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // The background is drawn first so that what super draws, such as buttons, lands on top of
        // it.
        drawGuiContainerBackgroundLayer(partialTicks, mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
