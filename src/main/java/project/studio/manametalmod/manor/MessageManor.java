/*
 * Carries every manor request from client to server in one packet type and handles it on the
 * server. fromBytes fills all fields in a fixed order, and onMessage picks an action by ID. Each
 * action works on shared state: ManorCore.map from owner key to manor ID, the ManorCore.ID
 * counter, the EventTickServer.manorTickMission build queue, and the player's carrer data with its
 * return location goManorPos. Entering a manor records goManorPos when coming from another
 * dimension and sets the player's active access before the teleport; leaveManor clears that access
 * and sends the player back. Guild requests first fetch a guild context through GuildManorService
 * and act in its callback.
 */
package project.studio.manametalmod.manor;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.config.M3Config;
import project.studio.manametalmod.core.Location;
import project.studio.manametalmod.core.Pos;
import project.studio.manametalmod.core.TeleporterM3;
import project.studio.manametalmod.entity.nbt.ManaMetalModRoot;
import project.studio.manametalmod.event.EventTickServer;
import project.studio.manametalmod.network.MessageManorClient;
import project.studio.manametalmod.network.PacketHandlerMana;
import project.studio.manametalmod.potion.PotionEffectM3;
import project.studio.manametalmod.potion.PotionM3;

/**
 * The class is both the message and its handler: Forge calls onMessage on a handler instance and
 * passes the decoded message separately, so actions read the fields of the message argument, not
 * of this.
 */
public class MessageManor implements IMessage, IMessageHandler<MessageManor, IMessage> {
    /**
     * Work that runs only after withGuildLeader has confirmed the player leads the guild and that
     * the guild's manor exists; owner is the guild's key in ManorCore.map.
     */
    private interface GuildLeaderAction {
        void run(EntityPlayerMP player, GuildManorService.GuildContext context, String owner);
    }

    /**
     * Only the fields set by the constructor in use carry meaning and the rest stay zero, but
     * every field is still sent.
     */
    private int ID, islands, building, block_grass, block_dirt, block_stone, block_grass_meta, block_dirt_meta,
            block_stone_meta, plant_type, tree_type, height, page;
    private boolean guildManor;
    /**
     * Package-private so GuildManorCreateCallback can compare it with the guild id in the context.
     */
    int guildID;
    private String passName = "";
    private String targetPlayer = "";
    /**
     * Optional payload holding a photo image and name, a publish name and permissions, or a pass
     * name and target; it may be null.
     */
    private NBTTagCompound tag;

    public MessageManor() {
    }

    /**
     * Copies the manor creation choices; createManorForOwner checks the ranges on the server.
     */
    public MessageManor(int i, MessageManorObject MMO) {
        this.ID = i;
        this.islands = MMO.islands;
        this.building = MMO.building;
        this.block_grass = MMO.block_grass;
        this.block_dirt = MMO.block_dirt;
        this.block_stone = MMO.block_stone;
        this.block_grass_meta = MMO.block_grass_meta;
        this.block_dirt_meta = MMO.block_dirt_meta;
        this.block_stone_meta = MMO.block_stone_meta;
        this.plant_type = MMO.plant_type;
        this.tree_type = MMO.tree_type;
        this.height = MMO.height;
        this.guildManor = MMO.guildManor;
        this.guildID = MMO.guildID;
    }

    /**
     * Fills the two string fields read by issueManorPass, invitePlayerToManor and
     * enterPublicManor.
     */
    public MessageManor(int i, String passName, String targetPlayer) {
        this.ID = i;
        this.passName = passName;
        this.targetPlayer = targetPlayer;
    }

    public MessageManor(int i, NBTTagCompound tag) {
        this.ID = i;
        this.tag = tag;
    }

    /**
     * guildManor is derived: any guildID above zero marks a guild request, and zero or a negative
     * value a personal one.
     */
    public MessageManor(int i, int guildID, NBTTagCompound tag) {
        this.ID = i;
        this.guildID = guildID;
        this.guildManor = guildID > 0;
        this.tag = tag;
    }

    public MessageManor(int i, int page) {
        this.ID = i;
        this.page = page;
    }

    public MessageManor(int i, int guildID, int page) {
        this.ID = i;
        this.guildID = guildID;
        this.guildManor = guildID > 0;
        this.page = page;
    }

