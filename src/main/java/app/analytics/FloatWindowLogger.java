/*
 * Sends a message through reflection to a static print(String) on a class found by name, only
 * while enabled. Any failure, such as a missing class or method, turns the flag off for the rest
 * of the process.
 */
package app.analytics;

import java.lang.reflect.Method;

public class FloatWindowLogger {
    private static boolean enabled = false;

    public static void printToFloatWindow(String message) {
        try {
            if (enabled) {
                Class<?> clz = Class.forName("com.netease.fw.FloatWindowSDK");
                Method m = clz.getMethod("print", String.class);
                // print is static, so the Class object passed as the receiver is ignored.
                m.invoke(clz, message);
            }
        } catch (Exception e) {
            enabled = false;
        }
    }
}
