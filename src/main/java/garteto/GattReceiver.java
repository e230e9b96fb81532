/*
 * Receives broadcasts for four GATT events (connected, disconnected, services discovered, data
 * available) and only logs each one. Any other action is ignored.
 */
package garteto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class GattReceiver extends BroadcastReceiver {
    /**
     * Kept but never read in onReceive.
     */
    public final BleDevice manager;

    public GattReceiver(BleDevice bleDevice) {
        this.manager = bleDevice;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            Log.e("BleDevice", "ACTION_GATT_CONNECTED");
        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            Log.e("BleDevice", "ACTION_GATT_DISCONNECTED");
        } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            Log.e("BleDevice", "ACTION_GATT_SERVICES_DISCOVERED");
        } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            Log.e("BleDevice", "ACTION_DATA_AVAILABLE");
        }
    }
}
