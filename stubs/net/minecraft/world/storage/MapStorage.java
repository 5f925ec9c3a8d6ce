// Stand-in for Minecraft 1.7.10 / Forge: WorldSavedData kept under a world folder's data/ directory.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

public class MapStorage {
    private final File dir;
    private final Map<String, WorldSavedData> loaded = new LinkedHashMap<String, WorldSavedData>();

    public MapStorage(File dir) {
        this.dir = dir;
    }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
        WorldSavedData data = loaded.get(name);
        File file = new File(dir, name + ".dat");
        if (data != null || !file.isFile()) return data;
        try (InputStream in = new FileInputStream(file)) {
            data = type.getConstructor(String.class).newInstance(name);
            data.func_76184_a(CompressedStreamTools.func_74796_a(in).func_74775_l("data"));
        } catch (Exception e) {
            throw new RuntimeException("Could not load " + file, e);
        }
        loaded.put(name, data);
        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) {
        // This stub stores null data as given, unlike Forge's MapStorage, which throws when the
        // data is null.
        loaded.put(name, data);
    }

    public void func_75744_a() {
        for (WorldSavedData data : loaded.values()) {
            if (!data.func_76188_b()) continue;
            NBTTagCompound inner = new NBTTagCompound(), root = new NBTTagCompound();
            data.func_76187_b(inner);
            root.func_74782_a("data", inner);
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir, data.field_76190_i + ".dat"))) {
                CompressedStreamTools.func_74799_a(root, out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            data.func_76186_a(false);
        }
    }
}
