package project.studio.manametalmod.manor;

/** Island shapes a player can choose: radius around the manor centre, round or square. */
public enum ManorIslandsType {
    ROUND(24, true),
    SQUARE(20, false),
    LARGE_ROUND(36, true);

    public final int radius;
    public final boolean round;

    ManorIslandsType(int radius, boolean round) {
        this.radius = radius;
        this.round = round;
    }
}
