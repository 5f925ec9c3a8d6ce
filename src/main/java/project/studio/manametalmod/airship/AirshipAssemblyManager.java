package project.studio.manametalmod.airship;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

import project.studio.manametalmod.core.Pos;

public class AirshipAssemblyManager {
    public static Block blockAirshipConstructionCore;
    private static final int[][] SIDES = { { 1, 0, 0 }, { -1, 0, 0 }, { 0, 1, 0 }, { 0, -1, 0 }, { 0, 0, 1 }, { 0, 0, -1 } };

    /** Lifts the blocks joined to the core into a new airship docked at the core's place. */
    public static AirshipAssemblyResult assemble(World world, TileEntityAirshipConstructionCore core, EntityPlayer player) {
        int x = core.field_145851_c, y = core.field_145848_d, z = core.field_145849_e;
        AirshipScanResult scan = scan(world, core);
        if (scan.getStatus() != AirshipScanResult.Status.SUCCESS) {
            return new AirshipAssemblyResult(AirshipAssemblyResult.Status.SCAN_FAILED, null, scan, x, y, z);
        }
        EntityAirship airship = new EntityAirship(world);
        for (Pos pos : scan.getBlocks()) {
            airship.getStructure().addBlock(pos.X - x, pos.Y - y, pos.Z - z, world.func_147439_a(pos.X, pos.Y, pos.Z),
                    world.func_72805_g(pos.X, pos.Y, pos.Z), world.func_147438_o(pos.X, pos.Y, pos.Z));
        }
        airship.owner = core.getOwner();
        airship.dockX = x;
        airship.dockY = y;
        airship.dockZ = z;
        airship.func_70012_b(x + 0.5D, y, z + 0.5D, 0.0F, 0.0F);
        // Spawned before the blocks go, so a refused spawn leaves the world as it was.
        if (!world.func_72838_d(airship)) {
            return new AirshipAssemblyResult(AirshipAssemblyResult.Status.SPAWN_FAILED, null, null, x, y, z);
        }
        for (Pos pos : scan.getBlocks()) {
            // The tile entity goes first so no block drops what the airship now holds.
            world.func_147475_p(pos.X, pos.Y, pos.Z);
            world.func_147465_d(pos.X, pos.Y, pos.Z, Blocks.field_150350_a, 0, 2);
        }
        return new AirshipAssemblyResult(AirshipAssemblyResult.Status.SUCCESS, airship, null, x, y, z);
    }

    /**
     * Collects the core and every block joined to it through faces. A joined block outside the bounds, another
     * core, a block without collision or an unbreakable one stops the scan.
     */
    public static AirshipScanResult scan(World world, TileEntityAirshipConstructionCore core) {
        Pos start = new Pos(core.field_145851_c, core.field_145848_d, core.field_145849_e);
        List<Pos> found = new ArrayList<Pos>();
        Set<List<Integer>> seen = new HashSet<List<Integer>>();
        seen.add(Arrays.asList(start.X, start.Y, start.Z));
        ArrayDeque<Pos> open = new ArrayDeque<Pos>();
        open.add(start);
        while (!open.isEmpty()) {
            Pos pos = open.poll();
            Block block = world.func_147439_a(pos.X, pos.Y, pos.Z);
            if (pos != start) {
                if (!core.getBuildBounds().contains(pos.X - start.X, pos.Y - start.Y, pos.Z - start.Z)) {
                    return new AirshipScanResult(AirshipScanResult.Status.OUT_OF_BOUNDS, pos.X, pos.Y, pos.Z, block.func_149739_a());
                }
                if (block instanceof BlockAirshipConstructionCore || block.func_149668_a(world, pos.X, pos.Y, pos.Z) == null
                        || block.func_149712_f(world, pos.X, pos.Y, pos.Z) < 0.0F) {
                    return new AirshipScanResult(AirshipScanResult.Status.FORBIDDEN_BLOCK, pos.X, pos.Y, pos.Z, block.func_149739_a());
                }
            }
            found.add(pos);
            for (int[] side : SIDES) {
                Pos next = pos.add(side[0], side[1], side[2]);
                if (!world.func_147437_c(next.X, next.Y, next.Z) && seen.add(Arrays.asList(next.X, next.Y, next.Z))) {
                    open.add(next);
                }
            }
        }
        return new AirshipScanResult(found);
    }
}
