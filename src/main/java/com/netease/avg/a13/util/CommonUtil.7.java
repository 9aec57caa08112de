package com.netease.avg.a13.util;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.gson.Gson;
import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.AdDialogInfoBean;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.bean.ByNameBean;
import com.netease.avg.a13.bean.DailyCheckInBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.bean.OneAvatarInfoBean;
import com.netease.avg.a13.fragment.ClassifyFragment;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.fragment.person.PersonActivity;
import com.netease.avg.a13.fragment.person.PersonAvatarPendantFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.netease.a13.base.net.ResultCallback;
import app.dialog.AdDialog;
import app.dialog.DailyCheckInDialog;
import app.media.UserSession;

import com.netease.avg.a13.util.ScreenUtil;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class CommonUtil {
    /**
     * This holds the last daily check-in dialog created by openDailyCheckIn. It is overwritten on
     * every item shown.
     */
    public static DailyCheckInDialog sDailyCheckInDialog;

    /**
     * 时间显示的转换操作：刚刚、几分钟前、几小时前、昨天、几天前，更早的显示日期时间
     *
     * @param ctime long值的时间
     */
    public static String longTimeToDate(long ctime) {
        String ret = null;
        Context context = ScreenUtil.getContext();
        String str = "";
        Date date = null;
        Date now = new Date();
        date = new Date(ctime);
        // Integer division truncates, so 119 seconds counts as 1 minute and 3599 seconds as 59
        // minutes.
        long seconds = ((now.getTime() - date.getTime()) / 1000);
        // Timestamps ahead of the device clock give a negative difference and are shown as "just
        // now".
        if (now.getTime() <= date.getTime()) {
            ret = context.getString(R.string.just_now);
        } else if (seconds <= 60) {
            ret = context.getString(R.string.just_now);
        } else if (seconds > 60 && seconds <= 60 * 60) {
            str = context.getString(R.string.x_minutes_ago_1, String.valueOf(seconds / 60));
            if (seconds / 60 == 1) {
                // A count of 1 drops the "(s)" placeholder, and any other count turns it into "s".
                ret = str.replace("(s)", "");
            } else {
                ret = str.replace("(s)", "s");
            }
        } else if (seconds > (60 * 60) && seconds <= (60 * 60 * 24)) {
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            // getDay is the weekday. Within 24 hours, the same weekday means the same calendar
            // day, so a different weekday means yesterday.
            if (nowdate.getDay() == datadate) {
                // The count is the difference in clock hours, not elapsed hours. For example,
                // 10:59 to 12:01 (62 minutes) shows 2 hours.
                if (nowdate.getHours() - daytime.getHours() > 0) {
                    str = context.getString(R.string.x_hours_ago_2, String.valueOf(nowdate.getHours() - daytime.getHours()));
                    if (nowdate.getHours() - daytime.getHours() == 1) {
                        ret = str.replace("(s)", "");
                    } else {
                        ret = str.replace("(s)", "s");
                    }
                } else {
                    str = context.getString(R.string.x_hours_ago_2, String.valueOf(1));
                    ret = str.replace("(s)", "");
                }
            } else {
                ret = context.getString(R.string.yesterday);
            }
        } else if (seconds > (60 * 60 * 24) && seconds <= (60 * 60 * 24 * 7)) {
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            int nowDay = nowdate.getDay();
            // Weekday difference, wrapped into 1..7. For example, now Monday (1) and data Friday
            // (5) gives 1-5=-4, plus 7, which is 3 days. The same weekday gives 0, plus 7, which
            // is 7.
            long days = nowDay - datadate;
            if (days <= 0) {
                days += 7;
            }
            if (days <= 1) {
                ret = context.getString(R.string.yesterday);
            } else {
                str = context.getString(R.string.x_days_ago_1, String.valueOf(days));
                if (days == 1) {
                    ret = str.replace("(s)", "");
                } else {
                    ret = str.replace("(s)", "s");
                }
            }
        } else if (new Date(ctime).getYear() == new Date(now.getTime()).getYear()) {
            ret = longTimeToDayTime(ctime);
        } else {
            ret = longTimeToYear2(ctime);
        }
        return ret;
    }

    /**
     * This works like longTimeToDate, except that dates older than 7 days are shown without a time
     * of day.
     */
    public static String longTimeToDate1(long ctime) {
        String ret = null;
        Context context = ScreenUtil.getContext();
        String str = "";
        Date date = null;
        Date now = new Date();
        date = new Date(ctime);
        long seconds = ((now.getTime() - date.getTime()) / 1000);
        if (now.getTime() <= date.getTime()) {
            ret = context.getString(R.string.just_now);
        } else if (seconds <= 60) {
            ret = context.getString(R.string.just_now);
        } else if (seconds > 60 && seconds <= 60 * 60) {
            str = context.getString(R.string.x_minutes_ago_1, String.valueOf(seconds / 60));
            if (seconds / 60 == 1) {
                ret = str.replace("(s)", "");
            } else {
                ret = str.replace("(s)", "s");
            }
        } else if (seconds > (60 * 60) && seconds <= (60 * 60 * 24)) {
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            if (nowdate.getDay() == datadate) {
                if (nowdate.getHours() - daytime.getHours() > 0) {
                    str = context.getString(R.string.x_hours_ago_2, String.valueOf(nowdate.getHours() - daytime.getHours()));
                    if (nowdate.getHours() - daytime.getHours() == 1) {
                        ret = str.replace("(s)", "");
                    } else {
                        ret = str.replace("(s)", "s");
                    }
                } else {
                    str = context.getString(R.string.x_hours_ago_2, String.valueOf(1));
                    ret = str.replace("(s)", "");
                }
            } else {
                ret = context.getString(R.string.yesterday);
            }
        } else if (seconds > (60 * 60 * 24) && seconds <= (60 * 60 * 24 * 7)) {
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            int nowDay = nowdate.getDay();
            long days = nowDay - datadate;
            if (days <= 0) {
                days += 7;
            }
            if (days <= 1) {
                ret = context.getString(R.string.yesterday);
            } else {
                str = context.getString(R.string.x_days_ago_1, String.valueOf(days));
                if (days == 1) {
                    ret = str.replace("(s)", "");
                } else {
                    ret = str.replace("(s)", "s");
                }
            }
        } else if (new Date(ctime).getYear() == new Date(now.getTime()).getYear()) {
            ret = longTimeToChineseDay(ctime);
        } else {
            ret = longTimeToYearMonthDay(ctime);
        }
        return ret;
    }

    /**
     * This works like longTimeToDate1, except that same-day times between 1 and 24 hours ago are
     * formatted by longTimeHours.
     */
    public static String longTimeToDateMessage(long ctime) {
        String ret = null;
        Context context = ScreenUtil.getContext();
        String str = "";
        Date date = null;
        Date now = new Date();
        date = new Date(ctime);
        long seconds = ((now.getTime() - date.getTime()) / 1000);
        if (now.getTime() <= date.getTime()) {
            ret = context.getString(R.string.just_now);
        } else if (seconds <= 60) {
            ret = context.getString(R.string.just_now);
        } else if (seconds > 60 && seconds <= 60 * 60) {
            str = context.getString(R.string.x_minutes_ago_1, String.valueOf(seconds / 60));
            if (seconds / 60 == 1) {
                ret = str.replace("(s)", "");
            } else {
                ret = str.replace("(s)", "s");
            }
        } else if (seconds > (60 * 60) && seconds <= (60 * 60 * 24)) {
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            if (nowdate.getDay() == datadate) {
                ret = longTimeHours(ctime);
            } else {
                ret = context.getString(R.string.yesterday);
            }
        } else if (seconds > (60 * 60 * 24) && seconds <= (60 * 60 * 24 * 7)) {
            Date daytime = new Date(ctime);
            int datadate = daytime.getDay();
            Date nowdate = new Date();
            int nowDay = nowdate.getDay();
            long days = nowDay - datadate;
            if (days <= 0) {
                days += 7;
            }
            if (days <= 1) {
                ret = context.getString(R.string.yesterday);
            } else {
                str = context.getString(R.string.x_days_ago_1, String.valueOf(days));
                if (days == 1) {
                    ret = str.replace("(s)", "");
                } else {
                    ret = str.replace("(s)", "s");
                }
            }
        } else if (new Date(ctime).getYear() == new Date(now.getTime()).getYear()) {
            ret = longTimeToChineseDay(ctime);
        } else {
            ret = longTimeToYearMonthDay(ctime);
        }
        return ret;
    }

    public static String longTimeToDayTime(long time) {
        String ret = "";
        // A time of 0 or below yields an empty string instead of a 1970 date.
        if (time <= 0) {
            return ret;
        }
        String format = "MM-dd HH:mm";
        // Language type 6 puts the time before the day, and 7 puts the day first. Any other value
        // falls back to month-first.
        switch (ClientInfoManager.sLanguageType) {
            case 6:
                format = "HH:mm dd-MM";
                break;
            case 7:
                format = "dd-MM HH:mm";
                break;
            default:
                format = "MM-dd HH:mm";
                break;
        }
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        ret = dateformat.format(new Date(time));
        return ret;
    }

    public static String longTimeToOnlyDayTime(long time) {
        // A time of 0 or below is replaced by the current time rather than returning an empty
        // string.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        String ret = "";
        SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd");
        ret = dateformat.format(new Date(time));
        return ret;
    }

    public static String longTimeToYearMonthDay(long time) {
        String ret = "";
        if (time <= 0) {
            return ret;
        }
        String format = "yyyy-MM-dd";
        // Types 6 and 7 both use day-month-year order.
        switch (ClientInfoManager.sLanguageType) {
            case 6:
            case 7:
                format = "dd-MM-yyyy";
                break;
            default:
                format = "yyyy-MM-dd";
                break;
        }
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        ret = dateformat.format(new Date(time));
        return ret;
    }

    public static String longTimeToYear1(long time) {
        String ret = "";
        if (time <= 0) {
            return ret;
        }
        String format = "yyyy-MM-dd HH:mm:ss";
        switch (ClientInfoManager.sLanguageType) {
            case 6:
                format = "HH:mm:ss dd-MM-yyyy";
                break;
            case 7:
                format = "dd-MM-yyyy HH:mm:ss";
                break;
            default:
                format = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        ret = dateformat.format(new Date(time));
        return ret;
    }

    public static String longTimeToYear2(long time) {
        String ret = "";
        if (time <= 0) {
            return ret;
        }
        String format = "yyyy-MM-dd HH:mm";
        switch (ClientInfoManager.sLanguageType) {
            case 6:
                format = "HH:mm dd-MM-yyyy";
                break;
            case 7:
                format = "dd-MM-yyyy HH:mm";
                break;
            default:
                format = "yyyy-MM-dd HH:mm";
                break;
        }

        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        ret = dateformat.format(new Date(time));
        return ret;
    }

    public static String longTimeToNormalDate(long time) {
        String ret = "";
        // There is no guard for 0 here, so 0 formats as the epoch in the device's time zone.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ret = dateformat.format(new Date(time));
        return ret;
    }

    public static String longTimeToRedPacketrFormat(long time) {
        String ret = "";
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        ret = dateformat.format(new Date(time));
        return ret;
    }

    /**
     * 打开日常签到弹框
     */
    public static void openDailyCheckIn(final Activity activity, final List<DailyCheckInBean.DataBean> list, final int openType) {
        // Nothing is shown for an empty list, for a first item lacking ui or rewards, or while
        // night mode is on. Later items are not checked here.
        if (activity == null || list == null || list.size() <= 0 || list.get(0) == null || list.get(0).getUi() == null
                || list.get(0).getRewards() == null || UserSession.isNightMode) {
            return;
        }
        // The dialogs are shown only after the first item's background image has loaded. Only the
        // first item's background is loaded here, even when the list holds several items.
        Glide.with(activity).load(list.get(0).getUi().getBg()).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The Handler is created inside runOnUiThread, so it binds to the
                                // main looper. The 80 ms delay runs after the image callback
                                // returns.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each item gets its own dialog, holding a one-element
                                        // list, so a list of three items opens three dialogs.
                                        for (DailyCheckInBean.DataBean dataBean : list) {
                                            final List<DailyCheckInBean.DataBean> dataBeans = new ArrayList<>();
                                            dataBeans.add(dataBean);
                                            Activity tempActivity = activity;
                                            // The dialog goes to the current foreground activity
                                            // instead of the caller, but only when tagCount is not
                                            // negative and the foreground activity's toString does
                                            // not contain "NativePlayGameActivity". Otherwise the
                                            // activity passed in is used.
                                            if (GlobalStatus.sCurrentActivity != null && UserSession.tagCount >= 0
                                                    && GlobalStatus.sCurrentActivity.toString() != null
                                                    && !GlobalStatus.sCurrentActivity.toString().contains("NativePlayGameActivity")) {
                                                tempActivity = GlobalStatus.sCurrentActivity;
                                            }
                                            final Activity finalActivity = tempActivity;
                                            OpenDialogUtils.showDialog(tempActivity, new OpenDialogUtils.DialogRunnable() {
                                                @Override
                                                public void run() {
                                                    DailyCheckInDialog dailyCheckInDialog = new DailyCheckInDialog(finalActivity);
                                                    dailyCheckInDialog.showCheckIn(dataBeans, openType);
                                                    // This keeps only the most recently created dialog.
                                                    // With several items, each one overwrites the
                                                    // previous.
                                                    sDailyCheckInDialog = dailyCheckInDialog;
                                                }
                                            }, 6);
                                        }
                                    }
                                }, 80);
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        // 预加载奖励图标
        for (int i = 0; i < list.get(0).getRewards().size(); i++) {
            final DailyCheckInBean.DataBean.RewardsBean rewardsBean = list.get(0).getRewards().get(i);
            if (rewardsBean != null) {
                Glide.with(activity).load(rewardsBean.getIcon()).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    }
                });
            }
        }
    }

    /**
     * 打开广告弹框
     */
    public static void openAdDialog(final Activity activity, String url, PageParamBean paramBean) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            url = "http://portal.example" + url;
        }
        String okUrl = null;
        // The query is parsed into a map and stripped from the URL, so getAsyn receives the
        // parameters separately and they are not sent twice.
        HashMap<String, String> map = getUrlParams(url);
        if (url.contains("?")) {
            okUrl = url.substring(0, url.indexOf("?"));
        } else {
            okUrl = url;
        }
        OkHttpManager.getInstance().getAsyn(okUrl, map, new ResultCallback<AdDialogInfoBean>() {
            @Override
            public void onResponse(final AdDialogInfoBean response) {
                if (response != null && response.getData() != null) {
                    // The ad dialog opens only after its photo has loaded. A failed request or a
                    // null response shows nothing.
                    Glide.with(activity).load(response.getData().getPhoto()).priority(Priority.IMMEDIATE).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            try {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            new AdDialog(activity).showAd(response.getData(), paramBean);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    public static void openClassifFragment(String url, Activity activity, PageParamBean pageParamBean) {
        HashMap<String, String> map = getUrlParams(url);
        List<GameDetailBean.DataBean.CategoriesBean> categoriesBeanList = new ArrayList<>();
        int filterStatus = 0;
        int tabIndex = 0;
        if (map != null && map.size() != 0) {
            // Every query key except "title" becomes a category filter. For example, "tag=a,b"
            // yields two categories named "tag" with keys "a" and "b".
            for (String key : map.keySet()) {
                if (key.equals("title")) {
                    continue;
                }
                String value = map.get(key);
                String[] values = value.split(",");
                for (int i = 0; i < values.length; i++) {
                    GameDetailBean.DataBean.CategoriesBean categoriesBean = new GameDetailBean.DataBean.CategoriesBean();
                    categoriesBean.setName(key);
                    categoriesBean.setKey(values[i]);
                    if ("isContract".equals(key)) {
                        categoriesBean.setId(ScreenUtil.getContext().getString(R.string.contract));
                    } else if ("isExclusive".equals(key)) {
                        categoriesBean.setId(ScreenUtil.getContext().getString(R.string.exclusive));
                    } else if ("hasCard".equals(key)) {
                        categoriesBean.setId(ScreenUtil.getContext().getString(R.string.lucky_bag));
                    }
                    // For status, order and pageType the break stops after the first
                    // comma-separated value, and no category is added for these keys.
                    if ("status".equals(key)) {
                        // A non-numeric status or order value throws NumberFormatException here,
                        // since nothing catches it.
                        filterStatus = Integer.parseInt(values[i]);
                        break;
                    }
                    if ("order".equals(key)) {
                        tabIndex = Integer.parseInt(values[i]) - 1;
                        break;
                    }
                    if ("pageType".equals(key)) {
                        break;
                    }
                    categoriesBeanList.add(categoriesBean);
                }
            }
        }
        if (tabIndex > 2 || tabIndex < 0) {
            tabIndex = 0;
        }
        ClassifyFragment classifyFragment = new ClassifyFragment(categoriesBeanList, tabIndex);
        // A status of 0 is treated as "no status filter" and leaves the fragment's default.
        if (filterStatus != 0) {
            classifyFragment.setFilterStatus(filterStatus);
        }
        classifyFragment.setFromPage2(pageParamBean);
        A13FragmentManager.getInstance().startActivity(activity, classifyFragment);
    }

    public static void openH5Page(Activity activity, String url, int openType, PageParamBean pageParamBean) {
        if (activity != null) {
            H5PageFragment mineBannerFragment = new H5PageFragment(url, openType, true);
            mineBannerFragment.setFromPage2(pageParamBean);
            A13FragmentManager.getInstance().startActivity(activity, mineBannerFragment);
        }
    }

    public static void openPersonAvatarFragment(final Activity activity, int avatarId, PageParamBean fromPageParamBean) {
        // A positive id fetches the attachment, 0 opens an empty pendant page locally, and a
        // negative id does nothing.
        if (activity != null && avatarId > 0) {
            // Without a network connection, only a toast is shown and no request is made.
            if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
                ToastUtil.getInstance().toast(activity.getString(R.string.no_network_connection_2));
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/avatar-attachment/" + avatarId, params, new ResultCallback<OneAvatarInfoBean>() {
                @Override
                public void onResponse(OneAvatarInfoBean response) {
                    if (response != null && response.getData() != null) {
                        AvatarEquipListBean.DataBean.ListBean listBean = null;
                        try {
                            Gson gson = new Gson();
                            // The response data is converted to ListBean by a JSON round trip,
                            // which copies the fields whose names match. If conversion fails,
                            // listBean stays null and no page opens.
                            listBean = gson.fromJson(gson.toJson(response.getData()), AvatarEquipListBean.DataBean.ListBean.class);
                        } catch (Exception e) {
                        }
                        if (listBean != null) {
                            PersonAvatarPendantFragment avatarFragment = new PersonAvatarPendantFragment(listBean);
                            avatarFragment.setFromPage2(fromPageParamBean);
                            A13FragmentManager.getInstance().startShareActivity(activity, avatarFragment);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
        } else if (activity != null && avatarId == 0) {
            AvatarEquipListBean.DataBean.ListBean listBean = new AvatarEquipListBean.DataBean.ListBean();
            listBean.setId(0);
            PersonAvatarPendantFragment avatarFragment = new PersonAvatarPendantFragment(listBean);
            A13FragmentManager.getInstance().startShareActivity(activity, avatarFragment.setFromPage2(fromPageParamBean));
        }
    }

    //打开个人页
    public static void openPersonInfo(Context context, int userId, PageParamBean pageParamBean) {
        if (context != null) {
            // When gameCount is above 15, the person page is not opened at all.
            if (UserSession.gameCount > 15) {
                return;
            }
            PersonInfoFragment mineUserFragment = new PersonInfoFragment(userId);
            mineUserFragment.setFromPage2(pageParamBean);
            A13FragmentManager.getInstance().startPersonActivity(context, mineUserFragment);
            // When opened from a PersonActivity, that activity is finished after the new one
            // starts, so the new person page replaces it.
            if (context instanceof PersonActivity) {
                ((PersonActivity) context).finish();
            }
        }
    }

    public static void openPersonDetailPage(final Activity activity, String name, final PageParamBean paramBean) {
        if (activity != null && !TextUtils.isEmpty(name)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("name", name);
            OkHttpManager.getInstance().getAsyn("http://portal.example/avg-portal-api/search/user/by-name", params, new ResultCallback<ByNameBean>() {
                @Override
                public void onResponse(ByNameBean response) {
                    // Only an id above 0 counts as a found user. Otherwise, and for an empty name,
                    // "user does not exist" is shown.
                    if (response != null && response.getData() != null && response.getData().getId() > 0) {
                        A13FragmentManager.getInstance().startPersonActivity(activity,
                                new PersonInfoFragment(response.getData().getId()).setFromPage2(paramBean));
                    } else {
                        ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.user_does_not_exist_1));
                    }
                }

                @Override
                public void onFailure(String error) {
                    // The error string from the request is shown to the user as is.
                    ToastUtil.getInstance().toast(error);
                }
            });
        } else {
            ToastUtil.getInstance().toast(ScreenUtil.getContext().getString(R.string.user_does_not_exist_1));
        }
    }
}
