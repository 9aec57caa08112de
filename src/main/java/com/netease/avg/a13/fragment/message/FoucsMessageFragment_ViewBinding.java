/*
 * Connects a FoucsMessageFragment's layout to its handlers. The constructor finds the back view
 * and sends its debounced clicks to the fragment's click method. unbind releases these references
 * before calling the parent binding's unbind.
 */
package com.netease.avg.a13.fragment.message;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseRecyclerViewFragment_ViewBinding;

public class FoucsMessageFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding{
    private FoucsMessageFragment fragment;
    private View backButton;
    @UiThread
    public FoucsMessageFragment_ViewBinding(final FoucsMessageFragment fragment, View source) {
        super(fragment, source);
        this.fragment=fragment;

        // Fails with an error naming this click target if ic_back is missing.
        View view= Utils.findRequiredView(source,R.id.ic_back,"method 'click'");
        backButton=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.click(clickedView);
            }
        });

    }
    @Override
    public void unbind(){

        // A null fragment means unbind already ran once.
        if(fragment==null){
            throw new IllegalStateException("Bindings already cleared.");
        }


        fragment=null;
        // Clearing the listener drops the fragment captured by the anonymous click handler.
        backButton.setOnClickListener(null);
        backButton=null;

        super.unbind();
    }
}
