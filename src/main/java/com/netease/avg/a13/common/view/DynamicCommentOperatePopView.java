/*
 * Builds the action menu for one topic comment and carries out each action itself. The constructor
 * inflates the layout and picks the visible items from the comment's canModify flag and the
 * session's super-manager level, then wires the handlers. canModify is set during that first
 * visibility pass and read again in onAttachedToWindow, so that order matters. Attaching to a
 * window starts asynchronous lookups that fill hideStatus and blockStatus and relabel the hide and
 * block items, and the hide and block handlers read those fields when tapped. Every handler except
 * delete forwards the tap to the caller's clickListener first; delete forwards it when its confirm
 * dialog closes.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.SuperInfoBean;
import com.netease.avg.a13.bean.TopicCommentBean;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserDeleteManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import app.dialog.ConfirmDialog2;
import app.media.UserSession;
import org.greenrobot.eventbus.EventBus;
import com.netease.avg.a13.event.ItemDeletedEvent;
import com.netease.avg.a13.event.ShareActionEvent;
import com.netease.a13.base.net.ResultCallback;

import java.util.HashMap;

public class DynamicCommentOperatePopView extends LinearLayout {

    private LinearLayout copyButton, reportButton, deleteButton, hideButton;
    private LinearLayout superDeleteButton, superBlockButton;
    private View cancelButton;
    private Activity activity;

    private TopicCommentBean.DataBean commentData;
    /**
     * Filled by requestBlockStatus and 0 until that response arrives. It is only fetched for super
     * managers on comments they cannot modify, so in every other case a tap on the block item
     * treats the author as not blocked.
     */
    private int blockStatus;
    /**
     * Filled by requestHideStatus, where 1 means the author is currently hidden. Until the
     * response arrives, the value 0 makes a tap hide the author.
     */
    private int hideStatus;
    /**
     * Set by updateMenuVisibility and read later by onAttachedToWindow to decide whether to fetch
     * the block status.
     */
    private boolean canModify;
    private int gameId;

    /**
     * The caller's listener. Each item passes its own view here, and the cancel item uses the
     * listener directly.
     */
    private View.OnClickListener clickListener;

    public DynamicCommentOperatePopView(Context context, View.OnClickListener clickListener, int gameId, TopicCommentBean.DataBean data) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dynamic_comment_operate_pop_layout, this);

        this.copyButton = (LinearLayout) findViewById(R.id.copy);
        this.reportButton = (LinearLayout) findViewById(R.id.report);
        this.deleteButton = (LinearLayout) findViewById(R.id.delete);
        this.hideButton = (LinearLayout) findViewById(R.id.menu_no_see);
        this.superDeleteButton = (LinearLayout) findViewById(R.id.menu_sup_del);
        this.superBlockButton = (LinearLayout) findViewById(R.id.menu_sup_block);
        this.cancelButton = findViewById(R.id.cancel);

        // The context must be an Activity, or this cast throws ClassCastException. The activity
        // supplies strings, the copy target, dialogs and finish().
        this.activity = (Activity) context;
        this.commentData = data;
        this.gameId = gameId;
        this.clickListener = clickListener;
        // Runs before bindClickListeners and sets canModify. data must be non-null here, because
        // updateMenuVisibility calls isCanModify on it.
        updateMenuVisibility();
        bindClickListeners();
        // For an already deleted comment the menu shrinks to copy and delete, overriding what
        // updateMenuVisibility chose.
        if (commentData != null && commentData.getIsDelete() > 0) {
            ViewGroup container = (ViewGroup) findViewById(R.id.container);
            int count = container.getChildCount();
            // Hides every child except the last one. With 8 children, indices 0 to 6 become GONE
            // and index 7 keeps its state.
            for (int i = 0; i < count - 1; i++) {
                View v = container.getChildAt(i);
                v.setVisibility(View.GONE);
            }
            copyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                // The HTML content is reduced to plain text. If that text is empty but the comment
                // carries cards, a toast replaces the copy. Otherwise the text is copied, even
                // when it is empty and there are no cards.
                String content = commentData.getContent();
                String text = A13RichView.parseHtmlToTextWithLinks(content);
                if (TextUtils.isEmpty(text) && commentData.getCards() != null && commentData.getCards().size() > 0) {
                    ToastUtil.getInstance().toast(activity.getString(R.string.stickers_cannot_be_copied));
                } else {
                    CommonUtil.copyString(activity, text);
                }

            }
        });
        cancelButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Nothing is deleted until the user confirms in this dialog. Both answers forward
                // the original view to clickListener.
                ConfirmDialog2 pop = new ConfirmDialog2(getContext(), activity.getString(R.string.delete_comment), new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void ok() {
                        clickListener.onClick(v);
                        // Passes the fixed type code 2 together with the topic id and the comment
                        // id.
                        UserDeleteManager.getInstance().delete(activity, 2, commentData.getTopicId(), commentData.getId(),
                                new UserDeleteManager.UserDeleteListener() {
                                    @Override
                                    public void success(String msg) {
                                        ToastUtil.getInstance().toast(activity.getString(R.string.deleted_successfully));
                                        if (commentData != null) {
                                            // On success, posts ShareActionEvent code 3 for the
                                            // topic and ItemDeletedEvent code 1 for the comment,
                                            // then finishes the hosting activity.
                                            EventBus.getDefault().post(new ShareActionEvent(3, commentData.getTopicId()));
                                            EventBus.getDefault().post(new ItemDeletedEvent(1, commentData.getId()));
                                        }
                                        if (activity != null) {
                                            activity.finish();
                                        }
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        // On failure, the message from the manager is shown as is,
                                        // and the activity stays open.
                                        ToastUtil.getInstance().toast(msg);
                                    }
                                });
                    }

                    @Override
                    public void cancel() {
                        clickListener.onClick(v);
                    }
                });
                // Touches outside the dialog do not close it, so it ends through ok or cancel.
                pop.setCanceledOnTouchOutside(false);
                pop.show();

            }
        });
        reportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                // Opens the report screen with type code 5, the comment id and the raw HTML
                // content.
                A13FragmentManager.getInstance().startActivity(getContext(), new ReportFragment(5,
                        commentData.getId(), commentData.getContent()));
            }
        });
        superDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                clickListener.onClick(v);
                // Falls back to id 0 when there is no comment data.
                int commentId = 0;
                if (commentData != null) {
                    commentId = commentData.getId();
                }
                // Super delete uses code 4. On success it posts the same two events as a normal
                // delete and finishes the activity. A failure shows nothing.
                UserLikeManager.getInstance().userDel(4, commentId,
                        new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String msg) {
                                ToastUtil
                                        .getInstance()
                                        .toast(activity
                                                .getString(R.string.operation_successful));
                                if (commentData != null) {
                                    EventBus.getDefault().post(
                                            new ShareActionEvent(3,
                                                    commentData.getTopicId()));
                                    EventBus.getDefault().post(
                                            new ItemDeletedEvent(1,
                                                    commentData.getId()));
                                }
                                if (activity != null) {
                                    activity.finish();
                                }
                            }

                            @Override
                            public void fail(String msg) {

                            }
                        });
            }
        });
        hideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                int userId = 0;
                if (commentData != null) {
                    userId = commentData.getAuthorId();
                }
                // Toggles the hide state: 1 removes the author from the hidden list, and any other
                // value, including the 0 before the lookup returns, adds them.
                if (hideStatus == 1) {
                    UserLikeManager.getInstance().delNotLook(userId, null);
                } else {
                    UserLikeManager.getInstance().putNotLook(activity, userId, null);
                }
            }
        });
        superBlockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                // Copies the field into a local of the same name, which shadows the field for the
                // calls below.
                int gameId = DynamicCommentOperatePopView.this.gameId;
                int userId = 0;
                if (commentData != null) {
                    userId = commentData.getAuthorId();
                }
                // Status 0 opens SuperMuteDialog to choose a block. Any other value unblocks
                // directly through userBlock with arguments 0 and false.
                if (blockStatus == 0) {
                    SuperMuteDialog dialog = new SuperMuteDialog(activity,
                            userId, gameId, activity.getString(R.string.block_1));
                    dialog.show();

                } else {
                    UserLikeManager.getInstance().userBlock(userId, gameId, 0,
                            false, null);
                }
            }
        });
    }

    /**
     * Hides every role-dependent item, then shows report and hide for comments the user cannot
     * modify, plus super delete at super-manager level 1. Modifiable comments get only delete. The
     * super block item stays hidden here and is shown only by requestBlockStatus.
     */
    private void updateMenuVisibility() {
        reportButton.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
        hideButton.setVisibility(GONE);
        superDeleteButton.setVisibility(GONE);
        superBlockButton.setVisibility(GONE);

        canModify = commentData.isCanModify();
        if (!canModify) {
            reportButton.setVisibility(VISIBLE);
            hideButton.setVisibility(VISIBLE);
            if (UserSession.superManagerLevel == 1) {
                superDeleteButton.setVisibility(VISIBLE);
            }
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Asks the server whether the comment author is hidden for the current user, then relabels the
     * hide item.
     */
    private void requestHideStatus() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (commentData != null) {
            // Without comment data the request goes out with no userId parameter.
            params.put("userId", String.valueOf(commentData.getAuthorId()));
        }
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/hide/verify",
                params, new ResultCallback<SuperInfoBean>() {
                    @Override
                    public void onResponse(SuperInfoBean superInfoBean) {
                        // A null body or null data counts as not hidden.
                        if (superInfoBean != null && superInfoBean.getData() != null) {
                            hideStatus = superInfoBean.getData().getHide();
                        } else {
                            hideStatus = 0;
                        }

                        if (activity != null) {
                            // The label change is posted through runOnUiThread, so it runs on the
                            // UI thread. It is skipped when activity is null.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (hideStatus == 1) {
                                            // Status 1 shows the label for showing contents again.
                                            // Any other value shows the hide label.
                                            setMenuText(hideButton, R.string.show_contents);
                                        } else {
                                            setMenuText(hideButton, R.string.hide_contents);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }

                    // On failure, hideStatus and the label keep their current values.
                    @Override
                    public void onFailure(String errorString) {
                    }

                });
    }

    private void requestBlockStatus() {
        // With gameId 0 no request is made, so the super block item stays hidden.
        if (gameId == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (commentData != null) {
            params.put("userId", String.valueOf(commentData.getAuthorId()));
            // A negative gameId sends only userId, with no gameId parameter.
            if (gameId > 0) {
                params.put("gameId", String.valueOf(gameId));
            }
        }
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/super-manager/operation", params,
                new ResultCallback<SuperInfoBean>() {
                    @Override
                    public void onResponse(SuperInfoBean superInfoBean) {
                        if (superInfoBean != null && superInfoBean.getData() != null) {
                            blockStatus = superInfoBean.getData().getBlocked();
                        } else {
                            blockStatus = 0;
                        }
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Status 2 shows the unblock label and 0 shows the block
                                        // label. Any other value, such as 1, hides the item again.
                                        superBlockButton.setVisibility(VISIBLE);
                                        if (blockStatus == 2) {
                                            setMenuText(superBlockButton, R.string.unblock);
                                        } else if (blockStatus == 0) {
                                            setMenuText(superBlockButton, R.string.block);
                                        } else {
                                            superBlockButton.setVisibility(GONE);
                                        }

                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(String errorString) {
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Deleted comments skip both lookups and keep their reduced menu.
        if (commentData != null && commentData.getIsDelete() > 0) {
            return;
        }
        // The block lookup runs only for non-modifiable comments when superManagerLevel is 1.
        if (!canModify) {
            if (UserSession.superManagerLevel == 1) {
                requestBlockStatus();
            }
        }
        // The hide lookup runs for every non-deleted comment, including ones where the hide item
        // is not shown.
        requestHideStatus();
    }

    private void setMenuText(LinearLayout menu, int strId) {
        if (menu != null) {
            // Expects the menu's first child to be a CommonTextView. Any other child type makes
            // this cast throw.
            CommonTextView textView = (CommonTextView) menu.getChildAt(0);
            textView.setText(activity.getString(strId));
        }
    }
}
