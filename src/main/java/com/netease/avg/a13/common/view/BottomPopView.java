/*
 * Builds a bottom popup menu from one inflated layout and sends each bound row's click to a single
 * listener from the caller. Each constructor looks up its own set of rows and sets their
 * visibility, then bindClickListeners wires whichever rows were found. On attach it requests the
 * target user's hidden status and, for a positive id when the session's super-manager level is 1,
 * the user's mute, ban and block status. Each callback finds the host Activity through getActivity
 * and posts its label changes to that Activity's UI thread.
 */
package com.netease.avg.a13.common.view;

import com.netease.a13.base.net.ResultCallback;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.media.UserSession;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.SuperInfoBean;

import java.util.HashMap;

public class BottomPopView extends LinearLayout {
    /**
     * Kept so getActivity can unwrap it to the host Activity that the network callbacks post to.
     */
    private Context mContext;
    public CommonTextView titleText;
    private View cancelView;
    public CommonTextView actionText;
    private CommonTextView moveGroupText;
    public CommonTextView muteText;
    public CommonTextView banText;
    public CommonTextView blockText;
    public CommonTextView supper4Text;
    public CommonTextView supper5Text;
    public CommonTextView supper6Text;
    public CommonTextView notLookTaText;
    public View supperLayout;
    private OnClickListener clickListener;
    private View lineView;
    private View lineGroupView;
    private View line1View;
    /**
     * Target user for both status requests. Only the second constructor sets it; the others leave
     * 0, so the super-manager request is skipped and the hide request sends "0".
     */
    private int userId;

