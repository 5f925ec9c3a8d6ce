/*
 * Holds all server-wide manor state in static collections: owner keys mapped to manor ids, owners
 * whose build was cut off, public listings, photos and guild manor records. It also holds the
 * block choices offered for islands. readFromNBT clears every collection and refills it from the
 * save, and writeToNBT writes them back. Both hand visitor spawns to ManorVisitorSpawnManager.
 * Owner keys are player names or guild keys from getGuildOwnerKey, and a guild key also yields the
 * guild id stored in public entries. writePublicManorPage serves the public list in rotating pages
 * of PAGE_SIZE.
 */
package project.studio.manametalmod.manor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;

import project.studio.manametalmod.event.EventTickServer;

/** All manor state of the server; saved in the overworld's world data. */
public class ManorCore {
    /**
     * ManorBuildTask places blockManorCore on the centre of each finished island.
     */
    public static BlockManorCore blockManorCore;
    public static BlockVisitorSpawn BlockManorVisitorSpawn;
    public static ItemManorPass itemManorPass;

    /** Owner (player name or guild key) -> manor id. */
    public static final Map<String, Integer> map = new HashMap<String, Integer>();
    /** The last manor id given out. */
    public static int ID;
    /** Owners whose island was still being built when the world was saved: they may apply again. */
    public static final List<String> listInterruption = new ArrayList<String>();
    /**
     * A linked map keeps insertion order, which the page rotation then shifts. Publishing an owner
     * again replaces its entry but keeps its place.
     */
    public static final Map<String, PublicManorEntry> publicManors = new LinkedHashMap<String, PublicManorEntry>();
    public static final Map<String, ManorPhotoData> photos = new HashMap<String, ManorPhotoData>();
    public static final Map<Integer, GuildManorData> guildManors = new HashMap<Integer, GuildManorData>();

    /**
     * The choices for an island's top, filler and deep layers, as ManorBuildTask lays grass, dirt
     * and stone. Indexes follow the order of the static block below.
     */
    public static final List<ManorBlock> list_grass = new ArrayList<ManorBlock>();
    public static final List<ManorBlock> list_dirt = new ArrayList<ManorBlock>();
    public static final List<ManorBlock> list_stone = new ArrayList<ManorBlock>();
    /** Log and leaves of each tree. */
    public static final List<ManorBlock[]> list_tree = new ArrayList<ManorBlock[]>();

    /**
     * Entries per page of the public list.
     */
    public static final int PAGE_SIZE = 8;
    /**
     * A guild's owner key is this prefix plus the id, so guild 12 becomes #guild:12.
     */
    private static final String GUILD_PREFIX = "#guild:"; // no player name holds '#'

    static {
        // Filled once when the class loads; the list indexes match this order.
        list_grass.add(new ManorBlock(Blocks.field_150349_c, 0));
        list_grass.add(new ManorBlock(Blocks.field_150346_d, 2)); // podzol
        list_grass.add(new ManorBlock(Blocks.field_150354_m, 0));
        list_dirt.add(new ManorBlock(Blocks.field_150346_d, 0));
        list_dirt.add(new ManorBlock(Blocks.field_150346_d, 1)); // coarse dirt
        list_dirt.add(new ManorBlock(Blocks.field_150354_m, 0));
        list_stone.add(new ManorBlock(Blocks.field_150348_b, 0));
        list_stone.add(new ManorBlock(Blocks.field_150347_e, 0));
        list_stone.add(new ManorBlock(Blocks.field_150351_n, 0));
        // oak, spruce, birch, jungle
        for (int i = 0; i < 4; i++)
            list_tree.add(new ManorBlock[] { new ManorBlock(Blocks.field_150364_r, i), new ManorBlock(Blocks.field_150362_t, i) });
    }

    /** The choice in the list with this block id and meta, or null when it is not allowed. */
    public static ManorBlock getLegalBlock(List<ManorBlock> list, int id, int meta) {
        // Compares a numeric block id and meta against each choice. The first matching pair is
        // returned and any pair not listed gives null.
        for (ManorBlock block : list)
            if (Block.func_149682_b(block.block) == id && block.meta == meta) return block;
        return null;
    }

    public static void publishManor(String owner, String name, int manorID, int[] image, int permissions) {
        // The mask is normalized, and the guild flag and id come from the owner key, so a player
        // owner gets false and 0. An existing entry for the owner is overwritten.
        publicManors.put(owner, new PublicManorEntry(owner, name, manorID, image, ManorPermission.normalizeMask(permissions),
                isGuildOwner(owner), getGuildID(owner)));
    }

    public static void removePublicManor(String owner) {
        publicManors.remove(owner);
    }

    public static PublicManorEntry getPublicManor(String owner) {
        return publicManors.get(owner);
    }