    @Override
    public IMessage onMessage(MessageManor message, MessageContext ctx) {
        // field_147369_b is the sending player on the server side; a player without mod data gets
        // no action and no reply.
        EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
        ManaMetalModRoot root = MMM.getEntityNBT(player);
        if (root == null) return null;

        // IDs 11 to 17 get only the GuildDisabled message and return before the dispatch below.
        if (message.ID >= 11 && message.ID <= 17) {
            MMM.addMessage(player, "MMM.info.Manor.GuildDisabled");
            return null;
        }

        // These are separate ifs, not else-ifs, but ID holds a single value, so at most one action
        // runs.
        if (message.ID == 0) {
            createManor(message, player, root);
        }
        if (message.ID == 1) {
            enterOwnManor(player, root);
        }
        if (message.ID == 2) {
            leaveManor(player, root);
        }
        if (message.ID == 3) {
            issueManorPass(message, player);
        }
        if (message.ID == 4) {
            invitePlayerToManor(message, player);
        }
        if (message.ID == 5) {
            saveManorPhoto(message, player);
        }
        if (message.ID == 6) {
            // Withdraws the player's manor from the public list, then sends the refreshed
            // own-photo data (client packet 4) so the screen shows it as private.
            ManorCore.removePublicManor(player.func_70005_c_());
            PacketHandlerMana.INSTANCE.sendTo(
                    new MessageManorClient(4, ManorCore.writeOwnManorPhoto(player.func_70005_c_())),
                    player);
            MMM.addMessage(player, "MMM.info.Manor.PublicDisabled");
        }
        if (message.ID == 7) {
            sendPublicManorPage(message.page, player);
        }
        if (message.ID == 8) {
            enterPublicManor(message, player);
        }
        if (message.ID == 9) {
            publishPublicManor(message, player);
        }
        if (message.ID == 10) {
            // Only resends the player's own photo data and changes nothing.
            PacketHandlerMana.INSTANCE.sendTo(
                    new MessageManorClient(4, ManorCore.writeOwnManorPhoto(player.func_70005_c_())),
                    player);
        }
        if (message.ID == 11) {
            enterGuildManor(message.guildID, player);
        }
        if (message.ID == 12) {
            enterGuildManor(0, player);
        }
        if (message.ID == 13) {
            saveGuildManorPhoto(message, player);
        }
        if (message.ID == 14) {
            removeGuildPublicManor(message.guildID, player);
        }
        if (message.ID == 15) {
            publishGuildManor(message, player);
        }
        if (message.ID == 16) {
            sendGuildManorPhoto(message.guildID, player);
        }
        if (message.ID == 17) {
            sendGuildInformation(message.guildID, message.page, player);
        }
        return null;
    }

    private void sendGuildInformation(int guildID, int requestedPage, EntityPlayerMP player) {
        if (guildID <= 0) return;
        final String playerName = player.func_70005_c_();
        // The callback finds the player again by name and ignores the result unless it is the same
        // object; a null context that comes with an error is reported as a service error.
        GuildManorService.requestContext(playerName, false, new GuildManorService.ContextCallback() {

            @Override
            public void complete(GuildManorService.GuildContext context, String error) {
                EntityPlayerMP p = MinecraftServer.func_71276_C().func_71203_ab()
                        .func_152612_a(playerName);
                if (p == null || p != player) return;
                if (context == null && error != null) {
                    GuildManorService.sendApiError(p, error);
                    return;
                }
                // Only a player whose context puts both them and the guild at guildID receives the
                // data.
                if (context == null || context.guild == null || context.guild.id != guildID ||
                        context.player.guild != guildID) {
                    MMM.addMessage(p, "MMM.info.Manor.GuildAccessDenied");
                    return;
                }

                // Members are shown eight per page. pageCount rounds up and is at least one, and
                // the requested page is clamped into range. For 17 members pageCount is (17 + 7) /
                // 8 = 3; a request for page 5 becomes 2 and one for -1 becomes 0. With no members
                // there is a single empty page.
                int pageSize = 8;
                int total = context.guild.members.size();
                int pageCount = Math.max(1, (total + pageSize - 1) / pageSize);
                int page = Math.max(0, Math.min(requestedPage, pageCount - 1));

                NBTTagCompound tag = new NBTTagCompound();
                tag.func_74768_a("guildID", context.guild.id);
                tag.func_74778_a("guildName", context.guild.name);
                tag.func_74778_a("announcement", context.guild.announcement);
                tag.func_74768_a("guildPerm", context.player.perm);
                tag.func_74768_a("memberCount", total);
                tag.func_74757_a("memberListAvailable", context.guild.memberListProvided);
                tag.func_74768_a("page", page);
                tag.func_74768_a("pageCount", pageCount);
                // Tells the client whether the player and the guild already own a manor and
                // whether the player is standing in the manor dimension.
                tag.func_74757_a("personalExists", ManorCore.map.containsKey(playerName));
                tag.func_74757_a("guildExists",
                        ManorCore.map.containsKey(ManorCore.getGuildOwnerKey(guildID)));
                tag.func_74757_a("inManor", MMM.getDimensionID(p.field_70170_p) == M3Config.WorldManorID);
                NBTTagList members = new NBTTagList();
                // end is capped at total, so the last page may be short; page 2 of 17 members
                // copies index 16 only.
                int end = Math.min(total, (page + 1) * pageSize);
                for (int i = page * pageSize; i < end; i++) {
                    GuildManorService.GuildMember member = context.guild.members.get(i);
                    NBTTagCompound memberTag = new NBTTagCompound();
                    memberTag.func_74778_a("player", member.player);
                    memberTag.func_74768_a("perm", member.perm);
                    members.func_74742_a(memberTag);
                }
                tag.func_74782_a("members", members);
                PacketHandlerMana.INSTANCE.sendTo(new MessageManorClient(8, tag), p);
            }
        });
    }

