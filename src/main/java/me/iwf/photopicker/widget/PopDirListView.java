/*
 * A directory pop-up: a vertical RecyclerView inflated into this LinearLayout. The caller supplies
 * the adapter, and the list height is capped once it has been laid out. A static helper fades any
 * view in or out.
 */
package me.iwf.photopicker.widget;

import com.netease.avg.a13.util.DensityUtil;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.iwf.photopicker.R;
import me.iwf.photopicker.adapter.PopupDirectoryListAdapter;

public class PopDirListView extends LinearLayout {

    private RecyclerView listView;
    private LinearLayoutManager layoutManager;

    public PopDirListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.__picker_pop_dir_list_view_layout, this);
        listView =  findViewById(R.id.list_view);
        layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
    }

    /**
     * Fades alpha from 0 to 1 when showing, or from 1 to 0 when hiding, over 300 ms and runs once.
     * A null view is ignored. Only alpha changes; visibility is left alone.
     */
    public static void setBackgroundAlphaAnimation(final View v, boolean bShow) {
        if(v==null) return;

        ValueAnimator va;
        if (bShow) {
            va = ValueAnimator
                    .ofFloat(0.0f, 1.0f);
        } else {
            va = ValueAnimator
                    .ofFloat(1.0f, 0.0f);
        }
        va.setDuration(300);
        va.setRepeatCount(0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator iAnimation) {

                try {
                    // An error on one frame is swallowed, so the rest of the fade still runs.
                    float curVelue = (Float) iAnimation.getAnimatedValue();
                    v.setAlpha(curVelue);
                } catch (Exception ignored) {
                }
            }
        });
        va.start();
    }

    public void setAdapter(PopupDirectoryListAdapter adapter){
        listView.setAdapter(adapter);
        // Posted so the check runs after a layout pass; before that, getHeight does not yet
        // reflect the adapter's rows.
        listView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cap the list at six rows of 62dp each
                    if (listView.getHeight()> DensityUtil.dpToPx(getContext(), 62)*6){
                        // The height only ever shrinks, so a shorter list keeps its own height.
                        // For example, if 62dp converts to 124px, the limit is 744px and a 1000px
                        // list is cut to 744px.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
                        lp.height = DensityUtil.dpToPx(getContext(), 62)*6;
                        listView.setLayoutParams(lp);
                    }
                }catch (Exception e){

                }
            }
        });
    }


}
