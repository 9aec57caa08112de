/*
 * Builds a pop-up menu of actions for one game comment and decides which actions the current user
 * sees. The constructor inflates the layout, and initMenu picks the visible items from the
 * comment's flags and the user's roles in UserSession, binding a listener to each. Every listener
 * first forwards the tap to the caller's listener, and most then report, delete, toggle highlight,
 * hide, pin, mute or block through the network managers. When the view is attached, loadHideState
 * and, for super managers on comments they cannot modify, loadSuperState fetch the author's hide,
 * mute and block status and relabel or hide items. Outcomes are reported by toasts and by EventBus
 * events.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.media.UserSession;
import org.greenrobot.eventbus.EventBus;
import com.netease.a13.base.net.ResultCallback;
import app.dialog.ConfirmDialog2;
import com.netease.avg.a13.event.CommentPublishedEvent;
import com.netease.avg.a13.event.ItemDeletedEvent;
import com.netease.avg.a13.event.ShareActionEvent;

import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.SuperInfoBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UserDeleteManager;
import com.netease.avg.a13.manager.UserLikeManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.HashMap;

/**
 * Item visibility and most labels are fixed in the constructor from the comment's flags at that
 * moment; only the hide, mute and block items are relabelled later, by the loads started in
 * onAttachedToWindow.
 */
public class GameCommentOperatePopView extends LinearLayout {
    private LinearLayout copyItem;
    private LinearLayout editItem;
    private LinearLayout reportItem;
    private LinearLayout deleteItem;
    private LinearLayout highlightItem;
    private LinearLayout topItem;
    private LinearLayout hideContentsItem;
    private LinearLayout superDeleteItem;
    private LinearLayout superMuteItem;
    private LinearLayout superBlockItem;
    private View cancelButton;
    private Activity activity;
    /**
     * Caller-supplied listener; every menu item and the cancel button call it first, so it sees
     * each tap before the item's own action.
     */
    private OnClickListener clickListener;
    private GameCommentBean.DataBean comment;
    /**
     * Only the value 1 is checked: after a successful delete or super delete the host activity is
     * then finished.
     */
    private int source;
    /**
     * Copied from the comment in initMenu; it decides the delete item and whether the
     * super-manager items and loadSuperState are used.
     */
    private boolean canModify;
    /**
     * Author's hide status from loadHideState; 1 makes the hide item undo the hide, and any other
     * value, including the default 0 before the load returns, makes it apply one.
     */
    private int hideState;
    /**
     * Set from the comment in initMenu and read in loadSuperState, where only 0 lets the mute item
     * show.
     */
    private int isBulletin = 0;
    /**
     * Filled by loadSuperState; 0 makes the mute item open the dialog and keeps the mute label, 3
     * labels it as unmute, other values hide it.
     */
    private int muteState;
    /**
     * Filled by loadSuperState; 0 opens the block dialog on tap, 2 labels the item as unblock,
     * other values hide it, and any nonzero value makes a tap call userBlock.
     */
    private int blockState;
    /**
     * True for the game's author while logged in, for a listed game assistant, or at super-manager
     * level 1.
     */
    private boolean isManager = false;

