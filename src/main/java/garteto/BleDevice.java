/*
 * Holds the state of a Bluetooth LE reader link: the scan listener, the devices found so far, a
 * name filter list, the LE scanner and the bound BluetoothLeService. The two-argument constructor
 * gets the adapter from the system BluetoothManager, then binds BluetoothLeService and then
 * fetches the scanner. The bound service only arrives later, through LeServiceConnection. The
 * helper objects built in both constructors each keep a back-reference to this instance and read
 * or write its public fields.
 */
package garteto;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;

public final class BleDevice {
    public ScanCallback scanCallback;
    public BluetoothLeScanner scanner;
    public BluetoothLeService service;
    public Context context;
    public ScanListener callback;
    public List<BtDevice> devices;
    public List<String> nameList;
    public String address;
    public BluetoothAdapter adapter;
    public Handler handler;

    public BluetoothAdapter.LeScanCallback leScanCallback;
    public final BroadcastReceiver gattReceiver;
    public final ServiceConnection serviceConnection;

    /**
     * Leaves context, listener, adapter, scanner and service null, so stopScan, which calls the
     * listener, cannot be used on an instance built this way.
     */
    public BleDevice() {
        handler = null;
        adapter = null;
        service = null;
        callback = null;
        scanner = null;
        nameList = null;
        devices = new ArrayList();
        // A no-argument Handler attaches to the calling thread's Looper, so either constructor
        // must run on a thread that has one.
        handler = new Handler();
        context = null;
        address = null;
        gattReceiver = new GattReceiver(this);
        serviceConnection = new LeServiceConnection(this);
        this.scanCallback = new BleScanCallback(this);
        this.leScanCallback = new LeScanListener(this);
    }

    public BleDevice(Context context, ScanListener deviceCallback) {
        handler = null;
        adapter = null;
        service = null;
        callback = null;
        scanner = null;
        nameList = null;
        devices = new ArrayList();
        handler = new Handler();
        this.context = null;
        address = null;

        gattReceiver = new GattReceiver(this);
        serviceConnection = new LeServiceConnection(this);
        this.scanCallback = new BleScanCallback(this);
        this.leScanCallback = new LeScanListener(this);

        // Bind and system-service lookups go through the application context, so the object does
        // not keep the caller's Activity alive.
        this.context = context.getApplicationContext();
        this.callback = deviceCallback;

        final BluetoothManager bm = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = bm.getAdapter();
        // With no adapter the constructor returns before binding, so service and scanner both stay
        // null.
        if (this.adapter == null) {
            Log.e("BleDevice", "Unable to initialize mBluetoothAdapter");
            return;
        } else {

            Intent intent = new Intent(this.context, BluetoothLeService.class);
            // The bind is asynchronous: service stays null until
            // LeServiceConnection.onServiceConnected runs, even when result is true.
            boolean result = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            Log.e("BleDevice", "bindService(BluetoothLeService) result = " + result);

            // The scanner can be null while Bluetooth is off; stopScan then only tells the listener.
            this.scanner = this.adapter.getBluetoothLeScanner();
            if (this.scanner == null) {
                Log.e("BleDevice", "bleScanner is null");
            }
        }
    }

    /**
     * Listeners hear status 0 before the scan actually stops; without a scanner none runs.
     */
    public void stopScan() {
        this.callback.onStatusChanged(0);
        if (this.scanner != null)
            this.scanner.stopScan(this.scanCallback);
    }
}
