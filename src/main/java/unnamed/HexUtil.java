/*
 * Renders each byte as two uppercase hex digits; masking with 0xFF makes -1 print FF.
 */
package unnamed;

/** Bytes as hex digits. */
public class HexUtil {
    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
