/*
 * Dialog that pins a topic to one of its games. It preselects the first theme with a positive
 * gameId, and tapping the info row opens a bottom popup of every such theme to choose from. While
 * the popup is open, the dialog window is stretched to full screen with its content hidden, and
 * dismissing the popup restores the size and then the content. OK dismisses the dialog, calls the
 * listener, and then sends gameTopicTop with the chosen gameId and the topic id.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;

public class GameTopDialog extends Dialog {

    private TextView cancelButton;
    private TextView okButton;
    private Activity activity;
    private TopDialogListener listener;
    private TopicDetailBean.DataBean topicData;
    private TextView infoText;
    private PopupWindow popupWindow;
    private View infoLayout;
    private View baseContent;
    /**
     * Window height from before the full-screen stretch, written back when the popup closes.
     */
    private int savedHeight;
    /**
     * Game chosen for pinning. It stays 0 until a theme with a positive gameId is preselected or
     * picked.
     */
    private int gameId;
    private View anchorView;

    public GameTopDialog(Activity activity, final TopDialogListener listener, final TopicDetailBean.DataBean topic, View anchorView) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.topicData = topic;
        this.anchorView = anchorView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it, so only the two buttons end it.
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.game_top_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The dialog is 4/5 of the display width; for example, a 1080 px display gives 864 px.
        p.width = d.getWidth() * 4 / 5;
        getWindow().setAttributes(p);
        cancelButton = (TextView) findViewById(R.id.cancel);
        baseContent = findViewById(R.id.base_content);
        okButton = (TextView) findViewById(R.id.ok);
        infoText = (TextView) findViewById(R.id.info);
        infoLayout = findViewById(R.id.info_layout);

        // Preselects the first theme with a gameId above 0. With none, gameId stays 0 and the info
        // text is left as laid out.
        for (int i = 0; topicData.getThemes() != null && i < topicData.getThemes().size(); i++) {
            ThemeTopicBean.DataBean theme = topicData.getThemes().get(i);
            if (theme != null && theme.getGameId() > 0) {
                infoText.setText(theme.getName());
                gameId = theme.getGameId();
                break;
            }
        }

        CommonUtil.setGradientBackground(infoLayout, activity, 20, "#F6F7F9");
        CommonUtil.setGradientBackground(cancelButton, activity, 20, "#95A1BF");
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.ok();
                }
                // Runs after dismiss and listener.ok, with whatever gameId is selected at that
                // moment and no result callback.
                UserLikeManager.getInstance().gameTopicTop(activity, gameId, topicData.getId(), null);
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before the popup shows, the content is hidden and the window is grown to the
                // full display size, with the old height saved so it can be restored.
                if (getWindow() != null && getContext() != null && getContext().getResources() != null && getContext().getResources().getDisplayMetrics() != null) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    baseContent.setVisibility(View.INVISIBLE);
                    int widthPx = getContext().getResources().getDisplayMetrics().widthPixels;
                    attrs.width = widthPx;
                    savedHeight = attrs.height;
                    int heightPx = getContext().getResources().getDisplayMetrics().heightPixels;
                    attrs.height = heightPx;
                    getWindow().setAttributes(attrs);
                }
                popupWindow = CommonUtil.getSharePopupView(activity, new BottomPopView(activity), new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (baseContent != null) {
                                    // After a 1 ms delay the window goes back to 4/5 of the
                                    // display width and the saved height. This only happens if the
                                    // dialog is still showing.
                                    baseContent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getWindow() != null && getContext() != null && getContext().getResources() != null && getContext().getResources().getDisplayMetrics() != null && isShowing()) {
                                                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                                                int widthPx = getContext().getResources().getDisplayMetrics().widthPixels;
                                                attrs.width = widthPx * 4 / 5;
                                                attrs.height = savedHeight;
                                                getWindow().setAttributes(attrs);
                                            }
                                        }
                                    }, 1);

                                    // The content reappears 300 ms after the popup closes, and
                                    // only while the dialog is still showing.
                                    baseContent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (baseContent != null) {
                                                if (isShowing()) {
                                                    baseContent.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }, 300);
                                }

                                // Returns the activity background alpha to fully opaque, undoing
                                // the alpha change applied when the popup is shown.
                                CommonUtil.setBackgroundAlpha(activity, 1.0f);
                            }
                        });

                CommonUtil.setBackgroundAlphaAnimation(activity, true);
                popupWindow.showAtLocation(infoLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Inner class that reads and writes the enclosing dialog's topicData, activity, popupWindow,
     * gameId and infoText. It therefore has to be built from a dialog instance.
     */
    public class BottomPopView extends LinearLayout {

        private LinearLayout themeContainer;

        public BottomPopView(Context context) {
            super(context);

            LayoutInflater.from(context).inflate(R.layout.ai_size_choose_layout, this);
            themeContainer = findViewById(R.id.layout);

            for (int i = 0; topicData.getThemes() != null && i < topicData.getThemes().size(); i++) {
                final ThemeTopicBean.DataBean theme = topicData.getThemes().get(i);
                // Only themes with a positive gameId get a row, matching the preselection rule in
                // onCreate.
                if (theme != null && theme.getGameId() > 0) {
                    View view = activity.getLayoutInflater().inflate(R.layout.ai_size_choose_item_layout, null, false);
                    TextView titleText = view.findViewById(R.id.title);
                    View lineView = view.findViewById(R.id.line);
                    // Hides the divider on the row built from the final element of the themes
                    // list.
                    if (i == topicData.getThemes().size() - 1) {
                        lineView.setVisibility(GONE);
                    }
                    titleText.setText(theme.getName());
                    themeContainer.addView(view);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing a row first closes the popup, which starts the size
                            // restore, and then stores that theme as the pin target and shows its
                            // name.
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            gameId = theme.getGameId();
                            infoText.setText(theme.getName());
                        }
                    });
                }
            }
        }
    }

    public interface TopDialogListener {
        void ok();

        void cancel();
    }
}
