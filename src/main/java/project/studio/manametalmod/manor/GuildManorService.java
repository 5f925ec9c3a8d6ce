/*
 * Connects manor code to an HTTP guild API while keeping all game-side effects on the server
 * thread. fetchPlayerGuild and fetchGuild do blocking GET requests through get, parse the body
 * with strict field readers, and throw IOException for any bad status, size or field; the text of
 * those exceptions is what getErrorTranslationKey matches to choose a chat message. Results reach
 * the game only as Runnables on SERVER_TASKS, which tick drains in batches. The concurrent maps
 * CACHE, FAILURES and PENDING hold per-key state that fetch tasks write. requestContext posts the
 * disabled error to its callback, and getCachedContext returns null. decodePermissions turns a
 * guild's encoded manor permission into a mask for one member's rank.
 */
package project.studio.manametalmod.manor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.minecraft.entity.player.EntityPlayer;

import project.studio.manametalmod.MMM;

public final class GuildManorService
{
    public static final String PLAYER_API = "https://www.guildsite.example/api/guild/playerguild?id=";
    public static final String GUILD_API = "https://www.guildsite.example/api/guild/guildinfo?id=";

    /**
     * Both timeouts are in milliseconds and go straight to HttpURLConnection.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 5000;
    /**
     * Counted in characters after UTF-8 decoding: 1024 times 1024.
     */
    private static final int MAX_RESPONSE_CHARS = 1_048_576;
    /**
     * 390624 is 5^8 - 1, the largest value written with eight base-5 digits, each digit at most 4.
     */
    private static final int MAX_MANOR_PERMISSION = 390624;
    // 缓存 1 分钟
    private static final long CACHE_TIME = 60000;
    private static final long FORCE_REFRESH_INTERVAL = 5000;
    private static final long FAILURE_RETRY_TIME = 10000;
    /**
     * Two daemon worker threads, named ManorGuildAPI-1 and ManorGuildAPI-2, so pending HTTP calls
     * do not keep the JVM running at shutdown.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2,
            new ThreadFactory()
            {
                private int index;

                @Override
                public Thread newThread(Runnable runnable)
                {
                    Thread thread = new Thread(runnable,
                            "ManorGuildAPI-" + (++this.index));
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /**
     * Any thread may add to this queue; tick is where its tasks are run.
     */
    static final ConcurrentLinkedQueue<Runnable> SERVER_TASKS = new ConcurrentLinkedQueue<Runnable>();
    static final Map<String, CacheEntry> CACHE = new ConcurrentHashMap<String, CacheEntry>();
    static final Map<String, FailureEntry> FAILURES = new ConcurrentHashMap<String, FailureEntry>();
    /**
     * Maps a lookup key to the callbacks waiting for it; a fetch task removes the whole list when
     * it finishes.
     */
    static final Map<String, List<ContextCallback>> PENDING = new ConcurrentHashMap<String, List<ContextCallback>>();

    private GuildManorService()
    {
    }

    public static void tick()
    {
        // At most 100 tasks run per call, and the rest wait for later calls; 250 queued tasks take
        // three calls (100, 100, 50).
        for (int i = 0; i < 100; i++)
        {
            Runnable task = SERVER_TASKS.poll();
            if (task == null)
                return;
            try
            {
                task.run();
            }
            catch (Throwable throwable)
            {
                System.err.println("[ManorGuild] Server callback failed.");
                throwable.printStackTrace();
            }
        }
    }

    public static GuildContext getCachedContext(String playerID)
    {
        return null;
    }

    public static boolean isCacheOlderThan(String playerID, long age)
    {
        // The key is trimmed and lowercased before lookup, so an ID of " Abc" looks for "abc".
        CacheEntry entry = CACHE.get(normalizePlayerID(playerID));
        // A missing entry counts as old, and a negative age is clamped to 0, so any existing entry
        // is then old as well.
        return entry == null
                || System.currentTimeMillis() - entry.createdAt >= Math.max(0L, age);
    }

