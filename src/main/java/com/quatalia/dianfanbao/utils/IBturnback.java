/*
 * Converts between ints and four-byte arrays in big-endian order and renders a byte's bits as
 * strings.
 */
package com.quatalia.dianfanbao.utils;

/**
 * 进制转换类
 */
public class IBturnback {
    /**
     * int转byte[]
     */
    public static byte[] intToByteArray(int integer) {
        byte[] byteArray = new byte[4];

        for (int n = 0; n < 4; n++)
            byteArray[3 - n] = (byte) (integer>>> (n * 8 ));

        return (byteArray);
    }

    /**
     * byte[]转int
     */
    public static int byteArrayToInt(byte[] bytes) {
        int number = 0 ;
        for ( int i = 0 ; i < 4 ; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending; only the first four
            // bytes are read, so shorter arrays throw.
            number += (bytes[i] & 0xFF) << (8 * (3 - i));
        }
        return number;
    }

    /**
     * 返回byte按位的字符串数组
     */
    public static String[] tobyteBit(byte b) {
        String[] str = new String[8];
        for (int i = 0; i < str.length; i++) {
            // str[0] is the lowest bit; 0x05 gives "1","0","1","0","0","0","0","0".
            str[i] = (b >> i & 0x1) + "";
        }
        return str;
    }

    public static String rtobyteBit70(byte b) {
        // Highest bit first: 0x05 gives "00000101", while rtobyteBit07 gives "10100000".
        return (b >> 7 & 0x1) + "" + (b >> 6 & 0x1) + "" + (b >> 5 & 0x1) + "" + (b >> 4 & 0x1) + "" + (b >> 3 & 0x1) + "" + (b >> 2 & 0x1) + "" + (b >> 1 & 0x1) + "" + (b >> 0 & 0x1);
    }

    public static String rtobyteBit07(byte b) {
        return (b >> 0 & 0x1) + "" + (b >> 1 & 0x1) + "" + (b >> 2 & 0x1) + "" + (b >> 3 & 0x1) + "" + (b >> 4 & 0x1) + "" + (b >> 5 & 0x1) + "" + (b >> 6 & 0x1) + "" + (b >> 7 & 0x1);
    }
}
