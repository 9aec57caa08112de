/*
 * Measures how much disk the app's cache folders use, turns byte counts into short text or
 * megabyte numbers, and deletes the video edit folders. getCacheSize sums folders on an AsyncTask
 * background thread by calling getFolderSize repeatedly. It keeps the running total in the static
 * field had, then passes it through getFormatSize to the listener on the main thread. The format
 * helpers are independent and use 1000-based units.
 */
package com.netease.avg.a13.util;

import android.os.AsyncTask;
import android.util.Log;

import com.netease.a13.base.util.SDCardUtil;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.manager.DBCacheManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ImageCatchUtil {
    /**
     * Divisor for each unit step, so sizes use decimal units: 1,500,000 bytes reads as 1.5
     * megabytes rather than the 1024-based 1.43.
     */
    private static final int sFormat = 1000;

    /**
     * Running byte total shared by every getCacheSize call: the background task writes it and
     * onPostExecute formats it, so overlapping calls add into the same value.
     */
    static long had;

    /**
     * Deletes the video picture folder and the video edit folder when they exist; any exception is
     * swallowed, so the caller never learns whether a delete failed.
     */
    public static void clearVideoEdit() {
        try {
            File file = new File(SDCardUtil.getVideoPicDir());
            if (file.exists()) {
                SDCardUtil.deleteFile(file);
            }
            File file1 = new File(SDCardUtil.getVideoEditDir());
            if (file1.exists()) {
                SDCardUtil.deleteFile(file1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Receives the formatted total; getCacheSize calls it from onPostExecute, which AsyncTask runs
     * on the main thread.
     */
    public interface DeleteFileListener {
        void finish(String freeSpace);
    }

    /**
     * Adds up the given directory, seven fixed app folders, and any game folders not listed in the
     * local game config table, then hands the total, formatted by getFormatSize, to the listener.
     */
    public static void getCacheSize(File directory, DeleteFileListener listener) {
        new AsyncTask<String, Object, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... paramss) {
                try {
                    if (directory != null) {
                        // Plain assignment rather than +=, so a non-null directory restarts the
                        // shared total and the later folders add to it.
                        had = getFolderSize(directory);
                    }
                    File videoPre = new File(SDCardUtil.getVideoPre());
                    if (videoPre.exists()) {
                        had += getFolderSize(videoPre);
                    }

                    File picture = new File(SDCardUtil.getPictureDir());
                    if (picture.exists()) {
                        had += getFolderSize(picture);
                    }

                    File sharePicture = new File(SDCardUtil.getSharePictureDir());
                    if (sharePicture.exists()) {
                        had += getFolderSize(sharePicture);
                    }

                    File videoCache = new File(SDCardUtil.getVideoCacheDir());
                    if (videoCache.exists()) {
                        had += getFolderSize(videoCache);
                    }

                    File gameResourceSpecial = new File(SDCardUtil.getGameResourceSpecial());
                    if (gameResourceSpecial.exists()) {
                        had += getFolderSize(gameResourceSpecial);
                    }

                    File app = new File(SDCardUtil.getAppDir());
                    if (app.exists()) {
                        had += getFolderSize(app);
                    }

                    File appTemp = new File(SDCardUtil.getAppTempDir());
                    if (appTemp.exists()) {
                        had += getFolderSize(appTemp);
                    }

                    // Two passes over game resource roots 0 and 1; the second pass is skipped when
                    // SDCardUtil.sNewGameFile is non-zero.
                    for (int i = 0; i < 2; i++) {
                        if (i == 1 && SDCardUtil.sNewGameFile != 0) {
                            Log.e("new_game_file", "2");
                            break;
                        }
                        String path = SDCardUtil.getGameResourceDir(i) + "/" + "game" + "/";
                        File file = new File(path);
                        File[] gameFilies = file.listFiles();
                        // Game ids from the config table become strings so they can be matched
                        // against folder names; only a folder whose name matches no id is counted
                        // toward the cache total.
                        List<GameConfigBean> list = DBCacheManager.getInstance().getGameConfigBeanList();
                        List<String> nameList = new ArrayList<>();
                        if (list != null) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j) != null) {
                                    nameList.add(list.get(j).getGameId() + "");
                                }
                            }
                        }
                        if (gameFilies != null) {
                            for (int j = 0; j < gameFilies.length; j++) {
                                if (gameFilies[j] != null) {
                                    String fileName = gameFilies[j].getName();
                                    if (!nameList.contains(fileName)) {
                                        had += getFolderSize(gameFilies[j]);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // The size travels through the shared field, not this return value, so
                // onPostExecute receives null.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (listener != null) {
                    listener.finish(getFormatSize(had));
                }
            }
        }.execute();
    }

    // 递归
    public static long getFolderSize(File file) {
        // Walks the tree depth-first, adding file lengths. A plain file or a missing folder gives
        // 0: listFiles returns null there, reading its length throws, and the catch returns the
        // sum so far.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * 获取格式化后的大小
     */
    public static String getFormatSize(double size) {
        // Each unit step divides by 1000, and the text keeps two decimals, half-up. Below 1000
        // bytes the result is an empty string. Example: 1,234,567 bytes gives kiloByte 1234.567
        // and megaByte 1.234567, so the text is 1.23M.
        double kiloByte = size / sFormat;
        if (kiloByte < 1) {
            return "";
        }

        double megaByte = kiloByte / sFormat;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaBye = megaByte / sFormat;
        if (gigaBye < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaBye / sFormat;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaBye));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

    /**
     * Uses the same steps as getFormatSize, but K and M are cut down to whole numbers, while G and
     * T keep one decimal, half-up. Example: 5,700,000 bytes gives 5M, and 2,560,000,000 bytes
     * gives 2.6G.
     */
    public static String getShortFormatSize(double size) {
        double kiloByte = size / sFormat;
        if (kiloByte < 1) {
            return "";
        }

        double megaByte = kiloByte / sFormat;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(0, BigDecimal.ROUND_DOWN).toPlainString() + "K";
        }

        double gigaBye = megaByte / sFormat;
        if (gigaBye < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(0, BigDecimal.ROUND_DOWN).toPlainString() + "M";
        }

        double teraBytes = gigaBye / sFormat;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaBye));
            return result3.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

    public static double getSizeInMegabytesLessOne(double size) {
        // Returns megabytes as a number. Under 0.1 MB gives 0, and under 1 MB gives one decimal,
        // half-up. From 1 MB it gives the whole part, with 1 taken off when that part exceeds 1.
        // Example: 5,700,000 bytes gives 5.7, cut to 5, then 4; 1,500,000 bytes gives 1, which is
        // left as is.
        double megaByte = size / sFormat / sFormat;
        if (megaByte < 0.1) {
            return 0;
        } else if (megaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            double d = result2.setScale(0, BigDecimal.ROUND_DOWN).doubleValue();
            return d > 1 ? d - 1 : d;
        }
    }

    /**
     * Same as getSizeInMegabytesLessOne but without subtracting 1. For example, 5.7 MB gives 5.
     */
    public static double getSizeInMegabytes(double size) {
        // Example below 1 MB: 450,000 bytes gives 0.45, rounded half-up to 0.5; 80,000 bytes is
        // under 0.1 MB and gives 0.
        double megaByte = size / sFormat / sFormat;
        if (megaByte < 0.1) {
            return 0;
        } else if (megaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(0, BigDecimal.ROUND_DOWN).doubleValue();
        }
    }

}
