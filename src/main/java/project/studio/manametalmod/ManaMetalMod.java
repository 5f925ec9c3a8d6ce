/*
 * The mod's entry point for the loader. Pre-init creates the manor, airship and bag blocks and
 * items, stores them in the static fields of the classes that hold them, and registers them
 * together with the tile entities, the manor dimension, the airship entity and packet handling.
 * Init puts the manor, entity and server-tick handlers on the Forge and FML buses. Server starting
 * clears pending manor build tasks and loads the world data. The creative tab's icon reads
 * ManorCore.itemManorPass, so pre-init must have run before that icon is requested.
 */
package project.studio.manametalmod;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;

import project.studio.manametalmod.airship.AirshipAssemblyManager;
import project.studio.manametalmod.airship.BlockAirshipConstructionCore;
import project.studio.manametalmod.airship.EntityAirship;
import project.studio.manametalmod.airship.TileEntityAirshipConstructionCore;
import project.studio.manametalmod.config.M3Config;
import project.studio.manametalmod.event.EventEntity;
import project.studio.manametalmod.event.EventTickServer;
import project.studio.manametalmod.itemAndBlockCraft.ItemCloak;
import project.studio.manametalmod.itemAndBlockCraft.ItemCraft10;
import project.studio.manametalmod.itemAndBlockCraft.ItemSubtypes;
import project.studio.manametalmod.mall.ItemBagfashion1;
import project.studio.manametalmod.manor.BlockManorCore;
import project.studio.manametalmod.manor.BlockVisitorSpawn;
import project.studio.manametalmod.manor.ItemManorPass;
import project.studio.manametalmod.manor.ManorCore;
import project.studio.manametalmod.manor.ManorEventHandler;
import project.studio.manametalmod.manor.TileEntityManorCore;
import project.studio.manametalmod.manor.WorldProviderManor;
import project.studio.manametalmod.network.PacketHandlerMana;

@Mod(modid = "manametalmod", name = "ManaMetalMod", version = "1.0")
public class ManaMetalMod {

    /**
     * The loader fills this in, and registerModEntity below passes the same instance as the mod
     * object.
     */
    @Mod.Instance("manametalmod")
    public static ManaMetalMod instance;

    public static ItemBagfashion1 ItemBagfashion1;

    /**
     * As a static field, the tab is made when the class loads, before preInit; only its icon
     * lookup has to wait for the manor pass item.
     */
    public static final CreativeTabs tab_Machine = new CreativeTabs("tab_Machine") {
        @Override
        public Item func_78016_d() {
            return ManorCore.itemManorPass;
        }
    };

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // manor
        ManorCore.blockManorCore = new BlockManorCore("BlockManorCore");
        // Each object is stored in its static field before it is registered, so other code reaches
        // it through ManorCore; the strings given here are the names the objects are registered
        // under.
        GameRegistry.registerBlock(ManorCore.blockManorCore, "BlockManorCore");
        ManorCore.BlockManorVisitorSpawn = new BlockVisitorSpawn();
        GameRegistry.registerBlock(ManorCore.BlockManorVisitorSpawn, "BlockManorVisitorSpawn");
        ManorCore.itemManorPass = new ItemManorPass();
        GameRegistry.registerItem(ManorCore.itemManorPass, "ItemManorPass");
        GameRegistry.registerTileEntity(TileEntityManorCore.class, "TileEntityManorCore");
        // Both calls use M3Config.WorldManorID, which is 12 unless changed: the provider type gets
        // that id, and the dimension is then mapped to the same id; true keeps the dimension
        // loaded.
        DimensionManager.registerProviderType(M3Config.WorldManorID, WorldProviderManor.class, true);
        DimensionManager.registerDimension(M3Config.WorldManorID, M3Config.WorldManorID);
        // airship
        AirshipAssemblyManager.blockAirshipConstructionCore = new BlockAirshipConstructionCore();
        GameRegistry.registerBlock(AirshipAssemblyManager.blockAirshipConstructionCore, "BlockAirshipConstructionCore");
        GameRegistry.registerTileEntity(TileEntityAirshipConstructionCore.class, "TileEntityAirshipConstructionCore");
        // The airship gets mod-local entity id 0, is tracked up to 80 blocks away, sends updates
        // every 3 ticks and sends velocity updates.
        EntityRegistry.registerModEntity(EntityAirship.class, "EntityAirship", 0, this, 80, 3, true);
        // bag
        ItemCraft10.ItemCloaks = new ItemCloak();
        GameRegistry.registerItem(ItemCraft10.ItemCloaks, "ItemCloaks");
        ItemCraft10.MagicItemMedalFXS = new ItemSubtypes("MagicItemMedalFXS", 400);
        GameRegistry.registerItem(ItemCraft10.MagicItemMedalFXS, "MagicItemMedalFXS");
        ItemBagfashion1 = new ItemBagfashion1();
        GameRegistry.registerItem(ItemBagfashion1, "ItemBagfashion1");
        PacketHandlerMana.init();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // One handler object goes on both buses, so any state it keeps is shared between its Forge
        // and FML events.
        ManorEventHandler manor = new ManorEventHandler();
        MinecraftForge.EVENT_BUS.register(manor);
        FMLCommonHandler.instance().bus().register(manor);
        MinecraftForge.EVENT_BUS.register(new EventEntity());
        // EventTickServer is registered only on the FML bus, which is where tick events are
        // posted.
        FMLCommonHandler.instance().bus().register(new EventTickServer());
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Loads the manor data of this save; build tasks of an earlier server are gone.
        EventTickServer.manorTickMission.clear();
        // The world of dimension 0 holds the save. This call loads WorldSavedDataM3, which reads
        // the manor tag into ManorCore, or makes empty data; the returned value is not needed.
        MMM.getWorldData(event.getServer().func_71218_a(0));
    }
}
