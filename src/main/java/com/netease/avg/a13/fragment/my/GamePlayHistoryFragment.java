/*
 * Shows the signed-in user's played-game history, or a given user's space records, as a paged list
 * with per-row swipe delete and a multi-select edit mode for batch deletion. initAdapter builds
 * the list and registers for EventBus events. loadData and the adapter's loadMore both call
 * loadRecords, which passes each page to showLoadMoreData and then posts checkSelectionRunnable to
 * resync the select-all label and the empty state. Edit mode exists only as the visibility of the
 * bottom delete bar, which click toggles and the row holders read; selectedList holds the chosen
 * rows. Deletions finish in runnables posted on handler, which onDestroyView removes before
 * unregistering from EventBus.
 */
package com.netease.avg.a13.fragment.my;

import org.greenrobot.eventbus.Subscribe;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.a13.base.view.GameDisReserveDialog;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.GameHistoryBean;
import com.netease.avg.a13.bean.IdsBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.SwipeItemLayout;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.UserDeleteManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.a13.base.event.HistoryChangeEvent;
import com.netease.avg.a13.event.DeleteFinishEvent;
import com.netease.avg.a13.event.EditModeEnterEvent;
import com.netease.avg.a13.event.FavoriteChangedEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.event.RecordDeletedEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;

import app.dialog.ConfirmDialog2;

import com.netease.a13.base.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Paged list of GameHistoryBean.DataBean rows that also receives swipe-delete callbacks from
 * SwipeItemLayout rows, so one record can be removed without entering edit mode.
 */
