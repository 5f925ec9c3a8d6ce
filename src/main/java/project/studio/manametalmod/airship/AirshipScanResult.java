/*
 * Holds a scan's outcome. The list constructor keeps the found blocks and leaves the status at
 * SUCCESS. The failure constructor keeps a status, the coordinates of the stopping block and a
 * detail string, and leaves the block list null.
 */
package project.studio.manametalmod.airship;

import java.util.List;

import project.studio.manametalmod.core.Pos;

/** The blocks joined to a core (on success) or the first block that stops the scan. */
public class AirshipScanResult {
    public enum Status {
        SUCCESS, OUT_OF_BOUNDS, FORBIDDEN_BLOCK
    }

    private Status status = Status.SUCCESS;
    private int errorX, errorY, errorZ;
    /**
     * This stays empty on success; on failure, the scan fills it from the block that stopped it.
     */
    private String detail = "";
    /**
     * The list is null on failure, so callers check getStatus before calling getBlocks.
     */
    private List<Pos> blocks;

    public AirshipScanResult(List<Pos> blocks) {
        this.blocks = blocks;
    }

    public AirshipScanResult(Status status, int x, int y, int z, String detail) {
        this.status = status;
        this.errorX = x;
        this.errorY = y;
        this.errorZ = z;
        this.detail = detail;
    }

    public Status getStatus() {
        return status;
    }

    public int getErrorX() {
        return errorX;
    }

    public int getErrorY() {
        return errorY;
    }

    public int getErrorZ() {
        return errorZ;
    }

    public String getDetail() {
        return detail;
    }

    public List<Pos> getBlocks() {
        return blocks;
    }
}
