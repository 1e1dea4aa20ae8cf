/*
 * Converts bytes to standard Base64 text and back, using '+', '/' and '=' padding. Lookup tables
 * built once in the static block drive both directions. encode turns each three bytes into four
 * characters, and decode reverses this after dropping whitespace. Bad input to decode gives null,
 * not an exception.
 */
package com.dordevio.mojing.codec;

public final class Base64Codec {
    
    /**
     * Maps 6-bit values 0 to 63 to A-Z, then a-z, then 0-9, then '+' and '/'.
     */
    private static char[] encodeTable = new char[64];
    /**
     * Indexed by character code; -1 marks characters outside the alphabet, '=' included, so
     * padding is tested separately.
     */
    private static byte[] decodeTable = new byte[128];
    private static char padChar = '=';

    static {
        int i, j;
        // Init decode table to -1
        for (i = 0; i < 128; i++) {
            // This -1 fill must run before the alphabet loops, which overwrite only the characters
            // they map.
            decodeTable[i] = (byte) -1;
        }
        // A-Z
        for (i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        // a-z
        for (i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        // 0 - 9
        for (i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        // +
        decodeTable['+'] = 62; // Plus
        decodeTable['/'] = 63;
        // initialize encode table
        // A - Z
        for (i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);

        // a - z
        for (i = 26, j = 0; i <= 51; i++, j++)
            encodeTable[i] = (char) ('a' + j);

        // 0 - 9
        for (i = 52, j = 0; i <= 61; i++, j++)
            encodeTable[i] = (char) ('0' + j);

        encodeTable[62] = '+'; // Plus
        encodeTable[63] = '/';
    }

    /**
     * Moves non-whitespace characters to the front of the same array and returns their count;
     * slots past that count keep stale characters. A null array counts as zero.
     */
    private static int stripWhitespace(char[] data) {
        if (data == null)
            return 0;
        int count = 0;
        int length = data.length;
        for (int i = 0; i < length; i++) {
            if (!isWhitespace(data[i]))
                data[count++] = data[i];
        }
        return count;
    }

    public static String encode(byte[] data) {
        if (data == null)
            return null;

        int bits = data.length * 8;
        if (bits == 0) {
            return "";
        } else {
            int fragment = bits % 24;
            int quanta = bits / 24;
            // Output is four characters per three bytes, rounded up: 4 bytes give quanta 1 and
            // fragment 8, so 8 characters.
            char[] out = new char[(fragment != 0 ? quanta + 1 : quanta) << 2];
            int dataIndex = 0;
            int outIndex = 0;
            byte b0, b1, b2, b3;
            for (int i = 0; i < quanta; i++) {
                b0 = data[dataIndex++];
                b1 = data[dataIndex++];
                b2 = data[dataIndex++];
                b3 = (byte) (b1 & 15);
                byte b4 = (byte) (b0 & 3);
                // The XOR clears the sign bits that the shift copies in from a negative byte: 0xFF
                // gives -1 >> 2 = -1, then ^ 192 leaves 63.
                byte b5 = (b0 & 128) == 0 ? (byte) (b0 >> 2)
                        : (byte) (b0 >> 2 ^ 192);
                byte b6 = (b1 & 128) == 0 ? (byte) (b1 >> 4)
                        : (byte) (b1 >> 4 ^ 240);
                byte b7 = (b2 & 128) == 0 ? (byte) (b2 >> 6)
                        : (byte) (b2 >> 6 ^ 252);
                // Example: "Man" (77, 97, 110) gives indices 19, 6 | 1 << 4 = 22, 1 | 1 << 2 = 5
                // and 46, which is "TWFu".
                out[outIndex++] = encodeTable[b5];
                out[outIndex++] = encodeTable[b6 | b4 << 4];
                out[outIndex++] = encodeTable[b7 | b3 << 2];
                out[outIndex++] = encodeTable[b2 & 63];
            }
            // One leftover byte makes two characters and two pads, so "M" gives "TQ==". Two
            // leftover bytes make three characters and one pad, so "Ma" gives "TWE=".
            if (fragment == 8) {
                b0 = data[dataIndex];
                b1 = (byte) (b0 & 3);
                b0 = (b0 & 128) == 0 ? (byte) (b0 >> 2) : (byte) (b0 >> 2 ^ 192);
                out[outIndex++] = encodeTable[b0];
                out[outIndex++] = encodeTable[b1 << 4];
                out[outIndex++] = padChar;
                out[outIndex++] = padChar;
            } else if (fragment == 16) {
                b0 = data[dataIndex];
                b1 = data[dataIndex + 1];
                b2 = (byte) (b1 & 15);
                b3 = (byte) (b0 & 3);
                b0 = (b0 & 128) == 0 ? (byte) (b0 >> 2) : (byte) (b0 >> 2 ^ 192);
                b1 = (b1 & 128) == 0 ? (byte) (b1 >> 4) : (byte) (b1 >> 4 ^ 240);
                out[outIndex++] = encodeTable[b0];
                out[outIndex++] = encodeTable[b1 | b3 << 4];
                out[outIndex++] = encodeTable[b2 << 2];
                out[outIndex++] = padChar;
            }
            return new String(out);
        }
    }

    /**
     * Only these four characters are dropped; any other stray character fails the alphabet test in
     * decode.
     */
    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    public static byte[] decode(String str) {
        if (str == null)
            return null;

        char[] chars = str.toCharArray();
        int length = stripWhitespace(chars);

        // Padding is required: the stripped length must be a multiple of 4, or the result is null.
        // Empty or whitespace-only text gives an empty array.
        if (length % 4 != 0) {
            return null;
        }

        length /= 4;

        if (length == 0) {
            return new byte[0];
        }

        int index = 0;
        int chIndex = 0;
        // Sized for three bytes per group; a padded last group is copied into a shorter array
        // below.
        byte[] array = new byte[(length * 3)];
        // Every group except the last must be four alphabet characters, so an '=' before the last
        // group gives null.
        for (int i = 0; i < length - 1; i++) {
            if (!isBase64(chars[chIndex]))
                return null;
            if (!isBase64(chars[chIndex + 1]))
                return null;
            if (!isBase64(chars[chIndex + 2]))
                return null;
            if (!isBase64(chars[chIndex + 3]))
                return null;
            byte b0 = decodeTable[chars[chIndex++]];
            byte b1 = decodeTable[chars[chIndex++]];
            byte b2 = decodeTable[chars[chIndex++]];
            byte b3 = decodeTable[chars[chIndex++]];
            // Table values are 0 to 63, so these shifts bring in no sign bits; the byte casts drop
            // any bits above eight.
            array[index++] = (byte) (b0 << 2 | b1 >> 4);
            array[index++] = (byte) ((b1 & 15) << 4 | (b2 >> 2 & 15));
            array[index++] = (byte) (b2 << 6 | b3);
        }

        if (!isBase64(chars[chIndex])) {
            return null;
        } else if (!isBase64(chars[chIndex + 1])) {
            return null;
        }
        byte b0 = decodeTable[chars[chIndex++]];
        byte b1 = decodeTable[chars[chIndex++]];

        char c2 = chars[chIndex++];
        char c3 = chars[chIndex++];
        if (!isBase64(c2) || !isBase64(c3)) {
            // Apart from a full group, the last group may only be two characters plus "==" or
            // three plus "="; any other mix gives null.
            if (!isPadding(c2) || !isPadding(c3)) {
                if (isBase64(c2) && isPadding(c3)) {
                    byte b2 = decodeTable[c2];
                    // With one pad, the low two bits of the third character must be zero.
                    if ((b2 & 3) == 0) {
                        byte newArray[] = new byte[((length - 1) * 3 + 2)];
                        System.arraycopy(array, 0, newArray, 0, (length - 1) * 3);
                        newArray[index++] = (byte) (b0 << 2 | b1 >> 4);
                        newArray[index] = (byte) ((b1 & 15) << 4 | (b2 >> 2 & 15));
                        return newArray;
                    }
                }
                return null;
            }
            // With two pads, the low four bits of the second character must be zero: "TQ==" gives
            // 19 << 2 | 16 >> 4 = 77, while "TR==" gives null.
            if ((b1 & 15) != 0) {
                return null;
            }
            byte newArray[] = new byte[(length - 1) * 3 + 1];
            System.arraycopy(array, 0, newArray, 0, (length - 1) * 3);
            newArray[index] = (byte) (b0 << 2 | b1 >> 4);
            return newArray;
        }
        byte b2 = decodeTable[c2];
        byte b3 = decodeTable[c3];
        array[index++] = (byte) (b0 << 2 | b1 >> 4);
        array[index++] = (byte) ((b1 & 15) << 4 | (b2 >> 2 & 15));
        array[index++] = (byte) (b2 << 6 | b3);
        return array;
    }

    private static boolean isPadding(char ch) {
        return ch == padChar;
    }

    private static boolean isBase64(char ch) {
        // The ch < 128 test keeps the table index in range for non-ASCII characters.
        return (ch < 128) && (decodeTable[ch] != -1);
    }
    
}
