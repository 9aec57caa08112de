/*
 * Shows one recommended user as a list row: a header on the first row, then avatar, name, an intro
 * line, a follow button, a close button and a horizontal strip of that user's topics, each with a
 * cover and a title. The Activity constructor inflates the layout and wires the strip's
 * RecyclerView and TopicAdapter, and bind then fills everything for one user. The Context
 * constructor leaves every view null, so bind does nothing on such an item. A follow tap travels
 * through FollowClickListener, UserLikeManager, FollowLikeListener and FollowStateRunnable back
 * into updateFollowButton, and boundUser is shared with TopicViewHolder.
 */
package com.netease.avg.a13.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.FoucsRecomUserBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.RoundImageView;
import com.netease.avg.a13.common.view.UserIconView;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.DeleteRecommendUserEvent;
import org.greenrobot.eventbus.EventBus;

public class HorizontalScrollUserItem extends RelativeLayout {

    /**
     * Host activity used for navigation, strings and image loading; only the Activity constructor
     * sets it.
     */
    Activity activity;
    HorizontalRecyclerView recyclerView;
    CommonTextView headerView;
    TopicAdapter adapter;
    int scrollOffset = 0;
    LinearLayoutManager layoutManager;
    private int index;
    private int position = 0;
    private long lastClickTime = 0;
    View rootView;
    UserIconView iconView;
    CommonTextView userNameView;
    CommonTextView infoView;
    CommonTextView likeStatusView;
    View bottomDivider;
    View closeView;
    private View baseView;

    public HorizontalScrollUserItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Styles the follow button from bean.isFocus: exactly 1 gets the grey following look, and any
     * other value gets the red follow look. It does nothing if either argument is null, and it is
     * called from bind and, after a successful follow change, from FollowStateRunnable.
     */
    final void updateFollowButton(FoucsRecomUserBean.DataBean.ListBean bean, CommonTextView likeStatusView) {
        if (bean != null && likeStatusView != null) {
            if (bean.getIsFocus() == 1) {
                CommonUtil.setGradientBackground(likeStatusView, activity, 12, "#F5F5F5");
                likeStatusView.setTextColor(Color.parseColor("#CCCCCC"));
                likeStatusView.setText(getContext().getString(R.string.following));
            } else {
                CommonUtil.setGradientBackground(likeStatusView, activity, 12, "#FFF3F9");
                likeStatusView.setTextColor(Color.parseColor("#FF4958"));
                likeStatusView.setText(activity.getString(R.string.follow));
            }
        }

    }

    /**
     * User shown by the latest bind; TopicViewHolder.bindTopic binds nothing while this is null.
     */
    FoucsRecomUserBean.DataBean.ListBean boundUser;

    /**
     * Fills the row for one user, where position is the row index and listSize is the list length.
     * It returns early when bean is null or when headerView is null, which is the case for an item
     * built by the Context constructor.
     */
    public void bind(final FoucsRecomUserBean.DataBean.ListBean bean, int position, int listSize) {
        if (bean == null) {
            return;
        }
        if (headerView == null) {
            return;
        }
        // Only the first row shows the header and only the last row shows the bottom divider: with
        // listSize 5, row 0 gets the header and row 4 the divider; with listSize 1, row 0 gets
        // both.
        if (position == 0) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }

