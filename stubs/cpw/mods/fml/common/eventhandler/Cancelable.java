// Stand-in for Minecraft 1.7.10 / Forge: marks cancelable events (inherited by subclasses).
package cpw.mods.fml.common.eventhandler;

import java.lang.annotation.*;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable {}
