// Stand-in for Minecraft 1.7.10 / Forge: a small loader doing FML's part for @Mod classes: instance, lang domain, lifecycle events.
package cpw.mods.fml.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.StatCollector;

public class Loader {
    private static final Map<Class<?>, Object> mods = new LinkedHashMap<Class<?>, Object>();

    /** Loads a mod once per run: sets its @Mod.Instance fields, loads its lang file, runs pre-init and init. */
    public static Object loadMod(Class<?> type) {
        if (mods.containsKey(type)) return mods.get(type);
        try {
            Object mod = type.newInstance();
            mods.put(type, mod);
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Mod.Instance.class)) {
                    field.setAccessible(true);
                    field.set(null, mod);
                }
            }
            StatCollector.loadDomain(type.getAnnotation(Mod.class).modid());
            // Only pre-init and init are fired here. Real FML also sends construction and
            // post-init events, so @Mod.EventHandler methods for those are never called.
            fire(mod, new FMLPreInitializationEvent());
            fire(mod, new FMLInitializationEvent());
            return mod;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void serverStarting(MinecraftServer server) {
        for (Object mod : mods.values()) fire(mod, new FMLServerStartingEvent(server));
    }

    private static void fire(Object mod, Object event) {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                try {
                    method.invoke(mod, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
    }
}
