/*
 * Converts strings to and from Base64 text with Android's DEFAULT flags, which wrap long output
 * into lines. The input is turned into UTF-8 bytes first, and on an encoding failure either method
 * logs and returns an empty string.
 */
package com.netease.a13.base.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class Base64Util {

    public static String encodeToString(String content){
        try {
            return Base64.encodeToString(content.getBytes("UTF-8"),Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            Log.e("Base64Util", "encodeToString fail");
            return "";
        }
    }

    public static String decodeToString(String content){
        try {
            // The decoded bytes become a String through the platform default charset, not an
            // explicitly named one.
            return new String(Base64.decode(content.getBytes("UTF-8"),Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            Log.e("Base64Util", "decodeToString fail");
            return "";
        }
    }
}
