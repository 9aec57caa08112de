/*
 * Builds a tree of storage directories and creates each one when it is asked for, clears or prunes
 * their contents, stores per-game config text, saves bitmaps to files or the media store, appends
 * lines to log files and reports free space. init must run first, because every path starts from
 * ROOT_PATH or ROOT_PATH_NEW. Several getters keep their first computed path in a static field, so
 * that path stays fixed for the process after the first call. Game resource paths go through
 * getGameResourceDir, which picks internal or external storage from sNewGameFile and the type
 * argument.
 */
package com.netease.a13.base.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.a13.base.bean.GameTotalConfigBean;
import com.netease.a13.base.manager.BaseLogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All members are static, so the path fields below are shared by every caller in the process.
 */
public class SDCardUtil {
    public static final String BASE_PATH = "AvgNetease";
    /**
     * An empty string means the path has not been computed yet; the matching getter fills it on
     * first use and returns the stored value after that.
     */
    public static String ENGINE_FILE = "";

    public static String CRASH_FILE = "";

    public static String FRAME_FILE = "";

    public static String LOADING_FILE = "";

    /**
     * GAME_RESOURCE is the base under the external root and GAME_RESOURCE_NEW the base under the
     * internal files root; getGameResourceDir fills each one lazily, without a trailing separator.
     */
    public static String GAME_RESOURCE = "";
    public static String GAME_RESOURCE_NEW = "";
    /**
     * Set only by initFile for the last game passed to it; the underscore variant is the same path
     * with a trailing separator.
     */
    public static String GAME_RESOURCE_DONE = "";
    public static String GAME_RESOURCE_DONE_ = "";

    public static String GAME_RESOURCE_TEMP = "";
    public static String GAME_RESOURCE_TEMP_ = "";

    public static String GAME_RESOURCE_SPECIAL = "";

    /**
     * While this is 0, getGameResourceDir sends any nonzero type to internal storage; any other
     * value sends every type to the external root.
     */
    public static int sNewGameFile = 0;

    public static String APP_FILE = "";
    public static String APP_FILE_TEMP = "";

    /**
     * Both roots end with a separator. If init fails for one of them, it stays null and paths
     * built from it begin with the text "null".
     */
    public static String ROOT_PATH;
    public static String ROOT_PATH_NEW;

    /**
     * Each root is resolved in its own try block, so a failure on the external root does not stop
     * the internal root from being set. Each failure is logged with its own code.
     */
    public static void init(Context context) {
        try {
            // getExternalFilesDir can return null when shared storage is unavailable; the
            // resulting NullPointerException lands in this catch.
            ROOT_PATH = context.getExternalFilesDir(null).getPath() + File.separator;
        } catch (Exception e) {
            BaseLogManager.getInstance().openLog(-1, 500558, "Failed to create file");
        }
        try {
            ROOT_PATH_NEW = context.getFilesDir().getPath() + File.separator;
        } catch (Exception e) {
            BaseLogManager.getInstance().openLog(0, 500561, "Failed to create file");
        }
    }

    /**
     * Only direct children are deleted. File.delete fails on a non-empty directory, so
     * subdirectories with content remain. getPictureDir creates the directory if needed, so the
     * exists check normally passes.
     */
    public static void deleteAllPic() {
        String path = getPictureDir();
        File file = new File(path);
        if (file.exists()) {
            File[] filelist = file.listFiles();
            if (filelist != null) {
                for (int i = 0; i < filelist.length; i++) {
                    if (filelist[i] != null && filelist[i].exists()) {
                        filelist[i].delete();
                    }
                }
            }
        }
    }

    public static void copyVoice() {
    }

    /**
     * Clears the direct entries of the app filedone directory and then the app filetemp directory,
     * both under the external root because they use type 0. If listing the first directory returns
     * null, the method returns before touching the temp directory.
     */
    public static void deleteAllApp() {
        /**
         * 删除应用file
         */
        String appPath = getAppDir();
        File file = new File(appPath);
        if (file.exists()) {
            File[] filelist = file.listFiles();
            if (filelist == null) {
                return;
            }
            for (int i = 0; i < filelist.length; i++) {
                if (filelist[i] != null && filelist[i].exists()) {
                    filelist[i].delete();
                }
            }
        }
        /**
         * 删除应用临时file
         */
        String appTempPath = getAppTempDir();
        file = new File(appTempPath);
        if (file.exists()) {
            File[] filelist = file.listFiles();
            if (filelist == null) {
                return;
            }
            for (int i = 0; i < filelist.length; i++) {
                if (filelist[i] != null && filelist[i].exists()) {
                    filelist[i].delete();
                }
            }
        }
    }

