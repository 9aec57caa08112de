/*
 * Drives whole user tasks under Robolectric: each test stores canned JSON bodies by request path
 * on a local MockWebServer, opens the real fragments or calls the app's managers, waits for the
 * app's own threads, and then checks what the screens or local stores hold and what the app sent,
 * read back from the recorded requests. Steps share process-wide statics such as UserInfo,
 * UserSession, A13FragmentManager.sCurrentFragment and the default EventBus, so tests set these
 * first and a few put them back. Answers are registered before the action that triggers their
 * request, and pointAppAt is called before the screen that uses that host.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.manager.ClientInfoManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.bean.TopicListBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.common.download.DownLoadManager;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.db.NewUserInfoDaoUtils;
import com.netease.avg.a13.db.SearchHisDaoUtils;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.db.entity.UserInfoBeanNew;
import com.netease.avg.a13.event.CardBoxRefreshEvent;
import com.netease.avg.a13.event.LoginStateEvent2;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.fragment.community.DynamicContentListFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicTextFragment;
import com.netease.avg.a13.fragment.dynamic.detail.DynamicActivity;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.dynamic.DynamicSearchFragment;
import com.netease.avg.a13.fragment.game.GameCommentDetailFragment;
import com.netease.avg.a13.fragment.my.DynamicDraftListFragment;
import com.netease.avg.a13.fragment.usercenter.AppUpgradeFragment;
import com.netease.avg.a13.fragment.usercenter.UserCenterFragmentNew;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UniSdkManager;
import com.netease.avg.a13.manager.UserReplyManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.sdk.activity.NativePlayGameActivity;
import com.netease.avg.sdk.activity.VerticalNativePlayGameActivity;
import com.netease.ntunisdk.base.SdkBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.media.UserSession;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * One test for each job a user does in the app, through the screens' and managers' own code. The
 * server is a MockWebServer on this machine that the app reaches through its URL settings.
 */
public class JobsTest extends JobsBase {

    @Test
    public void signInRefusedBySdkThenTestAccountKeepsUser() throws Exception {
        // A fresh UniSdkManager is built before either sign-in attempt, so both attempts start
        // from the same SDK state.
        new UniSdkManager(null, 1);
        answer("/avg-portal-api/session/signin", OK + ",\"data\":{\"id\":42,\"userName\":\"reader\",\"hostId\":3}}");
        // The stored answer is read back and given a Set-Cookie header, so the test can check both
        // the csrf value the app keeps and the cookie it sends afterwards.
        local.answers.put("/avg-portal-api/session/signin", local.answers.get("/avg-portal-api/session/signin")
                .addHeader("Set-Cookie", "csrf=abc123; path=/"));
        answer("/avg-portal-api/user/info", OK + ",\"data\":{\"id\":42,\"userName\":\"reader\"}}");

        // No test account is set yet, so this attempt is refused. The assertions expect no
        // sign-in, no pending flag and a request count of zero, so the refusal has to stop the
        // flow before any HTTP call is made.
        LoginManager.getInstance().loginIn(0);
        ShadowLooper.idleMainLooper();
        assertFalse(LoginManager.isLogin());
        assertFalse(UniSdkManager.loginPending);
        assertEquals(0, local.server.getRequestCount());

        // With a test account in place, the same loginIn call reaches the signin endpoint. The
        // posted body must carry the session string, and the id 42 and name from the answer must
        // end up in UserInfo and UserSession.
        SdkBase.setTestAccount("uin-7", "session-7");
        LoginManager.getInstance().loginIn(0);
        await(() -> UserSession.currentUser != null);
        assertTrue(LoginManager.isLogin());
        assertEquals(42, UserInfo.getUId());
        assertEquals("abc123", UserInfo.getCsrfToken());
        assertEquals("reader", UserSession.currentUser.getUserName());
        assertTrue(local.seen.get("/avg-portal-api/session/signin").getBody().readUtf8().contains("session-7"));
        // The session cookie goes with the requests that follow the sign-in.
        assertEquals("csrf=abc123; path=/", local.seen.get("/avg-portal-api/user/info").getHeader("cookie"));
    }

