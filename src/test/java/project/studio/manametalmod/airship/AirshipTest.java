/*
 * Drives the airship features on a test server. Placing a core records its owner, a plain click
 * toggles the shown build range, and a sneak click scans the blocks joined to the core and lifts
 * them into an EntityAirship. The management screen, opened on a client copy of that ship, sends
 * auto-dock, disassemble and inspect requests. The helpers share the world and owner set up in
 * start, and the checks read the owner's newest chat line through last.
 */
package project.studio.manametalmod.airship;

import static org.junit.Assert.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraft.world.WorldProviderSurface;

import org.junit.Before;
import org.junit.Test;

import project.studio.manametalmod.TestHost;

public class AirshipTest {
    private final Minecraft mc = Minecraft.func_71410_x();
    private MinecraftServer server;
    private EntityPlayerMP owner;
    private World world;

    @Before
    public void start() {
        server = TestHost.start();
        owner = TestHost.login(server, "Owner");
        world = owner.field_70170_p;
    }

    /**
     * Sets the block, then runs the core's placement hook with owner as the placer. That hook
     * gives the core its owner and, as the first test shows, metadata 1 for a yaw of 90.
     */
    private TileEntityAirshipConstructionCore place(int x, int y, int z) {
        Block core = AirshipAssemblyManager.blockAirshipConstructionCore;
        world.func_147465_d(x, y, z, core, 0, 3);
        core.func_149689_a(world, x, y, z, owner, null);
        return (TileEntityAirshipConstructionCore) world.func_147438_o(x, y, z);
    }

    /** Clicks the core at 0, 64, 0 and returns the answer. */
    private String click(EntityPlayer player, boolean sneak) {
        // Sneaking decides what the click does: plain clicks toggle the build range, and sneak
        // clicks try to assemble.
        player.func_70095_a(sneak);
        AirshipAssemblyManager.blockAirshipConstructionCore.func_149727_a(world, 0, 64, 0, player, 0, 0, 0, 0);
        return last(player);
    }

    private static String last(EntityPlayer player) {
        return player.chat.get(player.chat.size() - 1);
    }

    /** A core at 0, 64, 0 with two planks, lifted. */
    private EntityAirship assemble() {
        // The core plus two planks make the 3 blocks the assembly message reports. The ship is
        // then taken as the first EntityAirship in world.field_72996_f.
        place(0, 64, 0);
        world.func_147449_b(1, 64, 0, Blocks.field_150344_f);
        world.func_147449_b(1, 65, 0, Blocks.field_150344_f);
        assertEquals("Airship assembled from 3 blocks.", click(owner, true));
        for (Entity entity : world.field_72996_f) {
            if (entity instanceof EntityAirship) return (EntityAirship) entity;
        }
        throw new AssertionError("no airship");
    }

    /** Opens the screen on a client copy of the ship made as the host makes it: spawn packet, spawn data, watched values. */
    private GuiAirshipManagement open(EntityAirship ship) {
        World client = new World(new WorldProviderSurface(), true);
        EntityAirship copy = new EntityAirship(client);
        // The copy takes the server ship's entity id and position before its spawn data and
        // watched values are copied in, so the screen shows the same owner, block count and
        // docking state as the server ship.
        copy.field_145783_c = ship.field_145783_c;
        copy.func_70012_b(ship.field_70165_t, ship.field_70163_u, ship.field_70161_v, ship.field_70177_z, ship.field_70125_A);
        ByteBuf data = Unpooled.buffer();
        ship.writeSpawnData(data);
        copy.readSpawnData(data);
        copy.func_70096_w().func_75687_a(ship.func_70096_w().func_75685_c());
        client.func_72838_d(copy);
        mc.field_71441_e = client;
        // The owner's interaction must succeed. The screen it opens is then read from mc, so any
        // other screen there fails the cast.
        assertTrue(copy.func_130002_c(owner));
        return (GuiAirshipManagement) mc.field_71462_r;
    }

    /** Clicks button 0 (auto-dock), 1 (disassemble) or 2 (inspect) of the 427x240 screen. */
    private static void press(GuiAirshipManagement gui, int id) {
        // Buttons stand 24 pixels apart from y = 105: id 0 clicks at 130, 105, id 1 at 130, 129
        // and id 2 at 130, 153.
        gui.func_73864_a(130, 45 + 60 + 24 * id, 0);
    }

