package com.dspread.xnpos;

/**
 * Stand-in for the card reader's native kernel (the reader maker's library, not served; a reader
 * is a device): no native library is loaded, so it reports version 0.
 */
public class A01Kernel {
    private static A01Kernel instance;

    public static synchronized A01Kernel getInstance() {
        if (instance == null) {
            instance = new A01Kernel();
        }
        return instance;
    }

    public int java_get_jni_version() {
        return 0;
    }
}
