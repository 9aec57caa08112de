/*
 * Shows a popup of actions on a piece of content: copy, delete or report, hide or show, and for
 * super managers a super delete, an in-game mute and a block. showForDelete sets the mode, shows
 * the dialog and starts one or two asynchronous requests. Their callbacks store muteState,
 * blockState and hideState, then relabel or hide buttons on the UI thread. onCreate inflates the
 * layout, sizes the window and wires every button to forward its action to the
 * ContentActionListener and then dismiss. The click handlers read the fetched states, so a click
 * before a reply arrives acts as if that state were 0.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.GoRefresh.R;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.bean.SuperInfoBean;
import app.media.UserSession;
import com.netease.a13.base.net.ResultCallback;

import java.util.HashMap;

/**
 * 内容操作dialog
 */

public class ContentActionDialog extends Dialog {

    /**
     * Dividers and containers that are shown or hidden together with the super-manager and hide
     * rows. All view fields stay null until onCreate runs.
     */
    private View noSeeLine, superLine, superLineBlock, superLayout;
    private CommonTextView copyButton, deleteButton, noSeeButton, superDelete, superGameMute, superGameBlock;
    private Context hostContext;
    /**
     * True shows Delete and hides the hide row. False shows Report and enables the hide row and,
     * for super managers, the super-manager rows.
     */
    private boolean deleteMode;
    private ContentActionListener listener;
    /**
     * Compared with 1 in fetchMuteBlockState to decide whether the in-game mute row may appear.
     */
    private int role;
    /**
     * Filled by the two fetches and read by the click handlers. Each keeps its default 0 until a
     * reply arrives, and is set to 0 when the reply has no data.
     */
    private int muteState, blockState, hideState;
    private int userId, gameId;

    /**
     * context is cast to Activity in onCreate and in the fetch callbacks, so it must be an
     * Activity.
     */
    public ContentActionDialog(Context context, int role, int gameId, int userId) {
        super(context);
        this.hostContext = context;
        this.role = role;
        this.gameId = gameId;
        this.userId = userId;
    }

