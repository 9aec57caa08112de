/*
 * Shows avatar frames in a three-column grid, fetched from one of two server endpoints chosen by
 * fragmentType. When fragmentType is 2, the whole game-wide catalogue is listed; a cell shows its
 * game name and opens that game's card-box detail. Any other value lists the user's own avatars
 * with their source text, and tapping shows a tips dialog or opens a link. loadData resets the
 * offset and calls loadAvatars, whose callback hands the received list to the base class through
 * showLoadMoreData. The adapter's loading-more row calls loadMore, which moves the offset on by
 * pageSize and requests again.
 */
package com.netease.avg.a13.fragment.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BasePageRecyclerViewFragment;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.HashMap;

import com.netease.a13.base.net.ResultCallback;
import app.dialog.TipsDialog;
import org.greenrobot.eventbus.EventBus;
import app.media.UserSession;

public class AvatarListFragment extends BasePageRecyclerViewFragment<AvatarEquipListBean.DataBean.ListBean> {
    /**
     * Held as a field so the span lookup below can ask it for the span count.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Value 2 selects the game-wide list; any other value selects the user list. This includes the
     * 0 left by the no-arg constructor. It is read in initAdapter, loadAvatars, the holder
     * constructor and bindData, so it must be set before the view is built.
     */
    private int fragmentType;

    @BindView(R.id.tips)
    View mTips;

    @SuppressLint("ValidFragment")
    public AvatarListFragment() {
    }

