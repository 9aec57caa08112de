package app.analytics;

import android.app.Activity;
import android.content.Context;

import com.netease.eventstatis.UserType;
import com.netease.eventstatis.StringPair;

/**
 * Operations AnalyticsFacade delegates to; DefaultEventTracker is the implementation it creates.
 */
public interface EventTracker {
    void initSdk(Activity activity);
    void trackEvent(String s, StringPair... maps);
    void sendEvent(Context context, String s, String s0, String s1);
    void setUserType(String s, UserType userType);
    void flush();
}
