/*
 * Gives random prompt strings from four string arrays and keeps daily counters for browse, like,
 * collection and comment in a static BrowseInfoBean. init must run first. It creates the Gson
 * instance, restores the bean from the JSON stored by TextInfoUtil, and resets the daily counters
 * when the stored login day is not today. Getters and setters read and change that one bean, and
 * saveBrowInfoToDb writes it back as JSON. The arrays are filled when the class loads, so
 * ScreenUtil's context must be available before the class is first used.
 */
package com.netease.avg.a13.util;

import android.util.Log;

import com.google.gson.Gson;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.BrowseInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import com.netease.avg.a13.util.ScreenUtil;

public class GuideWordsUtil {

    /**
     * Strings are resolved once, when the class initializes. They keep the language that was
     * active at that moment until the process restarts.
     */
    public static String[] addDynamics = new String[]{
            ScreenUtil.getContext().getString(R.string.got_something_to_say_1),
            ScreenUtil.getContext().getString(R.string.lets_get_creative),
            ScreenUtil.getContext().getString(R.string.weve_got_high_hopes_for_y),
            ScreenUtil.getContext().getString(R.string.creating_something_isnt_a),
            ScreenUtil.getContext().getString(R.string.if_you_like_it_all_you_ha),
            ScreenUtil.getContext().getString(R.string.share_whats_on_your_mind),
            ScreenUtil.getContext().getString(R.string.post_statuses_and_make_ne),
            ScreenUtil.getContext().getString(R.string.what_are_you_going_after_),
            ScreenUtil.getContext().getString(R.string.what_type_of_games_do_you),
            ScreenUtil.getContext().getString(R.string.are_there_any_characters_),};

    public static String[] likes = new String[]{
            ScreenUtil.getContext().getString(R.string.thanks_for_your_wonderful),
            ScreenUtil.getContext().getString(R.string.you_look_adorable_when_gi),
            ScreenUtil.getContext().getString(R.string.got_it_thanks_a_lot_1),
            ScreenUtil.getContext().getString(R.string.i_like_you_too),
            ScreenUtil.getContext().getString(R.string.thanks_a_lot),
            ScreenUtil.getContext().getString(R.string.gained_a_bit_more_energy),
            ScreenUtil.getContext().getString(R.string.guess_what_will_happen_ne),
            ScreenUtil.getContext().getString(R.string.likes_feel_pretty_good),
            ScreenUtil.getContext().getString(R.string.ive_been_waiting_for_you),
            ScreenUtil.getContext().getString(R.string.every_like_resembles_a_lo)};

    public static String[] comments = new String[]{
            ScreenUtil.getContext().getString(R.string.got_it_thanks_a_lot),
            ScreenUtil.getContext().getString(R.string.thanks_for_your_lovely_re),
            ScreenUtil.getContext().getString(R.string.please_come_drop_me_a_lin),
            ScreenUtil.getContext().getString(R.string.found_you_at_last),
            ScreenUtil.getContext().getString(R.string.wait_for_my_reply),
            ScreenUtil.getContext().getString(R.string.dont_forget_to_follow_me)};

    public static String[] tips = new String[]{
            ScreenUtil.getContext().getString(R.string.give_a_like_before_you_go_1),
            ScreenUtil.getContext().getString(R.string.stamp_it_already_read),
            ScreenUtil.getContext().getString(R.string.spare_me_a_like_could_you),
            ScreenUtil.getContext().getString(R.string.offer_your_support_by_tap),
            ScreenUtil.getContext().getString(R.string.people_who_give_likes_are),
            ScreenUtil.getContext().getString(R.string.i_really_need_your_suppor),
            ScreenUtil.getContext().getString(R.string.ii_was_looking_for_your_l)};

    /**
     * This bean is shared by every getter and setter. It starts empty and is replaced in init.
     */
    public static BrowseInfoBean mBrowseInfoBean = new BrowseInfoBean();

    /**
     * Null until init runs, and saveBrowInfoToDb depends on it.
     */
    public static Gson mGson;


    public static String getAddDynamics() {
        Random rand = new Random();
        // Each picker hard-codes its array's length as the bound: 10 here, 6 for comments, 10 for
        // likes and 7 for tips. Changing an array's size needs the matching bound changed too.
        int randomNum = rand.nextInt(10);
        return addDynamics[randomNum];
    }

    public static String getComments() {
        Random rand = new Random();
        int randomNum = rand.nextInt(6);
        return comments[randomNum];
    }

    public static String getLikes() {
        Random rand = new Random();
        int randomNum = rand.nextInt(10);
        return likes[randomNum];
    }

    public static String getTips() {
        Random rand = new Random();
        int randomNum = rand.nextInt(7);
        return tips[randomNum];
    }

    public static String getTodayTime() {
        Date today = new Date();
        // Produces the day key in the default time zone. Every daily check compares these strings
        // for plain equality.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(today);
        return date;
    }

