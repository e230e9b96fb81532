/*
 * Connects the bound BluetoothLeService to a BleDevice. On connect it stores the service, fills in
 * the service's BluetoothManager and adapter if they are missing, and only then gives the service
 * the BleDevice's listener. On disconnect it clears the reference.
 */
package garteto;

import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

public final class LeServiceConnection implements ServiceConnection {
    public final BleDevice manager;

    public LeServiceConnection(BleDevice bleDevice) {
        this.manager = bleDevice;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.e("BleDevice", "onServiceConnected");
        // The cast requires the service to return a LocalBinder; any other binder type throws
        // ClassCastException.
        BluetoothLeService service = ((LocalBinder) iBinder).service;
        // The service is stored before the checks below, so it stays set even when initialization
        // fails and no listener is attached.
        this.manager.service = service;
        if (service == null) {
            Log.e("BleDevice", "error. mBluetoothLeService == null");
            return;
        }
        boolean initialized = false;
        // Short-circuiting means the manager is only looked up when the field is null, and a
        // failed lookup leaves it null for the next attempt.
        if (service.bluetoothManager == null
                && (service.bluetoothManager = (BluetoothManager) service.getSystemService("bluetooth")) == null) {
            Log.e(BluetoothLeService.TAG, "Unable to initialize BluetoothManager.");
        } else if (service.bluetoothAdapter != null
                || (service.bluetoothAdapter = service.bluetoothManager.getAdapter()) != null) {
            initialized = true;
        } else {
            Log.e(BluetoothLeService.TAG, "Unable to obtain a BluetoothAdapter.");
        }
        if (!initialized) {
            Log.e("BleDevice", "Unable to initialize Bluetooth");
            return;
        }
        Log.e("BleDevice", "onServiceConnected::mBluetoothLeService initialize success");
        manager.service.listener = manager.callback;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Log.e("BleDevice", "onServiceDisconnected");
        // After a disconnect, BleDevice.service is null until the next onServiceConnected.
        this.manager.service = null;
    }
}
