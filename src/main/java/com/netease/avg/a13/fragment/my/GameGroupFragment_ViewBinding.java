/*
 * Binds GameGroupFragment's views from an inflated layout: six fragment fields are filled and five
 * views get debouncing click listeners that all forward to the fragment's click(View). Unlike the
 * other bindings in this package, it looks up no swipe_refresh_layout. The clickable views are
 * kept in this class so unbind can detach their listeners, after which unbind releases the base
 * binding; a second call throws.
 */
package com.netease.avg.a13.fragment.my;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class GameGroupFragment_ViewBinding
        extends
        BaseRecyclerViewFragment_ViewBinding {
    /**
     * Non-null from construction until the first unbind, and its null value marks the binding as
     * cleared.
     */
    private GameGroupFragment target;
    private View viewEdit;
    private View viewCheckAll;
    private View viewDeleteAll;
    /**
     * viewBack and viewMoveAll refer to views that have no field on the fragment, so this class
     * alone keeps them.
     */
    private View viewBack;
    private View viewMoveAll;

    @UiThread
    public GameGroupFragment_ViewBinding(
            GameGroupFragment target,
            View source
                                        ) {
        super(
                target,
                source
             );
        this.target
                =
                target;
        // One local is reused for each view that needs a field, a listener and a reference for
        // unbind.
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
        // Every listener calls target.click(v), so the fragment must dispatch on the id of v.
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
        // mBottomDel is a plain View with no type check and no listener.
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
        // mGroupName and mGroupCount are display-only text views with no listener.
        target.mGroupName
                =
                Utils.findRequiredViewAsType(
                        source,
                        R.id
                                .group_name,
                        "field 'mGroupName'",
                        CommonTextView.class
                                            );
        target.mGroupCount
                =
                Utils.findRequiredViewAsType(
                        source,
                        R.id
                                .group_count,
                        "field 'mGroupCount'",
                        CommonTextView.class
                                            );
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
        // move_all, like ic_back, is wired for clicks only.
        view
                =
                Utils.findRequiredView(
                        source,
                        R.id
                                .move_all,
                        "method 'click'"
                                      );
        viewMoveAll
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
        GameGroupFragment
                target
                =
                this.target;
        // A second unbind finds target already null and throws here.
        if (target
                ==
                null) {
            throw
                    new
                            IllegalStateException(
                            "Bindings already cleared."
                                                 );
        }
        // target is cleared first, and the rest of the method uses the local copy.
        this.target
                =
                null;
        // The six fragment fields are cleared so the fragment does not keep views from the
        // released layout.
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
        target.mGroupName
                =
                null;
        target.mGroupCount
                =
                null;
        // Each listener is removed before its reference is dropped, so the view no longer calls
        // into the fragment.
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
        viewBack
                .setOnClickListener(
                        null
                                   );
        viewBack
                =
                null;
        viewMoveAll
                .setOnClickListener(
                        null
                                   );
        viewMoveAll
                =
                null;
        // The base binding's unbind runs last.
        super.unbind();
    }
}
