/*
 * Robolectric tests for the garteto Bluetooth reader manager. They cover discovery filtering
 * through ACTION_FOUND broadcasts, a framed request and reply exchange with a fake reader on a
 * shadowed RFCOMM socket, disconnect events, sequence wrap, stopping a BLE scan without Bluetooth,
 * and TLV packing and parsing. setUp clears the static singleton, so each test gets a fresh
 * BlueManager whose listener records statuses and events in lists. reader() connects to the first
 * discovered device and starts a daemon thread that reads each request from the socket's output
 * sink and writes the next scripted reply into its input feeder.
 */
package com.obvoria.garteto;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import garteto.BleDevice;
import garteto.BlueManager;
import garteto.BlueSocket;
import garteto.BtDevice;
import garteto.FrameBuilder;
import garteto.PacketUtil;
import garteto.ScanListener;
import garteto.StopScanTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlueManagerTest {
    private final List<Integer> statuses = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    /**
     * Synchronized because the peer thread adds to it while the test thread reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private Application app;
    private BlueManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The Bluetooth feature flag is set so that the manager finds Bluetooth available.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        // Without this, getInstance would return the previous test's manager, still holding that
        // test's listener.
        BlueManager.instance = null;
        manager = BlueManager.getInstance(app, new ScanListener() {
            @Override
            public void onStatusChanged(int status) {
                statuses.add(status);
            }

            @Override
            public void onDeviceEvent(int event, BtDevice device) {
                events.add(event + " " + device.name);
            }
        });
    }

    /**
     * The main looper is idled so that the manager's receiver handles the broadcast before this
     * returns.
     */
    private BluetoothDevice found(String address, String name) {
        BluetoothDevice device = manager.adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        ShadowLooper.idleMainLooper();
        return device;
    }

    /** Connects to a reader that answers each request's body with the next reply's frame. */
    private void reader(List<Function<byte[], byte[]>> replies) throws Exception {
        BluetoothDevice device = found("00:11:22:33:AA:BB", "MPOS-7");
        // Connects to devices.get(0), so this must run before any other device has been listed.
        manager.connect((BtDevice) manager.devices.get(0));
        ShadowBluetoothSocket link = shadowOf(device.createRfcommSocketToServiceRecord(BlueSocket.SPP_UUID));
        Iterator<Function<byte[], byte[]>> next = replies.iterator();
        Thread peer = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(link.getOutputStreamSink());
                while (true) {
                    // Each request has a 4-byte header whose bytes 2–3 give the body length
                    // big-endian. Two more bytes follow the body and are read with it. For
                    // example, 0x012C means 300 + 2 bytes.
                    byte[] head = new byte[4];
                    in.readFully(head);
                    byte[] body = new byte[((head[2] & 0xFF) << 8 | (head[3] & 0xFF)) + 2];
                    in.readFully(body);
                    requests.add(PacketUtil.toHex(body));
                    // The reply function gets the body without its last two bytes. Once the
                    // replies run out, next() throws and the catch ends the thread.
                    link.getInputStreamFeeder().write(next.next().apply(Arrays.copyOf(body, body.length - 2)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Marked as a daemon so the thread, blocked on a read, cannot keep the JVM alive.
        peer.setDaemon(true);
        peer.start();
    }

    private static byte[] answer(byte[] request, String hexData) {
        // The reply echoes the request's two leading bytes and its 16-bit field, and carries
        // hexData as the payload.
        return FrameBuilder.buildFrame((char) request[0], (char) request[1], (char) ((request[2] & 0xFF) << 8 | (request[3] & 0xFF)), PacketUtil.hexToBytes(hexData));
    }

    @Test
    public void discoveryListsEachMatchingReaderOnce() {
        // With the "MPOS" filter set, the repeated MPOS-7 broadcast adds nothing new, and Headset
        // and the unnamed device are skipped. Once the filter is cleared, the unnamed device is
        // listed under its address without colons.
        manager.nameFilter = Arrays.asList("MPOS");
        found("00:11:22:33:AA:BB", "MPOS-7");
        found("00:11:22:33:AA:BB", "MPOS-7");
        found("00:11:22:33:AA:CC", "Headset");
        found("00:11:22:33:AA:DD", null);
        manager.nameFilter = null;
        found("00:11:22:33:AA:DD", null);

        assertEquals(2, manager.devices.size());
        assertEquals("MPOS-7", ((BtDevice) manager.devices.get(0)).name);
        assertEquals("00112233AADD", ((BtDevice) manager.devices.get(1)).name);
        // Two status-1 reports, matching the two devices added.
        assertEquals(Arrays.asList(1, 1), statuses);
    }

    @Test
    public void eSignatureQueryGivesTheReadersTlvs() throws Exception {
        reader(Arrays.asList(request -> answer(request, "3030" + BlueManager.packLength("DF02", "89504E47"))));

        Map<String, String> reply = manager.queryESignature(1, 2);

        // The request body for queryESignature(1, 2) begins 95 02 and the field 0002, followed by
        // TLV 01/02/0001 and TLV 02/02/0002, which carry the two arguments.
        assertEquals("950200020102000102020002", requests.get(0).substring(0, 24));
        assertEquals("0000", reply.get("0000"));
        assertEquals("89504E47", reply.get("DF02"));
        // An ACL disconnect for the reader's address is reported to the listener as event 2.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, manager.adapter.getRemoteDevice("00:11:22:33:AA:BB")));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("2 MPOS-7"), events);
    }

    @Test
    public void eSignatureQueryReportsBadFramesAndTheReadersRefusals() throws Exception {
        reader(Arrays.asList(
                request -> {
                    // Flipping a bit in the frame's last byte must make the query report 0001.
                    byte[] frame = answer(request, "3030");
                    frame[frame.length - 1] ^= 1;
                    return frame;
                },
                request -> answer(request, "3038"),
                request -> answer(request, "3037"),
                request -> answer(request, "3030DF0205AB")));

        assertEquals("0001", manager.queryESignature(1, 2).get("0000"));
        assertEquals("0006", manager.queryESignature(1, 2).get("0000"));
        assertEquals("0002", manager.queryESignature(1, 2).get("0000"));
        assertEquals(Collections.singletonMap("0000", "0000"), manager.queryESignature(1, 2));
        // 300 advances, more than a byte holds, so the sequence must wrap and never exceed 255.
        for (int i = 0; i < 300; i++) {
            manager.advanceSequence();
            assertTrue(manager.sequence <= 255);
        }
    }

    @Test
    public void stoppingALowEnergyScanWithoutBluetoothTellsTheListener() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BleDevice ble = new BleDevice(app, manager.callback);
        new StopScanTask(ble).run();
        // Stopping the scan while Bluetooth is unsupported reports status 0 exactly once.
        assertEquals(Arrays.asList(0), statuses);
    }

    @Test
    public void tlvsInEachLengthFormParseBack() {
        String tlvs = BlueManager.packLength("01", "0001") + BlueManager.packLength("DF02", "AB".repeat(200))
                + BlueManager.packLength("9F8102", "CD".repeat(300));

        // The length forms differ by size: 2 bytes gives "02", 200 bytes gives "81C8", and 300
        // bytes gives "82012C". The third TLV starts after 16 hex characters plus DF02's 400.
        assertEquals("0102000" + "1DF0281C8", tlvs.substring(0, 16));
        assertEquals("9F810282012C", tlvs.substring(16 + 400, 16 + 400 + 12));
        Map<String, String> map = PacketUtil.toMap(PacketUtil.parseTlvs(PacketUtil.hexToBytes(tlvs)));
        assertEquals(Arrays.asList("01", "DF02", "9F8102"), new ArrayList<>(map.keySet()));
        assertEquals("CD".repeat(300), map.get("9F8102"));
        // A TLV that claims 5 bytes but holds only 1 fails to parse and returns null.
        assertNull(PacketUtil.parseTlvs(PacketUtil.hexToBytes("DF0205AB")));
        assertEquals("9F020102", BlueManager.packMessage("9F", "0102"));
    }
}
