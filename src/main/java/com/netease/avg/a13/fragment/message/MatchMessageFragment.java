/*
 * Shows a paged list of activity entries fetched from the activity center endpoint, with a fixed
 * header row above the items, and lets the user open an entry or mark entries read. loadData
 * requests the first page. Later pages are requested when the adapter binds its load-more row:
 * pageOffset is advanced first and given back on failure. Item binds, onResume and the scroll
 * listener share the stored first and last visible positions and two exposure lists, so a visible
 * entry is reported through A13LogManager without repeats until the next full report clears the
 * lists. The scroll listener also sums vertical scroll to switch the header between a transparent
 * look and a titled one.
 */
package com.netease.avg.a13.fragment.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.a13na.tw.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.MatchDataBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.home.HomeItem;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.MessageCountEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

import com.gyf.immersionbar.ImmersionBar;

public class MatchMessageFragment extends BasePageRecyclerViewFragment<MatchDataBean.DataBean.ListBean> {

    /**
     * Adapter positions of the first and last visible rows as last recorded; the scroll listener
     * compares new positions against these to find the range that newly came into view.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    @BindView(R.id.header_layout)
    View mHeaderLayout;
    @BindView(R.id.ic_back)
    ImageView mIcBack;
    @BindView(R.id.center_bg)
    ImageView mBackground;
    @BindView(R.id.read_all)
    CommonTextView mReadAll;
    @BindView(R.id.status_bar_fix)
    View mStaBars;
    /**
     * Set by loadData and cleared by the next item bind, which posts reportVisibleItems so the
     * first page's visible items are reported.
     */
    private boolean pendingRefresh;
    /**
     * Becomes true after any response, whatever it holds, so the header's empty view stays hidden
     * until the server has answered at least once.
     */
    private boolean hasLoaded;
    /**
     * Guards loadMore so only one next-page request runs at a time; only requests with an offset
     * above zero set or clear it.
     */
    private boolean mLoadingMore = false;
    /**
     * Running sum of vertical scroll deltas in pixels, compared against 66sp in onScrolled; for
     * example, 100 down then 40 up leaves 60.
     */
    private int listScrollOffset = 0;
    /**
     * Entries collected in the current pass but not yet sent; it is emptied after each report.
     */
    private List<HomeItem.ShowEntry> pendingExposures = new ArrayList<>();
    /**
     * Entries already sent since the last full report; collectExposures skips any entry found
     * here.
     */
    private List<HomeItem.ShowEntry> reportedExposures = new ArrayList<>();

    @SuppressLint("ValidFragment")
    public MatchMessageFragment() {
    }

