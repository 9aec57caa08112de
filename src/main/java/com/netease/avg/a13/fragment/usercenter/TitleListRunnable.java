/*
 * Builds one row per title into the fragment's list container when the fragment's handler runs it.
 * Each row shows the title name, gets fixed margins and is styled as equipped or not. Each row
 * also gets a TitleClickListener that holds this runnable, which is how the click code reaches the
 * fragment.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.UserTitleListBean;
import com.netease.avg.a13.util.CommonUtil;

import java.util.List;

class TitleListRunnable implements Runnable {
    /**
     * Kept as a raw List and cast while iterating, so an element of another type would throw
     * ClassCastException.
     */
    final List titles;
    final EditUserTitleFragment fragment;
    TitleListRunnable(EditUserTitleFragment fragment, List titles) {
        this.fragment = fragment;
        this.titles = titles;
    }

    @Override
    public void run() {
        // The runnable runs later than it is posted, so nothing is built if the fragment is no
        // longer attached by then.
        if (fragment.isAdded() && !fragment.isDetached()) {
            for (UserTitleListBean.DataBean.ListBean titleBean :
                    (List<UserTitleListBean.DataBean.ListBean>) titles) {
                // Inflated with a null parent, so the row's own root layout params are not
                // applied; explicit params are built below instead.
                View itemView = fragment.layoutInflater.inflate(R.layout
                        .edit_user_title_item_layout, null);
                CommonTextView textView = itemView.findViewById(R.id.title);
                textView.setText(titleBean.getName());
                LinearLayout.LayoutParams params = new LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams
                                .WRAP_CONTENT);
                // Margins are 26 left and right and 15 bottom, passed through sp2px to get pixel
                // values.
                params.leftMargin = CommonUtil.sp2px(fragment.getActivity(), 26.0F);
                params.rightMargin = CommonUtil.sp2px(fragment.getActivity(), 26.0F);
                params.bottomMargin = CommonUtil.sp2px(fragment.getActivity(), 15.0F);
                // Rows are appended after any existing children; nothing removes earlier rows
                // first.
                fragment.mListContent.addView(itemView, params);
                // Equipped rows get the theme text color and the list background drawable; all
                // other rows get grey text and a gradient background set through CommonUtil.
                if (titleBean.getIsEquipped() == 1) {
                    textView.setTextColor(fragment.getResources().getColor(R.color.main_theme_color_1));
                    itemView.setBackgroundResource(R.drawable.user_title_list_bg);
                } else {
                    textView.setTextColor(fragment.getResources().getColor(R.color.text_color_66));
                    CommonUtil.setGradientBackground(itemView, fragment.getActivity(), 5.0F,
                            "#FAF9F9");
                }
                itemView.setOnClickListener(new TitleClickListener(this,
                        titleBean));
            }
        }
    }
}