    /** One page of the public list; the list turns by one entry every ten minutes so each manor gets the front. */
    public static NBTTagCompound writePublicManorPage(int page) {
        // Ceiling division with at least one page: 0 entries give 1 page, 8 give 1 and 9 give 2.
        int pageCount = Math.max(1, (publicManors.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        // Clamps out-of-range requests, so page -3 reads page 0 and page 9 of 2 reads page 1.
        page = Math.max(0, Math.min(page, pageCount - 1));
        // The count of whole 600000 ms periods since the epoch; it is also written into the tag
        // beside the page.
        long rotation = System.currentTimeMillis() / 600000L;
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("page", page);
        tag.func_74768_a("pageCount", pageCount);
        tag.func_74772_a("rotation", rotation);
        NBTTagList list = new NBTTagList();
        for (PublicManorEntry entry : getPublicManorPageEntries(page, rotation))
            list.func_74742_a(entryTag(entry.owner, entry.name, entry.manorID, null, entry.permissions));
        tag.func_74782_a("entries", list);
        return tag;
    }

    public static List<PublicManorEntry> getPublicManorPageEntries(int page, long rotation) {
        List<PublicManorEntry> all = new ArrayList<PublicManorEntry>(publicManors.values());
        List<PublicManorEntry> entries = new ArrayList<PublicManorEntry>();
        if (all.isEmpty()) return entries;
        // The remainder keeps the shift below the list size, so the int cast is exact. With 10
        // entries and rotation 23 the shift is 3, and entries 7, 8 and 9 move to the front.
        Collections.rotate(all, (int) (rotation % all.size()));
        // The end is clamped to the list size, so the last page can hold fewer than PAGE_SIZE
        // entries.
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++)
            entries.add(all.get(i));
        return entries;
    }

    public static void saveManorPhoto(String owner, String name, int manorID, int[] image) {
        // Replaces any earlier photo of the same owner.
        photos.put(owner, new ManorPhotoData(name, manorID, image));
    }

    public static ManorPhotoData getManorPhoto(String owner) {
        return photos.get(owner);
    }

    /** The owner's manor, photo and public state for the client. */
    public static NBTTagCompound writeOwnManorPhoto(String owner) {
        NBTTagCompound tag = new NBTTagCompound();
        ManorPhotoData photo = photos.get(owner);
        PublicManorEntry entry = publicManors.get(owner);
        // exists follows the id map alone, so it can be true with no photo; name and image are
        // added only when a photo is stored.
        tag.func_74757_a("exists", map.containsKey(owner));
        tag.func_74757_a("public", entry != null);
        tag.func_74768_a("permissions", entry != null ? entry.permissions : 0);
        if (photo != null) {
            tag.func_74778_a("name", photo.name);
            tag.func_74783_a("image", photo.image);
        }
        return tag;
    }

    /** Refreshes the record of a guild that has a manor. */
    public static void updateGuildData(GuildManorService.GuildData guild) {
        // A guild with no record here is ignored, so this never adds one; in this class only
        // readFromNBT inserts guilds.
        if (guildManors.containsKey(guild.id))
            guildManors.put(guild.id, new GuildManorData(guild.id, guild.name, guild.announcement, guild.manorPermission));
    }

    public static String getGuildOwnerKey(int id) {
        return GUILD_PREFIX + id;
    }

    public static boolean isGuildOwner(String key) {
        // A null key or a player name gives false.
        return key != null && key.startsWith(GUILD_PREFIX);
    }

    public static int getGuildID(String key) {
        // A player key or a suffix that is not a number gives 0, so #guild:12 gives 12 and
        // #guild:x gives 0.
        if (!isGuildOwner(key)) return 0;
        try {
            return Integer.parseInt(key.substring(GUILD_PREFIX.length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One record layout shared by the manors, public and photos lists; the image is written only
     * when it is not null.
     */
    private static NBTTagCompound entryTag(String owner, String name, int manorID, int[] image, int permissions) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("owner", owner);
        tag.func_74778_a("name", name);
        tag.func_74768_a("manorID", manorID);
        tag.func_74768_a("permissions", permissions);
        if (image != null) tag.func_74783_a("image", image);
        return tag;
    }

    /** Replaces all manor state with the saved one; an empty tag leaves everything empty. */
    public static void readFromNBT(NBTTagCompound tag) {
        // The maps are static and outlive a single world, so clearing first keeps a previously
        // loaded world's manors out.
        map.clear();
        listInterruption.clear();
        publicManors.clear();
        photos.clear();
        guildManors.clear();
        ID = tag.func_74762_e("ID");
        // List type 10 is compound and 8 is string in NBT.
        NBTTagList list = tag.func_150295_c("manors", 10);
        for (int i = 0; i < list.func_74745_c(); i++)
            map.put(list.func_150305_b(i).func_74779_i("owner"), list.func_150305_b(i).func_74762_e("manorID"));
        list = tag.func_150295_c("interruption", 8);
        for (int i = 0; i < list.func_74745_c(); i++) {
            listInterruption.add(list.func_150307_f(i));
            // the island was never finished: the owner may ask for a new one
            map.remove(list.func_150307_f(i));
        }
        list = tag.func_150295_c("public", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            // Goes through publishManor, so permissions are normalized again and the guild fields
            // are rebuilt from the owner key rather than read.
            publishManor(t.func_74779_i("owner"), t.func_74779_i("name"), t.func_74762_e("manorID"), t.func_74759_k("image"),
                    t.func_74762_e("permissions"));
        }
        list = tag.func_150295_c("photos", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            saveManorPhoto(t.func_74779_i("owner"), t.func_74779_i("name"), t.func_74762_e("manorID"), t.func_74759_k("image"));
        }
        list = tag.func_150295_c("guilds", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            guildManors.put(t.func_74762_e("id"), new GuildManorData(t.func_74762_e("id"), t.func_74779_i("name"),
                    t.func_74779_i("announcement"), t.func_74762_e("manorPermission")));
        }
        // Visitor spawns share this same tag.
        ManorVisitorSpawnManager.readFromWorldNBT(tag);
    }

    public static void writeToNBT(NBTTagCompound tag) {
        // Saving ID keeps new manor ids from starting over after a reload.
        tag.func_74768_a("ID", ID);
        NBTTagList list = new NBTTagList();
        for (Map.Entry<String, Integer> entry : map.entrySet())
            list.func_74742_a(entryTag(entry.getKey(), "", entry.getValue(), null, 0));
        tag.func_74782_a("manors", list);
        list = new NBTTagList();
        // Tasks still building at save time join the already interrupted owners, so readFromNBT
        // removes those owners from map on reload. Tasks waiting for their player are complete and
        // are left out.
        List<String> interrupted = new ArrayList<String>(listInterruption);
        for (ManorBuildTask task : EventTickServer.manorTickMission)
            if (!task.waitPlayerEnter) interrupted.add(task.ownerKey);
        for (String owner : interrupted)
            list.func_74742_a(new NBTTagString(owner));
        tag.func_74782_a("interruption", list);
        list = new NBTTagList();
        for (PublicManorEntry entry : publicManors.values())
            list.func_74742_a(entryTag(entry.owner, entry.name, entry.manorID, entry.image, entry.permissions));
        tag.func_74782_a("public", list);
        list = new NBTTagList();
        for (Map.Entry<String, ManorPhotoData> entry : photos.entrySet())
            list.func_74742_a(entryTag(entry.getKey(), entry.getValue().name, entry.getValue().manorID, entry.getValue().image, 0));
        tag.func_74782_a("photos", list);
        list = new NBTTagList();
        for (GuildManorData guild : guildManors.values()) {
            NBTTagCompound t = new NBTTagCompound();
            t.func_74768_a("id", guild.id);
            t.func_74778_a("name", guild.name);
            t.func_74778_a("announcement", guild.announcement);
            t.func_74768_a("manorPermission", guild.manorPermission);
            list.func_74742_a(t);
        }
        tag.func_74782_a("guilds", list);
        ManorVisitorSpawnManager.writeToWorldNBT(tag);
    }

    /** A block and meta a player may choose for an island. */
    public static class ManorBlock {
        public final Block block;
        public final int meta;

        public ManorBlock(Block block, int meta) {
            this.block = block;
            this.meta = meta;
        }
    }

    /** The plant scattered over the island's grass. */
    public enum ManorPlantType {
        /**
         * NONE has no block, so ManorBuildTask plants nothing for it.
         */
        NONE(null, 0),
        GRASS(Blocks.field_150329_H, 1),
        DANDELION(Blocks.field_150327_N, 0),
        POPPY(Blocks.field_150328_O, 0);

        public final Block block;
        public final int meta;

        ManorPlantType(Block block, int meta) {
            this.block = block;
            this.meta = meta;
        }
    }

    public static class PublicManorEntry {
        public final String owner, name;
        /**
         * guild and guildID come from the owner key in publishManor; guildID is 0 for a player
         * owner.
         */
        public final int manorID, permissions, guildID;
        public final int[] image;
        public final boolean guild;

        public PublicManorEntry(String owner, String name, int manorID, int[] image, int permissions, boolean guild, int guildID) {
            this.owner = owner;
            this.name = name;
            this.manorID = manorID;
            this.image = image;
            this.permissions = permissions;
            this.guild = guild;
            this.guildID = guildID;
        }
    }

    public static class ManorPhotoData {
        /**
         * The only field that is not final, so a stored photo's name can change in place.
         */
        public String name;
        public final int manorID;
        public final int[] image;

        public ManorPhotoData(String name, int manorID, int[] image) {
            this.name = name;
            this.manorID = manorID;
            this.image = image;
        }
    }

    public static class GuildManorData {
        public final int id, manorPermission;
        public final String name, announcement;

        public GuildManorData(int id, String name, String announcement, int manorPermission) {
            this.id = id;
            this.name = name;
            this.announcement = announcement;
            this.manorPermission = manorPermission;
        }
    }
}
