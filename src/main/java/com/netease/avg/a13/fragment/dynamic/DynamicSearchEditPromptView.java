/*
 * Shows search suggestions for the keyword being typed, each with optional tag buttons that open a
 * related page. requestAssociation clears the list and sends the keyword and order to the
 * association endpoint. The response posts an update through a Handler, and that update refills
 * the shared items list only if the keyword is still the latest one. SearchPromptAdapter reads the
 * same items list for its count and binding. SearchPromptViewHolder turns each entry into
 * highlighted text, type-specific tags and a row click that saves history and calls the listener.
 * The order value also chooses the page parameters passed to every page opened from a tag.
 */
package com.netease.avg.a13.fragment.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.SearchAssociationBean;
import com.netease.avg.a13.bean.SearchPromptWordBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.db.SearchHisDaoUtils;
import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;
import com.netease.avg.a13.fragment.ClassifyFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;

public class DynamicSearchEditPromptView extends LinearLayout {

    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Handler handler;
    /**
     * Written by requestAssociation and the response runnable and read by the adapter; each change
     * is followed by notifyDataSetChanged, so the RecyclerView's count matches the list.
     */
    private List<SearchAssociationBean.DataBean.ListBean> items = new ArrayList<>();
    private SearchHisDaoUtils historyDao;
    /**
     * The latest requested keyword: replies for any other keyword are dropped, and it is also the
     * term highlighted in each row.
     */
    private String keyword;
    private OnKeywordSelectListener listener;
    private LayoutInflater inflater;
    /**
     * The most recent response update, kept so onDetachedFromWindow can post it again.
     */
    private Runnable updateRunnable;
    /**
     * Sent as the order request parameter and used to pick page parameters: 1 selects home search
     * values, and any other value selects community search values.
     */
    private int order;
    private PageParamBean pageParam = new PageParamBean();

