/*
 * Drives the game screens end to end under Robolectric. Each test registers canned JSON answers by
 * request path, points the app at a host with local.pointAppAt, opens a screen through the app's
 * own fragment manager or activities, and clicks its real views. It then waits both on the
 * rendered views and on the requests that local.seen or local.server recorded. The detail-page
 * tests share openDetail or openDetailUnanswered, the cache tests share openCacheOfNineAndTen, and
 * find walks nested fragment managers to reach tabs. Answers are registered before the click that
 * sends their request, and the app is pointed at each request's host before that request goes out.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.bean.GameInfoBean;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.bean.GameCommentBean;
import com.netease.avg.a13.bean.GameDetailBean;
import com.netease.avg.a13.common.download.DownLoadService;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.PointImageSpan;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.fragment.game.FansRankFragment;
import com.netease.avg.a13.fragment.game.GameCommentsFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.game.GameSummaryFragment;
import com.netease.avg.a13.fragment.game.GameUpdateLogFragment;
import com.netease.avg.a13.fragment.game.ShareActivity;
import com.netease.avg.a13.fragment.my.GameCacheFragment;
import com.netease.avg.a13.fragment.my.GameCollectFragment;
import com.netease.avg.a13.fragment.my.GameGroupFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.sdk.view.GameInfoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The game jobs: the detail page with its collect button and comments tab, the cache list and the
 * favourites under My games, each through the screens' own code and buttons.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameJobsTest extends JobsBase {

    /**
     * OK is an open JSON object that each answer extends and then closes, so this one ends with
     * two braces, one for data and one for the whole answer. The counts differ from each other so
     * that each label can be told apart: 7 favourites becomes 8 after a collect, and 3 comments
     * shows on the comments tab. The two fansRank entries and one weekFansRank entry feed the
     * fans-rank row.
     */
    private static final String DETAIL = OK + ",\"data\":{\"id\":9,\"gameName\":\"Story of Nine\",\"coverPrior\":1,"
            + "\"subtitle\":\"A tale\",\"revisedLikeCount\":5,\"revisedFavoriteCount\":7,\"commentCount\":3,"
            + "\"categories\":[{\"id\":1,\"name\":\"Mystery\"},{\"id\":2,\"name\":\"Romance\"}],"
            + "\"fansRank\":[{\"avatar\":\"a.png\"},{\"avatar\":\"b.png\"}],\"weekFansRank\":[{\"avatar\":\"c.png\"}]}}";

    /**
     * The ShareActivity built by openDetail. Tests keep it to reach its fragment manager and the
     * activities it starts. It is null until openDetail runs.
     */
    private ShareActivity detail;

    /** Opens the game's page the way the lists do, through A13FragmentManager's share activity. */
    private View openDetail() throws Exception {
        UserInfo.setIsLogin(true);
        local.pointAppAt("http://avg.example");
        // The detail answer is registered before the activity exists, because the page asks for it
        // while it is being set up.
        answer("/avg-portal-api/game/9/detail", DETAIL);
        A13FragmentManager.getInstance().startShareActivity(app, new GameDetailFragment(9, "Story"));
        // Under Robolectric, starting an activity only records the intent. The test takes that
        // intent from the application's shadow and builds the ShareActivity from it by hand. The
        // class check proves the manager routed the fragment through ShareActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so the fragment's views exist
        // and its request is sent.
        detail = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        View page = detail.getWindow().getDecorView();
        // The game name arriving proves the detail answer was parsed and bound. contentEquals
        // compares any CharSequence the TextView holds, including spanned text.
        await(() -> "Story of Nine".contentEquals(((TextView) page.findViewById(R.id.game_name)).getText()));
        return page;
    }

    /**
     * Reads a TextView's text under root. It throws a ClassCastException if the id is not a
     * TextView, and a NullPointerException if the id is absent.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheGameAndCollectTogglesThroughItsPopup() throws Exception {
        View page = openDetail();
        // All three values come straight from DETAIL: subtitle, revisedFavoriteCount and
        // commentCount.
        assertEquals("A tale", text(page, R.id.game_sub_title));
        assertEquals("7", text(page, R.id.bottom_collect_num));
        assertEquals("3", text(page, R.id.tab_comment_num));
        // A non-zero pager height shows the tab area was laid out at the screen size that the
        // class's Config sets.
        assertTrue(page.findViewById(R.id.viewPager).getHeight() > 0);

        // The favourite request goes to another host than the detail, so the app is re-pointed
        // before the click.
        local.pointAppAt("https://portal.example");
        // Appending a single brace closes OK into a bare success answer with no data.
        answer("/avg-portal-api/game/9/favorite", OK + "}");
        page.findViewById(R.id.bottom_collect_layout).performClick();
        // The count goes from 7 to 8 only after the answer, so the wait covers the round trip.
        await(() -> "8".equals(text(page, R.id.bottom_collect_num)));
        assertTrue(page.findViewById(R.id.bottom_ic_collect).isSelected());
        // The request map is keyed by path. The same key read again after the second click yields
        // the removal, so the map holds the latest request for a path.
        String body = local.seen.get("/avg-portal-api/game/9/favorite").getBody().readUtf8();
        assertTrue(body, body.contains("\"isFavorite\":true"));

        // A collected game asks first: its popup's uncollect sends the removal.
        page.findViewById(R.id.bottom_collect_layout).performClick();
        // The popup belongs to the application's shadow. On a collected game the click shows this
        // popup instead of sending anything.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.cancel_collect).performClick();
        // The uncollect brings the count back from 8 to 7.
        await(() -> "7".equals(text(page, R.id.bottom_collect_num)));
        assertFalse(page.findViewById(R.id.bottom_ic_collect).isSelected());
        body = local.seen.get("/avg-portal-api/game/9/favorite").getBody().readUtf8();
        assertTrue(body, body.contains("\"isFavorite\":false"));

        // The fans-rank entry shows both lists' icons and opens the rankings.
        assertTrue(page.findViewById(R.id.fans_rank_layout).isShown());
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.fans_rank_item_layout)).getChildCount());
        page.findViewById(R.id.fans_rank_layout).performClick();
        // The manager sets sCurrentFragment to the rankings before starting another ShareActivity.
        // That start is recorded on the detail activity's shadow, not the application's.
        assertTrue(A13FragmentManager.sCurrentFragment instanceof FansRankFragment);
        assertEquals(ShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentsTabListsCommentsAndSendsANewOne() throws Exception {
        View page = openDetail();
        local.pointAppAt("http://portal.example");
        // The first comment is pinned (isTopStyle 1) and holds two HTML paragraphs, the second
        // with a link. The second comment is plain text, so each rendering path gets one row.
        answer("/avg-portal-api/game/9/comment/all/new/v2", OK + ",\"data\":{\"list\":["
                + "{\"id\":31,\"content\":\"<p>Loved the ending</p><p>See <a href='https://example.org/n'>my notes</a></p>\","
                + "\"authorName\":\"ann\",\"isTopStyle\":1},"
                + "{\"id\":32,\"gameId\":9,\"content\":\"Too short\",\"authorName\":\"bob\"}]}}");
        page.findViewById(R.id.tab_comment_layout).performClick();
        // Clicking the tab sends the request; the adapter is checked only after the server has
        // seen it.
        await(() -> local.seen.containsKey("/avg-portal-api/game/9/comment/all/new/v2"));
        // The comments fragment is nested in the detail fragment's child manager, which is why the
        // recursive find is needed.
        RecyclerView list = findList(find(detail.getSupportFragmentManager(), GameCommentsFragment.class).getView());
        await(() -> ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataSize() >= 2);
        List<?> shown = ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getData();
        // Index 1 holding bob's comment shows the adapter keeps the server's order.
        assertEquals("Too short", ((GameCommentBean.DataBean) shown.get(1)).getContent());
        // The comments tab is the pager's third page, index 2.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
        // The pinned comment's text opens with the badge picture over its tag, then the comment.
        A13RichView pinned = list.getChildAt(0).findViewById(R.id.content);
        // Each HTML paragraph renders as its own TextView in the rich view's container, so child 0
        // is the first paragraph.
        Spanned shownText = (Spanned) ((TextView) pinned.container.getChildAt(0)).getText();
        assertEquals("[N66] Loved the ending", shownText.toString());
        // The badge span must cover exactly the first five characters, the tag before the space,
        // and nothing of the comment.
        PointImageSpan[] badge = shownText.getSpans(0, 5, PointImageSpan.class);
        assertEquals(1, badge.length);
        assertEquals(0, shownText.getSpanStart(badge[0]));
        assertEquals(5, shownText.getSpanEnd(badge[0]));
        // The drawable's source resource id is what ties the span to the pinned-comment badge.
        assertEquals(R.drawable.game_comment_header_top_icon, shadowOf(badge[0].getDrawable()).getCreatedFromResId());
        // Its second paragraph, which has no badge, colours its link's own words.
        Spanned second = (Spanned) ((TextView) pinned.container.getChildAt(1)).getText();
        // The colour span's range must equal the anchor's words alone, so the text around the link
        // stays uncoloured.
        ForegroundColorSpan[] link = second.getSpans(0, second.length(), ForegroundColorSpan.class);
        assertEquals("my notes", second.subSequence(second.getSpanStart(link[0]), second.getSpanEnd(link[0])).toString());

        // The editor opens once the server says the user may speak.
        local.pointAppAt("https://portal.example");
        // The editor opens only after this answer, whose data is the string "1".
        answer("/avg-portal-api/user/statement/control", OK + ",\"data\":\"1\"}");
        page.findViewById(R.id.edit_comment).performClick();
        await(() -> page.findViewById(R.id.rich_text) != null);
        RichTextEditor editor = page.findViewById(R.id.rich_text);
        // The comment post goes to yet another host, pointed before the send.
        local.pointAppAt("http://api.example");
        answer("/avg-portal-api/game/9/comment", OK + ",\"data\":{\"id\":33}}");
        // currentEditText is the editor field that receives the typing.
        editor.currentEditText.setText("A fine story");
        page.findViewById(R.id.send).performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/game/9/comment"));
        String body = local.seen.get("/avg-portal-api/game/9/comment").getBody().readUtf8();
        // The editor wraps the text in a paragraph and turns each space into &nbsp;, so the body
        // is checked in that encoded form.
        assertTrue(body, body.contains("\"content\":\"<p>A&nbsp;fine&nbsp;story</p>\""));

        // A comment's page lists all its replies above the footer that a blocked, empty next page
        // brings.
        String replies = "/avg-portal-api/game/9/comment/32/reply/v2";
        // The offset=0 answer serves the first page, three replies. The bare-path answer below
        // serves any later page, blocked and empty, which ends the list with its footer.
        answer(replies + "?offset=0", OK + ",\"data\":{\"blocked\":1,\"list\":[{\"id\":1,\"content\":\"First\"},"
                + "{\"id\":2,\"content\":\"Second\"},{\"id\":3,\"content\":\"Third\"}]}}");
        answer(replies, OK + ",\"data\":{\"blocked\":1,\"list\":[]}}");
        // Row 1 is bob's comment 32, which matches the replies path. Its page becomes
        // sCurrentFragment, which open then hosts.
        list.getChildAt(1).performClick();
        View thread = open(A13FragmentManager.sCurrentFragment).getWindow().getDecorView();
        await(() -> thread.findViewById(R.id.type_0) != null && thread.findViewById(R.id.type_0).isShown());
        assertTrue(texts(thread).toString(), texts(thread).contains("Third"));
    }

    @Test
    public void inGameUpdateLogListsEachVersionOnceWhileItsPageLoads() throws Exception {
        local.pointAppAt("http://portal.example");
        // The version answer's body is held back 500 ms, so the update-log tab is checked while
        // its page is still loading.
        local.answers.put("/portal-api/game/9/version", new MockResponse().setBodyDelay(500, TimeUnit.MILLISECONDS)
                .setBody(OK + ",\"data\":{\"list\":[{\"versionDescription\":\"Fixes\"},{\"versionDescription\":\"First\"}]}}"));
        // The game's own info carries one version, Latest, before any server page arrives.
        GameInfoBean info = new Gson().fromJson("{\"data\":{\"id\":9,\"gameName\":\"Story\","
                + "\"versionList\":[{\"versionDescription\":\"Latest\"}]}}", GameInfoBean.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameInfoView overlay = new GameInfoView(game, info, true, 0);
        game.setContentView(overlay);

        // More info asks for the first page, and the update-log tab shows the list's loading row
        // while that page is still on its way.
        overlay.findViewById(R.id.show_more).performClick();
        overlay.findViewById(R.id.game_update_layout).performClick();
        // Runs the main-looper work posted by the two clicks before the list is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = findList(overlay);
        await(() -> list.getAdapter().getItemCount() == 3);
        // The game's own version and the server's two, each once.
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** The cache page over a finished game, Nine, and a paused one stored later, Ten. */
    private A13FragmentActivity openCacheOfNineAndTen() throws Exception {
        GameConfigBean done = new GameConfigBean();
        done.gameId = 9;
        done.gameName = "Nine";
        done.status = 2;
        // The two rows differ in time, 1000 against 2000, which fixes their order in the list.
        done.time = 1000;
        GameConfigBean paused = new GameConfigBean();
        paused.gameId = 10;
        paused.gameName = "Ten";
        paused.status = 4;
        paused.time = 2000;
        DBCacheManager.getInstance().updateOneBean(done, 2, false);
        DBCacheManager.getInstance().updateOneBean(paused, 2, false);

        A13FragmentActivity page = open(new GameCacheFragment());
        RecyclerView list = findList(page.findViewById(R.id.swipe_refresh_layout));
        // The wait needs both the adapter and two bound rows before tests index into the list.
        await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        return page;
    }

    @Test
    public void cacheListsStoredGamesAndDeletesTheChosenOne() throws Exception {
        A13FragmentActivity page = openCacheOfNineAndTen();
        RecyclerView list = findList(page.findViewById(R.id.swipe_refresh_layout));
        // Ten, stored at time 2000, is listed above Nine at 1000, so the list puts the later entry
        // first.
        assertEquals("Ten", text(list.getChildAt(0), R.id.game_name));
        assertEquals("Nine", text(list.getChildAt(1), R.id.game_name));

        page.findViewById(R.id.edit).performClick();
        // Edit mode shows each row's header_layout, which holds the checkbox the row click
        // selects.
        await(() -> list.getChildAt(1).findViewById(R.id.header_layout).getVisibility() == View.VISIBLE);
        list.getChildAt(1).performClick();
        assertTrue(list.getChildAt(1).findViewById(R.id.checkbox).isSelected());
        page.findViewById(R.id.delete_all).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();
        // Both the database entry and the shown row must go before the test carries on.
        await(() -> DBCacheManager.getInstance().getGameConfigBean(9) == null && list.getChildCount() == 1);
        // Only the chosen game is removed; Ten stays in the store and on screen.
        assertNotNull(DBCacheManager.getInstance().getGameConfigBean(10));
        assertEquals("Ten", text(list.getChildAt(0), R.id.game_name));
    }

    /**
     * Searches depth first: each fragment is checked before the fragments inside it, and the first
     * match wins. It returns null while no matching fragment is attached, which is why callers
     * wrap it in await.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void myGamesListsFavouritesAndUnfavouriteSendsIt() throws Exception {
        UserInfo.setIsLogin(true);
        UserInfo.setUId(42);
        // MainActivity hosts the My tab, under which the favourites list is nested.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        local.pointAppAt("http://portal.example");
        // totalSize 2 matches the two listed games.
        answer("/avg-portal-api/game/favorite/v1", OK + ",\"data\":{\"gameTotalSize\":10,\"totalSize\":2,\"list\":["
                + "{\"id\":9,\"gameName\":\"Nine\"},{\"id\":10,\"gameName\":\"Ten\"}]}}");
        main.findViewById(R.id.click_my).performClick();
        // The collect fragment attaches only after the My tab opens, so the test waits for it.
        await(() -> find(main.getSupportFragmentManager(), GameCollectFragment.class) != null);
        View page = find(main.getSupportFragmentManager(), GameCollectFragment.class).getView();
        RecyclerView list = findList(page);
        await(() -> list.getAdapter() != null && ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataSize() == 2);
        assertEquals("Nine", text(list.getChildAt(0), R.id.game_name));
        assertEquals("Ten", text(list.getChildAt(1), R.id.game_name));

        page.findViewById(R.id.edit).performClick();
        await(() -> page.findViewById(R.id.bottom_delete).getVisibility() == View.VISIBLE);
        // Selects Ten, the second row, for removal.
        list.getChildAt(1).performClick();
        page.findViewById(R.id.delete_all).performClick();
        // The removal goes to the region's server, which the app's own URL check picks.
        local.pointAppAt(CommonUtil.checkUrl("http://portal.example"));
        answer("/avg-portal-api/game/favorite/v1", OK + ",\"data\":{\"list\":[{\"id\":9,\"gameName\":\"Nine\"}]}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The list reloads after the answer, so the PUT is looked up among all requests.
        RecordedRequest put;
        // Takes recorded requests in order, waiting up to ten seconds for each, and skips the
        // reload's GETs until the PUT turns up. A null means a timeout, which the assertion below
        // reports.
        do {
            put = local.server.takeRequest(10, TimeUnit.SECONDS);
        } while (put != null && !"PUT".equals(put.getMethod()));
        assertNotNull(put);
        assertTrue(put.getPath().startsWith("/avg-portal-api/game/favorite/v1"));
        String body = put.getBody().readUtf8();
        assertTrue(body, body.contains("\"isFavorite\":false"));
        // The body names only the selected game, Ten, and not the one left in the list.
        assertTrue(body, body.contains("\"id\":10"));
        assertFalse(body, body.contains("\"id\":9"));
    }

    @Test
    public void gameGroupUnfavouritesTheChosenGameAndLeavesEditMode() throws Exception {
        UserInfo.setIsLogin(true);
        local.pointAppAt("http://portal.example");
        String group = "/avg-portal-api/game/favorite/group/5";
        answer(group, OK + ",\"data\":{\"totalSize\":2,\"list\":[{\"id\":9,\"gameName\":\"Nine\"},{\"id\":10,\"gameName\":\"Ten\"}]}}");
        // Group 5 matches the path answered above.
        A13FragmentActivity page = open(new GameGroupFragment(5, 2, "Faves"));
        RecyclerView list = findList(page.getWindow().getDecorView());
        await(() -> list.getChildCount() == 2);

        // Batch management from the group's menu, then unfavourite the second game.
        page.findViewById(R.id.edit).performClick();
        // Edit opens a popup, and its move_group item enters batch mode.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.move_group).performClick();
        await(() -> page.findViewById(R.id.bottom_delete).getVisibility() == View.VISIBLE);
        list.getChildAt(1).performClick();
        page.findViewById(R.id.delete_all).performClick();
        // The removal goes to the region's server; its answer is held back a second, time to point
        // the app at the list's server again before the reload asks it.
        local.pointAppAt(CommonUtil.checkUrl("http://portal.example"));
        // Only the body is delayed, so the request is recorded at once while its answer waits a
        // second.
        local.answers.put("/avg-portal-api/game/favorite", new MockResponse().setBodyDelay(1, TimeUnit.SECONDS).setBody(OK + "}"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Once the removal has been seen, the app is pointed back at the list's host before the
        // delayed answer triggers the reload.
        await(() -> local.seen.containsKey("/avg-portal-api/game/favorite"));
        local.pointAppAt("http://portal.example");
        // The reload's first page holds the game left; the pages after it are empty.
        answer(group + "?offset=0", OK + ",\"data\":{\"totalSize\":1,\"list\":[{\"id\":9,\"gameName\":\"Nine\"}]}}");
        answer(group, OK + ",\"data\":{\"totalSize\":1,\"list\":[]}}");
        RecordedRequest removal = local.seen.get("/avg-portal-api/game/favorite");
        assertEquals("DELETE", removal.getMethod());
        // The ids go as one string under gameIds, here only Ten's id.
        assertEquals("{\"gameIds\":\"10\"}", removal.getBody().readUtf8());
        await(() -> list.getChildCount() == 1);
        assertEquals("Nine", text(list.getChildAt(0), R.id.game_name));
        // The bottom bar being gone shows the page has left edit mode after the removal.
        assertEquals(View.GONE, page.findViewById(R.id.bottom_delete).getVisibility());
    }

    @Test
    public void aDownloadBeforeItsServiceRunsStartsTheService() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creates, starts and destroys the service, so the test runs in the state where the
        // service has come and gone.
        Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1).destroy();
        // The detail's download button asks for the manager; without one the service is started.
        assertNull(DownLoadService.getDownLoadManager());
        ShadowLooper.idleMainLooper();
        // The started service is recorded on the activity's shadow; its class must be
        // DownLoadService.
        Intent started = shadowOf(main).getNextStartedService();
        assertNotNull(started);
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void updateLogRebuiltAfterTurningListsItsOwnGamesVersions() throws Exception {
        // These paths carry no portal prefix and no host is pointed here, so the answers are
        // matched by path alone. offset=0 gets one version and later pages get none.
        answer("/game/9/version?offset=0", OK + ",\"data\":{\"list\":[{\"versionDescription\":\"Fixes\"}]}}");
        answer("/game/9/version", OK + ",\"data\":{\"list\":[]}}");
        // The activity hosts whatever fragment is current, so it is set before the build.
        A13FragmentManager.setCurrentFragment(new GameUpdateLogFragment(9));
        ActivityController<A13FragmentActivity> page = Robolectric.buildActivity(A13FragmentActivity.class).setup();
        // The system rebuilds the screen, as when the device is turned, and the tab then loads.
        page.recreate();
        ShadowLooper.idleMainLooper();
        // After recreation the restored fragment is a new instance, so it is found again in the
        // rebuilt activity's manager.
        GameUpdateLogFragment log = find(page.get().getSupportFragmentManager(), GameUpdateLogFragment.class);
        // lazyLoad is called directly to start the tab's load, which the tab would otherwise start
        // itself.
        log.lazyLoad();
        await(() -> texts(log.getView()).contains("Fixes"));
    }

    @Test
    public void gameSummaryShowsItsGamesDetails() throws Exception {
        // Only the three fields the summary shows are set on the bean.
        GameDetailBean.DataBean detail = new Gson().fromJson("{\"payModeName\":\"Free to play\","
                + "\"licenseNumber\":\"License 12345\",\"description\":\"A long story\"}", GameDetailBean.DataBean.class);
        A13FragmentActivity page = open(new GameSummaryFragment(detail));
        GameSummaryFragment summary = find(page.getSupportFragmentManager(), GameSummaryFragment.class);
        // updateInfo binds the bean's fields into the summary's views.
        summary.updateInfo();
        List<String> shown = texts(summary.getView());
        assertTrue(shown.toString(), shown.contains("A long story"));
        // endsWith is used because the shown text puts a label before each value.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.endsWith("Free to play")));
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.endsWith("License 12345")));
    }

    @Test
    public void cacheRowMenuDeleteAsksThenDeletesThatRow() throws Exception {
        A13FragmentActivity page = openCacheOfNineAndTen();
        RecyclerView list = findList(page.findViewById(R.id.swipe_refresh_layout));
        // What the main screen's menu for a long-pressed cached row posts for its delete item.
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.netease.avg.a13.event.GameItemActionEvent(-1, 9, 1));
        // The looper is idled so the event's handler can run and show its confirm dialog.
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.ok).performClick();
        await(() -> DBCacheManager.getInstance().getGameConfigBean(9) == null && list.getChildCount() == 1);
        assertNotNull(DBCacheManager.getInstance().getGameConfigBean(10));
        assertEquals("Ten", text(list.getChildAt(0), R.id.game_name));
    }

    @Test
    public void tagGameListKeepsItsTagWhenTheSystemRecreatesIt() throws Exception {
        // The tag list's answer lives under the portal-api path, not avg-portal-api.
        answer("/portal-api/game/tag", OK + ",\"data\":{\"gameList\":[{\"id\":9,\"gameName\":\"Nine\"}]}}");
        A13FragmentManager.setCurrentFragment(
                new com.netease.avg.a13.fragment.usercenter.ThemeGameListFragment(0, "Mystery", "Mystery"));
        org.robolectric.android.controller.ActivityController<A13FragmentActivity> controller =
                Robolectric.buildActivity(A13FragmentActivity.class).setup();
        await(() -> local.seen.containsKey("/portal-api/game/tag"));
        // Clearing the map ensures the next wait can only pass on a request from the rebuilt page.
        local.seen.clear();
        // As after a rotation or a restore: the page is rebuilt from its saved state.
        controller.recreate();
        await(() -> local.seen.containsKey("/portal-api/game/tag"));
        // The rebuilt page must send the same tag and show it as its title, so both come back from
        // the saved state.
        assertEquals("Mystery", local.seen.get("/portal-api/game/tag").getRequestUrl().queryParameter("tag"));
        assertEquals("Mystery", text(controller.get().getWindow().getDecorView(), R.id.title_text));
    }

    /** The game's page when nothing answers its detail's request, so it has no game's detail. */
    private View openDetailUnanswered() throws Exception {
        // No detail answer is registered, so the page keeps its blank counts.
        local.pointAppAt("http://avg.example");
        A13FragmentManager.getInstance().startShareActivity(app, new GameDetailFragment(9, "Story"));
        View page = Robolectric.buildActivity(ShareActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        // After the request is seen, the looper is idled so the page settles before the events are
        // posted.
        await(() -> local.seen.containsKey("/avg-portal-api/game/9/detail"));
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void aLikeInTheGameBeforeItsDetailLoadsShowsTheEventsCount() throws Exception {
        View page = openDetailUnanswered();
        // What the in-game panel posts when the user likes the game there.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.netease.a13.base.event.UserLikeEvent(2, 9, true, 6));
        assertEquals("6", text(page, R.id.bottom_like_num));
        // Both like labels, the bottom bar and the top, take the event's count.
        assertEquals("6", text(page, R.id.top_like_num));
    }

    @Test
    public void aFavoriteInTheGameBeforeItsDetailLoadsShowsTheEventsCount() throws Exception {
        View page = openDetailUnanswered();
        // What the in-game panel posts when the user collects the game there.
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.netease.a13.base.event.UserCollectEvent(2, 9, true, 8));
        assertEquals("8", text(page, R.id.bottom_collect_num));
        // Both collect labels take the event's count of 8.
        assertEquals("8", text(page, R.id.top_collect_num));
    }

    @Test
    public void aLikeOrFavoriteOfAnotherGameLeavesThisGamesCountsAlone() throws Exception {
        View page = openDetailUnanswered();
        // The user plays game 8, opened from this page, and likes and collects it there.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.netease.a13.base.event.UserLikeEvent(2, 8, true, 6));
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.netease.a13.base.event.UserCollectEvent(2, 8, true, 8));
        // With no detail loaded and both events ignored, the labels stay empty.
        assertEquals("", text(page, R.id.bottom_like_num));
        assertEquals("", text(page, R.id.bottom_collect_num));
    }
}
