/*
 * Lists the users returned by the hide endpoint in a RecyclerView, loaded in one request with no
 * paging, header or footer. loadData fetches the list and passes it to the base class, which fills
 * NotLookAdapter. Each row, bound by NotLookViewHolder, opens a NotLookDialog that offers a report
 * or removal from the list. A successful removal posts a task on the fragment's handler; the task
 * deletes the row by user id and shows the empty view once no rows are left.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.NotLookListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dialog.NotLookDialog;

import org.greenrobot.eventbus.EventBus;

import com.netease.a13.base.net.ResultCallback;

@SuppressLint("ValidFragment")
public class NotLookTaFragment extends BasePageRecyclerViewFragment<NotLookListBean.DataBean> {
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ic_back)
    ImageView mIcBack;

    /**
     * The last list received with data. A response without data keeps it, and an empty list takes
     * its place when nothing has loaded yet.
     */
    private List<NotLookListBean.DataBean> notLookList;
    /**
     * Holds the dialog opened most recently; each row click replaces it.
     */
    private NotLookDialog unlikeDialog;
    /**
     * The removal task built by the latest successful delete call, which is then posted to
     * handler.
     */
    private Runnable deleteItemTask;

    /**
     * After the base call, fills the inherited pageParam with this page's name, path and detail
     * type, and sets the type to WEBSITE.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.block_users_page));
        pageParam.setPageUrl("/app/user/hide");
        pageParam.setPageDetailType("app_user_hide");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        setEmptyText(getString(R.string.you_havent_blocked_any_us_1));
    }

    @SuppressLint("ValidFragment")
    public NotLookTaFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_look_ta_layout, container, false);
        return view;
    }

    @Override
    protected void initAdapter() {
        // Creates the adapter, the handler later used to post row removals, and the layout
        // manager, and stores each one in an inherited field before seeding the adapter with the
        // current notLookList.
        adapter = new NotLookAdapter(getActivity());
        handler = new Handler();
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager = manager;
        mRecyclerView.setLayoutManager(manager);
        adapter.addData(notLookList);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        loadNotLookList();
    }

    private void loadNotLookList() {
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/hide", new HashMap<String, String>(), new ResultCallback<NotLookListBean>() {
            @Override
            public void onResponse(NotLookListBean response) {
                // notLookList is replaced only when the response, its data and its list are all
                // present. Falling back to an empty list means showLoadMoreData never receives
                // null, and clearOnLoad is set before every delivery.
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    notLookList = response.getData().getList();
                }
                if (notLookList == null) {
                    notLookList = new ArrayList<>();
                }
                clearOnLoad = true;
                showLoadMoreData(notLookList);
            }

            @Override
            public void onFailure(String error) {
                // On failure the list is left unchanged and the base class shows its network
                // state.
                showNetworkState();
            }
        });
    }

    class NotLookAdapter extends BasePageRecyclerViewAdapter<NotLookListBean.DataBean> {

        public NotLookAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        /**
         * There is no paging: the single response is the whole list.
         */
        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            NotLookListBean.DataBean item = data.get(position);
            ((NotLookViewHolder) holder).bind(item, position);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.fragment_not_look_ta_item, parent, false);
            BaseRecyclerViewHolder viewHolder = new NotLookViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }

        /**
         * After the base call, removes the first row whose user id matches, so a duplicate id
         * leaves its later rows in place. An unknown id changes nothing here, and removing the
         * last row shows the empty view.
         */
        @Override
        public void deleteOneItem(int userId) {
            super.deleteOneItem(userId);
            NotLookListBean.DataBean oldItem = null;
            if (data != null && data.size() > 0) {
                for (NotLookListBean.DataBean dataBean : data) {
                    if (dataBean.getUserId() == userId) {
                        oldItem = dataBean;
                        break;
                    }
                }
            }
            if (null != oldItem && data.contains(oldItem)) {
                data.remove(oldItem);
                notifyDataSetChanged();
                if (data.size() == 0) {
                    showEmptyView(true);
                }
            }
        }
    }

    class NotLookViewHolder extends BaseRecyclerViewHolder {
        private UserIconView avatarView;
        private CommonTextView nameView;

        public NotLookViewHolder(View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.author_image);
            this.nameView = itemView.findViewById(R.id.author_name);
            CommonUtil.boldText(this.nameView);
        }

        /**
         * Returns without binding when the row view, context, item or adapter is missing, leaving
         * the row as it was.
         */
        public void bind(final NotLookListBean.DataBean item, int position) {
            if (contentView == null) {
                return;
            }
            if (getContext() == null) {
                return;
            }
            if (item == null || adapter == null) {
                return;
            }
            nameView.setText(item.getUserName());
            avatarView.setAvatarAndPendant(item.getAvatar(), item.getAvatarAttachmentUrl(), item.getVip());
            // Each click builds a new dialog for this row's user. The callbacks capture item, so
            // they act on the user that was shown when the row was clicked.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlikeDialog = new NotLookDialog(getContext(), new NotLookDialog.NotLookListener() {
                        @Override
                        public void onReport() {
                            // Opens a ReportFragment with this user's id and name.
                            A13FragmentManager.getInstance().startActivity(getContext(), new ReportFragment(10, item.getUserId(), item.getUserName()));
                        }

                        @Override
                        public void onCancelNotLook() {
                            // Asks UserLikeManager to remove this user. The row is deleted only on
                            // success; a failure leaves the list unchanged.
                            UserLikeManager.getInstance().delNotLook(item.getUserId(), new UserLikeManager.UserLikeManagerListener() {
                                @Override
                                public void success(String message) {
                                    // The deletion goes through the handler created in initAdapter
                                    // and checks isAdded only when it runs, so a reply that
                                    // arrives after the fragment is removed does nothing.
                                    deleteItemTask = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAdded() && adapter != null) {
                                                adapter.deleteOneItem(item.getUserId());
                                            }
                                        }
                                    };
                                    if (handler != null && deleteItemTask != null) {
                                        handler.post(deleteItemTask);
                                    }
                                }

                                @Override
                                public void fail(String message) {

                                }
                            });
                        }
                    }, item.getUserId());
                    unlikeDialog.show();
                }
            });
        }
    }
}
