package com.netease.avg.a13.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.google.gson.Gson;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.SslUtils;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.MainActivity;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BindPhoneCreditBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.DailyCheckInBean;
import com.netease.avg.a13.bean.ReportCrashBean;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.manager.A13LogManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.dialog.BindPhoneSuccessDialog;
import app.loader.uri.RequestSpec;
import com.netease.a13.base.net.ResultCallback;
import com.netease.avg.a13.util.ScreenUtil;
import app.media.UserSession;

public class CommonUtil {
    public static Runnable sBindPhoneRunnable;
    public static DailyCheckInBean.DataBean sDailyCheckInBean;

    public static String getAssetJson(String fileName, Context context) {
        StringBuilder json = new StringBuilder();
        try {
            //Get the assets directory
            AssetManager assetManager = context.getAssets();
            //Open the corresponding json file according to the file name
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //Compress to 300k
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// Output stream
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // Quality 100 means no compression
        int options = 90;
        // Integer division lets anything under (300 + 1) * 1024 bytes pass. For example, 308,000
        // bytes counts as 300 and stops the loop. Each pass lowers quality by 10, starting at 90.
        while (baos.toByteArray().length / 1024 > 300) { // Keep compressing while the image is larger than 300kb
            baos.reset();// Reset the baos, ie clear the baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// Put the compressed data into baos
            options -= 10;// Reduce by 10 each time
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// Store the compressed data in ByteArrayInputStream
        // Returns a newly decoded bitmap. The input bitmap is left as it is.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// Generate image from ByteArrayInputStream data
        try {
            isBm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap compressBitmap(Bitmap image, long maxSizeKB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// Output stream
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // Quality 100 means no compression
        int options = 100;
        // Same integer-division threshold as above. With maxSizeKB 200, up to 205,823 bytes is
        // accepted.
        while (baos.toByteArray().length / 1024 > maxSizeKB) { // Keep compressing while the image is larger than the limit
            baos.reset();// Reset the baos, ie clear the baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// Put the compressed data into baos
            options -= 10;// Reduce by 10 each time
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// Store the compressed data in ByteArrayInputStream
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// Generate image from ByteArrayInputStream data
        return bitmap;
    }

    /**
     * Rewrites line-break based content into one <p> per line, with a blank line kept as
     * <p><br></p>. For example "a<br><br>b" becomes "<p>a</p><p><br></p><p>b</p>". The
     * replacements depend on each other's output, so their order matters.
     */
    public static String contentFromOldContent(String oldContent) {
        String content = oldContent;
        if (content.startsWith("<p>")) {
            content = content.replaceFirst("<p>", "");
        }
        if (content.endsWith("</p>")) {
            content = content.substring(0, content.length() - 4);
        }
        //Empty line processing
        content = content.replaceAll("<br><br>", "<p><br></p>");
        if (content.startsWith("<br>")) {
            content = content.replaceFirst("<br>", "<p><br></p>");
        }
        if (content.endsWith("<br>")) {
            content = content.substring(0, content.length() - 4) + "<p><br></p>";
        }
        // A <br> not already wrapped as <p><br></p> becomes a paragraph boundary, so "a<br>b"
        // gives "a</p><p>b".
        content = content.replaceAll("(?<!<p>)<br>(?!</p>)", "</p><p>");
        // The boundary inserted above can sit next to existing <p> or </p> tags, which would leave
        // doubled tags.
        content = content.replaceAll("<p><p>", "<p>");
        content = content.replaceAll("</p></p>", "</p>");
        // Closes a <p> whose text reaches an <img, another <p> or the end without meeting its
        // </p>.
        content = content.replaceAll("<p>((?!</p>).)*?(?=<img|<p>|$)", "$0</p>");
        // Opens text that ends in </p> but starts after an image, a </p>, a self-closing tag or
        // the string start without its own <p>.
        content = content.replaceAll("(?<=<img>|</p>|/>|^)((?!<p>).)*?</p>", "<p>$0");
        // Wraps bare text between block ends and the next block or the end. In the example, "a"
        // and "b" become "<p>a</p>" and "<p>b</p>".
        content = content.replaceAll("(?<=</p>|\"/>|^)((?!<p>|</p>|<img).)+?(?=<p>|<img|$)", "<p>$0</p>");
        // Removes paragraphs that the earlier steps left empty. Blank lines survive only as
        // <p><br></p>.
        content = content.replaceAll("<p></p>", "");
        Log.e("SDSDSDW8", content);
        return content;
    }

    public static String copyFileToPackage(Activity context, Uri uri, String fileName) {
        try {
            String path = "";
            //Get the input stream of the picture
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            //Create a file to save the published image
            String folderUrl = SDCardUtil.getUrlFileCopyDir();
            File uploadImg = new File(folderUrl, fileName);
            //Input stream into output stream, write to sdcard
            FileOutputStream outputStream = null;
            outputStream = new FileOutputStream(uploadImg);
            byte[] buffer = new byte[2048];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            outputStream.close();
            path = folderUrl + fileName;
            return path;
        } catch (Exception e) {
            // An empty string signals any failure, including a null stream from the resolver.
            return "";
        }
    }

    public static void copyString(final Activity context, final String inputStr) {
        try {
            ToastUtil.getInstance().toast(context.getString(R.string.copied_successfully_1));
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(inputStr);
        } catch (Exception e) {

        }
    }

    public static String getAppImg(Activity activity) {
        Bitmap appImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.avg_app);
        //Save the picture
        File outFile;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String folderUrl = SDCardUtil.getSharePictureDir();
                File f = new File(folderUrl);
                outFile = new File(f, "A13_app.PNG");
                FileOutputStream fos = new FileOutputStream(outFile);
                appImg.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                return SDCardUtil.getSharePictureDir() + "A13_app.PNG";
            } else {
                ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.no_valid_memory_card_fail_1));
                throw new Exception(ScreenUtil.getContext().getString(R.string.failed_to_create_the_file_1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same path is returned even when writing failed or storage was unmounted.
        return SDCardUtil.getSharePictureDir() + "A13_app.PNG";
    }

    public static String getDefaultTopicImg(int position) {
        // position % 7 cycles through images 0–6, so position 9 picks image 2. A negative position
        // gives a negative index.
        return checkUrl("http://portal.example/img/topic-theme-bg-" + position % 7 + ".jpg");
    }

    public static String getDefaultTopicIconImg(int position) {
        return checkUrl("http://portal.example/img/topic-theme-icon-" + position % 7 + ".png");
    }

    /**
     * Sums the children's heights so the bitmap covers the full scrolled content, not just the
     * visible area. Width or height 0 makes createBitmap throw.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView, boolean white) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha, and a new bitmap starts black. Transparent views would show
            // black without a white background. The colour change stays on the views afterwards.
            if (white) {
                scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(),
                h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    public static void createSession() {
        // Keeps an existing session id and fills it only when empty.
        if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
            A13LogManager.TOPIC_SESSION_ID = DeviceUtils.getShareSession();
        }
    }

    public static void deleteVideoFile() {
        File videoDir = new File(SDCardUtil.getVideoDir());
        if (videoDir.exists()) {
            SDCardUtil.deleteFileWithoutCache(videoDir);
        }
    }

    public static int getBitmapOriention(String path) {
        MediaExtractor mediaExtractor = null;
        int mRotationDegrees = 0;
        try {
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(path);
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first video track's rotation is read. 0 is returned when there is none
                // or when the format has no rotation key, since that throw is caught.
                if (mime.startsWith("video/")) {
                    mRotationDegrees = format.getInteger(MediaFormat.KEY_ROTATION);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try so the extractor is released on success and on failure.
        if (mediaExtractor != null) {
            mediaExtractor.release();
        }
        return mRotationDegrees;
    }

    public static String getArea() {
        String area = "";
        if (!TextUtils.isEmpty(ClientInfoManager.sAppChannel)) {
            switch (ClientInfoManager.sAppChannel) {
                case "a13naxx2gb@google_play":
                    area = "gb";
                    break;
                case "a13naxx2hmt@google_play":
                    area = "tw";
                    break;
                case "a13naxx2jp@google_play":
                    area = "jp";
                    break;
                case "a13naxx2th@google_play":
                    area = "th";
                    break;
                case "a13naxx2kr@google_play":
                    area = "kr";
                    break;
            }
        }
        // Empty for an empty or unlisted channel.
        return area;
    }

    public static long dateToLong(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date time = null;
        try {
            // Parses in the default time zone at midnight. An unparsable string leaves time null,
            // and the next line throws NullPointerException.
            time = format.parse(date);
        } catch (Exception e) {
        }
        return time.getTime();
    }

    /**
     * Swaps the placeholder host for an environment header. isLoadingMore forces the release
     * header whatever mNetType is. mNetType 0, 1 and 2 pick the product, dev and test headers, and
     * any other value picks the gray header.
     */
    public static String checkUrl(String url) {
        String change = null;
        if (UserSession.isLoadingMore) {
            change = url.replace("http://portal.example", Constant.RELEASE_URL_HEADER);
        } else {
            if (MainActivity.mNetType == 0) {
                change = url.replace("http://portal.example", Constant.PRODUCT_URL_HEADER);
            } else if (MainActivity.mNetType == 1) {
                change = url.replace("http://portal.example", Constant.DEV_URL_HEADER);
            } else if (MainActivity.mNetType == 2) {
                change = url.replace("http://portal.example", Constant.TEST_URL_HEADER);
            } else {
                change = url.replace("http://portal.example", Constant.GRAY_URL_HEADER);
            }
        }
        if ((MainActivity.mNetType == 0 || MainActivity.mNetType == 4) && change.contains(Config.URL_TAG)) {
            change = change.replaceFirst("http://", "https://");
        }
        return change;
    }

    public static int getAge(long time, String birthday) {
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(time);
        int bY = selected.get(Calendar.YEAR);
        int bM = selected.get(Calendar.MONTH);
        int bD = selected.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(birthday)) {
            try {
                // Expects "y-m-d". Fields parsed before a failure are kept, so "1990" replaces
                // only the year and month and day stay from time.
                String[] split = birthday.split("-");
                bY = Integer.parseInt(split[0]);
                bM = Integer.parseInt(split[1]);
                bD = Integer.parseInt(split[2]);
            } catch (Exception e) {

            }
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        // Starts one below the year difference and adds one once this year's birthday has passed.
        // With a difference of 24, the result is 23 before the birthday and 24 on or after it.
        int years = yearNow - bY - 1;
        // One more year once this year's birthday has been reached
        if (monthNow > bM || (monthNow == bM && dayOfMonthNow >= bD)) {
            years++;
        }
        return years;
    }

    public static void closeSsl(Activity activity) {
        if (activity != null) {
            if (!SslUtils.sHadClosedSsl && SslUtils.sNeedCloseSsl) {
                // Set before reInit, so this block runs at most once per process even if a later
                // step throws.
                SslUtils.sHadClosedSsl = true;
                OkHttpManager.getInstance().reInit();
                // Passes the client obtained after reInit.
                Glide.d(activity).m().u(RequestSpec.class, InputStream.class,
                        new OkHttpUrlLoader.Factory(OkHttpManager.getInstance().getOkHttpClient()));
            }
        }
    }

    /**
     * Returns false for a missing, non-file or unreadable source, or on any I/O error. An existing
     * destination is overwritten.
     */
    public static boolean copyFile(String srcFileName, String destFileName) {
        String srcFileNameTmp = srcFileName;
        String destFileNameTmp = destFileName;

        try {
            // Returns before opening any stream. A FileOutputStream on the same path would
            // truncate the source before it is read.
            if (destFileNameTmp.equals(srcFileNameTmp)) {// Judging if the source file is the same as the target file
                return true;
            }

            File srcFile = new File(srcFileName);
            if (!srcFile.exists()) {// Source file does not exist
                return false;
            } else if (!srcFile.isFile()) {// Source file is not a file
                return false;
            } else if (!srcFile.canRead()) {// Source file is not readable
                return false;
            }

            // Stream for reading from a file
            FileInputStream in = new FileInputStream(srcFileNameTmp);
            // Output stream to write to a file
            FileOutputStream out = new FileOutputStream(destFileNameTmp);

            byte[] buffer = new byte[1024];
            int len;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static PageParamBean copyPageParamBean(PageParamBean pageParamBean) {
        PageParamBean copyParam = new PageParamBean();
        try {
            if (pageParamBean != null) {
                Gson gson = new Gson();
                // Deep copy by a JSON round trip. A null input or a failed copy yields a fresh
                // empty bean, never null.
                copyParam = gson.fromJson(gson.toJson(pageParamBean), PageParamBean.class);
            }
        } catch (Exception e) {

        }
        return copyParam;
    }

    public static String fromHtml(String origin) {
        String content = "";
        if (TextUtils.isEmpty(origin)) {
            return content;
        }
        String toReplace = origin;
        // Only one trailing newline is dropped.
        if (toReplace.endsWith("\n")) {
            toReplace = toReplace.substring(0, toReplace.length() - 1);
        }
        try {
            content = A13RichView.parseHtmlToText(toReplace);
        } catch (Exception e) {
            // Falls back to the unparsed text if the parser throws.
            content = toReplace;
        }
        return content;
    }

    public static String fromHtmlNoBreak(String origin) {
        String content = "";
        if (TextUtils.isEmpty(origin)) {
            return content;
        }
        String toReplace = origin;
        if (toReplace.endsWith("\n")) {
            toReplace = toReplace.substring(0, toReplace.length() - 1);
        }
        // Unlike fromHtml, this has no try, so parser exceptions reach the caller. All newlines
        // are removed.
        content = A13RichView.parseHtmlToText(toReplace).replaceAll("\n", "");
        // U+FFFC is the object replacement character that spans use for embedded objects. It is
        // shown as the image label.
        content = content.replaceAll("\ufffc", ScreenUtil.getContext().getString(R.string.image_1));
        return content;
    }

    public static String fromHtml1(String origin) {
        String content = "";
        if (TextUtils.isEmpty(origin)) {
            return content;
        }
        if (origin != null) {
            try {
                // URL-decoded first, which also turns '+' into spaces. On a decoding error the
                // original text is used.
                origin = URLDecoder.decode(origin, "UTF-8");
            } catch (Exception e) {

            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            content = Html.fromHtml(origin, Html.FROM_HTML_OPTION_USE_CSS_COLORS).toString();
        } else {
            content = Html.fromHtml(origin).toString();
        }
        return content;
    }

    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Each field is cleared only while it holds a view of this context. The first view from
        // another context ends the whole loop, so the remaining names are not checked.
        String[] viewNameArr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String viewName : viewNameArr) {
            try {
                Field field = imm.getClass().getDeclaredField(viewName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                Object viewObj = field.get(imm);
                if (viewObj != null && viewObj instanceof View) {
                    View view = (View) viewObj;
                    if (view.getContext() == context) {// Only clear views that belong to this context
                        field.set(imm, null);// Release the held view
                    } else {
                        return;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static void doNewCrash(int crashType, String timeStamp, Activity activity) {
        ReportCrashBean.CrashInfosBean crashInfosBean = new ReportCrashBean.CrashInfosBean();
        int gameId = TextInfoUtil.getLastGameId();
        crashInfosBean.setGameId(gameId);
        crashInfosBean.setEngineType(1);
        crashInfosBean.setIsp(ClientInfoManager.getInstance().getIsp());
        crashInfosBean.setIp(ClientInfoManager.getInstance().getIPAddress(activity));
        crashInfosBean.setNetwork(ClientInfoManager.getInstance().getNetWork());
        // A positive saved memory figure is preferred over a live reading.
        if (TextInfoUtil.getLastAppMemo() > 0) {
            crashInfosBean.setAppUsedMemory(TextInfoUtil.getLastAppMemo());
            crashInfosBean.setActiveMemory(TextInfoUtil.getLastAppMemo());
        } else {
            crashInfosBean.setAppUsedMemory(getAppMemory());
            crashInfosBean.setActiveMemory(getAppMemory());
        }
        // Type 1 marks a Java crash, 2 a native crash, and any other value an ANR.
        if (crashType == 1) {
            crashInfosBean.setAppErrorInfo("前往dump查看, dump:java crash");
        } else if (crashType == 2) {
            crashInfosBean.setAppErrorInfo("前往dump查看, dump:native crash");
        } else {
            crashInfosBean.setAppErrorInfo("前往dump查看, dump:anr");
        }
        crashInfosBean.setCrashTime(timeStamp);
        crashInfosBean.setTotalMemorySize(getTotalRam());
        crashInfosBean.setAvailableMemory(getAvailMemory(activity));
        Gson gson = new Gson();
        String crashInfos = gson.toJson(crashInfosBean);
        // The record is written only when a game id was recorded.
        if (gameId > 0)
            SDCardUtil.writeCrashToFile1(crashInfos, String.valueOf(System.currentTimeMillis()));
    }

    public static int getAppMemory(Activity activity) {
        int memory = -1;
        if (activity == null) {
            return -1;
        }
        try {
            // Heap currently allocated to the app, in MB
            memory = (int) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        } catch (Exception e) {

        }
        return memory;
    }

    public static int getAvailMemory(Activity activity) {
        int memory = -1;
        if (activity == null) {
            return -1;
        }
        try {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Available system memory, in MB, rounded up
            memory = (int) Math.ceil(memoryInfo.availMem / (1024f * 1024f));
        } catch (Exception e) {

        }
        return memory;
    }

    public static void getBindPhoneCredit(final Activity activity, final int type) {
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/user/mobile/bind/check", params,
                new ResultCallback<BindPhoneCreditBean>() {
                    @Override
                    public void onResponse(final BindPhoneCreditBean response) {
                        if (response != null && response.getData() != null && response.getData().getBindCredit() > 0) {
                            // Kept in a static field until it runs, and it clears the field itself
                            // after showing the dialog. Type 0 uses the passed activity. Otherwise
                            // the dialog goes to the current activity, if there is one.
                            CommonUtil.sBindPhoneRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (type == 0) {
                                            new BindPhoneSuccessDialog(activity, response.getData().getBindCredit(), type).show();
                                        } else if (type == 2 && GlobalStatus.sCurrentActivity != null
                                                && GlobalStatus.sCurrentActivity.toString().contains("UserCenterActivity")) {
                                            if (GlobalStatus.sCurrentActivity != null) {
                                                new BindPhoneSuccessDialog(GlobalStatus.sCurrentActivity,
                                                        response.getData().getBindCredit(), type).show();
                                            }
                                        } else if (GlobalStatus.sCurrentActivity != null) {
                                            new BindPhoneSuccessDialog(GlobalStatus.sCurrentActivity,
                                                    response.getData().getBindCredit(), type).show();
                                        }
                                    } catch (Exception e) {

                                    }
                                    CommonUtil.sBindPhoneRunnable = null;
                                }
                            };
                            Activity currentActivity = GlobalStatus.sCurrentActivity;
                            if (currentActivity != null) {
                                currentActivity.runOnUiThread(CommonUtil.sBindPhoneRunnable);
                            }
                        } else {
                            ToastUtil.getInstance().toast(GlobalStatus.sActivity.getString(R.string.binding_successful_1));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.binding_successful_1));
                    }
                });
    }

    public static void getDailyCheckDialog(final Activity activity, final int type) {
        // Skips the request entirely while unsyncedChanges is positive.
        if (UserSession.unsyncedChanges > 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/activity/common/launch/pop/punch-in", params,
                new ResultCallback<DailyCheckInBean>() {
                    @Override
                    public void onFailure(String msg) {
                        if (type == 1) {
                            // A type-1 failure also drops the saved bean, so it is not re-added on
                            // a later call.
                            CommonUtil.sDailyCheckInBean = null;
                        }
                    }

                    @Override
                    public void onResponse(DailyCheckInBean response) {
                        List<DailyCheckInBean.DataBean> dataList = new ArrayList<>();
                        DailyCheckInBean.DataBean savedBean = null;
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            for (DailyCheckInBean.DataBean dataBean : response.getData()) {
                                // The previously shown activity is re-added from the saved copy
                                if (type == 1 && dataBean != null && CommonUtil.sDailyCheckInBean != null
                                        && dataBean.getActivityId() == CommonUtil.sDailyCheckInBean.getActivityId()) {
                                    Gson gson = new Gson();
                                    try {
                                        savedBean = gson.fromJson(gson.toJson(CommonUtil.sDailyCheckInBean),
                                                DailyCheckInBean.DataBean.class);
                                    } catch (Exception e) {

                                    }
                                    continue;
                                }
                                // Keeps only style-1 entries that have rewards and for which
                                // getCheckInShowDate returns false.
                                if (dataBean != null && dataBean.getUi() != null && dataBean.getUi().getStyle() == 1
                                        && dataBean.getRewards() != null && dataBean.getRewards().size() > 0
                                        && dataBean.getUi() != null
                                        && !TextInfoUtil.getCheckInShowDate(dataBean.getActivityId())) {
                                    dataList.add(dataBean);
                                }
                            }
                        }
                        // For type 1 the saved bean is always cleared here. The copy taken above,
                        // if any, goes first in the list.
                        if (type == 1) {
                            CommonUtil.sDailyCheckInBean = null;
                            if (savedBean != null) {
                                dataList.add(0, savedBean);
                            }
                        }
                        // Nothing opens when no entry passes. Type 0 opens at index 0 and other
                        // types at -1.
                        if (dataList.size() > 0) {
                            if (type == 0) {
                                CommonUtil.openDailyCheckIn(activity, dataList, 0);
                            } else {
                                CommonUtil.openDailyCheckIn(activity, dataList, -1);
                            }
                        }
                    }
                });
    }
}
