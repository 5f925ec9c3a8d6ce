/*
 * Runs manor work at the end of each server tick. It advances every queued ManorBuildTask that is
 * still building. It drops a waiting task once its player is offline or already stands in the
 * manor dimension. Then it ticks GuildManorService, and every twentieth tick it refreshes
 * ManorPermission's guild access.
 */
package project.studio.manametalmod.event;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import project.studio.manametalmod.MMM;
import project.studio.manametalmod.config.M3Config;
import project.studio.manametalmod.manor.GuildManorService;
import project.studio.manametalmod.manor.ManorBuildTask;
import project.studio.manametalmod.manor.ManorPermission;

public class EventTickServer {
    /** Manor islands being built, one slice a tick, then waiting for their player to enter. */
    public static final List<ManorBuildTask> manorTickMission = new ArrayList<ManorBuildTask>();

    private int tick;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Ticks fire in both phases; skipping START makes the work run once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Walks from the end so that remove(i) only shifts entries that were already visited.
        for (int i = manorTickMission.size() - 1; i >= 0; i--) {
            ManorBuildTask task = manorTickMission.get(i);
            if (!task.waitPlayerEnter) {
                task.update();
                continue;
            }
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(task.playerName);
            if (player == null || MMM.getDimensionID(player.field_70170_p) == M3Config.WorldManorID) manorTickMission.remove(i);
        }
        GuildManorService.tick();
        // Once a second.
        if (++tick % 20 == 0) ManorPermission.tickGuildAccess();
    }
}
