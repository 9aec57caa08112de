/*
 * Connects the settings screen's layout to a SettingFragment. The constructor looks up each
 * required view in the given root and stores many of them in the fragment's fields. It attaches a
 * click listener to a fixed set of views, and every listener forwards the click to the fragment's
 * single click(View) method. The views that carry listeners are also kept in this object's own
 * fields, so that unbind can detach those listeners and null out the fragment's view fields. The
 * constructor must run before the fragment reads those fields, and unbind may be called only once,
 * because a second call throws.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

/**
 * Implements Unbinder so the owner can release every binding made here through one call.
 */
public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Bound fragment: non-null from construction until unbind, which sets it to null and so uses
     * it as the marker that bindings were already released.
     */
    private SettingFragment target;

    /**
     * Each of these holds a view that received a click listener, so unbind can remove it. Several
     * of them, such as the back icon and the agreement rows, are not stored on the fragment at
     * all, so these fields are the only handle to them.
     */
    private View viewChangeLanguage;
    private View viewJpCoin;
    private View viewJpCoin1;
    private View viewMessageSwitch;
    private View viewMatureContentSwitch;
    private View viewLoginOut;
    private View viewEditInfo;
    private View viewBindLayout;
    private View viewNotLookLayout;
    private View viewMessageSetting;
    private View viewCommunityRecommendationSwitch;
    private View viewIcBack;
    private View viewClearCache;
    private View viewAboutUs;
    private View viewLogPrint;
    private View viewDebug;
    private View viewRelease;
    private View viewTesting;
    private View viewGray;
    private View viewAvg;
    private View viewUetool;
    private View viewUserAgreement;
    private View viewPlatformAgreement;

    /**
     * Must run on the main thread, since it reads and mutates views. If an id is absent from
     * source, the ButterKnife lookup throws an IllegalStateException whose message includes the
     * quoted description, for example "field 'mGrayBox'". A layout that drops an id therefore
     * fails at bind time instead of leaving a null field.
     */
    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        // Reused scratch variable. Each clickable view is fetched into it once, assigned to the
        // fragment field when there is one and to the matching view* field, then given its
        // listener.
        View view;
        // The seven check boxes are only assigned, not wired to clicks here.
        // findRequiredViewAsType also checks that the view is a CheckBox and throws with the
        // description if it is not.
        target.mGrayBox = Utils.findRequiredViewAsType(source, R.id.gray_box, "field 'mGrayBox'", CheckBox.class);
        target.mAvgBox = Utils.findRequiredViewAsType(source, R.id.avg_box, "field 'mAvgBox'", CheckBox.class);
        target.mReleaseBox = Utils.findRequiredViewAsType(source, R.id.release_box, "field 'mReleaseBox'", CheckBox.class);
        target.mDebugBox = Utils.findRequiredViewAsType(source, R.id.debug_box, "field 'mDebugBox'", CheckBox.class);
        target.mTestBox = Utils.findRequiredViewAsType(source, R.id.test_box, "field 'mTestBox'", CheckBox.class);
        target.mLogBox = Utils.findRequiredViewAsType(source, R.id.log_print_box, "field 'mLogBox'", CheckBox.class);
        target.mUEToolBox = Utils.findRequiredViewAsType(source, R.id.uetool_box, "field 'mUEToolBox'", CheckBox.class);
        // Stored without a listener, so it needs no view* field, and unbind only nulls the
        // fragment field.
        target.mNetChangeInfo = Utils.findRequiredView(source, R.id.net_change_info, "field 'mNetChangeInfo'");
        view = Utils.findRequiredView(source, R.id.change_language, "field 'mChangeLanguage' and method 'click'");
        target.mChangeLanguage = view;
        viewChangeLanguage = view;
        // Every listener in this constructor calls the same target.click(v), so the fragment must
        // tell the sources apart by the id of v. DebouncingOnClickListener ignores further clicks
        // on any debounced view until a task it posts to the main thread after an accepted click
        // has run, which stops a fast double tap from acting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the captured constructor parameter rather than this.target, so
                // these calls keep working regardless of that field; only removing the listener in
                // unbind stops them.
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.jp_coin, "field 'mJpCoin' and method 'click'");
        target.mJpCoin = view;
        viewJpCoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Stored without a listener; only the rows at jp_coin and jp_coin_1 forward clicks.
        target.mJpCoinLine = Utils.findRequiredView(source, R.id.jp_coin_line, "field 'mJpCoinLine'");
        view = Utils.findRequiredView(source, R.id.jp_coin_1, "field 'mJpCoin1' and method 'click'");
        target.mJpCoin1 = view;
        viewJpCoin1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mJpCoinLine1 = Utils.findRequiredView(source, R.id.jp_coin_line_1, "field 'mJpCoinLine1'");
        view = Utils.findRequiredView(source, R.id.message_switch, "field 'mMessageSwitch' and method 'click'");
        // The switch is found as a plain View first, so the same object can go into
        // viewMessageSwitch. castView then checks that it is a Switch before storing it on the
        // fragment, and throws here if it is not. Because the listener is a click listener, the
        // fragment hears about a tap on the switch, not about a checked-state change.
        target.mMessageSwitch = Utils.castView(view, R.id.message_switch, "field 'mMessageSwitch'", Switch.class);
        viewMessageSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The container is bound without a listener; only the switch at mature_content_switch
        // forwards clicks.
        target.mMatureContent = Utils.findRequiredViewAsType(source, R.id.mature_content, "field 'mMatureContent'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.mature_content_switch, "field 'mMatureContentSwitch' and method 'click'");
        target.mMatureContentSwitch = Utils.castView(view, R.id.mature_content_switch, "field 'mMatureContentSwitch'", Switch.class);
        viewMatureContentSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Displays the cache size without reacting to taps; taps are handled by the clear_cache
        // row, which is bound later with no fragment field.
        target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSize'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.login_out, "field 'mLoginOutLayout' and method 'click'");
        target.mLoginOutLayout = view;
        viewLoginOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_info, "field 'mEditInfo' and method 'click'");
        target.mEditInfo = view;
        viewEditInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The fragment field mAccountSet does not match the id bind_layout. The description string
        // records the field name, so an error message points at the fragment field.
        view = Utils.findRequiredView(source, R.id.bind_layout, "field 'mAccountSet' and method 'click'");
        target.mAccountSet = view;
        viewBindLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.not_look_layout, "field 'mNotLookLayout' and method 'click'");
        target.mNotLookLayout = view;
        viewNotLookLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.message_setting, "field 'mMessageSetting' and method 'click'");
        target.mMessageSetting = view;
        viewMessageSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Two text views bound with a type check and no listeners.
        target.mBindInfo = Utils.findRequiredViewAsType(source, R.id.bind_info, "field 'mBindInfo'", CommonTextView.class);
        target.mAuthInfo = Utils.findRequiredViewAsType(source, R.id.auth_info, "field 'mAuthInfo'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.community_recommendation_switch, "field 'mCommunityRecommendationSwitch' and method 'click'");
        target.mCommunityRecommendationSwitch = Utils.castView(view, R.id.community_recommendation_switch, "field 'mCommunityRecommendationSwitch'", Switch.class);
        viewCommunityRecommendationSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mCommunityRecommendationLayout = Utils.findRequiredView(source, R.id.community_recommendation, "field 'mCommunityRecommendationLayout'");
        // From here on, each view is bound for clicks only. The description names just the method,
        // no fragment field is assigned, and the view* field is the only reference kept.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        viewIcBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_cache, "method 'click'");
        viewClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_us, "method 'click'");
        viewAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.log_print, "method 'click'");
        viewLogPrint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The debug, release, testing, gray, avg and uetool rows forward clicks to the same
        // handler as every other row. Their check boxes were bound at the top without listeners,
        // so any link between a row and its box lives in the fragment's click method.
        view = Utils.findRequiredView(source, R.id.debug, "method 'click'");
        viewDebug = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.release, "method 'click'");
        viewRelease = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.testing, "method 'click'");
        viewTesting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gray, "method 'click'");
        viewGray = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.avg, "method 'click'");
        viewAvg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.uetool, "method 'click'");
        viewUetool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_agreement, "method 'click'");
        viewUserAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Last binding. If the layout lacks platform_agreement, the exception thrown here comes
        // after all earlier fields were already assigned on the fragment, leaving it partly bound.
        view = Utils.findRequiredView(source, R.id.platform_agreement, "method 'click'");
        viewPlatformAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        // A second call finds target null and throws instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding counts as released; the rest of the method works through
        // the local copy.
        this.target = null;

        // Nulling the fragment's fields lets the old view hierarchy be reclaimed while the
        // fragment itself lives on. Fragment code that reads these fields afterwards gets null.
        target.mGrayBox = null;
        target.mAvgBox = null;
        target.mReleaseBox = null;
        target.mDebugBox = null;
        target.mTestBox = null;
        target.mLogBox = null;
        target.mUEToolBox = null;
        target.mNetChangeInfo = null;
        target.mChangeLanguage = null;
        target.mJpCoin = null;
        target.mJpCoinLine = null;
        target.mJpCoin1 = null;
        target.mJpCoinLine1 = null;
        target.mMessageSwitch = null;
        target.mMatureContent = null;
        target.mMatureContentSwitch = null;
        target.mCacheSize = null;
        target.mLoginOutLayout = null;
        target.mEditInfo = null;
        target.mAccountSet = null;
        target.mNotLookLayout = null;
        target.mMessageSetting = null;
        target.mBindInfo = null;
        target.mAuthInfo = null;
        target.mCommunityRecommendationSwitch = null;
        target.mCommunityRecommendationLayout = null;

        // Removing each listener drops the anonymous listener object, which holds the fragment
        // through the captured parameter. After this, the views no longer keep the fragment
        // reachable, and later taps do nothing.
        viewChangeLanguage.setOnClickListener(null);
        viewChangeLanguage = null;
        viewJpCoin.setOnClickListener(null);
        viewJpCoin = null;
        viewJpCoin1.setOnClickListener(null);
        viewJpCoin1 = null;
        viewMessageSwitch.setOnClickListener(null);
        viewMessageSwitch = null;
        viewMatureContentSwitch.setOnClickListener(null);
        viewMatureContentSwitch = null;
        viewLoginOut.setOnClickListener(null);
        viewLoginOut = null;
        viewEditInfo.setOnClickListener(null);
        viewEditInfo = null;
        viewBindLayout.setOnClickListener(null);
        viewBindLayout = null;
        viewNotLookLayout.setOnClickListener(null);
        viewNotLookLayout = null;
        viewMessageSetting.setOnClickListener(null);
        viewMessageSetting = null;
        viewCommunityRecommendationSwitch.setOnClickListener(null);
        viewCommunityRecommendationSwitch = null;
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
        viewClearCache.setOnClickListener(null);
        viewClearCache = null;
        viewAboutUs.setOnClickListener(null);
        viewAboutUs = null;
        viewLogPrint.setOnClickListener(null);
        viewLogPrint = null;
        viewDebug.setOnClickListener(null);
        viewDebug = null;
        viewRelease.setOnClickListener(null);
        viewRelease = null;
        viewTesting.setOnClickListener(null);
        viewTesting = null;
        viewGray.setOnClickListener(null);
        viewGray = null;
        viewAvg.setOnClickListener(null);
        viewAvg = null;
        viewUetool.setOnClickListener(null);
        viewUetool = null;
        viewUserAgreement.setOnClickListener(null);
        viewUserAgreement = null;
        // Every view* field assigned in the constructor is detached and nulled in this method. A
        // new clickable binding needs a matching pair of lines in both places, or its listener
        // stays attached after unbind.
        viewPlatformAgreement.setOnClickListener(null);
        viewPlatformAgreement = null;
    }
}
