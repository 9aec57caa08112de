/*
 * Builds a panel with two grids: community navigation tabs and hot topic themes. The constructor
 * copies the given lists and wires one adapter to each grid. It also starts a network fetch whose
 * result replaces themeList on the UI thread, refreshes the topic grid and shows or hides the
 * topic title. Both adapters read the outer lists directly, so swapping a list and calling
 * notifyDataSetChanged is how the grids update. Tab clicks report their position to the listener.
 * Topic clicks ask the listener to close, then open the topic's detail page, passing pageParam as
 * the source page.
 */
package com.netease.avg.a13.fragment.community;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.CommunityNavigationBean;
import com.netease.avg.a13.bean.HotTopicBean;
import com.netease.avg.a13.common.view.MyGridView;
import com.netease.avg.a13.fragment.dynamic.TopicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

public class AllTabView extends LinearLayout {

    private Activity activity;
    private View contentView;
    private MyGridView topicGridView;
    private MyGridView tabGridView;
    private CommonTextView topicTitleView;
    private CommonTextView tabTitleView;
    private OnTabSelectListener listener;
    private TopicAdapter topicAdapter;
    private TabAdapter tabAdapter;
    /**
     * Each list is owned by this view and starts out empty. themeList can later be replaced
     * outright by the fetched list, which may be null.
     */
    private List<CommunityNavigationBean.DataBean> tabList = new ArrayList<>();
    private List<HotTopicBean.DataBean.ThemesBean> themeList = new ArrayList<>();
    private PageParamBean pageParam;


    public AllTabView(Activity activity, PageParamBean pageParam, List<CommunityNavigationBean.DataBean> tabList, List<HotTopicBean.DataBean.ThemesBean> themeList, OnTabSelectListener listener) {
        super(activity);
        inflate(activity, R.layout.community_all_tab_layout, this);
        contentView = findViewById(R.id.content_view);
        tabGridView = findViewById(R.id.tab_grid_view);
        topicGridView = findViewById(R.id.topic_grid_view);
        tabTitleView = findViewById(R.id.tab_title);
        topicTitleView = findViewById(R.id.topic_title);
        this.listener = listener;
        this.activity = activity;
        this.pageParam = pageParam;
        // A null argument leaves the list empty. Otherwise the elements are copied, so later
        // changes to the caller's list do not show here.
        if (tabList != null) {
            this.tabList.clear();
            this.tabList.addAll(tabList);
        }
        if (themeList != null) {
            this.themeList.clear();
            this.themeList.addAll(themeList);
        }
        // The fetch is asynchronous. Until it answers, the topic grid shows the themes passed in.
        // The adapters are assigned further down in this constructor, and the callback's UI work
        // relies on topicAdapter being set.
        loadHotTopics();
        CommonUtil.boldText(tabTitleView);
        CommonUtil.setBottomGradientBackground(contentView, activity, 9.3f, "#FFFFFF");
        // Consume clicks on the content area so they do not reach views beneath it
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // This is the first decision on title visibility, based on the initial themes. The fetch
        // callback makes it again with the fetched list.
        if (this.themeList != null && this.themeList.size() > 0) {
            topicTitleView.setVisibility(VISIBLE);
        } else {
            topicTitleView.setVisibility(GONE);
        }
        tabAdapter = new TabAdapter();
        tabGridView.setAdapter(tabAdapter);
        topicAdapter = new TopicAdapter();
        topicGridView.setAdapter(topicAdapter);
    }

