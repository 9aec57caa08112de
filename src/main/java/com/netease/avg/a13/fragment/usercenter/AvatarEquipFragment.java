/*
 * Shows one user's avatar frames in a three-column grid and lets the current user equip one or
 * remove the equipped one. loadData clears the selection and starts a GET, and each response is
 * appended to avatarList, which the adapter reads for its item count and its cells. A tap stores
 * the frame's id and name in shared fields that the equip button later reads. Before each PUT a
 * loading dialog is scheduled on the handler. Both callbacks cancel it through resetDialogTasks.
 * On success the fragment posts a user-info event, updates the session's attachment name and pops
 * itself.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.dialog.LoadingDialog2;

import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.person.PersonAvatarPendantFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.UserInfoChangedEvent;

import com.netease.a13.base.net.ResultCallback;

import app.media.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Grid of avatar frames for userId. Tapping a cell chooses it and opens a preview. The equip
 * button sends an equip request for selectedAvatarId, or an uninstall request when it is -1.
 */
public class AvatarEquipFragment extends BasePageRecyclerViewFragment<AvatarEquipListBean.DataBean.ListBean> {

    /**
     * Backing list for the grid. The adapter takes its count and its bound items from here, and
     * each list response is added to the end of it.
     */
    private List<AvatarEquipListBean.DataBean.ListBean> avatarList = new ArrayList<>();

    private LoadingDialog2 loadingDialog;

    private int userId;

    /**
     * -1 means no frame is chosen, and then the equip button sends the uninstall request. loadData
     * sets it back to -1, and a cell tap sets it to that cell's id.
     */
    private int selectedAvatarId = -1;

    /**
     * Starts at 0, so the first tap is always far more than 800 ms from it and passes the repeat
     * check.
     */
    private long lastEquipRequestTime;

    private GridLayoutManager gridLayoutManager;

    /**
     * Name of the last tapped frame. It is written into the session user after a successful equip
     * and cleared after a successful uninstall.
     */
    private String avatarName = "";

