/*
 * Starts a fresh server through TestHost in each test and checks the mod end to end. Loading must
 * register its blocks, items, tile entities, entity, manor world and language keys. Player data
 * must reach the client and survive a relog, and fall protection must work only while it lasts.
 */
package project.studio.manametalmod;

import static org.junit.Assert.*;

import org.junit.Test;

import cpw.mods.fml.common.registry.EntityRegistry;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.StatCollector;

import project.studio.manametalmod.airship.AirshipAssemblyManager;
import project.studio.manametalmod.airship.TileEntityAirshipConstructionCore;
import project.studio.manametalmod.config.M3Config;
import project.studio.manametalmod.itemAndBlockCraft.ItemCraft10;
import project.studio.manametalmod.manor.ManorCore;
import project.studio.manametalmod.manor.TileEntityManorCore;
import project.studio.manametalmod.manor.WorldProviderManor;

import project.studio.manametalmod.entity.nbt.ManaMetalModRoot;
import project.studio.manametalmod.network.MessagePlayerData;
import project.studio.manametalmod.potion.PotionEffectM3;
import project.studio.manametalmod.potion.PotionM3;

public class ManaMetalModTest {

    @Test
    public void loadsThroughTheLoaderAndRegistersEveryPart() {
        MinecraftServer server = TestHost.start();
        assertNotNull(ManaMetalMod.instance);
        // Each block and item must map to an id and back to the same object, which only holds if
        // it was registered.
        for (Block block : new Block[] { ManorCore.blockManorCore, ManorCore.BlockManorVisitorSpawn, AirshipAssemblyManager.blockAirshipConstructionCore })
            assertSame(block, Block.func_149729_e(Block.func_149682_b(block)));
        for (Item item : new Item[] { ManorCore.itemManorPass, ItemCraft10.ItemCloaks, ItemCraft10.MagicItemMedalFXS, ManaMetalMod.ItemBagfashion1 })
            assertSame(item, Item.func_150899_d(Item.func_150891_b(item)));
        // Writing a tile entity to NBT and rebuilding it from that tag yields the same class only
        // when the class was registered under a name.
        for (TileEntity tile : new TileEntity[] { new TileEntityManorCore(), new TileEntityAirshipConstructionCore() }) {
            NBTTagCompound tag = new NBTTagCompound();
            tile.func_145841_b(tag);
            assertSame(tile.getClass(), TileEntity.func_145827_c(tag).getClass());
        }
        assertTrue(EntityRegistry.entities.containsKey("EntityAirship"));
        assertTrue(server.func_71218_a(M3Config.WorldManorID).field_73011_w instanceof WorldProviderManor);
        assertTrue(StatCollector.func_94522_b("MMM.info.Manor.GuildDisabled"));
        // Every player gets the mod's data.
        assertNotNull(MMM.getEntityNBT(TestHost.login(server, "Loader")));
    }

    @Test
    public void playerDataIsSentToTheClientAndSavedWithThePlayer() {
        MinecraftServer server = TestHost.start();
        EntityPlayerMP player = TestHost.login(server, "Saver");
        ManaMetalModRoot root = MMM.getEntityNBT(player);
        root.carrer.manorID = 5;
        root.carrer.send2();
        assertTrue(player.sentMessages.get(player.sentMessages.size() - 1) instanceof MessagePlayerData);
        // Logging in again under the same name yields a new player object, so the 5 read back must
        // come from saved data and not from the old object.
        server.func_71203_ab().func_72367_e(player);
        EntityPlayerMP again = TestHost.login(server, "Saver");
        assertNotSame(player, again);
        assertEquals(5, MMM.getEntityNBT(again).carrer.manorID);
    }

    @Test
    public void fallProtectionCancelsFallDamageUntilItRunsOut() {
        MinecraftServer server = TestHost.start();
        EntityPlayerMP player = TestHost.login(server, "Faller");
        // One second of protection is 20 ticks. The first hit of 10 leaves health full at 20;
        // after 20 ticks the effect is gone, and the same hit brings health down to 13.
        PotionEffectM3.addPotion(player, PotionM3.potionFallProtection, 1, 0);
        player.func_70069_a(10.0F);
        assertEquals(20.0F, player.func_110143_aJ(), 0.0F);
        TestHost.tick(server, 20);
        player.func_70069_a(10.0F);
        assertEquals(13.0F, player.func_110143_aJ(), 0.0F);
    }
}
