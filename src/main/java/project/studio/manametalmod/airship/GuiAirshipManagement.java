/*
 * Client-only screen for managing one airship entity, offering auto-dock, disassemble, inspect and
 * done buttons. Each tick it closes itself once the airship is gone or in another world, and
 * otherwise re-enables buttons from the airship's state. A click on an enabled button sends the
 * matching network request and closes the screen.
 */
package project.studio.manametalmod.airship;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.util.StatCollector;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.client.GuiScreenBase;

@SideOnly(Side.CLIENT)
public final class GuiAirshipManagement extends GuiScreenBase {

    private final EntityAirship airship;
    private GuiButton autoDockButton;
    private GuiButton disassembleButton;

    public GuiAirshipManagement(EntityAirship airship) {
        // Fixed panel size of 220 by 150, used for centering and the background fill.
        super(220, 150);
        this.airship = airship;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Centers the panel; on a screen 427 wide, guiLeft is (427 - 220) / 2 = 103.
        this.guiLeft = (this.field_146294_l - this.xSize) / 2;
        this.guiTop = (this.field_146295_m - this.ySize) / 2;
        // Cleared first because this setup can run again on resize, which would otherwise stack
        // duplicate buttons.
        this.field_146292_n.clear();
        this.autoDockButton = new GuiButton(0, this.guiLeft + 20, this.guiTop + 54, 180, 20, MMM.getTranslateText("GuiAirshipManagement.autoDock"));
        this.disassembleButton = new GuiButton(1, this.guiLeft + 20, this.guiTop + 78, 180, 20, MMM.getTranslateText("GuiAirshipManagement.disassemble"));
        this.field_146292_n.add(this.autoDockButton);
        this.field_146292_n.add(this.disassembleButton);
        // Inspect and done are never disabled, so only the first two buttons are kept in fields
        // for refreshButtons.
        this.field_146292_n.add(new GuiButton(2, this.guiLeft + 20, this.guiTop + 102, 180, 20, MMM.getTranslateText("GuiAirshipManagement.inspect")));
        this.field_146292_n.add(new GuiButton(3, this.guiLeft + 70, this.guiTop + 126, 80, 20, MMM.getTranslateText("gui.done")));
        refreshButtons();
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // Closes when the airship is null, dead, or no longer in the world the client is showing.
        if (this.airship == null || this.airship.field_70128_L || this.field_146297_k.field_71441_e != this.airship.field_70170_p) {
            this.field_146297_k.func_147108_a(null);
            return;
        }
        refreshButtons();
    }

    private void refreshButtons() {
        // Auto-dock is offered only while not already docking; disassemble only once the airship
        // reports it is ready.
        if (this.autoDockButton != null) this.autoDockButton.field_146124_l = !this.airship.isAutoDocking();
        if (this.disassembleButton != null) this.disassembleButton.field_146124_l = this.airship.isReadyForDisassembly();
    }

    protected void func_146284_a(GuiButton button) {
        // Ignores disabled buttons and an airship that has died since the last tick refresh.
        if (!button.field_146124_l || this.airship == null || this.airship.field_70128_L) {
            return;
        }
        if (button.field_146127_k == 0) AirshipNetwork.requestAutoDock(this.airship);
        if (button.field_146127_k == 1) AirshipNetwork.requestDisassemble(this.airship);
        if (button.field_146127_k == 2) AirshipNetwork.requestInspect(this.airship);
        // Every button id is at least 0, so any accepted click, including done, closes the screen.
        if (button.field_146127_k >= 0) this.field_146297_k.func_147108_a(null);
    }

    @Override
    public void drawGuiContainerBackgroundLayer(float partialTicks, int mouseX, int mouseY) {
        // Semi-transparent dark fill behind the whole panel, alpha 0xD0.
        Gui.func_73734_a(this.guiLeft, this.guiTop, this.guiLeft + this.xSize, this.guiTop + this.ySize, 0xD0101010);
        this.func_73732_a(this.field_146289_q, MMM.getTranslateText("GuiAirshipManagement.title"), this.field_146294_l / 2, this.guiTop + 10, 0xFFFFFF);
        // An empty owner string is shown as "-".
        String owner = this.airship.getOwner().length() > 0 ? this.airship.getOwner() : "-";
        this.func_73732_a(this.field_146289_q, StatCollector.func_74837_a("GuiAirshipManagement.summary", owner, this.airship.getStructure().getBlockCount()), this.field_146294_l / 2, this.guiTop + 29, 0xC8C8C8);
        if (this.airship.isAutoDocking()) {
            this.func_73732_a(this.field_146289_q, MMM.getTranslateText("GuiAirshipManagement.docking"), this.field_146294_l / 2, this.guiTop + 42, 0xFFD966);
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
