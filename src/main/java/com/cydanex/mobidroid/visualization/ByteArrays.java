/*
 * Decodes bytes as UTF-8 and gives an empty string for null. Malformed bytes become replacement
 * characters.
 */
package com.cydanex.mobidroid.visualization;

import java.nio.charset.StandardCharsets;

/**
 * Text of binary editor messages.
 */
public class ByteArrays {

    public static String toText(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
