/*
 * Shows a role's gifts in a grid. The constructor copies the gift list, creates a CandySendDialog
 * and attaches GiftAdapter. The adapter reads the gifts list directly through its overridden
 * count, item and view methods. Tapping a cell opens the gift dialog for that gift, and tapping a
 * gift's tip tag opens a rule page built from its description URL. dismissDialog forwards to the
 * gift dialog's pollOrderStatusLater.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import butterknife.BindView;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dialog.CandySendDialog;
import app.dialog.H5RuleDialog;

public class GiftPopView extends LinearLayout {

    private MyGridView gridView;

    @BindView(R.id.activity_layout)
    LinearLayout mAcvitiyLayout;

    /**
     * Owned copy of the gifts. It is never null, and a null constructor argument leaves it empty.
     */
    private List<RoleDetailBean.DataBean.RoleGiftListBean> gifts = new ArrayList<>();

    private int gameId;
    private int roleId;

    private GiftAdapter giftAdapter;
    private CandySendDialog giftDialog;

    public GiftPopView(Context context, List<RoleDetailBean.DataBean.RoleGiftListBean> gifts, int gameId, int roleId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.gift_grid_view_layout, this);
        gridView = (MyGridView) findViewById(R.id.gridview);
        this.gifts.clear();
        this.gameId = gameId;
        this.roleId = roleId;
        if (gifts != null) {
            this.gifts.addAll(gifts);
        }
        // The context must be an Activity, because this cast and the later casts in getView rely
        // on it.
        giftDialog = new CandySendDialog((Activity) context);
        String[] strings = {"rmb", "avg"};
        List<Map<String, String>> list = new ArrayList<>();
        // The map list handed to SimpleAdapter stays empty. Row count and row views come from
        // gifts through the overrides below.
        giftAdapter = new GiftAdapter(getContext(), list, R.layout.gift_view_layout, strings, new int[]{R.id.rmb, R.id.avg});
        gridView.setAdapter(giftAdapter);
    }

    public void dismissDialog() {
        if (giftDialog != null) {
            giftDialog.pollOrderStatusLater();
        }
    }

    class GiftAdapter extends SimpleAdapter {

        public GiftAdapter(Context context, List<Map<String, String>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public int getCount() {
            if (gifts != null) {
                return gifts.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {

            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses convertView with a tag-held holder, so findViewById runs once per inflated cell.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GiftViewHolder holder = null;
            if (convertView == null) {
                holder = new GiftViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gift_view_layout, null);
                holder.nameView = (CommonTextView) convertView.findViewById(R.id.gift_name_1);
                holder.numView = (CommonTextView) convertView.findViewById(R.id.gift_num_1);
                holder.imageView = convertView.findViewById(R.id.gift_img_1);
                holder.tagLayout = convertView.findViewById(R.id.tag_layout);
                holder.tipsView = (CommonTextView) convertView.findViewById(R.id.tips);
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }

            // The click listener is set on every call, so a recycled cell opens the gift at its
            // current position. The bounds and null checks are repeated at click time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gifts != null && gifts.size() > position && gifts.get(position) != null) {
                        giftDialog.showGift(gifts.get(position), gameId, roleId, gifts.get(position).getId());
                    }
                }
            });
            final RoleDetailBean.DataBean.RoleGiftListBean bean = gifts.get(position);
            // A gift without a picture URL gets the default background. Otherwise the image loads
            // from the URL with the RANK_COMPRESSION_1 suffix appended.
            if (TextUtils.isEmpty(bean.getPicUrl())) {
                ImageLoadManager.getInstance().setDefaultBg(holder.imageView);
            } else {
                ImageLoadManager.getInstance().loadUrlImage3((Activity) getContext(), bean.getPicUrl() + ImageLoadManager.RANK_COMPRESSION_1, holder.imageView);
            }
            holder.nameView.setText(bean.getName());
            holder.numView.setText(String.valueOf(bean.getPrice()));

            if (!TextUtils.isEmpty(bean.getTip())) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tipsView.setText(bean.getTip());
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(bean.getDescriptionUrl())) {
                            String descriptionUrl = bean.getDescriptionUrl();
                            // A description URL not starting with "http" is treated as a path on
                            // the site host and prefixed with it before checkUrl is applied.
                            if (!descriptionUrl.startsWith("http")) {
                                descriptionUrl = "http://api.example" + descriptionUrl;
                            }
                            new H5RuleDialog((Activity) getContext(), CommonUtil.checkUrl(descriptionUrl)).show();
                        }
                    }
                };

                holder.tagLayout.setOnClickListener(listener);
            } else {
                // Without a tip the tag is hidden. A listener set while the cell showed an earlier
                // gift stays attached but cannot be tapped while hidden.
                holder.tagLayout.setVisibility(View.GONE);
            }
            return convertView;
        }

        class GiftViewHolder {
            public CommonTextView nameView;
            public CommonTextView numView;
            public ImageView imageView;
            public View tagLayout;
            public CommonTextView tipsView;
        }
    }
}
