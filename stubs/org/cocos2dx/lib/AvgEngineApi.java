// Stand-in for the story-game engine's entry points (org.cocos2dx.lib), a native Cocos2d-x engine
// that no registry serves. No engine runs: settings and messages for it are dropped, and it is
// never saving a profile.
package org.cocos2dx.lib;

public class AvgEngineApi {

    private AvgEngineApi() {
    }

    public static void setUserInfo(String token, int uid) {
    }

    public static void setGameId(int gameId) {
    }

    public static void setupCocosEnginePath(String paths) {
    }

    public static void initCocosEngine(String configJson) {
    }

    public static void setCocosEngineLogPrint(boolean print) {
    }

    public static boolean isSavingProfile() {
        return false;
    }

    public static void closeCocosEngine() {
    }

    public static void SDK2CppCommendApi(String methodName, String params, String response) {
    }
}
