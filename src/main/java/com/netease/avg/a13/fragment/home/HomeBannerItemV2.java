/*
 * Shows a home-feed banner carousel: bindGroup turns the group's ad list into banner entries
 * carrying photo, URL and id, passes them to HomeBannerLayoutV2, and routes each tap back to the
 * matching ad's URL.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BannerBean;
import com.netease.avg.a13.bean.HomeDataBeanV2;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerItemV2 extends RelativeLayout {

    HomeBannerLayoutV2 bannerLayout;
    PageParamBean pageParam = new PageParamBean();
    View rootView;
    private List<TextView> textViews = new ArrayList<>();
    private LayoutInflater inflater;
    HomeDataBeanV2.DataBean.GroupBean group;
    Activity activity;
    Fragment fragment;

    /**
     * Rebuilds the carousel on each call; a null group or ad list gives an empty banner list.
     */
    public void bindGroup(HomeDataBeanV2.DataBean.GroupBean group, int position, PageParamBean pageParam) {
        this.pageParam = CommonUtil.copyPageParamBean(pageParam);
        this.group = group;
        List<BannerBean.DataBean> bannerData = new ArrayList<>();
        if (group != null && group.getAdList() != null) {
            for (HomeDataBeanV2.DataBean.GroupBean.AdListBean adListBean : group.getAdList()) {
                BannerBean.DataBean data = new BannerBean.DataBean();
                data.setPhoto(adListBean.getMaterialUrl());
                data.setUrl(adListBean.getUrl());
                data.setId(adListBean.getMaterialId());
                bannerData.add(data);
            }
        }

        bannerLayout.setViewUrls(fragment, bannerData, 2, bannerData);
        // Auto-play starts only with two or more banners.
        if (bannerData.size() > 1) {
            bannerLayout.setNovelAutoPlay(true);
            bannerLayout.startNovelAutoPlay();
            bannerLayout.setIndicatorVisible(View.VISIBLE);
        }
        // Banner positions follow ad-list order; the listener reads the group field at tap time
        // and ignores positions past the end of its ad list.
        bannerLayout.setOnBannerItemClickListener(new HomeBannerLayoutV2.BannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (HomeBannerItemV2.this.group.getAdList().size() > position) {
                    CommonUtil.openUrl((Activity) getContext(), HomeBannerItemV2.this.group.getAdList().get(position).getUrl(), HomeBannerItemV2.this.pageParam);
                }
            }
        });
        // This last call leaves the indicator hidden whatever the banner count.
        bannerLayout.setIndicatorVisible(View.GONE);
    }

    /**
     * Takes an Activity, which the tap handler later gets back by casting getContext().
     */
    public HomeBannerItemV2(Activity context, Fragment fragment) {
        super(context);
        this.activity = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        rootView = View.inflate(context, R.layout.item_home_banner_item_v2, this);
        bannerLayout = rootView.findViewById(R.id.banner);
    }

    public HomeBannerItemV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