    public DynamicSearchEditPromptView(Context context, OnKeywordSelectListener listener, int order) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_history_layout, this);
        inflater = LayoutInflater.from(context);
        // Handler() binds to the constructing thread's looper, so the response updates posted to
        // it run on that thread.
        handler = new Handler();
        historyDao = new SearchHisDaoUtils(getContext());
        this.listener = listener;

        recyclerView = (RecyclerView) findViewById(R.id.default_recycler_view);
        adapter = new SearchPromptAdapter(getContext());

        layoutManager = new WrapContentLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        this.order = order;
        // Zero is mapped to 2 before use, so a caller passing 0 sends order=2 and gets the
        // community page parameters.
        if (order == 0) {
            this.order = 2;
        }

        if (this.order == 1) {
            pageParam.setPageName(getContext().getString(R.string.search));
            pageParam.setPageUrl("/home/search");
            pageParam.setPageDetailType("home_search");
            pageParam.setPageType("WEBSITE");
        } else {
            pageParam.setPageName("社区搜索");
            pageParam.setPageUrl("/topic/search");
            pageParam.setPageDetailType("topic_search");
            pageParam.setPageType("COMMUNITY");
        }

    }

    /**
     * Skips empty keywords and hidden views, so a request made while another panel is showing
     * fetches nothing. The list is emptied at once, so old suggestions are not shown against the
     * new keyword while the request is pending.
     */
    public void requestAssociation(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (getVisibility() != VISIBLE) {
            return;
        }
        items.clear();
        adapter.notifyDataSetChanged();

        this.keyword = keyword;
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("order", String.valueOf(order));

        OkHttpManager.getInstance().getAsyn("http://portal.example/portal-api/search/association", map,
                new ResultCallback<SearchAssociationBean>() {
            @Override
            public void onResponse(SearchAssociationBean response) {
                // The runnable captures the keyword passed in. If the user typed "a" then "ab", a
                // late reply for "a" finds the field is "ab" and is discarded.
                updateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.equals(keyword, DynamicSearchEditPromptView.this.keyword)) {
                            return;
                        }
                        // A null response, data or list leaves the list as the request cleared it,
                        // which is empty.
                        if (response != null && response.getData() != null && response.getData().getList() != null && adapter != null) {
                            items.clear();
                            items.addAll(response.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                };
                if (handler != null) {
                    handler.post(updateRunnable);
                }

            }

            // Failures do nothing, so the list stays empty after the earlier clear.
            @Override
            public void onFailure(String reason) {

            }
        });

    }

    /**
     * On detach the last update runnable is posted again; its keyword check still applies, so it
     * refills the list only if the keyword has not changed since.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null && updateRunnable != null) {
            handler.post(updateRunnable);
        }
    }

    /**
     * Item count and binding come from the outer items list rather than from the base adapter's
     * own data.
     */
    class SearchPromptAdapter extends BaseRecyclerViewAdapter<SearchPromptWordBean> {

        public SearchPromptAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            // Positions past the list end and null entries are skipped, which leaves the recycled
            // view showing whatever it held before.
            if (items != null && items.size() > position) {
                SearchAssociationBean.DataBean.ListBean mCommonTopicBean = items.get(position);
                if (mCommonTopicBean != null) {
                    SearchPromptViewHolder viewHolder = (SearchPromptViewHolder) holder;
                    viewHolder.bindItem(mCommonTopicBean);
                }
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.search_prompt_item_layout, parent, false);
            SearchPromptViewHolder viewHolder = new SearchPromptViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    class SearchPromptViewHolder extends BaseRecyclerViewHolder {

        CommonTextView titleView;
        LinearLayout tagLayout;

        public SearchPromptViewHolder(View view) {
            super(view);
            titleView = (CommonTextView) view.findViewById(R.id.search_prompt_text);
            tagLayout = (LinearLayout) view.findViewById(R.id.tag_layout);
        }

        /**
         * The tag row is rebuilt on every bind because holders are recycled; removeAllViews keeps
         * tags from an earlier item from piling up.
         */
        public void bindItem(SearchAssociationBean.DataBean.ListBean item) {
            highlightKeyword(titleView, item.getKeyword(), keyword);
            // Tags are shown only when types is non-null and jump has at least one entry;
            // otherwise the whole tag row is hidden.
            if (item.getTypes() == null || item.getJump() == null || item.getJump().size() <= 0) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.removeAllViews();
                for (final SearchAssociationBean.DataBean.ListBean.JumpBean jump : item.getJump()) {
                    // A null jump ends the loop, so the entries after it are not shown.
                    if (jump == null) {
                        break;
                    }

                    // The type decides both the label and the page opened: 1 game detail, 2 tag
                    // classification, 3 topic, 4 collection, 5 person page.
                    final int type = jump.getType();
                    View tagItemView = inflater.inflate(R.layout.dynamic_search_association_tag_item, tagLayout, false);
                    // The cast requires this view to have been built with an Activity context.
                    CommonUtil.setGradientBackground(tagItemView.findViewById(R.id.view), (Activity) getContext(),
                            16.0F, "#F6F7F9");
                    TextView title = (CommonTextView) tagItemView.findViewById(R.id.title);
                    ImageView image = tagItemView.findViewById(R.id.image);
                    image.setVisibility(GONE);

                    OnClickListener tagOnClickListener = new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (type) {
                                case 1:
                                    A13FragmentManager.getInstance()
                                            .startShareActivity(getContext(), new GameDetailFragment(jump.getDetailId(), "")
                                                    .setFromPage(pageParam));
                                    break;
                                case 2:
                                    // The classification page receives a one-element category list
                                    // whose name and key come from the jump and whose id is the
                                    // suggestion text.
                                    GameDetailBean.DataBean.CategoriesBean groupcategoriesbean = new GameDetailBean.DataBean.CategoriesBean();
                                    List<GameDetailBean.DataBean.CategoriesBean> groupcategories = new ArrayList<>();
                                    groupcategoriesbean.setName(jump.getTagKey());
                                    groupcategoriesbean.setId(item.getKeyword());
                                    groupcategoriesbean.setKey(jump.getTagValue());
                                    groupcategories.add(groupcategoriesbean);
                                    BaseFragment classifyFragment = new ClassifyFragment(groupcategories, 0);
                                    classifyFragment.setFromPage(pageParam);
                                    A13FragmentManager.getInstance().startActivity(getContext(), classifyFragment);
                                    break;
                                case 3:
                                    A13FragmentManager.getInstance().startShareActivity(getContext(), new TopicDetailFragment(jump.getDetailId(), false)
                                            .setFromPage(pageParam));
                                    break;
                                case 4:
                                    A13FragmentManager.getInstance().startShareActivity(getContext(), new CollectionDetailFragment(jump.getDetailId(), false)
                                            .setFromPage(pageParam));
                                    break;
                                case 5:
                                    A13FragmentManager.getInstance().startPersonActivity(getContext(), new PersonInfoFragment(jump.getDetailId())
                                            .setFromPage(pageParam));
                                    break;
                                default:
                                    break;
                            }
                        }
                    };

                    switch (type) {
                        case 1:
                            title.setText(getContext().getString(R.string.games));
                            break;
                        case 2:
                            title.setText(getContext().getString(R.string.game_tag));
                            break;
                        case 3:
                            title.setText(getContext().getString(R.string.topic));
                            image.setVisibility(VISIBLE);
                            break;
                        case 4:
                            title.setText(getContext().getString(R.string.collection));
                            break;
                        case 5:
                            title.setText(getContext().getString(R.string.vip));
                            break;
                        default:
                            break;
                    }

                    // Only types 1 to 5 get their tag view attached and a click listener; a tag of
                    // any other type is inflated and then dropped.
                    if (type >= 1 && type <= 5) {
                        tagLayout.addView(tagItemView);
                        tagItemView.setOnClickListener(tagOnClickListener);
                    }
                }
            }

            // Tapping the row saves the suggestion as type 1 history stamped with the current time
            // in milliseconds. It then hands the suggestion to the listener, which starts the
            // search.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RealmSearchHistoryBean data = new RealmSearchHistoryBean();
                    data.setmHistory(item.getKeyword());
                    data.setmType(1);
                    data.setmTime(String.valueOf(System.currentTimeMillis()));
                    historyDao.insertData(data);
                    if (listener != null) {
                        listener.onKeywordSelected(item.getKeyword());
                    }
                }
            });
        }

        //关键字高亮（忽略大小写）
        public void highlightKeyword(CommonTextView textView, String text, String keyword) {
            // Highlights every case-insensitive match, overlapping ones included: text "Abcab"
            // with keyword "ab" gets spans at 0 to 2 and 3 to 5. regionMatches returns false when
            // the keyword would run past the end of the text, so no span exceeds the text. If the
            // text or keyword is empty, the view keeps its previous text.
            if (textView != null && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword)) {
                SpannableString spannableString = new SpannableString(text);
                for (int i = 0; i < text.length(); i++) {
                    // 若相等，则set一下
                    if (text.regionMatches(true, i, keyword, 0, keyword.length()))
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_theme_color)),
                                i, keyword.length() + i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(spannableString);
            }
        }
    }

    /**
     * Implemented by the fragment, which switches to results for the chosen suggestion.
     */
    public interface OnKeywordSelectListener {
        void onKeywordSelected(String keyword);
    }
}
