/*
 * Holds the values of one JSON object that Gson fills by reflection. It has a long run of int and
 * String fields, each bound by @SerializedName to a key spelled exactly like the field, plus a
 * list of nested entries that each carry a single url string. Apart from setData, the class
 * exposes only getters, so every other value can be set only by deserialization or reflection. A
 * key absent from the JSON leaves its field at the Java default: 0 for an int, and null for a
 * String or the list. Callers of these getters see that default rather than an error.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every annotation repeats its field's own name, so renaming a Java field keeps the JSON key it
 * reads, while editing the annotation string changes the key instead. Gson builds the object
 * through the implicit no-argument constructor, which is why missing keys keep their defaults. A
 * JSON value with a fraction or outside int range in an int-typed key makes Gson throw during
 * parsing instead of rounding.
 */
public class DismissBannerBean {

    /**
     * The key keeps the leading m, as do several keys further down. Its getter follows the same
     * pattern as getmPauseDelay.
     */
    @SerializedName("mPauseDelay")
    private int mPauseDelay;

    @SerializedName("allowingStateLoss")
    private int allowingStateLoss;

    @SerializedName("checkMimeType")
    private int checkMimeType;

    @SerializedName("createCreditAll")
    private int createCreditAll;

    @SerializedName("useNewOpenBoxDialog")
    private int useNewOpenBoxDialog;

    /**
     * This is the first String-typed value. Gson's String handling reads a JSON number or boolean
     * here as its text, and a missing key leaves null, so string comparisons on the getter's
     * result need a null guard.
     */
    @SerializedName("urlScheme")
    private String urlScheme;

    @SerializedName("usePath")
    private int usePath;

    @SerializedName("ensureConfigDownloaded")
    private int ensureConfigDownloaded;

    @SerializedName("useNewActivity")
    private int useNewActivity;

    @SerializedName("useOneFragment")
    private int useOneFragment;

    @SerializedName("closeSsl")
    private int closeSsl;

    @SerializedName("uploadErrorLog")
    private int uploadErrorLog;

    @SerializedName("recyclerMemory")
    private int recyclerMemory;

    @SerializedName("gameExitThread")
    private int gameExitThread;

    @SerializedName("notCheckExist")
    private int notCheckExist;

    @SerializedName("imgType")
    private int imgType;

    /**
     * Typed as String while most neighbouring show-prefixed keys are int, so callers cannot test
     * it the way they test the int values.
     */
    @SerializedName("showNetChange")
    private String showNetChange;

    @SerializedName("oldVideoCover")
    private int oldVideoCover;

    @SerializedName("oldGif")
    private int oldGif;

    @SerializedName("oldCompress")
    private int oldCompress;

    @SerializedName("oldBigImg")
    private int oldBigImg;

    @SerializedName("oldQuality")
    private int oldQuality;

    @SerializedName("h")
    private int h;

    @SerializedName("storeStatus")
    private int storeStatus;

    @SerializedName("useRgb565")
    private int useRgb565;

    @SerializedName("w")
    private int w;

    @SerializedName("missKeyBoard")
    private String missKeyBoard;

    @SerializedName("showPlayVideo")
    private int showPlayVideo;

    @SerializedName("b")
    private int b;

    @SerializedName("useH5Cache")
    private int useH5Cache;

    @SerializedName("useRippleBg")
    private int useRippleBg;

    @SerializedName("frameRate")
    private int frameRate;

    @SerializedName("loadUserInfo")
    private int loadUserInfo;

    @SerializedName("updateTokenLog")
    private int updateTokenLog;

    @SerializedName("openReferer")
    private int openReferer;

    @SerializedName("newGameFile")
    private int newGameFile;

    @SerializedName("showBgPic")
    private int showBgPic;

    @SerializedName("rePlayTime")
    private int rePlayTime;

    @SerializedName("doTokenChange")
    private int doTokenChange;

    @SerializedName("newVideoUpload")
    private int newVideoUpload;

    @SerializedName("useWebpAni")
    private int useWebpAni;

    /**
     * Another String among int neighbours. Its getter returns null when the key is absent.
     */
    @SerializedName("disBoxInfo")
    private String disBoxInfo;

    @SerializedName("baiduShare")
    private int baiduShare;

    @SerializedName("baiduVerify")
    private int baiduVerify;

    @SerializedName("showShareTask")
    private int showShareTask;

    @SerializedName("fixNavigationBar")
    private String fixNavigationBar;

    /**
     * Held as a String, so leading zeros or a plus sign in the JSON value survive unchanged.
     */
    @SerializedName("mobileNO")
    private String mobileNO;

    @SerializedName("mNewGameCollectRule")
    private int mNewGameCollectRule;

    @SerializedName("mHomeH5LoadRule")
    private int mHomeH5LoadRule;

    @SerializedName("mNewRoleCard")
    private int mNewRoleCard;

    @SerializedName("mImageUploadFailLog")
    private int mImageUploadFailLog;

    /**
     * This is a separate key from mGameDownloader below. Each field is filled only from its own
     * key, and neither falls back to the other when absent.
     */
    @SerializedName("mGameDownloader1")
    private int mGameDownloader1;

    @SerializedName("mGameDownloader")
    private int mGameDownloader;

    @SerializedName("mRedirectUrlHeader")
    private String mRedirectUrlHeader;

    @SerializedName("mAcceptEncoding")
    private String mAcceptEncoding;

    @SerializedName("doFixDeviceId")
    private String doFixDeviceId;

