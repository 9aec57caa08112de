/*
 * Sends a user's favorite or unfavorite of a game to the portal API as an asynchronous PUT and
 * reports the outcome through UserFavoriteListener. The request body is a Favorite object
 * serialized with Gson. The server's state code decides whether the success or the fail callback
 * runs.
 */
package com.netease.a13.base.manager.preference;

import android.app.Activity;

import com.google.gson.Gson;
import com.netease.a13.base.bean.BaseBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.util.CommonUtil;

public class NTCollectManager {

    public final static int TYPE_GAME = 2;

    public final static NTCollectManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final NTCollectManager INSTANCE = new NTCollectManager();
    }

    private NTCollectManager() {
    }

    /**
     * 用户点击收藏与取消收藏
     */
    public void userCollect(String sessionId, Activity activity, int modelType, boolean isFavorite, int gameId, final UserFavoriteListener listener) {
        // Example: gameId 42 gives .../game/42/favorite before CommonUtil.checkUrl processes it.
        String url = CommonUtil.checkUrl("http://api.example/avg-portal-api/game/" + gameId + "/favorite");
        // Only isFavorite is set here. sessionId and pageDetailType stay null, and Gson omits null
        // fields by default, so the body is {"isFavorite":true} or {"isFavorite":false}.
        Favorite favorite = new Favorite(isFavorite);
        Gson gson = new Gson();
        String json = gson.toJson(favorite);
        OkHttpManager.getInstance().putAsyn(url, json, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String exception) {
                if (listener != null) {
                    listener.fail(exception);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                // State code 200000 counts as success. Any other code goes to fail with the server
                // message, while a null response or null state gets no callback at all.
                if (response != null && response.getState() != null&&response.getState().getCode()==200000) {
                    if (listener != null) {
                        listener.success(response.getState().getMessage());
                    }
                } else {
                    if (listener != null&&response!=null&&response.getState()!=null) {
                        listener.fail(response.getState().getMessage());
                    }
                }


            }
        });
    }

    public interface UserFavoriteListener {
        void success(String message);

        void fail(String message);
    }

    /**
     * Gson serializes these fields by name, so renaming them changes the JSON keys the server
     * receives.
     */
    class Favorite {
        boolean isFavorite;
        private String sessionId;
        private String pageDetailType;

        public Favorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public void setFavorite(boolean favorite) {
            isFavorite = favorite;
        }

        public void setPageDetailType(String pageDetailType) {
            this.pageDetailType = pageDetailType;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
