/*
 * Uses a Bluetooth connection for the base print task. The printer's own connection is used when
 * it has one, otherwise the first entry of the library's list of paired Bluetooth printers.
 */
package com.obvoria.utils.thermalprinter.async;

import android.content.Context;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;

/**
 * Prints over Bluetooth: without a chosen printer, the first paired one.
 */
public class AsyncBluetoothEscPosPrint extends AsyncEscPosPrint {
    public AsyncBluetoothEscPosPrint(Context context, OnPrintFinished onPrintFinished) {
        super(context, onPrintFinished);
    }

    @Override
    protected DeviceConnection connectionFor(AsyncEscPosPrinter printer) {
        DeviceConnection connection = printer.getPrinterConnection();
        if (connection == null) {
            DeviceConnection[] paired = new BluetoothPrintersConnections().getList();
            // With no paired printers the result is null, and the base task then ends with
            // FINISH_NO_PRINTER.
            connection = paired != null && paired.length > 0 ? paired[0] : null;
        }
        return connection;
    }
}
