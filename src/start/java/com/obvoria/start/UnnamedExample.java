/*
 * Exercises the unnamed library in one pass under Robolectric. DeviceConfig is set up first and
 * its config map is printed, with byte arrays shown as hex. The phone's details are encrypted and
 * sent to the stub server, which is started before either HTTP call. The serial device directory
 * is redirected to a file before UartChannel is opened, written to and read. Last, an anonymous
 * StreamCodec turns every two hex digits of a string into one byte.
 */
package com.obvoria.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Map;

import Decoder.CEStreamExhausted;
import android_serialport_newapi.SerialPort;
import stubserver.StubServer;
import unnamed.DeviceConfig;
import unnamed.HexUtil;
import unnamed.HttpHelper;
import unnamed.StreamCodec;
import unnamed.UartChannel;

/**
 * The unnamed library at work (mvn -q test -Dtest=UnnamedExample): the reader's audio settings
 * for this phone, the phone's details encrypted, sent to the stub server and fetched back, a
 * frame written to the UART and read back through the serial-port stand-in (a file in
 * target/dev), and a StreamCodec that decodes hex text.
 */
@RunWith(RobolectricTestRunner.class)
public class UnnamedExample {
    @Test
    public void run() throws Exception {
        DeviceConfig.init(RuntimeEnvironment.getApplication(), "M1001");
        for (Map.Entry<String, Object> entry : DeviceConfig.buildConfig().entrySet()) {
            Object value = entry.getValue();
            // Printing a byte[] directly would show only its type and identity hash, so arrays go
            // through HexUtil.
            System.out.println("buildConfig " + entry.getKey() + " = " + (value instanceof byte[] ? HexUtil.toHexString((byte[]) value) : value));
        }

        String details = HttpHelper.encryptData("{\"terminalId\":\"T1001\",\"merchantId\":\"M1001\"}");
        System.out.println("encryptData = " + details);
        StubServer.start();
        String phone = "brand=" + DeviceConfig.getBrand() + "&model=" + DeviceConfig.getModel();
        // The request body joins the brand and model with the encrypted details under the data
        // key.
        System.out.println("postData = " + HttpHelper.postData(StubServer.BASE + "/device/RegisterDevice?", "", phone + "&data=" + details, String.class));
        System.out.println("getData = " + HttpHelper.getData(StubServer.BASE + "/device/DeviceRecord?", "", "terminalId=T1001", String.class));

        File dev = new File("target/dev");
        dev.mkdirs();
        // Opening a FileOutputStream creates the file or truncates it, so each run starts from an
        // empty device file. devDir is set before getInstance and open use it.
        new FileOutputStream(new File(dev, "s3c2410_serial0")).close();
        SerialPort.devDir = dev;
        UartChannel uart = UartChannel.getInstance();
        System.out.println("open = " + uart.open());
        uart.write(new byte[]{'M', 0, 3, 'P', 'O', 'S', 0x03});
        System.out.println("read = " + HexUtil.toHexString(uart.read()));
        // Closed once the read is done, so the channel is not left open after the test.
        uart.close();

        StreamCodec hexDecoder = new StreamCodec() {
            @Override
            public int chunkSize() {
                // Each chunk is two input characters, which become one output byte.
                return 2;
            }

            @Override
            public int maxSegmentSize() {
                return 64;
            }

            @Override
            public void emit(PushbackInputStream in, OutputStream out, int length) throws IOException {
                byte[] digits = new byte[length];
                // If fewer than length digits remain, such as a lone trailing digit,
                // CEStreamExhausted is thrown instead of writing a byte.
                if (readInto(in, digits, 0, length) < length) {
                    throw new CEStreamExhausted();
                }
                // The two ASCII digits are parsed in base 16, so "7E" gives 126. write keeps the
                // low eight bits, which is one byte.
                out.write(Integer.parseInt(new String(digits, "US-ASCII"), 16));
            }
        };
        // The 22 hex characters become 11 bytes, which are printed as US-ASCII text.
        System.out.println("transformText = " + new String(hexDecoder.transformText("48656C6C6F2C2055415254"), "US-ASCII"));
    }
}
