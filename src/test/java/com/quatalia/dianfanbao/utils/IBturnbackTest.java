/*
 * Checks that IBturnback turns an int into four bytes and back unchanged, including negatives and
 * Integer.MIN_VALUE.
 */
package com.quatalia.dianfanbao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IBturnbackTest {
    @Test
    public void intsSurviveTheByteArrayRoundTrip() {
        assertArrayEquals(new byte[]{-1, -1, -1, -1}, IBturnback.intToByteArray(-1));
        // The most significant byte comes first: 0x12345678 becomes 12 34 56 78.
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78}, IBturnback.intToByteArray(0x12345678));
        for (int n : new int[]{-1, -70000, Integer.MIN_VALUE, 0, 200, 0x12345678}) {
            assertEquals(n, IBturnback.byteArrayToInt(IBturnback.intToByteArray(n)));
        }
    }
}
