package com.anfu.pos.library.bluetooth4;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import garteto.LocalBinder;
import garteto.ScanListener;

/**
 * Stand-in for the card reader's BLE service (the reader maker's library, not served; a reader is
 * a device): garteto binds it and sends frames through it. No BLE reader is attached to this
 * stand-in, so a frame gets no reply.
 */
public class BluetoothLeService extends Service {
    public static String TAG = "BluetoothLeService";
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public ScanListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder(this);
    }

    /** Sends the frame and waits up to timeoutSec for the reply: none here. */
    public byte[] transceive(byte[] frame, int timeoutSec) {
        Log.w(TAG, "no BLE reader attached: " + frame.length + " bytes not sent");
        return null;
    }
}
