package garteto;

/** A reader over classic Bluetooth (SPP): its socket, whether it is connected, and the last reply. */
public final class SppDevice {
    /**
     * Each device has its own socket, unopened until BlueSocket.connect.
     */
    public BlueSocket socket = new BlueSocket();
    public boolean connected;
    public byte[] response;
}
