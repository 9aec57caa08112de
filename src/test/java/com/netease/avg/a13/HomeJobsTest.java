/*
 * Drives the home screen, rank pages, the sort-tag page and the launch pop-ups under Robolectric.
 * Each test registers canned JSON replies by request path before a screen starts, then checks the
 * rendered views and the requests the server recorded. Home screens come from launch, which keeps
 * each controller so the @After method can tear them down and reset the static network-type flag
 * and dialog list. Fragment pages come from open, which returns the hosting A13FragmentActivity.
 * Several tests sleep-poll until the navigation request is recorded before repointing the app's
 * host, because the navigation and the tab pages ask different hosts.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.a13.base.UserInfo;
import app.media.UserSession;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.event.CloseActivityEvent;
import com.netease.avg.a13.fragment.ClassifyFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.game.ShareActivity;
import com.netease.avg.a13.bean.RankConfigBean1;
import com.netease.avg.a13.fragment.rank.MatchRankListFragment;
import com.netease.avg.a13.fragment.rank.NewMainRankFragment;
import com.netease.avg.a13.fragment.rank.NormalRankFragment;
import com.netease.avg.a13.fragment.rank.RankFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.AppPreferenceUtil;
import com.netease.avg.a13.util.OpenDialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.DailyCheckInDialog;
import app.dialog.InviteDialog;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The home tab, a rank list and the pop-ups after launch, through MainActivity and the screens the
 * app opens, answered by the tests' server.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest extends JobsBase {

    /**
     * Controllers in launch order, so closeHomeScreens can end every home screen a test opened,
     * including a second launch in the same test.
     */
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    /** Home screens are closed, so that no earlier home page hears the next test's events. */
    @After
    public void closeHomeScreens() {
        // pause, stop, destroy follows the lifecycle order, so each screen unregisters and
        // releases what it set up before the next test starts.
        for (ActivityController<MainActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
        // The flag is static and outlives the test, so it is put back here; launch sets it again
        // for each screen it starts.
        MainActivity.mNetType = 0;
        // The static dialog list would otherwise carry this test's pop-ups into the next test.
        OpenDialogUtils.sDialogList.clear();
    }

    /** Launches the home screen against the tests' server (the debug server setting). */
    private MainActivity launch() {
        // Set before the build, since setup() creates, starts and resumes the activity at once.
        MainActivity.mNetType = 1;
        launched.add(Robolectric.buildActivity(MainActivity.class).setup());
        // Returns the activity of the controller just added, the last entry in the list.
        return launched.get(launched.size() - 1).get();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null. Hidden views are searched too. contentEquals compares the text as a
     * CharSequence, so styled text still matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Each shown rank row as "number name". */
    private static List<String> rows(View view) {
        List<String> out = new ArrayList<>();
        // isShown needs every ancestor visible, so lists on hidden pages add nothing. Only
        // attached children are read, so rows scrolled away or never laid out are missing.
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView number = list.getChildAt(i).findViewById(R.id.excellent_num);
                TextView name = list.getChildAt(i).findViewById(R.id.game_name);
                // Rows without both ids, such as headers or a load-more row, are skipped.
                if (number != null && name != null) {
                    out.add(number.getText() + " " + name.getText());
                }
            }
        } else if (view instanceof ViewGroup) {
            // Any other group, including a RecyclerView that isn't shown, is searched child by
            // child, so nested shown lists are still found.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Three navigation entries go in but only two tabs are expected. The type 2 entry without a
     * url is dropped, leaving Popular at index 0 and Romance at index 1.
     */
    @Test
    public void homeShowsServerTabsAndEachTabsGames() throws Exception {
        // A topic link without a url gets no tab.
        answer("/avg-portal-api/index/recommend", OK + ",\"data\":[{\"type\":2,\"urlType\":5,\"name\":\"Topic\"},"
                + "{\"type\":1,\"name\":\"Popular\",\"id\":1},"
                + "{\"type\":3,\"name\":\"Romance\",\"id\":2}]}");
        answer("/avg-portal-api/index/recommend/1/detail", OK + ",\"data\":{\"groups\":[{\"id\":5,"
                + "\"title\":\"Hot now\",\"style\":2,\"category\":1,\"gameList\":[{\"id\":11,\"gameName\":\"Moon Gate\"},"
                + "{\"id\":12,\"gameName\":\"Sun Road\"},{\"id\":13,\"gameName\":\"Star Well\"}]}]}}");
        answer("/avg-portal-api/index/recommend/2/detail", OK + ",\"data\":{\"groups\":[{\"id\":6,"
                + "\"title\":\"Love stories\",\"style\":2,\"category\":1,\"gameList\":[{\"id\":21,"
                + "\"gameName\":\"Rose Letter\"},{\"id\":22,\"gameName\":\"Last Dance\"}]}]}}");
        MainActivity main = launch();
        // The tabs' pages ask another host than the navigation does: the server takes their
        // requests once the navigation has been asked for (its answer is handled on the main
        // thread, which has not run since).
        for (long end = System.currentTimeMillis() + 10000; !local.seen.containsKey("/avg-portal-api/index/recommend")
                && System.currentTimeMillis() < end; ) {
            // Polls every 20 ms for up to 10 s of wall time. On timeout the loop simply ends and
            // the awaits below fail instead.
            Thread.sleep(20);
        }
        local.pointAppAt("https://portal.example");
        ViewPager pages = main.findViewById(R.id.viewpager);
        // Waits for the last game of the first group, so the whole popular list is rendered before
        // the assertions read it.
        await(() -> texts(pages).contains("Star Well"));
        assertEquals(Arrays.asList("Popular", "Romance"), texts(main.findViewById(R.id.tabs)));
        assertTrue(texts(pages).containsAll(Arrays.asList("Hot now", "Moon Gate", "Sun Road", "Star Well")));
        // The category tab asks for its games once the user picks it.
        assertFalse(local.seen.containsKey("/avg-portal-api/index/recommend/2/detail"));

        // Runs queued main-thread tasks over one second of virtual time, so the tab strip is laid
        // out before its tab is clicked. The click goes to the label's parent, the tab view
        // itself.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ((View) withText(main.findViewById(R.id.tabs), "Romance").getParent()).performClick();
        await(() -> texts(pages).contains("Last Dance"));
        // Index 1 is the Romance tab, the second kept entry.
        assertEquals(1, pages.getCurrentItem());
        assertTrue(texts(pages).containsAll(Arrays.asList("Love stories", "Rose Letter", "Last Dance")));

        // A home link (as the drawing page's community button sends) goes back to the popular tab.
        EventBus.getDefault().post(new CloseActivityEvent("https://www.example.org/home", 1));
        // Checked with no await, so the page must switch while the event is being posted.
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void rankTabListsTheTaggedRanksAndTheirGamesInOrder() throws Exception {
        // The rank classes as the app config stored them; a rank lists under the filter tags named
        // in its tags.
        AppPreferenceUtil.setNewRankConfig("{\"data\":[{\"code\":1,\"name\":\"Works\","
                + "\"filterTags\":[{\"name\":\"Romance\",\"code\":11},{\"name\":\"Mystery\",\"code\":12}],"
                + "\"children\":[{\"type\":\"rank\",\"code\":101,\"name\":\"Hot\",\"tags\":[\"Romance\"]},"
                + "{\"type\":\"rank\",\"code\":102,\"name\":\"Newest\",\"tags\":[\"Romance\",\"Mystery\"]}]}]}");
        // The rank page asks the repointed host, so the ranking reply below is served from there.
        local.pointAppAt("http://portal.example");
        answer("/portal-api/game/ranking", OK + ",\"data\":[{\"id\":31,\"gameName\":\"First Light\"},"
                + "{\"id\":32,\"gameName\":\"Second Wind\"},{\"id\":33,\"gameName\":\"Third Eye\"}]}");
        A13FragmentActivity activity = open(new NewMainRankFragment(true, 0));
        RecyclerView ranks = activity.findViewById(R.id.tag_map_ranks);
        View pager = activity.findViewById(R.id.viewpager);
        await(() -> texts(pager).contains("Third Eye"));
        // The first filter tag, Romance, is in effect: both Hot and Newest carry it.
        assertEquals(Arrays.asList("Hot", "Newest"), texts(ranks));
        // The expected type joins rank code 101 with tag code 11, Hot under Romance. After Mystery
        // is picked it becomes 102 with 12, giving 10212.
        assertEquals("10111", local.seen.get("/portal-api/game/ranking").getRequestUrl().queryParameter("type"));
        // Rows are numbered from 1. Only the first three are compared, so whatever a next page
        // adds below them is not checked.
        assertEquals(Arrays.asList("1 First Light", "2 Second Wind", "3 Third Eye"), rows(pager).subList(0, 3));
        // The list's load-more row asks for the next page; the tag is picked after that request.
        await(() -> "20".equals(local.seen.get("/portal-api/game/ranking").getRequestUrl().queryParameter("offset")));

        ((View) withText(activity.findViewById(R.id.rank_tag_layout), "Mystery").getParent()).performClick();
        // Newest is the only rank tagged Mystery, so it alone stays.
        await(() -> texts(ranks).equals(Arrays.asList("Newest")));
        await(() -> "10212".equals(local.seen.get("/portal-api/game/ranking").getRequestUrl().queryParameter("type")));
    }

    @Test
    public void rankPageRecreatedWithoutItsTabsOpensATappedGame() throws Exception {
        // The framework re-creates a rank page through its no-argument constructor.
        local.pointAppAt("http://portal.example");
        answer("/api/game/ranking", OK + ",\"data\":[{\"id\":41,\"gameName\":\"North Star\"}]}");
        // The follow-up page at offset 15 is answered empty, so the list ends after one game.
        answer("/api/game/ranking?offset=15", OK + ",\"data\":[]}");
        A13FragmentActivity activity = open(new NormalRankFragment());
        RecyclerView list = findList(activity.getWindow().getDecorView());
        await(() -> rows(list).equals(Arrays.asList("1 North Star")));
        // findViewHolderForAdapterPosition gives null for an unbound position, so this throws
        // rather than clicking nothing if that row isn't bound.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // sCurrentFragment is static and reflects the page opened last.
        assertTrue(A13FragmentManager.sCurrentFragment instanceof GameDetailFragment);
    }

    @Test
    public void rankListShowsItsCachedFirstPageOnceWhenTheServerFails() throws Exception {
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/game/ranking", OK + ",\"data\":[{\"id\":51,\"gameName\":\"Red Kite\"},"
                + "{\"id\":52,\"gameName\":\"Blue Moth\"}]}");
        answer("/avg-portal-api/game/ranking?offset=15", OK + ",\"data\":[]}");
        // The same config object is handed to both visits, so the second visit uses the same
        // request type.
        RankConfigBean1 config = new RankConfigBean1();
        config.setRequestType(7);
        A13FragmentActivity first = open(new MatchRankListFragment(config, new RankFragment(0)));
        // The first visit loads both games from the server, so their first page exists to be
        // cached.
        await(() -> rows(first.getWindow().getDecorView()).size() == 2);

        // The next visit finds the server down and shows the first page it stored.
        local.answers.clear();
        // The answers were cleared just before, so this visit gets no canned reply.
        A13FragmentActivity again = open(new MatchRankListFragment(config, new RankFragment(0)));
        await(() -> !rows(again.getWindow().getDecorView()).isEmpty());
        // The extra second lets any later delivery land. Cached rows shown twice would make four
        // rows and fail the check.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(Arrays.asList("1 Red Kite", "2 Blue Moth"), rows(again.getWindow().getDecorView()));
    }

    /** Launches the app on the flow home, with its "For you" tab, and points the app at https. */
    private MainActivity launchFlowHome() throws Exception {
        // isFlow 1 is expected to become stored home flow type 1, which the loop below waits for.
        answer("/avg-portal-api/abTest/value", OK + ",\"data\":{\"isFlow\":1}}");
        answer("/avg-portal-api/index/recommend", OK + ",\"data\":[{\"type\":6,\"name\":\"For you\",\"id\":1}]}");
        MainActivity main = launch();
        // The flow type is stored before the navigation's answer builds the tabs on the main thread.
        for (long end = System.currentTimeMillis() + 10000; (AppPreferenceUtil.getAppHomeFlowType() != 1
                || !local.seen.containsKey("/avg-portal-api/index/recommend")) && System.currentTimeMillis() < end; ) {
            // Both conditions are needed: the flow type must be stored and the navigation
            // requested before the host moves.
            Thread.sleep(20);
        }
        // From here the flow home's tab requests go to this https host.
        local.pointAppAt("https://api.example");
        return main;
    }

    @Test
    public void secondHomeShowsContinueReadingAndItsButtonOpensTheGame() throws Exception {
        // The user is marked signed in before launch.
        UserInfo.setIsLogin(true);
        MainActivity main = launchFlowHome();
        // Registered after launch, since this home's page is only requested once the host has
        // moved in launchFlowHome.
        answer("/avg-portal-api/game/play", OK + ",\"data\":[{\"id\":9,\"gameName\":\"Lantern Hill\"}]}");
        // A group without games, then a half-width game and a single-column one last.
        answer("/avg-portal-api/index/flow/singleColumn/recommend/1/detail", OK + ",\"data\":{\"groups\":["
                + "{\"id\":1,\"style\":23,\"gameList\":[]},{\"id\":2,\"style\":23,\"gameList\":[{\"id\":11,"
                + "\"gameName\":\"Moon Gate\"}]},{\"id\":3,\"style\":23,\"gameList\":[{\"id\":12,"
                + "\"gameName\":\"Sun Road\",\"isSingleColumn\":1}]}]}}");
        // A group with an empty gameList is in the reply, yet both games of the other groups must
        // show.
        await(() -> texts(main.findViewById(R.id.viewpager)).containsAll(Arrays.asList("Moon Gate", "Sun Road")));
        // The bar may not exist until the play reply arrives, hence the null check inside the
        // wait.
        await(() -> main.findViewById(R.id.rl_recent_read) != null && main.findViewById(R.id.rl_recent_read).isShown());
        View bar = main.findViewById(R.id.rl_recent_read);
        assertEquals("Lantern Hill", ((TextView) bar.findViewById(R.id.game_name)).getText().toString());
        bar.findViewById(R.id.continue_read).performClick();
        assertTrue(A13FragmentManager.sCurrentFragment instanceof GameDetailFragment);
        // Opening the game also starts ShareActivity. getNextStartedActivity takes that intent off
        // the shadow's queue.
        assertEquals(ShareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sortsTabRefusesAFourthTagAndAChosenTagTapsOff() throws Exception {
        local.pointAppAt("http://avg.example");
        answer("/avg-portal-api/tags/options/mobile", OK + ",\"data\":[{\"key\":\"tags\",\"name\":\"Tags\",\"gameTags\":["
                + "{\"value\":\"5\",\"name\":\"Mystery\"},{\"value\":\"9\",\"name\":\"Romance\"},"
                + "{\"value\":\"12\",\"name\":\"Horror\"},{\"value\":\"14\",\"name\":\"Comedy\"}]}]}");
        answer("/avg-portal-api/tags/game", OK + ",\"data\":{\"gameList\":[]}}");
        // The empty list starts the page with no tag chosen.
        A13FragmentActivity page = open(new ClassifyFragment(new ArrayList<>(), 0));
        View root = page.getWindow().getDecorView();
        // Each tag is awaited before its click, because the options arrive from the server after
        // the page opens.
        for (String tag : new String[]{"Mystery", "Romance", "Horror", "Comedy"}) {
            await(() -> withText(root, tag) != null);
            withText(root, tag).performClick();
        }
        // Expected tags are the values of Mystery, Romance and Horror in click order. Comedy's 14
        // is absent because the fourth pick is refused.
        await(() -> "5,9,12".equals(local.seen.get("/avg-portal-api/tags/game").getRequestUrl().queryParameter("tags")));
        assertEquals(app.getString(R.string.choose_up_to_3_tags_1), ShadowToast.getTextOfLatestToast());
        // Chosen tags take the theme color, so Mystery must have it and the refused Comedy must
        // not.
        int chosen = app.getResources().getColor(R.color.main_theme_color);
        assertEquals(chosen, ((TextView) withText(root, "Mystery")).getCurrentTextColor());
        assertFalse(chosen == ((TextView) withText(root, "Comedy")).getCurrentTextColor());

        // Tapping a chosen tag again unselects it, leaving Romance and Horror as 9,12.
        withText(root, "Mystery").performClick();
        await(() -> "9,12".equals(local.seen.get("/avg-portal-api/tags/game").getRequestUrl().queryParameter("tags")));
    }

    @Test
    public void sortsHomeTabShowsOnlyTheNewSortsGamesWhenAnOldPageComesLate() throws Exception {
        // The second home has the sorts tab.
        answer("/avg-portal-api/abTest/value", OK + ",\"data\":{\"isFlow\":1}}");
        answer("/avg-portal-api/index/recommend", OK + ",\"data\":[{\"type\":6,\"name\":\"For you\",\"id\":1},"
                + "{\"type\":2,\"urlType\":2,\"name\":\"Sorts\"}]}");
        answer("/avg-portal-api/tags/options/mobile", OK + ",\"data\":[{\"key\":\"tags\",\"name\":\"Tags\",\"gameTags\":["
                + "{\"value\":\"5\",\"name\":\"Mystery\"}]}]}");
        // Builds Hot 1 to Hot 20, one full page, so scrolling to the end asks for the page at
        // offset 20.
        StringBuilder hot = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            hot.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"gameName\":\"Hot ").append(i).append("\"}");
        }
        answer("/avg-portal-api/tags/game", OK + ",\"data\":{\"gameList\":[" + hot + "]}}");
        // The hot list's second page comes late, after the user has changed the sort.
        local.answers.put("/avg-portal-api/tags/game?offset=20", new MockResponse().setBodyDelay(2, java.util.concurrent.TimeUnit.SECONDS)
                .setBody(OK + ",\"data\":{\"gameList\":[{\"id\":21,\"gameName\":\"Hot 21\"}]}}"));
        MainActivity main = launch();
        for (long end = System.currentTimeMillis() + 10000; (AppPreferenceUtil.getAppHomeFlowType() != 1
                || !local.seen.containsKey("/avg-portal-api/index/recommend")) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        local.pointAppAt("http://portal.example");
        ViewPager pages = main.findViewById(R.id.viewpager);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        withText(main.findViewById(R.id.new_tabs), "Sorts").performClick();
        // instantiateItem hands back the pager's existing fragment for page 1, the Sorts tab,
        // whose list is read below.
        RecyclerView list = findList(((Fragment) ((FragmentPagerAdapter) pages.getAdapter()).instantiateItem(pages, 1)).getView());
        await(() -> texts(list).contains("Hot 1"));
        // Scrolling to the last item brings the load-more row into view, which triggers the offset
        // 20 request.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> local.seen.containsKey("/avg-portal-api/tags/game?offset=20"));
        // Half a second past the 2 s body delay, so by then the late page has surely been
        // delivered.
        long late = System.currentTimeMillis() + 2500;

        // The latest games fill one page; the next page is empty.
        local.answers.remove("/avg-portal-api/tags/game?offset=20");
        answer("/avg-portal-api/tags/game?offset=0", OK + ",\"data\":{\"gameList\":[{\"id\":31,\"gameName\":\"New 1\"}]}}");
        // Further pages of the new sort are answered empty.
        answer("/avg-portal-api/tags/game", OK + ",\"data\":{\"gameList\":[]}}");
        // The click changes the sort. The first request of the new sort carries offset 0 and order
        // 2.
        main.findViewById(R.id.update_layout1).performClick();
        await(() -> texts(list).contains("New 1"));
        assertEquals("2", local.seen.get("/avg-portal-api/tags/game?offset=0").getRequestUrl().queryParameter("order"));
        // Waits on wall time until the late hot page has arrived, then checks it was not added.
        await(() -> System.currentTimeMillis() > late);
        List<String> games = new ArrayList<>();
        // Names are read directly rather than through rows, since these items may lack a rank
        // number. Only New 1 may remain: Hot 21 and the old hot rows must be gone.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.game_name);
            if (name != null) {
                games.add(name.getText().toString());
            }
        }
        assertEquals(Arrays.asList("New 1"), games);
    }

    @Test
    public void checkInShowsAfterLaunchAndItsButtonPunchesIn() throws Exception {
        UserInfo.setIsLogin(true);
        // The dialog opens once its background has loaded.
        Buffer png = new Buffer();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        local.answers.put("/bg.png", new MockResponse().setBody(png));
        // bg points at the local server's host, so the background request is answered by the
        // /bg.png reply above.
        answer("/avg-portal-api/activity/common/launch/pop/punch-in", OK + ",\"data\":[{\"activityId\":5,"
                + "\"days\":1,\"todayPunchIn\":0,\"ui\":{\"style\":1,\"bg\":\"" + local.host + "/bg.png\","
                + "\"titles\":[\"t0\",\"t1\"],\"text\":\"{}\"},\"rewards\":[{\"name\":\"Coin\"},{\"name\":\"Card\"}]}]}");
        launch();
        await(() -> ShadowDialog.getLatestDialog() instanceof DailyCheckInDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("Coin", "Card")));

        // The punch-in request goes to the repointed host.
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/activity/common/5/punch-in", OK + ",\"data\":{}}");
        dialog.findViewById(R.id.check_in_status).performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/activity/common/5/punch-in"));
        // The body sends activityId as the string "5", not a number. readUtf8 consumes the
        // recorded buffer, so it can be read only once.
        assertEquals("{\"activityId\":\"5\"}", local.seen.get("/avg-portal-api/activity/common/5/punch-in").getBody().readUtf8());
        // The dialog closes after a successful punch-in.
        await(() -> !dialog.isShowing());
    }

    @Test
    public void invitePopUpShowsOnceForASignedInUser() throws Exception {
        UserInfo.setIsLogin(true);
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/invite/pop", OK + ",\"data\":{\"userName\":\"Ann\",\"inviterId\":7,"
                + "\"content\":\"Ann invited you\",\"btnTitle\":\"Say hello\",\"btnUrl\":\"\"}}");
        launch();
        await(() -> ShadowDialog.getLatestDialog() instanceof InviteDialog);
        View invite = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("Ann invited you", "Say hello"), texts(invite));
        // The app records that the invite pop-up has been shown, and the second launch depends on
        // this flag.
        assertTrue(TextInfoUtil.getHadInvitePop());

        // The next start asks for no invite again.
        closeHomeScreens();
        launched.clear();
        launch();
        // Virtual time runs the main-thread tasks, then a real sleep gives background requests
        // time to reach the server.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(500);
        int invites = 0;
        // takeRequest with a zero timeout returns null once the queue is empty. This drains every
        // request from both launches, so a count of 1 means only the first launch asked.
        for (RecordedRequest request; (request = local.server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            invites += request.getPath().startsWith("/avg-portal-api/invite/pop") ? 1 : 0;
        }
        assertEquals(1, invites);
    }

    @Test
    public void grayConfigGraysTheHeaderOfItsTab() throws Exception {
        // The stored bottom bar config greys the app, opening on the home tab.
        TextInfoUtil.setAppHomeBar("{\"data\":{\"appGray\":1,\"defaultShowTab\":\"home\"}}");
        // Cleared before and after, because these UserSession fields are static and the grey mode
        // would leak into later tests.
        UserSession.naviIcon = null;
        try {
            MainActivity main = launch();
            await(() -> main.findViewById(R.id.header_layout) != null);
            // The header's hardware layer type is the sign checked for the greyed app.
            assertEquals(View.LAYER_TYPE_HARDWARE, main.findViewById(R.id.header_layout).getLayerType());
        } finally {
            UserSession.naviIcon = null;
            UserSession.grayMode = 0;
        }
    }

    @Test
    public void limitedCollectionCardShowsAGameThatHasNoTags() throws Exception {
        MainActivity main = launchFlowHome();
        answer("/avg-portal-api/index/flow/singleColumn/recommend/1/detail", OK + ",\"data\":{\"groups\":["
                + "{\"id\":4,\"style\":20,\"title\":\"This week only\",\"gameList\":[{\"id\":11,"
                + "\"gameName\":\"Moon Gate\"},{\"id\":12,\"gameName\":\"Sun Road\",\"tags\":\"Mystery,Horror,Drama\"}]}]}}");
        await(() -> texts(main.findViewById(R.id.viewpager)).contains("This week only"));
        // Moon Gate has no tags but still shows. Sun Road's three tags appear as only the first
        // two, joined by a middle dot.
        await(() -> texts(main.findViewById(R.id.viewpager)).containsAll(Arrays.asList("Moon Gate", "Sun Road", "Mystery · Horror")));
    }
}
