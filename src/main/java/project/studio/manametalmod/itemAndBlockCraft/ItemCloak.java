package project.studio.manametalmod.itemAndBlockCraft;

/**
 * Cloaks, metadata 0 to 90; the last 30 (61 to 90) are the capsule cloaks.
 */
public class ItemCloak extends ItemSubtypes
{
    public ItemCloak()
    {
        super("ItemCloaks", 91);
    }

    public boolean isCapsule(int meta)
    {
        return meta > 60 && meta < 91;
    }
}
