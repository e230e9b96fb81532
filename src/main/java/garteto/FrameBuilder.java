package garteto;

/**
 * A frame to or from the reader: the start bytes 55 AA, the body's length (2 bytes, high first),
 * the body (command, sub-command, sequence in 2 bytes, data), 03 and the LRC, which is the XOR of
 * the bytes from the length to the 03. BlueManager.sendBytes checks the length and the LRC and
 * hands back the body.
 */
public final class FrameBuilder {
    private FrameBuilder() {
    }

    /**
     * Example: 2 data bytes give a body of 6 and a 12-byte frame; data must not be null.
     */
    public static byte[] buildFrame(char cmd, char sub, char seq, byte[] data) {
        int bodyLength = 4 + data.length;
        byte[] frame = new byte[bodyLength + 6];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) (bodyLength >> 8);
        frame[3] = (byte) bodyLength;
        frame[4] = (byte) cmd;
        frame[5] = (byte) sub;
        frame[6] = (byte) (seq >> 8);
        frame[7] = (byte) seq;
        System.arraycopy(data, 0, frame, 8, data.length);
        frame[frame.length - 2] = 0x03;
        byte lrc = 0;
        // Starts at index 2 and stops before the LRC, so 55 AA stay out of it.
        for (int i = 2; i < frame.length - 1; i++) {
            lrc ^= frame[i];
        }
        frame[frame.length - 1] = lrc;
        return frame;
    }
}
