package project.studio.manametalmod.manor;

import net.minecraft.world.WorldProvider;

/** The manor world: an empty void where the islands are built. */
public class WorldProviderManor extends WorldProvider {
    @Override
    public String func_80007_l() {
        return "Manor";
    }
}
