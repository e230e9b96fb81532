package garteto;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The SPP socket to a reader, over Android's BluetoothSocket. Its receive thread gathers the
 * bytes that come in; once they make a whole frame (length in bytes 2-3, six bytes around the
 * body) it shows them in bufDataSite, which BlueManager.sendBytes waits for.
 */
public final class BlueSocket {
    /**
     * The well-known Serial Port Profile UUID; the reader must offer this service for connect to
     * succeed.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static int sdkVersion = Build.VERSION.SDK_INT;
    public static int bufferSize = 3072;

    public volatile boolean connected;
    public volatile boolean receiveThreadStarted;
    public Thread receiveThread;
    /** Seconds to wait for the reply to the last write. */
    public volatile int outTime;
    /** While set, bytes that come in are dropped. */
    public volatile boolean cancelled;
    /** Bytes of a whole frame in the buffer, or 0. */
    public volatile int bufDataSite;
    public volatile long sendTime;
    public volatile boolean isTimeOut;
    public byte[] buffer = new byte[bufferSize];
    /** Bytes gathered so far, and the whole frame's size once its length came in. */
    public int readIndex;
    public int frameLength;
    private BluetoothSocket socket;
    private byte readState;

    /** Opens the SPP socket to the device and makes the receive thread that sendBytes starts. */
    public void connect(BluetoothDevice device) throws IOException {
        socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        socket.connect();
        final InputStream in = socket.getInputStream();
        connected = true;
        // start is overridden so receiveThreadStarted is set before the thread runs; receive
        // clears it when it ends.
        receiveThread = new Thread("BlueSocket") {
            @Override
            public synchronized void start() {
                receiveThreadStarted = true;
                super.start();
            }

            @Override
            public void run() {
                receive(in);
            }
        };
        receiveThread.setDaemon(true);
    }

    /** Sends the bytes and starts the wait of timeoutSec for the reply: the count sent, or -1. */
    public int write(byte[] data, int timeoutSec) {
        try {
            // Set before the write, so a reply that comes in at once is already timed against this
            // send.
            outTime = timeoutSec;
            isTimeOut = false;
            sendTime = System.currentTimeMillis();
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            return data.length;
        } catch (IOException e) {
            PacketUtil.logWarn("BlueSocket", "write failed: " + e);
            return -1;
        }
    }

    /** Holds the receive thread off the buffer while the reader copies it (state 1). */
    public synchronized void beginRead(byte state) {
        readState = state;
    }

    /** Lets the receive thread fill the buffer again. */
    public synchronized void endRead(byte state) {
        readState = state;
        notifyAll();
    }

    private void receive(InputStream in) {
        byte[] chunk = new byte[1024];
        try {
            // connected is only checked between reads, so a blocked read ends only with the
            // stream.
            for (int n; connected && (n = in.read(chunk)) != -1; ) {
                synchronized (this) {
                    while (readState == 1) {
                        // endRead's notifyAll wakes this wait once the reader leaves state 1.
                        wait();
                    }
                    if (cancelled) {
                        continue;
                    }
                    // Bytes beyond the buffer's end are dropped, so readIndex never passes
                    // bufferSize (3072).
                    int count = Math.min(n, buffer.length - readIndex);
                    System.arraycopy(chunk, 0, buffer, readIndex, count);
                    readIndex += count;
                    if (frameLength == 0 && readIndex >= 4) {
                        // Example: bytes 2-3 of 00 0C give a body of 12 and a frame of 18.
                        frameLength = ((buffer[2] & 0xFF) << 8 | (buffer[3] & 0xFF)) + 6;
                    }
                    if (frameLength > 0 && readIndex >= frameLength) {
                        // readIndex may exceed frameLength when extra bytes share a chunk;
                        // bufDataSite then counts them too.
                        bufDataSite = readIndex;
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            PacketUtil.logWarn("BlueSocket", "receive ended: " + e);
        }
        connected = false;
        receiveThreadStarted = false;
    }
}
