// Stand-in for Minecraft 1.7.10 / Forge: the init lifecycle event.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
