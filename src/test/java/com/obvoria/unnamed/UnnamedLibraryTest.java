/*
 * Runs the bundled device library directly: device configuration for this phone, encrypted device
 * registration with HttpHelper against the stub server, the UART channel over a port file created
 * under target, and StreamCodec with a hex decoder defined in the test. Each test stands alone and
 * shares no state with the others.
 */
package com.obvoria.unnamed;

import com.obvoria.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Hashtable;

import Decoder.CEStreamExhausted;
import android_serialport_newapi.SerialPort;
import stubserver.StubServer;
import unnamed.DeviceConfig;
import unnamed.HexUtil;
import unnamed.HttpHelper;
import unnamed.StreamCodec;
import unnamed.UartChannel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnnamedLibraryTest extends AppTestSupport {

    @Test
    public void buildConfigGivesThisPhonesAudioSettings() {
        DeviceConfig.init(RuntimeEnvironment.getApplication(), "M1001");
        Hashtable<String, Object> config = DeviceConfig.buildConfig();
        // The configuration is built first and the network check follows, both after init has been
        // given the application and a merchant id.
        assertTrue(DeviceConfig.isNetworkConnected());

        assertEquals(0, config.get("audio_decode_config_index"));
        assertEquals(2, config.get("PLAY_BUF_SIZE_COO"));
        assertEquals(200, config.get("positive"));
        assertEquals(50, config.get("negatvie"));
        assertEquals("09011201007F20020910", HexUtil.toHexString((byte[]) config.get("paras")));
    }

    @Test
    public void encryptedDetailsRegisterAndComeBackAndAWrongKeyIsRefused() {
        String details = HttpHelper.encryptData("{\"terminalId\":\"T7\",\"merchantId\":\"M1001\"}");
        // The encrypted text has a length that is a whole number of 16-character blocks.
        assertEquals(0, details.length() % 16);
        // The brand and model sent with the data must be this phone's; the third request sends
        // other values and is answered with ResponseCode 0.
        String phone = "brand=" + DeviceConfig.getBrand() + "&model=" + DeviceConfig.getModel();

        String registered = HttpHelper.postData(StubServer.BASE + "/device/RegisterDevice?", "", phone + "&data=" + details, String.class);
        String record = HttpHelper.getData(StubServer.BASE + "/device/DeviceRecord?", "", "terminalId=T7", String.class);
        String wrongKey = HttpHelper.postData(StubServer.BASE + "/device/RegisterDevice?", "", "brand=other&model=phone&data=" + details, String.class);
        String unknown = HttpHelper.getData(StubServer.BASE + "/device/DeviceRecord?", "", "terminalId=T8", String.class);

        assertTrue(registered, registered.contains("\"TerminalId\":\"T7\""));
        assertTrue(record, record.contains("\"Device\":{\"terminalId\":\"T7\",\"merchantId\":\"M1001\"}"));
        assertTrue(wrongKey, wrongKey.contains("\"ResponseCode\":\"0\""));
        assertTrue(unknown, unknown.contains("No such device"));
        // Nothing answers on port 9 of this machine, so the request fails and postData returns
        // null rather than throwing.
        assertNull(HttpHelper.postData("http://127.0.0.1:9/device/RegisterDevice?", "", phone, String.class));
    }

    @Test
    public void uartReadsBackTheFrameWritten() throws Exception {
        // An empty file with the port's name in a directory under target is enough for open to
        // succeed, provided devDir is set before getInstance.
        File dev = new File("target/dev-test");
        dev.mkdirs();
        new FileOutputStream(new File(dev, "s3c2410_serial0")).close();
        SerialPort.devDir = dev;
        UartChannel uart = UartChannel.getInstance();
        // By the array sizes, a frame is 'M', a two-byte length, that many payload bytes and one
        // closing byte: length 0,3 gives 1 + 2 + 3 + 1 = 7 bytes.
        byte[] frame = {'M', 0, 3, 'P', 'O', 'S', 0x03};

        assertTrue(uart.open());
        // Two bytes that do not start a frame are written first, and read must still return
        // exactly the frame.
        uart.write(new byte[]{0x00, 0x11});
        uart.write(frame);
        assertArrayEquals(frame, uart.read());
        // Length bytes 0x80,0x00 give 0x8000 payload bytes, so 3 + 0x8000 + 1 = 3 + 0x8001 in
        // total; the high bit makes (byte) 0x80 negative in Java, which the length must survive.
        byte[] large = new byte[3 + 0x8001];
        large[0] = 'M';
        large[1] = (byte) 0x80;
        uart.write(large);
        assertArrayEquals(large, uart.read());
        uart.close();
    }

    @Test
    public void streamCodecDecodesTextAcrossSegments() throws Exception {
        StreamCodec hexDecoder = new StreamCodec() {
            @Override
            public int chunkSize() {
                // Two hex digits are decoded into one byte.
                return 2;
            }

            @Override
            public int maxSegmentSize() {
                // The 22 digits below exceed this segment size of 6, so decoding must carry on
                // across segment boundaries.
                return 6;
            }

            @Override
            public void emit(PushbackInputStream in, OutputStream out, int length) throws IOException {
                byte[] digits = new byte[length];
                // A short read means the stream ended inside a pair, which is reported as
                // CEStreamExhausted.
                if (readInto(in, digits, 0, length) < length) {
                    throw new CEStreamExhausted();
                }
                out.write(Integer.parseInt(new String(digits, "US-ASCII"), 16));
            }
        };

        assertEquals("Hello, UART", new String(hexDecoder.transformText("48656C6C6F2C2055415254"), "US-ASCII"));
    }
}
