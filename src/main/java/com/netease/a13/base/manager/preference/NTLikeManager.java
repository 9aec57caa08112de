/*
 * Sends a user's like or unlike of a game to the portal API as an asynchronous PUT and reports the
 * outcome through UserLikeManagerListener. It follows the same pattern as NTCollectManager, with a
 * Like body and a /like path.
 */
package com.netease.a13.base.manager.preference;

import android.app.Activity;

import com.google.gson.Gson;
import com.netease.a13.base.bean.BaseBean;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.util.CommonUtil;

public class NTLikeManager {

    public final static int TYPE_GAME = 2;

    public final static NTLikeManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final NTLikeManager INSTANCE = new NTLikeManager();
    }

    private NTLikeManager() {
    }


    /**
     * 用户点赞与取消点赞
     */
    public void userLike(String sessionId, Activity activity, int type, boolean isLike, int gameId, final UserLikeManagerListener listener) {
        // Example: gameId 7 gives .../game/7/like before CommonUtil.checkUrl processes it.
        String url = CommonUtil.checkUrl("http://api.example/avg-portal-api/game/" + gameId + "/like");
        Like like = new Like(isLike);
        Gson gson = new Gson();
        // Only isLike is set here, so with Gson's default of skipping nulls the body is
        // {"isLike":true} or {"isLike":false}.
        String json = gson.toJson(like);
        OkHttpManager.getInstance().putAsyn(url, json, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String exception) {
                if (listener != null) {
                    listener.fail(exception);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                // 200000 is the only success code; other codes reach fail with the server message.
                // A null response or null state triggers neither callback, so callers cannot rely
                // on always hearing back.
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

    public interface UserLikeManagerListener {
        void success(String message);

        void fail(String message);
    }

    /**
     * Gson turns these field names into JSON keys, so they must match the names the server reads.
     */
    class Like {
        boolean isLike;
        private String pageDetailType;
        private String sessionId;

        public Like(boolean isLike) {
            this.isLike = isLike;
        }

        public void setPageDetailType(String pageDetailType) {
            this.pageDetailType = pageDetailType;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
