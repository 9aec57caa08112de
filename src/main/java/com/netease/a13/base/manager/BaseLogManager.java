/*
 * Reports client errors to a remote log endpoint. openLog filters by error type, then wraps the
 * type, code and a timestamped message in OpenLogParam. It serializes that with Gson and posts it
 * asynchronously through OkHttpManager. The static sUpLoadErrorLog flag is shared by every caller
 * and decides whether negative error types are sent as type 0 or dropped.
 */
package com.netease.a13.base.manager;

import com.google.gson.Gson;
import com.netease.a13.base.bean.BaseBean;
import com.netease.a13.base.bean.OpenLogParam;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.util.LogUtil;

public class BaseLogManager {

    public final String WEBSITE = "WEBSITE";
    public final String OS_NAME = "android";
    public int sDoLog = 0;
    public static int sUpLoadErrorLog = 0;

    public BaseLogManager() {

    }

    /**
     * Example: errorType -1 with sUpLoadErrorLog 1 becomes 0 and is sent; with sUpLoadErrorLog 0
     * the method returns before any request is built.
     */
    public void openLog(int errorType, int errorCode, String errorMsg) {
        if (sUpLoadErrorLog > 0 && errorType < 0) {
            errorType = 0;
        }
        if (errorType < 0){
            return;
        }
        OpenLogParam sOpenLogParam = new OpenLogParam();
        sOpenLogParam.setNotify(errorType);
        sOpenLogParam.setErrorCode(errorCode);
        sOpenLogParam.setInfo(System.currentTimeMillis() + " : " + errorMsg);
        Gson gson = new Gson();
        String sOpenLog = gson.toJson(sOpenLogParam);
        LogUtil.log("log_open", sOpenLog);
        // Nothing waits on this request: failures are ignored, and a reply only logs its state
        // message when both the response and its state are non-null.
        OkHttpManager.getInstance().postAsyn("http://api.example/avg-log-api/error/android", sOpenLog, new ResultCallback<BaseBean>() {
            @Override
            public void onFailure(String exception) {

            }

            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null) {
                    LogUtil.log("log_open", response.getState().getMessage());
                }
            }
        });
    }


    public static BaseLogManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        private static BaseLogManager sInstance = new BaseLogManager();
    }
}
