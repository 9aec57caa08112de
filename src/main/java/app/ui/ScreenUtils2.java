/*
 * Holds design-size defaults (720 by 1280, with a 48 status bar) as process-wide static state
 * whose setters ignore values of zero or less. getStatusBarHeight reads the platform's
 * status_bar_height dimension id through reflection, resolves it to pixels and returns -1 if any
 * step fails.
 */
package app.ui;

import android.content.Context;

import java.lang.reflect.Field;

public class ScreenUtils2 {
  private static int designWidth = 720;
  private static int designHeight = 1280;
  private static int defaultStatusBarHeight = 48;


  public static int getStatusBarHeight(Context context) {
    /**
     * 获取状态栏高度
     * */
    int result = -1;
    try {
      Class c = Class.forName("com.android.internal.R$dimen");
      Object obj = c.newInstance();
      Field field = c.getField("status_bar_height");
      // The field holds a resource id, which is read as text and parsed back into an int.
      int x = Integer.parseInt(field.get(obj).toString());
      result = context.getResources().getDimensionPixelSize(x);
    } catch (Exception e1) {

    }
    return result;

  }

  public static int getDesignHeight() {
    return designHeight;
  }

  public static int getDefaultStatusBarHeight() {
    return defaultStatusBarHeight;
  }

  public static int getDesignWidth() {
    return designWidth;
  }

  public static void setDesignHeight(int designHeight) {
    // Example: setDesignHeight(0) or a negative value leaves the height at its current value, 1280
    // by default.
    if (designHeight > 0)
      ScreenUtils2.designHeight = designHeight;
  }

  public static void setDefaultStatusBarHeight(int defaultStatusBarHeight) {
    if (defaultStatusBarHeight > 0)
      ScreenUtils2.defaultStatusBarHeight = defaultStatusBarHeight;
  }

  public static void setDesignWidth(int designWidth) {
    if (designWidth > 0)
      ScreenUtils2.designWidth = designWidth;
  }
}