    @Test
    public void placingAndClickingTheCore() {
        // A yaw of 90 gives the core metadata 1. Another player's click is refused, and the
        // owner's plain clicks alternate between showing and hiding the 15 x 11 x 15 range.
        owner.field_70177_z = 90.0F;
        TileEntityAirshipConstructionCore core = place(0, 64, 0);
        assertEquals(1, world.func_72805_g(0, 64, 0));
        assertEquals("Owner", core.getOwner());
        assertEquals("This belongs to another player.", click(TestHost.login(server, "Other"), false));
        assertEquals("Build range shown: 15 x 11 x 15 around the core.", click(owner, false));
        assertEquals("Build range hidden (15 x 11 x 15).", click(owner, false));
    }

    @Test
    public void sneakClickLiftsTheShipAndTheScreenShowsAndInspectsIt() {
        EntityAirship ship = assemble();
        // Assembly leaves all three positions empty and removes the core's tile entity. After
        // inspect, the chat gets a summary and the screen closes.
        assertTrue(world.func_147437_c(0, 64, 0) && world.func_147437_c(1, 64, 0) && world.func_147437_c(1, 65, 0));
        assertNull(world.func_147438_o(0, 64, 0));
        assertEquals("Owner", ship.getOwner());
        assertEquals(3, ship.getStructure().getBlockCount());

        GuiAirshipManagement gui = open(ship);
        mc.field_71466_p.drawn.clear();
        gui.func_73863_a(0, 0, 0);
        assertTrue(mc.field_71466_p.drawn.contains("Owner: Owner  Blocks: 3"));
        press(gui, 2);
        assertEquals("Airship of Owner: 3 blocks, at 0, 64, 0, dock 0, 64, 0.", last(owner));
        assertNull(mc.field_71462_r);
    }

    @Test
    public void autoDockButtonFliesTheShipHome() {
        EntityAirship ship = assemble();
        // Ten blocks east of the dock, the ship has distance to cover; 30 ticks are enough for it
        // to arrive and become ready for disassembly.
        ship.func_70107_b(10.5D, 64, 0.5D);
        press(open(ship), 0);
        assertEquals("The airship returns to its dock at 0, 64, 0.", last(owner));
        assertTrue(ship.isAutoDocking());
        mc.field_71466_p.drawn.clear();
        open(ship).func_73863_a(0, 0, 0);
        assertTrue(mc.field_71466_p.drawn.contains("Docking..."));
        TestHost.tick(server, 30);
        assertTrue(ship.isReadyForDisassembly());
    }

    @Test
    public void disassembleButtonPutsTheBlocksBack() {
        EntityAirship ship = assemble();
        press(open(ship), 1);
        // Disassembly puts the planks and an owned core back, but the ship entity leaves the world
        // only after the next tick.
        assertEquals("Airship taken apart: 3 blocks placed.", last(owner));
        assertSame(Blocks.field_150344_f, world.func_147439_a(1, 65, 0));
        TileEntityAirshipConstructionCore core = (TileEntityAirshipConstructionCore) world.func_147438_o(0, 64, 0);
        assertEquals("Owner", core.getOwner());
        TestHost.tick(server, 1);
        assertFalse(world.field_72996_f.contains(ship));
    }

    @Test
    public void scanFailuresLiftNothing() {
        place(0, 64, 0);
        world.func_147449_b(0, 64, 9, Blocks.field_150344_f); // apart from the ship: never joined
        // A build range 15 wide spans 7 blocks on each side of the core, so the row from x = 1 to
        // 8 puts its last plank outside.
        for (int x = 1; x <= 8; x++) world.func_147449_b(x, 64, 0, Blocks.field_150344_f);
        assertEquals("The block at 8, 64, 0 (tile.wood) is joined to the ship outside the build range.", click(owner, true));
        world.func_147468_f(8, 64, 0);
        // A flower, a second core and a block with hardness -1 are each refused when the scan
        // meets them.
        world.func_147449_b(1, 65, 0, Blocks.field_150327_N);
        assertEquals("The block at 1, 65, 0 (tile.flower1) cannot be lifted.", click(owner, true));
        world.func_147449_b(1, 65, 0, AirshipAssemblyManager.blockAirshipConstructionCore);
        assertEquals("The block at 1, 65, 0 (tile.BlockAirshipConstructionCore) cannot be lifted.", click(owner, true));
        world.func_147449_b(1, 65, 0, new Block(Material.field_151576_e) {}.func_149711_c(-1.0F).func_149663_c("bedrock"));
        assertEquals("The block at 1, 65, 0 (tile.bedrock) cannot be lifted.", click(owner, true));
        // The refused scans lifted nothing. With the obstacle gone, the core and the planks at x =
        // 1 to 7 make 8 blocks, and the detached plank at z = 9 stays where it is.
        assertFalse(world.func_147437_c(7, 64, 0));
        world.func_147468_f(1, 65, 0);
        assertEquals("Airship assembled from 8 blocks.", click(owner, true));
        assertSame(Blocks.field_150344_f, world.func_147439_a(0, 64, 9));
    }

