/*
 * Binds the views of a user-center layout to fields of an UserCenterFragmentNew and routes clicks
 * on sixteen of those views to the fragment's single click(View) method. The constructor looks up
 * each view by resource id under the given root view, assigns it to the matching fragment field,
 * and attaches a debouncing listener where a click is needed. Every click-bound view is also kept
 * in a private field here, so that unbind() can remove its listener later. The object is meant to
 * be used once: bound in the constructor, cleared once by unbind(), and a second unbind() throws.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.BannerLayout;
import com.netease.avg.a13.common.view.MyGridView;
import com.netease.avg.a13.common.view.MyScrollView;
import com.netease.avg.a13.common.view.UserIconView;

/**
 * Implements ButterKnife's Unbinder, so the holder of this object releases all bindings through a
 * single unbind() call. It does not need to know which views were bound.
 */
public class UserCenterFragmentNew_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields were filled. It is set to null by unbind(), and the null
     * value marks the bindings as already cleared.
     */
    private UserCenterFragmentNew target;

    /**
     * Each of the following View fields keeps one click-bound view so unbind() can detach its
     * listener. Their listeners hold the fragment, so a view that outlives the fragment would
     * otherwise keep it reachable.
     */
    private View searchLayoutView;

    private View scanView;

    private View settingView;

    private View userHeaderView;

    private View followNumLayoutView;

    private View fanNumLayoutView;

    private View creditLayoutView;

    private View sandStarLayoutView;

    private View coinLayoutView;

    private View userIdView;

    private View authorLvView;

    private View messageLayoutView;

    private View messageIconView;

    /**
     * The customerServiceView, userCouponLayoutView and messageMoreLayoutView fields have no
     * matching fragment field. Their only reference in this code is here, and it is kept just to
     * remove their listeners.
     */
    private View customerServiceView;

    private View userCouponLayoutView;

    private View messageMoreLayoutView;

    /**
     * Must run on the UI thread, because it touches views and sets listeners. If any id is absent
     * under source, Utils.findRequiredView or findRequiredViewAsType throws, and the description
     * string names the field or method for the error message. In that case no binding object
     * exists and nothing needs unbinding.
     */
    @UiThread
    public UserCenterFragmentNew_ViewBinding(final UserCenterFragmentNew target,
                                             View source) {
        this.target = target;

        // A scratch variable that is reused for every view needing both a field and a click
        // listener. Each assignment replaces the previous view, which is already stored in its own
        // field by then.
        View view;
        // findRequiredViewAsType looks up the view and casts it to the given class in one step. It
        // fails if the view is missing or has a different type.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view,
                "field 'mScrollView'", MyScrollView.class);
        // Looked up with findRequiredView rather than the typed variant, because the field takes a
        // plain View. The same instance is needed both for the fragment field and for the
        // listener.
        view = Utils.findRequiredView(source, R.id.search_layout,
                "field 'mSearchLayout' and method 'click'");
        target.mSearchLayout = view;
        searchLayoutView = view;
        // The anonymous listener captures the final target parameter. That capture is why unbind()
        // must clear the listener and not just the fields. DebouncingOnClickListener filters rapid
        // repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click-bound view in this constructor calls the same target.click(v). The
                // fragment therefore has to tell the sources apart by the view passed in,
                // typically by its id.
                target.click(v);
            }
        });
        // The description string is split with + only to wrap the line. At compile time it is the
        // same constant as "field 'mHotSearch'".
        target.mHotSearch = Utils.findRequiredViewAsType(source, R.id.hot_search, "field " +
                        "'mHotSearch'",
                CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.scan, "field 'mScan' and method 'click'");
        target.mScan = view;
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting,
                "field 'mSetting' and method 'click'");
        target.mSetting = view;
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_header,
                "field 'mUserCenter' and method 'click'");
        target.mUserCenter = view;
        userHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_num_layout,
                "field 'mFollowNumLayout' and method 'click'");
        target.mFollowNumLayout = view;
        followNumLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fan_num_layout,
                "field 'mFunNumLayout' and method 'click'");
        target.mFunNumLayout = view;
        fanNumLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.credit_layout,
                "field 'mCreditLayout' and method 'click'");
        target.mCreditLayout = view;
        creditLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sand_star_layout,
                "field 'mSandStarLayout' and method 'click'");
        target.mSandStarLayout = view;
        sandStarLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.coin_layout,
                "field 'mCoinLayout' and method 'click'");
        target.mCoinLayout = view;
        coinLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // This group of views is only stored for display and gets no listener. Unbinding these
        // needs nothing beyond nulling the fragment fields.
        target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon,
                "field 'mUserIcon'", UserIconView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name,
                "field 'mUserName'", CommonTextView.class);
        target.mLoginOutText = Utils.findRequiredViewAsType(source, R.id.login_out_text,
                "field 'mLoginOutText'", CommonTextView.class);
        // For mUserId and mAuthorLv the field has a narrower type than View, but a listener is
        // also required. The view is therefore fetched untyped first and cast afterwards.
        view = Utils.findRequiredView(source, R.id.user_id, "field 'mUserId' and method 'click'");
        // castView checks that the already-found view is a CommonTextView and throws if not. The
        // untyped view is kept in userIdView, and the listener is attached to that same view.
        target.mUserId = Utils.castView(view, R.id.user_id,
                "field 'mUserId'", CommonTextView.class);
        userIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.author_lv,
                "field 'mAuthorLv' and method 'click'");
        target.mAuthorLv = Utils.castView(view, R.id.author_lv,
                "field 'mAuthorLv'", ImageView.class);
        authorLvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mUserTitle = Utils.findRequiredViewAsType(source, R.id.user_title,
                "field 'mUserTitle'", CommonTextView.class);
        target.mFollowNum = Utils.findRequiredViewAsType(source, R.id.follow_num,
                "field 'mFollowNum'", CommonTextView.class);
        target.mFunNum = Utils.findRequiredViewAsType(source, R.id.fan_num,
                "field 'mFunNum'", CommonTextView.class);
        target.mPraisedNum = Utils.findRequiredViewAsType(source, R.id.praised_num,
                "field 'mPraisedNum'", CommonTextView.class);
        target.mRechargeHeader = Utils.findRequiredViewAsType(source, R.id.recharge_header,
                "field 'mRechargeHeader'", CommonTextView.class);
        target.mRechargeAd = Utils.findRequiredViewAsType(source, R.id.recharge_ad,
                "field 'mRechargeAd'", ImageView.class);
        target.mCoinNum = Utils.findRequiredViewAsType(source, R.id.coin_num,
                "field 'mCoinNum'", CommonTextView.class);
        target.mCreditNum = Utils.findRequiredViewAsType(source, R.id.credit_num,
                "field 'mCreditNum'", CommonTextView.class);
        target.mSandStarNum = Utils.findRequiredViewAsType(source, R.id.sand_star_num,
                "field 'mSandStarNum'", CommonTextView.class);
        target.mRechargeGridView = Utils.findRequiredViewAsType(source, R.id.recharge_grid_view,
                "field 'mRechargeGridView'", MyGridView.class);
        // mMessageHeaderLayout, mMessagePoint, mMoney1 and mMoney2 are stored as plain View with
        // no cast. Their fragment fields only need View-level operations.
        target.mMessageHeaderLayout = Utils.findRequiredView(source, R.id
                .message_header_layout, "field 'mMessageHeaderLayout'");
        target.mMessageHeader = Utils.findRequiredViewAsType(source, R.id.message_header,
                "field 'mMessageHeader'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.message_layout,
                "field 'mMessageLayout' and method 'click'");
        target.mMessageLayout = view;
        messageLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mMessageAuthorIcon = Utils.findRequiredViewAsType(source, R.id
                        .message_author_icon,
                "field 'mMessageAuthorIcon'", ImageView.class);
        target.mMessageAuthorName = Utils.findRequiredViewAsType(source, R.id
                        .message_author_name,
                "field 'mMessageAuthorName'", CommonTextView.class);
        target.mMessageTime = Utils.findRequiredViewAsType(source, R.id.message_time,
                "field 'mMessageTime'", CommonTextView.class);
        target.mMessagePoint = Utils.findRequiredView(source, R.id.message_point,
                "field 'mMessagePoint'");
        target.mMessageTitle = Utils.findRequiredViewAsType(source, R.id.message_title,
                "field 'mMessageTitle'", CommonTextView.class);
        target.mMessageInfo = Utils.findRequiredViewAsType(source, R.id.message_info,
                "field 'mMessageInfo'", A13RichView.class);
        target.mMessageTopNumLayout = Utils.findRequiredViewAsType(source, R.id
                .message_num_top_layout, "field 'mMessageTopNumLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.message_icon,
                "field 'mMessageTopIcon' and method 'click'");
        target.mMessageTopIcon = view;
        messageIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Both money views are required. If either id is missing from the layout, binding fails at
        // this point even though neither view has a listener.
        target.mMoney1 = Utils.findRequiredView(source, R.id.money_1, "field 'mMoney1'");
        target.mMoney2 = Utils.findRequiredView(source, R.id.money_2, "field 'mMoney2'");
        target.mBoxHeader = Utils.findRequiredViewAsType(source, R.id.box_header,
                "field 'mBoxHeader'", CommonTextView.class);
        target.mBoxGridView = Utils.findRequiredViewAsType(source, R.id.box_grid_view,
                "field 'mBoxGridView'", MyGridView.class);
        target.mUserCenterAd = Utils.findRequiredViewAsType(source, R.id.user_center_ad,
                "field 'mUserCenterAd'", BannerLayout.class);
        target.mUserCouponExpireTime = Utils.findRequiredViewAsType(source, R.id
                .user_coupon_expiretime, "field 'mUserCouponExpireTime'", TextView.class);
        target.mCouponNum = Utils.findRequiredViewAsType(source, R.id.coupon_num,
                "field 'mCouponNum'", CommonTextView.class);
        // The description mentions only the method. This id, like user_coupon_layout and
        // message_more_layout below, has no fragment field, and only its click is wired to
        // target.click.
        view = Utils.findRequiredView(source, R.id.customer_service, "method 'click'");
        customerServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_coupon_layout, "method 'click'");
        userCouponLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.message_more_layout, "method 'click'");
        messageMoreLayoutView = view;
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
        // Copies the target into a local before clearing the field. The remaining lines can then
        // still write to the fragment after this.target is null.
        UserCenterFragmentNew target = this.target;
        // A second call finds target null and throws instead of silently doing nothing. Callers
        // must therefore unbind exactly once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared before the fragment fields. Even so, a failure later in this method
        // would leave the object marked as already cleared.
        this.target = null;

        // Nulls every fragment field that the constructor assigned. Each one must have a line
        // here, so that no view is left referenced from the fragment after unbinding. The three
        // views bound only for clicks have no fragment field and are absent from this list.
        target.mSwipeRefreshLayout = null;
        target.mScrollView = null;
        target.mSearchLayout = null;
        target.mHotSearch = null;
        target.mScan = null;
        target.mSetting = null;
        target.mUserCenter = null;
        target.mFollowNumLayout = null;
        target.mFunNumLayout = null;
        target.mCreditLayout = null;
        target.mSandStarLayout = null;
        target.mCoinLayout = null;
        target.mUserIcon = null;
        target.mUserName = null;
        target.mLoginOutText = null;
        target.mUserId = null;
        target.mAuthorLv = null;
        target.mUserTitle = null;
        target.mFollowNum = null;
        target.mFunNum = null;
        target.mPraisedNum = null;
        target.mRechargeHeader = null;
        target.mRechargeAd = null;
        target.mCoinNum = null;
        target.mCreditNum = null;
        target.mSandStarNum = null;
        target.mRechargeGridView = null;
        target.mMessageHeaderLayout = null;
        target.mMessageHeader = null;
        target.mMessageLayout = null;
        target.mMessageAuthorIcon = null;
        target.mMessageAuthorName = null;
        target.mMessageTime = null;
        target.mMessagePoint = null;
        target.mMessageTitle = null;
        target.mMessageInfo = null;
        target.mMessageTopNumLayout = null;
        target.mMessageTopIcon = null;
        target.mMoney1 = null;
        target.mMoney2 = null;
        target.mBoxHeader = null;
        target.mBoxGridView = null;
        target.mUserCenterAd = null;
        target.mUserCouponExpireTime = null;
        target.mCouponNum = null;

        // Removes each listener and then drops the local reference. These calls assume the views
        // are non-null, which holds because the constructor either set all sixteen or threw.
        // Setting the listener to null breaks the chain from view to listener to fragment.
        searchLayoutView.setOnClickListener(null);
        searchLayoutView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        userHeaderView.setOnClickListener(null);
        userHeaderView = null;
        followNumLayoutView.setOnClickListener(null);
        followNumLayoutView = null;
        fanNumLayoutView.setOnClickListener(null);
        fanNumLayoutView = null;
        creditLayoutView.setOnClickListener(null);
        creditLayoutView = null;
        sandStarLayoutView.setOnClickListener(null);
        sandStarLayoutView = null;
        coinLayoutView.setOnClickListener(null);
        coinLayoutView = null;
        userIdView.setOnClickListener(null);
        userIdView = null;
        authorLvView.setOnClickListener(null);
        authorLvView = null;
        messageLayoutView.setOnClickListener(null);
        messageLayoutView = null;
        messageIconView.setOnClickListener(null);
        messageIconView = null;
        // The last three views exist only in this object's fields, so this is the only place their
        // listeners can be removed.
        customerServiceView.setOnClickListener(null);
        customerServiceView = null;
        userCouponLayoutView.setOnClickListener(null);
        userCouponLayoutView = null;
        messageMoreLayoutView.setOnClickListener(null);
        messageMoreLayoutView = null;
    }
}