    /**
     * The context must be an Activity, since it is cast to one and later used for strings,
     * dialogs, navigation and finishing.
     */
    public GameCommentOperatePopView(Context context, OnClickListener listener,
                                     int source, GameCommentBean.DataBean comment) {
        super(context);
        // The layout must contain every id looked up below, and each menu id must be a
        // LinearLayout because of the casts.
        LayoutInflater.from(context).inflate(R.layout.game_comment_operate_pop_layout, this);
        copyItem = (LinearLayout) findViewById(R.id.copy);
        editItem = (LinearLayout) findViewById(R.id.edit);
        reportItem = (LinearLayout) findViewById(R.id.report);
        deleteItem = (LinearLayout) findViewById(R.id.delete);
        highlightItem = (LinearLayout) findViewById(R.id.menu_add);
        topItem = (LinearLayout) findViewById(R.id.menu_top);
        hideContentsItem = (LinearLayout) findViewById(R.id.menu_no_see);
        superDeleteItem = (LinearLayout) findViewById(R.id.menu_sup_del);
        superMuteItem = (LinearLayout) findViewById(R.id.menu_sup_mute);
        superBlockItem = (LinearLayout) findViewById(R.id.menu_sup_block);
        cancelButton = findViewById(R.id.cancel);
        this.activity = (Activity) context;
        this.comment = comment;
        this.source = source;
        // The listeners bound in initMenu read clickListener only when tapped, so assigning it
        // after initMenu still reaches them.
        initMenu();
        clickListener = listener;
        // Must follow the assignment above: setOnClickListener takes the field's current value, so
        // calling this earlier would bind null to cancel.
        bindCancelClick();
        // A deleted comment only offers copy and delete; the last child is left as it is
        if (this.comment != null && this.comment.getIsDelete() > 0) {
            ViewGroup container = findViewById(R.id.container);
            int size = container.getChildCount();
            // Hides every item set up by initMenu, including copy and delete, which the two lines
            // below then show again.
            for (int i = 0; i < size - 1; i += 1) {
                container.getChildAt(i).setVisibility(GONE);
            }
            copyItem.setVisibility(VISIBLE);
            deleteItem.setVisibility(VISIBLE);
        }
    }

    /**
     * Sends a PUT with an empty body for this comment; the same request is sent whether
     * highlighting or clearing, and the local flag is flipped from the value it holds when the
     * response arrives.
     */
    private void toggleExcellent() {
        int gameId = comment.getGameId();
        int id = comment.getId();
        OkHttpManager.getInstance().putAsyn("http://api.example/avg-portal-api/" +
                "game/" + gameId + "/comment/" + id + "/excellent", "", new ResultCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean data) {
                // Only state code 200000 flips isExcellent locally (1 becomes 0, anything else
                // becomes 1), toasts the new state and posts CommentPublishedEvent so subscribers
                // learn of the change.
                if (data != null && data.getState() != null && data.getState().getCode() == 200000) {
                    if (comment != null) {
                        if (comment.getIsExcellent() == 1) {
                            comment.setIsExcellent(0);
                            ToastUtil.getInstance().toast(activity.getString(R.string.cancelled_highlighted_com));
                            EventBus.getDefault().post(new CommentPublishedEvent());
                        } else {
                            comment.setIsExcellent(1);
                            ToastUtil.getInstance().toast(activity.getString(R.string.set_highlighted_comment));
                            EventBus.getDefault().post(new CommentPublishedEvent());
                        }
                    }
                } else if (data != null && data.getState() != null && data.getState().getCode() == 521016) {
                    CommonUtil.showAuthorChangeDialog(activity, data.getState().getMessage());
                } else {
                    if (data != null && data.getState() != null)
                        ToastUtil.getInstance().toast(data.getState().getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast(msg);
            }
        });
    }

