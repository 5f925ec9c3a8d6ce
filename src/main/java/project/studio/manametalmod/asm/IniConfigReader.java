/*
 * Reads boolean feature switches from an INI resource on the classpath into public static fields.
 * init fills each field by calling getIniOptionFromJar, which reopens and scans the resource once
 * per option, so options are read independently. loadIniFromJar parses the whole file into an
 * ordered section-to-key map, which ConfigManager caches and queries with typed defaults.
 * listResourcesInJar enumerates resource names under a folder prefix, from either a jar or a plain
 * directory.
 */
package project.studio.manametalmod.asm;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * INI 配置读取器（从 JAR 包内读取资源文件）
 * 支持读取 ASMconfig.ini 等配置文件
 */
public class IniConfigReader {

    /**
     * Resource name looked up at the classpath root by init.
     */
    public static final String iniName = "ASMconfig.ini";

    // ==================== 配置变量（布尔类型）====================
    // SEASON
    public static boolean SnowOnTheGrass;
    /**
     * Each switch stays false until init runs, and also ends up false when its key is missing,
     * since Boolean.parseBoolean(null) is false.
     */
    public static boolean WinterWeather;
    public static boolean RaindropParticleEffect;
    public static boolean WinterLeavesDripping;

    // SKILL
    public static boolean ScreenShake;

    // GUI
    public static boolean PictureInPicture;
    public static boolean ToolTip;

    // TEXTURE
    public static boolean InterpolatedTextureAnimation;

    // DEBUG
    public static boolean EverythingIsScrewedUpMode;
    public static boolean KickPlayerFromServer;
    public static boolean SetAnglesClientPlayerMP;

    /**
     * Lets the loader run standalone, printing each value found to standard output.
     */
    public static void main(String[] args) {
        init();
    }

    /**
     * A missing resource makes the first read throw, so the catch leaves every switch false; an
     * I/O error midway leaves the later switches unset.
     */
    public static void init() {
        try {
            // SEASON
            SnowOnTheGrass = Boolean.parseBoolean(getIniOptionFromJar(iniName, "SEASON", "SnowOnTheGrass"));
            WinterWeather = Boolean.parseBoolean(getIniOptionFromJar(iniName, "SEASON", "WinterWeather"));
            RaindropParticleEffect = Boolean.parseBoolean(getIniOptionFromJar(iniName, "SEASON", "RaindropParticleEffect"));
            WinterLeavesDripping = Boolean.parseBoolean(getIniOptionFromJar(iniName, "SEASON", "WinterLeavesDripping"));

            // SKILL
            ScreenShake = Boolean.parseBoolean(getIniOptionFromJar(iniName,"SKILL","ScreenShake"));

            // GUI
            PictureInPicture = Boolean.parseBoolean(getIniOptionFromJar(iniName,"GUI","PictureInPicture"));
            ToolTip = Boolean.parseBoolean(getIniOptionFromJar(iniName,"GUI","ToolTip"));

            // TEXTURE
            InterpolatedTextureAnimation = Boolean.parseBoolean(getIniOptionFromJar(iniName, "TEXTURE", "InterpolatedTextureAnimation"));

            // DEBUG
            EverythingIsScrewedUpMode = Boolean.parseBoolean(getIniOptionFromJar(iniName, "DEBUG", "EverythingIsScrewedUpMode"));
            KickPlayerFromServer = Boolean.parseBoolean(getIniOptionFromJar(iniName, "DEBUG", "KickPlayerFromServer"));
            SetAnglesClientPlayerMP = Boolean.parseBoolean(getIniOptionFromJar(iniName, "DEBUG", "SetAnglesClientPlayerMP"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== 直接从 JAR 包读取 INI ====================

    /**
     * 从 JAR 包内的 INI 文件读取指定节和选项，返回字符串值
     *
     * @param iniPathInJar INI文件在JAR包内的路径，如 "ASMconfig.ini"
     * @param sectionName  节名（不区分大小写）
     * @param optionName   选项名（不区分大小写）
     * @return 字符串值；未找到返回 null
     */
    public static String getIniOptionFromJar(String iniPathInJar, String sectionName, String optionName)
            throws IOException {
        // 使用类加载器从 JAR 包内读取资源
        InputStream inputStream = IniConfigReader.class.getClassLoader().getResourceAsStream(iniPathInJar);

        // A null stream means the resource is not on the classpath, reported as
        // FileNotFoundException rather than a null value.
        if (inputStream == null) {
            throw new FileNotFoundException("can't find : " + iniPathInJar);
        }

        // The try-with-resources closes the reader and with it the underlying stream on every
        // exit, including the early return.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            boolean inTargetSection = false;
            String currentSection = "";

            // Scans the whole file even after passing the target section, so a later repeated
            // section header with the same name is searched too.
            while ((line = reader.readLine()) != null) {
                line = line.trim();

                // 跳过空行和注释
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }

                // 检测节
                if (line.startsWith("[") && line.endsWith("]")) {
                    // Section names are trimmed and compared ignoring case, so "[ season ]"
                    // matches "SEASON".
                    currentSection = line.substring(1, line.length() - 1).trim();
                    inTargetSection = currentSection.equalsIgnoreCase(sectionName);
                    continue;
                }

                // 如果不在目标节中，跳过
                if (!inTargetSection) {
                    // Key lines before any header or in other sections are skipped.
                    continue;
                }

                // 解析键值对
                if (line.contains("=")) {
                    // Splits only at the first '=', so "a = b=c" gives key "a" and value "b=c";
                    // unlike loadIniFromJar, trailing ';' text stays in the value.
                    String[] parts = line.split("=", 2);
                    String key = parts[0].trim();
                    String value = parts.length > 1 ? parts[1].trim() : "";

                    // The first matching key in a matching section wins, and the match ignores
                    // case.
                    if (key.equalsIgnoreCase(optionName)) {
                        System.out.println("[M3ASM] ini config load : "+sectionName+" / "+optionName+" : " + value );
                        return value;
                    }
                }
            }
        }

        return null; // 未找到
    }

    // ==================== 通用 INI 加载（返回整个配置）====================

    /**
     * 从 JAR 包内的 INI 文件加载整个配置到 Map
     */
    public static Map<String, Map<String, String>> loadIniFromJar(String iniPathInJar)
            throws IOException {
        // LinkedHashMap keeps sections and keys in file order.
        Map<String, Map<String, String>> iniData = new LinkedHashMap<>();

        InputStream inputStream = IniConfigReader.class.getClassLoader().getResourceAsStream(iniPathInJar);

        if (inputStream == null) {
            throw new FileNotFoundException("no find : " + iniPathInJar);
        }

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            String currentSection = "";

            while ((line = reader.readLine()) != null) {
                line = line.trim();

                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }

                if (line.startsWith("[") && line.endsWith("]")) {
                    currentSection = line.substring(1, line.length() - 1).trim();
                    // putIfAbsent merges a repeated section into the first one instead of
                    // replacing its entries.
                    iniData.putIfAbsent(currentSection, new LinkedHashMap<>());
                    continue;
                }

                // Keys that appear before any section header are dropped.
                if (line.contains("=") && !currentSection.isEmpty()) {
                    int equalsIndex = line.indexOf('=');
                    String key = line.substring(0, equalsIndex).trim();
                    String value = line.substring(equalsIndex + 1).trim();

                    // Cuts an inline comment: "true ; note" becomes "true". A value that itself
                    // contains ';' is truncated the same way.
                    int commentIndex = value.indexOf(';');
                    if (commentIndex != -1) {
                        value = value.substring(0, commentIndex).trim();
                    }

                    // A repeated key in the same section overwrites the earlier value.
                    iniData.get(currentSection).put(key, value);
                }
            }
        }

        return iniData;
    }