    public static void init() {
        mGson = new Gson();
        String browseInfo = TextInfoUtil.getBrowseInfo();
        try {
            // Null or empty stored text makes Gson return null, which the check below replaces
            // with a new bean. Malformed JSON throws, and the exception is swallowed, so the empty
            // bean created earlier is kept.
            mBrowseInfoBean = mGson.fromJson(browseInfo, BrowseInfoBean.class);
        } catch (Exception e) {
        }
        if (mBrowseInfoBean == null) {
            mBrowseInfoBean = new BrowseInfoBean();
        }
        String loginTime = mBrowseInfoBean.getLoginTime();
        String today = getTodayTime();
        // When the stored day is missing or differs from today, browse, like, collection and
        // comment restart at 0 and today is recorded. like_comment is not reset here.
        if (!today.equals(loginTime)) {
            mBrowseInfoBean.setLoginTime(today);
            mBrowseInfoBean.setBrowse(0);
            mBrowseInfoBean.setLike(0);
            mBrowseInfoBean.setCollection(0);
            mBrowseInfoBean.setComment(0);
            saveBrowInfo();
        }
    }

    /**
     * Returns true only on the first call of a day. It records today, so any later call that day
     * returns false.
     */
    public static boolean isTodayFirstCommunity() {
        String lastTime = mBrowseInfoBean.getLastLoginTimeCommunity();
        String today = getTodayTime();
        if (today.equals(lastTime)) {
            return false;
        } else {
            mBrowseInfoBean.setLastLoginTimeCommunity(today);
            saveBrowInfo();
            return true;
        }

    }

    public static boolean isTodayFirstDynamic() {
        String lastTime = mBrowseInfoBean.getLastLoginTimeDynamic();
        String today = getTodayTime();
        if (today.equals(lastTime)) {
            return false;
        } else {
            // Same day check as isTodayFirstCommunity, but saveBrowInfo is not called after the
            // date is updated.
            mBrowseInfoBean.setLastLoginTimeDynamic(today);
            return true;
        }

    }

    public static void saveBrowInfo() {
    }

    public static void saveBrowInfoToDb() {
        // The whole bean is serialized as JSON and handed to TextInfoUtil.
        TextInfoUtil.setBrowseInfo(mGson.toJson(mBrowseInfoBean));
        Log.e("exxxx", "save");
    }

    public static void setBrowse(int browse) {
        mBrowseInfoBean.setBrowse(browse);
        saveBrowInfo();
    }

    public static void setCollection(int collection) {
        mBrowseInfoBean.setCollection(collection);
        saveBrowInfo();
    }

    public static void setComment(int comment) {
        mBrowseInfoBean.setComment(comment);
        // Setting the comment count resets like_comment to 0.
        mBrowseInfoBean.setLike_comment(0);
        saveBrowInfo();
    }

    public static void setLastLoginTimeCommunity(String lastLoginTimeCommunity) {
        mBrowseInfoBean.setLastLoginTimeCommunity(lastLoginTimeCommunity);
        saveBrowInfo();
    }

    public static void setLastLoginTimeDynamic(String lastLoginTimeDynamic) {
        mBrowseInfoBean.setLastLoginTimeDynamic(lastLoginTimeDynamic);
        saveBrowInfo();
    }

    public static void setLike(int like) {
        mBrowseInfoBean.setLike(like);
        // Each call adds 1 to like_comment, whatever value is passed. For example, three setLike
        // calls after setComment leave like_comment at 3.
        mBrowseInfoBean.setLike_comment(mBrowseInfoBean.getLike_comment() + 1);
        saveBrowInfo();
    }

    public static void setLike_comment(int like_comment) {
        mBrowseInfoBean.setLike_comment(like_comment);
        saveBrowInfo();
    }

    public static void setLoginTime(String loginTime) {
        mBrowseInfoBean.setLoginTime(loginTime);
        saveBrowInfo();
    }

    public static void setShowTips(boolean showTips) {
        mBrowseInfoBean.setShowTips(showTips);
        saveBrowInfo();
    }

    public static int getBrowse() {
        return mBrowseInfoBean.getBrowse();
    }

    public static int getCollection() {
        return mBrowseInfoBean.getCollection();
    }

    public static int getComment() {
        return mBrowseInfoBean.getComment();
    }

    public static String getLastLoginTimeCommunity() {
        return mBrowseInfoBean.getLastLoginTimeCommunity();
    }

    public static String getLastLoginTimeDynamic() {
        return mBrowseInfoBean.getLastLoginTimeDynamic();
    }

    public static int getLike() {
        return mBrowseInfoBean.getLike();
    }

    public static int getLike_comment() {
        return mBrowseInfoBean.getLike_comment();
    }

    public static String getLoginTime() {
        return mBrowseInfoBean.getLoginTime();
    }

    public static boolean isShowTips() {
        return mBrowseInfoBean.isShowTips();
    }

}
