/*
 * Checks the app's shared rules against a local HTTP server and in-process state. It covers URL
 * rewriting by server and network type, and the token and sign-in state held by UserInfo and
 * TextInfoUtil. It also covers the cached user in UserSession, how OkHttpManager callbacks and
 * EventBus events split server codes and sign-in refusals, the MD5 hex helpers, form posts through
 * NetCenter and paged-adapter positions. The class subscribes itself to the default EventBus
 * before each test and appends the four event types, in arrival order, to one list that the
 * assertions index into. After each test it unsubscribes and resets the two static switches the
 * URL tests change.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.a13.base.GlobalStatus;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.BaseBean;
import com.netease.a13.base.constant.Config;
import com.netease.a13.base.event.ForbidDialogEvent;
import com.netease.a13.base.event.LoginFailEvent;
import com.netease.a13.base.event.TokenExpiredEvent;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.net.ResultCallback;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.event.LoginSauthEvent;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UniSdkManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.ntunisdk.base.SdkBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.media.UserSession;
import app.net.NetCenter;
import app.net.NetRequest;
import app.net.NetResponse;
import digest.Md5Util;

/**
 * The rules the jobs rest on: which server a request goes to, how a session is kept and restored,
 * how server answers and refusals are told apart, and the digests the app sends.
 */
public class RulesTest extends JobsBase {

