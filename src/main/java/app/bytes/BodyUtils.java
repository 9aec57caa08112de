package app.bytes;

/**
 * Checks of response bodies.
 */
public class BodyUtils {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }
}
