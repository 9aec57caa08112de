/*
 * Builds analytics reports and posts them as JSON to a logging service: play steps, page
 * heartbeats and shares are sent at once, while crash, loading and frame records are read from
 * files in SDK directories and uploaded in batches. Each report copies device and app details from
 * ClientInfoManager into a client-info bean, serializes it with Gson and posts it through
 * OkHttpManager; responses are only logged and failures ignored. The batch uploads run on
 * AsyncTaskUtil's worker, delete the files they sent only after a response arrives, and are
 * throttled by per-type timestamps held in the one shared instance. Each immediate report returns
 * early when the inherited sDoLog flag is 1.
 */
package com.netease.avg.sdk.manager;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.a13.base.bean.AppVersionBean;
import com.netease.a13.base.bean.BaseBean;
import com.netease.a13.base.bean.GamePlayLogParam;
import com.netease.a13.base.bean.PageShowParam;
import com.netease.a13.base.bean.ReportCrashBean;
import com.netease.a13.base.bean.ReportFrameBean;
import com.netease.a13.base.bean.ReportLoadingBean;
import com.netease.a13.base.bean.ShareLogParam;
import com.netease.a13.base.manager.BaseLogManager;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.util.AsyncTaskUtil;
import com.netease.a13.base.util.CommonUtil;
import com.netease.a13.base.util.LogUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.avg.sdk.R;
import com.netease.avg.sdk.AvgSdkCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import engine.launch.LocalStorage;

public class GamePlayLogManager extends BaseLogManager {
    public static final String URL_PAGE_PLAYING = "page_playing";
    /**
     * Times of the last crash, frame and loading uploads in milliseconds; they throttle repeat
     * uploads and last for the process because the instance is a singleton.
     */
    private long mLastCrashTime;
    long mLastFrameTime;
    private long mLastLoadingTime;

    private GamePlayLogManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, which the JVM
     * does once and thread-safely.
     */
    private static class SingletonHolder {
        private static GamePlayLogManager sInstance = new GamePlayLogManager();
    }

