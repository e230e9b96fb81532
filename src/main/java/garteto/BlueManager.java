package garteto;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.Log;

import com.anfu.pos.library.bluetooth4.BluetoothLeService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BlueManager {
    private static WeakReference<Context> appContext;
    public static BlueManager instance;
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    public BleDevice leDevice;
    public SppDevice sppDevice;
    private BlueReceiver scanReceiver;
    private BtDevice connectedDevice;
    public List nameFilter;
    private List uuidFilter;

    public boolean isLe;
    public List devices;
    public ScanListener callback;
    private boolean receiverRegistered;
    public BluetoothAdapter adapter;
    public boolean scanning;
    public char sequence;
    public byte[] lastMessage;
    private int maxLength;
    private int frameCount;
    private int statusA;
    private int statusB;
    private int statusC;
    private int statusD;
    private Map<String, String> extras;

    private String pendingName;
    private String pendingAddress;

    public BlueManager() {

        uuidFilter = null;
        nameFilter = null;
        scanReceiver = new BlueReceiver(this);


        pendingName = "";
        pendingAddress = "";

        isLe = false;
        devices = new ArrayList();

        adapter = BluetoothAdapter.getDefaultAdapter();
        scanning = false;
        sequence = 0;
        lastMessage = null;
        maxLength = 256;
        frameCount = 1;
        statusA = 0;
        statusB = 0;
        statusC = 0;
        statusD = 0;
        extras = new HashMap();
    }

    public static BlueManager getInstance(Context context, ScanListener scanListener) {

        appContext = new WeakReference<>(context);
        if (instance == null) {
            PacketUtil.log("BlueManager", "blueManager is null and new instance");
            instance = new BlueManager();

            boolean hasClassicBluetooth = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
            if (hasClassicBluetooth) {
                instance.isLe = false;
            } else {
                instance.isLe = true;
            }

            PacketUtil.log("BlueManager", "Bluetooth mode:"
                            + (hasClassicBluetooth ? "FEATURE_BLUETOOTH"
                            : "FEATURE_BLUETOOTH_LE")
            );

            if (instance.isLe) {
                instance.leDevice = new BleDevice(context, scanListener);
            } else {
                instance.sppDevice = new SppDevice();
                if (instance.receiverRegistered) {
                    instance.unregisterReceive();
                }
                instance.registerBluetoothReceiver();
            }
        }
        instance.callback = scanListener;
        return instance;
    }

    public static String packMessage(String header, String body) {
        return LogBuilder.newBuilder(header)
                .append(PacketUtil.toHex(PacketUtil.toBytes(LogBuilder
                        .newBuilder("")
                        .append((char) (body.length() / 2))
                        .toString())))
                .append(body)
                .toString();
    }

    // Tag + length + value; lengths over one byte use the 0x81 / 0x82 long form
    public static String packLength(String tag, String value) {
        int length = value.length();
        if (length <= 254) {
            return LogBuilder.newBuilder(tag)
                    .append(PacketUtil.toHex(PacketUtil.toBytes(LogBuilder
                            .newBuilder("")
                            .append((char) (length / 2))
                            .toString())))
                    .append(value)
                    .toString();
        }
        if (256 <= length && length <= 510) {
            return tag + "81"
                    + PacketUtil.toHex(PacketUtil.toBytes(LogBuilder.newBuilder("").append((char) (length / 2)).toString()))
                    + value;
        }
        int half = length / 2;
        return tag + "82"
                + PacketUtil.toHex(PacketUtil.toBytes(LogBuilder.newBuilder("").append((char) (half >> 8)).toString()))
                + PacketUtil.toHex(PacketUtil.toBytes(LogBuilder.newBuilder("").append((char) (half & 0xff)).toString()))
                + value;
    }

    private void registerBluetoothReceiver() {
        PacketUtil.log("BlueManager", "regisitBluetoothReceiver...");
        receiverRegistered = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.FOUND");
        intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");    //完成所有设备搜索

        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");

        BlueManager.appContext.get().registerReceiver(this.scanReceiver, intentFilter);
    }

    public void unregisterReceive() {
        PacketUtil.log("BlueManager", "unRegistReceive...isRegist::" + this.receiverRegistered);
        if (this.receiverRegistered) {
            BlueManager.appContext.get().unregisterReceiver(this.scanReceiver);
        }

        this.receiverRegistered = false;
    }

    /** Connects to a listed reader over SPP; its disconnection is then told to the listener. */
    public void connect(BtDevice device) throws IOException {
        sppDevice.socket.connect(adapter.getRemoteDevice(device.address));
        connectedDevice = device;
    }

    public Map<String, String> queryESignature(int format, int transType) {

        Map params = LogBuilder.logMap("BlueManager", "getESignatureData...");

        advanceSequence();

        byte[] formatBytes = new byte[2];
        formatBytes[0] = (byte) (format >> 8);
        formatBytes[1] = (byte) format;

        byte[] transTypeBytes = new byte[2];
        transTypeBytes[0] = (byte) (transType >> 8);
        transTypeBytes[1] = (byte) transType;

        String tag9F33 = PacketUtil.toHex(formatBytes);
        String tag9F62 = PacketUtil.toHex(transTypeBytes);

        String data = packLength("01", tag9F33) + packLength("02", tag9F62);
        byte[] dataBytes = PacketUtil.hexToBytes(data);

        this.lastMessage = FrameBuilder.buildFrame('\u0095', '\u0002', this.sequence, dataBytes);
        LogBuilder.logBytes(this.lastMessage, LogBuilder.newBuilder("sendMsg::"), "BlueManager");

        byte[] receiveBuffer = sendBytes(this.lastMessage, 0);

        LogBuilder.logBytes(receiveBuffer, LogBuilder.newBuilder("receiveRes::"), "BlueManager");

        if (receiveBuffer == null) {
            params.put("0000", "0001");
            return params;
        }

        if (receiveBuffer.length == 2 &&
                receiveBuffer[0] == (byte) 0x30 &&
                receiveBuffer[1] == (byte) 0x37) {
            params.put("0000", "0002");
            return params;
        }

        //response data
        if (receiveBuffer.length > 5) {
            byte tmp00 = receiveBuffer[4];
            byte tmp01 = receiveBuffer[5];

            if (tmp00 == (byte) 0x30 && tmp01 == (byte) 0x30) {
                params.put("0000", "0000");

                byte[] respData = new byte[receiveBuffer.length - 6];
                System.arraycopy(receiveBuffer, 6, respData, 0, respData.length);

                List tlvList = PacketUtil.parseTlvs(respData);
                if (tlvList == null) {
                    return params;
                }

                Map map = PacketUtil.toMap(tlvList);
                if (map == null) {
                    return params;
                }

                params.putAll(map);
                return params;

            } else if (tmp00 == (byte) 0x30 && tmp01 == (byte) 0x37) {
                params.put("0000", "0002");
                return params;
            } else if (tmp00 == (byte) 0x30 && tmp01 == (byte) 0x38) {
                params.put("0000", "0006");
                return params;
            } else {
                params.put("0000", "0001");
                return params;
            }
        }

        params.put("0000", "0001");
        return params;
    }

    public byte[] sendBytes(byte[] sendBuffer, int secondTimeout) {
        int outTime;
        byte[] retBuffer;

        outTime = secondTimeout > 0 ? secondTimeout : 30;

        if (sendBuffer == null) {
            PacketUtil.logWarn("BlueManager", "sendBytes is null...");
        } else {
            LogBuilder.logBytes(sendBuffer, LogBuilder.newBuilder("sendBytes::"), "BlueManager");
        }

        retBuffer = null;

        if (!this.isLe) {
            SppDevice spp = this.sppDevice;
            BlueSocket socket = spp.socket;
            spp.connected = socket.connected;
            if (spp.connected && sendBuffer != null) {
                int sent = socket.write(sendBuffer, outTime);
                PacketUtil.log("ConnectDevice", "l::" + sent);

                BlueSocket receiver = spp.socket;
                if (receiver.connected) {
                    PacketUtil.log("BlueSocket", LogBuilder.newBuilder("mbReceiveThread::")
                            .append(receiver.receiveThreadStarted).toString());
                    if (!receiver.receiveThreadStarted) {
                        if (BlueSocket.sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                            receiver.receiveThread.start();
                        }
                        SystemClock.sleep(50L);
                    }
                    PacketUtil.log("BlueSocket", LogBuilder.newBuilder("outTime* 1000::")
                            .append(receiver.outTime * 1000).toString());
                    receiver.cancelled = false;

                    // wait for data until the timeout elapses
                    while (receiver.bufDataSite <= 0) {
                        SystemClock.sleep(500L);
                        long curTime = System.currentTimeMillis();
                        PacketUtil.log("BlueSocket", "curTime::" + curTime);
                        if (curTime - receiver.sendTime <= receiver.outTime * 1000) {
                            continue;
                        }
                        PacketUtil.log("BlueSocket", LogBuilder.newBuilder("超时(curTime - sendTime)>outTime * 1000::")
                                .append(curTime - receiver.sendTime)
                                .append(">")
                                .append(receiver.outTime * 1000)
                                .toString());
                        PacketUtil.log("BlueSocket", "curTime::" + curTime);
                        PacketUtil.log("BlueSocket", "sendTime.in.while::" + receiver.sendTime);
                        receiver.isTimeOut = true;
                        break;
                    }
                    PacketUtil.log("BlueSocket", LogBuilder.newBuilder("isTimeOut::")
                            .append(receiver.isTimeOut).toString());

                    if (receiver.isTimeOut) {
                        retBuffer = new byte[]{0x30, 0x37};
                    } else {
                        while (receiver.connected) {
                            if (receiver.bufDataSite > 0) {
                                PacketUtil.log("BlueSocket", LogBuilder.newBuilder("miBufDataSite::")
                                        .append(receiver.bufDataSite).toString());
                                receiver.beginRead((byte) 1);
                                byte[] received = new byte[receiver.bufDataSite];
                                for (int i = 0; i < receiver.bufDataSite; i++) {
                                    received[i] = receiver.buffer[i];
                                }
                                receiver.bufDataSite = 0;
                                receiver.readIndex = 0;
                                receiver.frameLength = 0;
                                BlueSocket.bufferSize = 3072;
                                receiver.buffer = new byte[3072];
                                receiver.endRead((byte) 2);
                                PacketUtil.log("BlueSocket", "set outTime = 0");
                                receiver.outTime = 0;
                                retBuffer = received;
                                break;
                            }
                            SystemClock.sleep(100L);
                        }
                    }
                }
                spp.response = retBuffer;
                if (sent <= 0 || retBuffer == null) {
                    retBuffer = null;
                }
            }
        } else {
            BleDevice leDeviceLocal = this.leDevice;
            if (sendBuffer != null) {
                BluetoothLeService service = leDeviceLocal.service;
                if (service == null) {
                    Log.e("BleDevice", "connect(), mBluetoothLeService is null");
                } else {
                    retBuffer = service.transceive(sendBuffer, outTime);
                }
            }
        }

        if (retBuffer == null) {
            return null;
        }

        if (retBuffer.length == 2
                && retBuffer[0] == (byte) 0x30
                && retBuffer[1] == (byte) 0x37) {
            return retBuffer;
        }

        LogBuilder.logBytes(retBuffer, LogBuilder.newBuilder("revBytes::"), "BlueManager");

        if (retBuffer.length < 4) {
            PacketUtil.log("BlueManager", "response too short::" + retBuffer.length);
            return null;
        }

        char lenH = (char) (retBuffer[2] & 0xFF);
        char lenL = (char) (retBuffer[3] & 0xFF);
        PacketUtil.log("BlueManager", LogBuilder
                .newBuilder("lenH::")
                .append((int) lenH)
                .append(">>>lenL::")
                .append((int) lenL)
                .toString()
        );

        int dataLen = (lenH << 8) + lenL;
        PacketUtil.log("BlueManager", LogBuilder
                .newBuilder("dataLen::").append(dataLen).toString()
        );

        if (retBuffer.length < dataLen + 6) {
            PacketUtil.log("BlueManager", "response length mismatch::" + retBuffer.length);
            return null;
        }

        byte[] lrcCompBuffer = new byte[dataLen + 4];
        System.arraycopy(retBuffer, 2, lrcCompBuffer, 0, lrcCompBuffer.length);

        byte[] verifyReBuffer = null;
        String lrcCompString = new String(PacketUtil.asciiBytes(lrcCompBuffer));
        if (!PacketUtil.checkLrc(lrcCompString)) {
            PacketUtil.log("BlueManager", "LRC 校验失败...");
            verifyReBuffer = null;
        } else {
            verifyReBuffer = new byte[dataLen];
            System.arraycopy(retBuffer, 4, verifyReBuffer, 0, verifyReBuffer.length);
        }

        LogBuilder.logBytes(verifyReBuffer, LogBuilder.newBuilder("verifyReVXXX return::"), "BlueManager");

        return verifyReBuffer;
    }

    public void advanceSequence() {
        int next = this.sequence;
        char value;
        if (next >= 254) {
            value = '\u0001';
        } else {
            next += 2;
            value = (char) next;
        }
        this.sequence = value;
    }

    public void stopDiscovery() {
        PacketUtil.log("BlueManager", "stopDiscovery...");
        if (scanning) {
            scanning = false;
            if (isLe) {
                leDevice.stopScan();
            } else {
                adapter.cancelDiscovery();
            }
            callback.onStatusChanged(0);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    public static final class BlueReceiver extends BroadcastReceiver {
        private BluetoothDevice device;
        private BlueManager manager;

        public BlueReceiver(BlueManager blueManager) {
            manager = blueManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("actionOnReceive", action);

            if (action.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED")) {
                manager.callback.onStatusChanged(0);
            }

            if ("android.bluetooth.device.action.FOUND".equals(action)) {
                device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

                if (PacketUtil.containsAddress(device.getAddress(), manager.devices)) {
                    return;
                }
                PacketUtil.log("BlueManager", LogBuilder
                        .newBuilder("Found Device>>>Name::")
                        .append(device.getName())
                        .append(">>>Address::getAddress::")
                        .append(device.getAddress())
                        .toString()
                );

                boolean fMatchedUuidFilter = false;
                if (manager.uuidFilter == null) {
                    fMatchedUuidFilter = true;
                } else {
                    fMatchedUuidFilter = false;

                    ParcelUuid[] uuids = device.getUuids();
                    if (uuids == null) return;
                    for (int i = 0; i < uuids.length; i++) {
                        PacketUtil.log("BlueManager", "i::" + i + ">>>Uuid::" + uuids[i]);
                    }

                    int tmp = 0;
                    for (tmp = 0; tmp < uuids.length; tmp++) {
                        String tmpUuid = uuids[tmp].toString();
                        Iterator iter = (manager.uuidFilter).iterator();

                        do {
                            if (!iter.hasNext()) break;

                            String regUuid = (String) iter.next();
                            if (tmpUuid.equalsIgnoreCase(regUuid)) {
                                fMatchedUuidFilter = true;
                                break;
                            }
                        } while (true);

                        if (fMatchedUuidFilter) {
                            break;
                        }
                    }
                }

                PacketUtil.log("BlueManager", "fFilterMatch::" + fMatchedUuidFilter);
                if (!fMatchedUuidFilter) {
                    return;
                }

                if (!PacketUtil.containsAddress(device.getAddress(), manager.devices)) {
                    PacketUtil.log("BlueManager", "onDeviceDiscovered...");

                    String deviceName = device.getName();
                    if (deviceName == null) {
                        PacketUtil.logWarn("BlueManager", LogBuilder
                                .newBuilder("设备名称为空...地址::")
                                .append(device.getAddress())
                                .toString()
                        );

                        String address = device.getAddress();
                        deviceName = address.replace(":", "");

                        PacketUtil.log("BlueManager", "获得设备名称::" + deviceName);
                    }

                    BtDevice btDevice = new BtDevice(deviceName, device.getAddress(), "");
                    if (PacketUtil.matchesName(btDevice.name, manager.nameFilter)) {
                        manager.devices.add(btDevice);
                        manager.callback.onStatusChanged(1);
                    }
                }
            } else {
                if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
                    PacketUtil.log("BlueManager", "蓝牙连接断开");
                    if (manager.connectedDevice != null) {
                        manager.callback.onDeviceEvent(2, manager.connectedDevice);
                    }
                } else if (
                        "android.bluetooth.device.action.BOND_STATE_CHANGED"
                                .equals(action)) {
                    PacketUtil.log("BlueManager", "ACTION_BOND_STATE_CHANGED。。。");
                    device =
                            intent.getParcelableExtra(
                                    "android.bluetooth.device.extra.DEVICE"
                            );
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_NONE:
                            Log.i("BlueToothTestActivity", "取消配对");
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            Log.i("BlueToothTestActivity", "正在配对......");
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            Log.i("BlueToothTestActivity", "完成配对");
                            Log.i("BlueToothTestActivity", "完成配对---连接设备----");
                            break;
                        default:
                    }
                } else if (
                        "android.bluetooth.adapter.action.SCAN_MODE_CHANGED"
                                .equals(action)) {
                    PacketUtil.log("BlueManager", "ACTION_SCAN_MODE_CHANGED");
                    return;
                } else if (
                        "android.bluetooth.adapter.action.STATE_CHANGED"
                                .equals(action)) {
                    PacketUtil.log("BlueManager", "ACTION_STATE_CHANGED>>>bleState::" +
                            intent.getIntExtra(
                                    "android.bluetooth.adapter.extra.STATE",
                                    0x0
                            ));
                } else if (
                        "android.bluetooth.device.action.PAIRING_REQUEST"
                                .equals(action)) {
                    PacketUtil.log("BlueManager", "PAIRING_REQUEST...");
                    Log.e("BlueManager", "type:" + intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", BluetoothDevice.ERROR));
                    Log.e("BlueManager", "pairingKey:" + intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY", BluetoothDevice.ERROR));
                }
            }
        }
    }
}