    private void sendPublicManorPage(int requestedPage, EntityPlayerMP player) {
        NBTTagCompound pageTag = ManorCore.writePublicManorPage(requestedPage);
        // Page and rotation are read back from the built tag, so the image packets below use the
        // clamped page and the same ordering the client was just sent.
        int page = pageTag.func_74762_e("page");
        long rotation = pageTag.func_74763_f("rotation");
        PacketHandlerMana.INSTANCE.sendTo(new MessageManorClient(3, pageTag), player);
        List<ManorCore.PublicManorEntry> entries = ManorCore.getPublicManorPageEntries(page, rotation);
        // Each image goes in its own packet after the page packet, keyed by page and slot index.
        // An entry without an image of exactly 6400 ints gets no packet, but its slot index is
        // still used up.
        for (int slot = 0; slot < entries.size(); slot++) {
            ManorCore.PublicManorEntry entry = entries.get(slot);
            if (entry != null && entry.image != null
                    && entry.image.length == 6400) {
                PacketHandlerMana.INSTANCE
                        .sendTo(new MessageManorClient(5, page, slot, entry.owner, entry.image), player);
            }
        }
    }

    private void createManor(MessageManor message, EntityPlayerMP player, ManaMetalModRoot root) {
        // A guild flag is rejected here; a personal manor uses the player's own name as its owner
        // key and has no guild context.
        if (message.guildManor) {
            MMM.addMessage(player, "MMM.info.Manor.GuildDisabled");
            return;
        }
        createManorForOwner(message, player, root, player.func_70005_c_(), null);
    }

    /**
     * Shared by personal and guild creation; a null guildContext means a personal manor. Checks
     * run in order and report one outcome. In the dungeon or academy dimension it returns
     * silently. It fails when five or more builds are queued. It logs when the owner key is empty
     * or already has a manor. It fails for out-of-range island, plant or tree indexes.
     */
    final void createManorForOwner(MessageManor message, EntityPlayerMP player, ManaMetalModRoot root, String owner,
            GuildManorService.GuildContext guildContext) {
        GuildManorService.GuildData guild = guildContext != null ? guildContext.guild : null;
        if (MMM.getDimensionID(player.field_70170_p) == M3Config.WorldInstanceDungeonID
                || MMM.getDimensionID(player.field_70170_p) == M3Config.WorldPeaceAcademyID)
            ;
        else if (EventTickServer.manorTickMission.size() >= 5) {
            MMM.addMessage(player, "MMM.info.ApplicationManorIslandFail");
        } else if (owner == null || owner.length() <= 0 || ManorCore.map.containsKey(owner)) {
            MMM.Logg("manor owner " + owner + " repeated requests generate manor");
        } else if (message.islands >= 0 && message.islands < ManorIslandsType.values().length
                && message.plant_type >= 0
                && message.plant_type < ManorCore.ManorPlantType.values().length
                && message.tree_type >= 0 && message.tree_type < ManorCore.list_tree.size()) {
            // The next ID is only computed here. ManorCore.ID advances further down, after the
            // blocks, the height and MBT.init() all pass, so a rejected request uses up no ID.
            int newID = ManorCore.ID + 1;
            ManorIslandsType type = ManorIslandsType.values()[message.islands];
            ManorBuildTask MBT = new ManorBuildTask(player, newID, type, owner);
            // A null result from getLegalBlock for any of the three blocks fails the request
            // below.
            MBT.grass = ManorCore.getLegalBlock(ManorCore.list_grass, message.block_grass,
                    message.block_grass_meta);
            MBT.dirt = ManorCore.getLegalBlock(ManorCore.list_dirt, message.block_dirt,
                    message.block_dirt_meta);
            MBT.stone = ManorCore.getLegalBlock(ManorCore.list_stone, message.block_stone,
                    message.block_stone_meta);
            MBT.tree_type = message.tree_type;
            MBT.plant_type = ManorCore.ManorPlantType.values()[message.plant_type];
            MBT.height = message.height;
            // Height must lie between 10 and 100 inclusive, so 10 passes and 101 fails; because of
            // short-circuiting, MBT.init() runs only when every earlier check passed.
            if (MBT.grass == null || MBT.dirt == null || MBT.stone == null || message.height < 10
                    || message.height > 100 || !MBT.init()) {
                MMM.addMessage(player, "MMM.info.ApplicationManorIslandFail");
                return;
            }
            ManorCore.ID = newID;
            ManorCore.map.put(owner, newID);
            // A guild manor stores the guild's name, announcement and manor permission under its
            // id and gives the creating player guild access. A personal manor instead records the
            // manor ID on the player, resets the stored manor position and return location, and
            // sends the updated data.
            if (guild != null) {
                ManorCore.guildManors.put(guild.id, new ManorCore.GuildManorData(guild.id, guild.name,
                        guild.announcement, guild.manorPermission));
                ManorPermission.setGuildAccess(player, guildContext);
            } else {
                root.carrer.manorID = newID;
                root.carrer.enterOtherManor = false;
                root.carrer.manorPos = new Pos();
                root.carrer.goManorPos = new Location();
                root.carrer.send2();
            }
            // Queued only after the map entry exists, so a repeated request for the same owner
            // hits the duplicate check above.
            EventTickServer.manorTickMission.add(MBT);
            MMM.addMessage(player, "MMM.info.ApplicationManorIslandSuccessful");
            // Walks backwards so that removing an entry doesn't shift the ones not yet checked;
            // every entry equal to owner is removed.
            for (int i = ManorCore.listInterruption.size() - 1; i >= 0; i--)
                if (ManorCore.listInterruption.get(i).equals(owner))
                    ManorCore.listInterruption.remove(i);
        } else {
            MMM.addMessage(player, "MMM.info.ApplicationManorIslandFail");
        }
    }

