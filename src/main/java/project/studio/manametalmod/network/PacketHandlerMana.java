/*
 * Sets up the mod's single network channel and gives each message class a discriminator and the
 * side that handles it.
 */
package project.studio.manametalmod.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import project.studio.manametalmod.airship.MessageAirship;
import project.studio.manametalmod.manor.MessageManor;

/** The mod's network channel. */
public class PacketHandlerMana {
    public static final SimpleNetworkWrapper INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel("manametalmod");

    /**
     * Must run on both sides before any message is sent. The numbers 0 to 3 and the sides have to
     * match at each end, since a packet names its class only by that number.
     */
    public static void init() {
        INSTANCE.registerMessage(MessageManor.class, MessageManor.class, 0, Side.SERVER);
        INSTANCE.registerMessage(MessageManorClient.class, MessageManorClient.class, 1, Side.CLIENT);
        INSTANCE.registerMessage(MessagePlayerData.class, MessagePlayerData.class, 2, Side.CLIENT);
        INSTANCE.registerMessage(MessageAirship.class, MessageAirship.class, 3, Side.SERVER);
    }
}