    /**
     * Asks for confirmation first; the dialog ignores taps outside it, and its cancel does
     * nothing.
     */
    private void showDeleteDialog() {
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(getContext(), activity.getString(R.string.delete_comment), new ConfirmDialog2.ConfirmListener() {
            @Override
            public void ok() {
                // Deletes through UserDeleteManager with the fixed first argument 3 and the
                // comment's game id and id; the comment is read here without a null check.
                UserDeleteManager.getInstance().delete(activity, 3, comment.getGameId(), comment.getId(), new UserDeleteManager.UserDeleteListener() {
                    @Override
                    public void success(String msg) {
                        if (comment != null) {
                            // Two events are posted, ShareActionEvent(2, gameId) and
                            // ItemDeletedEvent(0, id), both built from the comment; a failure only
                            // toasts the message.
                            EventBus.getDefault().post(new ShareActionEvent(2, comment.getGameId()));
                            EventBus.getDefault().post(new ItemDeletedEvent(0, comment.getId()));
                        }
                        ToastUtil.getInstance().toast(activity.getString(R.string.comment_deleted));
                        // With source 1 the hosting activity is closed once the deletion succeeds.
                        if (source == 1 && activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.getInstance().toast(msg);
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
        confirmDialog2.setCanceledOnTouchOutside(false);
        confirmDialog2.show();
    }

    /**
     * Sets visibility, labels and listeners from the comment and the user's roles; it reads
     * comment directly in several places, so comment must be non-null when this runs.
     */
    private void initMenu() {
        // The first matching branch sets isManager: logged-in game author, listed game assistant,
        // or superManagerLevel 1; otherwise it is false.
        if (comment != null && TextInfoUtil.hasLogin() && UserSession.currentUser != null && UserSession.currentUser.getId() == comment.getGameAuthorId()) {
            isManager = true;
        } else if (comment != null && comment.getGameAssistants() != null && UserSession.currentUser != null
                && comment.getGameAssistants().contains(UserSession.currentUser.getId())) {
            isManager = true;
        } else if (UserSession.superManagerLevel == 1) {
            isManager = true;
        } else {
            isManager = false;
        }
        isBulletin = comment.getIsBulletin();
        canModify = comment.isCanModify();
        // Role-dependent items start hidden; copy and edit are not touched here, and edit is
        // decided further down.
        reportItem.setVisibility(GONE);
        deleteItem.setVisibility(GONE);
        highlightItem.setVisibility(GONE);
        topItem.setVisibility(GONE);
        hideContentsItem.setVisibility(GONE);
        // Copy and edit only forward the tap, so any work for them is left to the caller's
        // listener.
        OnClickListener copyListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        };
        OnClickListener editListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        };
        OnClickListener reportListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                // Opens ReportFragment with the fixed first argument 2 plus the comment id and its
                // text.
                A13FragmentManager.getInstance().startActivity(activity,
                        new ReportFragment(2, comment.getId(),
                                comment.getContent()));
            }
        };
        OnClickListener deleteListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                showDeleteDialog();
            }
        };

        OnClickListener highlight = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                toggleExcellent();
            }
        };

