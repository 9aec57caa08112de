/*
 * Binds GameCacheFragment's views from an inflated layout: the constructor fills ten fields on the
 * fragment and attaches a debouncing click listener to seven views, each forwarding to the
 * fragment's single click(View) method. Each clicked view is also kept in a field of this class so
 * that unbind can remove its listener later. unbind clears every fragment field and listener and
 * then releases the base binding; a second call throws because target is already null. An id
 * missing from the layout makes the constructor fail, so the layout must contain all of them.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class GameCacheFragment_ViewBinding
        extends
        BaseRecyclerViewFragment_ViewBinding {
    /**
     * Non-null from construction until the first unbind, and a null value here is what marks the
     * binding as cleared.
     */
    private GameCacheFragment target;
    /**
     * These seven fields hold the clickable views so unbind can set their listeners to null,
     * including ic_back, which has no fragment field.
     */
    private View viewEdit;
    private View viewCheckAll;
    private View viewDeleteAll;
    private View viewStartAll;
    private View viewUpdateAll;
    private View viewStartAllGame;
    private View viewBack;

    @UiThread
    public GameCacheFragment_ViewBinding(
            GameCacheFragment target,
            View source
                                        ) {
        super(
                target,
                source
             );
        this.target
                =
                target;
        // A typed lookup in one call, because this view needs a field but no listener.
        target.mSwipeRefreshLayout
                =
                Utils.findRequiredViewAsType(
                        source,
                        R.id
                                .swipe_refresh_layout,
                        "field 'mSwipeRefreshLayout'",
                        SwipeRefreshLayout.class
                                            );
        // One local is reused for each view that needs both a field and a listener:
        // findRequiredView finds it, castView checks its type for the field, and the same
        // reference is stored for unbind.
        View view;
        view
                =
                Utils.findRequiredView(
                        source,
                        R.id
                                .edit,
                        "field 'mEditAll' and method 'click'"
                                      );
        // castView fails with the quoted description if the view under edit is not a
        // CommonTextView.
        target.mEditAll
                =
                Utils.castView(
                        view,
                        R.id
                                .edit,
                        "field 'mEditAll'",
                        CommonTextView.class
                              );
        viewEdit
                =
                view;
        // Every listener calls the same target.click(v), so the fragment must tell the seven views
        // apart by the id of v.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                                       ) {
                        target.click(
                                v
                                     );
                    }
                }
                               );
        // mBottomDel is stored as a plain View, with no type check and no click listener.
        target.mBottomDel
                =
                Utils.findRequiredView(
                        source,
                        R.id
                                .bottom_delete,
                        "field 'mBottomDel'"
                                      );
        view
                =
                Utils.findRequiredView(
                        source,
                        R.id
                                .check_all,
                        "field 'mCheckAll' and method 'click'"
                                      );
        target.mCheckAll
                =
                Utils.castView(
                        view,
                        R.id
                                .check_all,
                        "field 'mCheckAll'",
                        CommonTextView.class
                              );
        viewCheckAll
                =
                view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                                       ) {
                        target.click(
                                v
                                     );
                    }
                }
                               );
        view
                =
                Utils.findRequiredView(
                        source,
                        R.id
                                .delete_all,
                        "field 'mDelAll' and method 'click'"
                                      );
        target.mDelAll
                =
                Utils.castView(
                        view,
                        R.id
                                .delete_all,
                        "field 'mDelAll'",
                        CommonTextView.class
                              );
        viewDeleteAll
                =
                view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                                       ) {
                        target.click(
                                v
                                     );
                    }
                }
                               );
        // mHaveSize only displays data and gets no listener.
        target.mHaveSize
                =
                Utils.findRequiredViewAsType(
                        source,
                        R.id
                                .have_size,
                        "field 'mHaveSize'",
                        CommonTextView.class
                                            );
        view
                =
                Utils.findRequiredView(
                        source,
                        R.id
                                .start_all,
                        "field 'mStartAll' and method 'click'"
                                      );
        // start_all is the only clickable view here that is cast to ImageView rather than
        // CommonTextView.
        target.mStartAll
                =
                Utils.castView(
                        view,
                        R.id
                                .start_all,
                        "field 'mStartAll'",
                        ImageView.class
                              );
        viewStartAll
                =
                view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                                       ) {
                        target.click(
                                v
                                     );
                    }
                }
                               );
        // The fragment reaches top_more_text through mUpdateAll and, a few steps below,
        // top_more_text2 through mStartAllGame.
        view
                =
                Utils.findRequiredView(
                        source,
                        R.id
                                .top_more_text,
                        "field 'mUpdateAll' and method 'click'"
                                      );
        target.mUpdateAll
                =
                Utils.castView(
                        view,
                        R.id
                                .top_more_text,
                        "field 'mUpdateAll'",
                        CommonTextView.class
                              );
        viewUpdateAll
                =
                view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                                       ) {
                        target.click(
                                v
                                     );
                    }
                }
                               );
        view
                =
                Utils.findRequiredView(
                        source,
                        R.id
                                .top_more_text2,
                        "field 'mStartAllGame' and method 'click'"
                                      );
        target.mStartAllGame
                =
                Utils.castView(
                        view,
                        R.id
                                .top_more_text2,
                        "field 'mStartAllGame'",
                        CommonTextView.class
                              );
        viewStartAllGame
                =
                view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                                       ) {
                        target.click(
                                v
                                     );
                    }
                }
                               );
        // top_more gets a field but no click listener in this binding.
        target.mTopMore
                =
                Utils.findRequiredView(
                        source,
                        R.id
                                .top_more,
                        "field 'mTopMore'"
                                      );
        // ic_back is wired for clicks only, and the fragment gets no field for it.
        view
                =
                Utils.findRequiredView(
                        source,
                        R.id
                                .ic_back,
                        "method 'click'"
                                      );
        viewBack
                =
                view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                                       ) {
                        target.click(
                                v
                                     );
                    }
                }
                               );
    }

    @Override
    public void unbind() {
        GameCacheFragment
                target
                =
                this.target;
        // Reached with null only when unbind has already run once, because the constructor always
        // sets target.
        if (target
                ==
                null) {
            throw
                    new
                            IllegalStateException(
                            "Bindings already cleared."
                                                 );
        }
        // target is cleared before the fields, and the rest of the method works through the local
        // copy.
        this.target
                =
                null;
        // Each view field is set to null so the fragment no longer holds views from the released
        // layout.
        target.mSwipeRefreshLayout
                =
                null;
        target.mEditAll
                =
                null;
        target.mBottomDel
                =
                null;
        target.mCheckAll
                =
                null;
        target.mDelAll
                =
                null;
        target.mHaveSize
                =
                null;
        target.mStartAll
                =
                null;
        target.mUpdateAll
                =
                null;
        target.mStartAllGame
                =
                null;
        target.mTopMore
                =
                null;
        // Each listener is removed before its reference is dropped, because after the reference is
        // set to null there is nothing left to detach it from.
        viewEdit
                .setOnClickListener(
                        null
                                   );
        viewEdit
                =
                null;
        viewCheckAll
                .setOnClickListener(
                        null
                                   );
        viewCheckAll
                =
                null;
        viewDeleteAll
                .setOnClickListener(
                        null
                                   );
        viewDeleteAll
                =
                null;
        viewStartAll
                .setOnClickListener(
                        null
                                   );
        viewStartAll
                =
                null;
        viewUpdateAll
                .setOnClickListener(
                        null
                                   );
        viewUpdateAll
                =
                null;
        viewStartAllGame
                .setOnClickListener(
                        null
                                   );
        viewStartAllGame
                =
                null;
        viewBack
                .setOnClickListener(
                        null
                                   );
        viewBack
                =
                null;
        // The base binding's unbind runs after all of this class's fields and listeners are
        // cleared.
        super.unbind();
    }
}
