/*
 * Shows a full-height scrolling list of phone area entries read from a cached JSON preference and
 * grouped under header rows. The constructor sizes the content container, styles the title, wires
 * the close button, and then fills the list through loadAreas before it attaches the adapter. The
 * areas list is flat: each group adds one header row, which is a SubListBean with only its title
 * set, followed by that group's entries. groupPositions records the index of each header so that
 * bind can hide the divider above a header. Tapping an entry reports it to OnAreaClickListener and
 * then asks the listener to close.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.PhoneAreaBean;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneAreaListView extends LinearLayout {
    private RecyclerView recyclerView;
    private AreaAdapter adapter;
    /**
     * Rows are told apart by their title: header rows have a non-empty title, and entry rows are
     * expected to have none.
     */
    private List<PhoneAreaBean.DataBean.ListBean.SubListBean> areas = new ArrayList<>();
    private List<String> groupTitles = new ArrayList<>();
    /**
     * Each value is the index in areas where a header row was inserted, recorded at the moment of
     * insertion.
     */
    private List<Integer> groupPositions = new ArrayList<>();
    private CommonTextView titleView;
    private View closeView;
    private LinearLayoutManager layoutManager;
    protected LayoutInflater inflater;

    public PhoneAreaListView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.phone_area_list_view_layout, this);
        try {
            // "window" is the Context.WINDOW_SERVICE name; if any step fails, for example because
            // the con view is missing, the container keeps its inflated height.
            WindowManager mWm = (WindowManager) context.getSystemService("window");
            DisplayMetrics metrics = new DisplayMetrics();
            mWm.getDefaultDisplay().getMetrics(metrics);
            View con = findViewById(R.id.con);
            ViewGroup.LayoutParams params = con.getLayoutParams();
            // Example: on a 2340 px tall screen with density 3.0, the container becomes 2340 - 3 =
            // 2337 px tall, one dp short of the screen.
            params.height = metrics.heightPixels - (int) (metrics.density * 1.0f);
            con.setLayoutParams(params);
        } catch (Exception e) {

        }
        recyclerView = findViewById(R.id.list_view);
        titleView = findViewById(R.id.title);
        closeView = findViewById(R.id.close);
        titleView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        TextPaint tp = titleView.getPaint();
        // Filling and stroking the glyphs with a 1.2 px stroke makes the title look heavier than
        // the NORMAL typeface alone.
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setStrokeWidth(1.2f);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.close();
                }
            }
        });
        // The rows are built here, before the adapter and layout manager are attached, so the
        // first layout already sees the whole list.
        loadAreas();
        adapter = new AreaAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadAreas() {
        // The "phone_area" preference holds a DataBean as JSON; an empty value or a parse failure
        // leaves areaData null.
        String json = PreferenceUtil.getStringKey("phone_area");
        PhoneAreaBean.DataBean areaData = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                areaData = gson.fromJson(json, PhoneAreaBean.DataBean.class);
            } catch (Exception e) {
            }
        }
        // With no data, areas, groupTitles and groupPositions all stay empty and the list shows
        // nothing.
        if (areaData == null || areaData.getList() == null || areaData.getList().size() <= 0) {
            return;
        }
        for (int i = 0; i < areaData.getList().size(); i++) {
            PhoneAreaBean.DataBean.ListBean bean = areaData.getList().get(i);
            if (bean != null) {
                groupTitles.add(bean.getGroupName());
                // Example: group A with entries a1 and a2, then group B with b1, gives areas [A,
                // a1, a2, B, b1] and groupPositions [0, 3]; null groups are skipped.
                PhoneAreaBean.DataBean.ListBean.SubListBean titleBean = new PhoneAreaBean.DataBean.ListBean.SubListBean();
                titleBean.setTitle(bean.getGroupName());
                groupPositions.add(areas.size());
                areas.add(titleBean);
                if (bean.getSubList() != null) {
                    areas.addAll(bean.getSubList());
                }
            }
        }
        if (areaData.getList() != null && areaData.getList().size() > 0) {
            // Put the entry matching the local country at the top of the list
            String country = CommonUtil.getLocalCountry();
            boolean hasCountry = false;
            for (int i = 0; i < areaData.getList().size(); i++) {
                PhoneAreaBean.DataBean.ListBean bean = areaData.getList().get(i);
                if (bean != null && bean.getSubList() != null) {
                    for (PhoneAreaBean.DataBean.ListBean.SubListBean subListBean : bean.getSubList()) {
                        // An entry matches only if the local country is non-empty, equals the
                        // entry's code, and the entry has a non-empty prefix; the match is copied
                        // to index 0 and so also stays in its own group.
                        if (subListBean != null && !TextUtils.isEmpty(country) && country.equals(subListBean.getCode()) && !TextUtils.isEmpty(subListBean.getPrefix())) {
                            areas.add(0, subListBean);
                            hasCountry = true;
                            break;
                        }
                    }
                }
                // Leaving the outer loop after the first match means at most one entry is
                // prepended.
                if (hasCountry) {
                    break;
                }
            }
        }
    }

    /**
     * While this is null, both row taps and the close button do nothing.
     */
    private OnAreaClickListener listener;

    public void setClickListener(OnAreaClickListener listener) {
        this.listener = listener;
    }

    public interface OnAreaClickListener {
        void click(PhoneAreaBean.DataBean.ListBean.SubListBean subListBean);

        void close();
    }

    /**
     * Uses a single view type; each row shows either the header section or the entry section of
     * the same item layout.
     */
    class AreaAdapter extends RecyclerView.Adapter<AreaViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull AreaViewHolder holder, int position) {
            // Positions past the end of areas are ignored, so the row keeps whatever it showed
            // before.
            if (holder != null && areas != null && areas.size() > position) {
                holder.bind(areas.get(position), position);
            }
        }

        @Override
        public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.sdk_phone_area_list_item, parent, false);
            AreaViewHolder viewHolder = new AreaViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            if (areas != null) {
                return areas.size();
            }
            return 0;
        }
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        private CommonTextView nameView;
        private CommonTextView groupTitleView;
        private CommonTextView areaView;
        private View layoutView;
        private View lineView;
        private View bottomView;

        public AreaViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            groupTitleView = view.findViewById(R.id.title);
            areaView = view.findViewById(R.id.area);
            layoutView = view.findViewById(R.id.layout);
            lineView = view.findViewById(R.id.line);
            bottomView = view.findViewById(R.id.bottom);
        }

        /**
         * Because RecyclerView reuses holders, every visibility is set again on each bind; null
         * items leave the row as it was.
         */
        public void bind(final PhoneAreaBean.DataBean.ListBean.SubListBean item, int position) {
            if (layoutView != null && item != null && adapter != null) {
                // Reset first, since this holder may last have shown the final row with its bottom
                // spacer visible.
                bottomView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(item.getTitle())) {
                    layoutView.setVisibility(View.VISIBLE);
                    groupTitleView.setVisibility(View.GONE);
                    nameView.setText(item.getName());
                    areaView.setText(item.getPrefix());
                    lineView.setVisibility(View.VISIBLE);
                    // Hides the divider when the next row is a header: with groupPositions [0, 3],
                    // the row at position 2 gets no line.
                    if (groupPositions != null && groupPositions.contains(position + 1)) {
                        lineView.setVisibility(View.GONE);
                    }
                    // The last row shows the bottom spacer instead of a divider.
                    if (areas != null && areas.size() == position + 1) {
                        lineView.setVisibility(View.GONE);
                        bottomView.setVisibility(View.VISIBLE);
                    }
                } else {
                    groupTitleView.setText(item.getTitle());
                    layoutView.setVisibility(View.GONE);
                    groupTitleView.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.GONE);
                }
                // Header rows also get this listener, but their layoutView is GONE, so only entry
                // rows can be tapped.
                layoutView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.click(item);
                        }
                        // The listener is checked again after click, and close always follows a
                        // reported selection.
                        if (listener != null) {
                            listener.close();
                        }
                    }
                });
            }
        }
    }
}
