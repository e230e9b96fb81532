package garteto;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

/** The BLE scanner's callback: each result goes through the same checks as a legacy LE scan. */
public final class BleScanCallback extends ScanCallback {
    public final BleDevice owner;

    public BleScanCallback(BleDevice bleDevice) {
        this.owner = bleDevice;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // A result may carry no scan record; the legacy callback then gets null bytes rather than
        // a call on null.
        owner.leScanCallback.onLeScan(result.getDevice(), result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
    }
}
