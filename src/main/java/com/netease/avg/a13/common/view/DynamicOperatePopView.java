/*
 * Builds the action menu for a topic and leaves most actions to the caller. The constructor stores
 * the passed flags and derives the admin and topped state from the topic's themes. It then
 * computes visibility and attaches the caller's single clickListener to every item, each tagged
 * with a numeric code under id_click_tag. When the view is attached with a positive userId, it
 * requests the hide and block status for that user, posts a NoSeeBlockEvent with each result, and
 * reruns the visibility pass on the UI thread. toggleTop is the one action carried out here: it
 * either cancels a top, tops the topic in its single game, or opens a game-picking dialog.
 */
package com.netease.avg.a13.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.a13.base.UserInfo;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.SuperInfoBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.manager.UserLikeManager;

import app.media.UserSession;
import org.greenrobot.eventbus.EventBus;
import com.netease.avg.a13.event.NoSeeBlockEvent;
import com.netease.a13.base.net.ResultCallback;

import java.util.HashMap;

public class DynamicOperatePopView extends LinearLayout {
    private LinearLayout reportButton, deleteButton, editButton, moveButton, addButton,
            topButton, hideButton;
    private LinearLayout superDeleteButton, superBlockButton, superEditTopicButton;

    private View cancelButton;
    private Activity activity;
    /**
     * Holds the dialog opened by toggleTop when the topic has no game or more than one game to
     * choose from.
     */
    private GameTopDialog topDialog;
    private int gameId;
    /**
     * The constructor always overwrites this with its argument. A value of 0 stops any theme from
     * counting as topped.
     */
    private int topGameId = -1;
    /**
     * Type 0 shows report, hide and the super-manager items. Type 1 shows delete and edit.
     */
    private int type;
    private int userId;
    private boolean locked;
    /**
     * A value of 1 shows the move item.
     */
    private int moveFlag;
    private int highlightFlag;
    private int highlightStatus;
    private int topicId;
    private int hideStatus;
    private int blockStatus;
    private TopicDetailBean.DataBean topicData;
    private int isAdmin;// 是否是某一个游戏的专区管理员 即其中一个是该专区的管理员就显示
    /**
     * Set to 1 when a theme marked as topped belongs to topGameId. It picks the sticky label and
     * the branch taken in toggleTop.
     */
    private int isTopped;

    private View.OnClickListener clickListener;

