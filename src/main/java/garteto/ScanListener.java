package garteto;

/** Hears the scan and the connection: BlueManager, BleDevice and the BLE service call it. */
public interface ScanListener {
    /** 1: a device was added to the found devices; 0: the scan stopped. */
    void onStatusChanged(int status);

    /** 2: the connection to the device was lost. */
    void onDeviceEvent(int event, BtDevice device);
}
