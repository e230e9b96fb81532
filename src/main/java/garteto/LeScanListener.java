package garteto;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

/**
 * Legacy LE scan callback that feeds the owning BleDevice's device list.
 */
public final class LeScanListener implements BluetoothAdapter.LeScanCallback {
    public final BleDevice owner;

    public LeScanListener(BleDevice bleDevice) {
        this.owner = bleDevice;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String name = device.getName();
        String address = device.getAddress();
        Log.d("BleDevice", "onLeScan() find device. name = " + name + " address = " + address);
        // Unnamed devices are dropped outright, so they never reach the list or the listener.
        if (name == null) {
            Log.e("BleDevice", "return because name is null.");
        } else if (!PacketUtil.containsAddress(address, owner.devices)) {

            BtDevice btDevice = new BtDevice(name, address, "");
            if (PacketUtil.matchesName(btDevice.name, owner.nameList)) {
                owner.devices.add(btDevice);
                owner.callback.onStatusChanged(1);
            }
        }
    }
}
