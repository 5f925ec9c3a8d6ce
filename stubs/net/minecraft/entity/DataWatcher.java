// Stand-in for Minecraft 1.7.10 / Forge: an entity's watched values, kept current on the client by the host.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataWatcher {
    private final Map<Integer, WatchableObject> watched = new TreeMap<Integer, WatchableObject>();

    public void func_75682_a(int id, Object value) {
        // Minecraft throws on a reused id or one above 31; here a reused id replaces the old
        // value.
        watched.put(id, new WatchableObject(id, value));
    }

    public byte func_75683_a(int id) {
        return (Byte) watched.get(id).value;
    }

    public void func_75692_b(int id, Object value) {
        watched.get(id).value = value;
    }

    /** Copies of every watched value, as the host sends them. */
    public List<WatchableObject> func_75685_c() {
        List<WatchableObject> list = new ArrayList<WatchableObject>();
        for (WatchableObject object : watched.values()) list.add(new WatchableObject(object.id, object.value));
        return list;
    }

    public void func_75687_a(List<WatchableObject> list) {
        for (WatchableObject object : list) {
            if (watched.containsKey(object.id)) watched.get(object.id).value = object.value;
        }
    }

    public static class WatchableObject {
        private final int id;
        private Object value;

        public WatchableObject(int id, Object value) {
            this.id = id;
            this.value = value;
        }
    }
}