    @Test
    public void onlyTheOwnerMayEditCoreAndShip() {
        EntityPlayerMP other = TestHost.login(server, "Other");
        // A core set without the placement hook has no owner and lets anyone edit. A placed core
        // admits only its owner, and still does after an NBT round trip.
        world.func_147449_b(5, 64, 5, AirshipAssemblyManager.blockAirshipConstructionCore);
        TileEntityAirshipConstructionCore free = (TileEntityAirshipConstructionCore) world.func_147438_o(5, 64, 5);
        assertTrue(free.canEdit(owner) && free.canEdit(other));
        TileEntityAirshipConstructionCore core = place(0, 64, 0);
        assertTrue(core.canEdit(owner));
        assertFalse(core.canEdit(other));
        NBTTagCompound tag = new NBTTagCompound();
        core.func_145841_b(tag);
        assertFalse(((TileEntityAirshipConstructionCore) TileEntity.func_145827_c(tag)).canEdit(other));

        EntityAirship ship = assemble();
        // Other logged in last, so it is the client player sending this request. The request is
        // refused and the ship stays in the world.
        AirshipNetwork.requestDisassemble(ship); // sent by Other, the client player now
        assertEquals("This belongs to another player.", last(other));
        assertFalse(ship.field_70128_L);
    }

    @Test
    public void disabledButtonsSendNothing() {
        EntityAirship ship = assemble();
        // Away from the dock, disassemble does nothing: the screen stays open and no new chat line
        // appears. Once auto-dock runs, both auto-dock and disassemble do nothing.
        ship.func_70107_b(10.5D, 64, 0.5D);
        GuiAirshipManagement gui = open(ship);
        press(gui, 1);
        assertSame(gui, mc.field_71462_r);
        assertEquals("Airship assembled from 3 blocks.", last(owner));
        ship.startAutoDock();
        gui = open(ship);
        press(gui, 0);
        press(gui, 1);
        assertSame(gui, mc.field_71462_r);
        assertEquals("Airship assembled from 3 blocks.", last(owner));
    }

    @Test
    public void autoDockStopsOnTheDock() {
        EntityAirship ship = assemble();
        ship.func_70107_b(10.5D, 64, 0.5D);
        ship.startAutoDock();
        TestHost.tick(server, 19);
        // Moving from x = 10.5 to 0.5 at 0.5 per tick, 19 ticks reach 10.5 - 9.5 = 1.0. Five more
        // ticks land exactly on 0.5 with zero tolerance, so the ship stops on the dock instead of
        // passing it.
        assertEquals(1.0D, ship.field_70165_t, 1e-9);
        assertFalse(ship.isReadyForDisassembly());
        TestHost.tick(server, 5);
        assertEquals(0.5D, ship.field_70165_t, 0);
        assertFalse(ship.isAutoDocking());
        assertTrue(ship.isReadyForDisassembly());
    }

    @Test
    public void disassemblyRefusedWhileNotReady() {
        EntityAirship ship = assemble();
        ship.func_70107_b(10.5D, 64, 0.5D);
        // Disassembly is refused away from the dock, and also on the dock while auto-dock is still
        // running. The core position stays empty, so nothing was rebuilt.
        AirshipNetwork.requestDisassemble(ship);
        assertEquals("The airship must sit at its dock to be taken apart.", last(owner));
        ship.func_70107_b(0.5D, 64, 0.5D);
        ship.startAutoDock();
        AirshipNetwork.requestDisassemble(ship);
        assertEquals("The airship must sit at its dock to be taken apart.", last(owner));
        assertFalse(ship.field_70128_L);
        assertTrue(world.func_147437_c(0, 64, 0));
    }
}
