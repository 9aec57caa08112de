/*
 * Shows the signed-in user's locally saved topic drafts as one unpaged list, queried from a draft
 * database on a background thread and handed to the base list fragment through showLoadMoreData.
 * Each row shows the title, abstract, edit time and a thumbnail chosen by draft type, and flags
 * drafts whose local media files are gone. Tapping a row opens the matching editor after a storage
 * permission check; a long press confirms deletion and then posts a DraftRefreshEvent, which this
 * same fragment receives. Login changes, user changes, scroll-to-top, the refresh gesture and that
 * event all lead to reloadData. EventBus registration starts in initAdapter and ends in
 * onDestroyView, so the subscribers only fire between them.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.fragment.dynamic.add.AddPicTextFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicsFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddVideoFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddVoiceFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import app.ui.MakeSureDialog2;

import com.netease.avg.a13.event.DraftRefreshEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.ScrollToTopEvent2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.netease.avg.a13.event.UserChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.netease.avg.a13.video.util.VideoUtil;

/**
 * 动态草稿箱
 */
public class DynamicDraftListFragment extends BasePageRecyclerViewFragment<TopicDraftDataBean> {
    /**
     * Bound by the generated view binding and handed to the base class in initAdapter, so it must
     * be bound before initAdapter runs.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Bound to the view with id add; initAdapter only styles it with a light gradient background
     * and red text, and no click handler is attached in this file.
     */
    @BindView(R.id.add)
    CommonTextView mPublish;

    /**
     * Created in initAdapter; both loadDrafts and the delete confirmation use it, so neither may
     * run before initAdapter.
     */
    private TopicDraftDaoUtils draftDao;
    /**
     * Replaced whole by each query result on the loader thread rather than filled in place, so its
     * previous contents are simply dropped.
     */
    private List<TopicDraftDataBean> drafts = new ArrayList<>();

    /**
     * Each onRefresh replaces it, so it holds only the most recently posted delayed reload, which
     * onDestroyView removes from the handler.
     */
    private Runnable refreshRunnable;

    /**
     * Public no-argument constructor, which lets the fragment be instantiated without arguments.
     */
    @SuppressLint("ValidFragment")
    public DynamicDraftListFragment() {
    }

    /**
     * Fills the shared page parameters with this page's name, path, detail type and page type;
     * they are later copied in onResume and passed to the editors opened from a row.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my__status__draft));
        pageParam.setPageUrl("/me/topic/draft");
        pageParam.setPageDetailType("me_topic_draft");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Only top_more is wired to this method, and it opens the add-dynamic entry with this page's
     * parameters as the source page.
     */
    @OnClick({R.id.top_more})
    public void click(View view) {
        if (view.getId() == R.id.top_more) {
            CommonUtil.showAddDynamic(getActivity(), mRecyclerView, 0, null, pageParam);
        }
    }

