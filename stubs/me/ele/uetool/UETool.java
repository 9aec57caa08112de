// Stand-in for UETool (me.ele.uetool), an on-screen UI inspector that no registry serves. Its menu
// floats over other apps, which needs a permission this app does not get here, so the menu never
// opens (showUETMenu gives false).
package me.ele.uetool;

public class UETool {

    private UETool() {
    }

    /** Opens the inspector menu; false when it cannot be shown. */
    public static boolean showUETMenu() {
        return false;
    }

    public static void dismissUETMenu() {
    }
}
