/*
 * Tracks which manor each player is visiting and which permission bits that visit grants, for the
 * manor dimension. Each grant is kept both in a name-keyed runtime map and in the player's entity
 * NBT, so it can be rebuilt after login or a cache miss. hasPermission is the central check: it
 * restores the entry when needed, drops it when the manor is gone, moved, or left, and re-reads
 * the live mask for guild and public sources. tickGuildAccess runs periodically to drop or refresh
 * guild-related entries.
 */
package project.studio.manametalmod.manor;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.config.M3Config;
import project.studio.manametalmod.core.Pos;
import project.studio.manametalmod.entity.nbt.ManaMetalModRoot;

public class ManorPermission {

    /**
     * The same key stores the mask in entity NBT and in any compound passed to
     * writeToNBT/readFromNBT.
     */
    public static final String keyPermissions = "ManorPermissions"; // 进入他人家园后获得的临时权限位掩码
    public static final String keyAccessOwner = "ManorAccessOwner"; // 当前允许访问的家园主人
    public static final String keyAccessManorID = "ManorAccessID"; // 访问时的家园 ID
    public static final String keyAccessSource = "ManorAccessSource"; // 权限来源

    public static final double MANOR_BOUNDARY = 150.0D; // 家园边界；超出边界后禁止继续沿用访问权限
    public static final int SOURCE_OWNER = 0; // 玩家访问自己的家园
    public static final int SOURCE_PUBLIC = 1; // 访问公开家园生效的公共权限
    public static final int SOURCE_PASS = 2; // 默认来源：临时通行权限
    public static final int SOURCE_INVITE = 3; // 受邀玩家在被邀请者家园中的权限
    public static final int SOURCE_GUILD = 4; // 公会家园成员的实时权限

    /**
     * One bit per enum constant; with five constants this is (1 << 5) - 1 = 31, binary 11111.
     */
    public static final int ALL = (1 << ManorPermissionType.values().length) - 1; // 家园权限总掩码
    public static final int DEFAULT_GUEST = 0; // 默认的访问者权限位掩码

    /**
     * Keyed by player name; every write here is mirrored into entity NBT by setActiveAccess, while
     * logout removes only the map entry.
     */
    private static final Map<String, AccessData> activeAccess = new HashMap<String, AccessData>(); // 玩家名到访问缓存的映射

