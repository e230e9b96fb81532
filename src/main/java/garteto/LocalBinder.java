package garteto;

import android.os.Binder;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

/** The binder that BluetoothLeService hands to a client in the same process: the service itself. */
public final class LocalBinder extends Binder {
    public final BluetoothLeService service;

    /**
     * Holding the service lets a same-process client call it directly, without IPC.
     */
    public LocalBinder(BluetoothLeService service) {
        this.service = service;
    }
}
