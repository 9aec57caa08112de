package com.netease.avg.a13.fragment.message;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.TypeMessageBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.MessageCountEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import app.dialog.CopyDialog;

public class NewsMessageFragment extends BasePageRecyclerViewFragment<TypeMessageBean.DataBean>{
    private Runnable scrollRunnable;
    private boolean skipLoadMore = true;
    private boolean needScroll = true;
    private int type;
    private long sourceId;
    private String sourceKey;
    private String sourceTag;
    private int unreadCount;
    @SuppressLint("ValidFragment")
    public NewsMessageFragment(int type, long sourceId, String sourceKey, String sourceTag, int unreadCount) {
        super();
        this.type = type;
        this.sourceId = sourceId;
        this.sourceKey = sourceKey;
        this.sourceTag = sourceTag;
        this.unreadCount = unreadCount;
    }

    @SuppressLint("ValidFragment")
    public NewsMessageFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.ic_back)
    public void click(View view) {
        if(view.getId() == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void loadData() {
        requestMessages(-1, pageSize);
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my_message__sub_list));
        pageParam.setPageUrl("/me/message/list" + sourceId);
        pageParam.setPageDetailType("me_message_list");
        pageParam.setPageType("WEBSITE");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initAdapter() {
        EventBus.getDefault().register(this);
        adapter = new NewsMessageAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(sourceTag, true);
        pageSize = 10;
        setEmptyText(getString(R.string.no_messages));
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void requestMessages(final long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));

        long parentId = sourceId;
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/message/app/position/1/id/" + parentId, params,
                new ResultCallback<TypeMessageBean>() {
                    @Override
                    public void onResponse(TypeMessageBean response) {
                        if(offset == -1) {
                            EventBus.getDefault().post(new MessageCountEvent(-1));
                        }
                        if(adapter != null) {
                            if (response != null && response.getData() != null) {
                                // Messages still within the unread count are marked as unread
                                for (int i = 0; i < response.getData().size(); i++) {
                                    if (adapter.getDataSize() + i < unreadCount) {
                                        if (unreadCount > 0 && response.getData().get(i) != null) {
                                            response.getData().get(i).setIsRead(0);
                                        }
                                    }
                                }
                            }
                        }
                        if(response != null && response.getData() != null) {
                            // Reverse the server order for display
                            List<TypeMessageBean.DataBean> data = new ArrayList<>();
                            for (int i = response.getData().size() - 1; i >= 0; i--) {
                                data.add(response.getData().get(i));
                            }
                            showRefreshData(data);
                        } else {
                            List<TypeMessageBean.DataBean> data = new ArrayList<>();
                            showLoadMoreData(data);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        showNetworkState();
                    }
                });
    }

    class NewsMessageAdapter extends BasePageRecyclerViewAdapter<TypeMessageBean.DataBean> {

        public NewsMessageAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
                default:
                    view = inflater.inflate(R.layout.news_message_item, parent, false);
                    return new NewsMessageViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            try {
                if (holder instanceof NewsMessageViewHolder) {
                    final TypeMessageBean.DataBean data = NewsMessageFragment.this.hasMore ? this.data.get(position - 1) : this.data.get(position);
                    ((NewsMessageViewHolder) holder).bindData(data, position);
                    if (needScroll) {
                        needScroll = false;
                        scrollRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && adapter != null && mRecyclerView != null) {
                                    try {
                                        if (NewsMessageFragment.this.hasMore) {
                                            mRecyclerView.scrollToPosition(adapter.getDataSize());
                                        } else {
                                            mRecyclerView.scrollToPosition(adapter.getDataSize() - 1);
                                        }
                                    } catch (Exception e) {
                                        Log.e("SSSS", e.toString());
                                    }
                                }
                            }
                        };
                        if(handler != null) {
                            handler.postDelayed(scrollRunnable, 100);
                        }
                    }
                } else if (holder instanceof LoadMoreViewHolder) {
                    if (!skipLoadMore) {
                        loadMore();
                    } else {
                        skipLoadMore = false;
                    }
                }
            } catch (Exception e) {
                Log.e("wwww", "11");
            }
        }

        @Override
        public int getItemViewType(int position) {
            // 2: load-more row at the top while more pages exist, 1: message row
            if (position == 0 && hasMore()) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return NewsMessageFragment.this.hasMore;
        }

        public void loadMore() {
            try {
                pageOffset = data.get(0).getPublishTime();
            } catch (Exception e) {

            }
            requestMessages(pageOffset, pageSize);
        }
    }

    class NewsMessageViewHolder extends BaseRecyclerViewHolder {
        UserIconView authorIcon;
        A13RichView contentRichView;
        CommonTextView timeView;
        View newTagView;
        View noMoreView;
        View nameLayout;

        public NewsMessageViewHolder(View itemView) {
            super(itemView);
            authorIcon = (UserIconView) itemView.findViewById(R.id.author_image);
            contentRichView = (A13RichView) itemView.findViewById(R.id.content);
            timeView = (CommonTextView) itemView.findViewById(R.id.create_time);
            newTagView = itemView.findViewById(R.id.new_tag);
            noMoreView = itemView.findViewById(R.id.no_more);
            nameLayout = itemView.findViewById(R.id.name_layout);
            contentView = itemView;
        }

        public void bindData(TypeMessageBean.DataBean data, int position) {
            if (data == null || adapter == null) {
                return;
            }

            contentRichView.clearContent();
            String content = data.getContent();
            if(!TextUtils.isEmpty(data.getUrl())) {
                if(TextUtils.isEmpty(data.getUrlName())) {
                    data.setUrlName(getString(R.string.view_details));
                }
                content = new StringBuilder(content).append("  <a href=\"").append(data.getUrl()).append("\">")
                        .append(data.getUrlName()).append("</a>").toString();
            }
            contentRichView.parseAndRenderHtml(content, 2, pageParam);
            authorIcon.setAvatarAndPendant(sourceKey, "", 0);
            timeView.setText(CommonUtil.longTimeToDateMessage(data.getPublishTime()));

            if(data.getIsRead() == 1) {
                newTagView.setVisibility(View.GONE);
            } else {
                newTagView.setVisibility(View.VISIBLE);
            }

            noMoreView.setVisibility(View.GONE);
            if(position == 0 && !hasMore) {
                noMoreView.setVisibility(View.VISIBLE);
            }
            if(position == adapter.getItemCount() - 1) {
                contentView.setPadding(0, 0, 0, 500);
            } else {
                contentView.setPadding(0, 0, 0, 0);
            }
            final String copyText = content;
            View.OnLongClickListener onClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Dialog copyDialog = new CopyDialog(getContext(), new CopyDialog.OnCopyListener() {
                        @Override
                        public void onCopy() {
                            CommonUtil.copyString(getActivity(), A13RichView.parseHtmlToText(copyText));
                        }
                    });
                    copyDialog.setCanceledOnTouchOutside(true);
                    copyDialog.setCancelable(true);
                    copyDialog.show();
                    return true;
                }
            };
            contentRichView.setAllOnLongClickListener(onClickListener);
            nameLayout.setOnLongClickListener(onClickListener);
        }
    }
}
