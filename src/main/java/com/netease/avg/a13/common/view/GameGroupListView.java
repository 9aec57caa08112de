/*
 * Shows the user's favorite groups in a list and moves an item into the group the user taps or
 * newly creates. The constructor copies the passed group id lists and seeds the list from the
 * UserSession.collectGroups cache so rows appear at once. It then requests the current groups from
 * the server, and a response replaces both the cache and the local list and redraws on the UI
 * thread. moveToGroup hands the id lists to UserLikeManager.moveGroup, and a success fires
 * backClickListener, the same callback the close button fires. The add entry is shown only while
 * the cache holds fewer than 20 groups.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameCollectGroupBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.fragment.game.CreateGameGroupFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;
import com.netease.a13.base.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameGroupListView extends LinearLayout {

    private RecyclerView recyclerView;
    private CommonTextView addText;
    private View addIcon;
    private CommonTextView titleText;

    private View emptyView;
    private View closeView;

    private GroupListAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Local copy of the groups the adapter shows. The constructor, the network callback and
     * refreshList all read or replace it.
     */
    private List<GameCollectGroupBean.DataBean.ListBean> groups = new ArrayList<>();
    private PageParamBean pageParam;
    private long gameId;
    private int bizType;

    /**
     * Copies of the constructor lists, so later changes by the caller do not reach them.
     * moveToGroup passes both to moveGroup unchanged.
     */
    private List<Long> groupIds = new ArrayList<>();
    private List<Long> otherGroupIds = new ArrayList<>();

    private Activity activity;

    public GameGroupListView(Context context, int bizType, long gameId, long topicId, List<Long> groups, List<Long> otherGroups, PageParamBean pageParam) {
        super(context);
        this.pageParam = pageParam;
        // The context must be an Activity or this cast throws ClassCastException. It is kept for
        // runOnUiThread and for starting the create-group screen.
        this.activity = (Activity) context;
        if (groups != null) {
            this.groupIds.addAll(groups);
        }
        if (otherGroups != null) {
            this.otherGroupIds.addAll(otherGroups);
        }
        // The gameId field takes topicId, and bindData compares group ids with it. The gameId
        // argument is used only by the initial loadGroups request.
        this.gameId = topicId;
        this.bizType = bizType;
        LayoutInflater.from(context).inflate(R.layout.game_group_list_view, this);

        recyclerView = findViewById(R.id.list_view);
        addText = findViewById(R.id.add_text);
        addIcon = findViewById(R.id.add_icon);
        titleText = findViewById(R.id.title);
        emptyView = findViewById(R.id.empty_view);
        closeView = findViewById(R.id.close);
        adapter = new GroupListAdapter(getContext());
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        CommonUtil.boldText(titleText);

        // Fills the list from the session cache so something shows before the request returns. The
        // groups field is initialised at declaration, so only a null cache skips this step.
        if (UserSession.collectGroups != null && this.groups != null) {
            this.groups.clear();
            this.groups.addAll(UserSession.collectGroups);
        }

        addText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A newly created group is used as the move target at once, so creating a group
                // also moves the item into it.
                BaseFragment createGroupFragment = new CreateGameGroupFragment(new CreateGameGroupFragment.GroupCreatedListener() {
                    @Override
                    public void onGroupCreated(long groupId) {
                        moveToGroup(groupId);
                    }
                });
                createGroupFragment.setFromPage(pageParam);
                A13FragmentManager.getInstance().startActivity(activity, createGroupFragment);
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onClick(closeView);
                }
            }
        });

        // Order matters: draw the cached groups, set the add entry from the cache size, then fetch
        // fresh data that redraws both.
        refreshList(this.groups);
        updateAddVisibility();
        loadGroups(gameId);
    }

    /**
     * Redraws the list and toggles the empty view. With more than 6 groups the list gets a fixed
     * height of 223 sp converted to pixels, so it scrolls instead of growing; 6 or fewer keep the
     * laid-out height.
     */
    private void refreshList(List<GameCollectGroupBean.DataBean.ListBean> groups) {
        if (groups != null && adapter != null) {
            if (groups.size() > 6) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) recyclerView.getLayoutParams();
                layoutParams.height = CommonUtil.sp2px(getContext(), 223);
                recyclerView.setLayoutParams(layoutParams);
            }
            adapter.updateData(groups);
        }

        if (recyclerView != null) {
            // The empty check is posted so it runs after the adapter update has been applied. For
            // example, 0 rows shows emptyView and 3 rows hides it. Any exception is swallowed.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adapter.getData().size() == 0) {
                            emptyView.setVisibility(VISIBLE);
                        } else {
                            emptyView.setVisibility(GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Fetches the user's groups. The gameId parameter is sent only when it is above 0. Every level
     * of the response must be non-null, or the view and cache keep their current contents. A
     * failure is ignored, leaving the cached list on screen.
     */
    private void loadGroups(long gameId) {
        HashMap<String, String> params = new HashMap<>();
        if (gameId > 0) {
            params.put("gameId", gameId + "");
        }
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/game/favorite/group", params, new ResultCallback<GameCollectGroupBean>() {
            @Override
            public void onResponse(GameCollectGroupBean bean) {
                if (bean != null && bean.getData() != null && UserSession.collectGroups != null && bean.getData().getList() != null && groups != null) {
                    // The shared cache list is cleared and refilled rather than replaced, so every
                    // holder of that same list object sees the new groups.
                    UserSession.collectGroups.clear();
                    UserSession.collectGroups.addAll(bean.getData().getList());
                    groups.clear();
                    groups.addAll(bean.getData().getList());
                    if (activity != null) {
                        // The view updates are posted through runOnUiThread because they touch
                        // views from a network callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshList(groups);
                                updateAddVisibility();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Plain adapter with no header, footer or paging. Rows are bound from the adapter's own data
     * list by position.
     */
    class GroupListAdapter extends BasePageRecyclerViewAdapter<GameCollectGroupBean.DataBean.ListBean> {

        public GroupListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof GroupViewHolder) {
                // The outer adapter field is the same instance as this adapter, so getData()
                // returns this adapter's rows.
                final GameCollectGroupBean.DataBean.ListBean bean = adapter.getData().get(position);
                ((GroupViewHolder) holder).bindData(bean);
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.game_group_list_view_item, parent, false);
            return new GroupViewHolder(view);
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

    }

    class GroupViewHolder extends BaseRecyclerViewHolder {

        private CommonTextView nameView;
        private ImageView statusView;

        public GroupViewHolder(View v) {
            super(v);
            nameView = (CommonTextView) v.findViewById(R.id.name);
            statusView = v.findViewById(R.id.status);
            CommonUtil.boldText(nameView);
        }

        public void bindData(final GameCollectGroupBean.DataBean.ListBean bean) {
            if (this.contentView == null || getContext() == null || bean == null || adapter == null) {
                return;
            }

            nameView.setText(bean.getGroupName());
            // The check mark shows when the server flags the group with isGroupGame == 1 or when
            // the group id equals the stored gameId field. INVISIBLE rather than GONE keeps the
            // row layout the same either way.
            if (bean.getIsGroupGame() == 1 || bean.getId() == gameId) {
                statusView.setVisibility(VISIBLE);
            } else {
                statusView.setVisibility(INVISIBLE);
            }
            // The listener is set again on every bind, so a recycled row moves the item to the
            // group it now shows.
            this.contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToGroup(bean.getId());
                }
            });
        }
    }

    /**
     * For example, 19 cached groups shows the add text and icon, and 20 or more hides both. A null
     * cache counts as room to add.
     */
    private void updateAddVisibility() {
        if (UserSession.collectGroups == null || UserSession.collectGroups.size() < 20) {
            addText.setVisibility(VISIBLE);
            addIcon.setVisibility(VISIBLE);
        } else {
            addText.setVisibility(GONE);
            addIcon.setVisibility(GONE);
        }
    }

    /**
     * Sends the move request for the given target group. On success the back listener is called on
     * the UI thread with addIcon as the clicked view. On failure the server message is shown as a
     * centred toast.
     */
    public void moveToGroup(long currentGroupId) {
        UserLikeManager.getInstance().moveGroup(bizType, currentGroupId, groupIds,
                otherGroupIds, new UserLikeManager.UserLikeManagerListener() {
                    @Override
                    public void success(String msg) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (backClickListener != null) {
                                        backClickListener.onClick(addIcon);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.getInstance().toastCenter(msg);
                    }
                });
    }

    /**
     * Shared by the close button and a successful move. While it is null, both do nothing further.
     */
    private OnClickListener backClickListener;

    public void setBackClickListener(OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }
}