    /**
     * Pending delayed reloads and the empty-view task are removed so they cannot touch the list
     * after the view is gone; unregistering balances the register call in initAdapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (handler != null && showEmptyTask != null) {
            handler.removeCallbacks(showEmptyTask);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any login state change reloads the list, because loadDrafts shows a logged-out state view
     * instead of querying when no user is signed in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        if (event != null) {
            reloadData();
        }
    }

    /**
     * The reload is posted one second later (1000 ms) instead of running at once; if there is no
     * handler, nothing is posted and no reload happens.
     */
    @Override
    public void onRefresh() {
        //请求数据
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        };
        if (handler != null) {
            handler.postDelayed(refreshRunnable, 1000L);
        }
    }

    /**
     * Every time the page resumes, a copy of its page parameters is stored in a shared static
     * field, so the value there reflects whichever page resumed last.
     */
    @Override
    public void onResume() {
        super.onResume();
        A13LogManager.sTopicEditFromPageParamBean = CommonUtil.copyPageParamBean(pageParam);
    }

    /**
     * Sets the draft-specific image and text for the empty state after the base view setup has
     * run.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyImage(R.drawable.topic_draft_list_empty);
        setEmptyText(getString(R.string.saved_drafts_and_unsent_s_1));

    }

    /**
     * Besides building the adapter, this registers for EventBus and creates the draft DAO, so the
     * subscribers and loadDrafts depend on this having run first.
     */
    @Override
    protected void initAdapter() {
        setSwipeRefreshLayout(mSwipeRefreshLayout);
        CommonUtil.setGradientBackground(mPublish, getActivity(), 12.0F, "#FFF3F9");
        mPublish.setTextColor(Color.parseColor("#FF4958"));
        EventBus.getDefault().register(this);
        adapter = new DraftListAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.draft_box), true);
        draftDao = new TopicDraftDaoUtils(getContext());
        if (loadingContainer != null) {
            loadingContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * Sets the base class's clearOnLoad flag before every load, then starts the draft query.
     */
    @Override
    protected void loadData() {
        clearOnLoad = true;
        loadDrafts();
    }

    /**
     * Also received when this fragment's own delete confirmation posts the event, which is how a
     * deleted draft leaves the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DraftRefreshEvent event) {
        if (event != null) {
            reloadData();
        }
    }

    /**
     * A change of user means a different draft set, since loadDrafts queries by the current user
     * id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserChangedEvent event) {
        if (event != null) {
            reloadData();
        }
    }

    /**
     * Scrolls to the first row and reloads; any exception, such as one from a missing list view,
     * is swallowed and both steps are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 event) {
        if (event != null) {
            try {
                mRecyclerView.scrollToPosition(0);
                reloadData();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the shared list layout, which must contain the swipe_refresh_layout, add and top_more
     * ids that the view binding requires.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_common_list_layout, container, false);
        return view;
    }

    /**
     * Inflated with loadingContainer as its layout parent but not attached to it.
     */
    @Override
    protected RelativeLayout createEmptyView() {
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_draft_list_layout, loadingContainer,
                false);
    }

    /**
     * Shows every draft in a single list: no more pages, no header and no footer, so only draft
     * rows are normally created.
     */
    class DraftListAdapter extends BasePageRecyclerViewAdapter<TopicDraftDataBean> {

        public void loadMore() {
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        public DraftListAdapter(Context context) {
            super(context);
        }

        /**
         * Rows are bound straight from data by position; the load-more branch only calls the empty
         * loadMore.
         */
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            if (holder instanceof DraftViewHolder) {
                final TopicDraftDataBean bean = data.get(position);
                ((DraftViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        /**
         * View type 2 gives the loading-more footer; every other type, including 1, gives a draft
         * row.
         */
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder holder;
            if (viewType == 1) {
                View view = inflater.inflate(R.layout.dynamic_draft_list_item_layout, parent, false);
                holder = new DraftViewHolder(view);
            } else if (viewType == 2) {
                View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                holder = new LoadMoreViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.dynamic_draft_list_item_layout, parent, false);
                holder = new DraftViewHolder(view);
            }
            return holder;
        }
    }

    /**
     * Holds the dialog from the most recent long press so its ok and cancel callbacks can dismiss
     * it.
     */
    private MakeSureDialog2 deleteDialog;

    /**
     * Caches the row's child views once at creation, so bindData only sets content and visibility.
     */
    class DraftViewHolder extends BaseRecyclerViewHolder {
        View itemView;

        RoundImageView image;
        CommonTextView title;
        CommonTextView info;
        CommonTextView time;
        View listBottom;
        View header;

        public DraftViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.image = (RoundImageView) itemView.findViewById(R.id.img);
            this.title = (CommonTextView) itemView.findViewById(R.id.title);
            this.info = (CommonTextView) itemView.findViewById(R.id.info);
            this.time = (CommonTextView) itemView.findViewById(R.id.time);
            this.listBottom = itemView.findViewById(R.id.list_bottom);
            this.header = itemView.findViewById(R.id.header);
        }

        /**
         * Sets up header, bottom divider, texts and thumbnail for one draft, marks it as
         * file-deleted when local media is missing, and attaches the open and delete listeners.
         */
        public void bindData(final TopicDraftDataBean bean, final int position) {
            // Skips binding when the fragment is detached or the row has no header view, so such a
            // row keeps whatever it showed before.
            if (bean != null && isAdded() && adapter != null && header != null) {
                int count = adapter.getItemCount();
                // The header shows only on the first row when there are 15 to 19 drafts: with 17
                // it is visible at position 0, with 20 or 10 it stays hidden.
                if (count >= 15 && position == 0) {
                    if (adapter.getItemCount() < 20) {
                        header.setVisibility(View.VISIBLE);
                    } else {
                        header.setVisibility(View.GONE);
                    }
                } else {
                    header.setVisibility(View.GONE);
                }
                // Only the last row shows the bottom divider: with 5 drafts, position 4 gives 4 +
                // 1 == 5.
                if (adapter.getItemCount() == position + 1) {
                    listBottom.setVisibility(View.VISIBLE);
                } else {
                    listBottom.setVisibility(View.GONE);
                }
                // Title and abstract are hidden first and shown only when the draft has them,
                // because recycled rows may still show a previous draft's values.
                title.setVisibility(View.GONE);
                CommonUtil.boldText(title);
                info.setVisibility(View.GONE);
                time.setText(CommonUtil.longTimeToDate(bean.getMEditTime()));
                // The converted bean is used for display and is also captured by the click
                // listener; when it is null, no listeners are set in this call.
                final TopicDetailBean.DataBean data = bean.toDataBean();
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getTitle())) {
                        title.setText(data.getTitle());
                        title.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(data.getContentAbstract())) {
                        info.setText(data.getContentAbstract());
                        info.setVisibility(View.VISIBLE);
                    }
                    Gson mGson = new Gson();
                    // Counts media entries that have a non-empty res; only the entry at index 0
                    // sets the thumbnail, while any entry can flag the draft as file-deleted.
                    int index = 0;
                    // Local media files that no longer exist mark the draft as deleted
                    try {
                        // The default image is set before parsing so that a draft without usable
                        // media still replaces a recycled thumbnail.
                        image.setImageResource(R.drawable.topic_draft_default);
                        // Types 1 and 2 read an image JSON array; for each local path that no
                        // longer exists, the draft is flagged, and if it is the first entry the
                        // deleted placeholder is shown.
                        if (data.getType() == 2 || data.getType() == 1) {
                            if (!TextUtils.isEmpty(data.getImageInfo())) {
                                for (JsonElement jsonElement : new JsonParser().parse(data.getImageInfo()).getAsJsonArray()) {
                                    ImageInfoBean infoBean = mGson.fromJson(jsonElement, ImageInfoBean.class);
                                    if (getActivity() != null && infoBean != null && !TextUtils.isEmpty(infoBean.getRes())) {
                                        // Network URLs are never checked for existence, only local
                                        // paths.
                                        if (!CommonUtil.isNetworkFile(infoBean.getRes())) {
                                            File file = new File(infoBean.getRes());
                                            if (!file.exists()) {
                                                if (index == 0) {
                                                    image.setImageResource(R.drawable.topic_draft_deleted);
                                                }
                                                data.setFileDelete(true);
                                            }
                                        }
                                        // The first image is loaded only if nothing has flagged
                                        // the draft so far; a path ending in .gif in any letter
                                        // case is loaded as an animated GIF.
                                        if (index == 0 && !data.isFileDelete()) {
                                            if (infoBean.getRes().toLowerCase().endsWith(".gif")) {
                                                Glide.with(getActivity()).asGif().load(infoBean.getRes()).into(image);
                                            } else {
                                                Glide.with(getActivity()).load(infoBean.getRes()).into(image);
                                            }

                                        }
                                        index++;
                                    }
                                }
                            }
                        } else if (data.getType() == 3) {
                            if (!TextUtils.isEmpty(data.getVideoInfo())) {
                                for (JsonElement jsonElement : new JsonParser().parse(data.getVideoInfo()).getAsJsonArray()) {
                                    VideoInfoBean infoBean = mGson.fromJson(jsonElement, VideoInfoBean.class);
                                    if (getActivity() != null && infoBean != null && !TextUtils.isEmpty(infoBean.getRes())) {
                                        if (!CommonUtil.isNetworkFile(infoBean.getRes())) {
                                            File mainFile = new File(infoBean.getRes());
                                            File coverFile = null;
                                            if (!TextUtils.isEmpty(data.getVideoCover())) {
                                                coverFile = new File(data.getVideoCover());
                                            }
                                            // coverFile is non-null here because it is created
                                            // under the same non-empty cover check; a cover that
                                            // is missing or under 50 bytes flags the draft.
                                            if (!TextUtils.isEmpty(data.getVideoCover())
                                                    && (!coverFile.exists() || coverFile.length() < 50L)) {
                                                if (index == 0) {
                                                    image.setImageResource(R.drawable.topic_draft_deleted);
                                                }
                                                data.setFileDelete(true);
                                            } else {
                                                // A video file that is missing or under 50 bytes,
                                                // for example a 30-byte file, flags the draft;
                                                // otherwise the cover or a frame taken from the
                                                // video becomes the thumbnail.
                                                if (!mainFile.exists() || mainFile.length() < 50L) {
                                                    if (index == 0) {
                                                        image.setImageResource(R.drawable.topic_draft_deleted);
                                                    }
                                                    data.setFileDelete(true);
                                                } else if (!TextUtils.isEmpty(data.getVideoCover())) {
                                                    Glide.with(getActivity()).load(data.getVideoCover()).into(image);
                                                } else {
                                                    Glide.with(getActivity()).load(VideoUtil.getVideoThumbnail(infoBean.getRes())).into(image);
                                                }
                                            }
                                        } else {
                                            // Remote videos prefer their cover URL and fall back
                                            // to the video URL itself for the thumbnail.
                                            if (!TextUtils.isEmpty(infoBean.getCover())) {
                                                ImageLoadManager.getInstance().loadDynamicThumbnail(DynamicDraftListFragment.this,
                                                        infoBean.getCover(), image, 0, 0);
                                            } else {
                                                ImageLoadManager.getInstance().loadDynamicThumbnail(DynamicDraftListFragment.this,
                                                        infoBean.getRes(), image, 0, 0);
                                            }
                                        }
                                        index++;
                                    }
                                }
                            }

                        } else if (data.getType() == 4) {
                            image.setImageResource(R.drawable.topic_draft_voice);
                            if (!TextUtils.isEmpty(data.getAudioInfo())) {
                                for (JsonElement jsonElement : new JsonParser().parse(data.getAudioInfo()).getAsJsonArray()) {
                                    AudioInfoBean infoBean = mGson.fromJson(jsonElement, AudioInfoBean.class);
                                    if (getActivity() != null && infoBean != null && !TextUtils.isEmpty(infoBean.getRes())) {
                                        if (!CommonUtil.isNetworkFile(infoBean.getRes())) {
                                            File file = new File(infoBean.getRes());
                                            if (!file.exists()) {
                                                if (index == 0) {
                                                    image.setImageResource(R.drawable.topic_draft_deleted);
                                                }
                                                data.setFileDelete(true);
                                            }
                                        }
                                        index++;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    // If storage permission is already granted, the editor opens at once;
                    // otherwise the runnable is handed to the permission helper and is not run
                    // here.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Types 1 and 2 open their editors without checking the
                                    // file-deleted flag, types 3 and 4 show a toast instead when
                                    // it is set, and any other type does nothing.
                                    if (data.getType() == 1) {
                                        BaseFragment fragment = new AddPicTextFragment(data, true);
                                        fragment.setFromPage(pageParam);
                                        A13FragmentManager.getInstance()
                                                .startActivity(DynamicDraftListFragment.this.getActivity(), fragment);
                                    } else if (data.getType() == 2) {
                                        BaseFragment fragment = new AddPicsFragment(data, true);
                                        fragment.setFromPage(pageParam);
                                        A13FragmentManager.getInstance()
                                                .startActivity(DynamicDraftListFragment.this.getActivity(), fragment);
                                    } else if (data.getType() == 3) {
                                        if (data.isFileDelete()) {
                                            ToastUtil.getInstance().toast(getString(R.string.asset_has_been_deleted_ca));
                                        } else {
                                            BaseFragment fragment = new AddVideoFragment(data, true);
                                            fragment.setFromPage(pageParam);
                                            A13FragmentManager.getInstance()
                                                    .startActivity(DynamicDraftListFragment.this.getActivity(), fragment);
                                        }
                                    } else if (data.getType() == 4) {
                                        if (data.isFileDelete()) {
                                            ToastUtil.getInstance().toast(getString(R.string.asset_has_been_deleted_ca));
                                        } else {
                                            BaseFragment fragment = new AddVoiceFragment(data, true);
                                            fragment.setFromPage(pageParam);
                                            A13FragmentManager.getInstance()
                                                    .startActivity(DynamicDraftListFragment.this.getActivity(), fragment);
                                        }
                                    }
                                }
                            };
                            if (CommonUtil.isGrantExternalRW(getActivity(), true, runnable)) {
                                runnable.run();
                            }
                        }
                    });
                    // Returning true consumes the long press so the tap handler does not also
                    // fire; confirming deletes the draft and posts the refresh event, and this
                    // fragment reloads when it receives it.
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            deleteDialog = new MakeSureDialog2(getContext(),
                                    getString(R.string.are_you_sure_you_want_to__8), new MakeSureDialog2.ConfirmListener() {
                                @Override
                                public void ok() {
                                    deleteDialog.dismiss();
                                    draftDao.deleteItem(bean);
                                    EventBus.getDefault().post(new DraftRefreshEvent());
                                }

                                @Override
                                public void cancel() {
                                    deleteDialog.dismiss();
                                }

                            }, getString(R.string.confirm_1), "#FF4958");
                            deleteDialog.setCanceledOnTouchOutside(false);
                            deleteDialog.show();
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * Queries the current user's drafts on a new thread and passes the result to showLoadMoreData
     * from that thread; when no user is signed in, state view 4 is shown instead.
     */
    private void loadDrafts() {
        if (!TextInfoUtil.hasLogin()) {
            showStateView(true, 4);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Login is checked again on the worker thread because it may have changed after
                // the first check; if it has, nothing is shown.
                if (TextInfoUtil.hasLogin()) {
                    drafts = draftDao.queryAll(CommonUtil.getUserId());
                    showLoadMoreData(drafts);
                }
            }
        }).start();

    }
}
