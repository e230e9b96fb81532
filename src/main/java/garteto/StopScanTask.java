package garteto;

/**
 * Wraps BleDevice.stopScan in a Runnable so that stopping a scan can be run later.
 */
public final class StopScanTask implements Runnable {
    public final BleDevice manager;

    public StopScanTask(BleDevice bleDevice) {
        manager = bleDevice;
    }

    @Override
    public final void run() {
        manager.stopScan();
    }
}