public class GamePlayHistoryFragment extends BasePageRecyclerViewFragment<GameHistoryBean.DataBean> implements
        SwipeItemLayout.OnSwipeDeleteListener {

    /**
     * Header edit/cancel button. Its alpha also acts as an enabled flag: 0.5 while no row has been
     * bound or after the last row is deleted, and click ignores it while alpha is below 1.
     */
    @BindView(R.id.delete)
    protected CommonTextView mDelAll;
    @BindView(R.id.check_all)
    protected CommonTextView mCheckAll;
    /**
     * Batch delete button. It is faded to 0.5 while selectedList is empty, ignores clicks while
     * faded, and its text carries the current selection count.
     */
    @BindView(R.id.delete_all)
    protected CommonTextView mDelMany;
    /**
     * Its visibility is the edit-mode flag. VISIBLE means rows show checkboxes and a tap toggles
     * selection; GONE means a tap opens the game.
     */
    @BindView(R.id.bottom_delete)
    protected View mBottomDel;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set in initAdapter. A login-state event that arrives within 2000 ms of this time is dropped.
     */
    private long lastEventTime;
    /**
     * Kept in a field so the dialog's own cancel callback can dismiss it.
     */
    private ConfirmDialog2 confirmDialog;
    /**
     * Rows chosen in edit mode. Membership uses contains and remove, so it depends on DataBean
     * equality. It is cleared on entering or leaving edit mode and after a batch delete, and
     * showInvalidGameDialog replaces it outright.
     */
    private List<GameHistoryBean.DataBean> selectedList = new ArrayList<>();
    /**
     * Set by any successful delete. onDestroyView posts FavoriteChangedEvent once and then resets
     * it.
     */
    private boolean hasDeleted = false;
    /**
     * Held in fields so onDestroyView can cancel whichever of these runnables is still pending.
     */
    private Runnable reloadRunnable;
    private Runnable deleteRunnable;
    private Runnable refreshAfterDeleteRunnable;
    private Runnable emptyStateRunnable;
    private Runnable checkSelectionRunnable;
    /**
     * Set by a successful batch delete. The next checkSelectionRunnable that finds the list empty
     * reloads once instead of showing the empty view, and clears it.
     */
    private boolean reloadOnEmpty;
    /**
     * Keeps footer binding from starting a second page request while one is in flight. It is
     * cleared on every response, on failure, and on the not-logged-in early return.
     */
    private boolean loadingMore;
    /**
     * Shared by every row's play button, so a second play tap on any row within 1500 ms is
     * ignored.
     */
    long lastClickTime;
    private int queryMode = 0;
    /**
     * 0 means the user's own history, which requires login and uses the game/play endpoint. A
     * non-zero value requests that user's space record endpoint and disables long-press editing.
     */
    private int spaceUserId = 0;
    /**
     * When false, initAdapter hides the status-bar spacer and header, and a long press posts
     * EditModeEnterEvent.
     */
    private boolean showEmptyHint = false;

    @SuppressLint("ValidFragment")
    public GamePlayHistoryFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_history_layout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    /**
     * Fills the tracking parameters for this page. The same pageParam is later passed as the
     * source page to playGame and GameDetailFragment.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.my__games__browse));
        pageParam.setPageUrl("/me/history");
        pageParam.setPageDetailType("me_history");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Left empty, so this page adds nothing here.
     */
    @Override
    public void startPageTracking() {

    }

    /**
     * Left empty, so this page sends no heartbeat of its own.
     */
    @Override
    public void sendHeartbeat() {

    }

    /**
     * Handles the header back button, select-all, the edit toggle and batch delete.
     */
    @OnClick({R.id.ic_back, R.id.check_all, R.id.delete, R.id.delete_all})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.check_all:
                // Select-all works as a toggle. With 15 rows and 15 selected it clears the
                // selection; with 14 of 15 selected it rebuilds the list with all 15.
                if (selectedList.size() == adapter.getDataSize()) {
                    selectedList.clear();
                    mCheckAll.setText(getString(R.string.select_all_));
                } else {
                    selectedList.clear();
                    for (int i = 0; i < adapter.getDataSize(); i++) {
                        selectedList.add((GameHistoryBean.DataBean) adapter.getData().get(i));
                    }
                    mCheckAll.setText(getString(R.string.unselect_all_1));
                }
                // Rebinds every row so each checkbox re-reads selectedList.
                adapter.notifyDataSetChanged();
                if (selectedList.size() == 0) {
                    mDelMany.setAlpha(0.5f);
                } else {
                    mDelMany.setAlpha(1f);
                }
                // The label is the delete string followed by the count and a closing parenthesis,
                // for example the string plus "3)".
                mDelMany.setText(getString(R.string.delete_) + selectedList.size() + ")");
                break;
            case R.id.delete:
                // a faded edit button means there is nothing to edit
                if (mDelAll.getAlpha() < 1) {
                    return;
                }
                // Entering and leaving edit mode both start from an empty selection.
                selectedList.clear();
                mCheckAll.setText(getString(R.string.select_all_));
                // Flips edit mode and switches the header button between cancel and edit.
                if (mBottomDel.getVisibility() == View.GONE) {
                    mBottomDel.setVisibility(View.VISIBLE);
                    mDelAll.setText(getString(R.string.cancel_3));
                } else {
                    mBottomDel.setVisibility(View.GONE);
                    mDelAll.setText(getString(R.string.edit_2));
                }
                // Rebinding is needed so rows show or hide their checkbox header to match the new
                // mode.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (selectedList.size() == 0) {
                    mDelMany.setAlpha(0.5f);
                } else {
                    mDelMany.setAlpha(1f);
                }
                mDelMany.setText(getString(R.string.delete_) + selectedList.size() + ")");
                break;
            case R.id.delete_all:
                // A faded button means nothing is selected, so no dialog opens.
                if (mDelMany.getAlpha() < 1) {
                    return;
                }
                // The confirmation text includes the selection count. OK runs
                // deleteSelectedRecords and cancel only dismisses; touching outside is disabled,
                // so only the two buttons close it.
                confirmDialog = new ConfirmDialog2(getContext(), getContext().getString(R.string.delete_x_browser_records_1,
                        String.valueOf(selectedList.size())), new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void ok() {
                        deleteSelectedRecords();
                    }

                    @Override
                    public void cancel() {
                        confirmDialog.dismiss();
                    }
                }, getString(R.string.delete), "#FF4958");
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
                break;
        }
    }

    /**
     * Posts one FavoriteChangedEvent if anything was deleted while the page was open. It then
     * cancels every pending runnable so none touches released views, and unregisters to match the
     * register call in initAdapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hasDeleted) {
            hasDeleted = false;
            EventBus.getDefault().post(new FavoriteChangedEvent());
        }
        if (handler != null && deleteRunnable != null) {
            handler.removeCallbacks(deleteRunnable);
        }
        if (handler != null && refreshAfterDeleteRunnable != null) {
            handler.removeCallbacks(refreshAfterDeleteRunnable);
        }
        if (handler != null && reloadRunnable != null) {
            handler.removeCallbacks(reloadRunnable);
        }
        if (handler != null && emptyStateRunnable != null) {
            handler.removeCallbacks(emptyStateRunnable);
        }
        if (handler != null && checkSelectionRunnable != null) {
            handler.removeCallbacks(checkSelectionRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the list after a login state change, except in the first 2000 ms after initAdapter,
     * when the initial load is already running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent2 event) {
        // ignore events arriving right after the page was set up
        if (Math.abs(System.currentTimeMillis() - lastEventTime) < 2000) {
            return;
        }

        if (event != null) {
            reloadData();
        }

    }

    /**
     * Pull-to-refresh waits 1 s on handler. It then reloads only outside edit mode; in edit mode
     * it just stops the spinner, so the rows and the current selection are left in place.
     */
    @Override
    public void onRefresh() {
        reloadRunnable = new Runnable() {
            @Override
            public void run() {
                if (mBottomDel != null && mBottomDel.getVisibility() == View.GONE) {
                    reloadData();
                } else {
                    stopRefreshing();
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(reloadRunnable, 1000);
        }
    }

    /**
     * Deletes one history record by id through UserDeleteManager. On success, the row is removed
     * in a runnable posted 100 ms later.
     */
    @Override
    public void onSwipeDelete(int id, final int position) {
        UserDeleteManager.getInstance().deleteHistory(getActivity(), String.valueOf(id), new UserDeleteManager.UserDeleteListener() {
            @Override
            public void success(String message) {
                hasDeleted = true;
                deleteRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached, or its views released, before the
                        // delayed runnable runs.
                        if (!isAdded() || isDetached() || mDelAll == null) {
                            return;
                        }
                        // Lets other subscribers know a record was removed.
                        EventBus.getDefault().post(new RecordDeletedEvent());
                        if (adapter != null) {
                            adapter.deleteOneItem(id);
                            adapter.notifyDataSetChanged();
                            // Once the last row is gone, the edit button fades and the state view
                            // is shown with state 0.
                            if (adapter.getItemCount() == 0) {
                                if (mDelAll != null) {
                                    mDelAll.setAlpha(0.5f);
                                    showStateView(true,0);
                                }
                            }
                        }
                    }
                };
                if (handler != null && deleteRunnable != null) {
                    handler.postDelayed(deleteRunnable, 100);
                }
            }

            @Override
            public void fail(String message) {
                // A failed delete only shows the message, and the row stays.
                ToastUtil.getInstance().toast(message);
            }
        });
    }

    /**
     * Sets up the list and event registration. The register here pairs with the unregister in
     * onDestroyView.
     */
    @Override
    protected void initAdapter() {
        setSwipeRefreshLayout(mSwipeRefreshLayout);
        EventBus.getDefault().register(this);

        // Page size for every request, so offsets run 0, 15, 30, and so on.
        pageSize = 15;
        // Starts the 2000 ms window during which login events are ignored.
        lastEventTime = System.currentTimeMillis();
        if (!showEmptyHint) {
            if (statusBarFix != null && headerLayout != null) {
                statusBarFix.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
            }
        }

        // Posted after every page response. When sizes match it shows unselect-all; an empty list
        // with an empty selection also matches (0 == 0). An empty list then triggers the single
        // reload owed after a batch delete, or otherwise the empty view.
        checkSelectionRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null && mCheckAll != null && isAdded() && !isDetached()) {
                    if (selectedList.size() == adapter.getDataSize()) {
                        mCheckAll.setText(getString(R.string.unselect_all_1));
                    } else {
                        mCheckAll.setText(getString(R.string.select_all_));
                    }
                    if (adapter.getDataSize() == 0) {
                        if (reloadOnEmpty) {
                            reloadOnEmpty = false;
                            reloadData();
                        } else {
                            showEmptyView(true);
                        }
                    }
                }
            }
        };

        // Starts faded. bindData restores full alpha as soon as any row is bound, which enables
        // editing.
        mDelAll.setAlpha(0.5f);
        adapter = new HistoryAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Routes touch events to swipe rows so they can slide open to reveal delete.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.browse_record), true);
        setEmptyText(getString(R.string.how_about_viewing_some_mo_1));
        setEmptyImage(R.drawable.empty_history);
        mDelAll.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the first page at offset 0 with pageSize rows. clearOnLoad is set first so the base
     * class sees it when the page arrives.
     */
    @Override
    protected void loadData() {
        clearOnLoad = true;
        loadRecords(0, pageSize);
    }

    /**
     * Only type 0 triggers a reload; other types and null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteChangedEvent event) {
        if (event == null) {
            return;
        }
        if (event.type == 0) {
            reloadData();
        }
    }

    /** A game started playing: the history has a new entry. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryChangeEvent event) {
        reloadData();
    }

    /**
     * Jumps to the top and reloads. Any exception from either call is caught and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 scrollToTopEvent2) {
        if (scrollToTopEvent2 != null) {
            try {
                mRecyclerView.scrollToPosition(0);
                reloadData();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Row holder. All views are looked up once here and reused on each bind.
     */
    class HistoryViewHolder extends BaseRecyclerViewHolder {

        RoundImageView gameImage;
        CommonTextView gameName;
        CommonTextView lastPlayTime;
        View bottomDivider;
        CommonTextView playButton;
        CommonTextView playTimeLabel;
        View headerLayout;
        ImageView checkBox;
        CommonTextView gamePlayTime;
        CommonTextView updateText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            gameImage = itemView.findViewById(R.id.game_image);
            gameName = itemView.findViewById(R.id.game_name);
            bottomDivider = itemView.findViewById(R.id.list_bottom);
            playButton = itemView.findViewById(R.id.play);
            playTimeLabel = itemView.findViewById(R.id.play_time);
            headerLayout = itemView.findViewById(R.id.header_layout);
            checkBox = itemView.findViewById(R.id.checkbox);
            gamePlayTime = itemView.findViewById(R.id.game_play_time);
            updateText = itemView.findViewById(R.id.update_text);
            lastPlayTime = itemView.findViewById(R.id.last_play_time);
        }

        /**
         * The date header compares calendar days, not timestamps. Row 0 always shows "today" or
         * "earlier". A later row shows "earlier" only if it is not from today and the row before
         * it was from today. Rows [today, today, yesterday, last week] get "today", none,
         * "earlier", none.
         */
        public void bindData(final GameHistoryBean.DataBean bean, int position) {
            if (bean != null) {
                String today = CommonUtil.longTimeToYearMonthDay(System.currentTimeMillis());
                String recordDay = CommonUtil.longTimeToYearMonthDay(bean.getLastPlayTime());
                playTimeLabel.setVisibility(View.GONE);
                if (position == 0) {
                    if (today.equals(recordDay)) {
                        playTimeLabel.setVisibility(View.VISIBLE);
                        playTimeLabel.setText(getString(R.string.today_1));
                    } else {

                        playTimeLabel.setVisibility(View.VISIBLE);
                        playTimeLabel.setText(getString(R.string.earlier));
                    }
                } else {
                    if (!today.equals(recordDay)) {
                        playTimeLabel.setVisibility(View.VISIBLE);
                        playTimeLabel.setText(getString(R.string.earlier));
                        // the "earlier" header is hidden when the previous item is already not from today
                        GameHistoryBean.DataBean beanPre = (GameHistoryBean.DataBean) adapter.getData().get(position - 1);
                        String todayPre = CommonUtil.longTimeToYearMonthDay(System.currentTimeMillis());
                        String recordDayPre = CommonUtil.longTimeToYearMonthDay(beanPre.getLastPlayTime());
                        if (!todayPre.equals(recordDayPre)) {
                            playTimeLabel.setVisibility(View.GONE);
                            playTimeLabel.setText(getString(R.string.earlier));
                        }
                    }

                }
                // The tag defaults to the last online date followed by the update string. It
                // becomes the complete string when isFinish is 1, and a discount name replaces
                // either one, with a tag background and a fixed 16sp height.
                StringBuilder updateTime = new StringBuilder(CommonUtil
                        .longTimeToYearMonthDay(bean.getLastOnlineTime()))
                        .append(getString(R.string.update));
                if (bean.getIsFinish() == 1) {
                    updateTime = new StringBuilder(getString(R.string.complete));
                }
                updateText.setText(updateTime);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) updateText.getLayoutParams();
                if (!TextUtils.isEmpty(bean.getDiscountName())) {
                    updateText.setBackgroundResource(R.drawable.discount_tag_bg);
                    updateText.setText(bean.getDiscountName());
                    updateText.setTextSize(11);
                    layoutParams.height = CommonUtil.sp2px(getActivity(), 16f);
                } else {
                    updateText.setTextSize(9.6f);
                    updateText.setBackgroundResource(R.drawable.bg_label_update);
                    // Restores wrap_content, because a recycled holder may still carry the 16sp
                    // discount height.
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }
                updateText.setLayoutParams(layoutParams);

                StringBuilder gamePlayedTime = new StringBuilder("")
                        .append(getString(R.string.read)).append(CommonUtil.buildPlayTime(bean.getPlayedTime()));
                gamePlayTime.setText(gamePlayedTime);

                // Invalid games show a placeholder image; otherwise a GIF cover is used in place
                // of the static cover when one is present.
                if (bean.getIsInvalid() == 1) {
                    gameImage.setImageResource(R.drawable.game_invalid);
                } else {
                    String coverUrl = bean.getCover();
                    if (!TextUtils.isEmpty(bean.getCoverGif())) {
                        coverUrl = bean.getCoverGif();
                    }
                    ImageLoadManager.getInstance().loadGameCoverSmall(GamePlayHistoryFragment.this, coverUrl, gameImage);
                }
                gameName.setText(bean.getGameName());
                playButton.setText(getString(R.string.resume));
                CommonUtil.setGradientBackground(playButton, getActivity(), 15,
                        "#43A4FF");
                // Any bound row enables the edit button again after it has been faded.
                mDelAll.setAlpha(1f);
                lastPlayTime.setText(CommonUtil.longTimeToDate1(bean.getLastPlayTime()));
                // The checkbox header appears only in edit mode.
                if (mBottomDel.getVisibility() == View.VISIBLE) {
                    headerLayout.setVisibility(View.VISIBLE);
                } else {
                    headerLayout.setVisibility(View.GONE);
                }
                if (selectedList.contains(bean)) {
                    checkBox.setSelected(true);
                } else {
                    checkBox.setSelected(false);
                }
                // Long press is turned off when viewing another user's space, matching the guard
                // in the long-click handler.
                if (spaceUserId != 0) {
                    contentView.setLongClickable(false);
                } else {
                    contentView.setLongClickable(true);
                }
                if (adapter != null) {
                    // Only the adapter's last item shows the bottom divider.
                    if (adapter.getItemCount() == position + 1) {
                        bottomDivider.setVisibility(View.VISIBLE);
                    } else {
                        bottomDivider.setVisibility(View.GONE);
                    }
                } else {
                    bottomDivider.setVisibility(View.GONE);
                }
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Debounced through the fragment-wide lastClickTime, so rapid taps on
                        // different rows are also dropped.
                        if (Math.abs(System.currentTimeMillis() - lastClickTime) <= 1500) {
                            return;
                        }
                        lastClickTime = System.currentTimeMillis();
                        if (bean.getIsInvalid() == 1) {
                            showInvalidGameDialog(bean);
                        } else {
                            A13FragmentManager.getInstance().playGame(getActivity(), bean.getId(),
                                    bean.getGameName(), pageParam);
                        }
                    }
                });
                // In edit mode a tap toggles this row's selection and refreshes the count, the
                // alpha and the select-all label. Outside edit mode it opens the game detail page,
                // or the invalid-game dialog for invalid rows.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBottomDel.getVisibility() == View.VISIBLE) {
                            if (selectedList.contains(bean)) {
                                selectedList.remove(bean);
                                checkBox.setSelected(false);
                            } else {
                                selectedList.add(bean);
                                checkBox.setSelected(true);
                            }
                            if (selectedList.size() == 0) {
                                mDelMany.setAlpha(0.5f);
                            } else {
                                mDelMany.setAlpha(1f);
                            }
                            if (selectedList.size() == adapter.getDataSize()) {
                                mCheckAll.setText(getString(R.string.unselect_all_1));
                            } else {
                                mCheckAll.setText(getString(R.string.select_all_));
                            }

                            mDelMany.setText(getString(R.string.delete_) + selectedList
                                    .size() + ")");
                        } else {
                            if (bean.getIsInvalid() == 1) {
                                showInvalidGameDialog(bean);
                            } else {
                                BaseFragment fragment = new GameDetailFragment(bean.getId(), bean.getGameName());
                                fragment.setFromPage(pageParam);
                                A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                            }
                        }
                    }
                });
                // Outside edit mode, the long press clicks the edit button, which shows the bar
                // and clears the selection. It then taps this row, which now selects it because
                // the bar is visible. The edit click passes its alpha check because bindData set
                // the alpha to 1. Returning true consumes the press.
                contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (spaceUserId != 0) {
                            return true;
                        }
                        // long press enters edit mode and selects this item
                        if (mBottomDel.getVisibility() != View.VISIBLE) {
                            mDelAll.callOnClick();
                            contentView.callOnClick();
                            if (!showEmptyHint) {
                                EventBus.getDefault().post(new EditModeEnterEvent());
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Adapter with no header or footer; a load-more view type still exists for paging.
     */
    class HistoryAdapter extends BasePageRecyclerViewAdapter<GameHistoryBean.DataBean> {

        public HistoryAdapter(Context context) {
            super(context);
        }

        /**
         * View type 2 is the load-more row; type 1 and any other type inflate a history row.
         */
        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.scan_history_item_new, parent, false);
                    return new HistoryViewHolder(view);
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new BasePageRecyclerViewFragment.LoadMoreViewHolder(view);
                default:
                    view = inflater.inflate(R.layout.scan_history_item_new, parent, false);
                    return new HistoryViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Binding the load-more row is what fetches the next page, so scrolling it into view
            // triggers paging.
            if (holder instanceof HistoryViewHolder) {
                GameHistoryBean.DataBean bean = data.get(position);
                ((HistoryViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        /**
         * Mirrors the fragment's hasMore flag, which the base paging code maintains.
         */
        @Override
        public boolean hasMore() {
            return hasMore;
        }

        /**
         * After the base deletion it scans every row and keeps the last one with a matching id.
         * That one row is removed only if it is still present.
         */
        @Override
        public void deleteOneItem(int id) {
            super.deleteOneItem(id);
            GameHistoryBean.DataBean dataBean = null;
            for (GameHistoryBean.DataBean dataBean1 : data) {
                if (dataBean1 != null && dataBean1.getId() == id) {
                    dataBean = dataBean1;
                }
            }
            if (dataBean != null) {
                if (data.contains(dataBean)) {
                    data.remove(dataBean);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Advances the offset before requesting, for example from 0 to 15 for the second page.
         * loadingMore blocks repeat binds until the response arrives.
         */
        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            pageOffset += pageSize;
            loadRecords(pageOffset, pageSize);
        }

    }

    /**
     * Own history requires login; without it the state view is shown with state 4 and no request
     * is made. A data response is copied into a new list for showLoadMoreData. A state code of
     * 502001 without data posts state view 3. Anything else passes an empty list.
     */
    private void loadRecords(final long offset, final long limit) {
        if (spaceUserId == 0 && !TextInfoUtil.hasLogin()) {
            loadingMore = false;
            showStateView(true, 4);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        String url = "http://api.example/avg-portal-api/game/play";
        if (spaceUserId != 0) {
            url = "http://api.example/avg-portal-api/space/" + spaceUserId + "/game/record";
        }
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<GameHistoryBean>() {
            @Override
            public void onResponse(GameHistoryBean response) {
                loadingMore = false;
                if (response != null && response.getData() != null) {
                    List<GameHistoryBean.DataBean> dataBeanList = new ArrayList<>();
                    for (GameHistoryBean.DataBean dataBean : response.getData()) {
                        dataBeanList.add(dataBean);
                    }
                    showLoadMoreData(dataBeanList);
                } else if (response != null && response.getState() != null && response.getState().getCode() == 502001) {
                    emptyStateRunnable = new Runnable() {
                        @Override
                        public void run() {
                            showStateView(true, 3);
                        }
                    };
                    if (handler != null) {
                        handler.post(emptyStateRunnable);
                    }
                } else {
                    List<GameHistoryBean.DataBean> dataBeanList = new ArrayList<>();
                    showLoadMoreData(dataBeanList);
                }
                // Runs after every response, including the 502001 and empty cases, but not after a
                // network failure.
                if (handler != null && checkSelectionRunnable != null) {
                    handler.post(checkSelectionRunnable);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Clearing the flag lets the next footer bind retry the page; the offset has
                // already advanced.
                loadingMore = false;
                showNetworkState();
            }
        });
    }

    /**
     * Joins the ids of the selected rows, skipping null entries: 12, 34 and 56 give "12,34,56". It
     * sends them in a JSON body with a DELETE request to the play-history endpoint.
     */
    private void deleteSelectedRecords() {
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }
        String ids = "";
        StringBuilder newId = new StringBuilder(ids);
        for (GameHistoryBean.DataBean bean : selectedList) {
            if (bean != null) {
                newId.append(bean.getId());
                newId.append(",");
            }
        }
        ids = newId.toString();
        // Trims the trailing comma. The result is empty if every selected entry was null.
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        IdsBean bean = new IdsBean();
        bean.setGameIds(ids);
        String url = CommonUtil.checkUrl("http://api.example/avg-portal-api/game/play");
        String json = new Gson().toJson(bean);
        OkHttpManager.getInstance().deleteAsyn(url, json, new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // On success, refreshAfterDeleteRunnable is posted at once to hide the bar, rebind
                // and post DeleteFinishEvent. The row removal follows 50 ms later.
                if (response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                    hasDeleted = true;
                    reloadOnEmpty = true;
                    deleteRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded() || isDetached() || mDelAll == null) {
                                return;
                            }
                            EventBus.getDefault().post(new RecordDeletedEvent());
                            if (adapter != null) {
                                for (GameHistoryBean.DataBean dataBean : selectedList) {
                                    if (dataBean != null) {
                                        // The index is read before removal so notifyItemRemoved
                                        // gets the row's old position; a full rebind follows
                                        // anyway.
                                        int position = adapter.getData().indexOf(dataBean);
                                        adapter.getData().remove(dataBean);
                                        adapter.notifyItemRemoved(position);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Cleared only after the loop, because the loop iterates this
                                // list.
                                selectedList.clear();
                                mDelAll.setText(getString(R.string.edit_2));
                                mBottomDel.setVisibility(View.GONE);
                                // When every row was removed it reloads. reloadOnEmpty, set above,
                                // gives one more reload if that result comes back empty.
                                if (adapter.getItemCount() == 0) {
                                    if (mDelAll != null) {
                                        mDelAll.setAlpha(0.5f);
                                        reloadData();
                                    }
                                }
                            }
                        }
                    };
                    refreshAfterDeleteRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mBottomDel != null && adapter != null) {
                                mBottomDel.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new DeleteFinishEvent());
                            }
                        }
                    };
                    if (handler != null && refreshAfterDeleteRunnable != null) {
                        handler.post(refreshAfterDeleteRunnable);
                    }
                    if (handler != null && deleteRunnable != null) {
                        handler.postDelayed(deleteRunnable, 50);
                    }
                } else {
                    // A rejected delete shows the server message; a response without a state shows
                    // nothing.
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }
            }

            // A network failure leaves the rows, the selection and edit mode as they were.
            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * Shows the game's offline bulletin, or a default expiry message. OK deletes just this record
     * by replacing selectedList with a new list holding only this bean, which discards any earlier
     * selection.
     */
    private void showInvalidGameDialog(final GameHistoryBean.DataBean bean) {
        StringBuilder message = new StringBuilder(getString(R.string.this_content_has_expired_));
        if (!TextUtils.isEmpty(bean.getOfflineBulletin())) {
            message = new StringBuilder(bean.getOfflineBulletin());
        }
        GameDisReserveDialog dialog = new GameDisReserveDialog(getActivity(), new GameDisReserveDialog.ClickListener() {
            @Override
            public void ok() {
                selectedList = new ArrayList<>();
                selectedList.add(bean);
                deleteSelectedRecords();
            }

            @Override
            public void cancel() {

            }
        }, message.toString(), 3);
        dialog.show();
    }

    /**
     * Leaves edit mode and clears the selection. It returns true if edit mode was open, or false
     * if nothing changed.
     */
    public boolean cancelEditMode() {
        if (mBottomDel != null && mBottomDel.getVisibility() != View.GONE) {
            mBottomDel.setVisibility(View.GONE);
            if (mDelAll != null) {
                mDelAll.setText(getString(R.string.edit_2));
            }
            selectedList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        } else {
            return false;
        }
    }

}
