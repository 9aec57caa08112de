/*
 * Shows one platform announcement: its title, publish time, HTML body, and category name in the
 * title bar. onViewCreated first renders whatever announcement the constructor received, then
 * reloads it by id from the server. The response replaces the stored announcement, and a Runnable
 * posted on the base handler renders it again. onDestroyView removes that Runnable so no render
 * runs after the views are gone. The back button pops this fragment through A13FragmentManager.
 */
package com.netease.avg.a13.fragment.topic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.AnnouncementDetailBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.a13.base.net.ResultCallback;

public class AnnouncementDetailFragment extends BaseFragment {

    @BindView(R.id.title)
    CommonTextView mAnnouncementTitle;
    @BindView(R.id.time)
    CommonTextView mPublishTime;
    @BindView(R.id.detail)
    A13RichView mDetail;

    /**
     * Passed in by the constructor and replaced by each response; its id is what loadDetail
     * requests.
     */
    private AnnouncementDetailBean.DataBean announcement;
    /**
     * The latest render task posted by loadDetail, kept so onDestroyView can cancel it.
     */
    private Runnable refreshTask;

    @SuppressLint("ValidFragment")
    public AnnouncementDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public AnnouncementDetailFragment(AnnouncementDetailBean.DataBean announcement) {
        this.announcement = announcement;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcement_detail_layout, container, false);
        return view;
    }

    private void renderDetail() {
        if (!isAdded() || isDetached()) {
            return;
        }
        // A null announcement, from the no-argument constructor or from a response with no data,
        // shows the empty view with its message instead of content.
        if (null == announcement) {
            setEmptyText(getString(R.string.notice_does_not_exist));
            showEmptyView(true);
            return;
        }
        // The bound views are null after the binding's unbind, so a late task stops here.
        if (!isAdded() || isDetached() || mAnnouncementTitle == null || mDetail == null || mPublishTime == null) {
            return;
        }

        if (!TextUtils.isEmpty(announcement.getTitle())) {
            mAnnouncementTitle.setVisibility(View.VISIBLE);
            mAnnouncementTitle.setText(announcement.getTitle());
        } else {
            mAnnouncementTitle.setVisibility(View.GONE);
        }
        mDetail.parseAndRenderHtml(announcement.getContent(), 101, pageParam);
        mPublishTime.setText(getString(R.string.publish_timex, CommonUtil.longTimeToYearToMinute(announcement.getCreateTime())));
        if (!TextUtils.isEmpty(announcement.getCategoryName())) {
            // titleText belongs to the base class; the category name replaces it only when
            // present.
            titleText.setText(announcement.getCategoryName());
        }
    }

    /**
     * Shows the network state only when an announcement exists but has empty content. If content
     * is already shown, or there is no announcement, a failed load changes nothing on screen.
     */
    @Override
    public void showNetworkState() {
        if (null != announcement && TextUtils.isEmpty(announcement.getContent())) {
            super.showNetworkState();
        }
    }

    private void loadDetail() {
        // Without an announcement there is no id to ask for, so nothing is requested.
        if (null == announcement) {
            return;
        }
        int targetId = announcement.getId();
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-editor-api/editor/notice/" + targetId, null, new ResultCallback<AnnouncementDetailBean>() {
            @Override
            public void onResponse(AnnouncementDetailBean response) {
                if (response != null) {
                    // The stored announcement is replaced even when getData is null, which makes
                    // renderDetail show the not-found view.
                    announcement = response.getData();
                }
                // A non-normal state code with a message shows that message as the empty text and
                // skips rendering. With an empty message, the data is rendered as usual.
                if (response != null && response.getState() != null && response.getState().getCode() != Constant.NORMAL_CODE && !TextUtils.isEmpty(response.getState().getMessage())) {
                    setEmptyText(response.getState().getMessage());
                    showEmptyView(true);
                    return;
                }
                // Rendering goes through the handler rather than running inside the callback; with
                // no handler, the response is stored but not shown.
                refreshTask = new Runnable() {
                    @Override
                    public void run() {
                        renderDetail();
                    }
                };
                if (handler != null) {
                    handler.post(refreshTask);
                }
            }

            @Override
            public void onFailure(String error) {
                showNetworkState();
            }
        });
    }


    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName("平台公告详情页");
        // The page URL carries the id only when an announcement is present.
        if (null != announcement) {
            pageParam.setPageUrl("/creator/announcement/detail/" + announcement.getId());
        }
        pageParam.setPageDetailType("announcement_detail");
        pageParam.setPageType("WEBSITE");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != handler && null != refreshTask) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.boldText(mAnnouncementTitle);
        setEmptyImage(R.drawable.empty_1);
        setEmptyText(getString(R.string.notice_does_not_exist));
        // Render first so a passed-in announcement appears before the request returns, then load
        // to refresh it.
        renderDetail();
        loadDetail();

        // Retry repeats the same request for the current announcement's id.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
    }

    @OnClick({R.id.ic_back,})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
        }
    }
}
