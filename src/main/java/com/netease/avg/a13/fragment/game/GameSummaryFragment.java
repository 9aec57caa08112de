/*
 * Shows the summary tab of a game's detail page from a GameDetailBean.DataBean passed to the
 * constructor. updateInfo fills four labeled rows and an estimated-price row through
 * setLabeledText, which puts a localized label before each value, greys the start of the text and
 * hides the row when the value is empty. It then sets the description text. updateInfo needs the
 * fragment to be attached, its views bound and its data present, and it returns silently
 * otherwise. A handler and a runnable that calls updateInfo are created with the view, and
 * onDestroy removes any pending run.
 */
package com.netease.avg.a13.fragment.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.util.CommonUtil;

public class GameSummaryFragment extends BaseFragment {
    @BindView(R.id.time)
    CommonTextView time;

    @BindView(R.id.pay_type)
    CommonTextView payType;

    @BindView(R.id.pi_number)
    CommonTextView piNumber;
    @BindView(R.id.publish_number)
    CommonTextView publishNumber;

    @BindView(R.id.zuo_ping_des)
    CommonTextView mSummary;

    @BindView(R.id.base_view)
    View mBaseView;
    @BindView(R.id.estimated_price)
    CommonTextView mEstimatedPrice;

    private GameDetailBean.DataBean dataBean;

    /**
     * The type argument selects the label: 0 is online time, 1 paid content, 2 approval serial, 3
     * publication serial and 4 price; any other value adds no label.
     */
    private void setLabeledText(CommonTextView textView, String text, int type) {
        if (!isAdded()) {
            return;
        }
        // The row is made visible first, so a row hidden by an earlier empty value reappears once
        // a value arrives.
        textView.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case 0:
                sb.append(getString(R.string.online_time));
                break;
            case 1:
                sb.append(getString(R.string.paid_content));
                break;
            case 2:
                sb.append(getString(R.string.approval_serial));
                break;
            case 3:
                sb.append(getString(R.string.publication_serial));
                break;
            case 4:
                sb.append(getString(R.string.price));
                break;
            default:
                break;
        }

        // Null or empty text hides the row, and the label built above is discarded.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }

        sb.append(text);
        SpannableString spannableString = new SpannableString(sb.toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_99));
        // Greys the first five characters of the label plus value; the rest keeps the view's own
        // color.
        spannableString.setSpan(foregroundColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public View getContentView() {
        return mBaseView;
    }

    private Handler handler;
    private Runnable refreshRunnable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any queued refreshRunnable so that it cannot call updateInfo after the fragment
        // is destroyed.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                updateInfo();
            }
        };
    }

    public void updateInfo() {
        if (!isAdded()) {
            return;
        }

        // Checking only mSummary is enough, because the binding sets and clears all the view
        // fields together.
        if (mSummary == null) {
            return;
        }

        if (dataBean == null) {
            return;
        }

        // The online time is converted from a long timestamp to a year-month-day string before it
        // is labeled.
        setLabeledText(time, CommonUtil.longTimeToYearMonthDay(dataBean.getOnlineTime()), 0);
        setLabeledText(payType, dataBean.getPayModeName(), 1);
        setLabeledText(piNumber, dataBean.getLicenseNumber(), 2);
        setLabeledText(publishNumber, dataBean.getSarftVersion(), 3);
        StringBuilder builder = new StringBuilder();
        // A price of zero or less leaves the builder empty, so setLabeledText hides the price row;
        // a price of 30 shows the approximate-gems string filled with "30".
        if (dataBean.getEstimatedPrice() > 0) {
            builder.append(getString(R.string.approx_x_gems, String.valueOf(dataBean.getEstimatedPrice())));
        }
        setLabeledText(mEstimatedPrice, builder.toString(), 4);
        mSummary.setText(dataBean.getDescription());

    }

    @SuppressLint("ValidFragment")
    public GameSummaryFragment() {
    }

    @SuppressLint("ValidFragment")
    public GameSummaryFragment(GameDetailBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_detail_summary_layout, container, false);
    }
}
