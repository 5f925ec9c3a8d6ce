package project.studio.manametalmod.airship;

/** The space around a construction core that an airship may fill: width (x), height (y), depth (z). */
public class AirshipBuildBounds {
    private final int width, height, depth;

    public AirshipBuildBounds(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    /** The core sits in the middle, e.g. a width of 15 reaches 7 blocks to each side. */
    public boolean contains(int dx, int dy, int dz) {
        return Math.abs(dx) <= width / 2 && Math.abs(dy) <= height / 2 && Math.abs(dz) <= depth / 2;
    }
}