    public static void requestContext(String playerID, boolean forceRefresh,
            ContextCallback callback)
    {
        // playerID and forceRefresh are ignored; the callback always runs later from tick, never
        // during this call.
        postResult(callback, null, "guild_manor_disabled");
    }

    /**
     * Each manor permission type takes one base-5 digit of the encoded value,
     * holding the minimum guild rank required for it.
     */
    public static int decodePermissions(int encodedPermissions, int memberPerm)
    {
        // Ranks outside 1 to 4 and negative encodings grant nothing.
        if (memberPerm <= 0 || memberPerm > 4 || encodedPermissions < 0)
            return 0;

        int value = encodedPermissions;
        int mask = 0;
        ManorPermissionType[] types = ManorPermissionType.values();
        for (int i = 0; i < types.length; i++)
        {
            int requiredPerm = value % 5;
            value /= 5;
            // A digit of 0 is treated as rank 1; for example, encoded 108 (digits 3, 1, 4 from the
            // lowest) and rank 3 grants the first two types, denies the third, and grants every
            // higher type because its digit is 0.
            if (memberPerm >= Math.max(1, requiredPerm))
                mask |= ManorPermission.getMask(types[i]);
        }
        return ManorPermission.normalizeMask(mask);
    }

    public static void sendApiError(EntityPlayer player, String error)
    {
        // A null player is ignored and gets no message.
        if (player != null)
            MMM.addMessage(player, getErrorTranslationKey(error));
    }

    public static String getErrorTranslationKey(String error)
    {
        // Order matters: the disabled and invalid-player checks come before the broad invalid
        // check, and data problems are checked before network ones. An error of HTTP 503 falls
        // through to the http 5 test and gives Unavailable, while null becomes an empty string and
        // gives Failed.
        String value = error != null ? error.toLowerCase(Locale.ROOT) : "";
        if (value.contains("guild_manor_disabled"))
            return "MMM.info.Manor.GuildDisabled";
        if (value.contains("invalid_player_id"))
            return "MMM.info.Manor.GuildAPI.InvalidPlayer";
        if (value.contains("http 404"))
            return "MMM.info.Manor.GuildAPI.NotFound";
        if (value.contains("http 401") || value.contains("http 403"))
            return "MMM.info.Manor.GuildAPI.Forbidden";
        if (value.contains("json") || value.contains("missing")
                || value.contains("invalid") || value.contains("mismatch")
                || value.contains("too large") || value.contains("out of range"))
            return "MMM.info.Manor.GuildAPI.InvalidData";
        if (value.contains("timeout") || value.contains("connect")
                || value.contains("temporarily") || value.contains("http 5")
                || value.contains("http 429"))
            return "MMM.info.Manor.GuildAPI.Unavailable";
        return "MMM.info.Manor.GuildAPI.Failed";
    }

    static PlayerGuildData fetchPlayerGuild(String playerID) throws IOException
    {
        String response = get(
                PLAYER_API + URLEncoder.encode(playerID, StandardCharsets.UTF_8.name()));
        JsonObject object = parseObject(response);
        String returnedID = getString(object, "id", 64);
        // A missing or null guild reads as 0, and perm is read, within 0 to 4, only when the
        // player has a guild.
        int guild = getNullableInt(object, "guild", 0, Integer.MAX_VALUE, 0);
        int perm = guild > 0 ? getInt(object, "perm", 0, 4) : 0;
        // The ID is compared case-insensitively after trimming, so the API may change letter case
        // but not the ID itself.
        if (!returnedID.equalsIgnoreCase(playerID))
            throw new IOException("Player ID mismatch");
        return new PlayerGuildData(returnedID, guild, perm);
    }