    /**
     * Starts a fresh report of everything on screen. Both lists are cleared, so entries seen
     * earlier are sent again. Runs on resume and once after a refresh's first bind, and returns
     * without reporting if the layout manager, the adapter or its data is missing.
     */
    private void reportVisibleItems() {
        if (reportedExposures == null
                || layoutManager == null
                || adapter == null
                || adapter.getData() == null) {
            return;
        }
        reportedExposures.clear();
        pendingExposures.clear();
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        collectExposures(firstVisiblePosition, lastVisiblePosition);
        A13LogManager.getInstance().doActivityShow(pageParam, pendingExposures);
        // Moving the sent entries into reportedExposures keeps later scroll passes from sending
        // them again.
        reportedExposures.addAll(pendingExposures);
        pendingExposures.clear();
    }
    /**
     * Turns an adapter position range into data indices by subtracting one for the header row. It
     * then queues an entry for each item whose large photo name is non-empty and that is in
     * neither list. For first 0 and last 3 with ten items, indices -1 to 2 are scanned: -1 is the
     * header and is skipped, and 0, 1 and 2 are queued.
     */
    private void collectExposures(int firstVisiblePositionTmp, int lastVisiblePositionTmp) {
        int positionTmp = firstVisiblePositionTmp - 1;
        // The upper bound also stops at the data size, since visible positions can run past the
        // loaded items.
        for (; positionTmp <= lastVisiblePositionTmp - 1 && positionTmp < adapter.getData().size(); positionTmp++) {
            MatchDataBean.DataBean.ListBean homeContentListBeanTmp
                    = null;
            // A negative index is the header row, or the -1 range the scroll listener passes when
            // nothing moved, so no item is read for it.
            if (positionTmp >= 0) {
                homeContentListBeanTmp = (MatchDataBean.DataBean.ListBean) adapter.getData().get(positionTmp);
            }
            if (homeContentListBeanTmp != null) {
                String tag = homeContentListBeanTmp.getLargePhotoName();
                HomeItem.ShowEntry showEntry = new HomeItem.ShowEntry();
                showEntry.setTag(tag);
                showEntry.setId(homeContentListBeanTmp.getId());
                showEntry.setLabel(pageParam.getPageName());
                // An entry with an empty tag is built but never queued, so it is never reported.
                if (!TextUtils.isEmpty(tag)) {
                    if (reportedExposures != null
                            && pendingExposures != null
                            && !reportedExposures.contains(showEntry)
                            && !pendingExposures.contains(showEntry)) {
                        pendingExposures.add(showEntry);
                    }
                }
            }
        }
    }
    /**
     * Requests one page of limit items starting at offset. Offset 0 is the first page from
     * loadData; larger offsets come from loadMore. A non-empty list goes to showLoadMoreData,
     * while an empty or missing list is passed on as an empty list after the header switches to
     * its plain look.
     */
    private void loadMatches(long offset, long limit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/activity/center",
                params, new ResultCallback<MatchDataBean>() {

                    @Override
                    public void onResponse(MatchDataBean matchDataBean) {
                        // Only next-page requests set the flag, so only they clear it here.
                        if (offset > 0) {
                            mLoadingMore = false;
                        }
                        hasLoaded = true;
                        if (matchDataBean != null && matchDataBean.getData() != null
                                && matchDataBean.getData().getList() != null&& matchDataBean.getData().getList().size() > 0) {
                            showLoadMoreData(matchDataBean.getData().getList());
                        } else {
                            // With nothing loaded at all there is no image row under the header,
                            // so the header drops its background and shows the title with the dark
                            // back icon.
                            final Activity activity =  getActivity();
                            if(activity != null&& isAdded()){
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked again inside the runnable because the fragment
                                        // may have been detached between posting and running.
                                        if(isAdded() && !isDetached()) {
                                            if (mBackground != null && adapter != null && adapter.getItemCount() == 0) {
                                                mBackground.setVisibility(View.GONE);
                                                mIcBack.setImageResource(R.drawable.ic_nav_back1);
                                                mTitle.setVisibility(View.VISIBLE);
                                                mTitle.setText(getString(R.string.event_center));
                                            }
                                        }
                                    }
                                });
                            }
                            // An empty page still goes through showLoadMoreData, the same path as
                            // a filled page.
                            List<MatchDataBean.DataBean.ListBean> list = new ArrayList<>();
                            showLoadMoreData(list);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // The offset is given back only if it still equals this request's offset,
                        // so the rollback cannot undo an advance made after this request. With
                        // pageSize 20 and a failed request at 20, pageOffset returns to 0.
                        if (offset > 0) {
                            mLoadingMore = false;
                            if (pageOffset == offset) {
                                pageOffset = pageOffset - pageSize;
                            }
                        }
                        showNetworkState();
                        if(isAdded()) {
                            final Activity activity =  getActivity();
                            if(activity != null ) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded() && !isDetached()) {
                                            // Same plain-header switch as for an empty response,
                                            // with the read-all text also set dark to match the
                                            // plain header.
                                            if (mBackground != null && adapter != null && adapter.getItemCount() == 0) {
                                                mBackground.setVisibility(View.GONE);
                                                mIcBack.setImageResource(R.drawable.ic_nav_back1);
                                                mReadAll.setTextColor(getResources().getColor(R.color.color_66));
                                                mTitle.setVisibility(View.VISIBLE);
                                                mTitle.setText(getString(R.string.event_center));
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Marks one entry read with a PUT whose body is a JSON array holding the id; id 42 sends
     * "[42]". On any response it posts MessageCountEvent(5) without checking the state code, and
     * failures are ignored.
     */
    private void markRead(long data){
        OkHttpManager.getInstance().putAsyn("http://portal.example/portal-api/activity/center/read" ,
                "[" + data + "]", new ResultCallback<BaseBean>() {

            @Override
            public void onResponse(BaseBean baseBean) {
                EventBus.getDefault().post(new MessageCountEvent(5));
                if (baseBean != null) {
                    Log.e("suk1", new Gson().toJson(baseBean));
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Fills the page parameters that are passed along with exposure reports and with opened URLs.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.event_center));
        pageParam.setPageUrl("/m/activity");
        pageParam.setPageDetailType("activity");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Back pops the top fragment through A13FragmentManager; read-all sends one request covering
     * every entry.
     */
    @OnClick({R.id.ic_back, R.id.read_all})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.read_all:
                markAllRead();
                break;
            default:
                break;
        }
    }

    /**
     * ImmersionBar teardown is wrapped so an error there cannot break view destruction.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {
        }
    }
    /**
     * Each resume re-reports the currently visible entries from scratch.
     */
    @Override
    public void onResume() {
        super.onResume();
        reportVisibleItems();
    }

    /**
     * Row 0 is always the header, so each item row sits one position after its data index.
     */
    class MatchAdapter extends BasePageRecyclerViewAdapter<MatchDataBean.DataBean.ListBean> {

        public MatchAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
            if (holder instanceof MatchItemViewHolder) {
                // position - 1 skips the header, so adapter position 1 binds data index 0.
                final MatchDataBean.DataBean.ListBean bean =  data.get(position - 1);;
                ((MatchItemViewHolder) holder).bind(bean, position);
            } else if (holder instanceof EmptyViewHolder) {
                ((EmptyViewHolder) holder).updateEmptyView();
            } else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public boolean hasMore() {
            // Reads the fragment's hasMore field, so the adapter's load-more decision follows what
            // the fragment stores.
            return MatchMessageFragment.this.hasMore;
        }

        @Override
        public boolean hasHeader() {
            return true;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // 0: header, 2: load-more footer, anything else: a match item
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.message_match_message_header_layout, parent, false);
                    return new EmptyViewHolder(view);
                // Type 1 and any unknown type share the item layout.
                case 1:
                default:
                    view = inflater.inflate(R.layout.match_list_item_layout, parent, false);
                    return new MatchItemViewHolder(view);
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
            }
        }

        public void loadMore() {
            // The offset advances before the request. A failed load gives it back, so the next
            // footer bind asks for the same page again.
            if (mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            pageOffset = pageOffset + pageSize;
            loadMatches(pageOffset, pageSize);
        }

        /**
         * Only delegates to the base implementation.
         */
        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }
    }

    /**
     * Builds the list and header once: the adapter, layout manager, swipe touch listener, title,
     * empty text and image, and a status-bar spacer sized to the status bar height. It also
     * installs the scroll listener that handles exposure reporting and header styling.
     */
    @Override
    protected void initAdapter() {
        adapter = new MatchAdapter(getActivity());
        try {
            // Status-bar setup is wrapped because any failure there should not stop the list
            // from being built.
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {
        }
        ImageLoadManager.getInstance().loadResId(this, R.drawable.activity_center_bg, mBackground);
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.event_center), true);
        setEmptyText(getString(R.string.no_events));
        setEmptyImage(R.drawable.empty_3);
        // The layout params are set again so that the changed height takes effect.
        mStaBars.getLayoutParams().height = CommonUtil.getStatusBarHeight(getActivity());
        mStaBars.setLayoutParams(mStaBars.getLayoutParams());
        mStaBars.setVisibility(View.VISIBLE);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // On each scroll state change, compares the current visible range with the stored one
            // and reports only the side that changed. Scrolling down from 0–3 to 2–5 scans 3 to 5,
            // which is data indices 2 to 4; index 2 was already reported and is skipped by the
            // duplicate check. If neither end moved, the range stays -1 to -1 and nothing is
            // queued.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (pendingExposures == null || reportedExposures == null
                        || layoutManager == null || adapter == null || adapter.getData() == null) {
                    return;
                }
                int firstVisiblePositionTmp = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePositionTmp = layoutManager.findLastVisibleItemPosition();
                // Only the range that newly came into view is reported
                int firstVisiblePositionNew = -1;
                int lastVisiblePositionNew = -1;
                // The first position decides the direction; the last position is consulted only
                // when the first did not move.
                if (firstVisiblePositionTmp != firstVisiblePosition) {
                    if (firstVisiblePositionTmp >= firstVisiblePosition) {
                        firstVisiblePositionNew = lastVisiblePosition;
                        lastVisiblePositionNew = lastVisiblePositionTmp;
                    } else {
                        firstVisiblePositionNew = firstVisiblePositionTmp;
                        lastVisiblePositionNew = firstVisiblePosition;
                    }
                } else if (lastVisiblePositionTmp != lastVisiblePosition) {
                    if (lastVisiblePositionTmp >= lastVisiblePosition) {
                        firstVisiblePositionNew = lastVisiblePosition;
                        lastVisiblePositionNew = lastVisiblePositionTmp;
                    } else {
                        firstVisiblePositionNew = firstVisiblePositionTmp;
                        lastVisiblePositionNew = firstVisiblePosition;
                    }
                }
                // Stored before collecting, so the next state change compares against this range.
                firstVisiblePosition = firstVisiblePositionTmp;
                lastVisiblePosition = lastVisiblePositionTmp;
                collectExposures(firstVisiblePositionNew, lastVisiblePositionNew);
                // doActivityShow is called even when nothing was queued.
                A13LogManager.getInstance().doActivityShow(pageParam, pendingExposures);
                reportedExposures.addAll(pendingExposures);
                pendingExposures.clear();
            }

