// Stand-in for Minecraft 1.7.10 / Forge: logical side.
package cpw.mods.fml.relauncher;

public enum Side { CLIENT, SERVER }
