/*
 * Keeps the mod's own state for each player as Forge extended properties, in two inner parts,
 * Carrer and Mana. Each part writes its fields to a compound and reads them back. saveNBTData and
 * loadNBTData nest those two compounds under NAME inside the player's tag. Either part can also
 * push its compound to the owning player's client through send, numbered 0 for Carrer and 1 for
 * Mana so the receiver can tell them apart. The inner classes are non-static, so each instance is
 * tied to this player and reaches send directly.
 */
package project.studio.manametalmod.entity.nbt;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

import project.studio.manametalmod.core.Location;
import project.studio.manametalmod.core.Pos;
import project.studio.manametalmod.network.MessagePlayerData;
import project.studio.manametalmod.network.PacketHandlerMana;

/** The mod's data on each player, saved with the player. */
public class ManaMetalModRoot implements IExtendedEntityProperties {
    /**
     * Key used both to register these properties on the player and to nest the saved compound, so
     * saving and loading must agree on it.
     */
    public static final String NAME = "ManaMetalModRoot";

    public final EntityPlayer player;
    public final Carrer carrer = new Carrer();
    public final Mana mana = new Mana();

    public ManaMetalModRoot(EntityPlayer player) {
        this.player = player;
    }

    @Override
    public void saveNBTData(NBTTagCompound compound) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74782_a("carrer", carrer.write());
        tag.func_74782_a("mana", mana.write());
        compound.func_74782_a(NAME, tag);
    }

    @Override
    public void loadNBTData(NBTTagCompound compound) {
        NBTTagCompound tag = compound.func_74775_l(NAME);
        carrer.read(tag.func_74775_l("carrer"));
        mana.read(tag.func_74775_l("mana"));
    }

    @Override
    public void init(Entity entity, World world) {
    }

    /** Sends one part to the player's client. */
    void send(int part, NBTTagCompound tag) {
        // Only a server-side player has a connection to send to; on the client side this call does
        // nothing.
        if (player instanceof EntityPlayerMP) {
            PacketHandlerMana.INSTANCE.sendTo(new MessagePlayerData(part, tag), (EntityPlayerMP) player);
        }
    }

    public class Carrer {
        /**
         * -1 stands for no manor. read restores it when the key is absent, instead of taking
         * whatever an absent int would read as.
         */
        public int manorID = -1;
        public Pos manorPos = new Pos();
        public Location goManorPos = new Location();
        public boolean enterOtherManor;

        public NBTTagCompound write() {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74768_a("manorID", manorID);
            tag.func_74782_a("manorPos", manorPos.write());
            tag.func_74782_a("goManorPos", goManorPos.write());
            tag.func_74757_a("enterOtherManor", enterOtherManor);
            return tag;
        }

        public void read(NBTTagCompound tag) {
            manorID = tag.func_74764_b("manorID") ? tag.func_74762_e("manorID") : -1;
            manorPos = Pos.read(tag.func_74775_l("manorPos"));
            goManorPos = Location.read(tag.func_74775_l("goManorPos"));
            enterOtherManor = tag.func_74767_n("enterOtherManor");
        }

        /**
         * Sends the whole Carrer compound as part 0; the player's copy is replaced by the full
         * state, not a change.
         */
        public void send2() {
            send(0, write());
        }
    }

    public class Mana {
        public Pos manorCenterPos = new Pos();

        public NBTTagCompound write() {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74782_a("manorCenterPos", manorCenterPos.write());
            return tag;
        }

        public void read(NBTTagCompound tag) {
            manorCenterPos = Pos.read(tag.func_74775_l("manorCenterPos"));
        }

        public void send2() {
            send(1, write());
        }
    }
}