    /**
     * Finds the player's manor by name in ManorCore.map. If there is no entry, or the player is in
     * the dungeon or academy dimension, nothing happens and no message is sent.
     */
    private void enterOwnManor(EntityPlayerMP player, ManaMetalModRoot root) {
        if (MMM.getDimensionID(player.field_70170_p) == M3Config.WorldInstanceDungeonID
                || MMM.getDimensionID(player.field_70170_p) == M3Config.WorldPeaceAcademyID)
            ;
        else {
            // A build task under this player's name blocks entry until its waitPlayerEnter is set.
            for (int s = 0; s < EventTickServer.manorTickMission.size(); s++)
                if (EventTickServer.manorTickMission.get(s).playerName.equals(player.func_70005_c_())) {
                    if (!EventTickServer.manorTickMission.get(s).waitPlayerEnter) {
                        MMM.addMessage(player, "MMM.info.Spawning");
                        return;
                    }
                }
            if (ManorCore.map.containsKey(player.func_70005_c_())) {
                int currentDimension = MMM.getDimensionID(player.field_70170_p);
                int id = ManorCore.map.get(player.func_70005_c_());
                ManorBuildTask.HomePos homepos = ManorBuildTask.getHomePos(id);
                root.carrer.manorID = id;
                root.carrer.enterOtherManor = false;
                // The manor center is the home corner plus 128 on X and Z; a home at 1024, 2048
                // gives a center of 1152, 0, 2176.
                root.mana.manorCenterPos = new Pos(homepos.blockX + 128, 0, homepos.blockZ + 128);
                ManorPermission.clearActiveAccess(player);
                // The return point is overwritten only from outside the manor dimension, so moving
                // between manors keeps the original way back.
                if (currentDimension != M3Config.WorldManorID)
                    root.carrer.goManorPos = new Location(player);
                root.carrer.send2();
                Pos pos = root.carrer.manorPos;
                // On the first visit the player drops in at Y 256 above the center with fall
                // protection. A point three blocks west of the center is then stored as the next
                // entry point.
                if (pos.isEmpty()) {
                    MMM.teleport(player, new Pos(homepos.blockX + 128, 256, homepos.blockZ + 128));
                    PotionEffectM3.addPotion(player, PotionM3.potionFallProtection, 1 * 60, 0);
                    root.carrer.manorPos = new Pos(homepos.blockX + 125, 0, homepos.blockZ + 128);
                } else {
                    // A stored Y below 10 counts as unsafe, and the player drops from 256 blocks
                    // above it with fall protection. Otherwise the spawn point is set one block
                    // above the stored position and the player is placed there.
                    if (pos.Y < 10) {
                        MMM.teleport(player, pos.add(0, 256, 0));
                        PotionEffectM3.addPotion(player, PotionM3.potionFallProtection, 1 * 60, 0);
                    } else {
                        player.setSpawnChunk(new ChunkCoordinates(pos.X, pos.Y + 1, pos.Z), true, M3Config.WorldManorID);
                        MMM.teleport(player, pos.add(0, 1, 0));
                    }
                }
                // The position is set first; the dimension transfer follows only when the player
                // is not already in the manor dimension.
                if (MMM.getDimensionID(player.field_70170_p) != M3Config.WorldManorID)
                    player.field_71133_b.func_71203_ab().transferPlayerToDimension(player, M3Config.WorldManorID,
                            new TeleporterM3(player.field_71133_b.func_71218_a(M3Config.WorldManorID)));
            }
        }
    }

