/*
 * Shows an account's nickname and id together with an explanatory message. The message is then
 * re-laid out as one text row per line, each followed by a separator line. The split runs from a
 * Runnable posted 400 ms after onViewCreated, so that the message view has a measured width by
 * then. onDestroyView cancels that Runnable and resets UserSession.forbidInfoOpened. The back
 * button finishes the host activity.
 */
package com.netease.avg.a13.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;

import app.media.UserSession;

public class ForbidInfoFragment extends BaseFragment {

    @BindView(R.id.info_1)
    CommonTextView info_1;
    @BindView(R.id.user_name)
    CommonTextView userName;
    @BindView(R.id.user_id)
    CommonTextView userId;
    @BindView(R.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.view_bg)
    LinearLayout mViewBg;
    /**
     * These stay empty when the no-argument constructor is used, so the labels then show only
     * their prefixes.
     */
    private String nickname = "";
    private String accountId = "";
    private Runnable showInfoTask;

    @SuppressLint("ValidFragment")
    public ForbidInfoFragment() {

    }

    @SuppressLint("ValidFragment")
    public ForbidInfoFragment(String nickname, String id) {
        this.nickname = nickname;
        this.accountId = id;
    }

    /**
     * Breaks the view's text greedily by measured character width. Example: if maxWidth is 100 and
     * each character is 30 wide, three characters fit (90). The fourth brings the total to 120, so
     * a newline is written, the width is reset and j is stepped back to retry that character on
     * the new row. The textWidth == cw test always places the first character of a row, even one
     * wider than maxWidth, which keeps the loop from spinning forever. If the width is still 0,
     * every character lands on its own row.
     */
    private void splitTextIntoLines(CommonTextView info_1) {
        String string = info_1.getText().toString();
        Paint textPaint = info_1.getPaint();
        float paddingLeft = info_1.getPaddingLeft();
        float paddingRight = info_1.getPaddingRight();
        int width = info_1.getWidth();
        float maxWidth = width - paddingLeft - paddingRight;

        // Carriage returns are dropped first, so CRLF text splits the same way as LF text.
        String[] split =
            string.replaceAll("\r", "").split("\n");
        StringBuilder sb = new StringBuilder();
        for (String s : split) {
            if (textPaint.measureText(s) <= maxWidth) {
                sb.append(s);
            } else {
                float textWidth = 0;
                for (int j = 0; j != s.length(); ++j) {
                    char c = s.charAt(j);

                    float cw =
                        textPaint.measureText(String.valueOf(c));
                    textWidth += cw;
                    if (textWidth <= maxWidth || textWidth == cw) {
                        sb.append(c);
                    } else {
                        sb.append("\n");
                        textWidth = 0;
                        --j;
                    }
                }
            }
            // Each source line gets a terminating newline. When the original text did not end in
            // one, the extra newline is removed below.
            sb.append("\n");
        }

        if (!string.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String[] arr = sb.toString().split("\n");
        LayoutInflater from = LayoutInflater.from(getContext());
        // A separator line follows every text row, including the last one. For empty text the
        // split yields one empty row.
        for (int i = 0; i < arr.length; i++) {
            TextView textLayout = (CommonTextView) from.inflate(R.layout.forbid_text_layout, infoLayout, false);
            textLayout.setText(arr[i]);
            View lineLayout = from.inflate(R.layout.forbid_line_layout, infoLayout, false);
            infoLayout.addView(textLayout);
            infoLayout.addView(lineLayout);
        }
        info_1.setVisibility(View.GONE);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forbin_info_fragment_layout, container, false);
    }

    @OnClick(R.id.ic_back)
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.ic_back) {
            getActivity().finish();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserSession.forbidInfoOpened = false;
        // handler belongs to BaseFragment. Removing the pending task stops splitTextIntoLines from
        // running after the view is gone.
        if (handler != null && showInfoTask != null) {
            handler.removeCallbacks(showInfoTask);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userName.setText(getString(R.string.user_nickname) + nickname);
        userId.setText(getString(R.string.user_id_) + accountId);
        info_1.setText(getString(R.string.if_you_have_question, accountId));
        showInfoTask = new Runnable() {
            @Override
            public void run() {
                // The task runs 400 ms later, so it checks that the bound views still exist and
                // that the fragment is still attached before touching the layout or calling
                // getContext.
                if (info_1 != null && mViewBg != null && ForbidInfoFragment.this.isAdded() && ForbidInfoFragment.this.getActivity() != null) {
                    splitTextIntoLines(info_1);
                }
            }
        };
        handler.postDelayed(showInfoTask, 400);
    }
}
