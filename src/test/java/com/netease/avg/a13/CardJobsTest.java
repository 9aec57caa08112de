/*
 * Drives the wallet, the Japanese minors' monthly limit, the web page bridge's recharge, lucky
 * bags, the hall of fame, role pages and the game box viewer through the real screens under
 * Robolectric. The server is answered by path, either through answer or by putting a MockResponse
 * into local.answers. Before the next screen's requests, a test repoints the app's host with
 * local.pointAppAt. Tests that need an account call signIn first, which returns only after a
 * LoginStateEvent2 reports the sign-in. SDK orders are caught with a listener on SdkMgr and handed
 * back through UniSdkManager.orderCheckDone so the app's own flow goes on. Static state a test
 * changes is put back in a finally block.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.event.BoxChangedEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.fragment.CouponUseFragment;
import com.netease.avg.a13.fragment.H5PageFragment;
import com.netease.avg.a13.fragment.card.GameBoxDetailFragment;
import com.netease.avg.a13.fragment.celebrity.CelebrityFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.game.ShareActivity;
import com.netease.avg.a13.fragment.my.BoxAllFragment;
import com.netease.avg.a13.fragment.role.MainRoleCardFragment;
import com.netease.avg.a13.fragment.usercenter.MyWalletFragment;
import com.netease.avg.a13.fragment.usercenter.SettingFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UniSdkManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dialog.BigCardDialog;
import app.dialog.BoxCardsDialog;
import app.dialog.RechargeLimitDialog;
import app.dialog.RechargeLoadingDialog;
import app.media.UserSession;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * One test for each job of the wallet, boxes and lucky bags, roles and celebrities, and web pages,
 * through the screens' own code.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardJobsTest extends JobsBase {

    /** Hears that the app has signed in. */
    public static class SignedIn {
        /**
         * Set by the subscriber and polled by await in signIn, which may run on another thread, so
         * the field is volatile to make the write visible; a later event with loggedIn false would
         * set it back to false.
         */
        volatile boolean done;

        /**
         * Default thread mode, so it runs on whichever thread posts the event.
         */
        @Subscribe
        public void onEvent(LoginStateEvent2 event) {
            done = event.loggedIn;
        }
    }

    /** Signs in through the SDK stand-in's test account, as the sign-in screen does. */
    private void signIn() throws Exception {
        // The instance is dropped at once, so this line counts only for what constructing it does
        // before loginIn runs.
        new UniSdkManager(null, 1);
        // Put straight into local.answers rather than through answer because the sign-in answer
        // also needs a header: it sets a csrf cookie and returns user 42, named reader.
        local.answers.put("/avg-portal-api/session/signin", new MockResponse().addHeader("Set-Cookie", "csrf=abc123")
                .setBody(OK + ",\"data\":{\"id\":42,\"userName\":\"reader\"}}"));
        // Gives the SDK an account to report, so loginIn can finish without any sign-in screen.
        SdkBase.setTestAccount("uin-7", "session-7");
        SignedIn signedIn = new SignedIn();
        // Registered before loginIn so an event posted during that call is not missed, and
        // unregistered in finally so a failed wait does not leave it on the default bus for later
        // tests.
        EventBus.getDefault().register(signedIn);
        try {
            LoginManager.getInstance().loginIn(0);
            // Blocks until a LoginStateEvent2 with loggedIn true has arrived.
            await(() -> signedIn.done);
        } finally {
            EventBus.getDefault().unregister(signedIn);
        }
    }

    /**
     * Tops up twice from one RechargeActivity. The first top-up goes through coupon 7 on the
     * coupon page and orders gems_60 carrying coupon id 7. The second taps the 300 gems tile; its
     * order comes back failed and the page stays open. After signing out, using the coupon starts
     * an SDK sign-in and makes no third order.
     */
    @Test
    public void walletTopUpOrdersTheChosenGoodsAndEndsUnpaid() throws Exception {
        signIn();
        local.pointAppAt("http://app.example");
        // The wallet reads coin 5 from user info; the await only checks that the shown count ends
        // with 5.
        answer("/avg-portal-api/user/info", OK + ",\"data\":{\"id\":42,\"userName\":\"reader\",\"coin\":5}}");
        A13FragmentActivity wallet = open(new MyWalletFragment());
        await(() -> ((TextView) wallet.findViewById(R.id.coin_num)).getText().toString().endsWith("5"));

        local.pointAppAt("https://api.example");
        // Two goods in the config, so the grid below must end up with exactly 2 tiles.
        answer("/avg-portal-api/charge/config", OK + ",\"data\":["
                + "{\"goodsId\":\"gems_60\",\"goodsName\":\"60 gems\",\"payCoin\":60,\"price\":6.0},"
                + "{\"goodsId\":\"gems_300\",\"goodsName\":\"300 gems\",\"payCoin\":300,\"price\":30.0}]}");
        // The recharge button starts RechargeActivity as an activity, so the test reads the
        // started intent and builds that activity from it.
        wallet.findViewById(R.id.recharge).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), started.getComponent().getClassName());
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class, started).setup().get();
        GridView goods = page.findViewById(R.id.gridview);
        await(() -> goods.getAdapter() != null && goods.getChildCount() == 2);
        // The second tile's rmb view shows the pay coin, 300, not the price of 30.0.
        assertEquals("300", ((TextView) goods.getChildAt(1).findViewById(R.id.rmb)).getText().toString());

        // The SDK's answer goes on to the app; the test keeps the order the app hands over and
        // the coupon it carries.
        UniSdkManager sdk = new UniSdkManager(page, 1);
        // Parallel lists: entry i of coupons is the USER_COUPON_ID prop read at the moment order i
        // arrived.
        List<OrderInfo> orders = new ArrayList<>();
        List<String> coupons = new ArrayList<>();
        SdkMgr.getInst().setOrderListener(order -> {
            orders.add(order);
            coupons.add(SdkMgr.getInst().getPropStr("USER_COUPON_ID"));
            // Handing the order back lets the app carry on with its order check, which is what
            // later closes the paying dialog.
            sdk.orderCheckDone(order);
        });
        // First a top-up with coupon 7, from the coupon page.
        local.pointAppAt("http://portal.example");
        // The coupon page also loads slideshow location 25, answered with an empty list.
        answer("/avg-portal-api/slideshow/location/25", OK + ",\"data\":[]}");
        // Coupon 7 is tied to gems_60, the product the first order must carry.
        answer("/avg-portal-api/user/coupon", OK + ",\"data\":[{\"id\":7,\"giftAmount\":60,\"expireTime\":1,"
                + "\"couponName\":\"Welcome\",\"condition\":1,\"goodsId\":\"gems_60\"}]}");
        // The check reports the coupon valid, and the goods lookup gives a price of 6.0, matching
        // gems_60 in the config.
        answer("/avg-portal-api/user/coupon/7/check", OK + ",\"data\":{\"valid\":1}}");
        answer("/avg-portal-api/charge/config/goods", OK + ",\"data\":{\"price\":6.0}}");
        A13FragmentActivity couponPage = open(new CouponUseFragment());
        await(() -> couponPage.findViewById(R.id.tv_coupon_use) != null);
        useCoupon(couponPage);
        // One order so far: the coupon's.
        await(() -> orders.size() == 1);
        assertEquals("gems_60", orders.get(0).getProductId());
        assertEquals("7", coupons.get(0));

        local.pointAppAt("https://api.example");
        // Selecting the second tile puts its price on the pay button, where 30.0 is shown as
        // 30.00.
        goods.getChildAt(1).performClick();
        TextView pay = page.findViewById(R.id.recharge);
        assertTrue(pay.getText().toString(), pay.getText().toString().endsWith("30.00"));
        pay.performClick();
        // Taken right after the click, so this is the paying dialog; the await needs it closed as
        // well as the second order in.
        Dialog paying = ShadowDialog.getLatestDialog();
        await(() -> orders.size() == 2 && !paying.isShowing());
        assertEquals("gems_300", orders.get(1).getProductId());
        // The SDK reports this order failed, and the page does not finish on a failed order.
        assertEquals(OrderInfo.ORDER_STATUS_FAILED, orders.get(1).getOrderStatus());
        assertEquals("", coupons.get(1));
        assertFalse(page.isFinishing());

        // After signing out, a top-up starts an SDK sign-in instead of an order.
        List<Integer> signIns = new ArrayList<>();
        // Each SDK sign-in request adds its code to signIns, so a size of 1 means one sign-in was
        // started.
        SdkMgr.getInst().setLoginListener(signIns::add);
        A13FragmentActivity settings = open(new SettingFragment());
        settings.findViewById(R.id.login_out).performClick();
        // Confirms the sign-out dialog that the logout button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        useCoupon(couponPage);
        await(() -> signIns.size() == 1);
        // Still two orders: the signed-out tap made none.
        assertEquals(2, orders.size());
    }

    /**
     * Taps coupon 7's use button. Its check is answered on http://portal.example and the goods on
     * https://portal.example: the check's answer waits on the main looper until that host is set.
     */
    private void useCoupon(A13FragmentActivity couponPage) throws Exception {
        // The coupon check goes out over http.
        local.pointAppAt("http://portal.example");
        // Removed first so the loop below waits for this tap's check and not one left from an
        // earlier tap.
        local.seen.remove("/avg-portal-api/user/coupon/7/check");
        couponPage.findViewById(R.id.tv_coupon_use).performClick();
        // Polls at most 500 times at 20 ms each, about 10 seconds, for the check to reach the
        // server; if it never does, the loop just ends and the caller's own await fails instead.
        for (int i = 0; i < 500 && !local.seen.containsKey("/avg-portal-api/user/coupon/7/check"); i++) {
            Thread.sleep(20);
        }
        // Switched only once the check has been seen, so the check's answer, still queued on the
        // main looper, runs with this host set and its goods request goes over https.
        local.pointAppAt("https://portal.example");
    }

    /**
     * Sets the Japanese channel and the age limits, then opens the wallet for a user born seven
     * years ago who has spent 9800 yen this month. Buying gems_60 must show the limit dialog
     * naming 5000 yen and must make no order.
     */
    @Test
    public void jpWalletTopUpOverAMinorsMonthlyLimitShowsTheLimitOfTheirAge() throws Exception {
        signIn();
        // A child of six or seven on the Japanese build (the channel its package name gives at
        // start), with the monthly limits as the app's config gives them: a HashMap, which
        // iterates "16", "9", "20". 9800 yen spent plus 500 is over every limit.
        Calendar birth = Calendar.getInstance();
        // January 1 of the year seven years back; set with year, month and day only, so the time
        // of day stays the current one.
        birth.set(birth.get(Calendar.YEAR) - 7, Calendar.JANUARY, 1);
        // Saved so finally can put it back, because the channel is static and would carry into
        // later tests.
        String channel = ClientInfoManager.sAppChannel;
        ClientInfoManager.sAppChannel = "a13naxx2jp@google_play";
        // Gson reads the object into a HashMap whose keys are strings and whose values are the
        // strings 5000, 10000 and 20000.
        UserSession.extraParams = new Gson().fromJson("{\"9\":\"5000\",\"16\":\"10000\",\"20\":\"20000\"}", HashMap.class);
        try {
            local.pointAppAt("http://app.example");
            // Both birthday forms come from the same Calendar: the millis and the year followed by
            // -01-01.
            answer("/avg-portal-api/user/info", OK + ",\"data\":{\"id\":42,\"userName\":\"reader\",\"coin\":5,"
                    + "\"birthday\":" + birth.getTimeInMillis() + ",\"birthdayStr\":\"" + birth.get(Calendar.YEAR) + "-01-01\"}}");
            A13FragmentActivity wallet = open(new MyWalletFragment());
            await(() -> ((TextView) wallet.findViewById(R.id.coin_num)).getText().toString().endsWith("5"));
            local.pointAppAt("https://api.example");
            answer("/avg-portal-api/charge/config", OK + ",\"data\":["
                    + "{\"goodsId\":\"gems_60\",\"goodsName\":\"60 gems\",\"payCoin\":60,\"price\":6.0,\"jpyPrice\":500},"
                    + "{\"goodsId\":\"gems_300\",\"goodsName\":\"300 gems\",\"payCoin\":300,\"price\":30.0,\"jpyPrice\":2500}]}");
            // 9800 already spent plus gems_60's 500 yen makes 10300, above both the 5000 and the
            // 10000 limit.
            answer("/avg-portal-api/charge/month/sum", OK + ",\"data\":{\"jpy\":9800}}");
            wallet.findViewById(R.id.recharge).performClick();
            RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            GridView goods = page.findViewById(R.id.gridview);
            await(() -> goods.getAdapter() != null && goods.getChildCount() == 2);
            List<OrderInfo> orders = new ArrayList<>();
            SdkMgr.getInst().setOrderListener(orders::add);
            goods.getChildAt(0).performClick();
            // The pay tap checks the limit before any SDK order.
            page.findViewById(R.id.recharge).performClick();
            await(() -> ShadowDialog.getLatestDialog() instanceof RechargeLimitDialog);
            TextView limit = ShadowDialog.getLatestDialog().findViewById(R.id.limit);
            // The dialog names 5000, the value under key 9, followed by the app's yen suffix.
            assertEquals("5000" + page.getString(R.string.jpy), limit.getText().toString());
            // The limit stopped the purchase before the SDK was asked for an order.
            assertTrue(orders.isEmpty());
        } finally {
            // Both statics go back even when an assertion fails.
            ClientInfoManager.sAppChannel = channel;
            UserSession.extraParams = null;
        }
    }

    /**
     * Opens a campaign URL through CommonUtil.gotoUrl and checks that it lands in an
     * H5PageFragment whose WebView loaded that URL. The test then calls the page's
     * AVG_BRIDGE.avgRecharge by reflection and expects the app to look up gems_300, order it and
     * answer the page with avgRechargeResult(false).
     */
    @Test
    public void webPageOpensFromItsLinkAndItsBridgeAnswersARecharge() throws Exception {
        signIn();
        // A host activity for gotoUrl to start from.
        A13FragmentActivity home = open(null);
        CommonUtil.gotoUrl(home, "https://portal.example/campaign/gems.html", 0, new PageParamBean());
        assertEquals(A13FragmentActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // gotoUrl leaves the page fragment in the static sCurrentFragment, which open then hosts.
        assertTrue(A13FragmentManager.sCurrentFragment instanceof H5PageFragment);
        A13FragmentActivity page = open(A13FragmentManager.sCurrentFragment);
        // The WebView has no id of its own here; it is the first child of web_layout.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals("https://portal.example/campaign/gems.html", shadowOf(web).getLastLoadedUrl());

        // The page asks for gems through its bridge; the app orders them and answers the page.
        local.pointAppAt("https://portal.example");
        answer("/avg-portal-api/charge/config/goods", OK + ",\"data\":{\"price\":30.0,\"jpyPrice\":500}}");
        UniSdkManager sdk = new UniSdkManager(page, 1);
        List<OrderInfo> orders = new ArrayList<>();
        SdkMgr.getInst().setOrderListener(order -> {
            orders.add(order);
            sdk.orderCheckDone(order);
        });
        // The bridge is held as Object, so avgRecharge is looked up and called by reflection with
        // the page's JSON.
        Object bridge = shadowOf(web).getJavascriptInterface("AVG_BRIDGE");
        bridge.getClass().getMethod("avgRecharge", String.class).invoke(bridge, "{\"goodsId\":\"gems_300\"}");
        // The page is answered by loading a javascript: URL that calls its result function, here
        // with false.
        await(() -> "javascript:AVGJSBridge.avgRechargeResult(false)".equals(shadowOf(web).getLastLoadedUrl()));
        // The goods lookup carries the id from the page's JSON as its goodsId query parameter.
        assertEquals("gems_300", local.seen.get("/avg-portal-api/charge/config/goods").getRequestUrl()
                .queryParameter("goodsId"));
        assertEquals("gems_300", orders.get(0).getProductId());
        Dialog paying = ShadowDialog.getLatestDialog();
        // The latest dialog is the recharge loading dialog, and it has been dismissed by the time
        // the page is answered.
        assertTrue(paying instanceof RechargeLoadingDialog);
        assertFalse(paying.isShowing());
    }

    /**
     * The order listener sets the gas3 id g-7, and the status request for that id is cut off. The
     * page must still get avgRechargeResult(false), and the dialog must be closed.
     */
    @Test
    public void bridgeRechargeWhoseOrderStatusCannotBeReadAnswersThePageAsFailed() throws Exception {
        signIn();
        A13FragmentActivity home = open(null);
        CommonUtil.gotoUrl(home, "https://portal.example/campaign/gems.html", 0, new PageParamBean());
        A13FragmentActivity page = open(A13FragmentManager.sCurrentFragment);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);

        // The SDK keeps the new order's id, but the connection drops when the app asks its status.
        local.pointAppAt("https://portal.example");
        answer("/avg-portal-api/charge/config/goods", OK + ",\"data\":{\"price\":30.0,\"jpyPrice\":500}}");
        // DISCONNECT_AFTER_REQUEST makes MockWebServer read the request and then drop the
        // connection without a response, so the app's status call fails with an I/O error.
        local.answers.put("/avg-portal-api/charge/order/gas3/g-7/status",
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        UniSdkManager sdk = new UniSdkManager(page, 1);
        SdkMgr.getInst().setOrderListener(order -> {
            // Set before orderCheckDone, so the status path the app builds from it is
            // /charge/order/gas3/g-7/status.
            TextInfoUtil.setGas3Id("g-7");
            sdk.orderCheckDone(order);
        });
        Object bridge = shadowOf(web).getJavascriptInterface("AVG_BRIDGE");
        bridge.getClass().getMethod("avgRecharge", String.class).invoke(bridge, "{\"goodsId\":\"gems_300\"}");
        // First proves the status was asked for, so the false answer below follows the failed
        // status read.
        await(() -> local.seen.containsKey("/avg-portal-api/charge/order/gas3/g-7/status"));
        await(() -> "javascript:AVGJSBridge.avgRechargeResult(false)".equals(shadowOf(web).getLastLoadedUrl()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
    /**
     * Opens the box page for user 42 with each list it loads answered, and checks the two bags and
     * their counts. It then opens bag 12 with a PUT and expects a cards dialog whose one row holds
     * both cards.
     */
    @Test
    public void boxTabShowsTheServersBagsAndOpeningOneShowsItsCards() throws Exception {
        signIn();
        local.pointAppAt("http://api.example");
        // Sun bag's amount is 1500, above what the count shows in full.
        answer("/avg-portal-api/luck-bag/sealed", OK + ",\"data\":[{\"id\":11,\"gameId\":3,\"name\":\"Moon bag\","
                + "\"amount\":2},{\"id\":12,\"gameId\":3,\"name\":\"Sun bag\",\"amount\":1500}]}");
        answer("/avg-portal-api/card-box/badge/equipment", OK + ",\"data\":{\"lockerSize\":3,\"cards\":[{\"id\":7,"
                + "\"orderId\":1}]}}");
        answer("/avg-portal-api/card-box/badge", OK + ",\"data\":[]}");
        answer("/avg-portal-api/user/inventory", OK + ",\"data\":{}}");
        answer("/avg-portal-api/user/avatar-attachment", OK + ",\"data\":{\"list\":[]}}");
        answer("/avg-portal-api/card-box", OK + ",\"data\":[{\"id\":5,\"name\":\"Story box\",\"gameId\":3,"
                + "\"cardCount\":2,\"game\":{\"gameName\":\"Story\"},\"cards\":[{\"id\":101},{\"id\":102}],"
                + "\"ownedCards\":[{\"gameCardId\":102,\"amount\":1}]}]}");
        answer("/avg-portal-api/game-role/my", OK + ",\"data\":{\"userGameRoleList\":[{\"roleId\":1,"
                + "\"roleName\":\"Aki\"},{\"roleId\":2,\"roleName\":\"Ren\"}]}}");
        A13FragmentActivity activity = open(new BoxAllFragment(42));
        // The recycler may not exist until the page is laid out, hence the null check before the
        // count.
        await(() -> activity.findViewById(R.id.bag_recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.bag_recycler)).getChildCount() == 2);
        RecyclerView bags = activity.findViewById(R.id.bag_recycler);
        assertEquals("Moon bag", ((TextView) bags.getChildAt(0).findViewById(R.id.bag_name)).getText().toString());
        // 1500 is above 999, so the count reads 999+.
        assertEquals("999+", ((TextView) bags.getChildAt(1).findViewById(R.id.card_num)).getText().toString());

        answer("/avg-portal-api/luck-bag/12/open", OK + ",\"data\":[{\"id\":101,\"name\":\"Moon\"},"
                + "{\"id\":102,\"name\":\"Sun\"}]}");
        bags.getChildAt(1).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof BoxCardsDialog);
        // Opening a bag is a PUT on its open path.
        assertEquals("PUT", local.seen.get("/avg-portal-api/luck-bag/12/open").getMethod());
        Dialog result = ShadowDialog.getLatestDialog();
        RecyclerView cards = result.findViewById(R.id.recycler_view);
        // Both opened cards share one row; with only two cards, that row's item_3 slot is GONE.
        await(() -> cards.getChildCount() == 1);
        assertEquals("Moon", ((TextView) cards.getChildAt(0).findViewById(R.id.card_name_1)).getText().toString());
        assertEquals("Sun", ((TextView) cards.getChildAt(0).findViewById(R.id.card_name_2)).getText().toString());
        assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.item_3).getVisibility());
    }

    /**
     * The hall of fame answer has no popular roles, two UR roles and two SSR roles, and comes
     * after a 2 second delay. The pager must hold 3 pages, the popular tab must be hidden, and the
     * SSR tab must move the pager to page 1. Tapping Mio there opens GameDetailFragment in a
     * ShareActivity.
     */
    @Test
    public void hallOfFameShowsEachRoleCardWithItsRoleAndOpensItsGame() throws Exception {
        // The answer takes a moment, as a network's does: the pages are laid out before it comes.
        local.answers.put("/avg-portal-api/game-role/hof", new MockResponse().setBodyDelay(2, TimeUnit.SECONDS)
                .setBody(OK + ",\"data\":{\"popular\":[],"
                + "\"ur\":[{\"roleName\":\"Aki\",\"gameName\":\"Story\",\"gameId\":3},"
                + "{\"roleName\":\"Ren\",\"gameName\":\"Tale\",\"gameId\":4}],"
                + "\"ssr\":[{\"roleName\":\"Mio\",\"gameName\":\"Saga\",\"gameId\":5},"
                + "{\"roleName\":\"Kai\",\"gameName\":\"Epic\",\"gameId\":6}]}}"));
        A13FragmentActivity activity = open(new CelebrityFragment());
        ViewPager pages = activity.findViewById(R.id.viewpager);
        await(() -> pages.getChildCount() == 3);
        await(() -> texts(pages).containsAll(Arrays.asList("Aki", "Story", "Ren", "Mio", "Kai")));
        // Without popular roles that tab is hidden and the first page lists the UR roles.
        assertEquals(View.GONE, activity.findViewById(R.id.popular).getVisibility());
        assertEquals(0, pages.getCurrentItem());

        activity.findViewById(R.id.ssr).performClick();
        // Runs the queued page change so getCurrentItem reflects the ssr tap.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pages.getCurrentItem());
        // FragmentPagerAdapter.instantiateItem returns the fragment already added for position 1
        // rather than making a new one, so this is the page on screen.
        RecyclerView ssr = findList(((Fragment) ((FragmentPagerAdapter) pages.getAdapter()).instantiateItem(pages, 1))
                .getView());
        View mio = ssr.getChildAt(0);
        assertEquals("Mio", ((TextView) mio.findViewById(R.id.card_name)).getText().toString());
        assertEquals("Saga", ((TextView) mio.findViewById(R.id.game_name)).getText().toString());
        // Tapping the card opens its game.
        mio.performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(A13FragmentManager.sCurrentFragment instanceof GameDetailFragment);
    }

    /**
     * The role's brief is a JSON string inside the answer, first holding age 18 and then 19. After
     * a BoxChangedEvent reloads the role, role_age must read exactly 19.
     */
    @Test
    public void rolePageReloadedShowsEachProfileValueOnce() throws Exception {
        // Each answer takes a moment, as a network's does: the pages are laid out before it comes.
        local.answers.put("/avg-portal-api/game-role/8", new MockResponse().setBodyDelay(1, TimeUnit.SECONDS)
                .setBody(OK + ",\"data\":{\"roleInfo\":{\"id\":8,\"roleName\":\"Aki\","
                + "\"brief\":\"{\\\"age\\\":\\\"18\\\"}\"}}}"));
        // Set before ShareActivity is built, and the activity then shows this role card.
        A13FragmentManager.setCurrentFragment(new MainRoleCardFragment(8));
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // role_age may not exist until the profile page is laid out, hence the null check.
        await(() -> page.findViewById(R.id.role_age) != null
                && "18".equals(((TextView) page.findViewById(R.id.role_age)).getText().toString()));

        // Opening a box reloads the role, and the profile shows the new value in place of the old.
        local.answers.put("/avg-portal-api/game-role/8", new MockResponse().setBodyDelay(1, TimeUnit.SECONDS)
                .setBody(OK + ",\"data\":{\"roleInfo\":{\"id\":8,\"roleName\":\"Aki\","
                + "\"brief\":\"{\\\"age\\\":\\\"19\\\"}\"}}}"));
        // The second answer, age 19, is already in place when the reload is triggered.
        EventBus.getDefault().post(new BoxChangedEvent());
        TextView age = page.findViewById(R.id.role_age);
        // endsWith would also pass if the new value were added after the old one, as in 1819.
        await(() -> age.getText().toString().endsWith("19"));
        // The exact text proves 19 replaced 18.
        assertEquals("19", age.getText().toString());
    }

    /**
     * A confession from the server that has a role but no user must still be listed on the
     * confession page.
     */
    @Test
    public void roleConfessionWithoutItsAuthorIsListed() throws Exception {
        local.answers.put("/avg-portal-api/game-role/8", new MockResponse().setBodyDelay(1, TimeUnit.SECONDS)
                .setBody(OK + ",\"data\":{\"roleInfo\":{\"id\":8,\"roleName\":\"Aki\"}}}"));
        A13FragmentManager.setCurrentFragment(new MainRoleCardFragment(8));
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ViewPager pages = page.findViewById(R.id.viewPager);
        // Waits for the header's pay card to show and the pager to get a height, so its pages can
        // be laid out.
        await(() -> page.findViewById(R.id.pay_card_mask).isShown() && pages.getHeight() > 0);

        // The author's account is gone: the confession comes with its role and no user.
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/game-role/8/comment", OK + ",\"data\":{\"list\":[{\"id\":1,\"comment\":\"I love Aki\","
                + "\"role\":\"Aki\"}]}}");
        // Page 1 is the confession page, whose list is loaded from the comment path.
        pages.setCurrentItem(1);
        RecyclerView confessions = findList(((Fragment) ((FragmentPagerAdapter) pages.getAdapter()).instantiateItem(pages, 1))
                .getView());
        // The confession shows even with no user.
        await(() -> texts(confessions).contains("I love Aki"));
    }

    /**
     * A site link to role 8 of game 3, passed through CommonUtil.checkUrl, is opened by
     * MainActivity. The role page must show the week's top fan, ann, and then the confession on
     * page 1 with an avatar 36 dp wide.
     */
    @Test
    public void rolePageFromItsLinkListsItsFansAndConfessions() throws Exception {
        // The answer takes a moment, as a network's does: the pages are laid out before it comes.
        local.answers.put("/avg-portal-api/game-role/8", new MockResponse().setBodyDelay(1, TimeUnit.SECONDS)
                .setBody(OK + ",\"data\":{\"roleInfo\":{\"id\":8,\"roleName\":\"Aki\"},"
                + "\"weekRankingList\":[{\"order\":1,\"userName\":\"ann\",\"sugar\":30}]}}"));
        // MainActivity gets the link as a VIEW intent and leaves a MainRoleCardFragment in
        // sCurrentFragment for the next ShareActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtil.checkUrl("http://portal.example/game/detail/3#character#8")));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        assertTrue(A13FragmentManager.sCurrentFragment instanceof MainRoleCardFragment);
        // The home screen starts on the live server: point the app back at this one.
        local.pointAppAt("http://api.example");
        // Built with no intent; it shows the fragment MainActivity left.
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ViewPager pages = page.findViewById(R.id.viewPager);
        // The header with its pay card leaves the tabs and their pages room below it.
        await(() -> page.findViewById(R.id.pay_card_mask).isShown() && pages.getHeight() > 0
                && texts(findList(pages)).contains("ann"));

        // The confessions are asked for on portal.example.
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/game-role/8/comment", OK + ",\"data\":{\"list\":[{\"id\":1,\"comment\":\"I love Aki\","
                + "\"user\":{\"id\":5,\"userName\":\"bob\"}}]}}");
        pages.setCurrentItem(1);
        RecyclerView confessions = findList(((Fragment) ((FragmentPagerAdapter) pages.getAdapter()).instantiateItem(pages, 1))
                .getView());
        await(() -> texts(confessions).contains("I love Aki"));
        // Each confession's avatar is avatar-sized, not as wide as the row.
        View avatar = confessions.getChildAt(0).findViewById(R.id.author_image);
        // 36 dp at xhdpi's density of 2.0 is 72 px, the width the avatar must have.
        assertEquals((int) (36 * page.getResources().getDisplayMetrics().density), avatar.getWidth());
    }

    /**
     * Follows a same-site link and an outside link in the campaign WebView. The bridge must stay
     * for the first and be gone for the second, and going back must restore it.
     */
    @Test
    public void webPageLinkToAnOutsidePageLeavesTheBridgeBehindAndBackBringsItAgain() throws Exception {
        signIn();
        A13FragmentActivity home = open(null);
        CommonUtil.gotoUrl(home, "https://portal.example/campaign/gems.html", 0, new PageParamBean());
        H5PageFragment fragment = (H5PageFragment) A13FragmentManager.sCurrentFragment;
        A13FragmentActivity page = open(fragment);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);

        // A link on the campaign's own site keeps the bridge; one to another site loads without it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example/campaign/more.html"));
        assertTrue(shadowOf(web).getJavascriptInterface("AVG_BRIDGE") != null);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/story"));
        // The history now ends on the outside page, and the bridge is checked with that page
        // current.
        shadowOf(web).pushEntryToHistory("https://portal.example/campaign/gems.html");
        shadowOf(web).pushEntryToHistory("https://www.example.org/story");
        assertTrue(shadowOf(web).getJavascriptInterface("AVG_BRIDGE") == null);

        // Back on the campaign page, the page has its bridge again.
        fragment.goBackOrPop();
        // goBackOrPop went back one step in the WebView, which had an earlier entry, rather than
        // leaving the fragment.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(shadowOf(web).getJavascriptInterface("AVG_BRIDGE") != null);
    }

    /**
     * Builds a two-card box from JSON with no server call, opens its page and taps the Sun card's
     * image. The large card viewer must show 2/2.
     */
    @Test
    public void gameBoxPageOpensATappedCardLarge() throws Exception {
        // Parsed into the bean directly, so the page needs no server answer.
        GameBoxBean.DataBean.BoxesBean box = new Gson().fromJson("{\"id\":5,\"name\":\"Story box\",\"cardCount\":2,"
                + "\"cards\":[{\"id\":101,\"name\":\"Moon\"},{\"id\":102,\"name\":\"Sun\"}]}",
                GameBoxBean.DataBean.BoxesBean.class);
        A13FragmentActivity page = open(new GameBoxDetailFragment(box, 0));
        RecyclerView cards = findList(page.getWindow().getDecorView());
        await(() -> texts(cards).contains("Sun"));
        // The holder at adapter position 1 is taken after the await, so it has been laid out.
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.page_img_2).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof BigCardDialog);
        // 2 of 2: the tapped card is the second of the box's two cards.
        assertEquals("2/2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.position)).getText().toString());
    }

    /**
     * A role with an album and no voices gets four tabs ending in Album (0/1), whose page lists
     * the card Moon. Reloaded with one voice and no album, the last tab becomes Voice (0/1) with
     * no album tab.
     */
    @Test
    public void roleTabsEachOpenTheirOwnPageWithOrWithoutVoicesAndAlbum() throws Exception {
        // The role has an album but no voices.
        local.answers.put("/avg-portal-api/game-role/8", new MockResponse().setBodyDelay(1, TimeUnit.SECONDS)
                .setBody(OK + ",\"data\":{\"roleInfo\":{\"id\":8,\"roleName\":\"Aki\"},\"voice\":{\"total\":0},"
                + "\"album\":{\"total\":1,\"owned\":0,\"cards\":[{\"id\":101,\"name\":\"Moon\"}]}}}"));
        A13FragmentManager.setCurrentFragment(new MainRoleCardFragment(8));
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ViewPager pages = page.findViewById(R.id.viewPager);
        // The tab strip's first child holds one view per tab, so texts over it gives the titles in
        // order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
        await(() -> page.findViewById(R.id.pay_card_mask).isShown() && texts(tabs).contains("Album (0/1)"));
        // The album tab reads owned/total, 0/1, and a voice total of 0 gives no voice tab.
        assertEquals(Arrays.asList("Contribution", "Confession", "Profile", "Album (0/1)"), texts(tabs));
        tabs.getChildAt(3).performClick();
        // The page shown after the tap is found through the adapter at the current position.
        await(() -> texts(((Fragment) ((FragmentPagerAdapter) pages.getAdapter()).instantiateItem(pages, pages.getCurrentItem()))
                .getView()).contains("Moon"));

        // Reloaded with voices and no album, the tabs are the voice one and no empty one.
        local.answers.put("/avg-portal-api/game-role/8", new MockResponse().setBodyDelay(1, TimeUnit.SECONDS)
                .setBody(OK + ",\"data\":{\"roleInfo\":{\"id\":8,\"roleName\":\"Aki\"},"
                + "\"voice\":{\"total\":1,\"owned\":\"0\",\"voices\":[{\"id\":3,\"name\":\"Hello\"}]}}}"));
        // Reloads the role with the voice answer now in place.
        EventBus.getDefault().post(new BoxChangedEvent());
        await(() -> texts(tabs).contains("Voice (0/1)"));
        // Still four tabs: the voice tab takes the album's place.
        assertEquals(Arrays.asList("Contribution", "Confession", "Profile", "Voice (0/1)"), texts(tabs));
    }
}
