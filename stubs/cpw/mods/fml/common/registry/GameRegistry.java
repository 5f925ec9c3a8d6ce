// Stand-in for Minecraft 1.7.10 / Forge: registration of blocks, items and tile entities.
package cpw.mods.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;

public class GameRegistry {
    public static Block registerBlock(Block block, String name) {
        // Forge would also register an ItemBlock under this name.
        Block.register(256, block);
        return block;
    }

    public static void registerItem(Item item, String name) {
        Item.register(item);
    }

    public static void registerTileEntity(Class<? extends TileEntity> type, String id) {
        TileEntity.func_145826_a(type, id);
    }
}