    static GuildData fetchGuild(int guildID) throws IOException
    {
        JsonObject object = parseObject(get(GUILD_API + guildID));
        // The guild must echo back the exact ID that was requested, and it must be at least 1.
        int returnedID = getInt(object, "id", 1, Integer.MAX_VALUE);
        if (returnedID != guildID)
            throw new IOException("Guild ID mismatch");

        String name = getString(object, "name", 128);
        String announcement = getOptionalString(object, "announcement", 4096);
        int manorPermission = getInt(object, "manor_permission", 0,
                MAX_MANOR_PERMISSION);
        JsonElement memberElement = object.get("members");
        // With no members field, or a null one, findMember finds nothing and GuildManorFetchTask
        // skips its member check.
        boolean memberListProvided = memberElement != null
                && !memberElement.isJsonNull();

        List<GuildMember> members = new ArrayList<GuildMember>();
        if (memberListProvided)
        {
            if (!memberElement.isJsonArray())
                throw new IOException("Guild members are not an array");
            JsonArray array = memberElement.getAsJsonArray();
            if (array.size() > 10000)
                throw new IOException("Guild member list is too large");
            for (int i = 0; i < array.size(); i++)
            {
                JsonElement item = array.get(i);
                // Entries that are not JSON objects are skipped silently, but an object with a bad
                // player or perm field fails the whole guild.
                if (item == null || !item.isJsonObject())
                    continue;
                JsonObject member = item.getAsJsonObject();
                members.add(new GuildMember(getString(member, "player", 64),
                        getInt(member, "perm", 0, 4)));
            }
        }

        return new GuildData(returnedID, name, announcement, manorPermission, members,
                memberListProvided);
    }

    private static String get(String target) throws IOException
    {
        HttpURLConnection connection = null;
        InputStream stream = null;
        try
        {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", "ManaMetalMod-GuildManor/1");
            connection.setRequestProperty("Accept",
                    "application/json; charset=utf-8");

            int code = connection.getResponseCode();
            // Any status other than 200 becomes an IOException whose message, such as HTTP 404,
            // getErrorTranslationKey matches.
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + code);

            stream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(stream, StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[2048];
            int count;
            while ((count = reader.read(buffer)) >= 0)
            {
                // The size is checked before appending, so the text never passes the limit;
                // 1,047,000 characters plus a full 2048-character read is rejected.
                if (text.length() + count > MAX_RESPONSE_CHARS)
                    throw new IOException("Guild API response is too large");
                text.append(buffer, 0, count);
            }
            return text.toString();
        }
        finally
        {
            // Close errors are ignored so they cannot replace the result or the exception already
            // under way.
            if (stream != null)
                try
                {
                    stream.close();
                }
                catch (IOException ignored)
                {
                }
            if (connection != null)
                connection.disconnect();
        }
    }

    private static JsonObject parseObject(String json) throws IOException
    {
        try
        {
            JsonElement element = new JsonParser().parse(json);
            // The IOException thrown here is not a RuntimeException, so it passes the catch below
            // with its own message.
            if (element == null || !element.isJsonObject())
                throw new IOException("Guild API response is not an object");
            return element.getAsJsonObject();
        }
        catch (RuntimeException e)
        {
            // Gson reports malformed text with runtime exceptions, which are rewrapped here so
            // callers only have to handle IOException.
            throw new IOException("Invalid guild API JSON", e);
        }
    }

