/*
 * Shows the games saved in one favorite group as a paged list, with a multi-select edit mode for
 * unfavoriting and bottom menus for single games and for the group itself. loadData asks
 * loadGroupPage for offset 0 with clearOnLoad set. loadGroupPage fetches a page for groupId, and
 * showLoadMoreData posts a runnable on handler that replaces or appends adapter rows and picks the
 * empty or list view. Binding the load-more holder calls the adapter's loadMore, which advances
 * pageOffset behind the isLoadingMore gate. editMode and selectedGames are shared by setEditMode,
 * the adapter's item count, each row's binding and click handlers, and the delete request.
 * initAdapter registers with EventBus and onDestroyView unregisters, and the subscribers in
 * between reload the list or patch single rows.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.netease.avg.a13.bean.CollectGameBaen;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.IdsBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.fragment.game.CreateGameGroupFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UserCollectManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.LoginStateEvent;
import com.netease.avg.a13.event.GroupChangedEvent;
import com.netease.avg.a13.event.ReserveStateEvent;
import com.netease.avg.a13.event.ScrollToTopEvent;
import com.netease.avg.a13.event.ScrollToTopEvent2;
import com.netease.avg.a13.event.ReserveUpdateEvent;
import com.netease.avg.a13.event.FavoriteChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.MakeSureDialog2;

import com.netease.a13.base.net.ResultCallback;

/**
 * Fragment whose rows are CollectGameBaen.DataBean items; the base class supplies handler,
 * adapter, paging fields and the state views used below.
 */
public class GameGroupFragment extends BasePageRecyclerViewFragment<CollectGameBaen.DataBean> {

    @BindView(R.id.bottom_delete)
    protected View mBottomDel;
    @BindView(R.id.edit)
    public CommonTextView mEditAll;
    @BindView(R.id.group_count)
    protected CommonTextView mGroupCount;
    @BindView(R.id.delete_all)
    protected CommonTextView mDelAll;
    @BindView(R.id.check_all)
    protected CommonTextView mCheckAll;
    @BindView(R.id.group_name)
    protected CommonTextView mGroupName;
    /**
     * True while the bottom delete bar is shown; the adapter then drops the extra rows from its
     * count and rows show their checkbox header.
     */
    private boolean editMode;
    private MakeSureDialog2 deleteDialog;
    /**
     * Built in initAdapter and posted after a successful server delete, so leaving edit mode runs
     * on handler; it returns early once the bound views or the adapter are gone.
     */
    private Runnable resetEditRunnable;
    private boolean isRefreshing2 = false;
    /**
     * Keeps at most one load-more request in flight; it is cleared by a response or failure for an
     * offset above 0, or by the not-logged-in early return in loadGroupPage.
     */
    private boolean isLoadingMore = false;
    private boolean isFirstLoad = true;

    // 记录选中的游戏数据用于删除操作
    private List<CollectGameBaen.DataBean> selectedGames = new ArrayList<>();
    
    private List<CollectGameBaen.DataBean> pendingGames = new ArrayList<>();

    /**
     * Holds whichever bottom menu was opened last, because both menus' click handlers dismiss
     * through this field.
     */
    private PopupWindow popupWindow;
    
    /**
     * When above 0, the last data row shows the recommendation footer instead of the end-of-list
     * text, but only outside edit mode.
     */
    private int recommendCount;
    private String recommendTitle;
    /**
     * Rows shown after the fetched data; onBindViewHolder reads them at position minus the data
     * size, and extraItemCount sets how many of them are counted.
     */
    private List<CollectGameBaen.DataBean> extraGames = Collections.synchronizedList(new ArrayList<>());
    /**
     * Added to the adapter's count only outside edit mode, so extra rows vanish while games are
     * being selected.
     */
    private int extraItemCount;
    /**
     * Removes the selected games from the adapter locally and leaves edit mode; onDestroyView
     * cancels it if it is still queued on handler.
     */
    private Runnable deleteRunnable;
    /**
     * groupId, groupGameCount and groupName come from the three-argument constructor; groupId
     * selects the request path and the group passed to the menus.
     */
    private long groupId;
    private int groupGameCount;
    private String groupName;
    /**
     * Shared by every row's play button, so two taps within 500 ms on any rows count as one.
     */
    long lastClickTime;

