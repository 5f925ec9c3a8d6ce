package project.studio.manametalmod.airship;

/** The outcome of an assembly at the core's x, y, z; the scan result is kept only when the scan failed. */
public class AirshipAssemblyResult {
    public enum Status {
        SUCCESS, SCAN_FAILED, SPAWN_FAILED
    }

    private final Status status;
    private final EntityAirship airship;
    private final AirshipScanResult scanResult;
    private final int x, y, z;

    public AirshipAssemblyResult(Status status, EntityAirship airship, AirshipScanResult scanResult, int x, int y, int z) {
        this.status = status;
        this.airship = airship;
        this.scanResult = scanResult;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

    public Status getStatus() {
        return status;
    }

    public EntityAirship getAirship() {
        return airship;
    }

    public AirshipScanResult getScanResult() {
        return scanResult;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
