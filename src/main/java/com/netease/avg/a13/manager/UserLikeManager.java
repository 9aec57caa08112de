/*
 * Sends the app's social and moderation actions to the portal REST API and reports how each went.
 * The actions are hiding users, managing favorite groups, pinning comments and topics, following
 * users, studios and topic themes, likes and dislikes, collection favorites, game reservations,
 * and moderator ban, mute, block, reset and delete. Most public methods build a small request
 * object, serialize it with Gson and send it through OkHttpManager as an async PUT or DELETE. Each
 * response handler treats state code 200000 as success, then calls the caller's
 * UserLikeManagerListener, shows toasts and posts EventBus events for other screens. Actions that
 * need a signed-in user wrap their work in a Runnable that runs at once or goes to
 * LoginManager.loginIn, and several methods share the mLastTime field as a click throttle.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.CommonLineDialog;
import com.netease.a13.base.view.GameDisReserveDialog;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.FavoriteCollectionParam;
import com.netease.avg.a13.bean.FocusTopicParam;
import com.netease.avg.a13.bean.GameReserveParam;
import com.netease.avg.a13.bean.TopBusinessBean;
import com.netease.avg.a13.bean.TopicEssentialParam;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.dialog.ConfirmDialog2;
import app.dialog.NotLookConfirmDialog;
import app.dialog.ReservePhoneDialog;
import com.netease.avg.a13.util.ScreenUtil;

import com.netease.avg.a13.event.CollectionFavoriteEvent;
import com.netease.avg.a13.event.GroupChangedEvent;
import com.netease.avg.a13.event.EssentialChangedEvent;
import com.netease.avg.a13.event.NoSeeBlockEvent;
import com.netease.avg.a13.event.RefreshEvent2;
import com.netease.avg.a13.event.RefreshTopicEvent;
import com.netease.avg.a13.event.ReserveStateEvent;
import com.netease.avg.a13.event.TopChangedEvent;
import com.netease.avg.a13.event.TopicFocusChangedEvent;
import com.netease.avg.a13.event.RefreshTopicListEvent;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached only through getInstance, because the constructor is private, so every caller shares one
 * object and therefore one mLastTime throttle. The request bodies are inner classes declared near
 * the end of the class.
 */
public class UserLikeManager {

    /**
     * Time in milliseconds of the last throttled action. Six methods share it: userFoucsStudio,
     * topicEssential, userFoucs, userTopics, userCollections and userGameReserve. Each compares
     * Math.abs(mLastTime - now) with a 300 or 500 ms window, so a tap in one of them also blocks
     * the others. For example, with mLastTime at 10000 and a follow tap at 10250, the 250 ms gap
     * is under 300 and the call returns without a request or callback. The abs also drops calls
     * when the clock has moved back by less than the window.
     */
    long mLastTime;
    /**
     * Matches the type == 1 checks in userLike, userCommentLike and userReplyLike, where 1 selects
     * the topic path. TYPE_GAME (2), like any value other than 1, falls through to the game path.
     */
    public static final int TYPE_TOPIC = 1;

    public static final int TYPE_GAME = 2;


