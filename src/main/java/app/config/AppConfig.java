/*
 * Static fields hold switches that other code reads and writes directly, and a singleton answers
 * EB questions by asking the SDK manager on every call. init fills defaultUploadFilePath from the
 * crash directory only while the field is still null, so a path set before init is kept. Code that
 * reads the crash folder needs init to have run first.
 */
package app.config;

import com.netease.a13.base.util.SDCardUtil;
import com.netease.ntunisdk.base.SdkMgr;

/**
 * Settings read by the network, crash-upload and profile code: the mirror-host switch (from the
 * SDK's EB feature and property), where crash archives are written, whether sharing is on for
 * the channel, and the avatar shown under pendant previews.
 */
public class AppConfig {

    /** The avatar drawn under pendant previews; null shows the default avatar. */
    public static String userAvatar;

    /** 0 turns sharing off (read for the baidu channel). */
    public static int shareSwitch = 1;

    /** Folder crash archives are written to before upload; set by init. */
    public static String defaultUploadFilePath;

    private static final AppConfig sInstance = new AppConfig();

    public static AppConfig getInstance() {
        return sInstance;
    }

    public static void init() {
        if (defaultUploadFilePath == null) {
            defaultUploadFilePath = SDCardUtil.getCrashDir();
        }
    }

    /**
     * True unless the SDK has the EB (mirror host) feature.
     */
    public boolean isEbDisabled() {
        // The null check on getInst comes first, so before the SDK manager exists EB counts as
        // disabled.
        return SdkMgr.getInst() == null || !SdkMgr.getInst().hasFeature("EB");
    }

    /**
     * The SDK's EB property: "1" sends requests to the mirror hosts.
     */
    public String getEbFlag() {
        // With no SDK manager the flag is an empty string, which never equals "1".
        return SdkMgr.getInst() == null ? "" : SdkMgr.getInst().getPropStr("EB");
    }
}
