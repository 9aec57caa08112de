/*
 * Defines the five operations that AnalyticsFacade forwards to its single tracker instance:
 * initialisation with an Activity or with client info, event tracking, user type and flushing.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;

import com.netease.eventstatis.UserType;
import com.netease.eventstatis.StringPair;

public interface EventTracker {
    void initSdk(Activity activity);
    void trackEvent(String eventName, StringPair... values);
    void initTracker(Context context, String appId, String version, String channel);
    void setUserType(String uid, UserType userType);
    void flush();
}
