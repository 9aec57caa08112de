/*
 * Popup content that lists the user's collections in a RecyclerView, with a "no collection" row, a
 * create button and an empty state. The owner sets the page parameters, the data, the current
 * selection and two listeners. A tap on a row or on the "no collection" row reports the choice
 * through the selection listener, then calls the back listener to close the popup. Rows with more
 * than 500 topics cannot be chosen. The context is cast to Activity, so it must be one.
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
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.MyCollectionListBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.fragment.dynamic.add.CreateCollectionFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.List;

public class CollectionListView extends LinearLayout {

    private View.OnClickListener backClickListener;
    private RecyclerView listView;
    private CommonTextView addText;
    private CommonTextView titleText;
    private CommonTextView noCollectionText;
    private View noStatusView;
    private View noStatusLayout;
    private Activity activity;
    private PageParamBean pageParamBean;
    private View emptyView;

    public CollectionListView(Context context) {
        super(context);
        // Used as the host for image loading in CollectionViewHolder.bind.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.collect_list_view_layout, this);
        listView = (RecyclerView) findViewById(R.id.list_view);
        noStatusView = findViewById(R.id.no_status);
        noStatusLayout = findViewById(R.id.no_status_layout);
        addText = (CommonTextView) findViewById(R.id.add_text);
        titleText = (CommonTextView) findViewById(R.id.title);
        emptyView = findViewById(R.id.empty_view);
        noCollectionText = (CommonTextView) findViewById(R.id.no_collection);
        collectionAdapter = new CollectionAdapter(getContext());
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(collectionAdapter);
        CommonUtil.boldText(titleText);
        CommonUtil.boldText(noCollectionText);

        addText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the create screen with the page parameters last given to setPageParamBean.
                BaseFragment fragment = new CreateCollectionFragment(false);
                fragment.setFromPage(pageParamBean);
                A13FragmentManager.getInstance().startActivity(getContext(), fragment);
            }
        });
        noStatusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports null as the "no collection" choice, then closes; listeners that are not
                // set are skipped.
                if (selectBeanListener != null) {
                    selectBeanListener.onBeanSelected(null);
                }
                if (backClickListener != null) {
                    backClickListener.onClick(noStatusLayout);
                }
            }
        });
    }

    public void setBackClickListener(OnClickListener clickListener) {
        backClickListener = clickListener;
    }

    private CollectionAdapter collectionAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    private MyCollectionListBean.DataBean.ListBean selectedBean;

    /**
     * Rows compare their id with this bean when they are bound; here it only toggles the "no
     * collection" check mark.
     */
    public void setSelectBean(MyCollectionListBean.DataBean.ListBean bean) {
        this.selectedBean = bean;
        if (bean == null) {
            noStatusView.setVisibility(VISIBLE);
        } else {
            noStatusView.setVisibility(INVISIBLE);
        }
    }

    /**
     * More than 6 items fixes the list height to sp2px(384), so the list scrolls within that
     * height; 6 or fewer keep the layout height. refresh clears the existing rows before adding,
     * and otherwise rows are appended. A null list skips both steps but still runs the empty
     * check.
     */
    public void appendCollections(List<MyCollectionListBean.DataBean.ListBean> collectionList, boolean refresh) {
        if (collectionList != null && collectionAdapter != null) {
            if (collectionList.size() > 6) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
                layoutParams.height = CommonUtil.sp2px(getContext(), 384);
                listView.setLayoutParams(layoutParams);
            }
            if (refresh) {
                collectionAdapter.clearData();
            }
            collectionAdapter.addData(collectionList);
        }
        if (listView != null) {
            // The empty check is posted so it runs after the adapter update, and it shows
            // emptyView only when the adapter holds no rows.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (collectionAdapter.getData().size() == 0) {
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

    public void setPageParamBean(PageParamBean pageParamBean) {
        this.pageParamBean = pageParamBean;
    }

    class CollectionAdapter extends BasePageRecyclerViewAdapter<MyCollectionListBean.DataBean.ListBean> {

        public CollectionAdapter(Context context) {
            super(context);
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

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CollectionViewHolder) {
                // Reads through the outer collectionAdapter field, which refers to this same
                // adapter instance.
                final MyCollectionListBean.DataBean.ListBean bean = collectionAdapter.getData().get(position);
                ((CollectionViewHolder) holder).bind(bean);
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.add_collection_item_list, parent, false);
            return new CollectionViewHolder(itemView);
        }
    }

    private OnBeanSelectedListener selectBeanListener;

    public void setSelectBeanListener(OnBeanSelectedListener selectBeanListener) {
        this.selectBeanListener = selectBeanListener;
    }

    public interface OnBeanSelectedListener {
        void onBeanSelected(MyCollectionListBean.DataBean.ListBean bean);
    }

    class CollectionViewHolder extends BaseRecyclerViewHolder {
        private ImageView iconView;
        private CommonTextView nameView;
        private ImageView statusView;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (CommonTextView) itemView.findViewById(R.id.name);
            statusView = (ImageView) itemView.findViewById(R.id.status);
            CommonUtil.boldText(nameView);
        }

        public void bind(final MyCollectionListBean.DataBean.ListBean bean) {
            // contentView is inherited from the holder base class; binding stops if it or the
            // context is missing.
            if (contentView == null || getContext() == null) {
                return;
            }
            if (bean != null && collectionAdapter != null) {
                nameView.setText(bean.getName());
                ImageLoadManager.getInstance().loadCardImage(activity, bean.getCover(), iconView);
                // With no selection the id is compared against -1, so no row is marked unless a
                // bean has id -1.
                if ((selectedBean != null ? selectedBean.getId() : -1) == bean.getId()) {
                    statusView.setVisibility(VISIBLE);
                } else {
                    statusView.setVisibility(INVISIBLE);
                }
                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A collection with more than 500 topics shows a toast and leaves the
                        // selection and the popup as they are.
                        if (bean.getTopicCount() > 500) {
                            ToastUtil.getInstance().toast(getContext().getString(R.string.the_number_of_statuses_in));
                            return;
                        }
                        // The local selection is updated before notifying, so the listener and the
                        // next bind agree; the back listener then closes the popup.
                        selectedBean = bean;
                        if (selectBeanListener != null) {
                            selectBeanListener.onBeanSelected(selectedBean);
                        }
                        if (backClickListener != null) {
                            backClickListener.onClick(contentView);
                        }
                    }
                });
            }
        }
    }
}