    @SerializedName("useNewRankRule")
    private int useNewRankRule;

    @SerializedName("showBindInfo")
    private int showBindInfo;

    @SerializedName("engineZipDownload")
    private int engineZipDownload;

    @SerializedName("doNewUniAd")
    private int doNewUniAd;

    @SerializedName("doUniAdDouble")
    private int doUniAdDouble;

    @SerializedName("useOldH5Page")
    private int useOldH5Page;

    /**
     * Only this member of the engineZipMd5 group is a String; the Delay and Log1 keys are ints.
     */
    @SerializedName("engineZipMd5Udid")
    private String engineZipMd5Udid;

    @SerializedName("engineZipMd5Delay")
    private int engineZipMd5Delay;

    @SerializedName("engineZipMd5Log1")
    private int engineZipMd5Log1;

    /**
     * Stays null when the key is missing and becomes an empty list for an empty JSON array.
     * Elements come in JSON array order and use this class's own nested DataBean.
     */
    @SerializedName("data")
    private List<DataBean> data;

    /**
     * Each getter returns its field as stored, with no defaulting or conversion. An int getter
     * therefore returns 0 both for a missing key and for an explicit 0.
     */
    public int getAllowingStateLoss() {
        return allowingStateLoss;
    }

    public int getB() {
        return b;
    }

    public int getBaiduShare() {
        return baiduShare;
    }

    public int getBaiduVerify() {
        return baiduVerify;
    }

    public int getCheckMimeType() {
        return checkMimeType;
    }

    public int getCloseSsl() {
        return closeSsl;
    }

    public int getCreateCreditAll() {
        return createCreditAll;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getDisBoxInfo() {
        return disBoxInfo;
    }

    public String getDoFixDeviceId() {
        return doFixDeviceId;
    }

    public int getDoNewUniAd() {
        return doNewUniAd;
    }

    public int getDoTokenChange() {
        return doTokenChange;
    }

    public int getDoUniAdDouble() {
        return doUniAdDouble;
    }

    public int getEngineZipDownload() {
        return engineZipDownload;
    }

    public int getEngineZipMd5Delay() {
        return engineZipMd5Delay;
    }

    public int getEngineZipMd5Log1() {
        return engineZipMd5Log1;
    }

    public String getEngineZipMd5Udid() {
        return engineZipMd5Udid;
    }

    public String getFixNavigationBar() {
        return fixNavigationBar;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getGameExitThread() {
        return gameExitThread;
    }

    public int getH() {
        return h;
    }

    public int getImgType() {
        return imgType;
    }

    public int getLoadUserInfo() {
        return loadUserInfo;
    }

    public String getMissKeyBoard() {
        return missKeyBoard;
    }

    public int getNewGameFile() {
        return newGameFile;
    }

    public int getNewVideoUpload() {
        return newVideoUpload;
    }

    public int getNotCheckExist() {
        return notCheckExist;
    }

    public int getOldBigImg() {
        return oldBigImg;
    }

    public int getOldCompress() {
        return oldCompress;
    }

    public int getOldGif() {
        return oldGif;
    }

    public int getOldQuality() {
        return oldQuality;
    }

    public int getOldVideoCover() {
        return oldVideoCover;
    }

    public int getOpenReferer() {
        return openReferer;
    }

    public int getRePlayTime() {
        return rePlayTime;
    }

    public int getRecyclerMemory() {
        return recyclerMemory;
    }

    public int getShowBgPic() {
        return showBgPic;
    }

    public int getShowBindInfo() {
        return showBindInfo;
    }

    public String getShowNetChange() {
        return showNetChange;
    }

    public int getShowShareTask() {
        return showShareTask;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public int getUpdateTokenLog() {
        return updateTokenLog;
    }

    public int getUploadErrorLog() {
        return uploadErrorLog;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public int getUseH5Cache() {
        return useH5Cache;
    }

    public int getUseNewOpenBoxDialog() {
        return useNewOpenBoxDialog;
    }

    public int getUseOneFragment() {
        return useOneFragment;
    }

    public int getUsePath() {
        return usePath;
    }

    public int getUseRgb565() {
        return useRgb565;
    }

    public int getUseRippleBg() {
        return useRippleBg;
    }

    public int getUseWebpAni() {
        return useWebpAni;
    }

    public int getW() {
        return w;
    }

    /**
     * Getters for m-prefixed fields keep the lowercase m right after get, so their names differ
     * from the usual getter pattern.
     */
    public String getmAcceptEncoding() {
        return mAcceptEncoding;
    }

    public int getmGameDownloader() {
        return mGameDownloader;
    }

    public int getmGameDownloader1() {
        return mGameDownloader1;
    }

    public int getmHomeH5LoadRule() {
        return mHomeH5LoadRule;
    }

    public int getmImageUploadFailLog() {
        return mImageUploadFailLog;
    }

    public int getmNewGameCollectRule() {
        return mNewGameCollectRule;
    }

    public int getmNewRoleCard() {
        return mNewRoleCard;
    }

    public int getmPauseDelay() {
        return mPauseDelay;
    }

    public String getmRedirectUrlHeader() {
        return mRedirectUrlHeader;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getData. Passing null makes getData return null.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Shares its simple name with GameBoxBean.DataBean but is an unrelated type. Code that touches
     * both must qualify it with its outer class.
     */
    public static class DataBean {

        @SerializedName("url")
        private String url;

        /**
         * Returns null when an entry's JSON object has no url key.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
