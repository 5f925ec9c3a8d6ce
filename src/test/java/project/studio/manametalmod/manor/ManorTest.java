/*
 * Drives the manor feature end to end on a test server. Each test sends MessageManor packets as a
 * chosen player, ticks the server when building is involved, and checks the resulting chat lines,
 * dimensions, positions, blocks and ManorCore state. As the tests use them, message IDs pick the
 * action: 0 create island, 1 enter, 2 leave, 3 issue pass, 4 invite, 5 save photo, 6 withdraw
 * listing, 7 public page, 8 enter public manor, 9 publish, 10 own photo state, 11 to 17 guild
 * actions. setUp starts a server with a guest and an owner and takes dimension 12 as the manor
 * world; tearDown stops that server after every test. The helpers build, photograph, mark and
 * publish the owner's manor in the order the publish checks require.
 */
package project.studio.manametalmod.manor;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cpw.mods.fml.common.Loader;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.StatCollector;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.TestHost;
import project.studio.manametalmod.core.Location;
import project.studio.manametalmod.event.EventTickServer;
import project.studio.manametalmod.network.MessageManorClient;
import project.studio.manametalmod.network.PacketHandlerMana;
import project.studio.manametalmod.potion.PotionM3;

public class ManorTest {
    MinecraftServer server;
    EntityPlayerMP guest, owner;
    WorldServer manor;

    @Before
    public void setUp() {
        server = TestHost.start();
        guest = TestHost.login(server, "Guest");
        owner = TestHost.login(server, "Owner");
        manor = server.func_71218_a(12);
    }

    @After
    public void tearDown() {
        server.func_71260_j();
    }

    /**
     * Makes p the client player before sending, so consecutive calls can switch between guest and
     * owner as the sender of the packet.
     */
    static void send(EntityPlayerMP p, MessageManor m) {
        Minecraft.func_71410_x().field_71439_g = p;
        PacketHandlerMana.INSTANCE.sendToServer(m);
    }

    /**
     * Only the newest chat line is compared with the translated key and its format arguments. A
     * further message sent afterwards would make the check fail, and an empty chat list throws
     * IndexOutOfBoundsException.
     */
    static void said(EntityPlayer p, String key, Object... args) {
        assertEquals(StatCollector.func_74837_a(key, args), p.chat.get(p.chat.size() - 1));
    }

    /**
     * Builds a single-island request using the vanilla block IDs 1 stone, 2 grass and 3 dirt.
     * createIsland shows that heights 10 and 64 are accepted, while 9 and 101 are refused.
     */
    static MessageManorObject island(int height) {
        MessageManorObject o = new MessageManorObject();
        o.block_grass = 2;
        o.block_dirt = 3;
        o.block_stone = 1;
        o.plant_type = 1;
        o.height = height;
        return o;
    }

    /**
     * Sixty ticks is the span createIsland uses to let the build task finish and start waiting for
     * the player.
     */
    void build(EntityPlayerMP p) {
        send(p, new MessageManor(0, island(64)));
        TestHost.tick(server, 60);
    }

    static int dim(EntityPlayer p) {
        return MMM.getDimensionID(p.field_70170_p);
    }

    /** Owner's manor 1 with a photo and a visitor spawn at 1155, 65, 128. */
    void photoAndSpawn() {
        build(owner);
        NBTTagCompound tag = new NBTTagCompound();
        // 6400 ints is the image length savePhoto accepts; a length of 10 gives PhotoSizeError
        // instead.
        tag.func_74783_a("image", new int[6400]);
        send(owner, new MessageManor(5, tag));
        manor.func_147449_b(1155, 65, 128, ManorCore.BlockManorVisitorSpawn);
        // Setting the block alone is not enough: its placed-by callback with the owner is what
        // registers the visitor spawn, which the publish checks answer with VisitorSpawnSet.
        ManorCore.BlockManorVisitorSpawn.func_149689_a(manor, 1155, 65, 128, owner, null);
    }

