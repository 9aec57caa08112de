/*
 * Lets the user pick a person to mention. It shows a paged list of the signed-in user's followed
 * users, or a user search while a keyword is typed, and tapping a row writes "@name" into the
 * editor that opened it and closes this fragment. Each text change stores the keyword and
 * schedules reloadData 300 ms later, cancelling any search still waiting. loadData resets paging
 * and calls loadFollowing, which sends the search or the following request depending on whether
 * the keyword is empty. Later pages start when the adapter binds its load-more row: loadMore moves
 * pageOffset on by pageSize, and loadingMore holds back further page requests until that one
 * answers. The static fromAtInput flag is set by the editor constructor and cleared in
 * onDestroyView.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.ResultCallback;
import app.media.UserSession;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.FoucsUserListBean;
import com.netease.avg.a13.bean.SearchUserBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AtUserFragment extends BasePageRecyclerViewFragment<FoucsUserListBean.DataBean.ListBean> {
    public static List<FoucsUserListBean.DataBean.ListBean> userList = new ArrayList<>();
    public static int totalCount = 0;
    @BindView(R.id.search_text_edit)
    CommonEditText mEdit;
    @BindView(R.id.clear_edit_text)
    View mClear;
    @BindView(R.id.base_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.self_empty)
    View mSelfEmpty;
    /**
     * Filled only by the editor constructor, and only when someone is signed in; otherwise it
     * stays 0. It forms the path of the following request.
     */
    private int userId;
    /**
     * When empty, the list shows followed users; any other text switches loadFollowing to the
     * search request and hides the row header.
     */
    private String searchKeyword = "";
    /**
     * The most recent pending search; kept so the next keystroke or onDestroyView can cancel it
     * before it runs.
     */
    private Runnable searchRunnable;
    /**
     * The editor that receives the chosen mention; it is null with the no-argument constructor,
     * and then a tap only closes the fragment.
     */
    private AtDeletableEditText editText;
    private List<String> keywords = new ArrayList<>();
    /**
     * A value of zero or more is the position that replaceWithAt overwrites in editText; a
     * negative value, the default -1, makes a tap use insertAt instead.
     */
    private int insertIndex = -1;
    /**
     * Set by loadMore and cleared when a later page's response or failure arrives, so scrolling
     * cannot start a second page request at the same time.
     */
    private boolean loadingMore;
    /**
     * Static, so every instance shares it: each editor constructor sets it and each onDestroyView
     * clears it.
     */
    public static boolean fromAtInput = false;

    @SuppressLint("ValidFragment")
    public AtUserFragment(int insertIndex, AtDeletableEditText editText) {
        fromAtInput = true;
        if (UserSession.currentUser != null) {
            userId = UserSession.currentUser.getId();
        }
        this.insertIndex = insertIndex;
        this.editText = editText;
    }

    @SuppressLint("ValidFragment")
    public AtUserFragment(){
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_at_user_layout, container, false);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onRefresh() {
    }

    // Loads the followed users, or searches all users when a keyword is entered
    private void loadFollowing(final long offset, final long limit) {
        // Builds the path space/<userId>/following. offset and limit go into the query parameters
        // for both requests.
        StringBuilder sb = new StringBuilder("http://api.example/portal-api/space").append("/")
                .append(userId).append("/").append("following");
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        // At the start of each request, the no-result panel is hidden on the UI thread; the
        // isAdded check skips this if the fragment has been detached in the meantime.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AtUserFragment.this.isAdded()) {
                        if (mSelfEmpty != null) {
                            mSelfEmpty.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        // A non-empty keyword sends the search request and returns early, so the following request
        // is never sent for the same call.
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("keyword", searchKeyword);
            mSelfEmpty.setVisibility(View.GONE);
            // Only the first page shows the delayed loading indicator; later pages are signalled
            // by the load-more row.
            if (offset == 0) {
                showLoadingDelayed(1000);
            }
            OkHttpManager.getInstance().getAsyn("http://api.example/portal-api/search/user", params,
                    new ResultCallback<SearchUserBean>() {
                        @Override
                        public void onResponse(SearchUserBean bean) {
                            // Only a later page clears loadingMore, because only loadMore sets it,
                            // and it always passes an offset above zero.
                            if (offset != 0) {
                                loadingMore = false;
                            }
                            hideLoadingDelayed(1);
                            if (offset == 0) {
                                clearOnLoad = true;
                            }
                            // A missing bean, data or list, or an empty list, goes to the else
                            // branch below.
                            if (bean != null && bean.getData() != null && bean.getData().getList() != null
                                    && bean.getData().getList().size() > 0) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (AtUserFragment.this.isAdded()) {
                                                if (mSelfEmpty != null) {
                                                    mSelfEmpty.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    });
                                }
                                // Each search result is copied into the following-list bean type,
                                // so the same adapter and row holder can show both lists. Null
                                // entries are skipped; for example, three results with one null
                                // give two rows.
                                List<FoucsUserListBean.DataBean.ListBean> user = new ArrayList<>();
                                for (SearchUserBean.DataBean.ListBean userBean : bean.getData().getList()) {
                                    if (userBean != null) {
                                        FoucsUserListBean.DataBean.ListBean user1 = new FoucsUserListBean.DataBean.ListBean();
                                        user1.setTargetUserId(userBean.getId());
                                        user1.setTargetAvatar(userBean.getAvatar());
                                        user1.setTargetUserName(userBean.getUserName());
                                        user1.setTargetFollowerCount(userBean.getFollowerCount());
                                        user1.setTargetTopicCount(userBean.getTopicCount());
                                        user1.setTargetAvatarAttachmentUrl(userBean.getAvatarAttachmentUrl());
                                        user1.setTargetVip(userBean.getVip());
                                        user.add(user1);
                                    }
                                }
                                showLoadMoreData(user);
                            } else {
                                // An empty list is still handed to showLoadMoreData. The no-result
                                // panel appears only on the first page, so running out of later
                                // pages keeps the rows already shown.
                                List<FoucsUserListBean.DataBean.ListBean> user = new ArrayList<>();
                                showLoadMoreData(user);
                                if (getActivity() != null && offset == 0) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (AtUserFragment.this.isAdded()) {
                                                if (mSelfEmpty != null) {
                                                    mSelfEmpty.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A failed later page gives back its step so the next attempt asks
                            // for it again.
                            if (offset != 0) {
                                loadingMore = false;
                                // Example with pageSize 20: loadMore moved pageOffset to 40, the
                                // request failed, and pageOffset goes back to 20, so the next
                                // loadMore asks for 40 again. The equality check skips the
                                // rollback when loadData has since reset pageOffset to 0.
                                if (pageOffset == offset) {
                                    pageOffset -= pageSize;
                                }
                            }
                            showNetworkState();
                        }
                    });
            return;
        }
        // The following request, sent when there is no keyword. Unlike the search, it shows no
        // loading indicator and never shows mSelfEmpty.
        OkHttpManager.getInstance().getAsyn(sb.toString(), params,
                new ResultCallback<FoucsUserListBean>() {
                    @Override
                    public void onResponse(FoucsUserListBean bean) {
                        if (offset != 0) {
                            loadingMore = false;
                        }
                        if (offset == 0) {
                            clearOnLoad = true;
                        }
                        // A missing bean, data or list becomes an empty list. A list the server
                        // sent empty is passed on unchanged.
                        if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                            showLoadMoreData(bean.getData().getList());
                        } else {
                            List<FoucsUserListBean.DataBean.ListBean> user = new ArrayList<>();
                            showLoadMoreData(user);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (offset != 0) {
                            loadingMore = false;
                            // The same page rollback as in the search failure above.
                            if (pageOffset == offset) {
                                pageOffset -= pageSize;
                            }
                        }
                        showNetworkState();
                    }
                });
    }

    @Override
    protected void loadData() {
        // Starts a fresh first page. Clearing loadingMore means that a page request still pending
        // from an earlier query cannot block the next loadMore.
        clearOnLoad = true;
        pageOffset = 0;
        loadingMore = false;
        loadFollowing(pageOffset, pageSize);
    }

    @OnClick({R.id.clear_edit_text, R.id.ic_back})
    public void click(View v) {
        // Clearing the text fires afterTextChanged with an empty keyword, which schedules a reload
        // of the followed users.
        switch (v.getId()) {
            case R.id.ic_back:
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.clear_edit_text:
                mEdit.setText("");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the shared flag and cancels any pending search, so reloadData does not run after
        // the view is gone.
        fromAtInput = false;
        if (handler != null && searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
    }

    /**
     * One user row. It is bound with the fragment's searchKeyword, editText and insertIndex, so it
     * reads the fragment's current state each time it binds.
     */
    class FollowUserViewHolder extends BaseRecyclerViewHolder {

        private UserIconView avatarView;
        private CommonTextView titleView;
        private CommonTextView infoView;
        private CommonTextView likeStatusView;
        private View headerView;

        public FollowUserViewHolder(View itemView) {
            super(itemView);
            avatarView = (UserIconView) itemView.findViewById(R.id.topic_img);
            titleView = (CommonTextView) itemView.findViewById(R.id.title);
            infoView = (CommonTextView) itemView.findViewById(R.id.info);
            likeStatusView = (CommonTextView) itemView.findViewById(R.id.like_status);
            headerView = itemView.findViewById(R.id.header);
            CommonUtil.boldText(titleView);
        }

        public void bindData(final FoucsUserListBean.DataBean.ListBean item, int position) {
            if (item == null || titleView == null || adapter == null) {
                return;
            }
            // The header appears only above the first row of the followed-user list, never during
            // a search.
            if (TextUtils.isEmpty(searchKeyword) && position == 0) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
            likeStatusView.setVisibility(View.GONE);
            // Builds the info line. For example, 5 topics and 1200 followers give the x_status
            // text with "5", then " · ", then buildNum(1200) and the follower string. When neither
            // count is positive, the line is hidden.
            StringBuilder sb = new StringBuilder();
            if (item.getTargetTopicCount() > 0) {
                sb.append(getString(R.string.x_status, "" + item.getTargetTopicCount()));
            }
            if (item.getTargetFollowerCount() > 0) {
                if (item.getTargetTopicCount() > 0) {
                    sb.append(" · ");
                    sb.append(CommonUtil.buildNum(item.getTargetFollowerCount()));
                    sb.append(getString(R.string.follower));
                } else {
                    sb.append(CommonUtil.buildNum(item.getTargetFollowerCount()));
                    sb.append(getString(R.string.follower));
                }
            }
            if (TextUtils.isEmpty(sb)) {
                infoView.setText("");
                infoView.setVisibility(View.GONE);
            } else {
                infoView.setText(sb);
                infoView.setVisibility(View.VISIBLE);
            }
            avatarView.setAvatarAndPendant(item.getTargetAvatar(), item.getTargetAvatarAttachmentUrl(), item.getTargetVip());
            titleView.setText(item.getTargetUserName());
            // A tap writes the mention at insertIndex, or appends it when the index is negative,
            // and then closes this fragment whether or not editText exists.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editText!=null) {
                        if(insertIndex>=0){
                            editText.replaceWithAt("@"+item.getTargetUserName(),insertIndex);
                        }else {
                            editText.insertAt("@"+item.getTargetUserName());
                        }
                    }
                    A13FragmentManager.getInstance().popTopFragment(getActivity());
                }
            });
        }
    }

    @Override
    protected void initAdapter() {
        // adapter and layoutManager are fields of the base fragment, which its paging code uses.
        adapter = new FollowUserAdapter(getActivity());
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setTitle(getString(R.string.usr), true);
        setEmptyText(getString(R.string.nothing_here));
        setEmptyImage(R.drawable.empty_1);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change stores the keyword, toggles the clear button and sets clearOnLoad
                // right away, even though the reload itself waits.
                if(s!=null) {
                    searchKeyword = s.toString();
                    if (TextUtils.isEmpty(s)) {
                        mClear.setVisibility(View.GONE);
                    } else {
                        mClear.setVisibility(View.VISIBLE);
                    }
                    clearOnLoad = true;
                    // Cancels the search still waiting from the previous keystroke. For example,
                    // typing "a" and then "b" within 300 ms runs only one reload, 300 ms after the
                    // "b".
                    if (handler != null && searchRunnable != null) {
                        handler.removeCallbacks(searchRunnable);
                    }
                    searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            reloadData();
                        }
                    };
                    // debounce the search while typing
                    if (handler != null && searchRunnable != null) {
                        handler.removeCallbacks(searchRunnable);
                        handler.postDelayed(searchRunnable, 300);
                    }
                }
            }
        });
    }

    class FollowUserAdapter extends BasePageRecyclerViewAdapter<FoucsUserListBean.DataBean.ListBean> {

        public FollowUserAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasMore() {
            // Returns the base class's hasMore flag, which is read here and set elsewhere.
            return hasMore;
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
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Binding the load-more row requests the next page, so scrolling to the end of the
            // list pages in more users.
            if (holder instanceof FollowUserViewHolder) {
                FoucsUserListBean.DataBean.ListBean bean = data.get(position);
                ((FollowUserViewHolder) holder).bindData(bean, position);
            } else if (holder instanceof LoadMoreViewHolder) {
                loadMore();
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // View type 2 is the load-more row; type 1 and any other type get a user row.
            switch (viewType) {
                case 1:
                    view = inflater.inflate(R.layout.foucs_user_item, parent, false);
                    return new FollowUserViewHolder(view);

                case 2:
                    view = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    return new LoadMoreViewHolder(view);

                default:
                    view = inflater.inflate(R.layout.foucs_user_item, parent, false);
                    return new FollowUserViewHolder(view);
            }
        }

        public void loadMore() {
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // Example with pageSize 20: the first loadMore moves pageOffset from 0 to 20 and asks
            // for 20 users starting there.
            pageOffset += pageSize;
            loadFollowing(pageOffset, pageSize);
        }
    }
}