    /**
     * 列出 JAR 包内的所有资源文件
     */
    public static List<String> listResourcesInJar(String folderPathInJar) throws IOException, URISyntaxException {
        List<String> resources = new ArrayList<>();
        // Location of the code source holding this class, either a jar file or a class directory.
        URL jarUrl = IniConfigReader.class.getProtectionDomain().getCodeSource().getLocation();

        // Only file URLs are handled; any other protocol returns an empty list.
        if (jarUrl.getProtocol().equals("file")) {
            Path jarPath = Paths.get(jarUrl.toURI());
            if (Files.isRegularFile(jarPath)) {
                try (JarFile jarFile = new JarFile(jarPath.toFile())) {
                    Enumeration<JarEntry> entries = jarFile.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry entry = entries.nextElement();
                        String name = entry.getName();
                        // Plain prefix match, so "cfg" also matches entries under "cfg2/";
                        // directory entries are left out.
                        if (name.startsWith(folderPathInJar) && !entry.isDirectory()) {
                            resources.add(name);
                        }
                    }
                }
            } else {
                // Directory case: the folder is resolved through the class loader and walked
                // recursively, adding paths relative to it under the given prefix.
                URL folderUrl = IniConfigReader.class.getClassLoader().getResource(folderPathInJar);
                if (folderUrl != null && folderUrl.getProtocol().equals("file")) {
                    Path folderPath = Paths.get(folderUrl.toURI());
                    if (Files.isDirectory(folderPath)) {
                        Files.walk(folderPath)
                                .filter(Files::isRegularFile)
                                .forEach(path -> {
                                    String relativePath = folderPath.relativize(path).toString();
                                    resources.add(folderPathInJar + "/" + relativePath);
                                });
                    }
                }
            }
        }

        return resources;
    }

    // ==================== 配置管理器类 ====================
    /**
     * 简单的配置管理器，用于管理单个 INI 文件的重载
     */
    public static class ConfigManager {
        private final String iniPath;
        /**
         * Null until the first get or an explicit reload.
         */
        private Map<String, Map<String, String>> configCache;

        public ConfigManager(String iniPathInJar) {
            this.iniPath = iniPathInJar;
            this.configCache = null;
        }

        public void reload() throws IOException {
            this.configCache = IniConfigReader.loadIniFromJar(iniPath);
        }

        public String get(String section, String key) throws IOException {
            if (configCache == null) {
                reload();
            }
            // Section and key lookups here are case-sensitive, unlike getIniOptionFromJar.
            if (configCache.containsKey(section)) {
                return configCache.get(section).get(key);
            }
            return null;
        }

        public String get(String section, String key, String defaultValue) throws IOException {
            String value = get(section, key);
            return value != null ? value : defaultValue;
        }

        public int getInt(String section, String key, int defaultValue) throws IOException {
            String value = get(section, key);
            if (value != null) {
                try {
                    return Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    // A value that does not parse as an int, such as "1.5" or "", yields the
                    // default.
                    return defaultValue;
                }
            }
            return defaultValue;
        }

        public boolean getBoolean(String section, String key, boolean defaultValue) throws IOException {
            String value = get(section, key);
            if (value != null) {
                // A present value yields true only for "true" in any case; any other text gives
                // false, not the default.
                return Boolean.parseBoolean(value);
            }
            return defaultValue;
        }
    }
}
