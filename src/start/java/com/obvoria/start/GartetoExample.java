/*
 * Drives the garteto library once under Robolectric and prints each result. Discovery is faked by
 * broadcasting ACTION_FOUND for a named remote device, which leaves a BtDevice in the manager's
 * device list. Two TLV packings are then printed from static helpers. Next, connect opens the
 * link, and a daemon thread plays the reader on the shadow RFCOMM socket while queryESignature
 * runs on the test thread. The reader reads what the manager writes from the socket's output sink
 * and answers through its input feeder.
 */
package com.obvoria.start;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.Map;

import garteto.BlueManager;
import garteto.BlueSocket;
import garteto.BtDevice;
import garteto.FrameBuilder;
import garteto.PacketUtil;
import garteto.ScanListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * The garteto library at work (mvn -q test -Dtest=GartetoExample): BlueManager lists a card
 * reader that discovery finds, packs TLVs, and queries the reader's e-signature over SPP; the
 * other end of Robolectric's Bluetooth socket is a small stand-in reader.
 */
@RunWith(RobolectricTestRunner.class)
public class GartetoExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        BlueManager manager = BlueManager.getInstance(app, new ScanListener() {
            @Override
            public void onStatusChanged(int status) {
                System.out.println("onStatusChanged(" + status + ")");
            }

            @Override
            public void onDeviceEvent(int event, BtDevice device) {
            }
        });
        BluetoothDevice reader = manager.adapter.getRemoteDevice("00:11:22:33:AA:BB");
        shadowOf(reader).setName("MPOS-7");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        // Robolectric delivers the broadcast only when the main looper runs, so without this idle
        // the receiver may not have run yet and devices.get(0) would throw.
        ShadowLooper.idleMainLooper();
        BtDevice found = (BtDevice) manager.devices.get(0);
        System.out.println("found: " + found.name + " " + found.address);

        System.out.println("packMessage(\"9F\", \"0102\") = " + BlueManager.packMessage("9F", "0102"));
        // The 200-byte value is 400 hex characters, so only the first 14 characters of the packed
        // result are printed.
        System.out.println("packLength(\"DF01\", 200 bytes of AB) = " + BlueManager.packLength("DF01", "AB".repeat(200)).substring(0, 14) + "...");

        manager.connect(found);
        ShadowBluetoothSocket link = shadowOf(reader.createRfcommSocketToServiceRecord(BlueSocket.SPP_UUID));
        Thread peer = new Thread(() -> answer(link));
        // Daemon, because answer loops until its stream fails and would otherwise keep the JVM
        // alive after the test ends.
        peer.setDaemon(true);
        peer.start();
        System.out.println("queryESignature(1, 2) = " + manager.queryESignature(1, 2));
    }

    /** The reader: answers each request frame with "00", the format asked for and a signature. */
    static void answer(ShadowBluetoothSocket link) {
        try {
            DataInputStream in = new DataInputStream(link.getOutputStreamSink());
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                // The body length is big-endian in header bytes 2 and 3, and two more bytes follow
                // it: with 0x00 and 0x0C there, 14 body bytes are read.
                byte[] body = new byte[((head[2] & 0xFF) << 8 | (head[3] & 0xFF)) + 2];
                in.readFully(body);
                System.out.println("reader got: " + PacketUtil.toHex(head) + PacketUtil.toHex(body));
                // The first four body bytes are cut off, and they are echoed below as the two
                // command bytes and the sequence number. The last two bytes are dropped as well,
                // and only the bytes between are parsed as TLVs keyed by tag.
                Map<String, String> asked = PacketUtil.toMap(PacketUtil.parseTlvs(Arrays.copyOfRange(body, 4, body.length - 2)));
                // The reply echoes the request's value for tag 01 and adds a DF02 tag with a fixed
                // value.
                String tlvs = BlueManager.packLength("01", asked.get("01")) + BlueManager.packLength("DF02", "89504E470D0A1A0A");
                // The sequence number comes from body bytes 2 and 3, big-endian: 0x00 and 0x05
                // give 5.
                char seq = (char) ((body[2] & 0xFF) << 8 | (body[3] & 0xFF));
                link.getInputStreamFeeder().write(FrameBuilder.buildFrame((char) body[0], (char) body[1], seq, PacketUtil.hexToBytes("3030" + tlvs)));
            }
        } catch (Exception e) {
            // The loop has no exit of its own, so an exception, such as the stream ending, is the
            // only way out.
            e.printStackTrace();
        }
    }
}