    /** 将权限列表转换为完整权限位掩码 */
    public static int getMask(ManorPermissionType... permissions) {
        // A null array yields 0 and null elements are skipped, so getMask(A, null, A) equals
        // getMask(A).
        int mask = 0;
        if (permissions == null) return mask;
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i] != null) mask |= getMask(permissions[i]);
        }
        return mask;
    }

    /** 获取单个权限对应的位值，依赖枚举顺序 */
    public static int getMask(ManorPermissionType permission) {
        // Bits follow enum order, so reordering or inserting constants changes the meaning of
        // masks already saved in NBT.
        return 1 << permission.ordinal();
    }

    /** 判断权限位掩码中是否包含指定权限 */
    public static boolean has(int permissions, ManorPermissionType permission) {
        return (permissions & getMask(permission)) != 0;
    }

    /** 过滤掉枚举之外的权限位 */
    public static int normalizeMask(int permissions) {
        // Example with ALL = 31: 37 (binary 100101) becomes 5, dropping the bit for a nonexistent
        // sixth constant.
        return permissions & ALL;
    }

    /** 将权限位掩码写入 NBT */
    public static void writeToNBT(NBTTagCompound nbt, int permissions) {
        if (nbt == null) return;
        nbt.func_74768_a(keyPermissions, normalizeMask(permissions));
    }

    /** 从玩家 NBT 读取权限位掩码，缺失时返回默认值 */
    public static int readFromNBT(NBTTagCompound nbt, int defaultPermissions) {
        if (nbt == null || !nbt.func_74764_b(keyPermissions)) return normalizeMask(defaultPermissions);
        return normalizeMask(nbt.func_74762_e(keyPermissions));
    }

    /** 记录玩家当前正在访问哪个家园，以及本次访问允许的权限 */
    public static void setActiveAccess(EntityPlayer player, String owner, int manorID, int permissions) {
        setActiveAccess(player, owner, manorID, permissions, SOURCE_PASS);
    }

    /**
     * Writes the runtime entry and the four NBT keys together, then syncs two client-visible
     * fields: whether the player is in a manor other than their own, and that manor's center.
     * Client updates are sent only when one of those values actually changed.
     */
    public static void setActiveAccess(EntityPlayer player, String owner, int manorID, int permissions, int source) {
        if (player == null || owner == null) return; // 缺少关键数据时不写入半状态

        int mask = normalizeMask(permissions);
        activeAccess.put(player.func_70005_c_(), new AccessData(owner, manorID, mask, source));

        NBTTagCompound nbt = player.getEntityData();
        nbt.func_74778_a(keyAccessOwner, owner);
        nbt.func_74768_a(keyAccessManorID, manorID);
        nbt.func_74768_a(keyAccessSource, source);
        nbt.func_74768_a(keyPermissions, mask);
        ManaMetalModRoot manaMetalModRoot = MMM.getEntityNBT(player);
        if (manaMetalModRoot != null) {
            Integer ownManorID = ManorCore.map.get(player.func_70005_c_());
            // True when the player owns no manor, or owns a manor with a different ID.
            boolean enterOtherManor = ownManorID == null || ownManorID.intValue() != manorID;
            boolean changed = false;
            if (manaMetalModRoot.carrer.enterOtherManor != enterOtherManor) {
                manaMetalModRoot.carrer.enterOtherManor = enterOtherManor;
                changed = true;
            }
            ManorBuildTask.HomePos homePos = ManorBuildTask.getHomePos(manorID);
            // The center is the home corner plus 128 on each axis; a home corner at 1024, 2048
            // gives center 1152, 2176.
            int centerX = homePos.blockX + 128;
            int centerZ = homePos.blockZ + 128;
            Pos currentCenter = manaMetalModRoot.mana.manorCenterPos;
            if (currentCenter == null || currentCenter.X != centerX || currentCenter.Y != 0 || currentCenter.Z != centerZ) {
                manaMetalModRoot.mana.manorCenterPos = new Pos(centerX, 0, centerZ);
                changed = true;
            }
            if (changed) {
                manaMetalModRoot.carrer.send2();
                manaMetalModRoot.mana.send2();
            }
        }
    }

    /** 清理玩家当前访问权限缓存和持久化写入的访问数据 */
    public static void clearActiveAccess(EntityPlayer player) {
        // Only the cache and the NBT access keys are removed; the enterOtherManor flag and manor
        // center set earlier are left as they were.
        if (player == null) return;
        activeAccess.remove(player.func_70005_c_());

        NBTTagCompound nbt = player.getEntityData();
        nbt.func_82580_o(keyAccessOwner);
        nbt.func_82580_o(keyAccessManorID);
        nbt.func_82580_o(keyAccessSource);
        nbt.func_82580_o(keyPermissions);
    }

    public static AccessData getActiveAccess(EntityPlayer player) {
        return player == null ? null : activeAccess.get(player.func_70005_c_());
    }

    /** 登录时从 entity NBT 恢复访问态 */
    public static void onPlayerLoggedIn(EntityPlayer player) {
        restoreActiveAccess(player);
    }

    /** 登出清理：只移除运行时缓存，不删除角色身上的持久化访问字段 */
    public static void onPlayerLoggedOut(EntityPlayer player) {
        if (player == null) return;
        // The NBT fields survive so that onPlayerLoggedIn can rebuild the entry through
        // restoreActiveAccess.
        activeAccess.remove(player.func_70005_c_());
    }

    /** 定时检查访问态权限是否仍被允许，避免成员离队后继续持有权限 */
    public static void tickGuildAccess() {
        // The keys are copied first because clearActiveAccess and remove change the map inside
        // this loop.
        String[] playerNames = activeAccess.keySet().toArray(new String[activeAccess.size()]);
        for (int i = 0; i < playerNames.length; i++) {
            AccessData access = activeAccess.get(playerNames[i]);
            // Any entry whose owner is a guild owner key is dropped: fully cleared when the player
            // is online, or removed from the cache only when offline.
            if (access != null && ManorCore.isGuildOwner(access.owner)) {
                EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(playerNames[i]);
                if (player != null) {
                    clearActiveAccess(player);
                } else {
                    activeAccess.remove(playerNames[i]);
                }
                continue;
            }
            // Guild-sourced entries are re-fetched once GuildManorService reports this player's
            // cache older than the 45000 threshold; offline players are skipped.
            if (access != null && access.source == SOURCE_GUILD && GuildManorService.isCacheOlderThan(playerNames[i], 45000L)) {
                EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(playerNames[i]);
                if (player != null) refreshGuildAccess(player, access.owner, access.manorID, true);
            }
        }
    }

    /**
     * Rebuilds the cache from NBT, clearing instead on any failed check: wrong dimension, unknown
     * owner, stored manor ID that no longer matches, player outside bounds, source outside 0..4,
     * or a guild owner key. An absent owner string reads as empty and fails the length check.
     */
    public static void restoreActiveAccess(EntityPlayer player) {
        if (player == null || MMM.getDimensionID(player.field_70170_p) != M3Config.WorldManorID) {
            clearActiveAccess(player);
            return;
        }
        NBTTagCompound nbt = player.getEntityData();
        String owner = nbt.func_74779_i(keyAccessOwner);
        int source = nbt.func_74762_e(keyAccessSource);
        if (owner.length() <= 0 || !ManorCore.map.containsKey(owner)) {
            clearActiveAccess(player);
            return;
        }
        int manorID = ManorCore.map.get(owner);
        // When the ID key is absent this check is skipped and the owner's current manor ID is
        // used.
        if (nbt.func_74764_b(keyAccessManorID) && nbt.func_74762_e(keyAccessManorID) != manorID) {
            clearActiveAccess(player);
            return;
        }
        if (!isPlayerInsideManor(player, manorID)) {
            clearActiveAccess(player);
            return;
        }
        if (source < SOURCE_OWNER || source > SOURCE_GUILD) {
            clearActiveAccess(player);
            return;
        }
        if (ManorCore.isGuildOwner(owner)) {
            clearActiveAccess(player);
            return;
        }
        int permissions = readFromNBT(nbt, DEFAULT_GUEST);
        if (source == SOURCE_GUILD) {
            // A guild grant starts from the zero guest mask, and the live mask comes only from the
            // refresh that follows.
            setActiveAccess(player, owner, manorID, DEFAULT_GUEST, SOURCE_GUILD);
            refreshGuildAccess(player, owner, manorID, true);
            return;
        }
        if (source == SOURCE_PUBLIC) {
            ManorCore.PublicManorEntry publicManorEntry = ManorCore.getPublicManor(owner);
            if (publicManorEntry == null || publicManorEntry.manorID != manorID) {
                clearActiveAccess(player);
                return;
            }
            // Public access takes the public entry's current mask, not the one saved in NBT.
            permissions = publicManorEntry.permissions;
        }
        setActiveAccess(player, owner, manorID, permissions, source);
    }

    public static boolean isPlayerInsideManor(EntityPlayer player, int manorID) {
        if (player == null || MMM.getDimensionID(player.field_70170_p) != M3Config.WorldManorID || manorID < 0) return false;
        return isPositionInsideManor(player.field_70165_t, player.field_70161_v, manorID);
    }

    /**
     * The allowed area is a square of half-width 150 around the center. For a home corner at x = 0
     * the center is 128, so x from -22 to 278 counts as inside.
     */
    public static boolean isPositionInsideManor(double x, double z, int manorID) {
        if (manorID < 0) return false;
        ManorBuildTask.HomePos homePos = ManorBuildTask.getHomePos(manorID);
        double centerX = homePos.blockX + 128.0D;
        double centerZ = homePos.blockZ + 128.0D;
        return Math.abs(x - centerX) <= MANOR_BOUNDARY && Math.abs(z - centerZ) <= MANOR_BOUNDARY;
    }

    private static boolean isPlayerOwnManor(EntityPlayer player) {
        Integer manorID = player == null ? null : ManorCore.map.get(player.func_70005_c_());
        // Used when no access entry exists; the player is allowed only while within their own
        // manor's bounds.
        return manorID != null && isPlayerInsideManor(player, manorID);
    }

    /** 权限判定入口：客户端和创造模式直接放行，家园维度内检查访问权限 */
    public static boolean playerHasManorPermission(EntityPlayer player, ManorPermissionType permission) {
        if (player != null && player.field_70170_p != null && player.field_70170_p.field_72995_K) // client trust
            return true;
        // creative mode
        if (MMM.isPlayerCreativeMode(player)) return true;
        // Only the manor dimension is restricted; other dimensions always pass.
        if (MMM.getDimensionID(player.field_70170_p) == M3Config.WorldManorID) return hasPermission(player, permission);
        return true;
    }

    /** 核心权限判断：只承认当前 NBT 记录的访问家园与本次允许权限，且玩家必须仍在边界内 */
    public static boolean hasPermission(EntityPlayer player, ManorPermissionType permission) {
        if (player == null || permission == null) return false; // 空玩家或非法权限直接拒绝
        if (MMM.getDimensionID(player.field_70170_p) != M3Config.WorldManorID) return true;

        // On a cache miss, such as after a restart, the entry is rebuilt from NBT before deciding.
        AccessData access = getActiveAccess(player);
        if (access == null) {
            restoreActiveAccess(player);
            access = getActiveAccess(player);
        }
        if (access == null) {
            return isPlayerOwnManor(player);
        }
        if (ManorCore.isGuildOwner(access.owner)) {
            clearActiveAccess(player);
            return false;
        }
        // Covers a manor that was deleted or reassigned to a different ID since access was
        // granted.
        if (!ManorCore.map.containsKey(access.owner) || ManorCore.map.get(access.owner).intValue() != access.manorID) {
            clearActiveAccess(player); // 家园不存在或 ID 与保存时不一致时拒绝访问
            return false;
        }
        if (!isPlayerInsideManor(player, access.manorID)) {
            clearActiveAccess(player);
            return false;
        }
        // Checked after the bounds test, so an owner outside their own manor has already had the
        // entry cleared and been denied.
        if (player.func_70005_c_().equals(access.owner)) return true; // 访问自己的家园时保持完整权限
        if (access.source == SOURCE_GUILD) {
            GuildManorService.GuildContext context = GuildManorService.getCachedContext(player.func_70005_c_());
            int guildID = ManorCore.getGuildID(access.owner);
            if (!isMatchingGuildContext(context, guildID)) {
                refreshGuildAccess(player, access.owner, access.manorID, false);
                return false;
            }
            int permissions = context.getManorPermissions();
            // The entry is rewritten only when the guild's mask differs from the cached one, so
            // rank changes apply on the next check.
            if (permissions != access.permissions) {
                setActiveAccess(player, access.owner, access.manorID, permissions, SOURCE_GUILD);
            }
            return has(permissions, permission);
        }
        if (access.source == SOURCE_PUBLIC) {
            ManorCore.PublicManorEntry publicManorEntry = ManorCore.getPublicManor(access.owner);
            if (publicManorEntry == null || publicManorEntry.manorID != access.manorID) {
                clearActiveAccess(player);
                return false;
            }
            // Each check re-reads the public entry and rewrites the cache and NBT with its current
            // mask.
            setActiveAccess(player, access.owner, access.manorID, publicManorEntry.permissions, SOURCE_PUBLIC);
            return has(publicManorEntry.permissions, permission);
        }
        // Owner, pass and invite sources use the mask stored when access was granted.
        return has(access.permissions, permission);
    }

    public static boolean setGuildAccess(EntityPlayer player, GuildManorService.GuildContext context) {
        return false;
    }

    static boolean isMatchingGuildContext(GuildManorService.GuildContext context, int guildID) {
        return false;
    }

    private static void refreshGuildAccess(EntityPlayer player, String owner, int manorID, boolean forceRefresh) {
        clearActiveAccess(player);
    }

    /**
     * An immutable snapshot; any change to an access is made by putting a new instance into the
     * map.
     */
    public static class AccessData {
        public final String owner;
        public final int manorID;
        public final int permissions;
        public final int source;

        public AccessData(String owner, int manorID, int permissions, int source) {
            this.owner = owner;
            this.manorID = manorID;
            this.permissions = permissions;
            this.source = source;
        }
    }

}
