package android_serialport_newapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the serial-port library (not served; a serial port is a device): the port's
 * streams go over a plain file of the device's name in devDir, which stands in for /dev, so
 * what is written can be read back. The root shell (suPath), the baud rate and the flags are
 * not used.
 */
public class SerialPort {
    public static File devDir = new File("/dev");
    private final FileInputStream in;
    private final FileOutputStream out;

    public SerialPort(boolean root, String suPath, File device, int baudrate, int flags) throws IOException {
        File node = new File(devDir, device.getName());
        in = new FileInputStream(node);
        out = new FileOutputStream(node, true);
    }

    /** The port's input. */
    public InputStream a() {
        return in;
    }

    /** The port's output. */
    public OutputStream b() {
        return out;
    }

    public void close() {
        try {
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
