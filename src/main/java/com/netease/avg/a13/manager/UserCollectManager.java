/*
 * Sends favorite and unfavorite requests for topics and games as a PUT whose JSON body is built
 * from a Favorite object. Both userCollect overloads build the request inside a Runnable. It runs
 * at once when TextInfoUtil reports a login, and is otherwise handed to LoginManager.loginIn with
 * the activity. A state code of 200000 counts as success, and results reach the caller through
 * UserFavoriteListener. The overloads differ in which page fields fill the body and in which types
 * post LoginStateEvent or track a collect event.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.util.CommonUtil;

import com.netease.avg.a13.event.LoginStateEvent;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import com.netease.avg.a13.manager.UniSdkManager;

public class UserCollectManager {
    /**
     * TYPE_TOPIC selects the topic URL; every other value, these two included, selects the game
     * URL.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_GAME = 2;
    public static final int TYPE_GAME_NO_EVENT = 3;

    public interface UserFavoriteListener {
        void success(String msg);
        void fail(String msg);
    }

    private static class LazyHolder {
        private static final UserCollectManager INSTANCE = new UserCollectManager();
    }

    private UserCollectManager() {
    }

    public static final UserCollectManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Page fields come from paramBean and its fromPage, and a null paramBean sends only the
     * favorite flag. The session id is added only when paramBean is present and
     * A13LogManager.TOPIC_SESSION_ID is non-empty.
     */
    public void userCollect(final PageParamBean paramBean, Activity activity, final int type, final boolean isFavorite, final int id, final UserFavoriteListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String url;
                if (type == TYPE_TOPIC) {
                    url = "https://portal.example/avg-portal-api/topic/" + id + "/favorite";
                } else {
                    url = "https://portal.example/avg-portal-api/game/" + id + "/favorite";
                }
                url = CommonUtil.checkUrl(url);
                Favorite favorite = new Favorite(isFavorite);
                if (paramBean != null) {
                    favorite.setPageDetailType(paramBean.getPageDetailType());
                    favorite.setPageType(paramBean.getPageType());
                    if (paramBean.getFromPage() != null) {
                        favorite.setFromPageDetailType(paramBean.getFromPage().getPageDetailType());
                        favorite.setFromPageType(paramBean.getFromPage().getPageType());
                    }
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        favorite.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                    }
                }

                Gson gson = new Gson();
                // Gson leaves out null fields by default, so page fields that were never set are
                // absent from the body rather than sent as null.
                String params = gson.toJson(favorite);
                Log.e("repla::", params);

                OkHttpManager.getInstance().putAsyn(url,
                        params,
                        new ResultCallback<BaseBean>() {
                            @Override
                            public void onFailure(String msg) {
                                if (listener != null) {
                                    listener.fail(msg);
                                }
                            }

                            @Override
                            public void onResponse(BaseBean baseBean) {
                                // In this overload any non-topic type, TYPE_GAME_NO_EVENT
                                // included, posts LoginStateEvent, and no collect event is
                                // tracked.
                                if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                                    if (type != TYPE_TOPIC) {
                                        EventBus.getDefault().post(new LoginStateEvent());
                                    }
                                    if (listener != null) {
                                        listener.success(baseBean.getState().getMessage());
                                    }
                                }else{
                                    // A null body or null state sends no callback at all, so the
                                    // listener hears neither success nor fail.
                                    if(listener != null && baseBean != null && baseBean.getState() != null){
                                        listener.fail(baseBean.getState().getMessage());
                                    }
                                }
                            }
                        });
            }
        };

        // Logged-in users send at once; otherwise the runnable and activity go to LoginManager,
        // and this method returns without calling the listener.
        if (TextInfoUtil.hasLogin()) {
            runnable.run();
        } else {
            LoginManager.getInstance().loginIn(activity, runnable);
        }
    }

    /**
     * Uses the old page type as the only page field; an empty or null value sends just the flag,
     * and the session id is added only alongside a non-empty page type.
     */
    public void userCollect(final String oldPageType, final Activity activity, final int type, final boolean isFavorite, final int id, final UserFavoriteListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String url;
                if (type == TYPE_TOPIC) {
                    url = "https://portal.example/avg-portal-api/topic/" + id + "/favorite";
                } else {
                    url = "https://portal.example/avg-portal-api/game/" + id + "/favorite";
                }

                url = CommonUtil.checkUrl(url);

                Favorite favorite = new Favorite(isFavorite);

                if (!TextUtils.isEmpty(oldPageType)) {
                    favorite.setPageDetailType(oldPageType);
                    if (!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                        favorite.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                    }
                }


                Gson gson = new Gson();
                String params = gson.toJson(favorite);

                OkHttpManager.getInstance().putAsyn(url,
                        params,
                        new ResultCallback<BaseBean>() {
                            @Override
                            public void onFailure(String msg) {
                                if (listener != null) {
                                    listener.fail(msg);
                                }
                            }

                            @Override
                            public void onResponse(BaseBean baseBean) {
                                if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                                    // TYPE_GAME tracks collect when favoriting and posts
                                    // LoginStateEvent; TYPE_GAME_NO_EVENT tracks the same event
                                    // without posting; topics do neither.
                                    if (type == TYPE_GAME) {
                                        if (isFavorite) {
                                            UniSdkManager.trackEvent("collect", null);
                                        }
                                        EventBus.getDefault().post(new LoginStateEvent());
                                    }
                                    if (type == TYPE_GAME_NO_EVENT) {
                                        if (isFavorite) {
                                            UniSdkManager.trackEvent("collect", null);
                                        }
                                    }
                                    if (listener != null) {
                                        listener.success(baseBean.getState().getMessage());
                                    }
                                }else{
                                    if(listener != null && baseBean != null && baseBean.getState() != null){
                                        listener.fail(baseBean.getState().getMessage());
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
     * Request body: Gson uses the field names as they stand, so the flag appears under the key
     * isFavorite.
     */
    class Favorite {
        boolean isFavorite;
        private String pageDetailType;
        private String pageType;
        private String fromPageDetailType;
        private String fromPageType;
        private String sessionId;

        public Favorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public void setFavorite(boolean favorite) {
            isFavorite = favorite;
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
    }
}