    /**
     * Called from showForDelete before show() and again from onCreate. On the first show the views
     * are not yet inflated, so the null check skips the work and the call from onCreate applies
     * deleteMode. In report mode, a level-1 super manager sees the super layout, with the mute row
     * and its divider hidden until fetchMuteBlockState decides.
     */
    private void updateButtonText() {
        if (deleteButton != null) {
            if (deleteMode) {
                deleteButton.setText(getContext().getString(R.string.delete));
            } else {
                deleteButton.setText(getContext().getString(com.netease.avg.a13.R.string.report));
                if (UserSession.superManagerLevel == 1) {
                    superLayout.setVisibility(View.VISIBLE);
                    superLine.setVisibility(View.GONE);
                    superGameMute.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Asks the server whether userId's content is hidden and relabels the hide button. hideState 1
     * gives the show label; any other value, including the 0 set for a missing reply, gives the
     * hide label.
     */
    private void fetchHideState() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/hide/verify", params, new ResultCallback<SuperInfoBean>() {
            @Override
            public void onResponse(SuperInfoBean response) {
                if (response == null || response.getData() == null) {
                    hideState = 0;
                } else {
                    hideState = response.getData().getHide();
                }
                // The callback may run off the main thread, so the view change is posted to the
                // Activity's UI thread.
                if (hostContext != null) {
                    ((Activity) hostContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (hideState == 1) {
                                    noSeeButton.setText(getContext().getString(com.netease.avg.a13.R.string.show_contents));
                                } else {
                                    noSeeButton.setText(getContext().getString(com.netease.avg.a13.R.string.hide_contents));
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * Asks the server for userId's mute and block state in gameId. showForDelete requests it only
     * for a level-1 super manager in report mode.
     */
    private void fetchMuteBlockState() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(userId));
        params.put("gameId", String.valueOf(gameId));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/super-manager/operation", params, new ResultCallback<SuperInfoBean>() {
            @Override
            public void onResponse(SuperInfoBean response) {
                if (response == null || response.getData() == null) {
                    muteState = 0;
                    blockState = 0;
                } else {
                    muteState = response.getData().getMuted();
                    blockState = response.getData().getBlocked();
                }
                if (hostContext != null) {
                    ((Activity) hostContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Example: role 1 with muteState 3 shows the unmute label, and
                                // muteState 0 shows the mute label. Any other value hides the row
                                // and its divider.
                                if (role == 1) {
                                    superLine.setVisibility(View.VISIBLE);
                                    superGameMute.setVisibility(View.VISIBLE);
                                    if (muteState == 3) {
                                        superGameMute.setText(getContext().getString(com.netease.avg.a13.R.string.unmute_in_game));
                                    } else if (muteState == 0) {
                                        superGameMute.setText(getContext().getString(com.netease.avg.a13.R.string.mute_in_game));
                                    } else {
                                        superGameMute.setVisibility(View.GONE);
                                        superLine.setVisibility(View.GONE);
                                    }
                                }
                                // The block row is handled for any role: blockState 2 gives the
                                // unblock label, 0 gives the block label, and other values hide
                                // the row.
                                superLineBlock.setVisibility(View.VISIBLE);
                                superGameBlock.setVisibility(View.VISIBLE);
                                if (blockState == 2) {
                                    superGameBlock.setText(getContext().getString(com.netease.avg.a13.R.string.unblock));
                                } else if (blockState == 0) {
                                    superGameBlock.setText(getContext().getString(com.netease.avg.a13.R.string.block));
                                } else {
                                    superLineBlock.setVisibility(View.GONE);
                                    superGameBlock.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * Runs on the first show(). requestWindowFeature must come before setContentView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉dialog的标题，需要在setContentView()之前

        setContentView(com.netease.avg.a13.R.layout.dialog_copy_delete_layout);
        Display display = ((Activity) hostContext).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080-pixel-wide display gives an 810-pixel-wide dialog.
        layoutParams.width = display.getWidth() * 3 / 4; // 宽度设置为屏幕的3/4
        getWindow().setAttributes(layoutParams);

        copyButton = (CommonTextView) findViewById(com.netease.avg.a13.R.id.copy);
        deleteButton = (CommonTextView) findViewById(me.iwf.photopicker.R.id.delete);
        superLayout = findViewById(com.netease.avg.a13.R.id.super_layout);
        superDelete = (CommonTextView) findViewById(com.netease.avg.a13.R.id.super_delete);
        superGameMute = (CommonTextView) findViewById(com.netease.avg.a13.R.id.super_game_mute);
        superLine = findViewById(com.netease.avg.a13.R.id.super_line);
        superLineBlock = findViewById(com.netease.avg.a13.R.id.super_line_block);
        noSeeLine = findViewById(com.netease.avg.a13.R.id.no_see_line);
        superGameBlock = (CommonTextView) findViewById(com.netease.avg.a13.R.id.super_game_block);
        noSeeButton = (CommonTextView) findViewById(com.netease.avg.a13.R.id.no_see);
        updateButtonText();
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCopy();
                }
                dismiss();
            }
        });
        // One button serves both modes: it calls onDelete when deleteMode is set and onReport
        // otherwise.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (deleteMode) {
                        listener.onDelete();
                    } else {
                        listener.onReport();
                    }
                }

                dismiss();
            }
        });
        // The hide row and its click listener are set up only in report mode.
        if (deleteMode) {
            noSeeLine.setVisibility(View.GONE);
            noSeeButton.setVisibility(View.GONE);
        } else {
            noSeeLine.setVisibility(View.VISIBLE);
            noSeeButton.setVisibility(View.VISIBLE);
            noSeeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // hide is true when the content is currently shown (hideState 0), so the
                        // click asks for the opposite of the current state.
                        boolean hide = (hideState == 0);
                        listener.onToggleHide(hide);
                    }

                    dismiss();
                }
            });
        }

        superDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSuperDelete();
                }
                dismiss();
            }
        });
        superGameMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Example: muteState 3 yields onToggleMute(false), and muteState 0 yields
                    // onToggleMute(true).
                    boolean mute = (muteState == 0);
                    listener.onToggleMute(mute);
                }
                dismiss();
            }
        });
        superGameBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // blockState 0 requests a block; any other value requests an unblock.
                    boolean block = (blockState == 0);
                    listener.onToggleBlock(block);
                }
                dismiss();
            }
        });
    }

    /**
     * Sets the mode, refreshes the labels and shows the dialog, then starts the fetches. The hide
     * state is fetched in both modes. The mute and block state is fetched only for a level-1 super
     * manager in report mode.
     */
    public void showForDelete(boolean deleteMode) {
        this.deleteMode = deleteMode;
        updateButtonText();
        show();
        if (UserSession.superManagerLevel == 1 && !deleteMode) {
            fetchMuteBlockState();
        }
        fetchHideState();
    }

    public void setListener(ContentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the dialog's buttons. Each click calls at most one of them, only when a
     * listener is set, just before the dialog dismisses itself.
     */
    public interface ContentActionListener {
        void onCopy();

        void onReport();

        void onDelete();

        void onToggleHide(boolean hide);

        void onToggleMute(boolean mute);

        void onToggleBlock(boolean block);

        void onSuperDelete();
    }
}
