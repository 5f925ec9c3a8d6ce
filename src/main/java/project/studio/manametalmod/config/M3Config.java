package project.studio.manametalmod.config;

public class M3Config {
    // Dimension ids of the mod's worlds.
    public static int WorldManorID = 12;
    public static int WorldInstanceDungeonID = 13;
    public static int WorldPeaceAcademyID = 14;
}