    @Test
    public void postListShowsTopicsFromServer() throws Exception {
        local.pointAppAt("http://portal.example");
        // The first page holds two topics. The offset=10 answer below is empty, which ends paging,
        // so a count of 2 is the final size the test waits for.
        answer("/portal-api/topic/navigation/7", OK + ",\"data\":{\"list\":["
                + "{\"id\":1,\"title\":\"first\",\"authorName\":\"a\"},"
                + "{\"id\":2,\"title\":\"second\",\"authorName\":\"b\"}]}}");
        // The list asks for pages until one comes back empty.
        answer("/portal-api/topic/navigation/7?offset=10", OK + ",\"data\":{\"list\":[]}}");
        DynamicContentListFragment fragment = new DynamicContentListFragment(7);
        open(fragment);
        // onRefresh is called directly to start the first page load.
        fragment.onRefresh();
        RecyclerView list = findList(fragment.getView());
        assertNotNull(list);
        await(() -> list.getAdapter() != null && ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataSize() == 2);
        List<?> shown = ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getData();
        assertEquals("first", ((TopicListBean.DataBean.ListBean) shown.get(0)).getTitle());
        assertEquals("second", ((TopicListBean.DataBean.ListBean) shown.get(1)).getTitle());
        // seen holds the offset=0 request under the bare path, so recorded requests are looked up
        // by path without the query, while the query is still in getPath.
        assertTrue(local.seen.get("/portal-api/topic/navigation/7").getPath().contains("offset=0"));
    }

    @Test
    public void draftBoxShowsTheSignedInAuthorsDrafts() throws Exception {
        // The draft box lists only the signed-in user's drafts, so the id and login flag are set
        // before anything is stored.
        UserInfo.setUId(42);
        UserInfo.setIsLogin(true);
        TopicDraftDaoUtils drafts = new TopicDraftDaoUtils(app);
        // The same bean is reused for all three inserts, and the stored info text holds the title
        // as it was when the bean was last saved under that draft id.
        TopicDetailBean.DataBean post = new TopicDetailBean.DataBean();
        post.setTitle("My first story");
        assertTrue(drafts.insertData(42, "draft-1", post));
        post.setTitle("Someone else's");
        assertTrue(drafts.insertData(7, "draft-2", post));
        // Saving under the same draft id again replaces the draft.
        post.setTitle("My first story, edited");
        // This is the third insert but it leaves two rows: user 42's draft-1, now holding the
        // edited title, and user 7's draft-2.
        assertTrue(drafts.insertData(42, "draft-1", post));

        DynamicDraftListFragment fragment = new DynamicDraftListFragment();
        open(fragment);
        RecyclerView list = findList(fragment.getView());
        await(() -> list.getAdapter() != null && ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataSize() > 0);
        List<?> shown = ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getData();
        // Only user 42's row is listed. User 7's draft stays in the store but is left off this
        // screen.
        assertEquals(1, shown.size());
        TopicDraftDataBean draft = (TopicDraftDataBean) shown.get(0);
        assertEquals("draft-1", draft.getMDraftId());
        assertTrue(draft.getMInfo().contains("My first story, edited"));
        // Deleting through the DAO removes only that row. User 42 has none left, and user 7 still
        // has its one.
        drafts.deleteItem(draft);
        assertTrue(drafts.queryAll(42).isEmpty());
        assertEquals(1, drafts.queryAll(7).size());
    }