    /**
     * Public and static; outside the manor dimension it does nothing.
     */
    public static void leaveManor(EntityPlayerMP player, ManaMetalModRoot root) {
        if (MMM.getDimensionID(player.field_70170_p) == M3Config.WorldManorID) {
            ManorPermission.clearActiveAccess(player);
            Location pos = root.carrer.goManorPos;
            if (root.carrer.enterOtherManor) {
                root.carrer.enterOtherManor = false;
            }
            // The saved return point is rejected when it is missing or empty, lies in the manor,
            // dungeon or academy dimension, or lies in a dimension that is no longer registered.
            // In that case the player goes to the spawn point of dimension 0.
            boolean invalidReturn = pos == null || pos.isEmpty()
                    || pos.DimensionID == M3Config.WorldManorID
                    || pos.DimensionID == M3Config.WorldInstanceDungeonID
                    || pos.DimensionID == M3Config.WorldPeaceAcademyID
                    || !DimensionManager.isDimensionRegistered(pos.DimensionID);
            if (invalidReturn) {
                Pos gopos = new Pos(DimensionManager.getWorld(0).func_72861_E());
                // The 0.5 offsets center the player on the block, and Y + 1 puts them on top of
                // it.
                player.func_70107_b(gopos.X + 0.5F, gopos.Y + 1, gopos.Z + 0.5F);
                player.field_71133_b.func_71203_ab().transferPlayerToDimension(player, 0,
                        new TeleporterM3(player.field_71133_b.func_71218_a(0)));
            } else {
                player.func_70107_b(pos.X + 0.5F, pos.Y + 1, pos.Z + 0.5F);
                player.field_71133_b.func_71203_ab().transferPlayerToDimension(player, pos.DimensionID,
                        new TeleporterM3(player.field_71133_b.func_71218_a(pos.DimensionID)));
            }
            root.carrer.goManorPos = new Location();
            root.carrer.send2();
        }
    }

    private void saveManorPhoto(MessageManor message, EntityPlayerMP player) {
        String owner = player.func_70005_c_();
        saveManorPhotoForOwner(message, player, owner, false);
    }

    /**
     * The owner key decides whose photo is saved; the guild flag only switches the client packet
     * from 4 to 7.
     */
    private void saveManorPhotoForOwner(MessageManor message, EntityPlayerMP player, String owner,
            boolean guild) {
        if (!ManorCore.map.containsKey(owner)) {
            MMM.addMessage(player, "MMM.info.CantUse");
            return;
        }
        // NBT type 11 is an int array; the image must be present and hold exactly 6400 ints.
        if (message.tag == null || !message.tag.func_150297_b("image", 11)) {
            MMM.addMessage(player, "MMM.info.Manor.PhotoUploadFailed");
            return;
        }
        int[] image = message.tag.func_74759_k("image");
        if (image == null || image.length != 6400) {
            MMM.addMessage(player, "MMM.info.Manor.PhotoSizeError");
            return;
        }
        // The name is trimmed and cut to 32 characters; an empty result becomes "<owner>'s Manor".
        String name = cleanString(message.tag.func_74779_i("name"), 32);
        if (name.length() <= 0)
            name = owner + "'s Manor";
        ManorCore.saveManorPhoto(owner, name, ManorCore.map.get(owner), image);
        // If the manor is already public, its listing is republished with the new name and image
        // but keeps its existing permissions.
        ManorCore.PublicManorEntry publicEntry = ManorCore.getPublicManor(owner);
        if (publicEntry != null) {
            ManorCore.publishManor(owner, name, ManorCore.map.get(owner), image,
                    publicEntry.permissions);
        }
        PacketHandlerMana.INSTANCE.sendTo(
                new MessageManorClient(guild ? 7 : 4, ManorCore.writeOwnManorPhoto(owner)), player);
        MMM.addMessage(player, "MMM.info.Manor.PhotoSaved");
    }

    private void publishPublicManor(MessageManor message, EntityPlayerMP player) {
        String owner = player.func_70005_c_();
        publishPublicManorForOwner(message, player, owner, false);
    }

    /**
     * Checks run in order and each one stops with its own message: the owner is a guild key, the
     * owner has no manor, there is no valid saved photo, or there is no visitor spawn.
     */
    private void publishPublicManorForOwner(MessageManor message, EntityPlayerMP player, String owner,
            boolean guild) {
        if (ManorCore.isGuildOwner(owner)) {
            MMM.addMessage(player, "MMM.info.Manor.GuildDisabled");
            return;
        }
        if (!ManorCore.map.containsKey(owner)) {
            MMM.addMessage(player, "MMM.info.CantUse");
            return;
        }
        ManorCore.ManorPhotoData photo = ManorCore.getManorPhoto(owner);
        if (photo == null || photo.image == null
                || photo.image.length != 6400) {
            MMM.addMessage(player, "MMM.info.Manor.NeedPhotoFirst");
            return;
        }

        // 没有访客出生点时取消公开，并通知玩家。
        int manorID = ManorCore.map.get(owner);
        WorldServer manorWorld = player.field_71133_b
                .func_71218_a(M3Config.WorldManorID);
        if (ManorVisitorSpawnManager.getSafeSpawn(manorWorld, owner, manorID) == null) {
            ManorCore.removePublicManor(owner);
            PacketHandlerMana.INSTANCE.sendTo(
                    new MessageManorClient(guild ? 7 : 4, ManorCore.writeOwnManorPhoto(owner)),
                    player);
            MMM.addMessage(player, "MMM.info.Manor.NeedVisitorSpawn");
            return;
        }

        // The name comes from the message tag, else from the saved photo's name, else "<owner>'s
        // Manor"; each candidate is cleaned to 32 characters.
        String name = "";
        if (message.tag != null) {
            name = cleanString(message.tag.func_74779_i("name"), 32);
        }
        if (name.length() <= 0) {
            name = cleanString(photo.name, 32);
        }
        if (name.length() <= 0) {
            name = owner + "'s Manor";
        }

        // Permissions come from the message tag and fall back to DEFAULT_GUEST; the chosen name is
        // also set on the photo object.
        int permissions = ManorPermission.readFromNBT(message.tag, ManorPermission.DEFAULT_GUEST);
        photo.name = name;
        ManorCore.publishManor(owner, name, ManorCore.map.get(owner), photo.image,
                permissions);
        PacketHandlerMana.INSTANCE.sendTo(
                new MessageManorClient(guild ? 7 : 4, ManorCore.writeOwnManorPhoto(owner)), player);
        MMM.addMessage(player, "MMM.info.Manor.PublicEnabled");
    }

