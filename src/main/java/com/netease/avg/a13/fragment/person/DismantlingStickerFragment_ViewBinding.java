/*
 * Connects DismantlingStickerFragment's annotated fields to views in its layout. It routes clicks
 * on the two toggles, the dismantle button and the back view to the fragment's click(View) method.
 * The constructor must run once the view exists. unbind then detaches the listeners and nulls the
 * fields, and a second call throws IllegalStateException.
 */
package com.netease.avg.a13.fragment.person;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class DismantlingStickerFragment_ViewBinding implements Unbinder {
    private DismantlingStickerFragment target;

    /**
     * The clicked views are kept only so unbind can remove their listeners; the back view has no
     * field in the fragment.
     */
    private View view2131297823;
    private View view2131297314;
    private View view2131298322;
    private View view2131296932;

    @UiThread
    public DismantlingStickerFragment_ViewBinding(final DismantlingStickerFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is missing from the layout,
        // so a renamed id fails at bind time.
        view = Utils.findRequiredView(source, R.id.normal_select, "field 'mNormalSelect' and method 'click'");
        target.mNormalSelect = Utils.castView(view, R.id.normal_select, "field 'mNormalSelect'", CommonTextView.class);
        view2131297823 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap cannot run click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shining_select, "field 'mShiningSelect' and method 'click'");
        target.mShiningSelect = Utils.castView(view, R.id.shining_select, "field 'mShiningSelect'", CommonTextView.class);
        view2131298322 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mStickerNum = Utils.findRequiredViewAsType(source, R.id.sticker_num, "field 'mStickerNum'", CommonTextView.class);
        target.mStarNum = Utils.findRequiredViewAsType(source, R.id.star_num, "field 'mStarNum'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.dismantling, "field 'mDismantling' and method 'click'");
        target.mDismantling = Utils.castView(view, R.id.dismantling, "field 'mDismantling'", CommonTextView.class);
        view2131297314 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The back view is looked up only to attach its listener, which matches the ic_back case
        // in click.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        view2131296932 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DismantlingStickerFragment target = this.target;
        // Clearing target first makes a repeated unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNormalSelect = null;
        target.mShiningSelect = null;
        target.mStickerNum = null;
        target.mStarNum = null;
        target.mDismantling = null;
        target.mRecyclerView = null;

        // Removing the listeners stops the views from holding references back to the fragment.
        view2131297823.setOnClickListener(null);
        view2131297823 = null;
        view2131298322.setOnClickListener(null);
        view2131298322 = null;
        view2131297314.setOnClickListener(null);
        view2131297314 = null;
        view2131296932.setOnClickListener(null);
        view2131296932 = null;
    }
}