    /**
     * No null check is made on listFiles here; a null listing throws inside the try and is
     * swallowed, so nothing is deleted.
     */
    public static void deleteAllCrash() {
        try {
            String path = getCrashDir();
            File file = new File(path);
            if (file.exists()) {
                File[] filelist = file.listFiles();
                for (int i = 0; i < filelist.length; i++) {
                    if (filelist[i] != null && filelist[i].exists()) {
                        filelist[i].delete();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes config to <done dir>/<id>_resource; for example, id 42 gives
     * .../game/42/filedone/42_resource. Deleting the old file first makes the write a full
     * replacement. String.getBytes uses the platform charset, which is UTF-8 on Android, and that
     * matches the UTF-8 decode in loadTotalConfigString.
     */
    public static void saveTotalConfigString(String config, long id) {
        String path = getGameResourceDone(String.valueOf(id)) + id + "_resource";
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            file = new File(path);
            if (!file.exists()) {
                File fileParent = file.getParentFile();
                fileParent.mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" makes each content write reach the storage device synchronously; the file
            // was just recreated, so the seek goes to offset 0.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            byte[] bytes = config.getBytes();
            raf.write(bytes);
            raf.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the whole file in one read into a buffer sized from File.length. A missing file has
     * length 0, but opening the stream then throws, so the result is null. Any failure yields
     * null, never an empty string.
     */
    public static String loadTotalConfigString(long id) {
        String result = null;
        try {
            String path = SDCardUtil.getGameResourceDone(String.valueOf(id)) + id + "_resource";
            File file = new File(path);
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream read = new FileInputStream(file);
            read.read(buffer);
            read.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 删除配置文件；type 为 1 时先清理配置中未列出的资源文件
     *
     * @param id
     * @param type
     * @param i
     */
    public static void deleteConfigString(long id, int type, int i) {
        // With type 1 and a non-empty saved config, builds a keep list of resource file names, the
        // config name and the scene names, then deletes every entry in the done directory that is
        // not on it. For any type, the _resource file is deleted last. If JSON parsing throws, the
        // keep list holds only what was added before the throw, possibly nothing, and the pruning
        // below still runs against it.
        try {
            if (type == 1) {
                String config = loadTotalConfigString(id);
                Log.e("game_down", ":66:" + System.currentTimeMillis());
                List<String> value = new ArrayList<>();
                // A missing or empty config skips pruning entirely, so only the _resource deletion
                // happens.
                if (!TextUtils.isEmpty(config)) {
                    Gson gson = new Gson();
                    List<String> save = new ArrayList<>();
                    try {
                        GameTotalConfigBean bean = gson.fromJson(config, GameTotalConfigBean.class);
                        if (bean.getResource() != null) {
                            if (bean.getResource().getVideo() != null) {
                                value.addAll(bean.getResource().getVideo());
                            }
                            if (bean.getResource().getSetting() != null) {
                                value.addAll(bean.getResource().getSetting());
                            }
                            if (bean.getResource().getAudio() != null) {
                                value.addAll(bean.getResource().getAudio());
                            }
                            if (bean.getResource().getCv() != null) {
                                value.addAll(bean.getResource().getCv());
                            }
                            if (bean.getResource().getFontFamilies() != null) {
                                value.addAll(bean.getResource().getFontFamilies());
                            }
                            if (bean.getResource().getImage() != null) {
                                value.addAll(bean.getResource().getImage());
                            }
                            if (bean.getResource().getRoles() != null) {
                                value.addAll(bean.getResource().getRoles());
                            }
                            // The same list object is refilled rather than replaced, so later code
                            // keeps using value.
                            List<String> valueRemove = CommonUtil.removeDuplicate(value);
                            value.clear();
                            value.addAll(valueRemove);
                        }
                        for (String url : value) {
                            try {
                                int position = url.lastIndexOf("?");
                                if (position > 2) {
                                    url = url.substring(0, position);
                                }
                                int deleteA = url.lastIndexOf("/");
                                if (deleteA != -1 && deleteA + 1 < url.length()) {
                                    url = url.substring(deleteA + 1);
                                }
                                save.add(url);
                            } catch (Exception e) {

                            }
                        }
                        // The id is cast to int, so ids outside the int range are truncated before
                        // the names are built.
                        save.add(CommonUtil.getGameConfigName((int) id, i));
                        if (bean.getScene() != null) {
                            for (Integer integer : bean.getScene()) {
                                // Scene ids of 0 or below add no name. A null entry would throw on
                                // unboxing, and the outer catch would end the scan.
                                if (integer > 0) {
                                    save.add(CommonUtil.getGameSceneName((int) id, String.valueOf(integer), i));
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    Log.e("game_down", ":4:" + System.currentTimeMillis());
                    List<String> save1 = new ArrayList<>();
                    // getGameResourceDone creates the directory, so it normally exists; the
                    // listing is of bare names, which match the names in the keep list.
                    File file = new File(SDCardUtil.getGameResourceDone(String.valueOf(id)));
                    if (file.exists()) {
                        save1 = Arrays.asList(file.list());
                    }
                    Log.e("game_down", ":12:" + System.currentTimeMillis() + "SDSD" + save1.size());
                    for (String s : save1) {
                        // An entry survives if its exact name, or its name with every ".avgmc1"
                        // removed, is on the keep list. For example, "img.png.avgmc1" is kept when
                        // "img.png" is listed.
                        if (!TextUtils.isEmpty(s) && !save.contains(s) && !save.contains(s.replace(".avgmc1", ""))) {
                            new File(SDCardUtil.getGameResourceDone(String.valueOf(id)) + s).delete();
                        }
                    }
                    Log.e("game_down", ":12:" + System.currentTimeMillis() + "SDSD" + save1.size());
                }
            }
            // This runs for every type, including when type is not 1.
            File file = new File(SDCardUtil.getGameResourceDone(String.valueOf(id)) + id + "_resource");
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Only subdirectories directly under dirFile are deleted, and only those whose names contain
     * neither "video_draft" nor "record"; plain files at the top level are left in place. These
     * names match the directories made by getVideoDraftDir and getRecordingDir.
     */
    public static void deleteFileOld(File dirFile) {
        //文件为空则退出
        if (dirFile == null) {
            return;
        }
        try {
            File[] files = dirFile.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && !files[i].getName().contains("video_draft") && !files[i].getName().contains("record")) {
                    if (files[i].isDirectory()) {
                        //递归删除目录中的子目录下
                        deleteFile(files[i]);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Deletes depth first, removing children before their parent, because File.delete fails on a
     * non-empty directory. If a directory cannot be listed, the method returns and leaves that
     * directory in place.
     */
    public static void deleteFile(File dirFile) {
        //文件为空则退出
        if (dirFile == null) {
            return;
        }
        try {
            if (dirFile.isDirectory()) {
                // 删除子文件
                File[] files = dirFile.listFiles();
                if (files == null) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
                // 删除目录本身
                dirFile.delete();
            } else {
                if (dirFile.exists()) {
                    dirFile.delete();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * getRealEngineDir creates the directory before deleteFile removes it along with its contents;
     * the next call to getRealEngineDir recreates it empty.
     */
    public static void deleteEngineFile() {
        try {
            String path = getRealEngineDir();
            File file = new File(path);
            deleteFile(file);
        } catch (Exception e) {

        }
    }

    public static void deleteEngineZipNew() {
        try {
            // Same location as getAppDir without the trailing separator, rebuilt each time rather
            // than read from APP_FILE.
            String path = getGameResourceDir(0) + "/app" + File.separator + "filedone";
            File file = new File(path);
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    if (file1 != null && file1.getName().startsWith("engine_")
                            && file1.getName().endsWith(".zip")) {
                        file1.delete();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes one fixed archive directly under /app on the external root, not inside filedone.
     */
    public static void deleteEngineZip() {
        String enginePath = getGameResourceDir(0) + "/app" + File.separator + "avg_engine.zip";
        File file = new File(enginePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Sets the shared DONE and TEMP fields for one game, creating both directories. A later call
     * with another id overwrites them. For example, gameId 7 with internal storage gives
     * ROOT_PATH_NEW + "AvgNetease/gameResource/game/7/filedone".
     */
    public static void initFile(int gameId) {
        String path = getGameResourceDir(1) + "/game/" + gameId + "/filedone";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        GAME_RESOURCE_DONE = path;
        GAME_RESOURCE_DONE_ = GAME_RESOURCE_DONE + File.separator;

        path = getGameResourceDir(1) + "/game/" + gameId + "/filetemp";
        file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        GAME_RESOURCE_TEMP = path;
        GAME_RESOURCE_TEMP_ = GAME_RESOURCE_TEMP + File.separator;
    }

    public static String getGameResourceSpecial() {
        // Stored on first call, so a later change to sNewGameFile does not move this directory.
        if (TextUtils.isEmpty(GAME_RESOURCE_SPECIAL)) {
            GAME_RESOURCE_SPECIAL = getGameResourceDir(1) + "/game/special";
        }
        File file = new File(GAME_RESOURCE_SPECIAL);
        if (!file.exists()) {
            file.mkdirs();
        }
        return GAME_RESOURCE_SPECIAL;
    }

    public static String getGameResourceTemp(String gameId) {
        // Not stored in a field: the path is rebuilt on each call, so it follows the current
        // sNewGameFile. It ends with '/' so a file name can be appended directly.
        String path = getGameResourceDir(1) + "/game/" + gameId + "/filetemp/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getGameResourceDone(String gameId) {
        // Built the same way as the temp path; deleteConfigString and the config save and load
        // methods all resolve their files through this.
        String path = getGameResourceDir(1) + "/game/" + gameId + "/filedone/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getRecordingDir() {
        // This and the other getters that build their path inline recompute it from ROOT_PATH on
        // every call. mkdirs also creates missing parents, so a path several levels deep is
        // created in one call.
        String path = ROOT_PATH + BASE_PATH + File.separator + "record" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getVideoDir() {
        String path = ROOT_PATH + BASE_PATH + File.separator + "video" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getVideoPre() {
        String path = ROOT_PATH + BASE_PATH + File.separator + "video" + File.separator + "pre" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getVideoCameraDir() {
        String path = ROOT_PATH + BASE_PATH + File.separator + "video" + File.separator + "camera" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getVideoCacheDir() {
        String path = ROOT_PATH + BASE_PATH + File.separator + "video" + File.separator + "cache" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getVideoEditDir() {
        String path = ROOT_PATH + BASE_PATH + File.separator + "video" + File.separator + "edit" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getVideoPicDir() {
        String path = ROOT_PATH + BASE_PATH + File.separator + "video" + File.separator + "pic" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getRealEngineDir() {
        // Stored on first call. If this runs before init, the stored path begins with "null" and
        // keeps it for the rest of the process.
        if (TextUtils.isEmpty(ENGINE_FILE)) {
            ENGINE_FILE = ROOT_PATH + BASE_PATH + File.separator + "engine" + File.separator
                    + "avg_engine" + File.separator;
        }
        File file = new File(ENGINE_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return ENGINE_FILE;
    }

    public static String getAppDir() {
        if (TextUtils.isEmpty(APP_FILE)) {
            // Type 0 always resolves to the external root, whatever sNewGameFile holds.
            APP_FILE = getGameResourceDir(0) + "/app" + File.separator + "filedone" + File.separator;
        }
        File file = new File(APP_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return APP_FILE;
    }

    public static String getAppTempDir() {
        if (TextUtils.isEmpty(APP_FILE_TEMP)) {
            APP_FILE_TEMP = getGameResourceDir(0) + "/app" + File.separator + "filetemp" + File.separator;
        }
        File file = new File(APP_FILE_TEMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return APP_FILE_TEMP;
    }

    /**
     * Chooses between the roots: sNewGameFile 0 with type 1 gives the internal path, sNewGameFile
     * 1 with type 1 gives the external one, and type 0 gives the external one in both cases. Each
     * branch stores its own base once and re-creates the directory on every call. The result has
     * no trailing separator, and callers append "/game/..." or "/app".
     */
    public static String getGameResourceDir(int type) {

        if (sNewGameFile == 0 && type != 0) {
            if (TextUtils.isEmpty(GAME_RESOURCE_NEW)) {
                GAME_RESOURCE_NEW = ROOT_PATH_NEW + BASE_PATH + File.separator
                        + "gameResource";
            }
            File file = new File(GAME_RESOURCE_NEW);
            if (!file.exists()) {
                file.mkdirs();
            }
            return GAME_RESOURCE_NEW;
        } else {
            if (TextUtils.isEmpty(GAME_RESOURCE)) {
                GAME_RESOURCE = ROOT_PATH + BASE_PATH + File.separator
                        + "gameResource";
            }
            File file = new File(GAME_RESOURCE);
            if (!file.exists()) {
                file.mkdirs();
            }
            return GAME_RESOURCE;
        }
    }

    public static String getSharePictureDir() {
        String path = ROOT_PATH + BASE_PATH + File.separator + "share_pic" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getVideoDraftDir() {
        // deleteFileOld skips any directory whose name contains "video_draft", so drafts kept here
        // survive that cleanup.
        String path = ROOT_PATH + BASE_PATH + File.separator + "video_draft" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getH5ShareDir() {
        String path = ROOT_PATH + BASE_PATH + File.separator + "h5_share" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getLoadingDir() {
        // Stored on first call, like the frame and crash directories below.
        if (TextUtils.isEmpty(LOADING_FILE)) {
            LOADING_FILE = ROOT_PATH + BASE_PATH + File.separator + "loading" + File.separator;
        }
        File file = new File(LOADING_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return LOADING_FILE;
    }

    public static String getFrameDir() {
        if (TextUtils.isEmpty(FRAME_FILE)) {
            FRAME_FILE = ROOT_PATH + BASE_PATH + File.separator + "frame" + File.separator;
        }
        File file = new File(FRAME_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return FRAME_FILE;
    }

    public static String getUrlFileCopyDir() {
        String path = ROOT_PATH + BASE_PATH + File.separator + "edit_copy" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getCrashDir() {
        // writeCrashToFileSync and deleteAllCrash both resolve the crash directory through this
        // method.
        if (TextUtils.isEmpty(CRASH_FILE)) {
            CRASH_FILE = ROOT_PATH + BASE_PATH + File.separator + "crash" + File.separator;
        }
        File file = new File(CRASH_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return CRASH_FILE;
    }

    public static String getPictureDir() {
        String path = ROOT_PATH + BASE_PATH + File.separator + "pic" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }


    /**
     * Returns the whole file as UTF-8 text, or null if it cannot be opened or read.
     */
    public static String loadFromText(File file) {
        String result = null;
        FileInputStream read;
        try {
            byte[] buffer = new byte[(int) file.length()];
            read = new FileInputStream(file);
            read.read(buffer);
            read.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * If the file cannot be opened, the stream stays null and insert2Album returns without
     * creating a media store entry. A null file still throws from getName.
     */
    public static void saveToAlbum(Context context, File file) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (Exception e) {
        }
        insert2Album(context, inputStream, file.getName());
    }

    /**
     * 保存到相册
     */
    private static void insert2Album(Context context, InputStream inputStream, String filename) {
        if (inputStream == null || context == null) {
            return;
        }
        // From Android Q on, the entry is placed by a path relative to Pictures in scoped storage;
        // on older versions an absolute DATA path under the Pictures folder of external storage is
        // given. The insert returns null on failure, and write2File then does nothing.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            values.put(MediaStore.Images.Media.DATA, Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_PICTURES + File.separator + filename);
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        write2File(context, uri, inputStream);
    }

    /**
     * Copies in 1024-byte chunks, flushing after each one; the loop exits through the break when
     * read returns -1. The streams are closed at the end of the copy; if an exception is thrown
     * first, the catch is reached without closing them.
     */
    private static void write2File(Context context, Uri uri, InputStream inputStream) {
        if (uri == null || inputStream == null) {
            return;
        }
        OutputStream os = null;
        try {
            os = context.getContentResolver().openOutputStream(uri);
            byte[] buf = new byte[1024];
            int len;
            do {
                len = inputStream.read(buf);
                if (len == -1) {
                    break;
                }
                os.write(buf, 0, len);
                os.flush();
            } while (len != -1);
            inputStream.close();
            os.close();
        } catch (Exception e) {
        }
    }

    /**
     * Writes JPEG at quality 100 to the given path and returns its absolute path whether or not
     * the write succeeded. The stream is closed only when compress returns true. The bitmap is not
     * recycled, so the caller keeps ownership of it.
     */
    public static String saveToSdCard(Bitmap bitmap, String path) {
        File file = new File(path);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
        }
        return file.getAbsolutePath();
    }

    /**
     * 将Bitmap保存到sd卡
     */
    public static String saveToSdCard(Bitmap bitmap) {
        // Names the file by the current time in milliseconds inside the picture directory and
        // writes it at quality 80.
        String path = getPictureDir() + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
        }
        // The bitmap is recycled even if compress failed, so the caller must not draw or reuse it
        // afterwards.
        bitmap.recycle();
        return file.getAbsolutePath();
    }

    /**
     * Returns free bytes on external storage as block size times available blocks, for example
     * 4096 × 262144 = 1073741824. Both factors are held as long before multiplying, so the product
     * does not overflow int. The result is -1 when storage is not mounted or the query throws.
     */
    public static long getHaveSize() {
        long length = -1;
        try {
            /**
             * 获得SD卡空间
             */
            StatFs statfs1 = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                long nBlockSize1 = statfs1.getBlockSize();//每块多少字节，最终是Byte
                long nAvailableBlock1 = statfs1.getAvailableBlocks();//我有多少块
                length = nBlockSize1 * nAvailableBlock1;
            } else {
                // The two log texts tell the unmounted case ("1  0") apart from the exception case
                // ("1  2").
                Log.e("statfs", "total =" + 1 + "  " + 0);
            }
        } catch (Exception e) {
            Log.e("statfs", "total =" + 1 + "  " + 2);
        }
        return length;
    }

    public static boolean hasMorSize() {
        long length = 0;
        try {
            length = getHaveSize();
        } catch (Exception e) {

        }
        // The threshold is 20 × 1024 × 1024 = 20971520 bytes. The -1 returned on failure falls
        // below it, so failure reads as not enough space.
        if (length >= 20 * 1024 * 1024) {//剩余超过20M
            return true;
        } else {
            return false;
        }
    }

    /**
     * The write is handed to AsyncTaskUtil as a Runnable, and this method returns without waiting
     * for it.
     */
    public static void writeCrashToFile(final String content, final String fileName) {
        AsyncTaskUtil.getInstance().doTask(new Runnable() {
            @Override
            public void run() {
                writeCrashToFileSync(content, fileName);
            }
        });
    }

    /**
     * Writing stops once the crash directory holds more than 15 entries. With 15 entries a new
     * file can still be created; after that, every call returns early, including calls that would
     * append to an existing file.
     */
    public static void writeCrashToFileSync(String content, String fileName) {
        try {
            File filet = new File(getCrashDir());
            File[] files = filet.listFiles();
            if (files != null) {
                if (files.length > 15) {
                    return;
                }
            }
        } catch (Exception e) {
            return;
        }
        String strFilePath = getCrashDir() + fileName;
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
        }

        // 每次写入时，都换行写
        String strContent = content + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                File fileParent = file.getParentFile();
                fileParent.mkdirs();
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            byte[] bytes = strContent.getBytes();
            raf.write(bytes);
            raf.close();
        } catch (Exception e) {
        }

    }

    /**
     * Only regular files are deleted; a directory path is ignored, unlike deleteFile(File), which
     * deletes recursively.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * filePath is joined directly to fileName, so it must end with a separator. The same append
     * logic as the crash writer runs inside the Runnable, with a cap of more than 100 entries in
     * the directory instead of 15.
     */
    public static void writeStringToFile(final String strContent, final String fileName,
                                         final String filePath) {
        AsyncTaskUtil.getInstance().doTask(new Runnable() {
            @Override
            public void run() {
                try {
                    File filet = new File(filePath);
                    File[] files = filet.listFiles();
                    if (files != null) {
                        if (files.length > 100) {
                            return;
                        }
                    }
                } catch (Exception e) {
                    return;
                }
                String strFilePath = filePath + fileName;
                try {
                    File file = new File(strFilePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                } catch (Exception e) {
                }

                // 每次写入时，都换行写
                String lineContent = strContent + "\r\n";
                try {
                    File file = new File(strFilePath);
                    if (!file.exists()) {
                        File fileParent = file.getParentFile();
                        fileParent.mkdirs();
                        file.createNewFile();
                    }
                    RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                    raf.seek(file.length());
                    byte[] bytes = lineContent.getBytes();
                    raf.write(bytes);
                    raf.close();
                } catch (Exception e) {
                }

            }
        });

    }
}