    /**
     * Takes the user whose frames are listed. onSaveInstanceState and onCreate keep userId across
     * re-creation, because the platform rebuilds fragments with the no-argument constructor, which
     * leaves it 0.
     */
    @SuppressLint("ValidFragment")
    public AvatarEquipFragment(int userId) {
        this.userId = userId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores userId only when a saved state holds the key, so a fresh instance keeps the
        // value passed to its constructor.
        if (savedInstanceState != null && savedInstanceState.containsKey("userId")) {
            userId = savedInstanceState.getInt("userId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("userId", userId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_avatar_equip_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.users_avatar_charm), true);
        setEmptyText(getString(R.string.no_avatar_frames));
        setEmptyImage(R.drawable.empty_3);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected RelativeLayout createEmptyView() {
        // Uses the base class inflater and loadingContainer, and fills the info text from a
        // formatted string resource.
        RelativeLayout emptyView = (RelativeLayout)layoutInflater.inflate(R.layout.empty_view_avatar_equip_layout, loadingContainer, false);
        CommonTextView qqInfo = emptyView.findViewById(R.id.qq_info);
        qqInfo.setText(getString(R.string.join_the_qq_group_x_to_le, "123456789012"));
        return emptyView;
    }

    @Override
    protected void initAdapter() {
        // 30 is the step loadMore adds to pageOffset.
        pageSize = 30;
        adapter = new AvatarEquipAdapter(getActivity());
        // Three spans per row, which is why bindData treats positions 0 to 2 as the first row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);

        loadingDialog = new LoadingDialog2(getActivity());
        // No dim behind the dialog, and taps outside it do not dismiss it, so only
        // dismissDialogTask closes it.
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.setMessage(getString(R.string.quickly_equipping));
        loadingDialog.setCanceledOnTouchOutside(false);

        // Dismisses only while the fragment is attached and the dialog is showing, so posting it
        // when no dialog appeared does nothing.
        dismissDialogTask = new Runnable() {
            @Override
            public void run() {
                if (isAdded() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };
        showDialogTask = new Runnable() {

            @Override
            public void run() {
                // Equip and uninstall share one dialog, so each show task sets its own message
                // right after showing it.
                if (loadingDialog != null && isAdded()) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.quickly_equipping));
                }
            }
        };
        showCancelDialogTask = new Runnable() {

            @Override
            public void run() {
                if (loadingDialog != null && isAdded()) {
                    loadingDialog.show();
                    loadingDialog.setMessage(getString(R.string.cancelling));
                }
            }
        };

    }

    @SuppressLint("ValidFragment")
    public AvatarEquipFragment() {
    }

    @Override
    protected void loadData() {
        // A reload drops any earlier choice, so pressing equip before tapping a cell sends the
        // uninstall request.
        selectedAvatarId = -1;
        loadAvatarList(0, pageSize);
    }

    @Override
    public void onRefresh() {

    }

    @OnClick({R.id.ic_back, R.id.equip})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.equip:
                // The equip branch stops early with a toast when there is no network or the list
                // is empty. A null adapter passes the empty check.
                if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                if (adapter != null && adapter.getItemCount() == 0) {
                    ToastUtil.getInstance().toast(getString(R.string.no_avatar_frames));
                    return;
                }
                equipOrUninstallAvatar();
                break;
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.users_avatar_charm));
        // Example: userId 42 gives the page URL "user/42#follow/pendant".
        pageParam.setPageUrl("user/" + userId + "#follow/pendant");
        pageParam.setPageDetailType("user_pendant");
        pageParam.setPageType("WEBSITE");
    }

    class AvatarEquipViewHolder extends BaseRecyclerViewHolder {
        private CommonTextView titleView;
        private UserIconView avatarIcon;
        private ImageView lostMark;

        public AvatarEquipViewHolder(View ItemView) {
            super(ItemView);
            avatarIcon = (UserIconView) ItemView.findViewById(R.id.topic_img);
            titleView = (CommonTextView) ItemView.findViewById(R.id.title);
            lostMark = (ImageView) ItemView.findViewById(R.id.had_lost);
        }

        public void bindData(final AvatarEquipListBean.DataBean.ListBean bean, int position) {
            // Skips binding when the fragment is detached or has no context, because sp2px and the
            // click handler both need them.
            if (bean == null || contentView == null || getContext() == null || !isAdded() || avatarList == null) {
                return;
            }
            // the first row gets a larger top margin
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) contentView.getLayoutParams();
            if (params != null) {
                // With three spans, positions 0, 1 and 2 get 22 sp of top margin converted to
                // pixels, and position 3 onward gets 5.
                if (position <= 2) {
                    params.topMargin = CommonUtil.sp2px(getContext(), 22);
                } else {
                    params.topMargin = CommonUtil.sp2px(getContext(), 5);
                }
                contentView.setLayoutParams(params);
            }

            titleView.setText(bean.getName());
            // Each bind sets the background explicitly, so a recycled cell cannot keep the
            // highlight from an earlier item.
            if (bean.getId() == selectedAvatarId) {
                contentView.setBackgroundResource(R.drawable.avatar_equip_selected_bg);
            } else {
                contentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            if (UserSession.currentUser != null) {
                UserSession.currentUser.getAvatar();
            }
            lostMark.setVisibility(View.GONE);

            avatarIcon.setAvatarAndPendant(PersonAvatarPendantFragment.DEFAULT_AVATAR_URL,
                    bean.getUrl(), 0);

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap chooses this frame for the equip button and opens its preview.
                    selectedAvatarId = bean.getId();
                    avatarName = bean.getName();
                    // Rebinds every cell, so the old choice goes back to white and the new one
                    // gets the selected background.
                    adapter.notifyDataSetChanged();
                    A13FragmentManager.getInstance().startShareActivity(getContext(), new ShowAvatarFragment(bean.getUrl(), bean.getSource(), bean.getId(),  bean.getName()));
                }
            });
        }
    }

    private void equipOrUninstallAvatar() {

        // ignore repeated taps within 800 ms
        if (Math.abs(lastEquipRequestTime - System.currentTimeMillis()) < 800 ) {
            return;
        }
        // The time is recorded before the network check, so a tap refused for lack of network
        // still blocks the next 800 ms.
        lastEquipRequestTime = System.currentTimeMillis();
        if (NetWorkUtils.getNetWorkType(getActivity()) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
            return;
        }
        if(selectedAvatarId == -1) {
            // The dialog is scheduled before the request goes out, so a reply that arrives first
            // cancels it in resetDialogTasks before it can show.
            showCancelDialogDelayed();
            StringBuilder url = new StringBuilder("http://api.example/avg-portal-api/user/avatar-attachment/uninstall");
            OkHttpManager.getInstance().putAsyn(url.toString(), "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    // Runs first in every callback, so the dialog is cleared on success, on an
                    // error state and on failure alike.
                    resetDialogTasks();
                    // Success needs a non-null response and state whose code equals
                    // Constant.NORMAL_CODE. Any other result stays on this screen.
                    if(response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                        EventBus.getDefault().post(new UserInfoChangedEvent());
                        if(UserSession.currentUser != null) {
                            // avatarName is cleared before it is copied into the session, so the
                            // session records an empty attachment name.
                            avatarName = "";
                            UserSession.currentUser.setAvatarAttachmentName(avatarName);
                        }
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    } else {
                        // The server message is shown only when the response, state and message
                        // are all present. Otherwise nothing is shown.
                        if(response != null && response.getState() != null && response.getState().getMessage() != null) {
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String e) {
                    // A transport failure only clears the dialog and shows no message.
                    resetDialogTasks();
                }
            });
        } else {
            showDialogDelayed();
            StringBuilder url = new StringBuilder("http://api.example/avg-portal-api/user/avatar-attachment/");
            // The chosen id goes into the path. For example, id 57 gives
            // ".../avatar-attachment/57/equip".
            url.append(selectedAvatarId).append("/equip");
            OkHttpManager.getInstance().putAsyn(url.toString(), "", new ResultCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    resetDialogTasks();
                    if(response != null && response.getState() != null && response.getState().getCode() == Constant.NORMAL_CODE) {
                        EventBus.getDefault().post(new UserInfoChangedEvent());
                        if (UserSession.currentUser != null) {
                            // Uses the name from the last tap, which belongs to the same frame as
                            // selectedAvatarId.
                            UserSession.currentUser.setAvatarAttachmentName(avatarName);
                        }
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    } else {
                        if(response != null && response.getState() != null && response.getState().getMessage() != null) {
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String e) {
                    resetDialogTasks();
                }
            });
        }
    }

    class AvatarEquipAdapter extends BasePageRecyclerViewAdapter<AvatarEquipListBean.DataBean.ListBean> {

        public AvatarEquipAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // Type 1 is a frame cell and type 2 is the load-more row. Any other type falls through
            // to a frame cell.
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.avatar_equip_item, parent, false);
                    return new AvatarEquipViewHolder(view);
                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);
            }
            view = inflater.inflate(R.layout.avatar_equip_item, parent, false);
            return new AvatarEquipViewHolder(view);
        }

        public void loadMore() {

            // Example: with pageSize 30, pageOffset goes from 0 to 30, then 60, and each step
            // requests from the new offset.
            pageOffset = pageOffset + pageSize;
            loadAvatarList(pageOffset, pageSize);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if(holder instanceof AvatarEquipViewHolder) {
                AvatarEquipListBean.DataBean.ListBean bean = null;
                // Items come from avatarList by adapter position, so the list and getItemCount
                // must stay in step.
                bean = avatarList.get(position);
                ((AvatarEquipViewHolder) holder).bindData(bean, position);
            } else if(holder instanceof LoadMoreViewHolder) {
                // Binding a load-more row is what starts the next page request.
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

        @Override
        public int getItemCount() {
            return avatarList.size();
        }

        @Override
        public boolean hasMore() {
            return false;
        }
    }

    private void loadAvatarList(long offset, long limit) {
        int userId = this.userId;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        // Only offset comes from the caller. The request sends a fixed limit of 100000 and
        // showUserAll set to 0.
        params.put("limit", String.valueOf(100000));
        params.put("showUserAll", String.valueOf(0));

        StringBuilder url = new StringBuilder("http://api.example/avg-portal-api/user/");
        url.append(userId).append("/avatar-attachment");
        OkHttpManager.getInstance().getAsyn(url.toString(), params, new ResultCallback<AvatarEquipListBean>() {
            @Override
            public void onResponse(AvatarEquipListBean data) {
                List<AvatarEquipListBean.DataBean.ListBean> tempList = new ArrayList<>();
                if (data != null && data.getData() != null && data.getData().getList() != null) {
                    // Results are added to the end of avatarList and are also passed to
                    // showLoadMoreData.
                    avatarList.addAll(data.getData().getList());
                    showLoadMoreData(data.getData().getList());
                }
            }

            @Override
            public void onFailure(String e) {
                // On failure the base class network-state view is shown.
                showNetworkState();
            }
        });
    }

    /**
     * Created in initAdapter. Each helper checks them for null because they do not exist before
     * that.
     */
    private Runnable dismissDialogTask;
    private Runnable showDialogTask;
    private Runnable showCancelDialogTask;


    // the dialog only appears if the request takes longer than 800 ms
    private void showDialogDelayed() {
        if (handler != null && showDialogTask != null) {
            handler.postDelayed(showDialogTask, 800);
        }
    }

    /**
     * Same delay as showDialogDelayed, but it shows the uninstall message.
     */
    private void showCancelDialogDelayed() {
        if (handler != null && showCancelDialogTask != null) {
            handler.postDelayed(showCancelDialogTask, 800);
        }
    }

    /**
     * Removes both pending show tasks so a late dialog cannot appear, then posts a dismiss for one
     * that is already showing. It is safe to call when nothing was scheduled.
     */
    private void resetDialogTasks() {
        if (handler != null && showDialogTask != null) {
            handler.removeCallbacks(showDialogTask);
        }
        if (handler != null && showCancelDialogTask != null) {
            handler.removeCallbacks(showCancelDialogTask);
        }
        if (handler != null && dismissDialogTask != null) {
            handler.post(dismissDialogTask);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending equip dialog and dismiss task once the view is gone.
        if (handler != null && showDialogTask != null) {
            handler.removeCallbacks(showDialogTask);
        }
        if (handler != null && dismissDialogTask != null) {
            handler.removeCallbacks(dismissDialogTask);
        }
    }


}