            // Styles the header from the accumulated scroll. At 66sp or more the title shows, the
            // background dims to 0.3 alpha, and the back icon and read-all text turn dark. Below
            // that, the title hides and they return to white over a fully opaque background.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped once the fragment has no context, because the sp conversion and
                // resources need one.
                if(getContext() == null){
                    return;
                }
                listScrollOffset += dy;
                if (listScrollOffset >= CommonUtil.sp2px(getContext(),66)) {
                    mStaBars.getLayoutParams().height = CommonUtil.getStatusBarHeight(getActivity());
                    mStaBars.setLayoutParams(mStaBars.getLayoutParams());
                    mStaBars.setVisibility(View.VISIBLE);
                    mHeaderLayout.setVisibility(View.VISIBLE);
                    mTitle.setVisibility(View.VISIBLE);
                    mBackground.setAlpha(0.3f);
                    mIcBack.setImageResource(R.drawable.ic_nav_back1);
                    mReadAll.setTextColor(getResources().getColor(R.color.color_66));
                } else {
                    mTitle.setVisibility(View.GONE);
                    mStaBars.setVisibility(View.VISIBLE);
                    mHeaderLayout.setVisibility(View.VISIBLE);
                    mBackground.setAlpha(1f);
                    mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                    mReadAll.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    /**
     * A refresh always restarts at offset 0 and arms pendingRefresh for the exposure report after
     * the first bind.
     */
    @Override
    protected void loadData() {
        pendingRefresh = true;
        loadMatches(0, pageSize);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Sends a PUT with an empty body. On a NORMAL_CODE state it posts MessageCountEvent(5), marks
     * every loaded entry read and calls notifyAdapter so the rebinds hide the unread icons. Other
     * states are ignored, and a failure shows its message as a toast.
     */
    private void markAllRead() {
        OkHttpManager.getInstance().putAsyn("http://portal.example/portal-api/activity/center/read/all" ,
                "", new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean data) {
                        if (data != null) {
                            if (data.getState() != null&&data.getState().getCode() == Constant.NORMAL_CODE) {
                                try {
                                    EventBus.getDefault().post(new MessageCountEvent(5));
                                    if(adapter!=null) {
                                        List<MatchDataBean.DataBean.ListBean> results = adapter.getData();
                                        if (results != null) {
                                            for (MatchDataBean.DataBean.ListBean reply: results) {
                                                if (reply  != null) {
                                                    reply.setIsRead(1);
                                                }
                                            }
                                        }
                                    }
                                    notifyAdapter();
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(String message) {
                        ToastUtil.getInstance().toast(message);
                    }
                });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_layout_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Holds one entry row's views, looked up once in the constructor; bind fills them for the
     * entry at an adapter position.
     */
    class MatchItemViewHolder extends BaseRecyclerViewHolder {
        RoundImageView recommendImage;
        View deadTimeLayout;
        CommonTextView deadTime;
        CommonTextView titleView;
        CommonTextView tagView;
        CommonTextView timeView;
        View tagLayout;
        CommonTextView listBottom;
        ImageView newBagIcon;
        private View itemView;
        public MatchItemViewHolder(View itemView) {
            super(itemView);
            recommendImage = itemView.findViewById(R.id.recommend_image);
            deadTimeLayout = itemView.findViewById(R.id.dead_time_layout);
            deadTime = itemView.findViewById(R.id.dead_time);
            titleView = itemView.findViewById(R.id.title);
            tagView = itemView.findViewById(R.id.tag_view);
            timeView = itemView.findViewById(R.id.time);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            listBottom = itemView.findViewById(R.id.list_bottom);
            newBagIcon = itemView.findViewById(R.id.new_bag);
            this.itemView = itemView;

        }

        /**
         * Returns without changes when the bean, title view or adapter is missing or the fragment
         * is not added. The label colour and time text depend on type and status. For type 2 the
         * time is a start time or a deadline taken from the end or closing time; otherwise it is a
         * begin–end range. Status 5 clears the time text, and any status outside 0–5 hides the
         * label.
         */
        public void bind(final MatchDataBean.DataBean.ListBean bean, final int position) {
            if (bean == null || titleView == null
                    || adapter == null|| !isAdded()) {
                return;
            }
            // A bound item means data exists, so the background and white back icon hidden by an
            // empty or failed first load are restored.
            if(mBackground!=null&&mBackground.getVisibility() == View.GONE) {
                mBackground.setVisibility(View.VISIBLE);
                mIcBack.setImageResource(R.drawable.ic_nav_back_normal_white);
                titleView.setVisibility(View.GONE);
            }
            ImageLoadManager.getInstance().loadBannerImage( MatchMessageFragment.this, bean.getLargePhoto(), recommendImage);
            titleView.setText(bean.getName());
            // The countdown row is shown only for type 2 entries with at least one closing day
            // left.
            if(bean.getClosingDays() >= 1 && bean.getType() == 2){
                deadTimeLayout.setVisibility(View.VISIBLE);
                deadTime.setText(getContext().getString(R.string.x_days_until_the_deadline_1, String.valueOf(bean.getClosingDays())));
            }else{
                deadTimeLayout.setVisibility(View.GONE);
            }
            tagLayout.setVisibility(View.VISIBLE);
            tagView.setText(bean.getStatusName());
            // Posted through the RecyclerView to run after the current bind pass, so the report
            // reads visible positions once binding is done.
            if (pendingRefresh && mRecyclerView != null) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()&&!isDetached()) {
                            reportVisibleItems();
                        }
                    }
                });
            }
            // Cleared by whichever item binds first, so later binds post no more reports until
            // loadData sets it again.
            pendingRefresh = false;
            if(bean.getType() == 2){
                switch (bean.getStatus()) {
                    case 0:
                        CommonUtil.setGradientBackground(tagView, getActivity(), 2, "#369EFF");
                        String start_time = getString(R.string.start_time) +
                                CommonUtil.longTimeToYearToMinute(bean.getBeginTime());
                        timeView.setText(start_time);
                        break;
                    case 1:
                        CommonUtil.setGradientBackground(tagView, getActivity(), 2, "#87CF19");
                        String deadline =  getString(R.string.deadline) +
                                CommonUtil.longTimeToYearToMinute(bean.getEndTime());
                        timeView.setText(deadline);
                        break;
                    case 2:
                        CommonUtil.setGradientBackground(tagView, getActivity(), 2, "#87CF19");
                        String deadline0 =  getString(R.string.deadline) +
                                CommonUtil.longTimeToYearToMinute(bean.getClosingTime());
                        timeView.setText(deadline0);
                        break;
                    case 3:
                        CommonUtil.setGradientBackground(tagView, getActivity(), 2, "#369EFF");
                        String deadline1 =  getString(R.string.deadline) +
                                CommonUtil.longTimeToYearToMinute(bean.getClosingTime());
                        timeView.setText(deadline1);
                        break;
                    case 4:
                        CommonUtil.setGradientBackground(tagView, getActivity(), 2, "#F9A623");
                        String deadline2 = getString(R.string.deadline) +
                                CommonUtil.longTimeToYearToMinute(bean.getClosingTime());
                        timeView.setText(deadline2);
                        break;
                    case 5:
                        CommonUtil.setGradientBackground(tagView, getActivity(), 2, "#DDDDDD");
                        timeView.setText("");
                        break;
                    default:
                        tagLayout.setVisibility(View.GONE);
                        break;
                }
            }else{
                switch (bean.getStatus()) {
                    case 0:
                        CommonUtil.setGradientBackground(tagView, getActivity(), 2, "#369EFF");
                        String start_time = getString(R.string.start_time) +
                                CommonUtil.longTimeToYearToMinute(bean.getBeginTime());
                        timeView.setText(start_time);
                        break;
                    case 1:
                    case 2:
                        CommonUtil.setGradientBackground(tagView, getActivity(), 2, "#87CF19");
                        String start_time1 = getString(R.string.time) +
                                CommonUtil.longTimeToYearToMinute(bean.getBeginTime())
                                + " - " + CommonUtil.longTimeToYearToMinute(bean.getEndTime());
                        timeView.setText(start_time1);
                        break;
                    case 3:
                        CommonUtil.setGradientBackground(tagView, getActivity(), 2, "#369EFF");
                        String start_time2 = getString(R.string.time) +
                                CommonUtil.longTimeToYearToMinute(bean.getBeginTime())
                                + " - " + CommonUtil.longTimeToYearToMinute(bean.getEndTime());
                        timeView.setText(start_time2);
                        break;
                    case 4:
                        CommonUtil.setGradientBackground(tagView, getActivity(), 2, "#F9A623");
                        String deadline2 = getString(R.string.time) +
                                CommonUtil.longTimeToYearToMinute(bean.getBeginTime())
                                + " - " + CommonUtil.longTimeToYearToMinute(bean.getEndTime());
                        timeView.setText(deadline2);
                        break;
                    case 5:
                        CommonUtil.setGradientBackground(tagView, getActivity(), 2, "#DDDDDD");
                        timeView.setText("");
                        break;
                    default:
                        tagLayout.setVisibility(View.GONE);
                        break;
                }
            }
            // The bottom text shows only when no pages remain and this row is the adapter's last
            // position.
            if(!hasMore&&position==adapter.getItemCount() - 1){
                listBottom.setVisibility(View.VISIBLE);
            }else{
                listBottom.setVisibility(View.GONE);
            }
            // Any value other than 1 shows the unread icon.
            if(bean.getIsRead() == 1){
                newBagIcon.setVisibility(View.GONE);
            }else{
                newBagIcon.setVisibility(View.VISIBLE);
            }
            // A click hides the icon at once rather than waiting for markRead's response, then
            // sets the tracking fields on pageParam and opens the entry's URL with them.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newBagIcon.setVisibility(View.GONE);
                    markRead(bean.getId());
                    String url = bean.getUrl();
                    pageParam.setPageDetailLocationName(pageParam.getPageName());
                    pageParam.setFromActivityName(bean.getLargePhotoName());
                    pageParam.setIsAdPage(2);
                    CommonUtil.openUrl(getActivity(), url, pageParam);
                }
            });
            // Setting a listener makes the bottom text consume its own taps, so tapping it does
            // not reach the row's listener that opens the entry.
            listBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    /**
     * Holder for the header row at position 0; updateEmptyView decides whether its empty view
     * shows.
     */
    class EmptyViewHolder extends BaseRecyclerViewHolder {
        private View emptyView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyView = itemView.findViewById(R.id.empty_view);
        }

        /**
         * Shows the empty view only after a response has arrived and the adapter holds no data.
         * Before the first answer, or when every request so far has failed, it stays hidden.
         */
        public void updateEmptyView(){
            if (hasLoaded && adapter != null
                    && adapter.getDataSize() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }


    }

}
