package Decoder;

import java.io.IOException;

/** Stand-in for the codec library's signal (not served): a decoder's input has run out. */
public class CEStreamExhausted extends IOException {
}
