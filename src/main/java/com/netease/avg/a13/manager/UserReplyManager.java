/*
 * Posts replies on topics and games and deletes comment replies through the portal API, reporting
 * results to a UserReplyManagerListener. Each public method builds its request inside a Runnable.
 * The Runnable runs at once for a logged-in user and is otherwise handed to LoginManager.loginIn.
 * userReply picks one of four body classes from type and replyType. It fills that body with
 * content, the validate value, optional at-user names and page-source fields, serializes it with
 * Gson and POSTs it. The response state code then decides between success, again and fail. The
 * single instance is created lazily through LazyHolder.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.AddCommentBean;
import com.netease.avg.a13.bean.AddTopicCommentBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import com.netease.avg.a13.manager.UniSdkManager;

import com.netease.a13.base.net.ResultCallback;

import com.netease.avg.a13.util.ScreenUtil;

public class UserReplyManager {

    /**
     * replyType values. REPLY_COMMENT builds ReplyComment or ReplyGameComment. Any other value,
     * not only REPLY_SOMEONE, builds ReplySomeone or ReplyGameSomeone.
     */
    public static final int REPLY_COMMENT = 1;

    public static final int REPLY_SOMEONE = 2;

    /**
     * type values. TYPE_TOPIC selects topic URLs and topic body classes; every other value takes
     * the game path.
     */
    public static final int TYPE_TOPIC = 1;

    public static final int TYPE_GAME = 2;

    /**
     * LazyHolder is initialized on the first call, so the instance is created once, on demand,
     * without explicit locking.
     */
    public static final UserReplyManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Sends a DELETE with an empty body. For TYPE_TOPIC the URL is
     * topic/{topicId}/comment/{commentId}. Otherwise topicId holds the game id and the URL is
     * game/{topicId}/comment/{commentId}/reply/{replyId}. Example: type 2 with 8, 3, 12 targets
     * .../game/8/comment/3/reply/12.
     */
    public void deleteCommentReply(Activity activity, int type, int topicId, int commentId, int replyId, UserReplyManagerListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                String url = CommonUtil.checkUrl(type == TYPE_TOPIC ? ("http://api.example/portal-api/" + "topic/" + topicId + "/comment/" + commentId) :
                        ("http://api.example/portal-api/" + "game/" + topicId + "/comment/" + commentId + "/reply/" + replyId));
                Gson gson = new Gson();
                OkHttpManager.getInstance().deleteAsyn(url, "", new ResultCallback<BaseBean>() {


                    @Override
                    public void onFailure(String errorMsg) {
                        if (listener != null) {
                            listener.fail(errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null
                                && response.getState().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            // Every non-success result calls fail, with an empty message when the
                            // response or its state is missing.
                            if (listener != null) {
                                listener.fail(response != null && response.getState() != null ? response.getState().getMessage() : "");
                            }
                        }
                    }
                });
            }
        };
        // Login is checked with CommonUtil.checkLogon here, not TextInfoUtil.hasLogin as in
        // userReply; a logged-out user's request goes to LoginManager.loginIn.
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity, runnable);
        } else {
            runnable.run();
        }

    }

    /**
     * validat1 may be null or empty. commentId is used only in the game URL, parentId only by
     * topic bodies, and repleyId only by the reply-to-someone bodies. names lists the user names
     * to attach as at-users.
     */
    public void userReply(String validat1, Activity activity, int type, int replyType, String content, int topicId, int commentId, int parentId,
                          int repleyId, UserReplyManagerListener listener, List<String> names) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Topic replies POST to topic/{topicId}/comment. Game replies POST to
                // game/{topicId}/comment/{commentId}/reply, where topicId carries the game id.
                // Example: type 2, topicId 4, commentId 9 targets .../game/4/comment/9/reply.
                String url = CommonUtil.checkUrl(type == TYPE_TOPIC ? ("http://api.example/portal-api/" + "topic/" + topicId + "/comment") :
                        ("http://api.example/portal-api/" + "game/" + topicId + "/comment/" + commentId + "/reply"));
                String validate = validat1;
                // Null becomes an empty string so the validate key is always in the JSON; Gson
                // would otherwise drop a null field.
                if (TextUtils.isEmpty(validate)) {
                    validate = "";
                }
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String json;
                if (replyType == REPLY_COMMENT) {
                    if (type == TYPE_TOPIC) {
                        // dunToken is always sent as an empty string from this method.
                        ReplyComment replyComment = new ReplyComment(content, parentId, "", validate);
                        // The session id is set even when empty; a null one is left out of the
                        // JSON.
                        replyComment.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                        replyComment.setFromPageType("COMMUNITY");
                        replyComment.setFromPageType("topic_detail");
                        // Null or empty names are skipped. If every name is skipped, an empty
                        // atUsers list is still attached and serializes as [].
                        if (names != null && names.size() > 0) {
                            List<AddTopicCommentBean.AtUserBean> atUsers = new ArrayList<>();
                            for (String name : names) {
                                if (!TextUtils.isEmpty(name)) {
                                    AddTopicCommentBean.AtUserBean atUserBean = new AddTopicCommentBean.AtUserBean();
                                    atUserBean.setUserName(name);
                                    atUsers.add(atUserBean);
                                }
                            }
                            replyComment.setAtUsers(atUsers);
                        }
                        json = gson.toJson(replyComment);
                    } else {
                        // The game comment body carries no session or page fields.
                        ReplyGameComment replyGameComment = new ReplyGameComment(content, "", validate);
                        if (names != null && names.size() > 0) {
                            List<AddTopicCommentBean.AtUserBean> atUsers = new ArrayList<>();
                            for (String name : names) {
                                if (!TextUtils.isEmpty(name)) {
                                    AddTopicCommentBean.AtUserBean atUserBean = new AddTopicCommentBean.AtUserBean();
                                    atUserBean.setUserName(name);
                                    atUsers.add(atUserBean);
                                }
                            }
                            replyGameComment.setAtUsers(atUsers);
                        }
                        json = gson.toJson(replyGameComment);
                    }
                } else {
                    if (type == TYPE_TOPIC) {

                        // A topic reply to someone sends both the parent comment id and the target
                        // reply id.
                        ReplySomeone replySomeone = new ReplySomeone(content, parentId, repleyId, "", validate);
                        replySomeone.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                        replySomeone.setFromPageType("COMMUNITY");
                        replySomeone.setFromPageType("topic_detail");
                        if (names != null && names.size() > 0) {
                            List<AddTopicCommentBean.AtUserBean> atUsers = new ArrayList<>();
                            for (String name : names) {
                                if (!TextUtils.isEmpty(name)) {
                                    AddTopicCommentBean.AtUserBean atUserBean = new AddTopicCommentBean.AtUserBean();
                                    atUserBean.setUserName(name);
                                    atUsers.add(atUserBean);
                                }
                            }
                            replySomeone.setAtUsers(atUsers);
                        }
                        json = gson.toJson(replySomeone);
                    } else {
                        // The game variant sends only the target reply id, since the game and
                        // comment are already in the URL.
                        ReplyGameSomeone replyGameSomeone = new ReplyGameSomeone(content, repleyId, "", validate);
                        if (names != null && names.size() > 0) {
                            List<AddTopicCommentBean.AtUserBean> atUsers = new ArrayList<>();
                            for (String name : names) {
                                if (!TextUtils.isEmpty(name)) {
                                    AddTopicCommentBean.AtUserBean atUserBean = new AddTopicCommentBean.AtUserBean();
                                    atUserBean.setUserName(name);
                                    atUsers.add(atUserBean);
                                }
                            }
                            replyGameSomeone.setAtUsers(atUsers);
                        }
                        json = gson.toJson(replyGameSomeone);
                    }
                }
                // The response is parsed as AddCommentBean so that the experience value in its
                // data can be read.
                OkHttpManager.getInstance().postAsyn(url, json, new ResultCallback<AddCommentBean>() {

                    @Override
                    public void onFailure(String errorMsg) {
                        if (listener != null) {
                            listener.fail(errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(AddCommentBean response) {
                        if (response != null && response.getState() != null
                                && response.getState().getCode() == 200000) {
                            // A success is reported to UniSdkManager.trackFirebaseAdEvent before
                            // the listener is checked, so it is tracked even when listener is
                            // null.
                            UniSdkManager.trackFirebaseAdEvent("reply", null);
                            if (listener != null) {
                                // The message starts as the published_successfully text. When data
                                // reports exp above 0, it becomes experience_info2 formatted with
                                // that text and the exp value; for example, exp 5 passes the base
                                // text and "5". With no data or exp 0, the base text is used.
                                StringBuilder sb = new StringBuilder(ScreenUtil.getContext().getString(R.string.published_successfully));
                                if(response.getData()!=null&&response.getData().getExp()>0){
                                    sb = new StringBuilder(ScreenUtil.getContext().getString(R.string.experience_info2, sb.toString(),
                                            String.valueOf(response.getData().getExp())));
                                }
                                listener.success(sb.toString());
                            }
                        } else if (response != null && response.getState() != null &&
                                (response.getState().getCode() == 522008 || response.getState().getCode() == 522009 || response.getState().getCode() == 533003)) {
                            // These three codes call again with an empty string instead of fail.
                            // For 522008 and 522009 the server message is also toasted; for 533003
                            // nothing is shown.
                            if (response.getState().getCode() != 533003) {
                                ToastUtil.getInstance().toast(response.getState().getMessage());
                            }
                            if (listener != null) {
                                listener.again("");
                            }
                        } else if (response != null && response.getState() != null) {
                            // Any other state code calls fail with the server message; a null
                            // response or null state calls no listener method.
                            if (listener != null) {
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });
            }
        };
        // A logged-in caller runs the request right away on its own thread; otherwise the Runnable
        // goes to LoginManager.loginIn.
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(activity, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Same flow as the other userReply, but page-source fields come from paramBean, which must be
     * non-null for TYPE_TOPIC. Game bodies here carry no at-users, and a topic reply to someone
     * carries neither at-users nor a session id.
     */
    public void userReply(String validat1, Activity activity, int type, int replyType, String content, int topicId, int commentId, int parentId,
                          int repleyId, UserReplyManagerListener listener, List<String> names, PageParamBean paramBean) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                String url = CommonUtil.checkUrl(type == TYPE_TOPIC ? ("http://api.example/portal-api/" + "topic/" + topicId + "/comment") :
                        ("http://api.example/portal-api/" + "game/" + topicId + "/comment/" + commentId + "/reply"));
                String validate = validat1;
                if (TextUtils.isEmpty(validate)) {
                    validate = "";
                }
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String json;
                if (replyType == REPLY_COMMENT) {
                    if (type == TYPE_TOPIC) {
                        ReplyComment replyComment = new ReplyComment(content, parentId, "", validate);
                        // pageType and pageDetailType describe the current page; the fromPage
                        // values are copied only when paramBean has a from page.
                        replyComment.setPageDetailType(paramBean.getPageDetailType());
                        replyComment.setPageType(paramBean.getPageType());
                        if (paramBean.getFromPage() != null) {
                            replyComment.setFromPageDetailType(paramBean.getFromPage().getPageDetailType());
                            replyComment.setFromPageType(paramBean.getFromPage().getPageType());
                        }
                        // The session id is set only when non-empty, so an empty one is left out
                        // of the JSON rather than sent as a blank value.
                        if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                            replyComment.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                        }
                        if (names != null && names.size() > 0) {
                            List<AddTopicCommentBean.AtUserBean> atUsers = new ArrayList<>();
                            for (String name : names) {
                                if (!TextUtils.isEmpty(name)) {
                                    AddTopicCommentBean.AtUserBean atUserBean = new AddTopicCommentBean.AtUserBean();
                                    atUserBean.setUserName(name);
                                    atUsers.add(atUserBean);
                                }
                            }
                            replyComment.setAtUsers(atUsers);
                        }
                        json = gson.toJson(replyComment);
                    } else {
                        ReplyGameComment replyGameComment = new ReplyGameComment(content, "", validate);
                        json = gson.toJson(replyGameComment);
                    }
                } else {
                    if (type == TYPE_TOPIC) {

                        ReplySomeone replySomeone = new ReplySomeone(content, parentId, repleyId, "", validate);
                        replySomeone.setPageDetailType(paramBean.getPageDetailType());
                        replySomeone.setPageType(paramBean.getPageType());
                        if (paramBean.getFromPage() != null) {
                            replySomeone.setFromPageDetailType(paramBean.getFromPage().getPageDetailType());
                            replySomeone.setFromPageType(paramBean.getFromPage().getPageType());
                        }
                        json = gson.toJson(replySomeone);
                    } else {
                        ReplyGameSomeone replyGameSomeone = new ReplyGameSomeone(content, repleyId, "", validate);
                        json = gson.toJson(replyGameSomeone);
                    }
                }
                Log.e("repla1::", json);
                OkHttpManager.getInstance().postAsyn(url, json, new ResultCallback<AddCommentBean>() {

                    @Override
                    public void onFailure(String errorMsg) {
                        if (listener != null) {
                            listener.fail(errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(AddCommentBean response) {
                        // Response handling matches the first overload: 200000 succeeds with the
                        // optional experience text, the three listed codes call again, and other
                        // codes call fail.
                        if (response != null && response.getState() != null
                                && response.getState().getCode() == 200000) {
                            UniSdkManager.trackFirebaseAdEvent("reply", null);
                            if (listener != null) {
                                StringBuilder sb = new StringBuilder(ScreenUtil.getContext().getString(R.string.published_successfully));
                                if(response.getData()!=null&&response.getData().getExp()>0){
                                    sb = new StringBuilder(ScreenUtil.getContext().getString(R.string.experience_info2, sb.toString(),
                                            String.valueOf(response.getData().getExp())));
                                }
                                listener.success(sb.toString());
                            }
                        } else if (response != null && response.getState() != null &&
                                (response.getState().getCode() == 522008 || response.getState().getCode() == 522009 || response.getState().getCode() == 533003)) {
                            if (response.getState().getCode() != 533003) {
                                ToastUtil.getInstance().toast(response.getState().getMessage());
                            }
                            if (listener != null) {
                                listener.again("");
                            }
                        } else if (response != null && response.getState() != null) {
                            if (listener != null) {
                                listener.fail(response.getState().getMessage());
                            }
                        }
                    }
                });
            }
        };
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(activity, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private UserReplyManager() {
    }

    private static class LazyHolder {
        private static final UserReplyManager INSTANCE = new UserReplyManager();
    }


    /**
     * From userReply, success gets the display text built from string resources, again gets an
     * empty string for codes 522008, 522009 and 533003, and fail gets the server or transport
     * error text. deleteCommentReply calls only success and fail, with the server message.
     */
    public interface UserReplyManagerListener {
        public void success(String msg);

        public void again(String msg);

        public void fail(String msg);
    }

    /**
     * JSON body for a topic comment. Gson serializes fields by name whatever their access,
     * including package-private content and parentId, and leaves null fields out.
     */
    class ReplyComment {
        String content;
        long parentId;
        private String dunToken;
        private String validate;
        private String pageType;
        private String pageDetailType;
        private String fromPageType;
        private String fromPageDetailType;
        private String sessionId;
        private List<AddTopicCommentBean.AtUserBean> atUsers;

        public ReplyComment(String content, long parentId, String dunToken, String validate) {
            this.content = content;
            this.parentId = parentId;
            this.dunToken = dunToken;
            this.validate = validate;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public void setPageDetailType(String pageDetailType) {
            this.pageDetailType = pageDetailType;
        }

        public void setFromPageType(String fromPageType) {
            this.fromPageType = fromPageType;
        }

        public void setFromPageDetailType(String fromPageDetailType) {
            this.fromPageDetailType = fromPageDetailType;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setAtUsers(List<AddTopicCommentBean.AtUserBean> atUsers) {
            this.atUsers = atUsers;
        }

        public String getFromPageType() {
            return fromPageType;
        }

        public String getFromPageDetailType() {
            return fromPageDetailType;
        }

        public String getSessionId() {
            return sessionId;
        }
    }

    /**
     * JSON body for a game comment under REPLY_COMMENT; it has no page or session fields.
     */
    class ReplyGameComment {
        String content;
        long parentId;
        private String dunToken;
        private String validate;
        private List<AddTopicCommentBean.AtUserBean> atUsers;


        public ReplyGameComment(String content, String dunToken, String validate) {
            this.content = content;
            this.dunToken = dunToken;
            this.validate = validate;
        }


        public void setAtUsers(List<AddTopicCommentBean.AtUserBean> atUsers) {
            this.atUsers = atUsers;
        }

    }

    /**
     * JSON body for a topic reply aimed at another reply; it adds replyId to the ReplyComment
     * fields and holds parentId as an int.
     */
    class ReplySomeone {
        String content;
        int parentId;
        int replyId;
        private String dunToken;
        private String validate;
        private String pageType;
        private String pageDetailType;
        private String fromPageType;
        private String fromPageDetailType;
        private String sessionId;
        private List<AddTopicCommentBean.AtUserBean> atUsers;

        public ReplySomeone(String content, int parentId, int replyId, String dunToken, String validate) {
            this.content = content;
            this.parentId = parentId;
            this.replyId = replyId;
            this.dunToken = dunToken;
            this.validate = validate;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public void setPageDetailType(String pageDetailType) {
            this.pageDetailType = pageDetailType;
        }

        public void setFromPageType(String fromPageType) {
            this.fromPageType = fromPageType;
        }

        public void setFromPageDetailType(String fromPageDetailType) {
            this.fromPageDetailType = fromPageDetailType;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }


        public void setAtUsers(List<AddTopicCommentBean.AtUserBean> atUsers) {
            this.atUsers = atUsers;
        }
    }

    /**
     * JSON body for a game reply aimed at another reply; only replyId names the target, because
     * the game and comment ids are in the URL.
     */
    class ReplyGameSomeone {
        String content;
        int replyId;
        private String dunToken;
        private String validate;
        private List<AddTopicCommentBean.AtUserBean> atUsers;

        public ReplyGameSomeone(String content, int replyId, String dunToken, String validate) {
            this.content = content;
            this.replyId = replyId;
            this.dunToken = dunToken;
            this.validate = validate;
        }

        public void setAtUsers(List<AddTopicCommentBean.AtUserBean> atUsers) {
            this.atUsers = atUsers;
        }
    }

}