    /**
     * Name and permission bits go into one tag, which message 9 publishes.
     * publishNeedsPhotoAndVisitorSpawn shows that 0xFF (255) comes back as 31, the five permission
     * bits.
     */
    void publish(int permissions) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("name", "Garden");
        ManorPermission.writeToNBT(tag, permissions);
        send(owner, new MessageManor(9, tag));
    }

    @Test
    public void createIsland() {
        // Four refused requests follow: nine islands, grass metadata 5, height 9 and height 101.
        // The empty map afterwards proves none of them took a manor.
        MessageManorObject bad = island(64);
        bad.islands = 9;
        send(owner, new MessageManor(0, bad));
        said(owner, "MMM.info.ApplicationManorIslandFail");
        bad = island(64);
        bad.block_grass_meta = 5;
        send(owner, new MessageManor(0, bad));
        said(owner, "MMM.info.ApplicationManorIslandFail");
        for (int h : new int[] { 9, 101 }) {
            send(owner, new MessageManor(0, island(h)));
            said(owner, "MMM.info.ApplicationManorIslandFail");
        }
        assertTrue(ManorCore.map.isEmpty());
        send(owner, new MessageManor(0, island(10)));
        said(owner, "MMM.info.ApplicationManorIslandSuccessful");
        int lines = owner.chat.size();
        send(owner, new MessageManor(0, island(64)));
        assertEquals(lines, owner.chat.size()); // a repeated request is only logged
        // ID counts manors handed out, so the first accepted request takes 1 and the repeated one
        // takes none.
        assertEquals(1, ManorCore.ID);
        ManorBuildTask task = EventTickServer.manorTickMission.get(0);
        TestHost.tick(server, 60);
        assertTrue(task.waitPlayerEnter);
        // With height 10, the core sits one block higher at the manor centre, x 1152 and z 128.
        // Grass at 10, dirt at 7 and stone at 5 show the layers going down, and x 1177 at that
        // height is still air.
        assertSame(ManorCore.blockManorCore, manor.func_147439_a(1152, 11, 128));
        assertSame(Blocks.field_150349_c, manor.func_147439_a(1160, 10, 128));
        assertSame(Blocks.field_150346_d, manor.func_147439_a(1160, 7, 128));
        assertSame(Blocks.field_150348_b, manor.func_147439_a(1160, 5, 128));
        assertTrue(manor.func_147437_c(1177, 10, 128));
        // P0 to P3 bring ID from 1 to 5. The guest's request is then refused, and ID stays at 5.
        for (int i = 0; i < 4; i++)
            send(TestHost.login(server, "P" + i), new MessageManor(0, island(64)));
        send(guest, new MessageManor(0, island(64)));
        said(guest, "MMM.info.ApplicationManorIslandFail"); // five in the queue
        assertEquals(5, ManorCore.ID);
    }

    @Test
    public void enterAndLeaveOwnManor() {
        send(owner, new MessageManor(0, island(64)));
        owner.func_70107_b(10, 70, 20);
        // Before the build has run, entering only reports Spawning. After 60 ticks the same
        // request moves the owner to dimension 12 at y 256 above x 1152.5, with fall protection
        // applied.
        send(owner, new MessageManor(1, 0));
        said(owner, "MMM.info.Spawning");
        TestHost.tick(server, 60);
        send(owner, new MessageManor(1, 0));
        assertEquals(12, dim(owner));
        assertEquals(256, owner.field_70163_u, 0);
        assertEquals(1152.5, owner.field_70165_t, 0);
        assertTrue(owner.func_70644_a(PotionM3.potionFallProtection));
        TestHost.tick(server, 1);
        // One tick after the owner arrives, the build task has left manorTickMission.
        assertTrue(EventTickServer.manorTickMission.isEmpty());
        send(owner, new MessageManor(2, 0));
        // Leaving returns the owner to the overworld at the point recorded on entry: z 20 becomes
        // the block centre 20.5, and y 70 becomes 71.
        assertEquals(0, dim(owner));
        assertEquals(71, owner.field_70163_u, 0);
        assertEquals(20.5, owner.field_70161_v, 0);
        send(owner, new MessageManor(1, 0));
        // A blank Location as the saved return point makes leaving fall back to the world spawn
        // rather than the old position.
        MMM.getEntityNBT(owner).carrer.goManorPos = new Location();
        send(owner, new MessageManor(2, 0));
        assertEquals(0, dim(owner));
        assertEquals(65, owner.field_70163_u, 0); // overworld spawn
    }

    @Test
    public void issueAndUsePass() {
        build(owner);
        // Issuing needs a pass item in the owner's first slot. With none there, the answer is
        // NeedHoldPass.
        send(owner, new MessageManor(3, "Gate", ""));
        said(owner, "MMM.info.Manor.NeedHoldPass");
        ItemStack pass = new ItemStack(ManorCore.itemManorPass, 1, 1);
        owner.field_71071_by.field_70462_a[0] = pass;
        NBTTagCompound req = new NBTTagCompound();
        // The name is sent padded with spaces, and the tooltip shows it trimmed. Permission 4
        // later reappears on the guest's access.
        req.func_74778_a("name", " Gate ");
        ManorPermission.writeToNBT(req, 4);
        send(owner, new MessageManor(3, req));
        said(owner, "MMM.info.Manor.PassIssued");
        List<String> lines = new ArrayList<String>();
        ManorCore.itemManorPass.func_77624_a(pass, guest, lines, false);
        assertEquals(Arrays.asList("Gate", "Manor of: Owner", "Uses left: 1"), lines);
        // Using the single-use pass moves the guest into dimension 12, empties the stack, and
        // records access source 2 carrying the pass's permissions.
        pass.func_77957_a(guest.field_70170_p, guest);
        assertEquals(12, dim(guest));
        assertEquals(0, pass.field_77994_a);
        ManorPermission.AccessData access = ManorPermission.getActiveAccess(guest);
        assertEquals(2, access.source);
        assertEquals(4, access.permissions);

        // Damage 2 makes a named pass, which is refused without a target player. A guest who is
        // not the target "Other" is told PassWrongTarget with that name.
        ItemStack named = new ItemStack(ManorCore.itemManorPass, 1, 2);
        owner.field_71071_by.field_70462_a[0] = named;
        send(owner, new MessageManor(3, "", ""));
        said(owner, "MMM.info.Manor.NamedPassNeedTarget");
        send(owner, new MessageManor(3, "", "Other"));
        named.func_77957_a(guest.field_70170_p, guest);
        said(guest, "MMM.info.Manor.PassWrongTarget", "Other");
        // The lower-case target "guest" is accepted for Guest, since the answer is no longer
        // WrongTarget. The changed manor ID 7 then makes the pass invalid.
        named.func_77978_p().func_74778_a("ManorTarget", "guest");
        named.func_77978_p().func_74768_a("ManorID", 7);
        named.func_77957_a(guest.field_70170_p, guest);
        said(guest, "MMM.info.Manor.PassInvalid");
    }

    @Test
    public void invitePlayer() {
        // An invite from a player without a manor gives CantUse, and an unknown name is echoed in
        // PlayerNotOnline. " guest " is trimmed and matched to Guest regardless of case, and Guest
        // is moved into dimension 12 with invite source 3 and all five bits, 31.
        send(guest, new MessageManor(4, "", "Owner"));
        said(guest, "MMM.info.CantUse");
        build(owner);
        send(owner, new MessageManor(4, "", "Nobody"));
        said(owner, "MMM.info.Manor.PlayerNotOnline", "Nobody");
        send(owner, new MessageManor(4, "", " guest "));
        said(owner, "MMM.info.Manor.InvitePlayer", "Guest");
        said(guest, "MMM.info.Manor.InvitedBy", "Owner");
        assertEquals(12, dim(guest));
        assertEquals(3, ManorPermission.getActiveAccess(guest).source);
        assertEquals(31, ManorPermission.getActiveAccess(guest).permissions);
    }

    @Test
    public void savePhoto() {
        // The failures come in order: no manor, then no image key, then the wrong length. Only
        // 6400 ints are saved, and the client then receives the default name "Owner's Manor".
        NBTTagCompound tag = new NBTTagCompound();
        send(owner, new MessageManor(5, tag));
        said(owner, "MMM.info.CantUse");
        build(owner);
        send(owner, new MessageManor(5, tag));
        said(owner, "MMM.info.Manor.PhotoUploadFailed");
        tag.func_74783_a("image", new int[10]);
        send(owner, new MessageManor(5, tag));
        said(owner, "MMM.info.Manor.PhotoSizeError");
        tag.func_74783_a("image", new int[6400]);
        send(owner, new MessageManor(5, tag));
        said(owner, "MMM.info.Manor.PhotoSaved");
        assertEquals("Owner's Manor", MessageManorClient.last.tag.func_74779_i("name"));
        assertEquals(6400, ManorCore.getManorPhoto("Owner").image.length);
    }

    @Test
    public void publishNeedsPhotoAndVisitorSpawn() {
        build(owner);
        // Publishing checks the photo before the visitor spawn marker, so each missing piece is
        // reported in turn.
        publish(1);
        said(owner, "MMM.info.Manor.NeedPhotoFirst");
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74783_a("image", new int[6400]);
        send(owner, new MessageManor(5, tag));
        publish(1);
        said(owner, "MMM.info.Manor.NeedVisitorSpawn");
        manor.func_147449_b(1155, 65, 128, ManorCore.BlockManorVisitorSpawn);
        ManorCore.BlockManorVisitorSpawn.func_149689_a(manor, 1155, 65, 128, owner, null);
        said(owner, "MMM.info.Manor.VisitorSpawnSet");
        publish(0xFF);
        said(owner, "MMM.info.Manor.PublicEnabled");
        // The listing keeps the name from the publish tag, and the 255 sent is stored as 31.
        assertEquals("Garden", ManorCore.getPublicManor("Owner").name);
        assertEquals(31, ManorCore.getPublicManor("Owner").permissions);
        // breaking the marker ends the listing
        manor.func_147468_f(1155, 65, 128);
        assertNull(ManorCore.getPublicManor("Owner"));
    }

    @Test
    public void withdrawFromPublicList() {
        photoAndSpawn();
        publish(1);
        // Message 6 removes the listing and sends the client a tag whose public flag is false.
        send(owner, new MessageManor(6, 0));
        said(owner, "MMM.info.Manor.PublicDisabled");
        assertNull(ManorCore.getPublicManor("Owner"));
        assertFalse(MessageManorClient.last.tag.func_74767_n("public"));
    }

    @Test
    public void publicPageAndOwnPhoto() {
        photoAndSpawn();
        publish(1);
        // Clearing sentMessages first makes index 0 the reply to the page request. Page 5 is asked
        // for, and the reply says page 0, holding the single Garden entry.
        owner.sentMessages.clear();
        send(owner, new MessageManor(7, 5));
        MessageManorClient head = (MessageManorClient) owner.sentMessages.get(0);
        assertEquals(3, head.ID);
        assertEquals(0, head.tag.func_74762_e("page"));
        assertEquals("Garden", head.tag.func_150295_c("entries", 10).func_150305_b(0).func_74779_i("name"));
        // After the page header comes a message with ID 5 that carries the listed manor's owner
        // and its 6400-int photo.
        assertEquals(5, MessageManorClient.last.ID);
        assertEquals("Owner", MessageManorClient.last.owner);
        assertEquals(6400, MessageManorClient.last.image.length);
        // Request 10 answers with ID 4, giving the owner's own public flag and image.
        send(owner, new MessageManor(10, 0));
        assertEquals(4, MessageManorClient.last.ID);
        assertTrue(MessageManorClient.last.tag.func_74767_n("public"));
        assertEquals(6400, MessageManorClient.last.tag.func_74759_k("image").length);
    }

    @Test
    public void enterPublicManor() {
        // Entering an unlisted manor gives PublicNotExist. Once it is listed, the guest stands on
        // the marker at 1155, 65, 128, centred to x 1155.5 at y 66, with public access source 1.
        send(guest, new MessageManor(8, "", "Owner"));
        said(guest, "MMM.info.Manor.PublicNotExist");
        photoAndSpawn();
        publish(1);
        send(guest, new MessageManor(8, "", "Owner"));
        assertEquals(12, dim(guest));
        assertEquals(1155.5, guest.field_70165_t, 0);
        assertEquals(66, guest.field_70163_u, 0);
        assertEquals(1, ManorPermission.getActiveAccess(guest).source);
    }

    @Test
    public void guildJobsDisabled() {
        // Actions 11 to 17 and an island request flagged guildManor all answer GuildDisabled, and
        // no manor is recorded.
        for (int i = 11; i <= 17; i++) {
            send(owner, new MessageManor(i, 1, 0));
            said(owner, "MMM.info.Manor.GuildDisabled");
        }
        MessageManorObject o = island(64);
        o.guildManor = true;
        send(owner, new MessageManor(0, o));
        said(owner, "MMM.info.Manor.GuildDisabled");
        assertTrue(ManorCore.map.isEmpty());
    }

    @Test
    public void manorCoreBlock() {
        // Right-clicking a core in the overworld sends client message 0. In the owner's own manor
        // it sends message 1 and stores y 65, the core's height above a height-64 island, as
        // manorPos and as the bed location for dimension 12.
        ManorCore.blockManorCore.func_149727_a(server.func_71218_a(0), 0, 64, 0, guest, 0, 0, 0, 0);
        assertEquals(0, MessageManorClient.last.ID);
        build(owner);
        send(owner, new MessageManor(1, 0));
        ManorCore.blockManorCore.func_149727_a(manor, 1152, 65, 128, owner, 0, 0, 0, 0);
        assertEquals(1, MessageManorClient.last.ID);
        assertEquals(65, MMM.getEntityNBT(owner).carrer.manorPos.Y);
        assertEquals(65, owner.getBedLocation(12).field_71572_b);
    }

    @Test
    public void eventsAskPermission() {
        build(owner);
        send(owner, new MessageManor(4, "", "Guest"));
        // The invite is replaced by access that grants PLACE_BLOCK only. Posting returns true for
        // a canceled event: break, right-click, attack and entity interaction are canceled, while
        // place and left-click go through.
        ManorPermission.setActiveAccess(guest, "Owner", 1, ManorPermission.getMask(ManorPermissionType.PLACE_BLOCK), 2);
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(1152, 64, 126, manor, Blocks.field_150349_c, 0, guest)));
        // A canceled break also tells the guest NoPermission.
        said(guest, "MMM.info.Manor.NoPermission");
        assertFalse(MinecraftForge.EVENT_BUS.post(new BlockEvent.PlaceEvent(1152, 65, 126, manor, Blocks.field_150346_d, 0, guest)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(guest, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, 1152, 64, 126, 1, manor)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(guest, PlayerInteractEvent.Action.LEFT_CLICK_BLOCK, 1152, 64, 126, 1, manor)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(guest, owner)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new EntityInteractEvent(guest, owner)));
        // the owner in his own manor, and anyone outside the manor world
        send(owner, new MessageManor(1, 0));
        assertFalse(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(owner, guest)));
        send(guest, new MessageManor(2, 0));
        assertFalse(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(guest, owner)));
    }

    @Test
    public void permissionRules() {
        photoAndSpawn();
        send(owner, new MessageManor(1, 0));
        // The owner is allowed to break at x 1300 but not at 1303.
        owner.func_70107_b(1300, 64, 128);
        assertTrue(ManorPermission.hasPermission(owner, ManorPermissionType.BREAK_BLOCK));
        owner.func_70107_b(1303, 64, 128);
        assertFalse(ManorPermission.hasPermission(owner, ManorPermissionType.BREAK_BLOCK));
        // the bounds edge: 150 around the centre 1152, 128; neighbours never meet
        assertTrue(ManorPermission.isPositionInsideManor(1302, -22, 1));
        assertFalse(ManorPermission.isPositionInsideManor(1302.5, 128, 1));
        assertFalse(ManorPermission.isPositionInsideManor(1001.5, 128, 1));
        assertFalse(ManorPermission.isPositionInsideManor(1302, 128, 2));
        assertFalse(ManorPermission.isPositionInsideManor(1152, 128, -1));
        // public: follows the listing
        publish(ManorPermission.getMask(ManorPermissionType.USE_BLOCK));
        send(guest, new MessageManor(8, "", "Owner"));
        assertTrue(ManorPermission.hasPermission(guest, ManorPermissionType.USE_BLOCK));
        assertFalse(ManorPermission.hasPermission(guest, ManorPermissionType.BREAK_BLOCK));
        publish(ManorPermission.getMask(ManorPermissionType.BREAK_BLOCK));
        assertTrue(ManorPermission.hasPermission(guest, ManorPermissionType.BREAK_BLOCK));
        send(owner, new MessageManor(6, 0));
        assertFalse(ManorPermission.hasPermission(guest, ManorPermissionType.BREAK_BLOCK));
        assertNull(ManorPermission.getActiveAccess(guest));
        // invite: restored after a relog from the entity NBT, ended by leaving the bounds
        send(owner, new MessageManor(4, "", "Guest"));
        // Logging out leaves no access in memory. Logging back in restores invite source 3 from
        // the data saved on the entity.
        server.func_71203_ab().func_72367_e(guest);
        assertNull(ManorPermission.getActiveAccess(guest));
        guest = TestHost.login(server, "Guest");
        assertEquals(3, ManorPermission.getActiveAccess(guest).source);
        // a guild lookup finishing late leaves the newer invite alone
        new GuildAccessCallback("Guest", guest, "Owner", 1).complete(null, "late");
        assertTrue(ManorPermission.hasPermission(guest, ManorPermissionType.BREAK_BLOCK));
        // At z 400, far outside the bounds, the guest has neither the permission nor an access
        // record.
        guest.func_70107_b(1152, 64, 400);
        assertFalse(ManorPermission.hasPermission(guest, ManorPermissionType.BREAK_BLOCK));
        assertNull(ManorPermission.getActiveAccess(guest));
        // a removed manor ends the visit
        send(owner, new MessageManor(4, "", "Guest"));
        // Removing the owner's entry from ManorCore.map while the invite stands also denies
        // permission.
        ManorCore.map.remove("Owner");
        assertFalse(ManorPermission.hasPermission(guest, ManorPermissionType.BREAK_BLOCK));
    }

    @Test
    public void visitorSpawnRules() {
        photoAndSpawn();
        // The safe spawn is the block above the marker, y 66. A plant at 66 still lets visitors
        // spawn, while stone at 67 blocks the space and gives null.
        assertEquals(66, ManorVisitorSpawnManager.getSafeSpawn(manor, "Owner", 1).Y);
        manor.func_147449_b(1155, 66, 128, Blocks.field_150329_H); // a plant lets visitors through
        assertNotNull(ManorVisitorSpawnManager.getSafeSpawn(manor, "Owner", 1));
        manor.func_147449_b(1155, 67, 128, Blocks.field_150348_b);
        assertNull(ManorVisitorSpawnManager.getSafeSpawn(manor, "Owner", 1));
        manor.func_147449_b(1156, 65, 128, ManorCore.BlockManorVisitorSpawn);
        manor.func_147449_b(1156, 66, 128, Blocks.field_150348_b);
        // A second marker whose block above is stone is refused by setSpawn.
        assertFalse(ManorVisitorSpawnManager.setSpawn(owner, manor, 1156, 65, 128));
        manor.func_147468_f(1155, 67, 128);
        // entries whose owner no longer holds that manor are dropped on save and load
        NBTTagCompound tag = new NBTTagCompound();
        // With the map saying Owner holds manor 9, the manor 1 entry is left out when writing,
        // giving an empty list. Written with 1 and then read while the map says 9, the entry is
        // dropped on load.
        ManorCore.map.put("Owner", 9);
        ManorVisitorSpawnManager.writeToWorldNBT(tag);
        assertEquals(0, tag.func_74775_l("ManorVisitorSpawns").func_150295_c("list", 10).func_74745_c());
        ManorCore.map.put("Owner", 1);
        ManorVisitorSpawnManager.writeToWorldNBT(tag);
        ManorCore.map.put("Owner", 9);
        ManorVisitorSpawnManager.readFromWorldNBT(tag);
        ManorCore.map.put("Owner", 1);
        assertNull(ManorVisitorSpawnManager.getSafeSpawn(manor, "Owner", 1));
        // migration: a marker kept under an earlier name moves to the manor's owner
        ManorCore.map.put("OldName", 1);
        // A marker set by OldName for manor 1 is later found under Owner once OldName no longer
        // holds that manor, and it is written out under the owner's name.
        assertTrue(ManorVisitorSpawnManager.setSpawn(TestHost.login(server, "OldName"), manor, 1155, 65, 128));
        ManorCore.map.remove("OldName");
        assertEquals(1155, ManorVisitorSpawnManager.getSafeSpawn(manor, "Owner", 1).X);
        NBTTagCompound out = new NBTTagCompound();
        ManorVisitorSpawnManager.writeToWorldNBT(out);
        assertEquals("Owner", out.func_74775_l("ManorVisitorSpawns").func_150295_c("list", 10).func_150305_b(0).func_74779_i("owner"));
    }

    @Test
    public void guildServiceRules() {
        assertEquals(29, GuildManorService.decodePermissions(16, 2)); // digits 1,3,0,0,0
        // With 16, rank 2 gives 29 and rank 3 gives 31. Rank 0, rank 5 and a negative first
        // argument all give 0.
        assertEquals(31, GuildManorService.decodePermissions(16, 3));
        assertEquals(0, GuildManorService.decodePermissions(16, 0));
        assertEquals(0, GuildManorService.decodePermissions(16, 5));
        assertEquals(0, GuildManorService.decodePermissions(-1, 4));
        // Each row pairs an error text with its key suffix. A null error maps to Failed, and both
        // 503 and a socket timeout map to Unavailable.
        String[][] cases = { { null, "GuildAPI.Failed" }, { "guild_manor_disabled", "GuildDisabled" },
                { "IOException: invalid_player_id", "GuildAPI.InvalidPlayer" }, { "HTTP 404", "GuildAPI.NotFound" },
                { "HTTP 403", "GuildAPI.Forbidden" }, { "Invalid guild API JSON", "GuildAPI.InvalidData" },
                { "HTTP 503", "GuildAPI.Unavailable" }, { "SocketTimeoutException", "GuildAPI.Unavailable" } };
        for (String[] c : cases)
            assertEquals("MMM.info.Manor." + c[1], GuildManorService.getErrorTranslationKey(c[0]));
    }

    @Test
    public void manorDataSurvivesSaveAndReload() {
        photoAndSpawn();
        publish(3);
        ManorCore.guildManors.put(4, new ManorCore.GuildManorData(4, "Smiths", "hi", 16));
        send(guest, new MessageManor(0, island(64))); // still being built at the save
        server.func_71260_j();
        // Reading an empty tag clears ManorCore.map, so every value checked afterwards has to come
        // from the save loaded when the new server on the same directory starts.
        ManorCore.readFromNBT(new NBTTagCompound());
        assertTrue(ManorCore.map.isEmpty());
        server = new MinecraftServer(server.saveDir);
        Loader.serverStarting(server);
        manor = server.func_71218_a(12);
        // ID is 2 after reload. Guest, whose island was still being built at the save, appears in
        // listInterruption rather than in map.
        assertEquals(2, ManorCore.ID);
        assertEquals(Integer.valueOf(1), ManorCore.map.get("Owner"));
        assertFalse(ManorCore.map.containsKey("Guest"));
        assertEquals(Arrays.asList("Guest"), ManorCore.listInterruption);
        assertEquals(3, ManorCore.getPublicManor("Owner").permissions);
        assertEquals(6400, ManorCore.getPublicManor("Owner").image.length);
        assertEquals("Garden", ManorCore.getManorPhoto("Owner").name);
        assertEquals("Smiths", ManorCore.guildManors.get(4).name);
        // The saved spawn entry gives y 66 once the marker block stands again at 1155, 65, 128.
        manor.func_147449_b(1155, 65, 128, ManorCore.BlockManorVisitorSpawn);
        assertEquals(66, ManorVisitorSpawnManager.getSafeSpawn(manor, "Owner", 1).Y);
    }
}