    /**
     * Asks for confirmation before hiding a user. The dialog is built inside a Runnable so that
     * LoginManager.loginIn can run it later when nobody is signed in. Only the dialog's makeSure
     * callback reaches notLook, through the singleton, so no other dialog action sends a request.
     */
    public void putNotLook(Activity activity, int userId, UserLikeManagerListener
            listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run () {
                new NotLookConfirmDialog(activity, new NotLookConfirmDialog
                        .MakeSureListener() {
                    @Override
                    public void makeSure () {
                        UserLikeManager.getInstance().notLook(userId, listener);
                    }
                }).show();
            }
        };
        // The login state is read when putNotLook is called, not when the runnable later runs.
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * PUTs the CancelShield body, {"userId": id}, to the hide endpoint; delNotLook sends the same
     * body to the same path with DELETE to undo it. Success needs the response, its state and code
     * 200000 together. It toasts setting_successful, passes the server message to the listener and
     * then posts a NoSeeBlockEvent.
     */
    private void notLook(int userId, final UserLikeManagerListener listener) {
        CancelShield shield = new CancelShield(userId);
        String param = new Gson().toJson(shield);
        String url = "https://api.example/portal-api/user/hide";
        OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String errMessage) {
                // Transport failures pass OkHttpManager's error text straight to the listener. No
                // toast is shown on this path.
                if (listener != null) {
                    listener.fail(errMessage);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                // Any other code, and also a null response or null state, falls into the else
                // branch below.
                if (response != null && response.getState() != null && response.getState()
                        .getCode() == 200000) {
                    ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string
                            .setting_successful));
                    if (listener != null) {
                        listener.success(response.getState().getMessage());
                    }
                    // Subscribers can tell the cases apart by the arguments, each followed by the
                    // affected userId: (1, 1) here, (1, 0) after delNotLook, and (2, 2) or (2, 0)
                    // after userBlock blocks or unblocks.
                    EventBus.getDefault().post(new NoSeeBlockEvent(1, 1, userId));
                } else {
                    // With a null response or null state, neither this toast nor listener.fail
                    // runs, so the listener gets no callback at all. Most response handlers below
                    // use this same guard.
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                    if (listener != null && response != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Reverses notLook with the same body and path, sent as DELETE. It runs no login check and
     * shows no confirmation dialog itself.
     */
    public void delNotLook(int userId, final UserLikeManagerListener
            listener) {
        CancelShield shield = new CancelShield(userId);
        String param = new Gson().toJson(shield);
        String url = "https://api.example/portal-api/user/hide";
        OkHttpManager.getInstance().deleteAsyn(url, param, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String errMessage) {
                if (listener != null) {
                    listener.fail(errMessage);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null && response.getState()
                        .getCode() == 200000) {
                    // The success toast is skipped when CommonUtil.isUrlOpenQuickly(1000L) returns
                    // true. The listener call and the NoSeeBlockEvent below do not depend on that
                    // check.
                    if (!CommonUtil.isUrlOpenQuickly(1000L)) {
                        ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.cancelled_successfully));
                    }
                    if (listener != null) {
                        listener.success(response.getState().getMessage());
                    }
                    EventBus.getDefault().post(new NoSeeBlockEvent(1, 0, userId));
                } else {
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                    if (listener != null && response != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Moves favorited games and topics into group groupId with one PUT whose body is a JSON array
     * of MoveGroup entries. Games go first with businessType 0, then topics with businessType 1.
     * For games [5] and topics [9] the body is
     * [{"id":5,"businessType":0},{"id":9,"businessType":1}]. The groupId is part of the path.
     */
    public void moveGroup(int type, long groupId, List<Long> games, List<Long> topics,
            final UserLikeManagerListener
                    listener) {
        List<MoveGroup> moveGroups = new ArrayList<>();
        // A null list is skipped rather than treated as an error. When both lists are null or
        // empty, the body is [], and the request is still sent.
        if (games != null) {
            for (Long gameId : games) {
                MoveGroup moveGroup = new MoveGroup();
                moveGroup.id = gameId;
                moveGroup.businessType = 0;
                moveGroups.add(moveGroup);
            }
        }
        if (topics != null) {
            for (Long topicId : topics) {
                MoveGroup moveGroup = new MoveGroup();
                moveGroup.id = topicId;
                moveGroup.businessType = 1;
                moveGroups.add(moveGroup);
            }
        }
        // Gson writes the list as a JSON array, keeping insertion order, so game entries always
        // come before topic entries.
        String param = new Gson().toJson(moveGroups);
        String url = "https://api.example/portal-api/game/favorite/group/" + groupId + "/move";
        OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String errMessage) {
                if (listener != null) {
                    listener.fail(errMessage);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null && response.getState()
                        .getCode() == 200000) {
                    if (listener != null) {
                        listener.success(response.getState().getMessage());
                    }

                    // GroupChangedEvent(3, 0L, "") is posted after every successful move. The
                    // toast below appears only for a nonzero groupId, so a move to group 0 is
                    // silent apart from the event and the listener.
                    EventBus.getDefault().post(new GroupChangedEvent(3, 0L, ""));
                    if (groupId != 0L) {
                        ToastUtil.getInstance().toastCenter(ScreenUtil.getContext().getString(R.string.added_to_the_group));
                    }
                } else {
                    if (listener != null && response != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Deletes a favorite group. The id goes into the path and again into the DELETE body, built
     * from MoveGroup, whose businessType keeps its default 0. For groupId 8 the body is
     * {"id":8,"businessType":0}. Success shows a centered toast after the listener call. Unlike
     * moveGroup, it posts no EventBus event.
     */
    public void deleteGroup(int type, long groupId, final UserLikeManagerListener
            listener) {
        MoveGroup group = new MoveGroup();
        group.id = groupId;
        String param = new Gson().toJson(group);
        String url = "https://api.example/portal-api/game/favorite/group/" + groupId;
        OkHttpManager.getInstance().deleteAsyn(url, param, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String errMessage) {
                if (listener != null) {
                    listener.fail(errMessage);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null && response.getState()
                        .getCode() == 200000) {
                    if (listener != null) {
                        listener.success(response.getState().getMessage());
                    }
                    ToastUtil.getInstance().toastCenter(ScreenUtil.getContext().getString(R
                            .string.deleted_successfully));
                } else {
                    if (listener != null && response != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Pins several items at once, or unpins them when type is 1; any other type uses the pin path.
     * tops is sent as a JSON array of TopBusinessBean. The listener only ever receives an empty
     * string, and error text is shown through toastCenter instead.
     */
    public void toBatchTop(int type, List<TopBusinessBean> tops, final UserLikeManagerListener listener) {
        String url = "https://api.example/portal-api/top/batch";
        if (type == 1) {
            url = "https://api.example/portal-api/top/cancel/batch";
        }
        String param = new Gson().toJson(tops);
        OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String errMessage) {
                // The transport error is toasted here and not passed on, because the listener's
                // fail message is empty.
                ToastUtil.getInstance().toastCenter(errMessage);
                if (listener != null) {
                    listener.fail("");
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null && response.getState()
                        .getCode() == 200000) {
                    if (listener != null) {
                        listener.success("");
                    }
                } else {
                    // A null response or null state skips both the listener and the toast.
                    if (response != null && response.getState() != null) {
                        if (listener != null) {
                            listener.fail("");
                        }
                        ToastUtil.getInstance().toastCenter(response.getState().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Pins a game comment with a PUT and an empty body; the ids travel only in the path. Success
     * toasts, calls the listener and posts TopChangedEvent(0, gameId). Code 521016 has its own
     * branch: the server message goes to CommonUtil.showAuthorChangeDialog instead of a toast, and
     * the listener still hears fail.
     */
    public void gameCommentTop(final Context activity, final int
            gameId, final int commentId, final UserLikeManagerListener listener) {
        String url = "https://api.example/portal-api/game/" + gameId + "/comment/" + commentId + "/top";
        OkHttpManager.getInstance().putAsyn(url, "", new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String errMessage) {
                if (listener != null) {
                    listener.fail(errMessage);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null && response.getState()
                        .getCode() == 200000) {
                    ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string
                            .stickied_successfully));
                    if (listener != null) {
                        listener.success(response.getState().getMessage());
                    }
                    EventBus.getDefault().post(new TopChangedEvent(0, gameId));
                } else if (response != null && response.getState() != null && response.getState()
                        .getCode() == 521016) {
                    // The parameter named activity is a plain Context here and is handed to the
                    // dialog helper as given. The generic toast in the last branch does not run
                    // for this code.
                    CommonUtil.showAuthorChangeDialog(activity, response.getState().getMessage());
                    if (listener != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                } else {
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                    if (listener != null && response != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Reverses gameCommentTop with DELETE on the same path, using the same three-way branching.
     * The event TopChangedEvent(0, gameId) is the same as after pinning, so subscribers learn
     * which game changed but not the new pinned state.
     */
    public void gameCommentTopCancel(final Context activity, final int
            gameId, final int commentId, final UserLikeManagerListener listener) {
        String url = "https://api.example/portal-api/game/" + gameId + "/comment/" + commentId + "/top";
        OkHttpManager.getInstance().deleteAsyn(url, "", new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String errMessage) {
                if (listener != null) {
                    listener.fail(errMessage);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null && response.getState()
                        .getCode() == 200000) {
                    ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string
                            .unstickied));
                    if (listener != null) {
                        listener.success(response.getState().getMessage());
                    }
                    EventBus.getDefault().post(new TopChangedEvent(0, gameId));
                } else if (response != null && response.getState() != null && response.getState()
                        .getCode() == 521016) {
                    CommonUtil.showAuthorChangeDialog(activity, response.getState().getMessage());
                    if (listener != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                } else {
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                    if (listener != null && response != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Pins a topic inside a game. The commentId argument fills the segment after /topic/ in the
     * path. Success posts TopChangedEvent(1, commentId, 1), carrying the topic id and a trailing
     * 1, where the comment variant sends (0, gameId). The 521016 handling is the same as in
     * gameCommentTop.
     */
    public void gameTopicTop(final Context activity, final int
            gameId, final int commentId, final UserLikeManagerListener listener) {
        String url = "https://api.example/portal-api/game/" + gameId + "/topic/" + commentId + "/top";
        OkHttpManager.getInstance().putAsyn(url, "", new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String errMessage) {
                if (listener != null) {
                    listener.fail(errMessage);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null && response.getState()
                        .getCode() == 200000) {
                    ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string
                            .stickied_successfully));
                    if (listener != null) {
                        listener.success(response.getState().getMessage());
                    }
                    EventBus.getDefault().post(new TopChangedEvent(1, commentId, 1));
                } else if (response != null && response.getState() != null && response.getState()
                        .getCode() == 521016) {
                    CommonUtil.showAuthorChangeDialog(activity, response.getState().getMessage());
                    if (listener != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                } else {
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                    if (listener != null && response != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                }
            }
        });
    }

    /**
     * DELETE on the same path as gameTopicTop. Success posts TopChangedEvent(1, commentId, 0), so
     * the last argument separates pin (1) from unpin (0) for topic subscribers.
     */
    public void gameTopicTopCancel(final Context activity, final int
            gameId, final int commentId, final UserLikeManagerListener listener) {
        String url = "https://api.example/portal-api/game/" + gameId + "/topic/" + commentId + "/top";
        OkHttpManager.getInstance().deleteAsyn(url, "", new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String errMessage) {
                if (listener != null) {
                    listener.fail(errMessage);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null && response.getState()
                        .getCode() == 200000) {
                    ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string
                            .unstickied));
                    if (listener != null) {
                        listener.success(response.getState().getMessage());
                    }
                    EventBus.getDefault().post(new TopChangedEvent(1, commentId, 0));
                } else if (response != null && response.getState() != null && response.getState()
                        .getCode() == 521016) {
                    CommonUtil.showAuthorChangeDialog(activity, response.getState().getMessage());
                    if (listener != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                } else {
                    if (response != null && response.getState() != null) {
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                    if (listener != null && response != null && response.getState() != null) {
                        listener.fail(response.getState().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Follows a studio when foucsEd is true and unfollows it otherwise. A follow PUTs at once. An
     * unfollow first shows ConfirmDialog2 and sends a DELETE only from its ok callback. Both
     * directions send the same body, {"targetUserId": studioId}, with none of Foucs's page fields
     * set. No EventBus event is posted.
     */
    public void userFoucsStudio(final Activity activity, final
    boolean foucsEd, final int studioId, final UserLikeManagerListener listener) {
        // A null activity returns before anything else, so the listener is never told.
        if (activity == null) {
            return;
        }
        // The offline check runs before the login gate, so an offline tap toasts and returns
        // without reaching LoginManager.
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils
                .NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_ple_1));
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run () {
                // The 300 ms throttle is checked inside the runnable, so after a deferred login it
                // is measured from when the runnable runs. A dropped call notifies nobody.
                if (Math.abs(mLastTime - System.currentTimeMillis()) < 300) {
                    return;
                }
                // The stamp is taken before the branch, so opening the unfollow dialog restarts
                // the window even if the dialog is then dismissed.
                mLastTime = System.currentTimeMillis();
                StringBuilder url = new StringBuilder("https://api.example/portal-api/studio/");
                url.append(studioId);
                url.append("/focus");
                Foucs foucs = new Foucs(studioId);
                String param = new Gson().toJson(foucs);
                if (foucsEd) {
                    OkHttpManager.getInstance().putAsyn(url.toString(), param,
                            new ResultCallback<BaseBean>() {
                                @Override
                                public void onFailure(String errMessage) {
                                    if (listener != null) {
                                        listener.fail(errMessage);
                                    }
                                }

                                @Override
                                public void onResponse(BaseBean response) {
                                    if (response != null && response.getState() != null &&
                                            response.getState().getCode() == 200000) {
                                        if (listener != null) {
                                            listener.success(response.getState().getMessage());
                                        }
                                    } else {
                                        if (listener != null && response != null && response
                                                .getState() != null) {
                                            listener.fail(response.getState().getMessage());
                                        }
                                    }
                                }
                            });
                } else {
                    String content = activity.getString(R.string.unfollow_this_user);
                    // cancel() is empty, so dismissing the dialog sends nothing and calls no
                    // listener method.
                    ConfirmDialog2.ConfirmListener confirmListener = new ConfirmDialog2
                            .ConfirmListener() {
                        @Override
                        public void cancel () {

                        }

                        @Override
                        public void ok () {
                            // The DELETE reuses the url builder and the param string captured when
                            // the dialog was created.
                            OkHttpManager.getInstance().deleteAsyn(url.toString(), param, new
                                    ResultCallback<BaseBean>() {
                                        @Override
                                        public void onFailure(String errMessage) {
                                            if (listener != null) {
                                                listener.fail(errMessage);
                                            }
                                        }

                                        @Override
                                        public void onResponse(BaseBean response) {
                                            if (response != null && response.getState() != null &&
                                                    response.getState().getCode() == 200000) {
                                                if (listener != null) {
                                                    listener.success(response.getState()
                                                            .getMessage());
                                                }
                                            } else {
                                                if (listener != null && response != null &&
                                                        response.getState() != null) {
                                                    listener.fail(response.getState().getMessage
                                                            ());
                                                }
                                            }
                                        }
                                    });
                        }
                    };
                    String cancel = activity.getString(R.string.confirm_1);
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(activity, content,
                            confirmListener, cancel, "#FF4958");
                    confirmDialog.show();
                }
            }
        };
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Marks a topic as a game highlight when essential is 1 and unmarks it otherwise. Both
     * directions PUT to the same path, and the direction travels only in TopicEssentialParam's
     * essential value. Marking first asks for confirmation through CommonLineDialog. There is no
     * listener: results appear as toasts, as the author-change dialog for code 521016, or as
     * EssentialChangedEvent(topicId, essential, gameId) on success.
     */
    public void topicEssential(final Activity activity, final int
            gameId, final int topicId, final int essential) {
        if (activity == null) {
            return;
        }
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast(ScreenUtil.getContext().getString
                    (R.string.no_network_connection_ple_1));
            return;
        }
        // The 500 ms throttle runs before the dialog and there is no login gate here, unlike the
        // runnable-based methods. The stamp is taken even when the dialog is later cancelled.
        if (Math.abs(mLastTime - System.currentTimeMillis()) < 500) {
            return;
        }
        mLastTime = System.currentTimeMillis();

        final StringBuilder url = new StringBuilder("https://api.example/portal-api/topic/");
        url.append(topicId);
        url.append("/game-essential");

        TopicEssentialParam topicParam = new TopicEssentialParam();
        topicParam.setGameId(gameId);
        topicParam.setIsGameEssential(essential);
        final String param = new Gson().toJson(topicParam);

        // Only 1 goes through the dialog; 0 or any other value is sent at once, exactly as given.
        if (essential == 1) {
            CommonLineDialog dialog = new CommonLineDialog(activity, new CommonLineDialog
                    .ClickListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void ok() {
                    OkHttpManager.getInstance().putAsyn(url.toString(), param, new ResultCallback
                            <BaseBean>() {
                        @Override
                        public void onFailure(String errMessage) {

                        }

                        @Override
                        public void onResponse(BaseBean response) {
                            if (response != null && response.getState() != null && response
                                    .getState().getCode() == 200000) {
                                ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R
                                        .string.highlighted));
                                // The event carries the essential value that was sent, so
                                // subscribers learn the new state without another request.
                                EventBus.getDefault().post(new EssentialChangedEvent(topicId,
                                        essential, gameId));
                            } else if (response != null && response.getState() != null && response
                                    .getState().getCode() == 521016) {
                                CommonUtil.showAuthorChangeDialog(activity, response.getState()
                                        .getMessage());
                            } else {
                                if (response != null && response.getState() != null) {
                                    ToastUtil.getInstance().toast(response.getState().getMessage());
                                }
                            }
                        }
                    });
                }
            }, ScreenUtil.getContext().getString(R.string.highlight_this_status_1),
                    ScreenUtil.getContext().getString(R.string.confirm_highlight), ScreenUtil.getContext().getString(
                    R.string.cancel_3));
            dialog.show();
        } else {
            OkHttpManager.getInstance().putAsyn(url.toString(), param, new ResultCallback
                    <BaseBean>() {
                @Override
                public void onFailure(String errMessage) {

                }

                @Override
                public void onResponse(BaseBean response) {
                    if (response != null && response.getState() != null && response
                            .getState().getCode() == 200000) {
                        // The same EssentialChangedEvent shape is posted here; only the toast text
                        // differs from the marking branch.
                        ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.cancelled));
                        EventBus.getDefault().post(new EssentialChangedEvent(topicId, essential,
                                gameId));
                    } else if (response != null && response.getState() != null && response
                            .getState().getCode() == 521016) {
                        CommonUtil.showAuthorChangeDialog(activity, response.getState().getMessage
                                ());
                    } else {
                        if (response != null && response.getState() != null) {
                            ToastUtil.getInstance().toast(response.getState().getMessage());
                        }
                    }
                }
            });
        }

    }

    /**
     * Follows or unfollows a user. It uses the same null-activity guard, offline guard, 300 ms
     * throttle and confirm-before-unfollow flow as userFoucsStudio. The path is fixed, and the
     * body adds A13LogManager's page fields. After a follow it posts RefreshEvent2(userId, 1), and
     * after an unfollow RefreshEvent2(userId, 0). Both posts sit inside the listener null check,
     * so they happen only when a listener was passed.
     */
    public void userFoucs(final Activity activity, final
            boolean foucsEd, final int userId, final UserLikeManagerListener listener) {
        if (activity == null) {
            return;
        }
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils
                .NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_ple_1));
            return;
        }
        // Captured before the login gate. True means the user was signed out at the tap, so a
        // successful follow after logging in also posts RefreshTopicEvent.
        boolean doAfterLogin = !TextInfoUtil.hasLogin();
        Runnable runnable = new Runnable() {
            @Override
            public void run () {
                if (Math.abs(mLastTime - System.currentTimeMillis()) < 300) {
                    return;
                }
                mLastTime = System.currentTimeMillis();
                StringBuilder url = new StringBuilder("https://api.example/portal-api/user/focus");
                Foucs foucs = new Foucs(userId);
                // The four page fields are read from A13LogManager's static values when the
                // runnable runs, not when userFoucs is called. fromPageLocation is left unset.
                foucs.setFromPageDetailType(A13LogManager
                        .sFromPageDetailType);
                foucs.setFromPageType(A13LogManager.sFromPageType);
                foucs.setPageDetailType(A13LogManager.sPageDetailType);
                foucs.setPageType(A13LogManager.sPageType);

                // Follow and unfollow send identical JSON; only the HTTP method differs, PUT or
                // DELETE.
                String param = new Gson().toJson(foucs);
                if (foucsEd) {
                    OkHttpManager.getInstance().putAsyn(url.toString(), param,
                            new ResultCallback<BaseBean>() {
                                @Override
                                public void onFailure(String errMessage) {
                                    if (listener != null) {
                                        listener.fail(errMessage);
                                    }
                                }

                                @Override
                                public void onResponse(BaseBean response) {
                                    if (response != null && response.getState() != null &&
                                            response.getState().getCode() == 200000) {
                                        if (listener != null) {
                                            listener.success(response.getState().getMessage());
                                            EventBus.getDefault().post(new RefreshEvent2(userId,
                                                    1));
                                            // Only the follow branch checks doAfterLogin. The
                                            // unfollow branch posts no RefreshTopicEvent.
                                            if (doAfterLogin) {
                                                EventBus.getDefault().post(new RefreshTopicEvent
                                                        ());
                                            }
                                        }
                                    } else {
                                        if (listener != null && response != null && response
                                                .getState() != null) {
                                            listener.fail(response.getState().getMessage());
                                        }
                                    }
                                }
                            });
                } else {
                    String content = activity.getString(R.string.unfollow_this_user);
                    ConfirmDialog2.ConfirmListener confirmListener = new ConfirmDialog2
                            .ConfirmListener() {
                        @Override
                        public void cancel () {

                        }

                        @Override
                        public void ok () {
                            OkHttpManager.getInstance().deleteAsyn(url.toString(), param, new
                                    ResultCallback<BaseBean>() {
                                        @Override
                                        public void onFailure(String errMessage) {
                                            if (listener != null) {
                                                listener.fail(errMessage);
                                            }
                                        }

                                        @Override
                                        public void onResponse(BaseBean response) {
                                            if (response != null && response.getState() != null &&
                                                    response.getState().getCode() == 200000) {
                                                if (listener != null) {
                                                    listener.success(response.getState()
                                                            .getMessage());
                                                    EventBus.getDefault().post(new RefreshEvent2
                                                            (userId, 0));
                                                }
                                            } else {
                                                if (listener != null && response != null &&
                                                        response.getState() != null) {
                                                    listener.fail(response.getState().getMessage
                                                            ());
                                                }
                                            }
                                        }
                                    });
                        }
                    };
                    String cancel = activity.getString(R.string.confirm_1);
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(activity, content,
                            confirmListener, cancel, "#FF4958");
                    confirmDialog.show();
                }
            }
        };
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Request body for both follow methods, serialized by Gson. Gson writes private fields, and by
     * default it leaves out fields that are null. Since fromPageLocation is never set in this
     * class, it never appears in the JSON, and userFoucsStudio's body carries only targetUserId.
     */
    class Foucs {
        private String fromPageDetailType;
        private String fromPageLocation;
        private String fromPageType;
        private String pageDetailType;
        private String pageType;
        /**
         * Holds a studio id when built in userFoucsStudio and a user id when built in userFoucs.
         */
        int targetUserId;

        public Foucs(int targetUserId) {
            this.targetUserId = targetUserId;
        }

        public String getFromPageDetailType () {
            return fromPageDetailType;
        }

        public String getFromPageLocation () {
            return fromPageLocation;
        }

        public String getFromPageType () {
            return fromPageType;
        }

        public String getPageDetailType () {
            return pageDetailType;
        }

        public String getPageType () {
            return pageType;
        }

        public void setFromPageDetailType (String fromPageDetailType) {
            this.fromPageDetailType = fromPageDetailType;
        }

        public void setFromPageLocation (String fromPageLocation) {
            this.fromPageLocation = fromPageLocation;
        }

        public void setFromPageType (String fromPageType) {
            this.fromPageType = fromPageType;
        }

        public void setPageDetailType (String pageDetailType) {
            this.pageDetailType = pageDetailType;
        }

        public void setPageType (String pageType) {
            this.pageType = pageType;
        }
    }

    /**
     * Moderator delete: a DELETE whose SuperDel body is {"detailId": detailId, "type": type}, in
     * that field order. There is no login gate, no success toast and no event. The failure toast
     * sits inside the listener null check, so a failed delete with a null listener shows nothing.
     */
    public void userDel(int type, int detailId, final UserLikeManagerListener listener) {
        SuperDel superDel = new SuperDel();
        superDel.type = type;
        superDel.detailId = detailId;
        String param = new Gson().toJson(superDel);
        OkHttpManager.getInstance().deleteAsyn("https://api.example/portal-api/super-manager/delete", param, new
                ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errMessage) {
                        if (listener != null) {
                            listener.fail(errMessage);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null && response.getState
                                ().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (listener != null && response != null && response.getState() !=
                                    null) {
                                ToastUtil.getInstance().toast(response.getState().getMessage());
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });

    }

    /**
     * PUTs {"ban": ban, "userId": userId}; the same endpoint both bans and lifts a ban, chosen by
     * the boolean. Success toasts operation_successful before the listener call. No event is
     * posted.
     */
    public void userBan(int userId, boolean ban, final UserLikeManagerListener
            listener) {
        Ban banbean = new Ban();
        banbean.userId = userId;
        banbean.ban = ban;
        String param = new Gson().toJson(banbean);
        OkHttpManager.getInstance().putAsyn("https://api.example/portal-api/super-manager/ban", param, new
                ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errMessage) {
                        if (listener != null) {
                            listener.fail(errMessage);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null && response.getState
                                ().getCode() == 200000) {
                            ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.operation_successful));
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (response != null && response.getState() != null) {
                                ToastUtil.getInstance().toast(response.getState().getMessage());
                            }
                            if (listener != null && response != null && response.getState() !=
                                    null) {
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Resets one profile field. type 1 sets resetUserName, type 2 sets resetAvatar, and any other
     * value, such as 0 or 3, sets resetIntroduction. The other two flags keep their false default,
     * so exactly one is true. For userId 7 and type 2 the body is
     * {"resetAvatar":true,"resetIntroduction":false,"resetUserName":false,"userId":7}.
     */
    public void userReset(int userId, int type, final UserLikeManagerListener
            listener) {
        Reset reset = new Reset();
        reset.userId = userId;
        if (type == 1) {
            reset.resetUserName = true;
        } else if (type == 2) {
            reset.resetAvatar = true;
        } else {
            reset.resetIntroduction = true;
        }
        String param = new Gson().toJson(reset);
        OkHttpManager.getInstance().putAsyn("https://api.example/portal-api/super-manager/reset", param,
                new
                        ResultCallback<BaseBean>() {
                            @Override
                            public void onFailure(String errMessage) {
                                if (listener != null) {
                                    listener.fail(errMessage);
                                }
                            }

                            @Override
                            public void onResponse(BaseBean response) {
                                if (response != null && response.getState() != null && response
                                        .getState().getCode() == 200000) {
                                    ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.operation_successful));
                                    if (listener != null) {
                                        listener.success(response.getState().getMessage());
                                    }
                                } else {
                                    // As in userDel, the failure toast is shown only when a
                                    // listener was passed.
                                    if (listener != null && response != null && response.getState
                                            () != null) {
                                        ToastUtil.getInstance().toast(response.getState()
                                                .getMessage());
                                        listener.fail(response.getState().getMessage());
                                    }
                                }
                            }
                        });

    }

    /**
     * Mutes or unmutes a user, optionally within one game. The Mute gameId is an Integer left null
     * unless gameId is positive, and Gson drops nulls. So gameId 0 with mute true and 3 days gives
     * {"mute":true,"muteDays":3,"userId":7}, while gameId 12 adds "gameId":12 at the front.
     * muteDays is sent even when mute is false.
     */
    public void userMute(int gameId, int userId, boolean mute, int muteDays,
        final UserLikeManagerListener listener) {
        Mute muteBean = new Mute();
        muteBean.userId = userId;
        muteBean.mute = mute;
        if (gameId > 0) {
            muteBean.gameId = gameId;
        }
        muteBean.muteDays = muteDays;
        String param = new Gson().toJson(muteBean);
        OkHttpManager.getInstance().putAsyn("https://api.example/portal-api/super-manager/mute", param, new
                ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errMessage) {
                        if (listener != null) {
                            listener.fail(errMessage);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null && response.getState()
                                .getCode() == 200000) {
                            ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.operation_successful));
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (response != null && response.getState() != null) {
                                ToastUtil.getInstance().toast(response.getState().getMessage());
                            }
                            if (listener != null && response != null && response.getState() !=
                                    null) {
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Blocks a user with PUT or unblocks with DELETE on the same path. Blocking sends blockDays;
     * unblocking always sends 0 days. gameId is attached only when positive, through Block's
     * nullable Integer, so Gson omits it otherwise. Success posts NoSeeBlockEvent(2, 2, userId)
     * after a block and (2, 0, userId) after an unblock.
     */
    public void userBlock(int userId, int gameId, int blockDays, boolean block,
            final UserLikeManagerListener listener) {
        if (block) {
            Block blockBean = new Block(userId, blockDays);
            if (gameId > 0) {
                blockBean.setGameId(gameId);
            }
            String param = new Gson().toJson(blockBean);
            OkHttpManager.getInstance().putAsyn("https://api.example/portal-api/super-manager/block", param,
                    new ResultCallback<BaseBean>() {
                        @Override
                        public void onFailure(String errMessage) {
                            if (listener != null) {
                                listener.fail(errMessage);
                            }
                        }

                        @Override
                        public void onResponse(BaseBean response) {
                            if (response != null && response.getState() != null && response
                                    .getState()
                                    .getCode() == 200000) {
                                ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.operation_successful));
                                if (listener != null) {
                                    listener.success(response.getState().getMessage());
                                }
                                EventBus.getDefault().post(new NoSeeBlockEvent(2, 2, userId));
                            } else {
                                if (response != null && response.getState() != null) {
                                    ToastUtil.getInstance().toast(response.getState().getMessage());
                                }
                                if (listener != null && response != null && response.getState() !=
                                        null) {
                                    listener.fail(response.getState().getMessage());
                                }
                            }
                        }
                    });
        } else {
            // The day count is fixed at 0 for the DELETE, whatever blockDays the caller passed.
            Block blockBean = new Block(userId, 0);
            if (gameId > 0) {
                blockBean.setGameId(gameId);
            }
            String param = new Gson().toJson(blockBean);
            OkHttpManager.getInstance().deleteAsyn("https://api.example/portal-api/super-manager/block", param,
                    new ResultCallback<BaseBean>() {
                        @Override
                        public void onFailure(String errMessage) {
                            if (listener != null) {
                                listener.fail(errMessage);
                            }
                        }

                        @Override
                        public void onResponse(BaseBean response) {
                            if (response != null && response.getState() != null && response
                                    .getState()
                                    .getCode() == 200000) {
                                ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.operation_successful));
                                if (listener != null) {
                                    listener.success(response.getState().getMessage());
                                }
                                EventBus.getDefault().post(new NoSeeBlockEvent(2, 0, userId));
                            } else {
                                if (response != null && response.getState() != null) {
                                    ToastUtil.getInstance().toast(response.getState().getMessage());
                                }
                                if (listener != null && response != null && response.getState() !=
                                        null) {
                                    listener.fail(response.getState().getMessage());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Likes or unlikes a topic (type 1) or a game (any other type). Both directions use a PUT on
     * the same path; isLike in the body sets the direction. pageDetailType is attached only when
     * non-empty, and the session id only then and only if A13LogManager.TOPIC_SESSION_ID is
     * non-empty. With an empty pageDetailType the body is just {"isLike":true,"isHate":false}, in
     * Like's field declaration order.
     */
    public void userLike(String pageDetailType, final Activity activity, final
        int type, final boolean isLike, final int id,
            final UserLikeManagerListener listener) {
        // True when nobody was signed in at the tap. A successful like made after the deferred
        // login then posts RefreshTopicEvent.
        boolean doAfterLogin = !TextInfoUtil.hasLogin();
        Runnable runnable = new Runnable() {
            @Override
            public void run () {

                String url = type == 1 ? "https://api.example/portal-api/topic/" + id + "/like"
                        : "https://api.example/portal-api/game/" + id + "/like";
                // The built path goes through CommonUtil.checkUrl before use, and the request uses
                // whatever string that returns.
                url = CommonUtil.checkUrl(url);
                Like like = new Like(isLike);
                Log.e("WWWW", "QQQQQ" + isLike);
                if (!TextUtils.isEmpty(pageDetailType)) {
                    like.setPageDetailType(pageDetailType);
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        like.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                    }
                }
                String param = new Gson().toJson(like);
                OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errMessage) {
                        if (listener != null) {
                            listener.fail(errMessage);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null && response.getState()
                                .getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                            // Posted after the listener call and only on success, so a like
                            // rejected after login triggers no refresh.
                            if (doAfterLogin) {
                                EventBus.getDefault().post(new RefreshTopicEvent());
                            }
                        } else {
                            if (listener != null && response != null && response.getState() !=
                                    null) {
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });
            }
        };
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Same like request, but the page info comes from a PageParamBean. pageDetailType and pageType
     * come from the bean, and the from-page fields are added when getFromPage() is non-null. A
     * positive gameId is sent as fromGameId; 0 or less leaves it null and out of the JSON.
     */
    public void userLike(PageParamBean paramBean, final Activity activity, final
    int type, final boolean isLike, final int id, final int gameId,
                         final UserLikeManagerListener listener) {
        boolean doAfterLogin = !TextInfoUtil.hasLogin();
        Runnable runnable = new Runnable() {
            @Override
            public void run () {

                String url = type == 1 ? "https://api.example/portal-api/topic/" + id + "/like"
                        : "https://api.example/portal-api/game/" + id + "/like";
                url = CommonUtil.checkUrl(url);
                Like like = new Like(isLike);
                // For gameId 12 and a null bean the body becomes
                // {"isLike":true,"fromGameId":12,"isHate":false}.
                if (gameId > 0) {
                    like.setFromGameId(gameId);
                }
                Log.e("WWWW", "QQQQQ" + isLike);
                // The session id is attached only when a bean is given, so a null bean sends no
                // page or session fields.
                if (paramBean != null) {
                    like.setPageDetailType(paramBean.getPageDetailType());
                    like.setPageType(paramBean.getPageType());
                    if (paramBean.getFromPage()!=null){
                        like.setFromPageDetailType(paramBean.getFromPage().getPageDetailType());
                        like.setFromPageType(paramBean.getFromPage().getPageType());
                    }
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        like.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                    }
                }
                String param = new Gson().toJson(like);
                Log.e("repla::", param);
                OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errMessage) {
                        if (listener != null) {
                            listener.fail(errMessage);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null && response.getState()
                                .getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                            if (doAfterLogin) {
                                EventBus.getDefault().post(new RefreshTopicEvent());
                            }
                        } else {
                            if (listener != null && response != null && response.getState() !=
                                    null) {
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });
            }
        };
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Likes or unlikes a comment on a topic (type 1) or game (any other type); the path nests
     * commentId under the parent id. Page, session and post-login refresh handling follow the
     * String overload of userLike.
     */
    public void userCommentLike(String pageDetailType,final Activity activity, final
            int type, final boolean isLike, final int id, final int commentId,
            final UserLikeManagerListener listener) {
        boolean doAfterLogin = !TextInfoUtil.hasLogin();
        Runnable runnable = new Runnable() {
            @Override
            public void run () {

                String url = type == 1
                        ? "https://api.example/portal-api/topic/" + id + "/comment/" + commentId + "/like"
                        : "https://api.example/portal-api/game/" + id + "/comment/" + commentId + "/like";
                url = CommonUtil.checkUrl(url);
                Like like = new Like(isLike);
                if (!TextUtils.isEmpty(pageDetailType)) {
                    like.setPageDetailType(pageDetailType);
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        like.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                    }
                }
                String param = new Gson().toJson(like);
                OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errMessage) {
                        if (listener != null) {
                            listener.fail(errMessage);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null && response.getState()
                                .getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                            if (doAfterLogin) {
                                EventBus.getDefault().post(new RefreshTopicEvent());
                            }
                        } else {
                            if (listener != null && response != null && response.getState() !=
                                    null) {
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });
            }
        };
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Dislike toggle for a game comment; there is no type argument, so the path is always under
     * game. The same boolean fills isLike and isHate, so disliking sends
     * {"isLike":true,"isHate":true} and clearing it sends both false. Page and session fields
     * follow the String overload of userLike.
     */
    public void userCommentHate(String pageDetailType, final Activity activity, final boolean
            isLike, final int id, final int commentId, final UserLikeManagerListener listener) {
        boolean doAfterLogin = !TextInfoUtil.hasLogin();
        Runnable runnable = new Runnable() {
            @Override
            public void run () {

                String url = "https://api.example/portal-api/game/" + id + "/comment/" + commentId + "/hate";
                url = CommonUtil.checkUrl(url);

                Like like = new Like(isLike);
                // Without this call isHate would stay false, and the body would match a plain like
                // request.
                like.setHate(isLike);
                if (!TextUtils.isEmpty(pageDetailType)) {
                    like.setPageDetailType(pageDetailType);
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        like.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                    }
                }
                String param = new Gson().toJson(like);
                OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errMessage) {
                        if (listener != null) {
                            listener.fail(errMessage);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null && response.getState()
                                .getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                            if (doAfterLogin) {
                                EventBus.getDefault().post(new RefreshTopicEvent());
                            }
                        } else {
                            if (listener != null && response != null && response.getState() !=
                                    null) {
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });
            }
        };
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Follows a topic theme when foucsEd is 1 and unfollows it otherwise. Unlike the user and
     * studio versions, both directions use PUT, and the FocusTopicParam body carries foucsEd. The
     * pageType argument is stored as pageDetailType, next to the given sessionId. The login gate
     * here is CommonUtil.checkLogon rather than TextInfoUtil.hasLogin.
     */
    public void userTopics(final Activity activity, final
            int foucsEd, final int topicId, final String pageType, final String sessionId, final
            UserLikeManagerListener listener) {
        if (activity == null) {
            return;
        }
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils
                .NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_ple_1));
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run () {
                if (Math.abs(mLastTime - System.currentTimeMillis()) < 300) {
                    return;
                }
                mLastTime = System.currentTimeMillis();
                StringBuilder url = new StringBuilder("https://api.example/portal-api/topic/theme/");
                url.append(topicId);
                url.append("/focus");
                FocusTopicParam topicParam = new FocusTopicParam(foucsEd);
                topicParam.setPageDetailType(pageType);
                topicParam.setSessionId(sessionId);
                String param = new Gson().toJson(topicParam);
                // Any foucsEd value other than 1 goes through the confirmation dialog.
                if (foucsEd == 1) {
                    OkHttpManager.getInstance().putAsyn(url.toString(), param,
                            new ResultCallback<BaseBean>() {
                                @Override
                                public void onFailure(String errMessage) {
                                    if (listener != null) {
                                        listener.fail(errMessage);
                                    }
                                }

                                @Override
                                public void onResponse(BaseBean response) {
                                    if (response != null && response.getState() != null &&
                                            response.getState().getCode() == 200000) {
                                        // Success posts RefreshTopicListEvent and
                                        // TopicFocusChangedEvent(topicId, 1) before calling the
                                        // listener.
                                        EventBus.getDefault().post(new RefreshTopicListEvent());
                                        EventBus.getDefault().post(new TopicFocusChangedEvent
                                                (topicId, 1));
                                        if (listener != null) {
                                            listener.success(response.getState().getMessage());
                                        }
                                    } else {
                                        if (listener != null && response != null && response
                                                .getState() != null) {
                                            listener.fail(response.getState().getMessage());
                                        }
                                    }
                                }
                            });
                } else {
                    String content = activity.getString(R.string.unfollow_this_user);
                    ConfirmDialog2.ConfirmListener confirmListener = new ConfirmDialog2
                            .ConfirmListener() {
                        @Override
                        public void cancel () {

                        }

                        @Override
                        public void ok () {
                            // The PUT carries the same param, whose foucsEd value selects unfollow
                            // on the server side of this request.
                            OkHttpManager.getInstance().putAsyn(url.toString(), param, new
                                    ResultCallback<BaseBean>() {
                                        @Override
                                        public void onFailure(String errMessage) {
                                            if (listener != null) {
                                                listener.fail(errMessage);
                                            }
                                        }

                                        @Override
                                        public void onResponse(BaseBean response) {
                                            EventBus.getDefault().post(new RefreshTopicListEvent());
                                            EventBus.getDefault().post(new TopicFocusChangedEvent
                                                    (topicId, 0));
                                            if (response != null && response.getState() != null &&
                                                    response.getState().getCode() == 200000) {
                                                if (listener != null) {
                                                    listener.success(response.getState()
                                                            .getMessage());
                                                }
                                            } else {
                                                if (listener != null && response != null &&
                                                        response.getState() != null) {
                                                    listener.fail(response.getState().getMessage
                                                            ());
                                                }
                                            }
                                        }
                                    });
                        }
                    };
                    String cancel = activity.getString(R.string.confirm_1);
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(activity, content,
                            confirmListener, cancel, "#FF4958");
                    confirmDialog.show();
                }
            }
        };
        if (CommonUtil.checkLogon()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Favorites one collection when foucsEd is 1 and unfavorites it otherwise. The body is a
     * one-element JSON array of FavoriteCollectionParam holding id and foucsEd as its favorite
     * flag. Both directions PUT to the same path, and only unfavoriting asks for confirmation.
     * Success posts CollectionFavoriteEvent(id, 1) or (id, 0) before the listener call. The login
     * gate is CommonUtil.checkLogon.
     */
    public void userCollections(final Activity activity, final int foucsEd, final long id, String pageType,
            String sessionId, final UserLikeManagerListener listener) {
        if (activity == null) {
            return;
        }
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils
                .NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_ple_1));
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run () {
                if (Math.abs(mLastTime - System.currentTimeMillis()) < 300) {
                    return;
                }
                mLastTime = System.currentTimeMillis();
                // The path has no id; the collection is named only inside the array body.
                StringBuilder url = new StringBuilder("https://api.example/portal-api/topic/collection/favorite");
                List<FavoriteCollectionParam> collectionParams = new ArrayList<>();
                FavoriteCollectionParam collectionParam = new FavoriteCollectionParam();
                collectionParam.setId(id);
                collectionParam.setIsFavorite(foucsEd);
                collectionParams.add(collectionParam);
                String param = new Gson().toJson(collectionParams);
                if (foucsEd == 1) {
                    OkHttpManager.getInstance().putAsyn(url.toString(), param,
                            new ResultCallback<BaseBean>() {
                                @Override
                                public void onFailure(String errMessage) {
                                    if (listener != null) {
                                        listener.fail(errMessage);
                                    }
                                }

                                @Override
                                public void onResponse(BaseBean response) {
                                    if (response != null && response.getState() != null &&
                                            response.getState().getCode() == 200000) {
                                        EventBus.getDefault().post(new CollectionFavoriteEvent(id, 1));
                                        if (listener != null) {
                                            listener.success(response.getState().getMessage());
                                        }
                                    } else {
                                        if (listener != null && response != null && response
                                                .getState() != null) {
                                            listener.fail(response.getState().getMessage());
                                        }
                                    }
                                }
                            });
                } else {
                    String content = activity.getString(R.string.unfavorite_the_item_2);
                    ConfirmDialog2.ConfirmListener confirmListener = new ConfirmDialog2
                            .ConfirmListener() {
                        @Override
                        public void cancel () {

                        }

                        @Override
                        public void ok () {
                            OkHttpManager.getInstance().putAsyn(url.toString(), param, new
                                    ResultCallback<BaseBean>() {
                                        @Override
                                        public void onFailure(String errMessage) {
                                            if (listener != null) {
                                                listener.fail(errMessage);
                                            }
                                        }

                                        @Override
                                        public void onResponse(BaseBean response) {
                                            if (response != null && response.getState() != null &&
                                                    response.getState().getCode() == 200000) {
                                                EventBus.getDefault().post(new CollectionFavoriteEvent(id, 0));
                                                if (listener != null) {
                                                    listener.success(response.getState()
                                                            .getMessage());
                                                }
                                            } else {
                                                if (listener != null && response != null &&
                                                        response.getState() != null) {
                                                    listener.fail(response.getState().getMessage
                                                            ());
                                                }
                                            }
                                        }
                                    });
                        }
                    };
                    String confirm = activity.getString(R.string.confirm_1);
                    ConfirmDialog2 confirmDialog = new ConfirmDialog2(activity, content,
                            confirmListener, confirm, "#FF4958");
                    confirmDialog.show();
                }
            }
        };
        if (CommonUtil.checkLogon()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Reserves a game when reserve is 1 and cancels a reservation otherwise; both directions PUT
     * to the same path, with reserve in the GameReserveParam body. The null-activity, offline, 500
     * ms throttle and login steps run first. Cancelling goes through GameDisReserveDialog. What a
     * successful reservation shows depends on ReservePhoneDialog.reserveEnabled.
     */
    public void userGameReserve(final Activity activity, final
            int reserve, final int gameId, final UserLikeManagerListener listener) {
        if (activity == null) {
            return;
        }
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils
                .NetWorkType.NONE) {
            ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_ple_1));
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run () {
                // The window here is 500 ms, against 300 ms in the follow methods, and it shares
                // mLastTime with them.
                if (Math.abs(mLastTime - System.currentTimeMillis()) < 500) {
                    return;
                }
                mLastTime = System.currentTimeMillis();
                StringBuilder url = new StringBuilder("https://api.example/portal-api/game/");
                url.append(gameId);
                url.append("/reservation");
                GameReserveParam reserveParam = new GameReserveParam();
                reserveParam.setReserve(reserve);
                if (!TextUtils.isEmpty("")) {
                    reserveParam.setMobile("");
                }
                String param = new Gson().toJson(reserveParam);
                if (reserve == 1) {
                    // With reserveEnabled set and no stored phone_area preference, the tap only
                    // calls CommonUtil.getPhoneArea and returns. No request is sent and the
                    // listener hears nothing. mLastTime is already stamped, so another tap within
                    // 500 ms is dropped too.
                    if (ReservePhoneDialog.reserveEnabled && TextUtils.isEmpty(PreferenceUtil.getStringKey("phone_area"))) {
                        CommonUtil.getPhoneArea();
                        return;
                    }

                    OkHttpManager.getInstance().putAsyn(url.toString(), param,
                            new ResultCallback<BaseBean>() {
                                @Override
                                public void onFailure(String errMessage) {
                                    if (listener != null) {
                                        listener.fail(errMessage);
                                    }
                                }

                                @Override
                                public void onResponse(BaseBean response) {
                                    if (response != null && response.getState() != null &&
                                            response.getState().getCode() == 200000) {
                                        // The toast or dialog is built through
                                        // activity.runOnUiThread, so it runs on the main thread
                                        // whatever thread delivers this callback.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Any exception thrown while showing the toast or
                                                // dialog is caught here, and listener.success below
                                                // still runs.
                                                try {
                                                    // Without reserveEnabled, this code toasts and posts
                                                    // ReserveStateEvent(gameId, 1) itself. With it,
                                                    // ReservePhoneDialog is shown for the game and set
                                                    // to reserved, and no ReserveStateEvent is posted
                                                    // here.
                                                    if (!ReservePhoneDialog.reserveEnabled) {
                                                        ToastUtil.getInstance().toastReserveInfo(
                                                                activity.getString(R.string.we_will_notify_you_as_soo), 1);
                                                        EventBus.getDefault().post(new ReserveStateEvent(gameId, 1));
                                                    } else {
                                                        ReservePhoneDialog dialog = new ReservePhoneDialog(activity);
                                                        dialog.showForGame(gameId);
                                                        dialog.setReserved();
                                                    }
                                                }catch (Exception e){

                                                }
                                            }
                                        });

                                        // Runs right after the UI work is queued, so the listener
                                        // may hear success before the toast or dialog appears.
                                        if (listener != null) {
                                            listener.success(response.getState().getMessage());
                                        }
                                    } else {
                                        if (listener != null && response != null && response
                                                .getState() != null) {
                                            listener.fail(response.getState().getMessage());
                                        }
                                    }
                                }
                            });
                } else {
                    // The cancel request is sent from the dialog's cancel() callback; ok() does
                    // nothing. The body carries the caller's reserve value, and success posts
                    // ReserveStateEvent(gameId, reserve) with that same value before the cancelled
                    // toast.
                    GameDisReserveDialog dialog = new GameDisReserveDialog(activity, new GameDisReserveDialog
                            .ClickListener() {
                        @Override
                        public void cancel() {
                            OkHttpManager.getInstance().putAsyn(url.toString(), param,
                                    new ResultCallback<BaseBean>() {
                                        @Override
                                        public void onFailure(String errMessage) {
                                            if (listener != null) {
                                                listener.fail(errMessage);
                                            }
                                        }

                                        @Override
                                        public void onResponse(BaseBean response) {
                                            if (response != null && response.getState() != null &&
                                                    response.getState().getCode() == 200000) {
                                                ReserveStateEvent event = new ReserveStateEvent
                                                        (gameId, reserve);
                                                EventBus.getDefault().post(event);
                                                ToastUtil.getInstance().toastReserveInfo(ScreenUtil.getContext().getString(R.string.cancelled), 0);
                                                if (listener != null) {
                                                    listener.success(response.getState()
                                                            .getMessage());
                                                }
                                            } else {
                                                if (listener != null && response != null &&
                                                        response.getState() != null) {
                                                    listener.fail(response.getState().getMessage
                                                            ());
                                                }
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void ok() {

                        }
                    });
                    dialog.show();
                }

            }
        };
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Likes or unlikes a reply. The path nests id, commentId and replyId under topic (type 1) or
     * game. The body is only {"isLike":..., "isHate":false}, with no page fields and no session
     * id. No RefreshTopicEvent follows a deferred login.
     */
    public void userReplyLike(final Activity activity, final int
            type, final boolean isLike, final int id, final int commentId, final int replyId,
            final UserLikeManagerListener listener) {

        Runnable runnable = new Runnable() {
            @Override
            public void run () {

                String url = type == 1
                        ? "https://api.example/portal-api/topic/" + id + "/comment/" + commentId + "/reply/"
                        + replyId + "/like"
                        : "https://api.example/portal-api/game/" + id + "/comment/" + commentId + "/reply/"
                        + replyId + "/like";
                url = CommonUtil.checkUrl(url);

                Like like = new Like(isLike);
                String param = new Gson().toJson(like);
                OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errMessage) {
                        if (listener != null) {
                            listener.fail(errMessage);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null && response.getState()
                                .getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (listener != null && response != null && response.getState() !=
                                    null) {
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });
            }
        };
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Dislike toggle for a reply to a game comment, always on the game path. As in
     * userCommentHate, isLike and isHate carry the same value. Like userReplyLike, it sends no
     * page info and posts no refresh event.
     */
    public void userReplyHate(final Activity activity, final boolean
            isLike, final int id, final int commentId, final int replyId, final
            UserLikeManagerListener listener) {

        Runnable runnable = new Runnable() {
            @Override
            public void run () {
                String url = "https://api.example/portal-api/game/" + id + "/comment/" + commentId
                        + "/reply/" + replyId + "/hate";
                url = CommonUtil.checkUrl(url);

                Like like = new Like(isLike);
                like.setHate(isLike);
                String param = new Gson().toJson(like);
                OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errMessage) {
                        if (listener != null) {
                            listener.fail(errMessage);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null && response.getState()
                                .getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (listener != null && response != null && response.getState() !=
                                    null) {
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });
            }
        };
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Body for userDel. Gson writes the fields in declaration order, so detailId comes before
     * type.
     */
    class SuperDel {
        public int detailId;
        public int type;
    }

    /**
     * Body for userBan; the same shape both bans and lifts a ban.
     */
    class Ban {
        public boolean ban;
        public int userId;
    }

    /**
     * Body for userReset. userReset sets exactly one flag true, and all four fields are
     * primitives, so they always appear in the JSON.
     */
    class Reset {
        public boolean resetAvatar;
        public boolean resetIntroduction;
        public boolean resetUserName;
        public int userId;
    }

    /**
     * gameId is a boxed Integer so it can stay null and be left out of the JSON. The three
     * primitives are always written, muteDays included.
     */
    class Mute {
        public Integer gameId;
        public boolean mute;
        public int muteDays;
        public int userId;
    }

    /**
     * Body for both userBlock directions. Gson writes the private userId and blockDays as well as
     * the public gameId, and leaves gameId out while it is null.
     */
    class Block {
        public Integer gameId;
        private int userId;
        private int blockDays;

        public Block(int userId, int blockDays) {
            this.userId = userId;
            this.blockDays = blockDays;
        }

        /**
         * Takes an int and autoboxes it into the Integer field; userBlock calls it only for a
         * positive gameId.
         */
        public void setGameId(int gameId) {
            this.gameId = gameId;
        }
    }

    /**
     * Static nested, unlike the request classes around it, so it can be created without a
     * UserLikeManager instance. It holds isLike as an int rather than a boolean.
     */
    public static class LikeBean {
        int isLike;

        public LikeBean(int isLike) {
            this.isLike = isLike;
        }
    }

    /**
     * Shared body for the like and hate methods. Only isLike and isHate are primitives, so they
     * always appear in the JSON. Every other field stays null until a setter runs, and Gson omits
     * it while null.
     */
    class Like {
        boolean isLike;

        private Integer fromGameId;
        private String fromPageDetailType;
        private String fromPageType;
        private String pageDetailType;
        private String pageType;
        private String sessionId;

        public Like(boolean isLike) {
            this.isLike = isLike;
        }

        /**
         * Declared after the constructor but still written by Gson, after the string fields. It
         * defaults to false; only userCommentHate and userReplyHate call setHate.
         */
        boolean isHate;

        public void setFromGameId(Integer fromGameId) {
            this.fromGameId = fromGameId;
        }

        public void setFromPageDetailType(String fromPageDetailType) {
            this.fromPageDetailType = fromPageDetailType;
        }

        public void setFromPageType(String fromPageType) {
            this.fromPageType = fromPageType;
        }

        public void setPageDetailType(String pageDetailType) {
            this.pageDetailType = pageDetailType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setHate(boolean hate) {
            isHate = hate;
        }
    }

    /**
     * Body for notLook and delNotLook; it serializes to {"userId": id}.
     */
    class CancelShield {

        private int userId;

        public CancelShield(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Array entry for moveGroup, with businessType 0 for a game and 1 for a topic. deleteGroup
     * reuses it with businessType left at 0.
     */
    class MoveGroup {
        public long id;
        public int businessType;
    }

    /**
     * Result callback for the request methods. success receives the server message, or an empty
     * string from toBatchTop. fail receives OkHttpManager's error text on a transport failure and
     * the server message otherwise. Neither runs when a response arrives with a null body or null
     * state, or when a null activity, the offline check, a throttle or a dismissed dialog stops
     * the action first.
     */
    public interface UserLikeManagerListener {

        void success(String message);

        void fail(String message);

    }

    /**
     * Initialization-on-demand holder: INSTANCE is created on the first getInstance call, and JVM
     * class initialization guarantees that happens once, even across threads.
     */
    private static class LazyHolder {
        private static final UserLikeManager INSTANCE = new UserLikeManager
                ();
    }

    public static final UserLikeManager getInstance () {
        return LazyHolder.INSTANCE;
    }

    /**
     * Private so that no second instance with its own mLastTime can exist.
     */
    private UserLikeManager () {
    }

    /**
     * Comment-like variant fed by a PageParamBean. It builds the body like the PageParamBean
     * overload of userLike, including the session id only when a bean is given, but sends no
     * fromGameId, and its path includes commentId under the topic (type 1) or game parent.
     */
    public void userCommentLike(PageParamBean paramBean, final Activity activity, final
    int type, final boolean isLike, final int id, final int commentId,
            final UserLikeManagerListener listener) {
        boolean doAfterLogin = !TextInfoUtil.hasLogin();
        Runnable runnable = new Runnable() {
            @Override
            public void run () {

                String url = type == 1
                        ? "https://api.example/portal-api/topic/" + id + "/comment/" + commentId + "/like"
                        : "https://api.example/portal-api/game/" + id + "/comment/" + commentId + "/like";
                url = CommonUtil.checkUrl(url);
                Like like = new Like(isLike);
                if (paramBean != null) {
                    like.setPageDetailType(paramBean.getPageDetailType());
                    like.setPageType(paramBean.getPageType());
                    if (paramBean.getFromPage()!=null){
                        like.setFromPageDetailType(paramBean.getFromPage().getPageDetailType());
                        like.setFromPageType(paramBean.getFromPage().getPageType());
                    }
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        like.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                    }
                }
                String param = new Gson().toJson(like);
                Log.e("repla::", param);
                OkHttpManager.getInstance().putAsyn(url, param, new ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errMessage) {
                        if (listener != null) {
                            listener.fail(errMessage);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null && response.getState()
                                .getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                            // As in the other like methods, the refresh event follows only a
                            // successful request that went through the login flow first.
                            if (doAfterLogin) {
                                EventBus.getDefault().post(new RefreshTopicEvent());
                            }
                        } else {
                            if (listener != null && response != null && response.getState() !=
                                    null) {
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });
            }
        };
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }
}
