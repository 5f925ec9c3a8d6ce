// Stand-in for Minecraft 1.7.10 / Forge: marks side-only members.
package cpw.mods.fml.relauncher;

import static java.lang.annotation.ElementType.*;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({TYPE, METHOD, FIELD, CONSTRUCTOR})
public @interface SideOnly {
    Side value();
}