    private void enterPublicManor(MessageManor message, EntityPlayerMP player) {
        // The owner name is cleaned to 64 characters. A listing is refused when it is marked as a
        // guild entry, carries a guild id, uses a guild owner key, or its owner maps to a guild.
        String owner = cleanString(message.targetPlayer, 64);
        ManorCore.PublicManorEntry entry = ManorCore.getPublicManor(owner);
        if (owner.length() <= 0 || entry == null) {
            MMM.addMessage(player, "MMM.info.Manor.PublicNotExist");
            return;
        }
        if (entry.guild || entry.guildID > 0 || ManorCore.isGuildOwner(owner)) {
            MMM.addMessage(player, "MMM.info.Manor.GuildDisabled");
            return;
        }
        int guildID = ManorCore.getGuildID(owner);
        if (guildID > 0) {
            MMM.addMessage(player, "MMM.info.Manor.GuildDisabled");
        } else if (!teleportPlayerToManor(player, owner, entry.permissions, ManorPermission.SOURCE_PUBLIC)) {
            MMM.addMessage(player, "MMM.info.Manor.CannotEnterPublic");
        }
    }

    /**
     * A requestedGuildID of 0 means the player's own guild; a positive id must match both the
     * player's guild and the context's guild.
     */
    private void enterGuildManor(int requestedGuildID, EntityPlayerMP player) {
        final String playerName = player.func_70005_c_();
        GuildManorService.requestContext(playerName, true, new GuildManorService.ContextCallback() {

            @Override
            public void complete(GuildManorService.GuildContext context, String error) {
                EntityPlayerMP p = MinecraftServer.func_71276_C().func_71203_ab()
                        .func_152612_a(playerName);
                if (p == null || p != player) return;
                if (context == null && error != null) {
                    GuildManorService.sendApiError(p, error);
                    return;
                }
                if (context == null || context.guild == null || (requestedGuildID > 0
                        && (context.player.guild != requestedGuildID || context.guild.id != requestedGuildID))) {
                    MMM.addMessage(p, "MMM.info.Manor.GuildAccessDenied");
                    return;
                }
                // A guild's manor is keyed in ManorCore.map by its guild owner key, not by a
                // player name.
                String owner = ManorCore.getGuildOwnerKey(context.guild.id);
                // SOURCE_GUILD marks a guild visit, using the guild's permissions.
                if (!teleportPlayerToManor(p, owner, context.getManorPermissions(), ManorPermission.SOURCE_GUILD)) {
                    MMM.addMessage(p, "MMM.info.Manor.GuildNotExist");
                }
            }
        });
    }

    /**
     * Only an owner who has a manor can invite. The name is cut to 16 characters, and an empty
     * name or your own name in any letter case does nothing.
     */
    private void invitePlayerToManor(MessageManor message, EntityPlayerMP player) {
        String owner = player.func_70005_c_();
        if (!ManorCore.map.containsKey(owner)) {
            MMM.addMessage(player, "MMM.info.CantUse");
            return;
        }
        String targetName = cleanString(message.targetPlayer, 16);
        if (targetName.length() <= 0 || owner.equalsIgnoreCase(targetName))
            return;
        // The target must be online and is moved at once; both players get a message only when the
        // teleport succeeds.
        EntityPlayerMP target = MinecraftServer.func_71276_C().func_71203_ab()
                .func_152612_a(targetName);
        if (target == null) {
            MMM.addMessage(player, "MMM.info.Manor.PlayerNotOnline", targetName);
            return;
        }
        // An invited player gets every permission, under SOURCE_INVITE.
        if (teleportPlayerToManor(target, owner, ManorPermission.ALL, ManorPermission.SOURCE_INVITE)) {
            MMM.addMessage(player, "MMM.info.Manor.InvitePlayer", target.func_70005_c_());
            MMM.addMessage(target, "MMM.info.Manor.InvitedBy", owner);
        } else {
            MMM.addMessage(player, "MMM.info.Manor.PlayerCannotEnter", target.func_70005_c_());
        }
    }