    /**
     * Tests assert on positions in this list, so one extra or missing event shifts every later
     * index; JUnit builds a fresh instance, and so a fresh list, for each test.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * All four handlers only append to the same list, so the order across different event types is
     * kept.
     */
    @Subscribe
    public void onEvent(TokenExpiredEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ForbidDialogEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(LoginFailEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(LoginSauthEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        // Registration has to happen before any request is made; events posted earlier would never
        // reach the list.
        EventBus.getDefault().register(this);
    }

    @After
    public void resetSettings() {
        // Unregistering keeps later tests' events out of this instance, and mNetType and
        // isLoadingMore are static, so without the reset they would change URL rewriting in the
        // next test.
        EventBus.getDefault().unregister(this);
        MainActivity.mNetType = 0;
        UserSession.isLoadingMore = false;
    }

    @Test
    public void requestHostFollowsServerTypeAndLiveServersUseHttps() {
        Constant.checkUrl();
        // BASE_URL_HEADER is set to exactly the prefix of url, and every expected result replaces
        // that prefix while keeping the path.
        Config.BASE_URL_HEADER = "http://api.example";
        String url = "http://api.example/avg-portal-api/user/info";
        String[] expected = {
                "https://portal.example/avg-portal-api/user/info",
                "http://dev.portal.example/avg-portal-api/user/info",
                "http://testing.portal.example/avg-portal-api/user/info",
                "http://release.portal.example/avg-portal-api/user/info",
                "https://gray.portal.example/avg-portal-api/user/info"};
        // The index into expected is the server type itself, so the array must stay in type order.
        for (int type = 0; type < expected.length; type++) {
            GlobalStatus.sServerType = type;
            assertEquals("server type " + type, expected[type],
                    com.netease.a13.base.util.CommonUtil.checkUrl(url));
        }
        // A host that is not the app's own stays on http.
        GlobalStatus.sServerType = 0;
        assertEquals("http://cdn.other/a.png", com.netease.a13.base.util.CommonUtil.checkUrl("http://cdn.other/a.png"));
    }

    /**
     * Same walk for MainActivity.mNetType through the app module's CommonUtil; here type 3 maps to
     * the gray host on http, whereas server type 3 above maps to the release host.
     */
    @Test
    public void pageHostFollowsNetTypeAndLoadingMoreUsesRelease() {
        Constant.checkUrl();
        String url = "http://portal.example/img/a.png";
        String[] expected = {
                "https://portal.example/img/a.png",
                "http://dev.portal.example/img/a.png",
                "http://testing.portal.example/img/a.png",
                "http://gray.portal.example/img/a.png",
                "https://gray.portal.example/img/a.png"};
        for (int type = 0; type < expected.length; type++) {
            MainActivity.mNetType = type;
            assertEquals("net type " + type, expected[type], CommonUtil.checkUrl(url));
        }
        // Type 1 alone gives the dev host, but with isLoadingMore set the release host is used
        // instead.
        MainActivity.mNetType = 1;
        UserSession.isLoadingMore = true;
        assertEquals("http://release.portal.example/img/a.png", CommonUtil.checkUrl(url));
    }

    /**
     * The CSRF token is the value of the first cookie in the stored string: from csrf=abc; path=/;
     * HttpOnly it is abc. getUIdEngine reports guest until both a uid and the login flag are set.
     */
    @Test
    public void csrfTokenIsTheFirstCookieValueAndEngineSeesGuestUntilSignedIn() {
        UserInfo.setToken("csrf=abc; path=/; HttpOnly");
        assertEquals("abc", UserInfo.getCsrfToken());
        assertEquals("guest", UserInfo.getUIdEngine());
        UserInfo.setUId(42);
        assertEquals("guest", UserInfo.getUIdEngine());
        UserInfo.setIsLogin(true);
        assertEquals("42", UserInfo.getUIdEngine());
        // A null token is stored as an empty string, and with no token the engine id falls back to
        // guest even though the login flag is still true.
        UserInfo.setToken(null);
        assertEquals("", UserInfo.getToken());
        assertEquals("guest", UserInfo.getUIdEngine());

        // TextInfoUtil and UserInfo share one token: the value set through TextInfoUtil is read
        // back unchanged from UserInfo.
        TextInfoUtil.setToken("sid=xyz; path=/");
        assertEquals("xyz", TextInfoUtil.getCsrfToken());
        assertEquals("sid=xyz; path=/", UserInfo.getToken());
    }

    /**
     * UserInfo.init restores a sign-in from saved settings only once the has_login flag is set as
     * well as a token and uid; reset wipes the saved token and uid, so the init after it stays
     * signed out with uid 0.
     */
    @Test
    public void savedSignInIsRestoredOnlyWithFlagAndTokenAndResetForgetsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        TextInfoUtil.setToken("csrf=abc; path=/");
        TextInfoUtil.setAppUserId1(42);
        // The in-memory token is emptied first, yet after the second init the CSRF token is abc
        // again, so the restore reads the saved token.
        UserInfo.setToken("");
        UserInfo.init(activity);
        assertFalse("no has_login flag", UserInfo.isIsLogin());

        TextInfoUtil.setHasLogin(true);
        UserInfo.init(activity);
        assertTrue(UserInfo.isIsLogin());
        assertEquals(42, UserInfo.getUId());
        assertEquals("abc", UserInfo.getCsrfToken());

        UserInfo.reset();
        UserInfo.init(activity);
        assertFalse(UserInfo.isIsLogin());
        assertEquals(0, UserInfo.getUId());
        assertEquals("", TextInfoUtil.getToken());
    }

    /**
     * replaceUser stores the user as text containing its name; loadCachedUser brings it back only
     * while signed in, and while signed out it leaves currentUser null and the stored text ends up
     * empty.
     */
    @Test
    public void storedUserIsRestoredOnlyWhileSignedIn() {
        UserCenterInfoBean.DataBean.UserInfoBean user = new UserCenterInfoBean.DataBean.UserInfoBean();
        user.setId(42);
        user.setUserName("reader");
        UserSession.replaceUser(user);
        assertTrue(PreferenceUtil.getUserInfoBean().contains("reader"));

        UserInfo.setIsLogin(true);
        UserSession.currentUser = null;
        UserSession.loadCachedUser();
        assertNotNull(UserSession.currentUser);
        assertEquals("reader", UserSession.currentUser.getUserName());

        // updateUser merges into the user held, so every holder of it sees the new name.
        UserCenterInfoBean.DataBean.UserInfoBean held = UserSession.currentUser;
        UserCenterInfoBean.DataBean.UserInfoBean fresh = new UserCenterInfoBean.DataBean.UserInfoBean();
        fresh.setId(42);
        fresh.setUserName("writer");
        UserSession.updateUser(fresh);
        assertEquals("writer", held.getUserName());

        UserInfo.setIsLogin(false);
        UserSession.currentUser = null;
        UserSession.loadCachedUser();
        assertNull(UserSession.currentUser);
        assertEquals("", PreferenceUtil.getUserInfoBean());
    }

    /** Records what a request's callback was told. */
    static class Recorder extends ResultCallback<BaseBean> {
        /**
         * Guarded by its own lock because callbacks may arrive on another thread while the test
         * polls size().
         */
        final List<String> results = new ArrayList<>();

        @Override
        public void onResponse(BaseBean bean) {
            synchronized (results) {
                // Only the state code is kept, so answers are told apart by code alone.
                results.add("code " + bean.getState().getCode());
            }
        }

        @Override
        public void onFailure(String message) {
            synchronized (results) {
                results.add("failure " + message);
            }
        }

        int size() {
            synchronized (results) {
                return results.size();
            }
        }
    }

    /**
     * One path is served a changing answer: code 200000 reaches onResponse, 502001 posts
     * TokenExpiredEvent, 511014 posts ForbidDialogEvent with the server's code and message, and a
     * non-JSON body or an HTTP 503 reaches onFailure.
     */
    @Test
    public void serverAnswersAreToldApart() throws Exception {
        local.pointAppAt("http://portal.example");
        String path = "/avg-portal-api/topic/list";
        String url = "http://portal.example" + path;

        // Query values are URL-encoded.
        local.answer(path, "{\"state\":{\"code\":200000,\"message\":\"ok\"}}");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b&c");
        Recorder ok = new Recorder();
        OkHttpManager.getInstance().getAsyn(url, params, ok);
        // Each request is asynchronous, so the test waits for its callback before changing the
        // answer for the next one.
        LocalServer.await(() -> ok.size() == 1);
        assertEquals("code 200000", ok.results.get(0));
        // The recorded path shows the encoding: the space in a b&c becomes + and the & becomes
        // %26.
        assertEquals(path + "?q=a+b%26c", local.seen.get(path).getPath());

        // An expired session outside a game asks for a new sign-in.
        local.answer(path, "{\"state\":{\"code\":502001,\"message\":\"expired\"}}");
        Recorder expired = new Recorder();
        OkHttpManager.getInstance().getAsyn(url, null, expired);
        LocalServer.await(() -> expired.size() == 1);
        // Index 0 holds an expired-session event, so the successful answer above posted none of
        // the four event types.
        assertTrue(events.get(0) instanceof TokenExpiredEvent);

        // A muted user is told why.
        local.answer(path, "{\"state\":{\"code\":511014,\"message\":\"muted\"}}");
        Recorder muted = new Recorder();
        OkHttpManager.getInstance().postAsyn(url, "{}", muted);
        LocalServer.await(() -> muted.size() == 1);
        // Index 1, because the expired answer posted exactly one event before this.
        ForbidDialogEvent forbid = (ForbidDialogEvent) events.get(1);
        assertEquals(511014, forbid.mCode);
        assertEquals("muted", forbid.mMessage);

        // An answer that is not JSON is a failure.
        local.answer(path, "<html>");
        Recorder broken = new Recorder();
        OkHttpManager.getInstance().getAsyn(url, null, broken);
        LocalServer.await(() -> broken.size() == 1);
        // The message carries status 200, so a body that fails to parse is reported as a failure
        // even though the transfer itself succeeded.
        assertTrue(broken.results.get(0), broken.results.get(0).startsWith("failure request fail on code = 200"));

        // An unavailable server is a failure, and the app asks whether the service is paused.
        local.answers.put(path, new okhttp3.mockwebserver.MockResponse().setResponseCode(503));
        Recorder down = new Recorder();
        OkHttpManager.getInstance().getAsyn(url, null, down);
        // The wait also covers the follow-up pause check, which reaches the same local server as a
        // separate request.
        LocalServer.await(() -> down.size() == 1 && local.seen.containsKey("/node-api/config/server-pause"));
        assertTrue(down.results.get(0).startsWith("failure"));
        // Neither failure posted an event, so only the expired and muted events are in the list.
        assertEquals(2, events.size());
    }

    /**
     * Signs in through LoginManager with an SDK test account against canned sign-in answers:
     * 590001 posts LoginFailEvent with that code, 510001 posts LoginSauthEvent whose JSON carries
     * the SDK session, and neither leaves LoginManager signed in.
     */
    @Test
    public void signInRefusalsLeaveTheUserSignedOut() throws Exception {
        new UniSdkManager(null, 1);
        SdkBase.setTestAccount("uin-8", "session-8");

        // The account is being deleted: the screen is told, with the server's code.
        local.answer("/avg-portal-api/session/signin", "{\"state\":{\"code\":590001,\"message\":\"deleting\"}}");
        LoginManager.getInstance().loginIn(0);
        LocalServer.await(() -> events.size() == 1);
        assertEquals(590001, ((LoginFailEvent) events.get(0)).mCode);
        assertFalse(LoginManager.isLogin());

        // Any other refusal hands the SDK ticket on for a session transfer.
        local.answer("/avg-portal-api/session/signin", "{\"state\":{\"code\":510001,\"message\":\"transfer\"}}");
        LoginManager.getInstance().loginIn(0);
        LocalServer.await(() -> events.size() == 2);
        assertTrue(((LoginSauthEvent) events.get(1)).sauthJson.contains("session-8"));
        assertFalse(LoginManager.isLogin());
        // The uid stays 0 after the transfer answer, so no partial sign-in is left behind.
        assertEquals(0, UserInfo.getUId());
    }

    /**
     * md5Utf8 hashes the UTF-8 bytes and prints lowercase hex, two digits per byte with the
     * leading zero kept: byte 10 gives 0a and byte -1 gives ff. getStringMd5 agrees for abc but
     * returns an empty string for empty input.
     */
    @Test
    public void digestsAreLowercaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Utf8("abc"));
        // The digest of "\u00e9" is taken over its two UTF-8 bytes.
        assertEquals("66ddcd97cfdeabb2f6fb8a999b4bc76f", Md5Util.md5Utf8("\u00e9"));
        assertEquals("c3a9", Md5Util.toHex(new byte[]{(byte) 0xc3, (byte) 0xa9}));
        assertEquals("ff", Md5Util.byteToHex((byte) -1));
        assertEquals("0a", Md5Util.byteToHex((byte) 10));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", com.netease.a13.base.util.CommonUtil.getStringMd5("abc"));
        assertEquals("", com.netease.a13.base.util.CommonUtil.getStringMd5(""));
    }

    /**
     * NetCenter.excute sends the request's params as a urlencoded form, so the name value a b goes
     * out as name=a+b with that Content-Type, and the server's 200 comes back as the status code.
     */
    @Test
    public void plainHttpPostSendsItsParamsAsAForm() throws Exception {
        local.answer("/upload", "ok");
        // The callbacks do nothing, so the result is read only from the response that excute
        // returns.
        NetRequest request = new NetRequest() {
            @Override
            public void onParam(String name, Object out) {
            }

            @Override
            public void onResponse(NetResponse response) {
            }

            @Override
            public Integer call() {
                return 0;
            }
        };
        request.setUrl(local.host + "/upload");
        request.getParams().put("name", "a b");
        assertEquals(200, NetCenter.excute(request).getStatusCode());
        okhttp3.mockwebserver.RecordedRequest sent = local.seen.get("/upload");
        assertEquals("application/x-www-form-urlencoded", sent.getHeader("Content-Type"));
        assertEquals("name=a+b", sent.getBody().readUtf8());
    }

    /**
     * Builds one adapter of each BasePageRecyclerViewAdapter class, both with a header and footer
     * and no further pages. In the app module's adapter the data-row type is the literal 1, while
     * the base module's adapter exposes it as TYPE_ITEM.
     */
    @Test
    public void pagedListWithHeaderAndFooterCountsEveryDataRowBetweenThem() {
        com.netease.avg.a13.base.BasePageRecyclerViewAdapter<String> list = new com.netease.avg.a13.base.BasePageRecyclerViewAdapter<String>(app) {
            public boolean hasMore() { return false; }
            public boolean hasHeader() { return true; }
            public boolean hasFooter() { return true; }
        };
        com.netease.a13.base.view.BasePageRecyclerViewAdapter<String> log = new com.netease.a13.base.view.BasePageRecyclerViewAdapter<String>(app) {
            public boolean hasMore() { return false; }
            public boolean hasHeader() { return true; }
            public boolean hasFooter() { return true; }
            public void loadMore() { }
        };
        list.addData(java.util.Arrays.asList("a", "b", "c"));
        log.addData(java.util.Arrays.asList("a", "b", "c"));
        // Header, three rows, footer: the third row sits at position 3, before the footer.
        assertEquals(5, list.getItemCount());
        assertEquals(1, list.getItemViewType(3));
        assertEquals(5, log.getItemCount());
        assertEquals(com.netease.a13.base.view.BasePageRecyclerViewAdapter.TYPE_ITEM, log.getItemViewType(3));
    }
}
