package com.dantsu.escposprinter.connection.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ESC/POS printer library's printer list (not served; a printer is a device):
 * the paired Bluetooth devices that are printers; null when Bluetooth is off or missing.
 */
public class BluetoothPrintersConnections {
    @SuppressLint("MissingPermission")
    public BluetoothConnection[] getList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        List<BluetoothConnection> printers = new ArrayList<>();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            BluetoothClass deviceClass = device.getBluetoothClass();
            // Keeps devices that have no class and every imaging device. The library keeps only
            // imaging devices whose device class marks a printer.
            if (deviceClass == null || deviceClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                printers.add(new BluetoothConnection(device));
            }
        }
        return printers.toArray(new BluetoothConnection[0]);
    }
}