    /**
     * Sources passed by callers are SOURCE_PUBLIC, SOURCE_INVITE and SOURCE_GUILD.
     * Returns false without moving the player when the owner is a guild key or has no manor, when
     * the player is in the dungeon or academy dimension, when the manor is still being built, or
     * when a public visit has no visitor spawn.
     */
    final boolean teleportPlayerToManor(EntityPlayerMP target, String owner, int permissions, int source) {
        if (ManorCore.isGuildOwner(owner))
            return false;
        if (!ManorCore.map.containsKey(owner))
            return false;
        if (MMM.getDimensionID(target.field_70170_p) == M3Config.WorldInstanceDungeonID
                || MMM.getDimensionID(target.field_70170_p) == M3Config.WorldPeaceAcademyID)
            return false;
        // A build task for this owner blocks entry until it reaches waitPlayerEnter, and the
        // target gets the Spawning message.
        for (int s = 0; s < EventTickServer.manorTickMission.size(); s++) {
            if (EventTickServer.manorTickMission.get(s).ownerKey.equals(owner)) {
                if (!EventTickServer.manorTickMission.get(s).waitPlayerEnter) {
                    MMM.addMessage(target, "MMM.info.Spawning");
                    return false;
                }
            }
        }
        ManaMetalModRoot targetRoot = MMM.getEntityNBT(target);
        if (targetRoot == null)
            return false;

        int manorID = ManorCore.map.get(owner);
        ManorBuildTask.HomePos homepos = ManorBuildTask.getHomePos(manorID);

        // 公开庄园必须使用访客专属出生点。
        WorldServer manorWorld = target.field_71133_b
                .func_71218_a(M3Config.WorldManorID);
        // The visitor spawn is looked up for every source; invite and guild visits may go ahead
        // without one, public visits may not.
        Pos visitorSpawn = ManorVisitorSpawnManager.getSafeSpawn(manorWorld, owner, manorID);
        if (source == ManorPermission.SOURCE_PUBLIC && visitorSpawn == null) {
            return false;
        }

        // Access is set before any movement, and the return point is saved only when coming from
        // another dimension.
        ManorPermission.setActiveAccess(target, owner, manorID, permissions, source);
        if (MMM.getDimensionID(target.field_70170_p) != M3Config.WorldManorID) {
            targetRoot.carrer.goManorPos = new Location(target);
        }
        targetRoot.carrer.send2();

        // With a visitor spawn the player lands on the center of that block at its Y. Without one
        // they drop from Y 256 above the manor center with fall protection.
        if (visitorSpawn != null) {
            MMM.teleport(target, visitorSpawn.X + 0.5, visitorSpawn.Y, visitorSpawn.Z + 0.5);
        } else {
            MMM.teleport(target, new Pos(homepos.blockX + 128, 256, homepos.blockZ + 128));
            PotionEffectM3.addPotion(target, PotionM3.potionFallProtection, 1 * 60, 0);
        }
        if (MMM.getDimensionID(target.field_70170_p) != M3Config.WorldManorID) {
            target.field_71133_b.func_71203_ab().transferPlayerToDimension(target, M3Config.WorldManorID,
                    new TeleporterM3(target.field_71133_b.func_71218_a(M3Config.WorldManorID)));
        }
        return true;
    }

    private void saveGuildManorPhoto(final MessageManor message, final EntityPlayerMP player) {
        withGuildLeader(message.guildID, player, new GuildLeaderAction() {

            @Override
            public void run(EntityPlayerMP p, GuildManorService.GuildContext context, String owner) {
                saveManorPhotoForOwner(message, p, owner, true);
            }
        });
    }

    private void publishGuildManor(final MessageManor message, final EntityPlayerMP player) {
        withGuildLeader(message.guildID, player, new GuildLeaderAction() {

            @Override
            public void run(EntityPlayerMP p, GuildManorService.GuildContext context, String owner) {
                publishPublicManorForOwner(message, p, owner, true);
            }
        });
    }

    private void removeGuildPublicManor(int guildID, EntityPlayerMP player) {
        withGuildLeader(guildID, player, new GuildLeaderAction() {

            @Override
            public void run(EntityPlayerMP p, GuildManorService.GuildContext context, String owner) {
                ManorCore.removePublicManor(owner);
                PacketHandlerMana.INSTANCE.sendTo(new MessageManorClient(7, ManorCore.writeOwnManorPhoto(owner)), p);
                MMM.addMessage(p, "MMM.info.Manor.PublicDisabled");
            }
        });
    }

    private void sendGuildManorPhoto(int guildID, EntityPlayerMP player) {
        withGuildLeader(guildID, player, new GuildLeaderAction() {

            @Override
            public void run(EntityPlayerMP p, GuildManorService.GuildContext context, String owner) {
                PacketHandlerMana.INSTANCE.sendTo(new MessageManorClient(7, ManorCore.writeOwnManorPhoto(owner)), p);
            }
        });
    }

