/*
 * Stand-in for an outside library's switch: the JVM system property "decode.number", 0 when unset.
 * 0 stops the timed interstitial and picks column 0 of the rate arrays.
 */
package com.theKezi;

public class decode {
    public static int getNumber() {
        return Integer.getInteger("decode.number", 0);
    }
}
