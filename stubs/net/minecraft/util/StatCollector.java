// Stand-in for Minecraft 1.7.10 / Forge: translation from every loaded domain's assets/<domain>/lang/en_US.lang.
package net.minecraft.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class StatCollector {
    private static final Map<String, String> table = new HashMap<String, String>();

    /** Loads the lang file of one resource domain (the loader calls it for minecraft and each mod). */
    public static void loadDomain(String domain) {
        try {
            Enumeration<URL> urls = StatCollector.class.getClassLoader().getResources("assets/" + domain + "/lang/en_US.lang");
            while (urls.hasMoreElements()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null;) {
                    int eq = line.indexOf('=');
                    // Values are kept as written; vanilla also turns numeric placeholders such as
                    // %d into %s, so only here does a %d given text give the format-error result.
                    if (eq > 0 && !line.startsWith("#")) table.put(line.substring(0, eq), line.substring(eq + 1));
                }
                reader.close();
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean func_94522_b(String key) {
        return table.containsKey(key);
    }

    public static String func_74838_a(String key) {
        String value = table.get(key);
        return value != null ? value : key;
    }

    public static String func_74837_a(String key, Object... args) {
        try {
            return String.format(func_74838_a(key), args);
        } catch (java.util.IllegalFormatException e) {
            return "Format error: " + func_74838_a(key);
        }
    }
}
