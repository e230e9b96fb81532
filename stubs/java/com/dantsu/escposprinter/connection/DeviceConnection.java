package com.dantsu.escposprinter.connection;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the ESC/POS printer library's connection (not served; a printer is a device): the
 * bytes written go to the connection's stream when sent.
 */
public abstract class DeviceConnection {
    protected OutputStream outputStream;

    public abstract DeviceConnection connect() throws IOException;

    public abstract DeviceConnection disconnect();

    public boolean isConnected() {
        return outputStream != null;
    }

    /**
     * Sends the bytes at once and throws when not connected. The library's write only buffers them
     * until send().
     */
    public void write(byte[] bytes) throws IOException {
        if (!isConnected()) {
            throw new IOException("Unable to send data to the device: not connected");
        }
        outputStream.write(bytes);
        outputStream.flush();
    }
}
