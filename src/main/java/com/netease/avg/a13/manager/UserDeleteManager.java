/*
 * Sends requests that delete a user's topics, topic comments, game comments and game-play history,
 * and that evict a topic from a theme, then reports the outcome to a UserDeleteListener. Each
 * public method builds its request inside a Runnable. The Runnable runs at once when TextInfoUtil
 * reports a login; otherwise it is handed to LoginManager.loginIn with the activity. Request
 * bodies come from the small DeleteParam and GameIds classes, serialized by Gson. A response
 * counts as a success only when its state code is 200000. The single instance is created lazily
 * through LazyHolder.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.a13.base.net.ResultCallback;

public class UserDeleteManager {


    /**
     * Type codes that delete compares against to choose the URL; only the first three have a
     * branch there.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_TOPIC_COMMENT = 2;
    public static final int TYPE_GAME_COMMENT = 3;
    public static final int TYPE_TOPIC_COMMENT_REPLY = 4;
    public static final int TYPE_GAME_COMMENT_REPLY = 5;
    public static final int TYPE_SCAN_HISTORY = 6;



    /**
     * LazyHolder is initialized by the JVM on the first call, so the instance is created once, on
     * demand, without explicit locking.
     */
    public static final UserDeleteManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Deletes topic id, or comment commentId under topic or game id, depending on type; commentId
     * is not read for TYPE_TOPIC. Example: type 2, id 10, commentId 7 targets
     * .../topic/10/comment/7 with fromPageDetailType topic_detail.
     */
    public void delete(Activity activity, int type, int id, int commentId, UserDeleteListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A type outside the three branches below leaves url empty and fromPageDetailType
                // unset.
                String url = "";
                // The id is sent in the JSON body as well as in the URL.
                DeleteParam param = new DeleteParam(id);
                if (type == TYPE_TOPIC) {
                    url = "http://api.example/portal-api/" + "topic/" + id;
                    param.setFromPageDetailType("topic_detail");
                } else if (type == TYPE_TOPIC_COMMENT) {
                    url = "http://api.example/portal-api/" + "topic/" + id + "/comment/" + commentId;
                    param.setFromPageDetailType("topic_detail");
                } else if (type == TYPE_GAME_COMMENT) {
                    url = "http://api.example/portal-api/" + "game/" + id + "/comment/" + commentId;
                }
                Gson gson = new Gson();
                String path = CommonUtil.checkUrl(url);
                // Page-source fields are added only when a topic branch set fromPageDetailType; a
                // game comment delete sends just the id, because Gson leaves null fields out by
                // default.
                if (!TextUtils.isEmpty(param.getFromPageDetailType())) {
                    // An empty TOPIC_SESSION_ID marks the source as WEBSITE with no session;
                    // otherwise it is COMMUNITY and the current session id is attached.
                    if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        param.setFromPageType("WEBSITE");
                    } else {
                        param.setFromPageType("COMMUNITY");
                        param.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                    }
                }
                OkHttpManager.getInstance().deleteAsyn(path, gson.toJson(param), new ResultCallback<BaseBean>() {

                    @Override
                    public void onFailure(String errorMsg) {
                        if (listener != null) {
                            listener.fail(errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        // Only state code 200000 is a success. Any other state calls fail with the
                        // server message. A null response or null state calls neither listener
                        // method.
                        if (response != null && response.getState() != null
                                && response.getState().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else if (listener != null && response != null && response.getState() != null) {
                            listener.fail(response.getState().getMessage());
                        }
                    }
                });
            }
        };
        // A logged-in caller runs the request right away on its own thread; otherwise the same
        // Runnable goes to LoginManager.loginIn.
        if (!TextInfoUtil.hasLogin()) {
            LoginManager.getInstance().loginIn(activity, runnable);
        } else {
            runnable.run();
        }
    }



    /**
     * JSON body for delete; Gson writes the field names as the keys, so renaming a field changes
     * what the server receives.
     */
    class DeleteParam {
        private String fromPageType;
        private String fromPageDetailType;
        private int id;
        private String sessionId;

        public DeleteParam(int id) {
            this.id = id;
        }

        public String getFromPageType() {
            return fromPageType;
        }

        public void setFromPageType(String fromPageType) {
            this.fromPageType = fromPageType;
        }

        public String getFromPageDetailType() {
            return fromPageDetailType;
        }

        public void setFromPageDetailType(String fromPageDetailType) {
            this.fromPageDetailType = fromPageDetailType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * Deletes play-history entries with a DELETE on game/play, sending {"gameIds": gameId}. gameId
     * must be non-null, because equals is called on it.
     */
    public void deleteHistory(Activity activity, String gameId, UserDeleteListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String url = "game/play";

                final String path = CommonUtil.checkUrl("http://api.example/portal-api/" + url);
                GameIds gameIds = new GameIds(gameId);
                Gson gson = new Gson();
                String json = gson.toJson(gameIds);
                // "-1" clears the whole history
                if (gameId.equals("-1")) {
                    json = "{}";
                }
                OkHttpManager.getInstance().deleteAsyn(path, json, new ResultCallback<BaseBean>() {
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
                            // Unlike delete, every non-success result calls fail, including a null
                            // response; the message is null when the state is missing.
                            if (listener != null) {
                                listener.fail(response != null && response.getState() != null
                                        ? response.getState().getMessage() : null);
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
     * Evicts topic topicId from theme themeId with a PUT and an empty body. Example: themeId 2,
     * topicId 5 targets .../topic/theme/2/topic/5/eviction. Here the URL is used as built, without
     * CommonUtil.checkUrl.
     */
    public void remove(Activity activity, int topicId, int themeId, UserDeleteListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String url = "http://api.example/portal-api/" + "topic/theme/" + themeId + "/topic/" + topicId + "/eviction";
                OkHttpManager.getInstance().putAsyn(url, "", new ResultCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errorMsg) {
                        if (listener != null) {
                            listener.fail(errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        // Same mapping as delete: 200000 calls success, another state calls fail,
                        // and a null response or state is not reported.
                        if (response != null && response.getState() != null
                                && response.getState().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else if (listener != null && response != null && response.getState() != null) {
                            listener.fail(response.getState().getMessage());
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
    private UserDeleteManager() {
    }

    private static class LazyHolder {
        private static final UserDeleteManager INSTANCE = new UserDeleteManager();
    }

    /**
     * Shared by all three methods. success and fail receive the server's state message, or fail
     * receives OkHttpManager's error text when the request itself fails.
     */
    public interface UserDeleteListener {
        public void success(String msg);

        public void fail(String msg);
    }

    /**
     * Body for deleteHistory; it serializes as {"gameIds": value} with the string passed through
     * unchanged.
     */
    class GameIds {
        private String gameIds;

        public GameIds(String gameIds) {
            this.gameIds = gameIds;
        }
    }


}