        if (position == listSize - 1) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.GONE);
        }
        userNameView.setText(bean.getUserName());
        CommonUtil.boldText(userNameView);
        // The row, the name and the avatar each open the same person page for this user's id.
        // rootView is this item itself, because View.inflate attaches into it and returns the
        // root, so this listener covers the whole row.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonInfoFragment fragment = new PersonInfoFragment(bean.getId());
                A13FragmentManager.getInstance().startPersonActivity(activity, fragment);
            }
        });
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonInfoFragment fragment = new PersonInfoFragment(bean.getId());
                A13FragmentManager.getInstance().startPersonActivity(activity, fragment);
            }
        });
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonInfoFragment fragment = new PersonInfoFragment(bean.getId());
                A13FragmentManager.getInstance().startPersonActivity(activity, fragment);
            }
        });
        // The intro line uses the author introduction when it is non-empty. Otherwise the counts
        // appear only with at least 20 followers and at least 10 topics: 25 followers and 12
        // topics give the topic count, the status text, a dot, then the follower count, while 25
        // followers with 9 topics fall back to the generic suggestion text.
        if (!TextUtils.isEmpty(bean.getAuthorIntroduction())) {
            infoView.setText(bean.getAuthorIntroduction());
        } else {
            if (bean.getFollowerCount() >= 20 && bean.getTopicCount() >= 10) {
                StringBuilder sb = new StringBuilder();
                sb.append(CommonUtil.buildNum(bean.getTopicCount())).append(getContext().getString(R.string.status))
                        .append(" · ").append(CommonUtil.buildNum(bean.getFollowerCount())).append(getContext().getString(R.string.follower));
                infoView.setText(sb);
            } else {
                infoView.setText(getContext().getString(R.string.you_may_find_interesting));
            }
        }
        updateFollowButton(bean, likeStatusView);
        iconView.setAvatarAndPendant(bean.getAvatar(), bean.getAvatarAttachmentUrl(), bean.getVip());
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a DeleteRecommendUserEvent with this user's id through EventBus; this view does not
                // hide or remove itself.
                EventBus.getDefault().post(new DeleteRecommendUserEvent(bean.getId()));
            }
        });

        // The listener is replaced on every bind, so it captures the bean shown now and not a
        // previous user of this row.
        likeStatusView.setOnClickListener(new FollowClickListener(this, bean));
        // Clearing first stops a previous user's topics from staying in the strip. boundUser is
        // set before the new topics are added, so rows bound for them pass its null check, and a
        // null topic list leaves the strip empty.
        adapter.clearData();
        boundUser = bean;
        if (bean.getTopics() != null) {
            adapter.addData(bean.getTopics());
        }
    }

    /**
     * Builds the row in code and looks up every child view once. The strip gets a horizontal
     * WrapContentLinearLayoutManager and its own TopicAdapter, which bind refills for each user.
     */
    public HorizontalScrollUserItem(Activity context, int index) {
        super(context);
        this.activity = context;
        this.index = index;
        View rootView = View.inflate(context, R.layout.home_more_item_user_layout, this);
        baseView = rootView.findViewById(R.id.base_view);
        this.rootView = rootView;
        headerView = rootView.findViewById(R.id.header);
        recyclerView = rootView.findViewById(R.id.list_recycler);
        iconView = rootView.findViewById(R.id.icon);
        bottomDivider = rootView.findViewById(R.id.list_bottom);
        userNameView = rootView.findViewById(R.id.user_name);
        infoView = rootView.findViewById(R.id.info);
        closeView = rootView.findViewById(R.id.close);
        likeStatusView = rootView.findViewById(R.id.like_status);
        layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TopicAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Adapter for the topic strip with no header, footer or load-more row, so each position maps
     * straight to data and each row is a TopicViewHolder.
     */
    class TopicAdapter extends BasePageRecyclerViewAdapter<FoucsRecomUserBean.DataBean.ListBean.TopicsBean> {

        public TopicAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            FoucsRecomUserBean.DataBean.ListBean.TopicsBean topic = data.get(position);
            // The cast holds because onCreateViewHolder only ever creates TopicViewHolder.
            TopicViewHolder viewHolder = (TopicViewHolder) holder;
            viewHolder.bindTopic(topic);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View itemView = inflater.inflate(R.layout.home_more_user_item, parent, false);
            return new TopicViewHolder(itemView);
        }

        @Override
        public void deleteOneItem(int position) {
            super.deleteOneItem(position);
        }

        @Override
        public boolean hasMore() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasHeader() {
            return false;
        }
    }

    /**
     * Holds one topic tile's cover image and title views and fills them in bindTopic.
     */
    class TopicViewHolder extends BaseRecyclerViewHolder {

        View itemView;
        RoundImageView gameImage;
        CommonTextView gameName;
        View videoTag;

        public TopicViewHolder(View itemView) {
            super(itemView);
            gameImage = itemView.findViewById(R.id.game_image);
            gameName = itemView.findViewById(R.id.game_name);
            videoTag = itemView.findViewById(R.id.video_tag);
            this.itemView = itemView;
        }

        /**
         * Fills a tile for one topic, and skips the tile when the topic, the image view, the
         * adapter or boundUser is missing.
         */
        public void bindTopic(final FoucsRecomUserBean.DataBean.ListBean.TopicsBean topic) {
            if (topic == null) {
                return;
            }
            if (gameImage == null) {
                return;
            }
            if(adapter==null||boundUser==null) {
                return;
            }
            // Stays empty unless a cover is found, in which case the default covers below are
            // used.
            String url = "";
            // Cover source: when videoInfo is non-empty it is parsed as a JSON array and the first
            // element with a non-empty thumbnail wins. imageInfo, read for the first element with
            // a non-empty res, is consulted only when videoInfo is empty. Any parse error is
            // swallowed and leaves url empty.
            if (!TextUtils.isEmpty(topic.getVideoInfo())) {
                try {
                    JsonParser jp = new JsonParser();
                    JsonArray jsonArray = jp.parse(topic.getVideoInfo()).getAsJsonArray();
                    Gson gson = new Gson();
                    for (int j = 0; j < jsonArray.size(); j++) {
                        JsonElement element = jsonArray.get(j);
                        VideoInfoBean bean = gson.fromJson(element, VideoInfoBean.class);
                        if (bean == null || TextUtils.isEmpty(bean.getThumbnail())) {
                            continue;
                        }
                        url = bean.getThumbnail();
                        break;
                    }

                } catch (Exception e) {

                }
            } else if (!TextUtils.isEmpty(topic.getImageInfo())) {
                try {
                    JsonParser jp = new JsonParser();
                    JsonArray jsonArray = jp.parse(topic.getImageInfo()).getAsJsonArray();
                    Gson gson = new Gson();
                    for (int j = 0; j < jsonArray.size(); j++) {
                        JsonElement element = jsonArray.get(j);
                        ImageInfoBean bean = gson.fromJson(element, ImageInfoBean.class);
                        if (bean == null || TextUtils.isEmpty(bean.getRes())) {
                            continue;
                        }
                        url = bean.getRes();
                        break;
                    }

                } catch (Exception e) {

                }
            }
            // Tapping the tile opens the detail page for this topic's id.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainDynamicDetailFragment fragment = new MainDynamicDetailFragment(topic.getId(),
                            1, false);
                    A13FragmentManager.getInstance().startShareActivity(activity, fragment);
                }
            });
            // no cover found: pick one of three default covers by topic id
            if (TextUtils.isEmpty(url)) {
                // The remainder picks the default: id 7 gives 1, the second cover, and id 9 gives
                // 0. A negative id yields a negative remainder, matches no case and leaves url
                // empty.
                switch (topic.getId() % 3) {
                    case 0:
                        url = "https://static.example/file/6203641e70d9a9254e826344LPHbML2F02";
                        break;
                    case 1:
                        url = "https://static.example/file/6203641fcc777c42e8f11dd7j3A8qEST02";
                        break;
                    case 2:
                        url = "https://static.example/file/6203641770d9a9254e82632aYhYUlriX02";
                        break;
                }
            }
            ImageLoadManager.getInstance().loadDynamicCover(activity, url, gameImage);
            gameName.setText(topic.getTitle());
            // The title falls back to the content abstract, and to an empty string when both are
            // empty.
            if (TextUtils.isEmpty(topic.getTitle())) {
                gameName.setText(topic.getContentAbstract());
                if (TextUtils.isEmpty(topic.getContentAbstract())) {
                    gameName.setText("");
                }
            }

        }
    }
}
