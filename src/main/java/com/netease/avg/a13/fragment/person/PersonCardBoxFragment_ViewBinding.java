/*
 * Binds a PersonCardBoxFragment's views from a source view into the fragment's fields and routes
 * four clickable areas to the fragment's click method; unbind undoes both. Each lookup through
 * Utils.findRequiredView or findRequiredViewAsType throws if the id is absent or the view has the
 * wrong type, so the layout must contain every id used here. All four listeners call the same
 * target.click, so the fragment has to tell the areas apart by view id. unbind may run only once
 * after construction, because the nulled target marks the bindings as cleared.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.MyHRecyclerView;

public class PersonCardBoxFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards is what makes a second unbind throw.
     */
    private PersonCardBoxFragment target;

    /**
     * The four view fields below exist so unbind can detach the click listeners.
     */
    private View badgeMoreView;

    private View avatarMoreView;

    private View moreView;

    private View cardMoreView;

    @UiThread
    public PersonCardBoxFragment_ViewBinding(final PersonCardBoxFragment target, View source) {
        this.target = target;

        View view;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mTieZiText = Utils.findRequiredViewAsType(source, R.id.tie_zi_text, "field 'mTieZiText'", CommonTextView.class);
        target.mTieZiView = Utils.findRequiredViewAsType(source, R.id.tie_zi_view, "field 'mTieZiView'", MyHRecyclerView.class);
        target.mBoxPageLayout = Utils.findRequiredView(source, R.id.tiezhi_layout, "field 'mBoxPageLayout'");
        target.mCardText = Utils.findRequiredViewAsType(source, R.id.card_text, "field 'mCardText'", CommonTextView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", MyHRecyclerView.class);
        target.mCardLayout = Utils.findRequiredView(source, R.id.card_layout, "field 'mCardLayout'");
        target.mBadgeLayout = Utils.findRequiredView(source, R.id.my_badge_layout, "field 'mBadgeLayout'");
        target.mBadgeRecyclerView = Utils.findRequiredViewAsType(source, R.id.badge_recycler, "field 'mBadgeRecyclerView'", MyHRecyclerView.class);
        // This view is both a fragment field and a click source; the description string names both
        // for the message thrown when it is missing.
        view = Utils.findRequiredView(source, R.id.badge_more_layout, "field 'mBadgeMore' and method 'click'");
        target.mBadgeMore = view;
        badgeMoreView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach target.click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mBadgeText = Utils.findRequiredViewAsType(source, R.id.badge_text, "field 'mBadgeText'", CommonTextView.class);
        target.mMyAvatarLayout = Utils.findRequiredView(source, R.id.my_avatar_layout, "field 'mMyAvatarLayout'");
        view = Utils.findRequiredView(source, R.id.avatar_more_layout, "field 'mMyAvatarMore' and method 'click'");
        target.mMyAvatarMore = view;
        avatarMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_recycler, "field 'mAvatarView'", MyHRecyclerView.class);
        target.mAvatarText = Utils.findRequiredViewAsType(source, R.id.avatar_text, "field 'mAvatarText'", CommonTextView.class);
        // more_layout and card_more_layout get only a click listener and no fragment field, so
        // they are reachable only through moreView and cardMoreView.
        view = Utils.findRequiredView(source, R.id.more_layout, "method 'click'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.card_more_layout, "method 'click'");
        cardMoreView = view;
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
        PersonCardBoxFragment target = this.target;
        // Reading target into a local before nulling the field lets the fragment's fields still be
        // cleared after the guard.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mTieZiText = null;
        target.mTieZiView = null;
        target.mBoxPageLayout = null;
        target.mCardText = null;
        target.mCardView = null;
        target.mCardLayout = null;
        target.mBadgeLayout = null;
        target.mBadgeRecyclerView = null;
        target.mBadgeMore = null;
        target.mBadgeText = null;
        target.mMyAvatarLayout = null;
        target.mMyAvatarMore = null;
        target.mAvatarView = null;
        target.mAvatarText = null;

        // Removing each listener drops the anonymous listener's reference to the fragment, so the
        // views no longer point back at it.
        badgeMoreView.setOnClickListener(null);
        badgeMoreView = null;
        avatarMoreView.setOnClickListener(null);
        avatarMoreView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        cardMoreView.setOnClickListener(null);
        cardMoreView = null;
    }
}
