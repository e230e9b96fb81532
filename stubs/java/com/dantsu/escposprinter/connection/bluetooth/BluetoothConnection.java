package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dantsu.escposprinter.connection.DeviceConnection;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the ESC/POS printer library's Bluetooth connection (not served; a printer is a
 * device): a serial-port (SPP) socket to the paired printer.
 */
public class BluetoothConnection extends DeviceConnection {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothDevice device;
    private BluetoothSocket socket;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public BluetoothConnection connect() throws IOException {
        if (isConnected()) {
            return this;
        }
        socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        // Unlike the library, which cancels discovery before connecting and, if the connect fails,
        // disconnects and throws its own exception, this stub passes the IOException from
        // socket.connect() straight up.
        socket.connect();
        outputStream = socket.getOutputStream();
        return this;
    }

    @Override
    public BluetoothConnection disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
        outputStream = null;
        return this;
    }
}
