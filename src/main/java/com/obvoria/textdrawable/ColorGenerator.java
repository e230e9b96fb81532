package com.obvoria.textdrawable;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a colour for a key from a fixed palette, the same colour for the same key.
 */
public class ColorGenerator {
    /**
     * Twelve opaque colours; getColor picks one by the key's hash.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6, 0xFF4DB6AC,
            0xFF81C784, 0xFFFFB74D, 0xFFFF8A65, 0xFFA1887F, 0xFF90A4AE));

    private final List<Integer> colors;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        // The remainder is taken before abs, so a negative hash still lands in 0..11. For example,
        // a hash of -13 gives -13 % 12 = -1, so index 1. The key must not be null.
        return colors.get(Math.abs(key.hashCode() % colors.size()));
    }
}
