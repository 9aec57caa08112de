/*
 * Connects the back icon and equip button of AvatarEquipFragment to its click method through
 * debounced listeners, in addition to the base class bindings. The constructor looks up both views
 * and throws if either is missing. unbind clears both listeners and references, then hands off to
 * the superclass.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class AvatarEquipFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
    private AvatarEquipFragment target;

    private View backIcon;
    private View equipView;

    @UiThread
    public AvatarEquipFragment_ViewBinding(final AvatarEquipFragment target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredView throws when the id is absent, and the description names the bound
        // method in that error.
        backIcon = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        backIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        equipView = Utils.findRequiredView(source, R.id.equip, "method 'click'");
        equipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        // unbind may run only once. A second call throws because target is already null.
        AvatarEquipFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Listeners are cleared before the references are dropped, so the views stop calling into
        // the fragment.
        backIcon.setOnClickListener(null);
        backIcon = null;
        equipView.setOnClickListener(null);
        equipView = null;

        super.unbind();
    }
}