    /**
     * The back button pops the top fragment from the activity.
     */
    @OnClick({R.id.ic_back})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.ic_back) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @SuppressLint("ValidFragment")
    public AvatarListFragment(int fragmentType) {
        this.fragmentType = fragmentType;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with EventBus.getDefault().register(this) in onViewCreated; keep the two calls on the same view
        // lifecycle.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected RelativeLayout createEmptyView() {
        // The inflated root is cast to RelativeLayout, so empty_view_layout must have one at its
        // root or this throws ClassCastException.
        return (RelativeLayout) layoutInflater.inflate(R.layout.empty_view_layout, loadingContainer, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView, so each created view registers once and
        // unregisters once.
        EventBus.getDefault().register(this);
        // The text and image replace the base class's empty-state content for this list.
        setEmptyText(getString(R.string.still_waiting_for_author_));
        setEmptyImage(R.drawable.empty_3);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_avatar_list_layout_1, container, false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void initAdapter() {
        // A limit of 10000 means the first request asks for up to 10000 items, so in practice one
        // request fills the list.
        pageSize = 10000;
        adapter = new AvatarAdapter(getActivity());

        // mTips is dereferenced here, so it must already be bound when initAdapter runs.
        if (fragmentType == 2) {
            mTips.setVisibility(View.VISIBLE);
        } else {
            mTips.setVisibility(View.GONE);
        }

        // Three columns, so ordinary avatar rows sit three to a line.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = -1;
                // With no adapter the type stays -1, which falls through to a span of 1.
                if (null != adapter) {
                    type = adapter.getItemViewType(position);
                }
                // loading-more (2) and footer (3) rows span the full width
                return type == 2 || type == 3 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The offset returns to 0 so a reload starts from the first item, and clearOnLoad is set
        // on the base class before the request goes out.
        clearOnLoad = true;
        pageOffset = 0;
        loadAvatars(pageOffset, pageSize);
    }

    private void loadAvatars(long offset, long limit) {
        // The user endpoint is the default, and only fragmentType 2 switches to the game-wide
        // endpoint.
        String url = "http://avg.example/avg-portal-api/user/avatar-attachment";
        if (fragmentType == 2) {
            url = "http://avg.example/avg-portal-api/avatar-attachment/game/all";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        // showAll and showUserAll are always sent as 1, whatever the offset and limit.
        params.put("showAll", String.valueOf(1));
        params.put("showUserAll", String.valueOf(1));
        OkHttpManager.getInstance().getAsyn(url, params, new ResultCallback<AvatarEquipListBean>() {
            @Override
            public void onResponse(AvatarEquipListBean result) {
                // A null result or null data shows nothing and leaves the network state untouched;
                // only onFailure reports an error.
                if (result != null && result.getData() != null) {
                    if (fragmentType == 2) {
                        // The two endpoints fill different fields of the same bean: type 2 reads
                        // getList, the user list reads getAllAist.
                        showLoadMoreData(result.getData().getList());
                    } else {
                        showLoadMoreData(result.getData().getAllAist());
                    }
                }
            }

            @Override
            public void onFailure(String info) {
                showNetworkState();
            }
        });
    }

    /**
     * Feeds the grid from the base adapter's data list. It has no header, always has a footer, and
     * reports no further pages.
     */
    class AvatarAdapter extends BasePageRecyclerViewAdapter<AvatarEquipListBean.DataBean.ListBean> {

        public AvatarAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return true;
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            try {
                // Binding an avatar row draws item data.get(position). Binding the loading-more
                // row is what starts the next fetch, so scrolling to it pages in more items.
                if (holder instanceof AvatarViewHolder) {
                    ((AvatarViewHolder) holder).bindData(data.get(position));
                } else if (holder instanceof LoadMoreViewHolder) {
                    loadMore();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder viewHolder;
            View itemView;
            // View type 1 is an avatar cell, 3 the footer and 2 the loading-more row. Any other
            // type falls back to an avatar cell.
            switch (viewType) {
                case 1:
                    itemView = inflater.inflate(R.layout.new_avatart_list_item, parent, false);
                    viewHolder = new AvatarViewHolder(itemView);
                    break;
                case 3:
                    itemView = inflater.inflate(R.layout.avatar_list_footer, parent, false);
                    viewHolder = new FooterViewHolder(itemView);
                    break;
                case 2:
                    itemView = inflater.inflate(R.layout.bottom_loading_more_layout, parent, false);
                    viewHolder = new LoadMoreViewHolder(itemView);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.new_avatart_list_item, parent, false);
                    viewHolder = new AvatarViewHolder(itemView);
            }
            return viewHolder;
        }

        public void loadMore() {
            // With pageSize 10000, the first call moves the offset from 0 to 10000 and requests
            // items 10000 onward.
            pageOffset += pageSize;
            loadAvatars(pageOffset, pageSize);
        }

    }

    /**
     * Holds the views of one avatar cell. Because rows are recycled, bindData sets every
     * visibility and click listener on each bind so no state leaks from a previous item.
     */
    class AvatarViewHolder extends BaseRecyclerViewHolder {
        UserIconView avatarIcon;
        CommonTextView nameText;
        CommonTextView expireText;
        View ownedTag;
        /**
         * This field points at the inner item_1 view rather than the row root passed to the
         * constructor, and the cell's click listener is attached to it.
         */
        View itemView;
        View sourceLayout;
        View sourceTag;
        CommonTextView sourceText;
        CommonTextView sourceTextAlt;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.item_1);
            nameText = itemView.findViewById(R.id.name_1);
            ownedTag = itemView.findViewById(R.id.own_1);
            sourceLayout = itemView.findViewById(R.id.source_layout_1);
            sourceTag = itemView.findViewById(R.id.source_tag_1);
            sourceText = itemView.findViewById(R.id.source_1);
            sourceTextAlt = itemView.findViewById(R.id.source_2);
            avatarIcon = itemView.findViewById(R.id.user_avatar_1);
            expireText = itemView.findViewById(R.id.avatar_expire_1);
            // The layout choice depends only on fragmentType, so it is made once per holder rather
            // than on each bind.
            if (fragmentType == 2) {
                sourceLayout.setVisibility(View.GONE);
                sourceTextAlt.setVisibility(View.VISIBLE);
            } else {
                sourceLayout.setVisibility(View.VISIBLE);
                sourceTextAlt.setVisibility(View.GONE);
            }
        }

        public void bindData(final AvatarEquipListBean.DataBean.ListBean item) {
            // The guard skips binding once the fragment is detached, for a null item, or when the
            // name view was not found.
            if (!isAdded() || null == item || null == nameText) {
                return;
            }
            // Every cell draws the same session-wide preview avatar URL, with the item's own URL
            // as the second argument.
            avatarIcon.setAvatarAndPendant(UserSession.pendantPreviewAvatarUrl, item.getUrl(), 0);
            if (!TextUtils.isEmpty(item.getExpireDescription())) {
                expireText.setVisibility(View.VISIBLE);
                expireText.setText(item.getExpireDescription());
            } else {
                expireText.setVisibility(View.GONE);
            }
            // Owned items show the owned tag and cut the name at 6 characters, while unowned items
            // cut at 7. For example, an owned 9-character name keeps its first 6 and gets the ___
            // string appended.
            if (1 == item.getIsOwned()) {
                ownedTag.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getName()) && item.getName().length() > 6) {
                    nameText.setText(item.getName().substring(0, 6) + getString(R.string.___));
                } else {
                    nameText.setText(item.getName());
                }
            } else {
                ownedTag.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getName()) && item.getName().length() > 7) {
                    nameText.setText(item.getName().substring(0, 7) + getString(R.string.___));
                } else {
                    nameText.setText(item.getName());
                }
            }
            // In the game-wide list the game name is shown in 《》 brackets, and tapping opens
            // CardBoxDetailFragment for the item's card-box id.
            if (fragmentType == 2) {
                sourceTextAlt.setText("《" + item.getGameName() + "》");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        A13FragmentManager.getInstance().startShareActivity(getContext(), new CardBoxDetailFragment(item.getGameCardBoxId()));
                    }
                });
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In the user list, tapping the cell shows a TipsDialog built from the
                        // item's source and card-box id.
                        new TipsDialog(getContext(), item.getSource(), true, item.getGameCardBoxId()).show();
                    }
                });
                // When a link exists, the source is cut at 7 characters, the source tag is shown,
                // and tapping the source opens the link with pageParam.
                if (!TextUtils.isEmpty(item.getLinkUrl())) {
                    if (!TextUtils.isEmpty(item.getSource()) && item.getSource().length() > 7) {
                        sourceText.setText(item.getSource().substring(0, 7) + getString(R.string.___));
                    } else {
                        sourceText.setText(item.getSource());
                    }
                    sourceTag.setVisibility(View.VISIBLE);
                    sourceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.openUrl(getActivity(), item.getLinkUrl(), pageParam);
                        }
                    });
                } else {
                    // With no link, the source is cut at 8 characters instead, the tag is hidden,
                    // and tapping the source shows the same tips dialog as the cell.
                    if (!TextUtils.isEmpty(item.getSource()) && item.getSource().length() > 8) {
                        sourceText.setText(item.getSource().substring(0, 8) + getString(R.string.___));
                    } else {
                        sourceText.setText(item.getSource());
                    }
                    sourceTag.setVisibility(View.GONE);
                    sourceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new TipsDialog(getContext(), item.getSource(), true, item.getGameCardBoxId()).show();
                        }
                    });
                }
            }

        }

    }

}