    @Test
    public void postWrittenInEditorIsPublishedAndItsPageOpens() throws Exception {
        new UniSdkManager(null, 1);
        // The sign-in answer sets the csrf cookie that the publish request is checked for further
        // down.
        local.answers.put("/avg-portal-api/session/signin", new MockResponse().addHeader("Set-Cookie", "csrf=abc123")
                .setBody(OK + ",\"data\":{\"id\":42,\"userName\":\"reader\"}}"));
        answer("/avg-portal-api/user/info", OK + ",\"data\":{\"id\":42,\"userName\":\"reader\"}}");
        SdkBase.setTestAccount("uin-7", "session-7");
        LoginManager.getInstance().loginIn(0);
        await(() -> LoginManager.isLogin() && UserSession.currentUser != null);

        // The add button's popup: the picture-and-text entry asks whether the user may post, then
        // opens the editor.
        local.pointAppAt("https://portal.example");
        answer("/avg-portal-api/topic/banned/me", OK + ",\"data\":{\"isBanned\":0}}");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // open(null) gives a host activity with no fragment, which serves as the anchor view for
        // the add popup.
        A13FragmentActivity home = open(null);
        CommonUtil.showAddDynamic(home, home.getWindow().getDecorView(), 0, null, null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.long_pics).performClick();
        // The ban check is an HTTP call, so the editor starts only after its answer (isBanned 0)
        // arrives. The test waits for the started activity instead of checking it at once.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(A13FragmentActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(A13FragmentManager.sCurrentFragment instanceof AddPicTextFragment);
        // Robolectric does not launch a started activity by itself, so the fragment the manager
        // recorded as current is opened by hand in an activity of its own.
        A13FragmentActivity editor = open(A13FragmentManager.sCurrentFragment);

        // Publishing goes to /portal/topic on this host, so the base is switched before the editor
        // is used.
        local.pointAppAt("http://api.example");
        answer("/portal/topic", OK + ",\"data\":{\"id\":77}}");
        String text = "The castle gate opened at dawn and nobody came out for a very long while.";
        ((EditText) editor.findViewById(R.id.title_edit)).setText("At dawn");
        // currentEditText is the rich editor's active field. It gets focus and a cursor at the end
        // so that emojis, mentions and links are inserted after the typed words.
        EditText box = ((RichTextEditor) editor.findViewById(R.id.rich_text)).currentEditText;
        box.requestFocus();
        box.setText(text);
        box.setSelection(text.length());
        // The emoji panel's first emoji goes in at the cursor as its name.
        editor.findViewById(R.id.face).performClick();
        // Idling 300 ms lets the emoji panel finish showing before its grid's children are read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((GridView) editor.findViewById(R.id.a13_emoji).findViewById(R.id.grid_view)).getChildAt(0).performClick();
        // The first cell inserts the name "[emoji1]" as text, and an ImageSpan over that name
        // draws the picture. That is why the assertion on the span count comes after the second
        // emoji.
        assertEquals(text + "[emoji1]", box.getText().toString());
        // The second page's first cell is the 21st emoji: the page in view after a swipe.
        ViewPager pager = editor.findViewById(R.id.viewpager);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        // The ViewPager keeps neighbouring pages as children too, so child order does not say
        // which page is on screen. The page in view is the one whose left edge equals the pager's
        // scroll offset.
        GridView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i).findViewById(R.id.grid_view);
            }
        }
        // Page two's first cell adds "[emoji21]", which implies 20 emojis per page. That makes
        // index 20 the 21st and last cell.
        page.getChildAt(0).performClick();
        assertEquals(text + "[emoji1][emoji21]", box.getText().toString());
        assertEquals(2, box.getText().getSpans(0, box.length(), ImageSpan.class).length);
        // The page's last cell is the delete key: it takes the picture before the cursor whole.
        page.getChildAt(20).performClick();
        // One press removes all nine characters of "[emoji21]" together with its span, which
        // leaves "[emoji1]" and a single picture.
        assertEquals(text + "[emoji1]", box.getText().toString());
        box.setSelection(box.length());
        // A followed user picked from the @ list and a link from the link form join the text.
        answer("/portal-api/space/42/following", OK + ",\"data\":{\"list\":[{\"targetUserId\":7,\"targetUserName\":\"bob\"}]}}");
        answer("/portal-api/space/42/following?offset=10", OK + ",\"data\":{\"list\":[]}}");
        editor.findViewById(R.id.add_at).performClick();
        // The @ picker is a separate fragment, opened the same way as the editor. Tapping its
        // first row adds bob.
        RecyclerView users = findList(open(A13FragmentManager.sCurrentFragment).getWindow().getDecorView());
        await(() -> users.getChildCount() > 0);
        users.getChildAt(0).performClick();
        // The link host list is narrowed to example.org only while the link is added, then the
        // previous list is put back so later tests see it unchanged.
        List<String> linkHosts = UserSession.innerWhiteUrls;
        UserSession.innerWhiteUrls = Arrays.asList("example.org");
        addStoryLink(editor);
        UserSession.innerWhiteUrls = linkHosts;
        ShadowLooper.idleMainLooper();
        // Earlier started activities are cleared, so the peek below sees only what publishing
        // starts.
        shadowOf(app).clearNextStartedActivities();
        editor.findViewById(R.id.publish).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        RecordedRequest post = local.seen.get("/portal/topic");
        // The cookie set by the sign-in answer goes out with the publish request.
        assertEquals("csrf=abc123", post.getHeader("cookie"));
        String body = post.getBody().readUtf8();
        // In the content check that follows, "The castle" must appear as "The&nbsp;castle" inside
        // the paragraph, with the emoji name kept as plain text right after the words.
        assertTrue(body, body.contains("\"title\":\"At dawn\""));
        // The text goes as an HTML paragraph whose spaces are kept as &nbsp;.
        assertTrue(body, body.contains("\"content\":\"<p>" + text.replace(" ", "&nbsp;") + "[emoji1]"));
        // Only the mention names a user; the link does not.
        assertTrue(body, body.contains("\"atUsers\":[{\"userName\":\"bob\"}]"));
        // The editor has closed and the new post's page opens.
        assertTrue(editor.isFinishing());
        // Publishing starts DynamicActivity and records the detail fragment as current. That
        // fragment is opened next, the same way as before.
        assertEquals(DynamicActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(A13FragmentManager.sCurrentFragment instanceof MainDynamicDetailFragment);
        // The post's page draws the emoji names in its text as the emojis' pictures, the last
        // page's too.
        local.pointAppAt("http://portal.example");
        // The post id 77 is the one the publish answer returned. Its content ends with two emoji
        // names, the second taken from a later page of the panel.
        answer("/api/topic/my-topic/77", OK + ",\"data\":{\"id\":77,\"type\":1,\"title\":\"At dawn\","
                + "\"content\":\"<p>" + text + "[emoji21][emoji80]</p>\"}}");
        View postPage = open(A13FragmentManager.sCurrentFragment).getWindow().getDecorView();
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText appends to the list and matches on substrings without regard to case.
        // The lambda searches again on each try until a view holding "[emoji80]" shows up.
        await(() -> {
            postPage.findViewsWithText(shown, "[emoji80]", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        Spanned shownText = (Spanned) ((TextView) shown.get(0)).getText();
        ImageSpan[] pictures = shownText.getSpans(0, shownText.length(), ImageSpan.class);
        assertEquals(2, pictures.length);
        // The first picture starts at text.length(), right after the words. The second ends at the
        // end of the text, so both names were drawn as pictures with nothing after them.
        assertEquals(text.length(), shownText.getSpanStart(pictures[0]));
        assertEquals(shownText.length(), shownText.getSpanEnd(pictures[1]));
    }

    @Test
    public void commentIsSentForSignedInUserAndRetriedWhenServerAsks() throws Exception {
        // Only the login flag is set here; no user object is needed for a signed-in comment.
        UserInfo.setIsLogin(true);
        answer("/portal-api/topic/11/comment", OK + ",\"data\":{\"exp\":0}}");
        final List<String> results = new ArrayList<>();
        // Each userReply call is expected to produce exactly one callback. The list's size
        // therefore tells the test how many calls have finished, and the index picks out each
        // call's outcome.
        UserReplyManager.UserReplyManagerListener listener = new UserReplyManager.UserReplyManagerListener() {
            @Override
            public void success(String msg) {
                results.add("success");
            }

            @Override
            public void again(String msg) {
                results.add("again");
            }

            @Override
            public void fail(String msg) {
                results.add("fail:" + msg);
            }
        };
        // The mention list holds "bob" and an empty name. The body is checked to name bob.
        UserReplyManager.getInstance().userReply("", null, UserReplyManager.TYPE_TOPIC,
                UserReplyManager.REPLY_COMMENT, "nice story", 11, 0, 0, 0, listener, Arrays.asList("bob", ""));
        // The first call must end in success, with the text and the mention in the posted body.
        await(() -> results.size() == 1);
        assertEquals("success", results.get(0));
        String body = local.seen.get("/portal-api/topic/11/comment").getBody().readUtf8();
        assertTrue(body, body.contains("\"content\":\"nice story\""));
        assertTrue(body, body.contains("\"userName\":\"bob\""));

        // The server wants a captcha first: the caller is asked to try again.
        answer("/portal-api/topic/11/comment", "{\"state\":{\"code\":533003,\"message\":\"verify\"}}");
        // Same endpoint, now answering with the captcha code. The listener must get again, not
        // fail.
        UserReplyManager.getInstance().userReply("", null, UserReplyManager.TYPE_TOPIC,
                UserReplyManager.REPLY_COMMENT, "again", 11, 0, 0, 0, listener, null);
        await(() -> results.size() == 2);
        assertEquals("again", results.get(1));

        // Signed out, the comment waits for the sign-in and is sent once it succeeds.
        UserInfo.setIsLogin(false);
        open(null);
        new UniSdkManager(null, 1);
        answer("/avg-portal-api/session/signin", OK + ",\"data\":{\"id\":42,\"userName\":\"reader\"}}");
        answer("/portal-api/topic/11/comment", OK + ",\"data\":{\"exp\":0}}");
        // The request count is noted before the signed-out attempt so the test can tell whether
        // anything was sent.
        int before = local.server.getRequestCount();
        UserReplyManager.getInstance().userReply("", null, UserReplyManager.TYPE_TOPIC,
                UserReplyManager.REPLY_COMMENT, "after sign-in", 11, 0, 0, 0, listener, null);
        // After 200 ms of real time the count is unchanged, which shows that the comment was held
        // back while signed out.
        Thread.sleep(200);
        assertEquals(before, local.server.getRequestCount());
        SdkBase.setTestAccount("uin-9", "session-9");
        // Signing in releases the held comment. The third callback is success, and the recorded
        // body carries its text.
        LoginManager.getInstance().loginIn(0);
        await(() -> results.size() == 3);
        assertEquals("success", results.get(2));
        assertTrue(local.seen.get("/portal-api/topic/11/comment").getBody().readUtf8().contains("after sign-in"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void editedBulletinWithAnImageKeepsTheCardPickedForIt() throws Exception {
        UserInfo.setIsLogin(true);
        UserCenterInfoBean.DataBean.UserInfoBean author = new UserCenterInfoBean.DataBean.UserInfoBean();
        author.setId(42);
        // The user is set to id 42, the comment's gameAuthorId, so the signed-in user is the
        // bulletin's game author.
        UserSession.replaceUser(author);
        // The card panel is as tall as the keyboard measured on the device; with none measured (0) it
        // takes its own height.
        int keyboardHeight = UserSession.keyboardHeight;
        // The measured keyboard height is saved here and put back at the end of the test.
        UserSession.keyboardHeight = 0;
        // The bulletin's content already holds an image. The edited version sent back must keep
        // its URL alongside the picked card.
        GameCommentBean.DataBean comment = new Gson().fromJson("{\"id\":8,\"gameId\":3,\"gameAuthorId\":42,"
                + "\"isBulletin\":1,\"content\":\"<p>Map</p><img src=\\\"http://img.example/map.png\\\"/>\"}",
                GameCommentBean.DataBean.class);
        A13FragmentActivity page = open(new GameCommentDetailFragment(comment, "", ""));
        // The author edits the bulletin from its menu and adds a card from the card panel.
        page.findViewById(R.id.ic_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.edit).performClick();
        // The editor opens with the keyboard up first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The card answers are registered only after the editor has settled, and before the panel
        // button asks for them.
        answer("/avg-portal-api/user/cards/available/tab", OK + ",\"data\":[{\"id\":3,\"gameName\":\"Story\"}]}");
        // The tab content is keyed by the tab id "3" from the first answer, and holds the single
        // card 301.
        answer("/avg-portal-api/user/cards/available/tab/content", OK + ",\"data\":{\"3\":[{\"id\":301}]}}");
        page.findViewById(R.id.add_pic).performClick();
        // The first card view appears only after both card requests have been answered, so the
        // test waits for it to be shown.
        await(() -> page.findViewById(R.id.img_1) != null && page.findViewById(R.id.img_1).isShown());
        page.findViewById(R.id.img_1).performClick();
        answer("/avg-portal-api/filepicker/token", OK + ",\"data\":{\"token\":\"t\"}}");
        answer("/avg-portal-api/game/3/comment/8", OK + "}");
        // The token and comment endpoints are both answered before send is tapped.
        page.findViewById(R.id.send).performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/game/3/comment/8"));
        String body = local.seen.get("/avg-portal-api/game/3/comment/8").getBody().readUtf8();
        assertTrue(body, body.contains("http://img.example/map.png"));
        // Both the image URL already in the bulletin and the picked card id 301 must appear in the
        // edit request.
        assertTrue(body, body.contains("\"cardIds\":[301]"));
        UserSession.keyboardHeight = keyboardHeight;
    }

    /** Receives what the card box screen tells the rest of the app. */
    public static class CardEvents {
        /**
         * Events are added by the subscriber and read by the test only after the await has seen
         * the list become non-empty.
         */
        final List<CardBoxRefreshEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(CardBoxRefreshEvent event) {
            events.add(event);
        }
    }

    @Test
    public void cardBoxShowsItsCardsWithOwnedAmounts() throws Exception {
        local.pointAppAt("https://portal.example");
        answer("/portal-api/card-box/5", OK + ",\"data\":{\"id\":5,\"name\":\"Box\",\"gameId\":3,"
                + "\"cards\":[{\"id\":101,\"name\":\"Moon\"},{\"id\":102,\"name\":\"Sun\"}],"
                + "\"ownedCards\":[{\"gameCardId\":102,\"amount\":2}]}}");
        CardEvents events = new CardEvents();
        // The subscriber is registered before the screen opens so that the first event is not
        // missed. The finally block takes it off the bus, which is shared by the whole process.
        EventBus.getDefault().register(events);
        try {
            open(new CardBoxDetailFragment(5));
            await(() -> !events.events.isEmpty());
        } finally {
            EventBus.getDefault().unregister(events);
        }
        CardBoxRefreshEvent event = events.events.get(0);
        assertEquals(5, event.gameCardBoxId);
        // Of cards 101 and 102, only 102 is owned (amount 2). The event carries just that card,
        // with its name from cards and its amount from ownedCards.
        assertEquals(1, event.cards.size());
        assertEquals(102, event.cards.get(0).getId());
        assertEquals("Sun", event.cards.get(0).getName());
        assertEquals(2, event.cards.get(0).getAmount());
    }

    @Test
    public void profileFromServerIsCachedForTheNextStart() throws Exception {
        local.pointAppAt("https://api.example");
        answer("/avg-portal-api/personal/center/config", OK
                + ",\"data\":{\"userInfo\":{\"id\":42,\"userName\":\"reader\"}}}");
        // The cache is emptied first, so a single row afterwards proves that this refresh wrote
        // it.
        new NewUserInfoDaoUtils(app).deleteAll();
        UserCenterFragmentNew fragment = new UserCenterFragmentNew();
        open(fragment);
        fragment.onRefresh();
        // A second DAO instance reads the row written through the fragment.
        NewUserInfoDaoUtils cache = new NewUserInfoDaoUtils(app);
        await(() -> cache.queryAll().size() == 1);
        UserInfoBeanNew row = cache.queryAll().get(0);
        // The row wraps the server response, which itself has a data field, so getData() is called
        // twice.
        assertEquals("reader", row.getData().getData().getUserInfo().getUserName());
    }

    @Test
    public void userCentreRegistersThePushIdWhenTheUserSignsIn() throws Exception {
        // commit writes synchronously, so the push id is stored before the fragment opens and
        // reacts to sign-in.
        app.getSharedPreferences("avg_info", Context.MODE_PRIVATE).edit().putString("push_id", "reg-5").commit();
        local.pointAppAt("https://api.example");
        answer("/avg-portal-api/ngpush/subscribe", OK + "}");
        open(new UserCenterFragmentNew());
        // The login flag is set before the event is posted, so whatever handles the event already
        // sees a signed-in user.
        UserInfo.setIsLogin(true);
        EventBus.getDefault().post(new LoginStateEvent2(true));
        await(() -> local.seen.containsKey("/avg-portal-api/ngpush/subscribe"));
        RecordedRequest subscribe = local.seen.get("/avg-portal-api/ngpush/subscribe");
        assertEquals("POST", subscribe.getMethod());
        assertTrue(subscribe.getBody().readUtf8().contains("reg-5"));
    }

    @Test
    public void gameDownloadQueuedStoredAndResumedAfterFailure() throws Exception {
        String host = local.host;
        // The service is created and started so that getDownLoadManager returns its manager.
        // startCommand takes flags 0 and start id 1.
        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
        DownLoadManager manager = DownLoadService.getDownLoadManager();
        assertNotNull(manager);

        // The game's file list cannot be had: the download pauses (4) and stays queued in the store.
        manager.addGameInfoToDB(9, 1, "Story", "", 0, null, false);
        await(() -> DBCacheManager.getInstance().getGameConfigBean(9) != null
                && DBCacheManager.getInstance().getGameConfigBean(9).status == 4);

        // The total config's data is a JSON string that itself holds escaped JSON. It lists one
        // image on the local server, host + "/res/bg.png".
        answer("/avg-portal-api/game/9/config/total", "{\"data\":\"{\\\"resource\\\":{\\\"size\\\":10,"
                + "\\\"image\\\":[\\\"" + host + "/res/bg.png\\\"]}}\"}");
        answer("/avg-portal-api/game/9/config", "{\"scenes\":[]}");
        answer("/res/bg.png", "0123456789abcdef");
        manager.startAllGame(null);
        // Once status reaches 2, the counts read 2 of 2 and no game id is marked as downloading.
        await(() -> DBCacheManager.getInstance().getGameConfigBean(9).status == 2);
        GameConfigBean game = DBCacheManager.getInstance().getGameConfigBean(9);
        assertEquals(2, game.totalNum);
        assertEquals(2, game.num);
        assertEquals(0, DownLoadManager.mDownloadingGameId);

        // A game left downloading when the app stopped is taken up again on the next start.
        game.status = 1;
        // The row is rewritten as still downloading with nothing done. initDownloadingList then
        // has to carry it to status 2 again, with num back at 2.
        game.num = 0;
        DBCacheManager.getInstance().updateOneBean(game, 2, false);
        manager.initDownloadingList();
        await(() -> DBCacheManager.getInstance().getGameConfigBean(9).status == 2);
        assertEquals(2, DBCacheManager.getInstance().getGameConfigBean(9).num);
    }

    @Test
    public void playButtonStartsTheEngineForTheGame() throws Exception {
        // A set-up MainActivity is the context that playGame starts the game screen from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        local.pointAppAt("http://portal.example");
        // The engine as the app keeps it after a download: its files and the check list it verifies.
        File engine = new File(SDCardUtil.getRealEngineDir());
        Files.write(new File(engine, "main.js").toPath(), "engine".getBytes());
        // The check list's md5 is computed with okio from the same bytes written to main.js, so
        // the file matches its entry.
        Files.write(new File(engine, "checkList.json").toPath(), ("{\"files\":[{\"name\":\"main.js\",\"md5\":\""
                + ByteString.encodeUtf8("engine").md5().hex() + "\"}]}").getBytes());
        // The stored engine version 3 equals the version in the server's answer.
        TextInfoUtil.setEngineVersion("3");
        answer("/avg-portal-api/app/version", OK + ",\"data\":{\"engine\":{\"version\":\"3\",\"url\":\""
                + local.host + "/engine\"}}}");
        // The brief answer gives latestVersionId 4 and orientationMode 0. The intent is then
        // checked for the vertical game activity and version 4.
        answer("/avg-portal-api/game/brief", OK + ",\"data\":[{\"id\":9,\"gameName\":\"Story\","
                + "\"latestVersionId\":4,\"orientationMode\":0}]}");
        answer("/avg-portal-api/app/version/engine/native", OK + ",\"data\":{\"updateFlag\":0}}");

        // The detail page's play button; on mobile data the user goes on past the warning.
        A13FragmentManager.getInstance().playGame(main, 9, "link", new PageParamBean());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VerticalNativePlayGameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(9, play.getIntExtra(NativePlayGameActivity.GAME_ID, 0));
        assertEquals(4, play.getIntExtra(NativePlayGameActivity.GAME_VERSION, 0));
        // The brief request names the game through its gameId query parameter, here 9.
        assertEquals("9", local.seen.get("/avg-portal-api/game/brief").getRequestUrl().queryParameter("gameId"));
    }

    @Test
    public void secondStartSendsTheAppVersionAndAForcedUpdateOpensTheUpgradePage() throws Exception {
        // The version field is overwritten and the agreement marked as accepted before start-up.
        // The test then expects "1.0" as the version parameter, which has to be worked out during
        // start-up.
        ClientInfoManager.sAppVersion = "unknown";
        PreferenceUtil.setHadAgreeAgreement(true);
        AgreeProtocolActivity agree = Robolectric.buildActivity(AgreeProtocolActivity.class).setup().get();
        // MainActivity is built from the intent that AgreeProtocolActivity started, so it sees the
        // same start as after the agreement screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(agree).getNextStartedActivity()).setup().get();
        local.pointAppAt("http://portal.example");
        // isNecessary 1 makes this update forced. After the dialog, the upgrade fragment becomes
        // current in a new A13FragmentActivity.
        answer("/avg-portal-api/app/version", OK + ",\"data\":{\"app\":{\"isNecessary\":1,\"version\":\"2.0\"}}}");
        A13FragmentManager.getInstance().playGame(main, 9, "link", new PageParamBean());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> A13FragmentManager.sCurrentFragment instanceof AppUpgradeFragment);
        assertEquals(A13FragmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1.0", local.seen.get("/avg-portal-api/app/version").getRequestUrl().queryParameter("version"));
    }

    @Test
    public void searchWordsAreRememberedNewestFirst() throws Exception {
        // The search fragment and the history queries share type 1. History is kept per type, so
        // queryAll(2) finds nothing.
        DynamicSearchFragment fragment = new DynamicSearchFragment(1);
        A13FragmentActivity activity = open(fragment);
        EditText edit = activity.findViewById(R.id.search_text_edit);
        edit.setText("dragon");
        // IME_ACTION_SEARCH stands for the keyboard's search key. Pressing it stores the word as
        // the first history entry.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchHisDaoUtils history = new SearchHisDaoUtils(app);
        await(() -> history.queryAll(1).size() == 1);
        assertEquals("dragon", history.queryAll(1).get(0).getmHistory());

        // The third value sets the order: dragon at 3000 comes before castle at 2000, and saving
        // dragon again adds no row.
        history.insertData(new RealmSearchHistoryBean("castle", 1, "2000"));
        history.insertData(new RealmSearchHistoryBean("dragon", 1, "3000"));
        List<RealmSearchHistoryBean> words = history.queryAll(1);
        assertEquals(2, words.size());
        assertEquals("dragon", words.get(0).getmHistory());
        assertEquals("castle", words.get(1).getmHistory());
        assertTrue(history.queryAll(2).isEmpty());

        // The topic tab loads its results once: their count in the tab title does not reload them.
        answer("/avg-portal-api/topic/theme/search", OK + ",\"data\":{\"totalSize\":1,\"list\":[{\"id\":5,\"name\":\"Dragons\"}]}}");
        ArrayList<View> tab = new ArrayList<>();
        // The tab is found by its label. The label's parent is clicked because the label sits
        // inside the tab view.
        activity.findViewById(R.id.tabs).findViewsWithText(tab, app.getString(R.string.topic), View.FIND_VIEWS_WITH_TEXT);
        ((View) tab.get(0).getParent()).performClick();
        await(() -> texts(activity.getWindow().getDecorView()).toString().contains("Dragons"));
        // Twenty rounds of 50 ms looper time and 20 ms sleep give any second load time to start.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        int asked = 0;
        // takeRequest with a zero timeout returns null once the queue is empty. This drains every
        // recorded request and counts only the theme search ones.
        for (RecordedRequest r; (r = local.server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
            asked += r.getPath().startsWith("/avg-portal-api/topic/theme/search") ? 1 : 0;
        }
        assertEquals(1, asked);
    }

    @Test
    public void replyingToACommentOfTheUsersOwnPageLoadsItsRepliesFromThatPage() throws Exception {
        // The comment as a message page fetches it, opened straight into a reply to its author.
        com.netease.avg.a13.bean.TopicCommentBean.DataBean comment = new Gson().fromJson(
                "{\"id\":31,\"topicId\":7,\"isFromMyPage\":1}", com.netease.avg.a13.bean.TopicCommentBean.DataBean.class);
        // isFromMyPage 1 sends the replies request to the my/comment path, which is the only one
        // answered here.
        answer("/avg-portal-api/topic/7/my/comment/31/children", OK + ",\"data\":{\"list\":[{\"id\":1,\"content\":\"Mine\"}]}}");
        View page = open(new com.netease.avg.a13.fragment.topic.CommentDetailFragment(comment, 5, "ann")).getWindow().getDecorView();
        // The test waits for the reply text from that path to appear on the page.
        await(() -> texts(page).contains("Mine"));
    }

    @Test
    public void commentThreadWhoseLastPageIsEmptyStillShowsItsLastReply() throws Exception {
        com.netease.avg.a13.bean.TopicCommentBean.DataBean comment = new Gson().fromJson(
                "{\"id\":31,\"topicId\":7}", com.netease.avg.a13.bean.TopicCommentBean.DataBean.class);
        String replies = "/avg-portal-api/topic/7/comment/31/children/v2";
        // The offset=0 page holds three replies. The bare path is answered with an empty list for
        // the next page.
        answer(replies + "?offset=0", OK + ",\"data\":{\"blocked\":1,\"list\":[{\"id\":1,\"content\":\"First\"},"
                + "{\"id\":2,\"content\":\"Second\"},{\"id\":3,\"content\":\"Third\"}]}}");
        answer(replies, OK + ",\"data\":{\"blocked\":1,\"list\":[]}}");
        View page = open(new com.netease.avg.a13.fragment.topic.CommentDetailFragment(comment, 0)).getWindow().getDecorView();
        // The user scrolls to the end of the thread, which asks for the next page too.
        RecyclerView thread = findList(page);
        // Each try scrolls to the last item, which makes the list ask for the next page. The test
        // waits until that request is recorded under the bare path and "Third" is still shown.
        await(() -> {
            thread.scrollToPosition(thread.getAdapter().getItemCount() - 1);
            return local.seen.containsKey(replies) && texts(page).contains("Third");
        });
    }

    @Test
    public void replyingToAGameCommentOfTheUsersOwnPageLoadsItsRepliesFromThatPage() throws Exception {
        // isFromMyPage 1 makes the reply list load from the game's my/comment path.
        GameCommentBean.DataBean comment = new Gson().fromJson("{\"id\":42,\"gameId\":7,\"isFromMyPage\":1}",
                GameCommentBean.DataBean.class);
        open(new GameCommentDetailFragment(comment, "", "", 5, "ann"));
        // Only the request is checked; no answer is registered for this path.
        await(() -> local.seen.containsKey("/avg-portal-api/game/7/my/comment/42/reply"));
    }
}
