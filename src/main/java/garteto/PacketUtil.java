package garteto;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Hex and TLV helpers for the reader's messages, the device list's checks, and logging. */
public final class PacketUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private PacketUtil() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static String toHex(byte[] bytes) {
        return new String(asciiBytes(bytes));
    }

    /** Each character as one byte (its low eight bits). */
    public static byte[] toBytes(String text) {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            // Characters above 0xFF keep only their low byte: U+0141 becomes 0x41.
            bytes[i] = (byte) text.charAt(i);
        }
        return bytes;
    }

    public static byte[] hexToBytes(String hex) {
        // An odd length drops the last digit; a pair that isn't hex throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The bytes as hex digits in ASCII, two a byte. */
    public static char[] asciiBytes(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops sign bits: byte 0xA5 gives 'A' then '5'.
            hex[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            hex[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return hex;
    }

    /** True when the last byte of the hex is the LRC (XOR) of those before it. */
    public static boolean checkLrc(String hex) {
        byte lrc = 0;
        for (byte b : hexToBytes(hex)) {
            lrc ^= b;
        }
        // XOR over all bytes, LRC included, is 0 only when it matches: 01 02 03 passes as 01^02 =
        // 03.
        return hex.length() >= 2 && lrc == 0;
    }

    /**
     * Splits BER-TLV data into {tag, value} pairs in hex: a tag whose low five bits are all set goes
     * on while its next bytes have the high bit; a length is one byte, or 81/82 and one/two bytes.
     * Null when the data does not hold whole TLVs.
     */
    public static List<String[]> parseTlvs(byte[] data) {
        List<String[]> tlvs = new ArrayList<>();
        int i = 0;
        // Empty data gives an empty list, not null.
        while (i < data.length) {
            int start = i;
            // Example: 9F 02 is one tag, as 9F has all low five bits set and 02 lacks the high
            // bit.
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i] & 0x80) != 0) {
                    i++;
                }
                i++;
            }
            // A tag at the data's end has no length byte, so the data is refused.
            if (i >= data.length) {
                return null;
            }
            int tagEnd = i;
            int length = data[i++] & 0xFF;
            // Example: 82 01 00 gives a length of 256.
            if (length == 0x81 || length == 0x82) {
                int size = length - 0x80;
                if (i + size > data.length) {
                    return null;
                }
                length = 0;
                for (int k = 0; k < size; k++) {
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            } else if (length > 0x7F) {
                // 80, and 83 to FF, are refused.
                return null;
            }
            // Any overrun nulls the whole parse; no partial list is handed back.
            if (i + length > data.length) {
                return null;
            }
            byte[] tag = new byte[tagEnd - start];
            byte[] value = new byte[length];
            System.arraycopy(data, start, tag, 0, tag.length);
            System.arraycopy(data, i, value, 0, length);
            tlvs.add(new String[]{toHex(tag), toHex(value)});
            i += length;
        }
        return tlvs;
    }

    /** The TLVs as tag to value, in their order. */
    public static Map<String, String> toMap(List<String[]> tlvs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String[] tlv : tlvs) {
            // A repeated tag keeps its first place but its last value.
            map.put(tlv[0], tlv[1]);
        }
        return map;
    }

    /** True when a device in the list has this address. */
    public static boolean containsAddress(String address, List<?> devices) {
        for (Object device : devices) {
            if (((BtDevice) device).address.equalsIgnoreCase(address)) {
                return true;
            }
        }
        return false;
    }

    /** True when the name starts with one of the filter's names; no filter (null or empty) takes all. */
    public static boolean matchesName(String name, List<?> filter) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        for (Object prefix : filter) {
            // Case-sensitive, unlike containsAddress; a null name throws once a filter is given.
            if (name.startsWith((String) prefix)) {
                return true;
            }
        }
        return false;
    }
}
