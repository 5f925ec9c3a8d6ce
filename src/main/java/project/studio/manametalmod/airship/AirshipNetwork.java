/*
 * The client sends one of three action codes with the airship's entity id through
 * PacketHandlerMana. MessageAirship looks that entity up on the server and calls handle, which
 * checks ownership first, then runs the action and answers the player in chat.
 */
package project.studio.manametalmod.airship;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.network.PacketHandlerMana;

/** Requests from the management screen and their handling on the server. */
public class AirshipNetwork {
    /**
     * MessageAirship sends these codes as one byte, so they must stay within -128 to 127.
     */
    public static final int AUTO_DOCK = 0, DISASSEMBLE = 1, INSPECT = 2;

    public static void requestAutoDock(EntityAirship airship) {
        PacketHandlerMana.INSTANCE.sendToServer(new MessageAirship(AUTO_DOCK, airship.func_145782_y()));
    }

    public static void requestDisassemble(EntityAirship airship) {
        PacketHandlerMana.INSTANCE.sendToServer(new MessageAirship(DISASSEMBLE, airship.func_145782_y()));
    }

    public static void requestInspect(EntityAirship airship) {
        PacketHandlerMana.INSTANCE.sendToServer(new MessageAirship(INSPECT, airship.func_145782_y()));
    }

    /** Server side: the same owner rule as the construction core. */
    static void handle(EntityPlayer player, EntityAirship airship, int action) {
        // An airship with an empty owner name can be used by any player.
        if (!TileEntityAirshipConstructionCore.canEdit(airship.getOwner(), player)) {
            MMM.addMessage(player, "MMM.info.Airship.NotOwner");
        } else if (action == AUTO_DOCK) {
            airship.startAutoDock();
            MMM.addMessage(player, "MMM.info.Airship.AutoDock", airship.dockX, airship.dockY, airship.dockZ);
        } else if (action == DISASSEMBLE && !airship.isReadyForDisassembly()) {
            MMM.addMessage(player, "MMM.info.Airship.NotReady");
        } else if (action == DISASSEMBLE) {
            airship.disassemble();
            // The count is read after the blocks are placed, from the structure the entity still
            // holds.
            MMM.addMessage(player, "MMM.info.Airship.Disassembled", airship.getStructure().getBlockCount());
        } else if (action == INSPECT) {
            MMM.addMessage(player, "MMM.info.Airship.Inspect", airship.getOwner(), airship.getStructure().getBlockCount(),
                    MathHelper.func_76128_c(airship.field_70165_t), MathHelper.func_76128_c(airship.field_70163_u),
                    MathHelper.func_76128_c(airship.field_70161_v), airship.dockX, airship.dockY, airship.dockZ);
        }
    }
}