    public DynamicOperatePopView(Context context, View.OnClickListener clickListener, int type,
                                 boolean locked, int moveFlag, int highlightFlag, int highlightStatus,
                                 int isAdmin, int isTopped, int topicId, int hideStatus, int blockStatus,
                                 int gameId, int userId, int topGameId, TopicDetailBean.DataBean data) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dynamic_operate_pop_layout, this);

        this.reportButton = (LinearLayout) findViewById(R.id.report);
        this.deleteButton = (LinearLayout) findViewById(R.id.delete);
        this.editButton = (LinearLayout) findViewById(R.id.edit);
        this.moveButton = (LinearLayout) findViewById(R.id.menu_move);
        this.addButton = (LinearLayout) findViewById(R.id.menu_add);
        this.topButton = (LinearLayout) findViewById(R.id.menu_top);
        this.hideButton = (LinearLayout) findViewById(R.id.menu_no_see);
        this.superDeleteButton = (LinearLayout) findViewById(R.id.menu_sup_del);
        this.superBlockButton = (LinearLayout) findViewById(R.id.menu_sup_block);
        this.superEditTopicButton = (LinearLayout) findViewById(R.id.menu_sup_edit_topic);

        this.cancelButton = findViewById(R.id.cancel);

        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.userId = userId;
        this.gameId = gameId;
        this.highlightFlag = highlightFlag;
        this.highlightStatus = highlightStatus;
        this.topGameId = topGameId;

        this.hideStatus = hideStatus;
        this.blockStatus = blockStatus;

        this.type = type;
        this.locked = locked;
        this.moveFlag = moveFlag;
        // data must be non-null, because its id and themes are read right away.
        this.topicId = data.getId();
        this.topicData = data;
        if (topicData.getThemes() != null && topicData.getThemes().size() > 0) {
            for (ThemeTopicBean.DataBean bean : data.getThemes()) {
                if (bean != null && bean.getGameId() > 0) {
                    //专区管理员
                    if (UserSession.superManagerLevel == 1) {
                        this.isAdmin = 1;
                    }
                    if (bean.getGameAuthorId() == UserInfo.getUId()) {
                        this.isAdmin = 1;
                    }
                    if (bean.getGameAssistants() != null) {
                        for (Integer uid : bean.getGameAssistants()) {
                            // The null check comes before the comparison, because uid is unboxed
                            // to compare with the current user id.
                            if (uid != null && uid == UserInfo.getUId()) {
                                this.isAdmin = 1;
                            }
                        }
                    }
                    // Example: with topGameId 5 and themes for games 5 and 8, where game 5's entry
                    // has origTopicIsTop 1, isTopped becomes 1.
                    if (bean.getOrigTopicIsTop() == 1) {
                        if (this.topGameId != 0) {
                            if (bean.getGameId() == this.topGameId) {
                                this.isTopped = 1;
                            }
                        }
                    }
                }
            }
        }
        // Visibility is computed before clickListener is stored. updateMenuVisibility does not use
        // the listener.
        updateMenuVisibility();
        this.clickListener = clickListener;

        bindClickListeners();

    }

    private void bindClickListeners() {
        // One shared listener serves every item, cancel included, so the items are told apart by
        // the tags below.
        this.reportButton.setOnClickListener(clickListener);
        this.deleteButton.setOnClickListener(clickListener);
        this.editButton.setOnClickListener(clickListener);
        this.addButton.setOnClickListener(clickListener);
        this.moveButton.setOnClickListener(clickListener);
        this.topButton.setOnClickListener(clickListener);
        this.hideButton.setOnClickListener(clickListener);
        this.superDeleteButton.setOnClickListener(clickListener);
        this.superBlockButton.setOnClickListener(clickListener);
        this.superEditTopicButton.setOnClickListener(clickListener);
        this.cancelButton.setOnClickListener(clickListener);

        // Each item stores a fixed code under id_click_tag, for example report 2, delete 4 and
        // block 10, so the view handed to clickListener carries its code.
        reportButton.setTag(R.id.id_click_tag, 2);
        deleteButton.setTag(R.id.id_click_tag, 4);
        editButton.setTag(R.id.id_click_tag, 3);
        addButton.setTag(R.id.id_click_tag, 6);
        moveButton.setTag(R.id.id_click_tag, 5);
        topButton.setTag(R.id.id_click_tag, 8);
        hideButton.setTag(R.id.id_click_tag, 9);
        superDeleteButton.setTag(R.id.id_click_tag, 7);
        superBlockButton.setTag(R.id.id_click_tag, 10);
        superEditTopicButton.setTag(R.id.id_click_tag, 11);
    }

    private void updateMenuVisibility() {
        // Everything is reset first, because this pass runs again after each network response and
        // must not keep items from the earlier pass.
        reportButton.setVisibility(GONE);
        deleteButton.setVisibility(GONE);
        editButton.setVisibility(GONE);
        addButton.setVisibility(GONE);
        moveButton.setVisibility(GONE);
        topButton.setVisibility(GONE);
        hideButton.setVisibility(GONE);
        superDeleteButton.setVisibility(GONE);
        superBlockButton.setVisibility(GONE);
        superEditTopicButton.setVisibility(GONE);
        if (type == 0) {
            reportButton.setVisibility(VISIBLE);
            hideButton.setVisibility(VISIBLE);
        }

        if (type == 1) {
            deleteButton.setVisibility(VISIBLE);
            editButton.setVisibility(View.VISIBLE);//显示删除编辑
        }
        if (moveFlag == 1) {
            moveButton.setVisibility(VISIBLE);
        }
        // A locked topic shows neither the highlight item nor the sticky item. highlightStatus 1
        // offers to cancel the highlight.
        if (highlightFlag == 1 && !locked) {
            addButton.setVisibility(VISIBLE);
            if (highlightStatus == 1) {
                setMenuText(addButton, R.string.cancel_highlight);
            } else {
                setMenuText(addButton, R.string.highlight_2);
            }

        }

        if (isAdmin == 1 && !locked) {
            topButton.setVisibility(VISIBLE);
            if (isTopped == 1) {
                setMenuText(topButton, R.string.unstick);
            } else {
                setMenuText(topButton, R.string.sticky);
            }
        }

        // Repeats the type 0 check so the hide label follows hideStatus, with 1 meaning the user
        // is currently hidden.
        if (type == 0) {
            hideButton.setVisibility(VISIBLE);
            if (hideStatus == 1) {
                setMenuText(hideButton, R.string.show_contents);
            } else {
                setMenuText(hideButton, R.string.hide_contents);
            }
        }

        // The super items appear only for type 0 at super-manager level 1. Only blockStatus 1 gets
        // the unblock label; any other value, 2 included, gets the block label.
        if (type == 0 && UserSession.superManagerLevel == 1) {
            superDeleteButton.setVisibility(VISIBLE);
            superBlockButton.setVisibility(VISIBLE);
            superEditTopicButton.setVisibility(VISIBLE);
            if (blockStatus == 1) {
                setMenuText(superBlockButton, R.string.unblock);
            } else {
                setMenuText(superBlockButton, R.string.block);
            }
        }
    }

    private void requestHideStatus() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Uses the userId argument, which onAttachedToWindow only allows through when it is
        // positive.
        params.put("userId", String.valueOf(userId));
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/user/hide/verify",
                params, new ResultCallback<SuperInfoBean>() {
                    @Override
                    public void onResponse(SuperInfoBean superInfoBean) {
                        // A null body or null data counts as not hidden, value 0.
                        if (superInfoBean != null && superInfoBean.getData() != null) {
                            hideStatus = superInfoBean.getData().getHide();
                        } else {
                            hideStatus = 0;
                        }
                        // Posts event code 1 with the new hide status in the callback, before the
                        // UI pass runs.
                        EventBus.getDefault().post(new NoSeeBlockEvent(1, hideStatus, userId));
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Reruns the whole visibility pass, which relabels the
                                        // hide item from the updated hideStatus.
                                        updateMenuVisibility();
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

    private void requestBlockStatus() {
        // With gameId 0 no request is made, so blockStatus keeps its constructor value.
        if (gameId == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userId));
        if (gameId > 0) {
            params.put("gameId", String.valueOf(gameId));
        }
        OkHttpManager.getInstance().getAsyn("http://api.example/avg-portal-api/super-manager/operation", params,
                new ResultCallback<SuperInfoBean>() {
                    @Override
                    public void onResponse(SuperInfoBean superInfoBean) {
                        // A null body or null data counts as not blocked, value 0.
                        if (superInfoBean != null && superInfoBean.getData() != null) {
                            blockStatus = superInfoBean.getData().getBlocked();
                        } else {
                            blockStatus = 0;
                        }
                        // 0代表未被屏蔽 1,2代表被屏蔽
                        if (blockStatus == 0) {
                            // The event reduces any non-zero status to 2. For example, a server
                            // value of 1 is posted as 2, while the field keeps 1.
                            EventBus.getDefault().post(new NoSeeBlockEvent(2,
                                    0, userId));
                        } else {
                            EventBus.getDefault().post(new NoSeeBlockEvent(2,
                                    2, userId));
                        }
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Reruns the visibility pass so the block label follows
                                        // the fetched blockStatus.
                                        updateMenuVisibility();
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

    /**
     * Cancelling uses the topGameId field. Topping picks a game from the themes, and
     * topicData.getThemes() must be non-null here. For example, themes with games 5 and 8 give
     * findGameId -1, which opens the dialog.
     */
    public void toggleTop() {
        // Cancelling uses topGameId, the game this topic is topped in.
        if (isTopped == 1) {
            UserLikeManager.getInstance().gameTopicTopCancel(activity, topGameId, topicId, null);
        } else {
            // findGameId stays 0 with no game themes, takes the id of the first game theme, and
            // turns to -1 once a second game theme is found.
            int findGameId = 0;
            //查找是否只TAG来自一个游戏专区的
            for (ThemeTopicBean.DataBean bean : topicData.getThemes()) {
                if (bean != null && bean.getGameId() > 0) {
                    if (findGameId == 0) {
                        findGameId = bean.getGameId();
                    } else {
                        findGameId = -1;
                    }
                }
            }
            // Example: themes with the single game 7 top the topic in game 7 directly, with no
            // dialog.
            if (findGameId > 0) { //含有且只有一个游戏专区tag
                UserLikeManager.getInstance().gameTopicTop(activity, findGameId, topicId, null);
            } else {//含有超过一个游戏专区tag或者没有游戏专区Tag
                // The dialog gets topicData and this view, and its own listener does nothing on ok
                // or cancel.
                topDialog = new GameTopDialog(activity, new GameTopDialog.TopDialogListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void ok() {
                    }
                }, topicData, this);
                topDialog.show();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both lookups need a positive userId. The block lookup also exits on its own when gameId
        // is 0.
        if (userId > 0) {
            requestBlockStatus();
            requestHideStatus();
        }
    }

    private void setMenuText(LinearLayout menu, int strId) {
        if (menu != null) {
            // Expects the first child to be a CommonTextView. Any other child type makes this cast
            // throw.
            CommonTextView textView = (CommonTextView) menu.getChildAt(0);
            textView.setText(activity.getString(strId));
        }
    }
}
