/*
 * Shows an entry row for choosing a collection and topics, plus an optional description toggle,
 * and opens a bottom popup that lists the user's collections. loadCollections requests the list
 * over HTTP. CollectionLoadCallback copies the result into collectionList, and
 * CollectionUpdateTask applies the selection on the UI thread. Each tap on the collection row
 * builds a new CollectionListView from collectionList, and a choice made there comes back through
 * setSelectCollectionBean. The context is cast to Activity for string lookups and for dimming the
 * window, so it must be one.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.MyCollectionListBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionEntryView extends LinearLayout {

    private View collectionLayout;
    private ImageView collectionIcon;
    private CommonTextView collectionNameView;
    private View topicLayout;
    private ImageView topicIcon;
    private CommonTextView topicNameView;
    private CommonTextView noTopicView;
    private View aiDesLayout;
    private View aiDesLine;
    private CommonTextView aiDesText;
    private Switch aiDesSwitch;
    /**
     * Package-visible so CollectionLoadCallback can post UI work through runOnUiThread.
     */
    Activity activity;
    private PopupWindow popupWindow;
    private PageParamBean pageParamBean;

    private MyCollectionListBean.DataBean.ListBean selectedCollectionBean;

    /**
     * The list view of the last popup opened, or null before the first tap; CollectionUpdateTask
     * pushes reloaded data into it.
     */
    CollectionListView collectionListView;

    public CollectionEntryView(Context context) {
        super(context);
        initView(context);
    }

    public CollectionEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_collection_entry_view_layout, this);
        collectionIcon = (ImageView) findViewById(R.id.collection_img);
        collectionNameView = (CommonTextView) findViewById(R.id.collection_name);
        topicIcon = (ImageView) findViewById(R.id.topic_img);
        topicNameView = (CommonTextView) findViewById(R.id.topic_name);
        noTopicView = (CommonTextView) findViewById(R.id.no_topic);
        topicLayout = findViewById(R.id.topic_layout);
        collectionLayout = findViewById(R.id.collection_layout);
        aiDesText = (CommonTextView) findViewById(R.id.ai_des);
        aiDesLine = findViewById(R.id.ai_des_line);
        aiDesLayout = findViewById(R.id.ai_des_layout);
        aiDesSwitch = (Switch) findViewById(R.id.ai_des_switch);
        activity = (Activity) context;
        collectionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A new list view and popup are built on every tap, so the shown selection
                    // comes from selectedCollectionBean rather than from an earlier popup.
                    collectionListView = new CollectionListView(getContext());
                    collectionListView.setPageParamBean(pageParamBean);
                    collectionListView.appendCollections(collectionList, true);
                    collectionListView.setSelectBean(selectedCollectionBean);
                    collectionListView.setSelectBeanListener(new CollectionListView.OnBeanSelectedListener() {
                        @Override
                        public void onBeanSelected(MyCollectionListBean.DataBean.ListBean bean) {
                            setSelectCollectionBean(bean);
                        }
                    });
                    popupWindow = new PopupWindow(collectionListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The list calls this after the selection listener when a row or the "no
                    // collection" row is tapped, so the popup closes once a choice is made.
                    collectionListView.setBackClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    });
                    popupWindow.setTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    // A background drawable, together with outside touch, lets taps outside the
                    // popup dismiss it.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    popupWindow.setAnimationStyle(R.style.collection_pop_anim);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Restores full window opacity, undoing the 0.3 dim applied just
                            // before the popup is shown.
                            CommonUtil.setBackgroundAlpha((Activity) getContext(), 1f);
                        }
                    });
                    CommonUtil.setBackgroundAlpha((Activity) getContext(), 0.3f);
                    popupWindow.showAtLocation(CollectionEntryView.this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Shared by reference with CollectionLoadCallback, which clears and refills it in place; the
     * popup reads it when opened.
     */
    List<MyCollectionListBean.DataBean.ListBean> collectionList = new ArrayList<>();

    /**
     * With selectFirst set, any open popup closes and the first collection returned becomes the
     * selection. A positive selectedId then selects the matching collection, overriding the first.
     * Example: selectFirst false with selectedId 0 only refreshes the list.
     */
    public void loadCollections(boolean selectFirst, int selectedId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("showThemes", "1");
        if (selectFirst) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/topic/collection/my", param, new CollectionLoadCallback(this, selectFirst, selectedId));
    }

    /**
     * 1 means the description is shown and the switch is on; any other value means off.
     */
    private int aiDesStatus;

    public int getAiDesSwitchStatus() {
        return aiDesStatus;
    }

    /**
     * An empty or null description hides all four description views. Otherwise status sets both
     * the switch and whether the text shows. The click listener is attached in both cases.
     */
    public void setAiDesListener(String aiDes, int status, OnClickListener clickListener) {
        if (TextUtils.isEmpty(aiDes)) {
            aiDesText.setVisibility(GONE);
            aiDesLine.setVisibility(GONE);
            aiDesLayout.setVisibility(GONE);
            aiDesSwitch.setVisibility(GONE);
        } else {
            String content = activity.getString(R.string.description_x, aiDes);
            SpannableString spannableString = new SpannableString(content);
            // Formatting with an empty argument gives the label text alone, and its length sets
            // how many leading characters get the color span.
            String prefix = activity.getString(R.string.description_x, "");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            aiDesText.setText(spannableString);
            this.aiDesStatus = status;
            if (this.aiDesStatus == 1) {
                aiDesText.setVisibility(VISIBLE);
            } else {
                aiDesText.setVisibility(GONE);
            }
            aiDesSwitch.setChecked(aiDesStatus == 1);
            aiDesLine.setVisibility(VISIBLE);
            aiDesLayout.setVisibility(VISIBLE);
            aiDesSwitch.setVisibility(VISIBLE);
        }

        aiDesSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1: 0 becomes 1 and 1 becomes 0.
                aiDesStatus = (aiDesStatus + 1) % 2;
                aiDesSwitch.setChecked(aiDesStatus == 1);
                if (aiDesStatus == 1) {
                    aiDesText.setVisibility(VISIBLE);
                } else {
                    aiDesText.setVisibility(GONE);
                }

                // The caller's listener runs after the local state changes, so it reads the new
                // value through getAiDesSwitchStatus.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * A null bean resets the row to the unselected text and icon. The bean is stored even when the
     * views are missing.
     */
    public void setSelectCollectionBean(MyCollectionListBean.DataBean.ListBean selectedBean) {
        if (selectedBean != null && collectionNameView != null && collectionIcon != null) {
            collectionNameView.setText("《" + selectedBean.getName() + "》");
            collectionNameView.setTextColor(Color.parseColor("#369EFF"));
            collectionIcon.setImageResource(R.drawable.add_collection_icon_1);
        } else if (collectionNameView != null && collectionIcon != null) {
            collectionNameView.setText(getContext().getString(R.string.add_to_collection));
            collectionNameView.setTextColor(Color.parseColor("#333333"));
            collectionIcon.setImageResource(R.drawable.add_collection_icon);
        }
        this.selectedCollectionBean = selectedBean;
    }

    public MyCollectionListBean.DataBean.ListBean getSelectCollectionBean() {
        return selectedCollectionBean;
    }

    public MyCollectionListBean.DataBean.ListBean getSelectTopicBean() {
        return selectedCollectionBean;
    }

    /**
     * Builds the label from AddThemeFragment.selectedThemes; the argument is not read.
     */
    public void setSelectTopicBean(List<SearchTopicThemeBean.DataBean.ListBean> selectedBean) {
        try {
            StringBuilder stringBuilder = new StringBuilder(getContext().getString(R.string.add_topic));
            if (AddThemeFragment.selectedThemes != null && AddThemeFragment.selectedThemes.size() > 0) {
                stringBuilder = new StringBuilder("");
                for (SearchTopicThemeBean.DataBean.ListBean listBean : AddThemeFragment.selectedThemes) {
                    if (listBean != null) {
                        // Each name gets two trailing spaces as a separator.
                        stringBuilder.append(listBean.getName()).append("  ");
                    }
                }
                // The two deletes strip the last separator, so "A  B  " becomes "A  B". If every
                // entry is null the builder is empty, the first delete throws, and the catch
                // leaves the views unchanged.
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                topicNameView.setTextColor(Color.parseColor("#369EFF"));
                topicIcon.setImageResource(R.drawable.add_topic_icon_1);
                noTopicView.setVisibility(GONE);
            } else {
                topicNameView.setTextColor(Color.parseColor("#333333"));
                topicIcon.setImageResource(R.drawable.add_topic_icon);
                noTopicView.setVisibility(VISIBLE);
            }
            // noTopicView stays visible only when no themes are selected and sLanguageType is 3.
            if (ClientInfoManager.sLanguageType != 3) {
                noTopicView.setVisibility(GONE);
            }
            topicNameView.setText(stringBuilder);
        } catch (Exception e) {

        }
    }

    /**
     * A null listener is ignored, so this method cannot clear a listener that is already set.
     */
    public void setTopicOnClickListener(OnClickListener clickListener) {
        if (clickListener != null && topicLayout != null) {
            topicLayout.setOnClickListener(clickListener);
        }
    }

    public void setPageParamBean(PageParamBean pageParamBean) {
        this.pageParamBean = pageParamBean;
    }
}
