package project.studio.manametalmod.itemAndBlockCraft;

/**
 * Craft items used by the bags; made and registered in ManaMetalMod.preInit.
 */
public class ItemCraft10
{
    public static ItemCloak ItemCloaks;
    public static ItemSubtypes MagicItemMedalFXS;
}