    public static GamePlayLogManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Reports a play step with scene details parsed from jsonField; if jsonField is missing or is
     * not valid PlayParam JSON, the scene, line, engine, profile and session fields are left out
     * and the report is still sent.
     */
    public void gamePlay(Activity activity, int gameId, String procedureId,
                         String procedureName, String jsonField) {
        if (sDoLog == 1) {
            return;
        }
        // Returns only when there is no activity and jsonField has content; no activity with an
        // empty jsonField carries on.
        if (activity == null && !TextUtils.isEmpty(jsonField)) {
            return;
        }
        Gson gson = new Gson();
        GamePlayLogParam.PlayParam playParam = null;
        try {
            playParam = gson.fromJson(jsonField, GamePlayLogParam.PlayParam.class);
        } catch (Exception e) {

        }
        GamePlayLogParam param = new GamePlayLogParam();
        param.setProcedureId(procedureId);
        param.setProcedureName(procedureName);
        // engineType is read from AvgSdkCore at send time, so it reflects whatever value was set
        // last.
        param.setEngineType(AvgSdkCore.engineType);
        GamePlayLogParam.ClientInfoBean clientInfoBean = new GamePlayLogParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(ClientInfoManager.sDeviceId);
        clientInfoBean.setDeviceHeight(ClientInfoManager.sHeight);
        clientInfoBean.setDeviceWidth(ClientInfoManager.sWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(ClientInfoManager.sAppVersion);
        // getAppMemory fills both the active and the used memory fields.
        clientInfoBean.setActiveMemory(CommonUtil.getAppMemory());
        clientInfoBean.setAppUsedMemory(CommonUtil.getAppMemory());
        clientInfoBean.setTotalMemorySize(CommonUtil.getTotalRam());
        clientInfoBean.setAvailableMemory(CommonUtil.getAvailMemory(activity));
        param.setClientInfo(clientInfoBean);
        if (null != playParam) {
            param.setSceneId(playParam.getSceneId());
            param.setSceneName(playParam.getSceneName());
            param.setCurrentLine(playParam.getCurrentLine());
            param.setEngineInfo(playParam.getEngineInfo());
            param.setProfileMode(playParam.getProfileMode());
            param.setSessionId(playParam.getSessionId());
        }
        String json = gson.toJson(param);
        LogUtil.log("log_game_play", json);
        // gameId becomes part of the path, so each game posts to its own play endpoint.
        OkHttpManager.getInstance().postAsyn(
                "http://api.example/avg-log-api/game/" + gameId + "/play",
                json, new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        if (null != baseBean && null != baseBean.getState()) {
                            LogUtil.log("log_game_play", baseBean.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * Sends a page-view heartbeat of the given duration for one game. pageUrl must be empty, equal
     * URL_PAGE_PLAYING or contain http; any other value sends nothing.
     */
    public void heartHeat(Activity activity, int engineType, int gameId, String pageUrl, long duration,
                          String procedureId, String procedureName, int gameType) {
        if (!TextUtils.isEmpty(pageUrl)) {
            if (!pageUrl.equals(URL_PAGE_PLAYING)) {
                if (!pageUrl.contains("http")) {
                    return;
                }
            }
        }
        if (sDoLog == 1) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Durations are capped at 120000 and tiny ones dropped: 150000 is sent as 120000, 29 is
        // not sent, 30 is sent as 30. The cap also keeps the later int cast in range.
        if (duration > 2 * 60 * 1000) {
            duration = 2 * 60 * 1000;
        }
        if (duration < 30) {
            return;
        }
        PageShowParam param = new PageShowParam();
        param.setFromPageName(null);
        param.setFromPageUrl(null);
        param.setFromPageType(null);
        param.setPageName(null);
        param.setPageUrl(null);
        param.setPageType(null);
        param.setDuration((int) duration);
        List<PageShowParam.IdBean> idList = new ArrayList<>();
        // A gameId of 0 sends an empty game list.
        if (gameId != 0) {
            PageShowParam.IdBean idBean = new PageShowParam.IdBean();
            idBean.setId(gameId);
            idBean.setEngineType(engineType);
            idList.add(idBean);
        }
        param.setGameList(idList);
        List<PageShowParam.PageBean> pageList = new ArrayList<>();
        PageShowParam.PageBean pageBean = new PageShowParam.PageBean();
        pageBean.setName(activity.getString(R.string.game_broadcast));
        // The playing page keeps its url as given; other pages get the game id appended, so a base
        // ending in /game/ with id 12 becomes /game/12 before checkUrl.
        if (URL_PAGE_PLAYING.equals(pageUrl)) {
            pageBean.setUrl(CommonUtil.checkUrl(pageUrl));
        } else {
            pageBean.setUrl(CommonUtil.checkUrl(pageUrl + gameId));
        }
        pageBean.setType("WEBSITE");
        pageList.add(pageBean);
        param.setPageList(pageList);
        PageShowParam.ModuleBean moduleBean = new PageShowParam.ModuleBean();
        List<PageShowParam.ModuleBean> moduleList = new ArrayList<>();
        moduleList.add(moduleBean);
        param.setModuleList(moduleList);
        param.setProcedureId(null);
        param.setProcedureName(null);
        Gson gson = new Gson();
        PageShowParam.ClientInfoBean clientInfoBean = new PageShowParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(ClientInfoManager.sDeviceId);
        clientInfoBean.setDeviceHeight(ClientInfoManager.sHeight);
        clientInfoBean.setDeviceWidth(ClientInfoManager.sWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(ClientInfoManager.sAppVersion);
        param.setClientInfo(clientInfoBean);
        String json = gson.toJson(param);
        LogUtil.log("log_heart_heat", json);
        OkHttpManager.getInstance().postAsyn(
                "http://api.example/avg-log-api/heartbeat",
                json, new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        if (null != baseBean && null != baseBean.getState()) {
                            LogUtil.log("log_heart_heat", baseBean.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * Logs one share of a game page. shareType -1 logs nothing; 0 to 4 pick one of five fixed
     * channel labels, and any other value sends the report with no channel set.
     */
    public void logShare(int fromType, int gameId, int shareType, int isShare, int isLogin, String session) {
        if (sDoLog == 1) {
            return;
        }
        if (shareType == -1) {
            return;
        }
        ShareLogParam shareLogParam = new ShareLogParam();
        shareLogParam.setGameId(String.valueOf(gameId));
        shareLogParam.setTopicId(null);
        // Page url and page name both get the same game detail address built from gameId.
        shareLogParam.setPageUrl(CommonUtil.checkUrl("http://api.example/game/detail/" + gameId));
        shareLogParam.setPageName(CommonUtil.checkUrl("http://api.example/game/detail/" + gameId));
        switch (shareType) {
            case 0:
                shareLogParam.setSharingChannel("WechatFriends");
                break;
            case 1:
                shareLogParam.setSharingChannel("WechatMoments");
                break;
            case 2:
                shareLogParam.setSharingChannel("QQfriends");
                break;
            case 3:
                shareLogParam.setSharingChannel("QQspace");
                break;
            case 4:
                shareLogParam.setSharingChannel("Weibo");
                break;
            default:
                break;
        }
        shareLogParam.setShare(isShare);
        shareLogParam.setShareLogin(isLogin);
        shareLogParam.setShareSession(session);
        shareLogParam.setPageParam(String.valueOf(gameId));
        shareLogParam.setPageType("WEBSITE");
        Gson gson = new Gson();
        ShareLogParam.ClientInfoBean clientInfoBean = new ShareLogParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(ClientInfoManager.sDeviceId);
        clientInfoBean.setDeviceHeight(ClientInfoManager.sHeight);
        clientInfoBean.setDeviceWidth(ClientInfoManager.sWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(ClientInfoManager.sAppVersion);
        shareLogParam.setClientInfo(clientInfoBean);
        String json = gson.toJson(shareLogParam);
        LogUtil.log("log_share", json);
        OkHttpManager.getInstance().postAsyn(
                "http://api.example/avg-log-api/share/log",
                json, new ResultCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        if (null != baseBean && null != baseBean.getState()) {
                            LogUtil.log("log_share", baseBean.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }


    /**
     * Reports a play step without scene details. A procedureId of "1" first stops the replay game
     * through AvgSdkUtils, and the report is then sent as usual.
     */
    public void gamePlay(Activity activity, int gameId, String procedureId, String procedureName) {
        if (sDoLog == 1) {
            return;
        }
        if (activity == null) {
            return;
        }
        if ("1".equals(procedureId)) {
            AvgSdkUtils.stopRePlayGame();
        }

        GamePlayLogParam param = new GamePlayLogParam();
        param.setProcedureId(procedureId);
        param.setProcedureName(procedureName);
        param.setEngineType(AvgSdkCore.engineType);
        Gson gson = new Gson();
        GamePlayLogParam.ClientInfoBean clientInfoBean = new GamePlayLogParam.ClientInfoBean();
        clientInfoBean.setAppChannel(ClientInfoManager.sAppChannel);
        clientInfoBean.setDeviceId(ClientInfoManager.sDeviceId);
        clientInfoBean.setDeviceHeight(ClientInfoManager.sHeight);
        clientInfoBean.setDeviceWidth(ClientInfoManager.sWidth);
        clientInfoBean.setOsName("android");
        clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
        clientInfoBean.setAppVersion(ClientInfoManager.sAppVersion);
        clientInfoBean.setActiveMemory(CommonUtil.getAppMemory());
        clientInfoBean.setAppUsedMemory(CommonUtil.getAppMemory());
        clientInfoBean.setTotalMemorySize(CommonUtil.getTotalRam());
        clientInfoBean.setAvailableMemory(CommonUtil.getAvailMemory(activity));
        param.setClientInfo(clientInfoBean);
        String json = gson.toJson(param);
        LogUtil.log("log_game_play", json);
        // The response is parsed as AppVersionBean, but only its state message is logged.
        OkHttpManager.getInstance().postAsyn(
                "http://api.example/avg-log-api/game/" + gameId + "/play",
                json, new ResultCallback<AppVersionBean>() {
                    @Override
                    public void onResponse(AppVersionBean appVersionBean) {
                        if (null != appVersionBean && null != appVersionBean.getState()) {
                            LogUtil.log("log_game_play", appVersionBean.getState().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * Deletes each listed file that still exists; a null list or null entries are skipped, and a
     * failed delete leaves that file in place.
     */
    final void deleteFile(List<File> files) {
        if (null != files) {
            for (File file : files) {
                if (null != file && file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 游戏崩溃日志上传接口
     */
    public void doCrashReport() {
        // Runs at most once per second; because of abs, a clock set back by under a second also
        // blocks the run.
        if (Math.abs(System.currentTimeMillis() - mLastCrashTime) < 1000) {
            return;
        }
        mLastCrashTime = System.currentTimeMillis();
        AsyncTaskUtil.getInstance().doTask(new Runnable() {
            @Override
            public void run() {
                try {
                    File crashDir = new File(SDCardUtil.getCrashDir());
                    File[] files = crashDir.listFiles();
                    // With more than 50 crash files, all crash files and LocalStorage are cleared
                    // and nothing is uploaded.
                    if (files != null && files.length > 50) {
                        SDCardUtil.deleteAllCrash();
                        LocalStorage.clear();
                        return;
                    }
                    List<File> fileList = new ArrayList<>();
                    if (files != null && files.length > 0) {
                        ReportCrashBean reportCrashBean = new ReportCrashBean();
                        List<ReportCrashBean.CrashInfosBean> crashInfosBeans = new ArrayList<>();
                        Gson gson = new Gson();
                        for (File file : files) {
                            if (null != file) {
                                String content = SDCardUtil.loadFromText(file);
                                ReportCrashBean.CrashInfosBean crashInfosBean = null;
                                try {
                                    crashInfosBean = gson.fromJson(content, ReportCrashBean.CrashInfosBean.class);
                                } catch (Exception ex) {
                                }
                                if (null != crashInfosBean) {
                                    // Only crashes with a non-zero gameId and engine info are
                                    // sent, at most 4 per run; files that fail these checks, or
                                    // come after the quota is full, stay on disk for a later run.
                                    if (crashInfosBean.getGameId() != 0 &&
                                            !TextUtils.isEmpty(crashInfosBean.getEngineInfo())) {
                                        if (crashInfosBeans.size() < 4) {
                                            fileList.add(file);
                                            boolean hasCrash = false;
                                            for (ReportCrashBean.CrashInfosBean tempCrashInfoBean : crashInfosBeans) {
                                                // Matching crash times mean the file is still
                                                // deleted after the upload but its record is sent
                                                // once: two files with the same crashTime give one
                                                // record and two deletions.
                                                if (tempCrashInfoBean.getCrashTime() == crashInfosBean.getCrashTime()) {
                                                    hasCrash = true;
                                                    break;
                                                }
                                            }
                                            if (!hasCrash) {
                                                crashInfosBeans.add(crashInfosBean);
                                            }
                                        }
                                    }
                                } else {
                                    // Unparseable files join the delete list so they do not pile
                                    // up, but they are removed only when at least one valid record
                                    // is uploaded.
                                    fileList.add(file);
                                }
                            }
                        }
                        // With nothing valid collected, the run ends before any upload or
                        // deletion.
                        if (crashInfosBeans.size() <= 0)
                            return;
                        reportCrashBean.setCrashInfos(crashInfosBeans);
                        String json = gson.toJson(reportCrashBean);
                        OkHttpManager.getInstance().postAsyn(
                                "http://api.example/avg-log-api/game/exception/crash",
                                json, new ResultCallback<BaseBean>() {
                                    @Override
                                    public void onResponse(BaseBean baseBean) {
                                        // Deletion waits for a response; onFailure keeps the files
                                        // so the next run retries them.
                                        deleteFile(fileList);
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {

                                    }
                                });
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Uploads up to 31 loading records per run from the loading directory and deletes every file
     * it read once a response arrives.
     */
    public void doLoadingReport() {
        AsyncTaskUtil.getInstance().doTask(new Runnable() {
            @Override
            public void run() {
                File loadingDir = new File(SDCardUtil.getLoadingDir());
                List<File> fileList = new ArrayList<>();
                File[] files = loadingDir.listFiles();
                if (files != null && files.length > 0) {
                    ReportLoadingBean reportCrashBean = new ReportLoadingBean();
                    List<ReportLoadingBean.LoadingInfoBean> loadingInfoBeans = new ArrayList<>();
                    Gson gson = new Gson();
                    for (File file : files) {
                        if (null != file) {
                            String content = SDCardUtil.loadFromText(file);
                            ReportLoadingBean.LoadingInfoBean loadingInfoBean = null;
                            try {
                                loadingInfoBean = gson.fromJson(content, ReportLoadingBean.LoadingInfoBean.class);
                            } catch (Exception ex) {
                            }
                            if (null != loadingInfoBean) {
                                loadingInfoBeans.add(loadingInfoBean);
                            }
                            // Each file read is queued for deletion whether or not it parsed.
                            fileList.add(file);
                            // The check follows the add, so the loop stops after the 31st record;
                            // files it never reached remain for the next run.
                            if (loadingInfoBeans.size() > 30) {
                                break;
                            }
                        }
                    }
                    // If no file parsed, an empty list is still posted and the files are still
                    // deleted on response.
                    reportCrashBean.setLoadingInfo(loadingInfoBeans);
                    String json = gson.toJson(reportCrashBean);
                    // Three-second throttle, checked only after the files are read; a throttled
                    // run sends and deletes nothing.
                    if (Math.abs(System.currentTimeMillis() - mLastLoadingTime) < 3000) {
                        return;
                    }
                    mLastLoadingTime = System.currentTimeMillis();
                    OkHttpManager.getInstance().postAsyn(
                            "http://api.example/avg-log-api/game/exception/loading",
                            json, new ResultCallback<BaseBean>() {
                                @Override
                                public void onResponse(BaseBean baseBean) {
                                    deleteFile(fileList);
                                }

                                @Override
                                public void onFailure(String errorMsg) {

                                }
                            });
                }
            }
        });
    }

    /**
     * Same batching as the loading report, but over the frame directory after
     * CommonUtil.orderByName, with up to 21 records per run, a 3-second throttle kept in
     * mLastFrameTime, and any exception ending the run quietly with the files left in place.
     */
    public void doFrameLogReport() {
        AsyncTaskUtil.getInstance().doTask(new Runnable() {
            @Override
            public void run() {
                try {
                    File frameDir = new File(SDCardUtil.getFrameDir());
                    List<File> fileList = new ArrayList<>();
                    File[] files = frameDir.listFiles();
                    CommonUtil.orderByName(files);
                    if (files != null && files.length > 0) {
                        ReportFrameBean reportCrashBean = new ReportFrameBean();
                        List<ReportFrameBean.ListBean> frameInfoBeans = new ArrayList<>();
                        Gson gson = new Gson();
                        for (File file : files) {
                            if (null != file) {
                                String content = SDCardUtil.loadFromText(file);
                                ReportFrameBean.ListBean loadingInfoBean = null;
                                // An unparseable file is skipped here, but it is still deleted
                                // after the upload.
                                try {
                                    loadingInfoBean = gson.fromJson(content, ReportFrameBean.ListBean.class);
                                } catch (Exception e) {
                                }
                                if (null != loadingInfoBean) {
                                    frameInfoBeans.add(loadingInfoBean);
                                }
                                fileList.add(file);
                                // The check follows the add, so the 21st record ends the loop;
                                // later files wait for the next run.
                                if (frameInfoBeans.size() > 20) {
                                    break;
                                }
                            }
                        }
                        reportCrashBean.setList(frameInfoBeans);
                        String json = gson.toJson(reportCrashBean);
                        // A throttled run returns after reading the files, leaving all of them on
                        // disk.
                        if (Math.abs(System.currentTimeMillis() - mLastFrameTime) < 3000) {
                            return;
                        }
                        mLastFrameTime = System.currentTimeMillis();
                        OkHttpManager.getInstance().postAsyn(
                                "http://api.example/avg-log-api/game/frame",
                                json, new ResultCallback<BaseBean>() {
                                    @Override
                                    public void onResponse(BaseBean baseBean) {
                                        // Removes every file read in this run, including those
                                        // that did not parse.
                                        deleteFile(fileList);
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {

                                    }
                                });
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

}