    private void loadHotTopics() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // offset 0 with limit 1000 asks for a single page of up to 1000 themes. No later page is
        // requested.
        paramsMap.put("offset", String.valueOf(0));
        paramsMap.put("limit", String.valueOf(1000));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/topic/theme/hot/config", paramsMap, new ResultCallback<HotTopicBean>() {
            @Override
            public void onResponse(final HotTopicBean response) {
                // If the response, its data or the activity is null, the result is dropped and the
                // initial theme list stays on screen. onFailure likewise changes nothing.
                if (response == null || response.getData() == null || activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (topicTitleView != null) {
                                // The list reference is replaced rather than copied into. If
                                // getThemes returns null, getCount yields 0 and the title is
                                // hidden.
                                themeList = response.getData().getThemes();
                                topicAdapter.notifyDataSetChanged();
                                if (themeList != null && themeList.size() > 0) {
                                    topicTitleView.setVisibility(View.VISIBLE);
                                } else {
                                    topicTitleView.setVisibility(View.GONE);
                                }
                            } else {
                                Log.e("WWWWWW", "WWWWWWWWW");
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * Shows one cell per tabList entry. getItem returns the position itself, not the bean, so
     * callers must index tabList on their own.
     */
    class TabAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (tabList != null) {
                return tabList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TabHolder holder;
            // A holder is created only when a cell is first inflated and is kept in the view's
            // tag. Bold text and the rounded background are therefore applied once per cell, not
            // on every bind.
            if (convertView == null) {
                holder = new TabHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.community_all_tab_tab_layout, null);
                holder.nameView = convertView.findViewById(R.id.name);
                CommonUtil.boldText(holder.nameView);
                CommonUtil.setGradientBackground(convertView, activity, 8, "#F5F5F9", 0);
                convertView.setTag(holder);
            } else {
                holder = (TabHolder) convertView.getTag();
            }
            // If the position is out of range or the bean is null, the recycled view comes back
            // unchanged and still shows whatever text it held before.
            if (tabList != null && tabList.size() > position) {
                CommunityNavigationBean.DataBean themesBean = tabList.get(position);
                if (themesBean == null) {
                    return convertView;
                }
                StringBuilder sb = new StringBuilder();
                // Names longer than 4 characters are cut to their first 4 characters and followed
                // by the suffix string resource. A 6-character name shows 4 characters plus the
                // suffix; a name of 4 characters or fewer, or an empty name, is set as is.
                if (!TextUtils.isEmpty(themesBean.getName()) && themesBean.getName().length() > 4) {
                    sb.append(themesBean.getName().substring(0, 4)).append(getContext().getString(R.string.___));
                    holder.nameView.setText(sb.toString());
                } else {
                    holder.nameView.setText(themesBean.getName());
                }
                // The listener is set again on every bind so that a recycled cell reports its
                // current position rather than the one it was first built for.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTabSelected(position);
                        }
                    }
                });
            }
            return convertView;
        }

        class TabHolder {
            public CommonTextView nameView;
        }
    }

    /**
     * Shows one cell per themeList entry, with the theme name and a participation count. It
     * follows the same recycling and truncation rules as TabAdapter.
     */
    class TopicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (themeList != null) {
                return themeList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopicHolder holder;
            if (convertView == null) {
                holder = new TopicHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.community_all_tab_topic_item, null);
                holder.nameView = convertView.findViewById(R.id.name);
                CommonUtil.boldText(holder.nameView);
                holder.numView = convertView.findViewById(R.id.num);
                CommonUtil.setGradientBackground(convertView, activity, 8, "#F5F5F9", 0);
                convertView.setTag(holder);
            } else {
                holder = (TopicHolder) convertView.getTag();
            }
            if (themeList != null && themeList.size() > position) {
                HotTopicBean.DataBean.ThemesBean themesBean = themeList.get(position);
                if (themesBean == null) {
                    return convertView;
                }
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(themesBean.getName()) && themesBean.getName().length() > 4) {
                    sb.append(themesBean.getName().substring(0, 4)).append(getContext().getString(R.string.___));
                    holder.nameView.setText(sb.toString());
                } else {
                    holder.nameView.setText(themesBean.getName());
                }
                // The count line is the join_ string resource followed by CommonUtil.buildNum
                // applied to the theme's topic count.
                sb = new StringBuilder(getContext().getString(R.string.join_)).append(CommonUtil.buildNum(themesBean.getTopicCount()));
                holder.numView.setText(sb.toString());
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel is closed through the listener before the detail page starts.
                        // themesBean is captured per bind, so the page opened is always the one
                        // for the theme currently shown in this cell.
                        if (listener != null) {
                            listener.close();
                        }
                        BaseFragment fragment = new TopicDetailFragment(themesBean.getId(), false);
                        fragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                    }
                });
            }
            return convertView;
        }

        class TopicHolder {
            public CommonTextView nameView;
            public CommonTextView numView;
        }
    }

    /**
     * Implemented by the panel's host. onTabSelected receives an index into the tab list given to
     * the constructor. close is called before leaving for a topic detail page, and it is the only
     * way this view asks to be dismissed.
     */
    public interface OnTabSelectListener {
        void onTabSelected(int position);

        void close();
    }
}