    /**
     * Minimal menu: title, action, cancel and the hide-content row are looked up, but no
     * visibility changes, so each shows as the layout declares. clickListener is assigned before
     * bindClickListeners because that method reads the field.
     */
    public BottomPopView(Context context,
                         OnClickListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bottom_pop_layout, this);
        titleText = findViewById(R.id.save_pic);
        notLookTaText = findViewById(R.id.not_look_ta);
        cancelView = findViewById(R.id.cancel);
        actionText = findViewById(R.id.save_pic_1);
        lineView = findViewById(R.id.line);
        line1View = findViewById(R.id.line_1);
        mContext = context;
        clickListener = listener;
        bindClickListeners();
    }

    /**
     * Per-user menu, the only form that looks up the six super-manager rows and stores userId, so
     * only it shows mute, ban and block labels driven by loadSuperStatus.
     */
    public BottomPopView(Context context, int userId,
                         OnClickListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bottom_pop_layout, this);
        titleText = findViewById(R.id.save_pic);
        cancelView = findViewById(R.id.cancel);
        actionText = findViewById(R.id.save_pic_1);
        muteText = findViewById(R.id.supper_1);
        banText = findViewById(R.id.supper_2);
        blockText = findViewById(R.id.supper_3);
        supper4Text = findViewById(R.id.supper_4);
        supper5Text = findViewById(R.id.supper_5);
        supper6Text = findViewById(R.id.supper_6);

        line1View = findViewById(R.id.line_1);
        notLookTaText = findViewById(R.id.not_look_ta);
        notLookTaText.setClickable(true);
        notLookTaText.setVisibility(View.VISIBLE);
        line1View.setVisibility(View.VISIBLE);
        supperLayout = findViewById(R.id.supper_layout);
        // The super-manager block is shown only at level 1; at any other level it keeps the
        // layout's visibility, though its rows still get the listener.
        if (UserSession.superManagerLevel == 1) {
            supperLayout.setVisibility(View.VISIBLE);
        }
        lineView = findViewById(R.id.line);

        mContext = context;
        clickListener = listener;
        bindClickListeners();
        this.userId = userId;
    }

    /**
     * Text menu with caller-supplied title and action labels plus an optional move-to-group row;
     * binding does not read the labels, so they can be set afterwards.
     */
    public BottomPopView(Context context,
                         OnClickListener listener, String title, String action,
                         String group) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bottom_pop_layout, this);
        moveGroupText = findViewById(R.id.move_group);
        titleText = findViewById(R.id.save_pic);
        cancelView = findViewById(R.id.cancel);
        line1View = findViewById(R.id.line_1);
        notLookTaText = findViewById(R.id.not_look_ta);
        actionText = findViewById(R.id.save_pic_1);
        lineView = findViewById(R.id.line);
        lineGroupView = findViewById(R.id.line_group);
        lineView.setVisibility(View.VISIBLE);
        actionText.setVisibility(View.VISIBLE);
        // A null or empty group leaves the group row and its divider as the layout declares them;
        // otherwise both show and the row carries the group text.
        if (!TextUtils.isEmpty(group)) {
            moveGroupText.setVisibility(View.VISIBLE);
            moveGroupText.setText(group);
            lineGroupView.setVisibility(View.VISIBLE);
        }
        mContext = context;
        clickListener = listener;
        bindClickListeners();
        titleText.setText(title);
        actionText.setText(action);
        // Only these four action strings get the #333333 color; any other action keeps the
        // layout's color. The comparison is exact, so a label differing in case or spacing falls
        // through.
        if (getContext().getString(R.string.unfavorite).equals(action)
                || getContext().getString(R.string.clear_cache).equals(action)
                || getContext().getString(R.string.delete_group).equals(action)
                || getContext().getString(R.string.remove_from_group_1).equals(action)) {
            actionText.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Title, action and cancel are bound without checks, so the layout must provide them; the
     * other rows are looked up only by some constructors and are checked for null first.
     */
    private void bindClickListeners() {
        titleText.setOnClickListener(clickListener);
        actionText.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        if (notLookTaText != null)
            notLookTaText.setOnClickListener(clickListener);
        if (moveGroupText != null)
            moveGroupText.setOnClickListener(clickListener);
        // muteText stands for the whole super-manager group: the second constructor, the only one
        // setting it, also sets the other five, so one check covers all six.
        if (muteText != null) {
            muteText.setOnClickListener(clickListener);
            banText.setOnClickListener(clickListener);
            blockText.setOnClickListener(clickListener);
            supper4Text.setOnClickListener(clickListener);
            supper5Text.setOnClickListener(clickListener);
            supper6Text.setOnClickListener(clickListener);
        }
    }

    /**
     * Fetches the super-manager state of userId. Failures are ignored, and a reply with no data,
     * no host Activity or no super-manager rows changes nothing.
     */
    private void loadSuperStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/super-manager/operation",
                params, new ResultCallback<SuperInfoBean>() {
            @Override
            public void onFailure(String str) {

            }

            @Override
            public void onResponse(SuperInfoBean bean) {
                if (bean == null || bean.getData() == null) {
                    return;
                }
                // The update is posted with runOnUiThread, which needs the Activity the context is or
                // wraps.
                if (getActivity() == null)
                    return;
                if (muteText == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A flag equal to 1 swaps the row to its undo label in #FF3E3E; any other
                        // value restores the default label in #333333. Setting both states each
                        // time lets a later reply undo an earlier one.
                        if (bean.getData().getBanned() == 1) {

                            banText.setText(getContext().getString(R.string.account_ban_cancelled));
                            banText.setTextColor(Color.parseColor("#FF3E3E"));
                        } else {
                            banText.setText(getContext().getString(R.string.ban));
                            banText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (bean.getData().getMuted() == 1) {
                            muteText.setText(getContext().getString(R.string.unmute));
                            muteText.setTextColor(Color.parseColor("#FF3E3E"));
                        } else {
                            muteText.setText(getContext().getString(R.string.mute));
                            muteText.setTextColor(Color.parseColor("#333333"));
                        }

                        if (bean.getData().getBlocked() == 1) {
                            blockText.setText(getContext().getString(R.string.unblock_in_all_games));
                            blockText.setTextColor(Color.parseColor("#FF3E3E"));
                        } else {
                            blockText.setText(getContext().getString(R.string.block_in_all_games));
                            blockText.setTextColor(Color.parseColor("#333333"));
                        }

                    }
                });


            }

        });
    }

    /**
     * Runs on every attach, so detaching and reattaching the popup repeats the requests. The
     * super-manager request needs a positive userId and level 1; the hide request has no such
     * check.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (userId > 0 && UserSession.superManagerLevel == 1)
            loadSuperStatus();
        loadHideStatus();
    }

    /**
     * Fetches whether userId's content is hidden and sets the hide-content row's label to match.
     */
    private void loadHideStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/user/hide/verify",
                params, new ResultCallback<SuperInfoBean>() {
            @Override
            public void onFailure(String str) {

            }

            @Override
            public void onResponse(SuperInfoBean bean) {
                // A null reply or one without data counts as not hidden, so the row then reads
                // hide_contents. Failures go to onFailure and leave the label untouched.
                int hide = 0;
                if (bean != null && bean.getData() != null) {
                    hide = bean.getData().getHide();
                }
                if (getActivity() != null) {
                    // hide is reassigned above, so a final copy is needed for the anonymous
                    // Runnable to capture it.
                    final int hideValue = hide;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception while setting the label is discarded, leaving the
                            // previous text.
                            try {
                                if (hideValue == 1) {
                                    notLookTaText.setText(getContext().getString(R.string.show_contents));
                                } else {
                                    notLookTaText.setText(getContext().getString(R.string.hide_contents));
                                }
                            } catch (Exception e) {
                            }

                        }
                    });
                }
            }

        });
    }

    /**
     * The Activity the context is or wraps, as a dialog's themed context wraps it, or null when
     * there is none.
     */
    private Activity getActivity() {
        Context context = mContext;
        // Unwraps one layer per pass until an Activity or a non-wrapper context is reached; a
        // theme wrapper around an Activity yields that Activity, while a chain ending in a plain
        // base context yields null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * A null or empty title keeps the current text instead of blanking the row.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleText.setText(title);
    }
}
