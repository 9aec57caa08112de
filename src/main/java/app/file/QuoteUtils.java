/*
 * Wraps a value in single quotes: 5 becomes '5', and a null string becomes 'null'.
 */
package app.file;

public class QuoteUtils {
    public static String quoteString(String string) {
        return "'" + string + "'";
    }

    public static String quoteInt(int number) {
        return "'" + number + "'";
    }
}
