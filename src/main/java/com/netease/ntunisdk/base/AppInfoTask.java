/*
 * Fills the owner's appInfoProps with the package name, version code and version name, plus
 * emulator and root checks. All values are strings, and the two checks are stored as "1" or "0".
 */
package com.netease.ntunisdk.base;

final class AppInfoTask implements Runnable {
    final SdkBase owner;
    AppInfoTask(SdkBase base) {
        owner = base;
    }
    public final void run() {
        owner.appInfoProps.put("APP_PACKAGE_NAME", UniSdkUtils.getAppPackageName(owner.myCtx));
        owner.appInfoProps.put("APP_VERSION_CODE", "" + UniSdkUtils.getAppVersionCode(owner.myCtx));
        owner.appInfoProps.put("APP_VERSION_NAME", UniSdkUtils.getAppVersionName(owner.myCtx));
        owner.appInfoProps.put("IS_EMULATOR", UniSdkUtils.isEmulator(owner.myCtx) ? "1" : "0");
        owner.appInfoProps.put("IS_DEVICE_ROOTED", UniSdkUtils.isDeviceRooted() ? "1" : "0");
    }
}
