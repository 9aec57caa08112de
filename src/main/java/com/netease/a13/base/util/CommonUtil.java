/*
 * Collects static Android helpers: MD5 and SHA-1 hex digests of strings, files and the app
 * signature; bitmap capture of a ScrollView, PNG encoding and size-driven downscaling for share
 * images; installed-package probes; locale-specific compact number and date formatting;
 * server-type URL rewriting and config URL matching; and memory readings from /proc/meminfo and
 * ActivityManager. The only state is the total-RAM cache, which getCachedTotalRam fills and
 * getUsedMemory reads through it. Several helpers chain: copyFile verifies its copy with
 * getFileMD5, which hexes through bytesToHexString; buildWxBitmap shrinks through both
 * getZoomImage overloads, which measure size with bitmapToByteArray; isGameConfig and
 * isGameConfigScene resolve the host through checkUrl. Many methods swallow exceptions and return
 * a fallback value instead of throwing.
 */
package com.netease.a13.base.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.R;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.manager.BaseLogManager;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class CommonUtil {
    /**
     * Cache for getCachedTotalRam in MB; 0 means not yet read.
     */
    static int sTotalRam;
    /**
     * Returns true when the MIME string contains any of four font-related substrings, including
     * the generic binary type, so any octet-stream content counts as a font; null or empty input
     * gives false.
     */
    public static boolean isFontFile(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return (type.contains("application/x-font-ttf") ||
                type.contains("font/ttf") ||
                type.contains("application/octet-stream") ||
                type.contains("application/font-sfnt"));
    }

    /**
     * Hashes the string's bytes in the platform default charset and builds lowercase hex, padding
     * each byte to two digits so the result is 32 characters; e.g. byte 0x0A becomes "0a", not
     * "a". Empty input returns "" and a digest failure returns the input unchanged.
     */
    public static String getStringMd5(String encryption) {
        if (TextUtils.isEmpty(encryption)) {
            return "";
        }
        try {
            String md5 = "";
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(encryption.getBytes());
            for (byte b : bytes) {
                // Masking with 0xFF turns negative bytes into 0–255 before hexing; without it byte
                // -1 would print as "ffffffff".
                String str = Integer.toHexString(b & 0xFF);
                if (str.length() == 1) {
                    md5 += "0" + str;
                } else {
                    md5 += str;
                }
            }
            return md5;
        } catch (Exception e) {
        }
        return encryption;
    }

    /**
     * Renders the whole scroll content, not just the visible part, by summing child heights into
     * the bitmap height and drawing the ScrollView onto it. Each child gets a white background
     * first, a change that stays on the views; RGB_565 has no alpha channel, so the white fill
     * keeps uncovered areas from coming out black. A zero width or zero summed height makes
     * createBitmap throw.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i)
                    .setBackgroundColor(Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * A null activity is treated as granted, and below API 23 storage permissions are granted at
     * install time, so only API 23 and above checks read and write at runtime; either one missing
     * gives false.
     */
    public static boolean isExternalRWGranted(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 23 && (

                (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))) {
            return false;
        }
        return true;
    }

    public static boolean isPhoneRead(Activity activity){
        return true;
    }

    /**
     * Same two-digit lowercase hex as getStringMd5, but returns null rather than "" for a null or
     * empty array; getFileMD5 uses it for its digest text.
     */
    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Copies in 1 KB chunks, then compares the MD5 of source and target and logs both hashes plus
     * both sizes when they differ. The target is deleted before any source check, so a missing,
     * non-file or unreadable source returns false and leaves no target file behind. Any I/O
     * exception also returns false.
     */
    public static boolean copyFile(String sourePath, String targetPath) {
        try {
            File sourceFile = new File(sourePath);
            File targetFile = new File(targetPath);
            boolean res = targetFile.delete();


            if (!sourceFile.exists()) {
                return false;
            }
            if (!sourceFile.isFile()) {
                return false;
            }
            if (!sourceFile.canRead()) {
                return false;
            }

            // 新建文件输入流
            FileInputStream input = new FileInputStream(sourePath);

            FileOutputStream output = new FileOutputStream(targetPath);
            byte[] b = new byte[1024];
            int len;
            // read returns the count actually filled, so only len bytes are written; e.g. the last
            // chunk of a 2500-byte file is 452 bytes.
            while ((len = input.read(b)) != -1) {

                output.write(b, 0, len);
            }
            input.close();
            output.flush();
            output.close();

            String md5_1 = getFileMD5(sourceFile);
            String md5_2 = getFileMD5(targetFile);

            // A mismatch counts only when both hashes are non-empty; getFileMD5 returns "12" or an
            // exception text instead of an empty string, so those fallback strings take part in
            // the comparison like real hashes.
            if (!TextUtils.isEmpty(md5_1) && !TextUtils.isEmpty(md5_2) && ! md5_1.equals(md5_2)) {
                BaseLogManager.getInstance().openLog(-1, 500568,  "5 : " + sourePath+":"+md5_1 + " : " + md5_2 + " : "+ System.currentTimeMillis() +"size"+ targetFile.length() + " "+ sourceFile.length());
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param needDelete 是否需要删除原来的bitmap
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needDelete) {
        // Encodes as PNG, whose quality argument is ignored because the format is lossless; a null
        // or already-recycled bitmap gives null.
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {

            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling must come after compress, since a recycled bitmap can no longer be encoded; a
        // caller passing true must not touch the bitmap afterwards.
        if (needDelete) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }
        return result;
    }



    /**
     * Sets a normal sans-serif typeface and, when GlobalStatus.sUseA13Bold is on, switches the
     * paint to fill-and-stroke so the 1.2 px stroke thickens the glyphs into a faux bold. With the
     * flag off the stroke width only shows if the paint already strokes.
     */
    public static void boldText(CommonTextView textView) {
        if (textView != null) {
            Typeface tf = Typeface.create("sans-serif", 0);
            textView.setTypeface(tf);
            if(GlobalStatus.sUseA13Bold){
                textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            }
            textView.getPaint().setStrokeWidth(1.2f);
        }


    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        if (activity != null) {
            // getIdentifier returns 0 when the framework has no such name, which the > 0 check
            // filters out.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        // Only when the framework lookup yields 0 does it fall back to a dimension of the same
        // name in this app's own package; a null activity gives 0.
        if (statusBarHeight == 0 && activity != null) {
            statusBarHeight = getDimens(activity, getDimenResourceId(activity,"status_bar_height"));
        }

        return statusBarHeight;
    }

    /**
     * getDimensionPixelOffset truncates the pixel value to an int, unlike getDimensionPixelSize,
     * which rounds and keeps non-zero sizes at least 1 px.
     */
    public static int getDimens(Context context, int idRes) {
        return context.getResources().getDimensionPixelOffset(idRes);
    }

    public static int getAnimResourceId(Context context, String name) {
        return getResourceId(context, name, "anim");
    }

    public static int getColorResourceId(Context context, String name) {
        return getResourceId(context, name, "color");
    }

    public static int getDimenResourceId(Context context, String name) {
        return getResourceId(context, name, "dimen");
    }

    public static int getDrawableResourceId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getIdResourceId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getLayoutResourceId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getStrResourceId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getStyleResourceId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    /**
     * Resolves a resource by name and type in the calling context's package; getIdentifier returns
     * 0 when nothing matches, and the typed wrappers above pass that 0 through unchanged.
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Captures the full scroll content with getBitmapByView and, if external storage is mounted,
     * writes it as a PNG named "A13_" plus the nickname in the share picture directory, replacing
     * any file of that name. Without mounted storage it shows a toast; any write failure is
     * swallowed and the bitmap is still returned.
     */
    public static Bitmap viewSaveToImage(ScrollView scrollView, String nickName) {
        scrollView.setDrawingCacheEnabled(true);
        scrollView.setDrawingCacheQuality(1048576);
        scrollView.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap longBmp = getBitmapByView(scrollView);
        FileOutputStream output = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File file = new File(SDCardUtil.getSharePictureDir());
                File pictureFile = new File(file, "A13_" + nickName + ".PNG");
                output = new FileOutputStream(pictureFile);
            } else {
                ToastUtil.getInstance().toast(GlobalStatus.sActivity.getString(R.string.no_valid_memory_card_fail_1));
            }
            longBmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
        } catch (Exception e) {
        }
        // The drawing cache enabled above is released here whether or not the save succeeded.
        scrollView.destroyDrawingCache();
        return longBmp;
    }

    /**
     * Builds a full-width, content-height popup that takes focus and can be closed by touching
     * outside it, with a transparent background drawable. Dismissal resets the activity window
     * alpha to 1.0, undoing a dim that callers apply with setBackgroundAlpha.
     */
    public static PopupWindow getSharePopupView(final Activity activity, View popView) {
        if (activity == null || popView == null ) {
            return null;
        }
        PopupWindow newShareView = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        newShareView.setTouchable(true);
        newShareView.setFocusable(true);
        newShareView.setOutsideTouchable(true);
        newShareView.setBackgroundDrawable(new ColorDrawable(0));
        newShareView.setAnimationStyle(R.style.pop_anim);
        newShareView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1.0f);
            }
        });

        return newShareView;
    }

    /**
     * Changes the alpha of the whole activity window, so 0.5 dims everything behind a popup to
     * half; a null activity is ignored.
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Takes the bitmap of a plain bitmap drawable or the first frame of a Glide GIF drawable and
     * passes it through Bitmap.createBitmap. Any other drawable leaves result null, which makes
     * createBitmap throw; that exception, like one from a null ImageView, is caught and null is
     * returned.
     */
    public static Bitmap buildSinaBitmap(Activity activity, ImageView iv) {
        Bitmap result = null;
        try {
            if (iv.getDrawable() instanceof BitmapDrawable) {

                result = ((BitmapDrawable) iv.getDrawable()).getBitmap();
            } else if (iv.getDrawable() instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) iv.getDrawable();
                result = gifDrawable.getFirstFrame();
            }
            result = Bitmap.createBitmap(result);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same extraction as buildSinaBitmap, but falls back to the app icon drawable when no bitmap
     * is found, then shrinks the result by PNG size. Returns null only if an exception escapes one
     * of those steps.
     */
    public static Bitmap buildWxBitmap(Activity activity, ImageView iv) {
        Bitmap bitmap = null;
        try {
            if (iv != null && iv.getDrawable() != null) {
                if (iv.getDrawable() instanceof BitmapDrawable) {

                    bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
                } else if (iv.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) iv.getDrawable();
                    bitmap = gifDrawable.getFirstFrame();
                }
            }
            if(bitmap == null){
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sdk_app_icon);
            }else {
                bitmap = Bitmap.createBitmap(bitmap);
            }
            // 31 is the kilobyte limit, checked against whole-KB integer sizes inside
            // getZoomImage.
            bitmap = getZoomImage(bitmap, 31);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Repeatedly downscales until the PNG encoding, measured in whole kilobytes, is no larger than
     * destSize. Each pass divides both sides by sqrt(current/target), treating byte size as
     * proportional to pixel area; e.g. 100 KB against 31 gives a ratio of about 1.80, so a
     * 1000×800 bitmap becomes about 557×445, and the loop runs again if that still encodes above
     * 31 KB.
     */
    public static Bitmap getZoomImage(Bitmap srcBitmap, double destSize) {
        if (srcBitmap == null) {
            return null;
        }
        if (srcBitmap.isRecycled()) {
            return null;
        }
        byte[] src = bitmapToByteArray(srcBitmap, false);
        // src.length / 1024 is integer division before widening to double, so a 32767-byte
        // encoding counts as 31 KB and stops the loop at destSize 31.
        double srcSize = src.length / 1024;
        while (srcSize > destSize) {
            double widthRatio = Math.sqrt(srcSize / destSize);
            double destWidth = srcBitmap.getWidth() / widthRatio;
            double destHeigth = srcBitmap.getHeight() / widthRatio;
            srcBitmap = getZoomImage(srcBitmap, destWidth, destHeigth);
            src = bitmapToByteArray(srcBitmap, false);
            srcSize = src.length / 1024;
        }
        return srcBitmap;
    }

    //图片按比例大小压缩方法（根据Bitmap图片压缩）
    public static Bitmap getZoomImage(Bitmap bitmap, double width, double height) {
        // Scales by separate x and y factors, so the output is width×height whatever the aspect
        // ratio; e.g. 200×100 to 50×50 uses factors 0.25 and 0.5, with filtering on for smoother
        // edges. Null or recycled bitmaps and non-positive targets give null.
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        float wOld = (float) bitmap.getWidth();
        float hOld = (float) bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) width / wOld;
        float scaleHeight = (float) height / hOld;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(bitmap, 0, 0, (int) wOld, (int) hOld, matrix, true);
        return newBM;
    }

    //Base64 解码出 uid
    public static String getUidFromBase64(String base64) {
        // Decodes standard Base64 and builds the string in the platform default charset; empty
        // input gives "". Malformed input makes Base64.decode throw IllegalArgumentException,
        // which is not caught here.
        if (!TextUtils.isEmpty(base64)) {
            if (!TextUtils.isEmpty(base64)) {
                return new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
            }
        }
        return "";
    }

    //获取文件编码
    public static String getEncode(File file) {
        // Defaults to GBK, then checks for a byte-order mark: FF FE means UTF-16LE, FE FF means
        // UTF-16BE and EF BB BF means UTF-8. The bytes are Java signed values, so 0xFF appears as
        // -1 and 0xEF as -17. An empty file or any exception keeps GBK.
        String fileType = "GBK";
        byte[] head = new byte[3];
        try {
            BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
            input.mark(0);
            int read = 0;
            read = input.read(head, 0, 3);
            boolean isGetEncode = false;
            if (read == -1) {
                return fileType;
            } else if (head[0] == -1 && head[1] == -2) {
                fileType = "UTF-16LE";
                isGetEncode = true;
            } else if (head[0] == -2 && head[1] == -1) {
                fileType = "UTF-16BE";
                isGetEncode = true;
            } else if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
                fileType = "UTF-8";
                isGetEncode = true;
            }
            // Rewinds to the mark so the scan below starts from the first byte again; an
            // IOException here lands in the catch and the current fileType is returned.
            input.reset();
            if (!isGetEncode) {
                // Walks the bytes: ASCII is skipped, a two-byte lead with a valid continuation is
                // skipped, and the first three-byte lead followed by two continuation bytes sets
                // UTF-8 and stops. A byte of 0xF0 or above, a stray continuation byte, or a broken
                // sequence stops the scan with GBK; e.g. bytes E4 B8 AD give UTF-8, while text of
                // only ASCII and two-byte sequences stays GBK.
                while ((read = input.read()) != -1) {
                    if (read >= 0xF0) {
                        break;
                    } else if (0x80 <= read && read <= 0xBF) {
                        break;
                    } else if (0xC0 <= read && read <= 0xDF) {
                        read = input.read();
                        if (0x80 <= read && read <= 0xBF) {

                        } else {

                            break;
                        }
                    } else if (0xE0 <= read && read <= 0xEF) {
                        read = input.read();
                        if (0x80 <= read && read <= 0xBF) {
                            read = input.read();
                            if (0x80 <= read && read <= 0xBF) {
                                fileType = "UTF-8";

                            }

                        }
                        break;
                    }
                }
            }
            input.close();
        } catch (Exception e) {
        }
        return fileType;
    }

    //判断是不是游戏配置
    public static boolean isGameConfig(String url) {
        //正则表达式判断
        if (!TextUtils.isEmpty(url) && url.contains("/config") && url.contains("-api/game/")) {
            // Only URLs containing both "/config" and "-api/game/" get here. The query after the
            // last '?' is dropped, and the remaining path must end in
            // "-portal-api/game/<digits>/config" per match2; e.g.
            // ".../x-portal-api/game/12/config?v=3" passes while ".../game/12/config/scene/4" does
            // not.
            String path = url;
            if (url.contains("?")) {
                path = url.substring(0,url.lastIndexOf("?"));
            }
            // The expected host is checkUrl applied to the bare base header, i.e. whichever server
            // header GlobalStatus.sServerType selects, with its scheme removed so both http and
            // https URLs can match.
            String baseUrl = CommonUtil.checkUrl(Config.BASE_URL_HEADER).replace("https://","").replace("http://","");
            // The pattern is tested on the query-free path, while the host test runs on the full
            // URL.
            if(path.matches(match2) && url.contains(baseUrl)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a key as the MD5 hex of "scene_<gameId>_<tag>_<sceneId>", e.g. of "scene_7_main_3";
     * the same inputs always give the same 32-character name, and a null tag is spelled "null" in
     * the hashed text.
     */
    public static String getGameSceneName(int gameId,String tag, int sceneId) {
        return getStringMd5("scene_" + gameId+"_"+tag+"_"+sceneId);
    }

    /**
     * Same scheme with the "config_" prefix, so config keys and scene keys never share a hashed
     * input.
     */
    public static String getGameConfigName(int gameId,int type) {
        return getStringMd5("config_" + gameId+"_"+type);
    }

    /**
     * Pattern for scene URLs, tested against the path with its query removed; it must end with a
     * numeric game id, "/config/scene/", and a numeric scene id.
     */
    public static final String match1= ".*-portal-api/game/\\d+/config/scene/\\d+$";
    /**
     * Pattern for game config URLs; anchoring at "/config" keeps scene URLs, which continue past
     * it, from matching.
     */
    public static final String match2 = ".*-portal-api/game/\\d+/config$";
    //判断是不是游戏场景
    public static boolean isGameConfigScene(String url) {
        // Mirrors isGameConfig with the "/config/scene/" pre-check and match1, so
        // ".../x-portal-api/game/12/config/scene/4?v=1" passes and a plain config URL does not.
        if(!TextUtils.isEmpty(url) && url.contains("/config/scene/")){
            String path = url;
            if (url.contains("?")) {
                path = url.substring(0,url.lastIndexOf("?"));
            }
            String baseUrl = CommonUtil.checkUrl(Config.BASE_URL_HEADER).replace("https://","").replace("http://","");
            if(path.matches(match1) && url.contains(baseUrl)){
                return true;
            }
        }
        return false;
    }

    //判断QQ和微信是否安装
    public static boolean isQqInstall(Context context) {
        // Searches the installed-package list for a fixed package name, then falls back to a
        // direct getPackageInfo lookup. A null package list is treated as installed, a null
        // context gives false, and NameNotFoundException leaves the result false.
        if (context == null){
            return false;
        }
        boolean isInstall = false;
        final PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages == null) {
            isInstall = true;
        }
        if (packages != null) {
            for (int j = 0; j < packages.size(); j++) {
                PackageInfo packageInfo = packages.get(j);
                if ("com.tencent.mobileqq".equals(packageInfo.packageName)) {
                    isInstall = true;
                    break;
                }
            }
        }
        if (isInstall == false) {
            try{
                PackageInfo packageInfo = pm.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_GIDS);
                if (packageInfo == null) {

                }else {
                    isInstall = true;
                }
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
        }
        return isInstall;
    }

    /**
     * Same two-step lookup as isQqInstall for a different fixed package name, with a null package
     * list again treated as installed.
     */
    public static boolean isWxInstall(Context context) {
        if (context == null){
            return false;
        }
        boolean isInstall = false;
        final PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages == null) {
            isInstall = true;
        }
        if (packages != null) {
            for (int j = 0; j < packages.size(); j++) {
                PackageInfo packageInfo = packages.get(j);
                if ("com.tencent.mm".equals(packageInfo.packageName)) {
                    isInstall = true;
                    break;
                }
            }
        }
        if (isInstall == false) {
            try{
                PackageInfo packageInfo = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_GIDS);
                if (packageInfo == null) {

                }else {
                    isInstall = true;
                }
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
        }
        return isInstall;
    }

    /**
     * Same two-step lookup again for a third fixed package name.
     */
    public static boolean isWbInstall(Context context) {
        if (context == null){
            return false;
        }
        boolean isInstall = false;
        final PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages == null) {
            isInstall = true;
        }
        if (packages != null) {
            for (int j = 0; j < packages.size(); j++) {
                PackageInfo packageInfo = packages.get(j);
                if ("com.sina.weibo".equals(packageInfo.packageName)) {
                    isInstall = true;
                    break;
                }
            }
        }
        if (isInstall == false) {
            try{
                PackageInfo packageInfo = pm.getPackageInfo("com.sina.weibo", PackageManager.GET_GIDS);
                if (packageInfo == null) {

                }else {
                    isInstall = true;
                }
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
        }
        return isInstall;
    }

    /**
     * Same PNG encoding as bitmapToByteArray, but without the recycled check, so a recycled bitmap
     * reaches compress.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null){
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Streams the file through MD5 with an 8 KB buffer and returns 32 lowercase hex characters. A
     * path that is not a regular file returns "2" and any exception returns its toString text, so
     * callers can only tell these from a real hash by length or content.
     */
    public static String getFileMD5New(File file) {
        // 缓冲区大小(这个数可以自己定义)
        int bufferSize = 8192;
        try {
            if (!file.isFile()) {
                return "2";
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in;
            byte buffer[] = new byte[bufferSize];
            int len;
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            byte[] bts = digest.digest();
            StringBuilder sb = new StringBuilder(bts.length * 2);
            for (byte b : bts) {
                int bt = b & 0xFF;
                if (bt < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(bt));
            }
            return sb.toString();
        } catch (Exception e) {
            return e.toString();
        }

    }

    /**
     * Like getFileMD5New but with a 1 KB buffer, hex built by bytesToHexString, "12" for a
     * non-file and the exception text on failure; copyFile uses this one.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return "12";
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            return e.toString();
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * Hashes this app's first signing certificate with SHA-1 and formats it as uppercase hex pairs
     * joined by colons, e.g. bytes 0A and FF give "0A:FF"; the last character is cut to drop the
     * trailing colon. Any failure, including an empty signature array, is logged and returns
     * "error".
     */
    public static String getSHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (Exception e) {
            String error = e.toString();
            BaseLogManager.getInstance().openLog(-1, 500434, "signatures error:" + error);
            return "error";
        }
    }

    /**
     * Fills the view with a rounded solid colour; the radius goes through sp2px, e.g. 4 at density
     * 3.0 gives 12 px. A malformed colour string makes Color.parseColor throw, which is not
     * caught.
     */
    public static void setGradientBackground(View view, Activity activity, float radius,String backgroundColor) {
        if(view == null || activity == null || TextUtils.isEmpty(backgroundColor)){
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        //设置背景颜色
        gd.setColor(Color.parseColor(backgroundColor));
        float size = CommonUtil.sp2px(activity, radius);
        gd.setCornerRadius(size);
        view.setBackground(gd);

    }

    /**
     * Formats a count compactly per ClientInfoManager.sLanguageType; each branch divides by its
     * unit, rounds half-up to one decimal and drops a trailing ".0", and negative counts fall into
     * the first branch unchanged. Types 1 and 3 use 萬 from 10,000 and 億 from 100,000,000, e.g.
     * 12,345 gives "1.2萬" and 120,000 gives "12萬".
     */
    public static String buildNum(long num) {
        String result = null;
        if (ClientInfoManager.sLanguageType == 1|| ClientInfoManager.sLanguageType == 3) {
            //繁体
            if (num < 10000) {
                result = String.valueOf(num);
            } else if (num < 10000 * 10000) {
                // The quotient goes from double to BigDecimal for half-up rounding and back to
                // double, so the text carries at most one decimal.
                BigDecimal bd = new BigDecimal((double) num / (double) 10000);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                    if(ClientInfoManager.sLanguageType == 1){
                        result = result + "萬";
                    }else {
                        result = result + "萬";
                    }
                } catch (Exception e) {
                }
            } else {
                BigDecimal bd = new BigDecimal((double) num / (double) 10000 / (double) 10000);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                    if(ClientInfoManager.sLanguageType == 1){
                        result = result + "億";
                    }else {
                        result = result + "億";
                    }

                } catch (Exception e) {
                }
            }
        }else if(ClientInfoManager.sLanguageType == 5){
            //韩语
            if (num < 10000) {
                // Type 5 uses 만 below 100,000,000 and 억 from there on, with the same rounding.
                result = String.valueOf(num);
            }else if( num < 100000000){
                BigDecimal bd = new BigDecimal((double) num / (double) 10000);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                        result = result + "만";
                } catch (Exception e) {
                }
            }else {
                BigDecimal bd = new BigDecimal((double) num / (double) 10000 / (double) 10000);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                        result = result + "억";
                } catch (Exception e) {
                }
            }
        }else if(ClientInfoManager.sLanguageType == 6){
            // Type 6 turns the decimal point into a comma and uses vạn below 1,000,000, triệu
            // below 1,000,000,000 and tỷ above; e.g. 15,000 gives "1,5 vạn" and 2,500,000 gives
            // "2,5 triệu".
            if (num < 10000) {
                result = String.valueOf(num);
            }else if( num < 1000000){
                BigDecimal bd = new BigDecimal((double) num / (double) 10000);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                    result = result.replace(".", ",") + " vạn";
                } catch (Exception e) {
                }
            }else if(num < 1000000000){
                BigDecimal bd = new BigDecimal((double) num / (double) 10000 / (double) 100);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                    result = result.replace(".", ",") + " triệu" ;
                } catch (Exception e) {
                }
            }else {
                BigDecimal bd = new BigDecimal((double) num / (double) 10000 / (double) 10000 / 10);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                    result = result.replace(".", ",") + " tỷ";
                } catch (Exception e) {
                }
            }
        }else if(ClientInfoManager.sLanguageType == 4){
            // Type 4 uses 万 below 10,000,000, 千万 below 100,000,000 and 億 above; e.g. 25,000,000
            // gives "2.5千万".
            if (num < 10000) {
                result = String.valueOf(num);
            } else if (num < 10000 * 1000) {
                BigDecimal bd = new BigDecimal((double) num / (double) 10000);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                        result = result + "万";
                } catch (Exception e) {
                }
            } else if(num < 10000 * 1000 * 10){
                BigDecimal bd = new BigDecimal((double) num / (double) 10000/ 1000);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                        result = result + "千万";
                } catch (Exception e) {
                }
            } else {
                BigDecimal bd = new BigDecimal((double) num / (double) 10000 / (double) 10000);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                        result = result + "億";

                } catch (Exception e) {
                }
            }
        }else if(ClientInfoManager.sLanguageType == 7){
            // Type 7 steps through หมื่น (÷10,000) below 1,000,000, ล้าน (÷1,000,000) below
            // 100,000,000, ร้อยล้าน (÷100,000,000) below 1,000,000,000 and พันล้าน
            // (÷1,000,000,000) above, each after a space.
            if (num < 10000) {
                result = String.valueOf(num);
            } else if (num < 10000 * 100) {
                BigDecimal bd = new BigDecimal((double) num / (double) 10000);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                    result = result + " หมื่น";
                } catch (Exception e) {
                }
            } else if(num < 10000 * 10000){
                BigDecimal bd = new BigDecimal((double) num / (double) 10000/ 100);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                    result = result + " ล้าน";
                } catch (Exception e) {
                }
            }else if(num < 10000 * 10000 * 10){
                BigDecimal bd = new BigDecimal((double) num / (double) 10000 / (double) 10000);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                    result = result + " ร้อยล้าน";

                } catch (Exception e) {
                }
            }else {
                BigDecimal bd = new BigDecimal((double) num / (double) 10000 / (double) 10000 / (double) 10);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                    result = result + " พันล้าน";

                } catch (Exception e) {
                }
            }
        }else {
            // Every other type shows full digits with grouping below 1,000,000, then million and
            // billion; e.g. 999,999 stays grouped and 1,234,567 gives "1.2 million". The grouping
            // symbol comes from the default locale.
            if (num < 1000000) {
                result = new DecimalFormat(",###").format(num);
            }else if( num < 1000000000){
                BigDecimal bd = new BigDecimal((double) num / (double) 10000 / (double) 100);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                    result = result + " million";
                } catch (Exception e) {
                }
            }else {
                BigDecimal bd = new BigDecimal((double) num / (double) 10000 / (double) 10000 / 10);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                result = String.valueOf(bd.doubleValue());
                try {
                    if (result.endsWith(".0")) {
                        result = result.substring(0, result.indexOf("."));
                    }
                    result = result + " billion";

                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public static void hideSoftInput(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        // Hides the soft keyboard attached to the view's window; failures from the input method
        // service are swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    view.getWindowToken(),
                    0);
        } catch (Exception e) {
        }
    }
    public static void showSoftInput(final CommonEditText view, final Activity activity) {
        if (view == null || activity == null) {
            return;
        }

    }
    /**
     * Formats as yyyy-MM-dd in the default time zone; zero or negative input formats the current
     * time instead.
     */
    public static String longTimeToYearDay(long longTime) {
        long l = System.currentTimeMillis();
        if (longTime > 0) {
            l = longTime;
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(l);
        return sf.format(date);
    }
    public static String longTimeToYearMonthDay(long longTime) {
        // Zero or negative input gives "" here, unlike longTimeToYearDay.
        if (longTime > 0) {

        } else {
            return "";
        }
        String strFormat;
        // Types 6 and 7 get day-first dd-MM-yyyy; all others get year-first with unpadded month
        // and day.
        if (ClientInfoManager.sLanguageType == 6 || ClientInfoManager.sLanguageType == 7) {
            strFormat = "dd-MM-yyyy";
        } else {
            strFormat = "yyyy-M-d";
        }
        SimpleDateFormat sf = new SimpleDateFormat(strFormat);
        Date date = new Date(longTime);
        return sf.format(date);
    }
    /**
     * Multiplies by display density, not the user font scale, then adds 0.5 before truncating so
     * positive results round to nearest; e.g. 10 at density 2.75 gives 28. A null context returns
     * 1.
     */
    public static int sp2px(Context context, float spValue) {
        if (context == null) {
            return 1;
        }
        final float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Appends the current time in milliseconds to the type; a null type gives the bare millisecond
     * string.
     */
    private static String buildTransaction(String type) {
        return (type == null)
                ? String.valueOf(System.currentTimeMillis())
                : (type + System.currentTimeMillis());
    }

    /**
     * Maps input codes 1, 2, 3, 4 to 1, 0, 2, 3; any other value, including 0, maps to 4.
     */
    public static int buildEngineServerType(int typeA) {
        int type = 4;
        if (typeA == 1) {
            type = 1;
        } else if (typeA == 2) {
            type = 0;
        } else if (typeA == 3) {
            type = 2;
        } else if (typeA == 4) {
            type = 3;
        }
        return type;
    }

    // 按服务器类型替换地址头，正式服与灰度服改用 https
    public static String checkUrl(String originalUrl) {
        // Replaces every occurrence of the base header with the header for
        // GlobalStatus.sServerType: 0 product, 1 debug, 2 test, 3 release, any other gray. A null
        // URL throws.
        if (GlobalStatus.sServerType == 0) {
            originalUrl = originalUrl.replace(Config.BASE_URL_HEADER, Config.PRODUCT_URL_HEADER);
        } else if (GlobalStatus.sServerType == 1) {
            originalUrl = originalUrl.replace(Config.BASE_URL_HEADER, Config.DEBUG_URL_HEADER);
        } else if (GlobalStatus.sServerType == 2) {
            originalUrl = originalUrl.replace(Config.BASE_URL_HEADER, Config.TEST_URL_HEADER);
        } else if(GlobalStatus.sServerType == 3){
            originalUrl = originalUrl.replace(Config.BASE_URL_HEADER, Config.RELEASE_URL_HEADER);
        }else {
            originalUrl = originalUrl.replace(Config.BASE_URL_HEADER, Config.GRAY_URL_HEADER);
        }

        if ((GlobalStatus.sServerType == 0 || GlobalStatus.sServerType == 4)
                && originalUrl.contains(Config.URL_TAG)) {
            originalUrl = originalUrl.replaceFirst("http://", "https://");
        }
        return originalUrl;
    }



    public static String getShareSessionBig() {
        // A random UUID string, 36 characters including hyphens.
        return UUID.randomUUID().toString();
    }

    /**
     * With a device id the session is the id, the current milliseconds and a random 0–99 joined
     * without separators; without one it is the milliseconds alone. The random part has one or two
     * digits, so lengths vary.
     */
    public static String getShareSession() {
        StringBuilder session = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        try {
            if (!TextUtils.isEmpty(ClientInfoManager.sDeviceId)) {
                session = new StringBuilder(ClientInfoManager.sDeviceId);
                session.append(System.currentTimeMillis());
                session.append(new Random().nextInt(100));
            }
        } catch (Exception ee) {

        }
        return session.toString();
    }

    public static int getUserId() {
        int id = 0;
        try {
            // Returns 0 when UserInfo.getUId throws.
            id = UserInfo.getUId();
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Sorts the caller's array in place, because Arrays.asList is a view backed by the array and
     * Collections.sort reorders it. Directories come before files, and names compare with
     * String.compareTo, so uppercase letters sort before lowercase; null or empty arrays are left
     * alone.
     */
    public static void orderByName(File[] files) {
        try {
            if (files == null || files.length == 0) {
                return;
            }
            List<File> fileList = Arrays.asList(files);
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    if (file1.isDirectory() && file2.isFile()) {
                        return -1;
                    } else if (file1.isFile() && file2.isDirectory()) {
                        return 1;
                    } else {
                        return file1.getName().compareTo(file2.getName());
                    }
                }
            });
            files = (File[]) fileList.toArray(new File[fileList.size()]);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the distinct strings in a new list in HashSet iteration order, not input order; a
     * null list makes HashSet throw, which is caught and yields an empty list.
     */
    public static List<String> removeDuplicate(List<String> list) {
        List<String> listTemp = new ArrayList<>();
        try {
            HashSet set = new HashSet(list);
            listTemp.addAll(set);
        } catch (Exception e) {
        }
        return listTemp;

    }

    /**
     * Writes the string in the platform default charset, replacing earlier content, after creating
     * missing parent directories and the file. Empty content returns without touching an existing
     * file; a failed mkdirs or createNewFile, or any exception, returns silently.
     */
    public static void saveStringToFile(String filePath, String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                File dir = new File(file.getParent());
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        return;
                    }
                }
                if (!file.createNewFile()) {
                    return;
                }
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(content.getBytes());
            out.flush();
            out.close();
        } catch (Exception e) {
        }
    }

    //获取总的内存大小  单位Mb
    public static int getCachedTotalRam() {
        // Only a positive cached value counts as read, so a failed read that stored -1 is retried
        // on the next call.
        if(sTotalRam > 0){
            return sTotalRam;
        }
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalRam = -1;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            // The first line of /proc/meminfo has the form "MemTotal: <n> kB", so the second
            // whitespace token is the size in kB; e.g. 3,876,544 kB ÷ 1024 = 3785.7, rounded up to
            // 3786 MB.
            firstLine = br.readLine().split("\\s+")[1];
            br.close();
            if (firstLine != null) {
                totalRam = (int) Math.ceil((Float.valueOf(Float.valueOf(firstLine) / (1024))).
                        doubleValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sTotalRam = totalRam;

        return totalRam;
    }

    /**
     * Same as getCachedTotalRam but always rereads the file and never touches the cache.
     */
    public static int getTotalRam() {
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalRam = -1;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            firstLine = br.readLine().split("\\s+")[1];
            br.close();
            if (firstLine != null) {
                totalRam = (int) Math.ceil((Float.valueOf(Float.valueOf(firstLine) / (1024))).
                        doubleValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalRam;
    }

    //获取当前可用内存大小   单位Mb
    public static int getAvailMemory(Activity activity) {// 获取android当前可用内存大小
        // Reads ActivityManager.MemoryInfo.availMem in bytes and rounds up to whole MB, e.g.
        // 1,610,612,736 bytes gives 1536. A null activity or any failure gives -1.
        int availableMemory = -1;
        if (activity == null) {
            return -1;
        }
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            availableMemory = (int) Math.ceil(new Float((float) mi.availMem / (1024 * 1024)).
                    doubleValue());
        } catch (Exception e) {
        }
        return availableMemory;
    }

    /**
     * Same reading through an Application context.
     */
    public static int getAvailMemory(Application activity) {// 获取android当前可用内存大小
        int availableMemory = -1;
        if (activity == null) {
            return -1;
        }
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            availableMemory = (int) Math.ceil(new Float((float) mi.availMem / (1024 * 1024)).
                    doubleValue());
        } catch (Exception e) {
        }
        return availableMemory;
    }

    //获取当前已用内存大小   单位Mb
    public static int getUsedMemory(Activity activity) {
        // Subtracts current available memory from the cached total RAM, both in MB; if either is
        // non-positive the result is -1 rather than a difference.
        int totalMemory = getCachedTotalRam();
        int availableMemory = getAvailMemory(activity);
        if (totalMemory <= 0 || availableMemory <= 0) {
            return -1;
        }
        int usedMemory = totalMemory - availableMemory;
        return usedMemory;
    }

    //获取当前应用内存大小   单位Mb
    public static int getAppMemory(Activity activity) {
        // Reports Runtime.totalMemory, the heap the VM has currently reserved for this process,
        // truncated to whole MB; the activity is only null-checked and not otherwise used.
        int appMemory = -1;
        if (activity == null) {
            return -1;
        }
        try {
            appMemory = (int) (((double) Runtime.getRuntime().totalMemory()) * 1.0 / 1048576);
        } catch (Exception e) {
        }
        return appMemory;
    }

    //获取当前应用内存大小   单位Mb
    public static int getAppMemory() {
        // Same heap figure without the activity check.
        int appMemory = -1;
        try {
            appMemory = (int) (((double) Runtime.getRuntime().totalMemory()) * 1.0 / 1048576);
        } catch (Exception e) {
        }
        return appMemory;
    }
}