    /**
     * Deleting needs a session. Without one, the deletion is handed to LoginManager.loginIn as its
     * callback and nothing is sent now.
     */
    public void deleteSelected() {
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(getActivity(), new Runnable() {
                @Override
                public void run() {
                    deleteSelectedFavorites();
                }
            });
            return;
        }
        deleteSelectedFavorites();
    }

    /**
     * Sends one DELETE for every selected game. The ids are joined with commas and the trailing
     * comma is cut, so selected ids 12 and 34 give "12,34," and then "12,34". Null entries are
     * skipped, and an empty selection sends nothing.
     */
    private void deleteSelectedFavorites() {
        if (selectedGames != null && selectedGames.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder("");
            for (CollectGameBaen.DataBean gameBean : selectedGames) {
                if (gameBean != null) {
                    stringBuilder.append(gameBean.getId());
                    stringBuilder.append(",");
                }
            }
            String ids = stringBuilder.toString();
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            // The id string goes into an IdsBean that Gson turns into the JSON request body; the
            // URL is passed through CommonUtil.checkUrl first.
            final IdsBean idsBean = new IdsBean();
            idsBean.setGameIds(ids);
            String url = "http://portal.example/avg-portal-api/game/favorite";
            url = CommonUtil.checkUrl(url);
            Gson gson = new Gson();
            final String json = gson.toJson(idsBean);
            OkHttpManager.getInstance().deleteAsyn(url, json, new ResultCallback<BaseBean>() {
                // A transport failure leaves edit mode and the selection as they were.
                @Override
                public void onFailure(String msg) {
                }

                @Override
                public void onResponse(BaseBean response) {
                    // Only the normal state code counts as success: edit mode is cleared, the
                    // selection is emptied, the bar is reset through resetEditRunnable, and the
                    // list is reloaded from the server.
                    if (response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                        editMode = false;
                        selectedGames.clear();
                        if (handler != null && resetEditRunnable != null) {
                            handler.post(resetEditRunnable);
                        }
                        reloadData();
                    } else if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                }
            });
        }
    }

    /**
     * Non-default constructor, hence the ValidFragment suppression. An instance rebuilt through
     * the no-argument constructor keeps the Java defaults: groupId 0, count 0, name null.
     */
    @SuppressLint("ValidFragment")
    public GameGroupFragment(long groupId, int groupGameCount, String groupName) {
        this.groupId = groupId;
        this.groupGameCount = groupGameCount;
        this.groupName = groupName;
    }

    @SuppressLint("ValidFragment")
    public GameGroupFragment() {
    }

    /**
     * In edit mode a back press only closes edit mode and returns true to mark it handled.
     * Otherwise the fragment pops itself and returns false.
     */
    public boolean handleBackPress() {
        if (editMode) {
            setEditMode(false);
            return true;
        }
        A13FragmentManager.getInstance().popTopFragment(getActivity());
        return false;
    }

    /**
     * Fills in this page's tracking name, path and types after the base defaults; pageParam is
     * later passed to the detail, play and group screens as the source page.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.favorited_group_details_p));
        pageParam.setPageUrl("/app/favorite/game/group/info");
        pageParam.setPageType("WEBSITE");
        pageParam.setPageDetailType("app_favorite_game_group_info");
    }

    /**
     * One handler for the header and bottom-bar buttons bound by ButterKnife.
     */
    @OnClick({R.id.ic_back, R.id.edit, R.id.check_all, R.id.move_all, R.id.delete_all})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;

            // Collects the selected ids and passes them with groupId to
            // CommonUtil.showGameGroupList; with nothing selected no list is shown.
            case R.id.check_all:
                List<Long> ids = new ArrayList<>();
                if (selectedGames != null && selectedGames.size() > 0) {
                    for (CollectGameBaen.DataBean dataBean : selectedGames) {
                        ids.add(dataBean.getId());
                    }
                    CommonUtil.showGameGroupList(getActivity(), getView(), 0, 0, groupId, ids, null, pageParam);
                }
                break;

            // Passes the non-null selected ids to UserLikeManager.moveGroup with both numeric
            // arguments 0; its callbacks do nothing, so the list and the selection stay unchanged
            // here.
            case R.id.move_all:
                List<Long> ids2 = new ArrayList<>();
                if (selectedGames != null && selectedGames.size() > 0) {
                    for (CollectGameBaen.DataBean dataBean : selectedGames) {
                        if (dataBean != null) {
                            ids2.add(dataBean.getId());
                        }
                    }
                    UserLikeManager.getInstance().moveGroup(0, 0, ids2, null,
                            new UserLikeManager.UserLikeManagerListener() {
                                @Override
                                public void fail(String message) {

                                }

                                @Override
                                public void success(String message) {

                                }
                            });
                }

                break;

            // Alpha works as the enabled flag: setEditMode and the row click handlers set it to
            // 0.5 for an empty selection and to 1 otherwise, so this returns while nothing is
            // selected.
            case R.id.delete_all:
                if (mDelAll.getAlpha() < 1) {
                    return;
                }
                // The confirm text includes the selection count. Confirming starts deleteSelected
                // before dismissing; cancel only dismisses.
                deleteDialog = new MakeSureDialog2(getContext(), getContext().getString(R.string.unfavorite_x_games_3, String.valueOf(selectedGames.size())),
                        new MakeSureDialog2.ConfirmListener() {
                            @Override
                            public void ok() {
                                deleteSelected();
                                deleteDialog.dismiss();
                            }

                            @Override
                            public void cancel() {
                                deleteDialog.dismiss();
                            }
                        }, getString(R.string.unfavorite), "#FF4958");
                deleteDialog.setCanceledOnTouchOutside(false);
                deleteDialog.show();
                break;

            // The same button toggles: while the bar is hidden it opens the group menu, where
            // batch management turns on edit mode; while the bar is shown, it reads as cancel and
            // closes edit mode.
            case R.id.edit:
                if (mBottomDel.getVisibility() != View.VISIBLE) {
                    showGroupMenu();
                } else {
                    setEditMode(false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Queued runnables are removed so they do not run against released views, and the EventBus
     * registration made in initAdapter is dropped here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null && deleteRunnable != null) {
            handler.removeCallbacks(deleteRunnable);
        }
        if (handler != null && resetEditRunnable != null) {
            handler.removeCallbacks(resetEditRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Login changes reload the list once the adapter exists, so rows and the empty prompt follow
     * the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        reloadData();
    }

    /**
     * Sets up the page: 15 rows per request, EventBus registration, header styling, the adapter
     * and the two runnables, and a reset of the paging state.
     */
    @Override
    protected void initAdapter() {
        pageSize = 15;
        recommendTitle = getString(R.string.recommended_for_you);
        EventBus.getDefault().register(this);

        CommonUtil.boldText(mGroupName);
        CommonUtil.setGradientBackground(mCheckAll, getActivity(), 20, "#FF4958");
        //删除
        CommonUtil.setGradientBackground(mDelAll, getActivity(), 20, "#96A2BE");
        // The header starts from the constructor values; the first page response later replaces
        // the count with the server total.
        mGroupName.setText(groupName);
        mGroupCount.setText(groupGameCount + getString(R.string.games_2));

        adapter = new GameGroupAdapter(getActivity());
        resetEditRunnable = new Runnable() {
            @Override
            public void run() {
                if (mBottomDel == null || adapter == null) {
                    return;
                }
                setEditMode(false);
            }
        };
        deleteRunnable = new Runnable() {
            @Override
            public void run() {
                // dismiss is wrapped because the dialog's window may already be gone; a failure
                // there must not stop the local removal below.
                try {
                    if (deleteDialog != null && deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                    }
                } catch (Exception e) {

                }
                if (adapter == null || adapter.getData() == null || mEditAll == null) {
                    return;
                }
                // Each selected bean is looked up in the adapter data, removed, and announced with
                // its position before the full refresh below.
                for (CollectGameBaen.DataBean dataBean : selectedGames) {
                    if (dataBean != null) {
                        int index = adapter.getData().indexOf(dataBean);
                        adapter.getData().remove(dataBean);
                        adapter.notifyItemRemoved(index);
                    }
                }
                selectedGames.clear();
                editMode = false;
                adapter.notifyDataSetChanged();
                setEditMode(false);
            }
        };
        layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Paging restarts from offset 0 with more pages assumed. Both lists are created at
        // declaration, so this reset block runs: it empties the extra rows and the selection and
        // zeroes both counters.
        pageOffset = 0;
        hasMore = true;
        if (extraGames != null && selectedGames != null) {
            extraGames.clear();
            selectedGames.clear();
            recommendCount = 0;
            extraItemCount = 0;
            adapter.notifyDataSetChanged();
            editMode = false;
            adapter.notifyDataSetChanged();
        }

        setTitle(getString(R.string.favorited_games), true);
        setEmptyText("");
        setEmptyImage(R.color.transparent);

    }

    @Override
    protected void initView() {
    }

    /**
     * Overrides the base refresh with no action.
     */
    @Override
    public void onRefresh() {
        
    }

    /**
     * clearOnLoad makes the first page replace existing rows instead of appending to them.
     */
    @Override
    protected void loadData() {
        clearOnLoad = true;
        loadGroupPage(0, pageSize);
    }

    /**
     * Fetches one page of the group. Without a login it only clears the load-more flag and
     * returns, so no page arrives and showLoadMoreData is not reached.
     */
    private void loadGroupPage(final long offset, long limit) {
        if (!TextInfoUtil.hasLogin()) {
            //未登陆
            isLoadingMore = false;
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        // The group id goes into the path, and offset and limit go into the query map.
        String url = "http://portal.example/avg-portal-api/game/favorite/group/" + groupId;
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<CollectGameBaen>() {
            @Override
            public void onFailure(String msg) {
                // Only load-more failures are rolled back. If pageOffset still equals the failed
                // offset it drops by pageSize, so the next loadMore asks for the same page: 15
                // becomes 30, fails, goes back to 15, and the retry requests 30 again.
                if (offset > 0) {
                    isLoadingMore = false;
                    if (pageOffset == offset) {
                        pageOffset = pageOffset - pageSize;
                    }
                }
            }

            @Override
            public void onResponse(final CollectGameBaen bean) {
                if (offset > 0) {
                    isLoadingMore = false;
                }
                // The first page also refreshes the header count from getTotalSize. It is posted
                // to handler and checks that the fragment is still attached with its view bound.
                if (offset == 0) {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded() || isDetached() || mGroupCount == null) {
                                    return;
                                }
                                if (bean != null && bean.getData() != null) {
                                    mGroupCount.setText(String.valueOf(bean.getData().getTotalSize()) + getString(R.string.games_2));
                                }
                            }
                        });
                    }
                }
                // Any non-null list is handed on, even an empty one, so the end-of-data and
                // empty-view checks still run.
                if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                    showLoadMoreData(bean.getData().getList());
                }
            }
        });
    }

    /**
     * The update is kept in the base pendingRunnable and posted, so adapter changes happen on
     * handler's thread; with no handler nothing is applied.
     */
    @Override
    protected void showLoadMoreData(final List<CollectGameBaen.DataBean> data) {
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                hideLoadingNow();
                hideLoadingNow();
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                if (data != null) {
                    // A short page ends paging. With pageSize 15, a page of 9 sets hasMore false,
                    // and the adapter stops reporting more.
                    if (data.size() < pageSize) {
                        hasMore = false;
                    }
                    // clearOnLoad is used once: the first page after loadData replaces the data,
                    // and later pages append.
                    if (clearOnLoad) {
                        adapter.clearData();
                    }
                    clearOnLoad = false;
                    adapter.addData(data);
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }
                // With no rows and no extra rows the state view is shown, otherwise the empty view
                // is hidden.
                if (adapter.getItemCount() + extraItemCount == 0) {
                    showStateView(true, 0);
                } else {
                    showEmptyView(false);
                }
            }
        };
        if (handler != null) {
            handler.post(pendingRunnable);
        }
    }

    /**
     * Scrolls to the top and reloads; both calls are wrapped so an event arriving without a usable
     * list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent2 event) {
        if (event == null) {
            return;
        }
        try {
            mRecyclerView.scrollToPosition(0);
            reloadData();
        } catch (Exception e) {

        }
    }

    /**
     * Only type 0 is handled, and it scrolls without reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollToTopEvent event) {
        if (event == null || event.type != 0) {
            return;
        }
        try {
            mRecyclerView.scrollToPosition(0);
        } catch (Exception e) {

        }
    }

    /**
     * Any favorite change elsewhere triggers a full reload once the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteChangedEvent event) {
        if (event != null && adapter != null) {
            reloadData();
        }
    }

    /**
     * Type 1 for this group renames the header and the stored name, which the rename menu passes
     * on later. Type 3 leaves edit mode and reloads. Other types are ignored here, including the
     * type 2 this fragment posts after deleting its group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupChangedEvent event) {
        if (event != null) {
            if (event.type == 1 && event.groupId == groupId) {
                mGroupName.setText(event.groupName);
                groupName = event.groupName;
            } else if (event.type == 3) {
                editMode = false;
                selectedGames.clear();
                setEditMode(false);
                reloadData();
            }
        }
    }

    /**
     * Events with a game id of 0 or below are ignored; otherwise the matching loaded row gets the
     * new reservation flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReserveStateEvent event) {
        if (event == null) {
            return;
        }
        if (event.gameId > 0 && adapter != null) {
            ((GameGroupAdapter) adapter).updateReserveState(event.gameId, event.reserveState);
        }
    }

    /**
     * Clears the new-online and updated markers for the matching loaded row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReserveUpdateEvent event) {
        if (event == null) {
            return;
        }
        if (adapter != null) {
            ((GameGroupAdapter) adapter).updateReserveOnline(event.gameId, false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_group_layout, container, false);
    }

    /**
     * Switches the bottom bar and the edit label. Closing also empties the selection, so opening
     * always starts with nothing selected.
     */
    private void setEditMode(boolean openEdit) {
        if (openEdit) {
            mBottomDel.setVisibility(View.VISIBLE);
            editMode = true;
            mEditAll.setText(getString(R.string.cancel_3));
        } else {
            mBottomDel.setVisibility(View.GONE);
            editMode = false;
            selectedGames.clear();
            mEditAll.setText(getString(R.string.edit_2));
        }
        // A full refresh is needed because every row's checkbox header and the item count depend
        // on editMode.
        adapter.notifyDataSetChanged();
        // The delete button is dimmed for an empty selection, and its label ends with the count,
        // for example "…3)" when three games are selected.
        if (selectedGames.size() == 0) {
            mDelAll.setAlpha(0.5f);
        } else {
            mDelAll.setAlpha(1f);
        }
        mDelAll.setText(getString(R.string.unfavorite_) + selectedGames.size() + ")");
    }

    /**
     * Serves the fetched rows first and then the extra rows, with the load-more holder created for
     * view type 2.
     */
    class GameGroupAdapter extends BasePageRecyclerViewAdapter<CollectGameBaen.DataBean> {
        public GameGroupAdapter(Context context) {
            super(context);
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
            return hasMore;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof GameGroupViewHolder) {
                CollectGameBaen.DataBean bean = null;
                if (position < data.size()) {
                    bean = data.get(position);
                } else if (extraGames != null && extraGames.size() > position - data.size()) {
                    bean = extraGames.get(position - data.size());
                }
                ((GameGroupViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof BasePageRecyclerViewFragment.LoadMoreViewHolder) {
                // Binding the load-more holder, which happens when it scrolls into view, is what
                // requests the next page.
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 类型 2 为底部加载更多
            if (viewType != 2) {
                View view = inflater.inflate(R.layout.collect_game_item_layout, parent, false);
                return new GameGroupViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                return new LoadMoreViewHolder(view);
            }
        }

        /**
         * Computes the next offset. If pageOffset is 0 while more than pageSize rows are already
         * loaded, for example 20, it jumps to the data size, 20. Otherwise it steps by pageSize:
         * 0, then 15, then 30.
         */
        public void loadMore() {
            if (isLoadingMore) {
                return;
            }
            isLoadingMore = true;
            if (pageOffset == 0 && data.size() > pageSize) {
                pageOffset = data.size();
            } else {
                pageOffset += pageSize;
            }
            loadGroupPage(pageOffset, pageSize);
        }

        /**
         * Only the first loaded row with the id is changed, then the whole list is refreshed;
         * extra rows are not searched.
         */
        public void updateReserveState(int gameId, int reserveState) {
            if (data == null) {
                return;
            }
            for (CollectGameBaen.DataBean dataBean : data) {
                if (dataBean != null && dataBean.getId() == gameId) {
                    dataBean.setIsReserved(reserveState);
                    notifyDataSetChanged();
                    return;
                }
            }
        }

        /**
         * Zeroes both markers on the first matching row, so bindData no longer picks the
         * new-online or updated play-button branches for it.
         */
        public void updateReserveOnline(int gameId, boolean reserved) {
            if (data == null) {
                return;
            }
            for (CollectGameBaen.DataBean dataBean : data) {
                if (dataBean != null && dataBean.getId() == gameId) {
                    dataBean.setReserveNewOnline(0);
                    dataBean.setUpdateAfterLastPlay(0);
                    notifyDataSetChanged();
                    return;
                }
            }
        }

        /**
         * In edit mode only fetched rows count, so extra rows cannot be shown or selected.
         */
        @Override
        public int getItemCount() {
            if (editMode) {
                return super.getItemCount();
            }
            return super.getItemCount() + extraItemCount;
        }
    }

    /**
     * Holds every view an item row may need; bindData resets them each time because holders are
     * reused across positions.
     */
    class GameGroupViewHolder extends BaseRecyclerViewHolder {

        ImageView checkbox;
        RoundImageView coverImage;
        RoundImageView coverImage2;
        RoundImageView coverImage3;
        RoundImageView coverImage4;
        RoundImageView coverImage5;
        FrameLayout groupLayout;
        CommonTextView gameName;
        CommonTextView updateText;
        ImageView updateTag;
        View playLayout;
        CommonTextView playTime;
        CommonTextView playButton;
        CommonTextView bottomText;
        View headerLayout;
        View topLayout;
        CommonTextView topHeader;
        CommonTextView emptyText;
        View emptyInfo;
        CommonTextView emptyButton;
        ImageView emptyImage;
        View bottomEmptyInfo;
        CommonTextView bottomHeaderTitle;
        ImageView bottomEmptyImage;
        CommonTextView bottomEmptyText;
        View reserveTimeIcon;

        public GameGroupViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.game_image);
            coverImage2 = itemView.findViewById(R.id.game_image_1);
            coverImage3 = itemView.findViewById(R.id.game_image_2);
            coverImage4 = itemView.findViewById(R.id.game_image_3);
            coverImage5 = itemView.findViewById(R.id.game_image_4);
            groupLayout = itemView.findViewById(R.id.group_layout);

            gameName = itemView.findViewById(R.id.game_name);
            updateText = itemView.findViewById(R.id.update_text);
            updateTag = itemView.findViewById(R.id.update_tag);
            bottomText = itemView.findViewById(R.id.list_bottom);
            headerLayout = itemView.findViewById(R.id.header_layout);
            checkbox = itemView.findViewById(R.id.checkbox);
            playButton = itemView.findViewById(R.id.play);
            playLayout = itemView.findViewById(R.id.play_layout);
            playTime = itemView.findViewById(R.id.game_play_time);
            topLayout = itemView.findViewById(R.id.top_layout);
            topHeader = itemView.findViewById(R.id.top_header);
            emptyText = itemView.findViewById(R.id.empty_text);
            emptyButton = itemView.findViewById(R.id.empty_button);
            emptyImage = itemView.findViewById(R.id.empty_img);
            emptyInfo = itemView.findViewById(R.id.empty_info);
            bottomEmptyInfo = itemView.findViewById(R.id.bottom_empty_info);
            bottomHeaderTitle = itemView.findViewById(R.id.bottom_header_title);
            bottomEmptyImage = itemView.findViewById(R.id.bottom_empty_img);
            bottomEmptyText = itemView.findViewById(R.id.bottom_empty_text);
            CommonUtil.boldText(topHeader);
            CommonUtil.boldText(bottomHeaderTitle);
            reserveTimeIcon = itemView.findViewById(R.id.ic_reserve_time);
        }

        /**
         * Flag 1 shows a grey "preregistered" button; any other value shows the red "preregister"
         * one.
         */
        private void setPlayButtonState(int isReserved) {
            if (isReserved == 1) {
                CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#F5F5F5");
                playButton.setText(getString(R.string.preregistered_1));
                playButton.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#FF4958");
                playButton.setText(getString(R.string.preregister));
                playButton.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }

        /**
         * Uses the game's offline bulletin as the message, or a default expiry text when that is
         * empty.
         */
        private void showInvalidDialog(CollectGameBaen.DataBean bean) {
            StringBuilder msg = new StringBuilder();
            if (!TextUtils.isEmpty(bean.getOfflineBulletin())) {
                msg.append(bean.getOfflineBulletin());
            } else {
                msg.append(getString(R.string.this_content_has_expired_));
            }
            GameDisReserveDialog dialog =
                    new GameDisReserveDialog(getActivity(), new GameDisReserveDialog.ClickListener() {
                        @Override
                        public void ok() {
                            selectedGames = new ArrayList<>();
                            selectedGames.add(bean);
                            deleteSelected();
                        }

                        @Override
                        public void cancel() {

                        }
                    }, msg.toString(), 2);
            dialog.show();
        }

        /**
         * The new state is the opposite of the current one: (0 + 1) % 2 = 1 reserves, and (1 + 1)
         * % 2 = 0 cancels. Only failures report back, as a toast.
         */
        private void reserveGame(final CollectGameBaen.DataBean bean) {
            if (bean == null || getActivity() == null) {
                return;
            }
            int isReserve = (bean.getIsReserved() + 1) % 2;
            UserLikeManager.getInstance().userGameReserve(getActivity(), isReserve,
                    (int) bean.getId(),
                    new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void fail(String message) {
                            ToastUtil.getInstance().toast(message);
                        }

                        @Override
                        public void success(String message) {

                        }
                    });
        }

        /**
         * Holders are recycled, so every optional view is hidden or cleared first and then
         * switched on for this position's case.
         */
        public void bindData(final CollectGameBaen.DataBean bean, final int position) {
            if (bean == null || adapter == null || topLayout == null) {
                return;
            }
            topLayout.setVisibility(View.GONE);
            topHeader.setVisibility(View.GONE);
            emptyButton.setVisibility(View.GONE);
            emptyInfo.setVisibility(View.GONE);
            emptyImage.setImageDrawable(null);
            emptyButton.setBackground(null);
            topHeader.setText("");
            emptyText.setText("");
            bottomEmptyInfo.setVisibility(View.GONE);
            bottomHeaderTitle.setText("");
            bottomEmptyImage.setImageDrawable(null);
            bottomEmptyText.setText("");

            coverImage2.setImageDrawable(null);
            coverImage3.setImageDrawable(null);
            coverImage4.setImageDrawable(null);
            coverImage5.setImageDrawable(null);
            groupLayout.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            playLayout.setVisibility(View.VISIBLE);

            // The last row ends the list. If recommendations exist, this is the last data row and
            // edit mode is off, the recommendation footer is shown; otherwise the end-of-list
            // text.
            if (adapter.getItemCount() == position + 1) {
                // 检查是否需要显示底部推荐头部
                if (recommendCount > 0 && position == adapter.getDataSize() - 1 && !editMode) {
                    bottomEmptyInfo.setVisibility(View.VISIBLE);
                    bottomHeaderTitle.setText(recommendTitle);
                    bottomEmptyImage.setImageResource(R.drawable.empty_1);
                    bottomEmptyText.setText(getString(R.string.no_more_recommendation));
                } else {
                    bottomText.setVisibility(View.VISIBLE);
                    bottomText.setText(R.string.you_have_reached_the_bott_2);
                }
            } else {
                bottomText.setVisibility(View.GONE);
                bottomText.setText("");
            }
            
            // Position 0 with no data means the group is empty. The row then shows the empty
            // prompt, and a login button when there is no session.
            if (position == 0 && adapter.getDataSize() == 0) {
                // 空数据情况
                topLayout.setVisibility(View.VISIBLE);
                emptyInfo.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.empty_collection);
                if (TextInfoUtil.hasLogin()) {
                    emptyText.setText(getString(R.string.no_game_favorited));
                } else {
                    emptyText.setText(getString(R.string.please_log_in_first_1));
                    emptyButton.setText(getString(R.string.login_now));
                    emptyButton.setVisibility(View.VISIBLE);
                    emptyButton.setBackgroundResource(R.drawable.avg_login_a13_btn_bg);
                    emptyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginManager.getInstance().loginIn(getActivity(), null);
                        }
                    });
                }
                // 添加推荐标题
                if (position == adapter.getDataSize()) {
                    topHeader.setVisibility(View.VISIBLE);
                    topHeader.setText(recommendTitle);
                }
            } else if (position == adapter.getDataSize()) {
                // 在推荐条目之前添加topHeader头部
                topLayout.setVisibility(View.VISIBLE);
                topHeader.setVisibility(View.VISIBLE);
                topHeader.setText(recommendTitle);
            }

            if (editMode) {
                headerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.GONE);
            }

            if (selectedGames.contains(bean)) {
                checkbox.setSelected(true);
            } else {
                checkbox.setSelected(false);
            }

            // Finished games show the "complete" label; others show the last online date followed
            // by the update text.
            StringBuilder updateFrequency = new StringBuilder(CommonUtil.longTimeToYearMonthDay(bean.getLastOnlineTime())).append(getString(R.string.update));
            updateFrequency = bean.getIsFinish() == 1 ? new StringBuilder(getString(R.string.complete)) : updateFrequency;
            updateText.setText(updateFrequency);
            StringBuilder time = new StringBuilder("");
            time.append(getString(R.string.read));
            time.append(CommonUtil.buildPlayTime(bean.getPlayedTime()));
            playTime.setText(time);
            
            updateText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams) updateText.getLayoutParams();
            // A discount name replaces the update label, with a larger font and a fixed height of
            // 16 sp converted to pixels. The else branch restores the plain style, since a
            // recycled holder may still carry the discount style.
            if (!TextUtils.isEmpty(bean.getDiscountName())) {
                updateText.setBackgroundResource(R.drawable.discount_tag_bg);
                updateText.setText(bean.getDiscountName());
                updateText.setTextSize(11);
                params.height = CommonUtil.sp2px(getActivity(), 16);
            } else {
                updateText.setTextSize(9.6f);
                updateText.setBackgroundResource(R.drawable.bg_label_update);
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
            updateText.setLayoutParams(params);
            updateTag.setVisibility(View.GONE);
            playButton.setTextColor(Color.parseColor("#FFFFFF"));
            reserveTimeIcon.setVisibility(View.GONE);
            // Button priority runs: newly online first, then reservable games, then games updated
            // since last play, and last the blue resume button.
            if (bean.getReserveNewOnline() == 1) {
                updateTag.setVisibility(View.VISIBLE);
                updateTag.setImageResource(R.drawable.game_tags_new);
                playTime.setText(getString(R.string.game_is_online));
                playButton.setText(getString(R.string.read_now_1));
                CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#FF4958");
            } else if (bean.getReserve() == 1) {
                // Reservable games show the estimated online date in place of the play time, hide
                // the update label, and let the reserved flag style the button.
                reserveTimeIcon.setVisibility(View.VISIBLE);
                playTime.setText(CommonUtil.longTimeToYearMonthDay(bean.getEstimatedOnlineTime()));
                updateText.setVisibility(View.INVISIBLE);
                setPlayButtonState(bean.getIsReserved());
            } else if (bean.getUpdateAfterLastPlay() == 1) {
                updateTag.setVisibility(View.VISIBLE);
                updateTag.setImageResource(R.drawable.game_update_tag);
                playButton.setText(getString(R.string.mark));
                CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#FF4958");
            } else {
                playButton.setText(getString(R.string.resume));
                CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#43A4FF");
            }
            // 设置推荐区域的样式
            if (position >= adapter.getDataSize()) {
                playButton.setText(getString(R.string.favorite_1));
                CommonUtil.setGradientBackground(playButton, getActivity(), 15, "#FF4958");
                StringBuilder tagString = new StringBuilder("");
                SpannableString spanTagString = new SpannableString("");
                try {
                    if (!TextUtils.isEmpty(bean.getTags())) {
                        String[] tagSplit = bean.getTags().split(",");
                        int min = 0;
                        if (tagSplit != null && tagSplit.length > 0) {
                            for (int i = 0; i < tagSplit.length; i++) {
                                // A tag and its separator are added only while the total stays
                                // within 14 characters. For "A,BB,CCC": "A·" has 2 characters,
                                // 2+2+1=5 gives "A·BB·", and 5+3+1=9 gives "A·BB·CCC·"; min counts
                                // the 3 tags taken.
                                if (tagString.length() + tagSplit[i].length() + 1 > 14) {
                                    break;
                                }
                                tagString.append(tagSplit[i]).append("·");
                                min = i + 1;
                            }
                        }
                        if (tagString.length() > 0) {
                            // The trailing separator is dropped, so "A·BB·CCC" remains, and
                            // ImageSpans are placed at each taken tag's end offset. Any failure
                            // here is caught and leaves whatever spanTagString holds.
                            spanTagString = new SpannableString(tagString.toString().substring(0, tagString.length() - 1));
                            int index = 0;
                            for (int i = 0; i < min; i++) {
                                ImageSpan imageSpan = new ImageSpan(getContext(),
                                        R.drawable.point_112);
                                spanTagString.setSpan(imageSpan, index + tagSplit[i].length(), index + tagSplit[i].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                index = index + tagSplit[i].length() + 1;
                            }
                        }
                    }
                } catch (Exception e) {

                }
                playTime.setText(spanTagString);
            }
            // Invalid games get a fixed cover; otherwise a GIF cover, when present, wins over the
            // static one.
            if (bean.getIsInvalid() == 1) {
                coverImage.setImageResource(R.drawable.game_invalid);
            } else {
                String url = bean.getCover();
                if (!TextUtils.isEmpty(bean.getCoverGif())) {
                    url = bean.getCoverGif();
                }
                ImageLoadManager.getInstance().loadGameCoverSmall(getActivity(),
                        url, coverImage);
            }
            gameName.setText(bean.getGameName());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap toggles the game in the selection and refreshes the
                    // bottom bar with the same dimming and count rules as setEditMode.
                    if (editMode) {
                        // 编辑模式：处理多选逻辑
                        if (selectedGames.contains(bean)) {
                            selectedGames.remove(bean);
                            checkbox.setSelected(false);
                        } else {
                            selectedGames.add(bean);
                            checkbox.setSelected(true);
                        }
                        if (selectedGames.size() == 0) {
                            mDelAll.setAlpha(0.5f);
                        } else {
                            mDelAll.setAlpha(1f);
                        }
                        mDelAll.setText(getString(R.string.unfavorite_) + selectedGames.size() + ")");
                    } else {
                        // Outside edit mode an invalid game offers unfavoriting, and any other
                        // game opens its detail page with this page as the source.
                        if (bean.getIsInvalid() == 1) {
                            // 失效游戏
                            showInvalidDialog(bean);
                        } else {
                            BaseFragment fragment = new GameDetailFragment((int) bean.getId(), bean.getGameName());
                            fragment.setFromPage(pageParam);
                            A13FragmentManager.getInstance().startShareActivity(getContext(), fragment);
                        }
                    }
                }
            });
            // Long press opens the per-game menu outside edit mode. It returns true in every case,
            // so the tap handler does not also fire.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 显示操作菜单
                    if (!editMode) {
                        showItemMenu(bean);
                    }
                    return true;
                }
            });
            // The play area also toggles selection in edit mode, so the whole row acts as the
            // checkbox.
            playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        // 编辑模式：处理多选逻辑
                        if (selectedGames.contains(bean)) {
                            selectedGames.remove(bean);
                            checkbox.setSelected(false);
                        } else {
                            selectedGames.add(bean);
                            checkbox.setSelected(true);
                        }
                        if (selectedGames.size() == 0) {
                            mDelAll.setAlpha(0.5f);
                        } else {
                            mDelAll.setAlpha(1f);
                        }
                        mDelAll.setText(getString(R.string.unfavorite_) + selectedGames.size() + ")");
                    } else {
                        // 防止重复点击
                        long currentTime = System.currentTimeMillis();
                        // Taps within 500 ms of the last accepted one, on any row, are ignored;
                        // Math.abs also lets a tap through if the clock moves backwards.
                        if (Math.abs(currentTime - GameGroupFragment.this.lastClickTime) > 500L) {
                            GameGroupFragment.this.lastClickTime = currentTime;
                            if (bean.getIsInvalid() == 1) {
                                showInvalidDialog(bean);
                            } else if (bean.getReserve() == 1) {
                                reserveGame(bean);
                            } else {
                                // 直接播放游戏
                                A13FragmentManager.getInstance().playGame(getActivity(),
                                        (int) bean.getId(),
                                        bean.getGameName(),
                                        pageParam);
                            }
                        }
                    }
                }
            });
            
            // Clear other event handlers
            bottomText.setOnClickListener(null);
            // Listeners are cleared because recycled holders may carry handlers from an earlier
            // binding.
            topLayout.setOnClickListener(null);
            bottomEmptyInfo.setOnClickListener(null);

            // 添加合集的处理
            if (bean.getBusinessType() == 1) {
                groupLayout.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.INVISIBLE);
                updateText.setVisibility(View.INVISIBLE);
                playTime.setText(bean.getGroupInfo().getCount() + getString(R.string.games_2));
                gameName.setText(bean.getGroupInfo().getGroupName());
                playLayout.setVisibility(View.INVISIBLE);
                // Each of the four cover slots is loaded only if the list is long enough. With 2
                // covers, the first two slots are filled and the other two stay empty from the
                // reset above.
                if (bean.getGroupInfo() != null && bean.getGroupInfo().getCover() != null
                        && bean.getGroupInfo().getCover().size() > 0) {
                    ImageLoadManager.getInstance().loadGameCoverSmall(getActivity(),
                            bean.getGroupInfo().getCover().get(0), coverImage2);
                }
                if (bean.getGroupInfo() != null && bean.getGroupInfo().getCover() != null
                        && bean.getGroupInfo().getCover().size() > 1) {
                    ImageLoadManager.getInstance().loadGameCoverSmall(getActivity(),
                            bean.getGroupInfo().getCover().get(1), coverImage3);
                }
                if (bean.getGroupInfo() != null && bean.getGroupInfo().getCover() != null
                        && bean.getGroupInfo().getCover().size() > 2) {
                    ImageLoadManager.getInstance().loadGameCoverSmall(getActivity(),
                            bean.getGroupInfo().getCover().get(2), coverImage4);
                }
                if (bean.getGroupInfo() != null && bean.getGroupInfo().getCover() != null
                        && bean.getGroupInfo().getCover().size() > 3) {
                    ImageLoadManager.getInstance().loadGameCoverSmall(getActivity(),
                            bean.getGroupInfo().getCover().get(3), coverImage5);
                }
            }
        }
    }

    /**
     * Per-game bottom menu with three actions: unfavorite, remove from group and move to group.
     * Each action dismisses the menu through popupWindow before its request.
     */
    private void showItemMenu(CollectGameBaen.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        BottomPopView shareView = new BottomPopView(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.cancel:
                        popupWindow.dismiss();
                        break;
                    // Removal calls UserLikeManager.moveGroup with this game's id and both numeric
                    // arguments 0, and only confirms success with a toast; the list itself is not
                    // changed here.
                    case R.id.save_pic_1:
                        //移出分组
                        popupWindow.dismiss();
                        List<Long> ids = new ArrayList<>();
                        ids.add(dataBean.getId());
                        UserLikeManager.getInstance().moveGroup(0, 0,
                                ids, null,
                                new UserLikeManager.UserLikeManagerListener() {
                                    @Override
                                    public void fail(String message) {

                                    }

                                    @Override
                                    public void success(String message) {
                                        ToastUtil.getInstance().toastCenter(getString(R.string.removed));
                                    }
                                });
                        break;
                    // Moving opens the group picker with this game's id and the current groupId.
                    case R.id.move_group:
                        //移动到其他分组
                        popupWindow.dismiss();
                        List<Long> ids2 = new ArrayList<>();
                        ids2.add(dataBean.getId());
                        CommonUtil.showGameGroupList(getActivity(), getView(), 0, 0, groupId, ids2, null,
                                pageParam);
                        break;
                    // Unfavoriting goes through UserCollectManager with type 2 and false, and
                    // shows a toast only when it fails.
                    case R.id.save_pic:
                        //取消收藏
                        popupWindow.dismiss();
                        UserCollectManager.getInstance().userCollect("", getActivity(), 2, false,
                                (int) dataBean.getId(), new UserCollectManager.UserFavoriteListener() {
                                    @Override
                                    public void success(String tip) {

                                    }

                                    @Override
                                    public void fail(String message) {
                                        ToastUtil.getInstance().toast(message);
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        }, getString(R.string.unfavorite), getString(R.string.remove_from_group_1), getString(R.string.move_to_group_1));
        // The popup is kept in the field so the handler above can dismiss it; the activity
        // background is dimmed to 0.3 while it shows.
        popupWindow = CommonUtil.getSharePopupView(getActivity(), shareView);
        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Group-level bottom menu with rename, delete group and batch management.
     */
    private void showGroupMenu() {
        BottomPopView shareView = new BottomPopView(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.cancel:
                        popupWindow.dismiss();
                        break;
                    // Rename opens the group editor with the current id and the stored name, which
                    // a type 1 GroupChangedEvent keeps up to date.
                    case R.id.save_pic:
                        //重命名
                        CreateGameGroupFragment createGameGroupFragment = new CreateGameGroupFragment(groupId, groupName);
                        createGameGroupFragment.setFromPage(pageParam);
                        A13FragmentManager.getInstance().startActivity(getActivity(), createGameGroupFragment);
                        popupWindow.dismiss();
                        break;
                    case R.id.save_pic_1:
                        //删除分组
                        DeleteGroupDialog dialog = new DeleteGroupDialog(getActivity(), new DeleteGroupDialog.ConfirmListener() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void ok() {
                                UserLikeManager.getInstance().deleteGroup(0, groupId, new UserLikeManager.UserLikeManagerListener() {
                                    @Override
                                    public void success(String message) {
                                        EventBus.getDefault().post(new GroupChangedEvent(2, 0, ""));
                                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                                    }

                                    @Override
                                    public void fail(String message) {
                                        ToastUtil.getInstance().toastCenter(message);
                                    }
                                });
                            }
                        });
                        dialog.show();
                        popupWindow.dismiss();
                        break;
                    // Batch management dismisses the menu and turns on edit mode 300 ms later.
                    // That call is wrapped so a view released in the meantime is ignored.
                    case R.id.move_group:
                        //批量管理
                        popupWindow.dismiss();
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        setEditMode(true);
                                    } catch (Exception e) {

                                    }
                                }
                            }, 300);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, getString(R.string.rename), getString(R.string.delete_group), getString(R.string.batch_management));
        popupWindow = CommonUtil.getSharePopupView(getActivity(), shareView);
        CommonUtil.setBackgroundAlpha(getActivity(), 0.3f);
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