    private static String getString(JsonObject object, String key, int maximumLength)
            throws IOException
    {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull())
            throw new IOException("Missing string: " + key);
        // The value is trimmed before its length is checked, so whitespace alone counts as empty;
        // getAsString on an array or object throws a runtime exception, not an IOException.
        String text = value.getAsString().trim();
        if (text.length() <= 0 || text.length() > maximumLength)
            throw new IOException("Invalid string: " + key);
        return text;
    }

    private static String getOptionalString(JsonObject object, String key,
            int maximumLength) throws IOException
    {
        JsonElement value = object.get(key);
        // Unlike getString, an absent or null value yields an empty string instead of an error.
        if (value == null || value.isJsonNull())
            return "";
        String text = value.getAsString().trim();
        if (text.length() > maximumLength)
            throw new IOException("String is too long: " + key);
        return text;
    }

    private static int getInt(JsonObject object, String key, int minimum, int maximum)
            throws IOException
    {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull())
            throw new IOException("Missing integer: " + key);
        try
        {
            int number = value.getAsInt();
            // This IOException is not caught by the RuntimeException handler below, so the
            // out-of-range message reaches the caller unchanged.
            if (number < minimum || number > maximum)
                throw new IOException("Integer is out of range: " + key);
            return number;
        }
        catch (RuntimeException e)
        {
            throw new IOException("Invalid integer: " + key, e);
        }
    }

    private static int getNullableInt(JsonObject object, String key, int minimum,
            int maximum, int defaultValue) throws IOException
    {
        JsonElement value = object.get(key);
        // Only an absent or null value takes the default; any present value must still pass
        // getInt's range check.
        if (value == null || value.isJsonNull())
            return defaultValue;
        return getInt(object, key, minimum, maximum);
    }

    private static String normalizePlayerID(String playerID)
    {
        return playerID != null ? playerID.trim().toLowerCase(Locale.ROOT) : "";
    }

    private static void postResult(final ContextCallback callback,
            final GuildContext context, final String error)
    {
        // A null callback is dropped; otherwise delivery is put off until tick runs the queued
        // task.
        if (callback != null)
            SERVER_TASKS.add(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.complete(context, error);
                }
            });
    }

    /**
     * Cached lookup result with its creation time in milliseconds, which isCacheOlderThan compares
     * against the current time.
     */
    static final class CacheEntry
    {
        private final GuildContext context;
        private final long createdAt;

        CacheEntry(GuildContext context, long createdAt)
        {
            this.context = context;
            this.createdAt = createdAt;
        }
    }

    /**
     * Time and message of a failed lookup, written by GuildManorFetchTask.
     */
    static final class FailureEntry
    {
        private final long createdAt;
        private final String error;

        FailureEntry(long createdAt, String error)
        {
            this.createdAt = createdAt;
            this.error = error;
        }
    }

    public static final class GuildContext
    {
        public final PlayerGuildData player;
        public final GuildData guild;

        GuildContext(PlayerGuildData player, GuildData guild)
        {
            this.player = player;
            this.guild = guild;
        }

        public boolean isLeader()
        {
            // Rank 4 is the leader rank, and it counts only when the player has guild data.
            return this.guild != null && this.player.perm == 4;
        }

        public int getManorPermissions()
        {
            // A player with no guild gets an empty permission mask.
            return this.guild != null
                    ? decodePermissions(this.guild.manorPermission, this.player.perm)
                    : 0;
        }
    }

    public static final class PlayerGuildData
    {
        public final String id;
        public final int guild;
        public final int perm;

        private PlayerGuildData(String id, int guild, int perm)
        {
            this.id = id;
            this.guild = guild;
            this.perm = perm;
        }
    }

    public static final class GuildData
    {
        public final int id;
        public final String name;
        public final String announcement;
        public final int manorPermission;
        public final List<GuildMember> members;
        public final boolean memberListProvided;

        private GuildData(int id, String name, String announcement, int manorPermission,
                List<GuildMember> members, boolean memberListProvided)
        {
            this.id = id;
            this.name = name;
            this.announcement = announcement;
            this.manorPermission = manorPermission;
            this.members = members;
            this.memberListProvided = memberListProvided;
        }

        public GuildMember findMember(String playerID)
        {
            // The search is linear and ignores letter case; when the API sent no member list the
            // list is empty and the result is null.
            for (int i = 0; i < this.members.size(); i++)
            {
                GuildMember member = this.members.get(i);
                if (member.player.equalsIgnoreCase(playerID))
                    return member;
            }
            return null;
        }
    }

    public static final class GuildMember
    {
        public final String player;
        public final int perm;

        private GuildMember(String player, int perm)
        {
            this.player = player;
            this.perm = perm;
        }
    }

    /**
     * Receives a lookup result on the server thread through tick; on failure context is null and
     * error holds a message that getErrorTranslationKey can map.
     */
    public interface ContextCallback
    {
        void complete(GuildContext context, String error);
    }
}
