// Stand-in for Minecraft 1.7.10 / Forge: a player: name, inventory, sneaking, chat (kept in 'chat' for a run to read) and spawn points.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by = new InventoryPlayer();
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public final List<String> chat = new ArrayList<String>();
    private final Map<Integer, ChunkCoordinates> spawnChunks = new HashMap<Integer, ChunkCoordinates>();
    private String name;
    private boolean sneaking;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
    }

    public String func_70005_c_() {
        return name;
    }

    public boolean func_70093_af() {
        return sneaking;
    }

    public void func_70095_a(boolean value) {
        sneaking = value;
    }

    public void func_145747_a(IChatComponent message) {
        chat.add(message.func_150260_c());
    }

    public void setSpawnChunk(ChunkCoordinates pos, boolean forced, int dimension) {
        spawnChunks.put(dimension, pos);
    }

    public ChunkCoordinates getBedLocation(int dimension) {
        return spawnChunks.get(dimension);
    }

    public EntityItem func_71019_a(ItemStack stack, boolean traceItem) {
        // Minecraft returns null for a null or empty stack and gives the item a pickup delay and
        // thrown motion; none of that happens here.
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + 1.32D, field_70161_v, stack);
        field_70170_p.func_72838_d(item);
        return item;
    }
}
