// Stand-in for Minecraft 1.7.10 / Forge: a texture icon.
package net.minecraft.util;

public interface IIcon {
    String func_94215_i();
}
