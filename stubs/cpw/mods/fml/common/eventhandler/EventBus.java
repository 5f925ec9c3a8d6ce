// Stand-in for Minecraft 1.7.10 / Forge: reflective event bus.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.*;
import java.util.*;

public class EventBus {
    private final List<Object[]> ls = new ArrayList<>();

    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (m.isAnnotationPresent(SubscribeEvent.class) && p.length == 1 && Event.class.isAssignableFrom(p[0])) ls.add(new Object[] {target, m});
        }
    }

    public void unregister(Object target) { ls.removeIf(l -> l[0] == target); }

    public boolean post(Event e) {
        // Listeners run in registration order, with no EventPriority sorting as in Forge's
        // EventBus.
        for (Object[] l : new ArrayList<>(ls)) {
            Method m = (Method) l[1];
            if (!m.getParameterTypes()[0].isInstance(e) || e.isCanceled() && !m.getAnnotation(SubscribeEvent.class).receiveCanceled()) continue;
            try {
                m.invoke(l[0], e);
            } catch (ReflectiveOperationException x) {
                Throwable c = x instanceof InvocationTargetException ? x.getCause() : x;
                throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
            }
        }
        return e.isCanceled();
    }
}