    /**
     * Common gate for guild leader actions. guildID must be positive and the player must still be
     * the same online object. The context must show them as leader of guildID, and the guild's
     * manor must exist before action runs with the owner key.
     */
    private void withGuildLeader(int guildID, EntityPlayerMP player, GuildLeaderAction action) {
        if (guildID <= 0 || action == null)
            return;
        final String playerName = player.func_70005_c_();
        GuildManorService.requestContext(playerName, true, new GuildManorService.ContextCallback() {

            @Override
            public void complete(GuildManorService.GuildContext context, String error) {
                EntityPlayerMP p = MinecraftServer.func_71276_C().func_71203_ab()
                        .func_152612_a(playerName);
                if (p == null || p != player) return;
                if (context == null && error != null) {
                    GuildManorService.sendApiError(p, error);
                    return;
                }
                if (context == null || !context.isLeader() || context.guild.id != guildID) {
                    MMM.addMessage(p, "MMM.info.Manor.GuildLeaderRequired");
                    return;
                }
                String owner = ManorCore.getGuildOwnerKey(guildID);
                if (!ManorCore.map.containsKey(owner)) {
                    MMM.addMessage(p, "MMM.info.Manor.GuildNotExist");
                    return;
                }
                action.run(p, context, owner);
            }
        });
    }

    /**
     * Writes an issued pass into the NBT of the held ManorPass item, bound to the player's own
     * manor ID.
     */
    private void issueManorPass(MessageManor message, EntityPlayerMP player) {
        String owner = player.func_70005_c_();
        if (!ManorCore.map.containsKey(owner)) {
            MMM.addMessage(player, "MMM.info.CantUse");
            return;
        }
        ItemStack item = player.field_71071_by.func_70448_g();
        if (item == null || !(item.func_77973_b() instanceof ItemManorPass)) {
            MMM.addMessage(player, "MMM.info.Manor.NeedHoldPass");
            return;
        }
        int damage = item.func_77960_j();
        String passName = cleanString(message.passName, 40);
        String target = cleanString(message.targetPlayer, 16);
        // When a tag is sent, its name and target replace the plain fields, even if they are
        // empty.
        if (message.tag != null) {
            passName = cleanString(message.tag.func_74779_i("name"), 40);
            target = cleanString(message.tag.func_74779_i("target"), 16);
        }
        // An empty pass name takes the default for the item's damage value. A named pass must
        // carry a target, and other passes have the target cleared.
        if (passName.length() <= 0) {
            passName = ItemManorPass.getDefaultPassName(damage);
        }
        if (ItemManorPass.isNamedPass(damage) && target.length() <= 0) {
            MMM.addMessage(player, "MMM.info.Manor.NamedPassNeedTarget");
            return;
        }
        if (!ItemManorPass.isNamedPass(damage)) {
            target = "";
        }

        NBTTagCompound tag = ItemManorPass.getOrCreateTag(item);
        tag.func_74757_a("ManorPassIssued", true);
        tag.func_74778_a("keyItemManorPass", passName);
        tag.func_74778_a("ManorOwner", owner);
        tag.func_74778_a("ManorTarget", target);
        tag.func_74768_a("ManorID", ManorCore.map.get(owner));
        // A single-use pass starts with 1 use and any other pass with -1; permissions come from
        // the message tag, falling back to DEFAULT_GUEST.
        tag.func_74768_a("ManorPassUses", ItemManorPass.isSingleUsePass(damage) ? 1 : -1);
        ManorPermission.writeToNBT(tag, ManorPermission.readFromNBT(message.tag, ManorPermission.DEFAULT_GUEST));
        MMM.addMessage(player, "MMM.info.Manor.PassIssued");
    }

    /**
     * Null becomes empty, and text is trimmed before it is cut, so "  hello world " with a limit
     * of 5 becomes "hello".
     */
    private String cleanString(String text, int maxLength) {
        if (text == null)
            return "";
        String value = text.trim();
        if (value.length() > maxLength)
            value = value.substring(0, maxLength);
        return value;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.ID = buf.readInt();
        this.islands = buf.readInt();
        this.building = buf.readInt();
        this.block_grass = buf.readInt();
        this.block_dirt = buf.readInt();
        this.block_stone = buf.readInt();
        this.block_grass_meta = buf.readInt();
        this.block_dirt_meta = buf.readInt();
        this.block_stone_meta = buf.readInt();
        this.plant_type = buf.readInt();
        this.tree_type = buf.readInt();
        this.height = buf.readInt();
        this.page = buf.readInt();
        this.guildManor = buf.readBoolean();
        this.guildID = buf.readInt();
        this.passName = ByteBufUtils.readUTF8String(buf);
        this.targetPlayer = ByteBufUtils.readUTF8String(buf);
        this.tag = ByteBufUtils.readTag(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.ID);
        buf.writeInt(this.islands);
        buf.writeInt(this.building);
        buf.writeInt(this.block_grass);
        buf.writeInt(this.block_dirt);
        buf.writeInt(this.block_stone);
        buf.writeInt(this.block_grass_meta);
        buf.writeInt(this.block_dirt_meta);
        buf.writeInt(this.block_stone_meta);
        buf.writeInt(this.plant_type);
        buf.writeInt(this.tree_type);
        buf.writeInt(this.height);
        buf.writeInt(this.page);
        buf.writeBoolean(this.guildManor);
        buf.writeInt(this.guildID);
        ByteBufUtils.writeUTF8String(buf, this.passName != null ? this.passName : "");
        ByteBufUtils.writeUTF8String(buf, this.targetPlayer != null ? this.targetPlayer : "");
        ByteBufUtils.writeTag(buf, this.tag);
    }
}
