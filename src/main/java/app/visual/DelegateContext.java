/*
 * Mutable holder for the activity, event handler and screenshot path that delegates read.
 */
package app.visual;

import android.app.Activity;
import android.os.Handler;

public class DelegateContext {
    public Activity activity;
    public Handler eventHandler;
    public String imagePath;
}
