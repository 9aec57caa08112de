/*
 * Computes MD5 digests of strings and renders them as lowercase hex. md5WithCharset encodes the
 * text, digests it, and passes the bytes through toHex, which uses byteToHex once per byte.
 */
package digest;

import java.security.MessageDigest;

public class Md5Util {
    private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    public static String toHex(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(byteToHex(array[i]));
        }
        return sb.toString();
    }

    /**
     * Maps the signed byte into 0..255 and splits it into two hex digits. For example, -1 becomes
     * 255, which gives 15 and 15, so the result is "ff". The value 10 gives "0a".
     */
    public static String byteToHex(byte array) {
        int n = array;
        if (n < 0) {
            n = array + 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static String md5WithCharset(String origin, String charsetName) {
        String resultString = origin;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null or empty charset falls back to the platform default encoding. If the digest
            // or the encoding fails, the stack trace is printed and the input string is returned
            // unchanged.
            if (charsetName == null || "".equals(charsetName)) {
                resultString = toHex(md.digest(resultString.getBytes()));
            } else {
                resultString = toHex(md.digest(resultString.getBytes(charsetName)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    public static String md5Utf8(String str) {
        return md5WithCharset(str, "utf-8");
    }
}