        OnClickListener hideContents = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                int userId = 0;
                if (comment != null) {
                    userId = comment.getAuthorId();
                }
                // hideState comes from loadHideState; until that returns it is still 0, so a tap
                // calls putNotLook, and neither call gets a listener.
                if (hideState == 1) {
                    UserLikeManager.getInstance().delNotLook(userId, null);
                } else {
                    UserLikeManager.getInstance().putNotLook(activity, userId, null);
                }
            }
        };
        copyItem.setOnClickListener(copyListener);
        editItem.setOnClickListener(editListener);
        reportItem.setOnClickListener(reportListener);
        deleteItem.setOnClickListener(deleteListener);
        highlightItem.setOnClickListener(highlight);
        hideContentsItem.setOnClickListener(hideContents);

        // Four role cases: owner and manager get delete and highlight, owner alone gets delete,
        // manager alone gets report, hide and highlight, anyone else gets report and hide.
        // Highlight never appears on a bulletin, that is when isBulletin is 1.
        if (canModify && isManager) {
            deleteItem.setVisibility(View.VISIBLE);
            if (comment.getIsBulletin() != 1) {
                highlightItem.setVisibility(View.VISIBLE);
                // The label offers the opposite of the current flag: isExcellent 1 offers
                // cancelling the highlight, any other value offers highlighting.
                if (comment.getIsExcellent() == 1) {
                    setMenuText(highlightItem, R.string.cancel_highlight);
                } else {
                    setMenuText(highlightItem, R.string.highlight_2);
                }
            }
        } else if (canModify) {
            deleteItem.setVisibility(View.VISIBLE);
        } else if (isManager) {
            reportItem.setVisibility(View.VISIBLE);
            hideContentsItem.setVisibility(View.VISIBLE);
            if (comment.getIsBulletin() != 1) {
                highlightItem.setVisibility(View.VISIBLE);
                if (comment.getIsExcellent() == 1) {
                    setMenuText(highlightItem, R.string.cancel_highlight);
                } else {
                    setMenuText(highlightItem, R.string.highlight_2);
                }
            }
        } else {
            reportItem.setVisibility(View.VISIBLE);
            hideContentsItem.setVisibility(View.VISIBLE);
        }
        // Super-manager items start hidden; the delete item shows at once below, while mute and
        // block become visible only in loadSuperState.
        superDeleteItem.setVisibility(GONE);
        superMuteItem.setVisibility(GONE);
        superBlockItem.setVisibility(GONE);
        // Needs superManagerLevel 1 and a comment the user cannot modify; onAttachedToWindow uses
        // the same test before calling loadSuperState.
        if(!canModify && UserSession.superManagerLevel == 1) {
            superDeleteItem.setVisibility(View.VISIBLE);
            superDeleteItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v);
                    int commId = 0;
                    if(comment != null) {
                        commId = comment.getId();
                    }
                    // Removes the comment through userDel with the fixed first argument 1; on
                    // success it toasts, posts ItemDeletedEvent and with source 1 closes the
                    // activity, while failures are silent.
                    UserLikeManager.getInstance().userDel(1,
                            commId, new UserLikeManager.UserLikeManagerListener() {
                        @Override
                        public void success(String msg) {
                            ToastUtil.getInstance().toast(activity.getString(R.string.operation_successful));
                            if(comment != null) {
                                EventBus.getDefault().post(new ItemDeletedEvent(0, comment.getId()));
                            }
                            if (source == 1 && activity != null) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void fail(String msg) {

                        }
                    });
                }
            });
            superMuteItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v);
                    int gameId = 0;
                    if(comment != null) {
                        gameId = comment.getGameId();
                    }
                    int userId = 0;
                    if(comment != null) {
                        userId = comment.getAuthorId();
                    }
                    // muteState 0 opens SuperMuteDialog for the author and game; any other value
                    // calls userMute with canMute false and -1, and both results are ignored.
                    boolean canMute = false;
                    if(muteState == 0) {
                        canMute = true;
                    }
                    if (canMute) {
                        SuperMuteDialog dialog = new SuperMuteDialog(activity, userId, gameId);
                        dialog.show();
                    } else {
                        UserLikeManager.getInstance().userMute(gameId, userId, canMute, -1,
                                new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String msg) {

                            }

                            @Override
                            public void fail(String msg) {

                            }
                        });
                    }
                }
            });
            superBlockItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v);
                    int gameId = 0;
                    if(comment != null) {
                        gameId = comment.getGameId();
                    }
                    int userId = 0;
                    if(comment != null) {
                        userId = comment.getAuthorId();
                    }
                    // blockState 0 opens SuperMuteDialog with the block title string; any other
                    // value calls userBlock with 0, false and no listener.
                    if (blockState == 0) {
                        SuperMuteDialog dialog = new SuperMuteDialog(activity, userId, gameId, activity.getString(R.string.block_1));
                        dialog.show();
                    } else {
                        UserLikeManager.getInstance().userBlock(userId, gameId, 0, false, null);
                    }
                }
            });
        }

        // canManage repeats the three isManager conditions, evaluated again from UserSession at
        // this point.
        boolean canManage = false;
        if ((comment != null && TextInfoUtil.hasLogin() && UserSession.currentUser != null && UserSession.currentUser.getId() == comment.getGameAuthorId()) ||
                (comment != null && comment.getGameAssistants() != null && UserSession.currentUser != null
                        && comment.getGameAssistants().contains(UserSession.currentUser.getId())) ||
                UserSession.superManagerLevel == 1) {
            canManage = true;
        }
        // Edit appears only for bulletins, and only to users who can manage.
        if (canManage && comment.getIsBulletin() == 1) {
            editItem.setVisibility(VISIBLE);
        } else {
            editItem.setVisibility(GONE);
        }
        topItem.setVisibility(View.GONE);
        // Pinning is offered to any manager, bulletin or not, and its label is chosen from isTop
        // here.
        if (canManage) {
            topItem.setVisibility(View.VISIBLE);
            if (comment.getIsTop() == 1) {
                setMenuText(topItem, R.string.unstick);
            } else {
                setMenuText(topItem, R.string.sticky);
            }
            topItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v);
                    int gameId = 0;
                    if (comment != null) {
                        gameId = comment.getGameId();
                    }
                    int commentId = 0;
                    if (comment != null) {
                        commentId = comment.getId();
                    }
                    // The branch reads isTop at tap time, and the success callbacks below update
                    // it, so a second tap after a successful one sends the opposite request.
                    if (comment.getIsTop() == 1) {
                        UserLikeManager.getInstance().gameCommentTopCancel(activity, gameId, commentId, new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String msg) {
                                if (comment != null) {
                                    comment.setIsTop(0);
                                }
                            }

                            @Override
                            public void fail(String msg) {

                            }
                        });
                    } else {
                        UserLikeManager.getInstance().gameCommentTop(activity, gameId, commentId, new UserLikeManager.UserLikeManagerListener() {
                            @Override
                            public void success(String msg) {
                                if (comment != null) {
                                    comment.setIsTop(1);
                                }
                            }

                            @Override
                            public void fail(String msg) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Fetches the author's hide status with userId as the only parameter, left out when comment is
     * null; the result sets hideState and the hide item's label.
     */
    private void loadHideState() {
        HashMap<String, String> params = new HashMap<>();
        if (comment != null) {
            params.put("userId", String.valueOf(comment.getAuthorId()));
        }
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/hide/verify", params,
                new ResultCallback<SuperInfoBean>() {
                    @Override
                    public void onResponse(SuperInfoBean data) {
                        // A missing body or data resets hideState to 0, so the item then offers
                        // hiding.
                        if (data != null && data.getData() != null) {
                            hideState = data.getData().getHide();
                        } else {
                            hideState = 0;
                        }
                        if (activity != null) {
                            // The label change is posted through runOnUiThread, and the try block
                            // drops any exception thrown while setting it.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (hideState == 1) {
                                            setMenuText(hideContentsItem, R.string.show_contents);
                                        } else {
                                            setMenuText(hideContentsItem, R.string.hide_contents);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }

                    // On failure hideState keeps its last value and the label is left unchanged.
                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * Fetches the author's mute and block status in the comment's game, sending userId and gameId
     * when comment is non-null.
     */
    private void loadSuperState() {
        HashMap<String, String> params = new HashMap<>();
        if (comment != null) {
            params.put("userId", String.valueOf(comment.getAuthorId()));
            params.put("gameId", String.valueOf(comment.getGameId()));
        }
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/super-manager/operation", params,
                new ResultCallback<SuperInfoBean>() {
                    @Override
                    public void onResponse(SuperInfoBean data) {
                        // Without data both states fall back to 0, which offers mute and block.
                        if (data != null && data.getData() != null) {
                            muteState = data.getData().getMuted();
                            blockState = data.getData().getBlocked();
                        } else {
                            muteState = 0;
                            blockState = 0;
                        }
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Mute shows only on non-bulletins; muteState 3 offers
                                        // unmuting, 0 offers muting, and any other value, say 1,
                                        // hides it. On a bulletin a 3 or 0 only relabels the item,
                                        // which stays hidden.
                                        if (isBulletin == 0) {
                                            superMuteItem.setVisibility(VISIBLE);
                                        }
                                        if (muteState == 3) {
                                            setMenuText(superMuteItem, R.string.unmute_in_game);
                                        } else if(muteState == 0) {
                                            setMenuText(superMuteItem, R.string.mute_in_game);
                                        } else {
                                            superMuteItem.setVisibility(GONE);
                                        }
                                        // Block is shown first, then blockState 2 offers
                                        // unblocking, 0 offers blocking and any other value hides
                                        // it again.
                                        superBlockItem.setVisibility(VISIBLE);
                                        if (blockState == 2) {
                                            setMenuText(superBlockItem, R.string.unblock);
                                        } else if(blockState == 0){
                                            setMenuText(superBlockItem, R.string.block);
                                        } else {
                                            superBlockItem.setVisibility(GONE);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }

                    // On failure both states keep their values and the mute and block items stay
                    // hidden.
                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * The loads run on each attach, after construction has set canModify; deleted comments skip
     * them, leaving only copy and delete.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (comment != null && comment.getIsDelete() > 0) {
            return;
        }
        if(!canModify && UserSession.superManagerLevel == 1) {
            loadSuperState();
        }
        loadHideState();
    }


    /**
     * Binds the caller's listener straight to cancel, with no action of its own.
     */
    private void bindCancelClick() {
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * Expects the item's first child to be a CommonTextView and sets its text from a string
     * resource; a null item is ignored.
     */
    private void setMenuText(LinearLayout item, int id) {
        if (item != null) {
            ((CommonTextView) item.getChildAt(0)).setText(activity.getString(id));
        }
    }
}
