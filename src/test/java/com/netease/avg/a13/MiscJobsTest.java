/*
 * Drives MainActivity's "my" tab to two list pages and checks what they show and how the first
 * page was requested. Each test signs in as user 42 and builds MainActivity. It then points the
 * app's requests at the local server and registers answers for the first page and for the
 * offset=15 page. Finally it clicks through the tabs, awaits the rendered texts, and reads the
 * recorded request's paging parameters.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.netease.a13.base.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.HttpUrl;

/** Jobs of the screens the other job tests leave out: the "my" tab's own pages. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MiscJobsTest extends JobsBase {

    @Test
    public void myTabListsTheSignedInUsersPosts() throws Exception {
        UserInfo.setUId(42);
        UserInfo.setIsLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The posts list is requested against this header; the income test uses a different one.
        local.pointAppAt("http://api.example");
        answer("/avg-portal-api/topic/release", OK + ",\"data\":["
                + "{\"id\":1,\"title\":\"My first post\"},{\"id\":2,\"title\":\"My second post\"}]}");
        // Without this key the next-page request would fall back to the bare path's answer and get
        // the same two posts again. With it, the list ends.
        answer("/avg-portal-api/topic/release?offset=15", OK + ",\"data\":[]}");

        main.findViewById(R.id.click_my).performClick();
        // Runs the work queued by the tab click before the next view is looked up.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.dynamic).performClick();
        await(() -> texts(main.getWindow().getDecorView()).containsAll(
                Arrays.asList("My first post", "My second post")));
        // The offset=15 request is stored under its own key, so the bare key still holds the
        // first-page request, with offset 0 and limit 15.
        HttpUrl first = local.seen.get("/avg-portal-api/topic/release").getRequestUrl();
        assertEquals("0", first.queryParameter("offset"));
        assertEquals("15", first.queryParameter("limit"));
    }

    @Test
    public void createdGamesTabShowsTheIncomeTotalsAndRows() throws Exception {
        UserInfo.setUId(42);
        UserInfo.setIsLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/game/income", OK + ",\"data\":{\"totalIncome\":\"1280.0\",\"ydayTotalIncome\":\"12.5\","
                + "\"yDayTotalPlayUserCount\":30,\"gameIncomeList\":[{\"id\":3,\"gameName\":\"Moon Story\","
                + "\"ydayIncome\":\"8.0\",\"yDayPlayUserCount\":20},{\"id\":4,\"gameName\":\"Sun Tale\"}]}}");
        answer("/avg-portal-api/slideshow/location/16", OK + ",\"data\":[]}");
        // Ends the income list the same way the empty offset=15 page ends the posts list.
        answer("/avg-portal-api/game/income?offset=15", OK + ",\"data\":{\"gameIncomeList\":[]}}");

        main.findViewById(R.id.click_my).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.game).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<View> create = new ArrayList<>();
        // The view with the "create" text is matched, but its parent is clicked, since the parent
        // is the clickable tab.
        main.getWindow().getDecorView().findViewsWithText(create, app.getString(R.string.create), View.FIND_VIEWS_WITH_TEXT);
        ((View) create.get(0).getParent()).performClick();
        // "1280.0" and "8.0" are expected on screen as "1280" and "8", while "12.5" keeps its
        // fraction.
        await(() -> texts(main.getWindow().getDecorView()).containsAll(
                Arrays.asList("1280", "12.5", "30", "Moon Story", "8", "20", "Sun Tale")));
        HttpUrl first = local.seen.get("/avg-portal-api/game/income").getRequestUrl();
        assertEquals("0", first.queryParameter("offset"));
        assertEquals("15", first.queryParameter("limit"));
    }
}
