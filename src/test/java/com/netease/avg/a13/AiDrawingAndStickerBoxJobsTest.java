/*
 * Robolectric tests that open pages in ShareActivity the way the app does: the fragment manager's
 * start intent is captured and replayed into a built activity. One test checks that the AI drawing
 * result page shows its description, picture count and pager position, and that redraw moves to
 * the add-image fragment. The other serves a game's detail and its sticker box from a local
 * server, then checks the box's cards and the fallback to the latest comments. That test swaps the
 * app's HTTP client by reflection, and the After hook puts the original back for the tests that
 * follow.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.netease.a13.base.UserInfo;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.bean.AiImageInfoBean;
import com.netease.avg.a13.fragment.dynamic.add.AddAiImageFragment;
import com.netease.avg.a13.fragment.game.AiDrawResultFragment;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.game.ShareActivity;
import com.netease.avg.a13.manager.A13FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

/** Jobs of the AI drawing's result and a game's sticker boxes. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AiDrawingAndStickerBoxJobsTest extends JobsBase {

    /**
     * Set only by the sticker-box test; the other test leaves both null, so restoreClient does
     * nothing after it.
     */
    private Field clientField;
    private OkHttpClient appClient;

    @After
    public void restoreClient() throws Exception {
        if (appClient != null) {
            clientField.set(OkHttpManager.getInstance(), appClient);
        }
    }

    /** Opens fragment in ShareActivity as A13FragmentManager.startShareActivity does. */
    private ShareActivity openShared(androidx.fragment.app.Fragment fragment) {
        A13FragmentManager.getInstance().startShareActivity(app, fragment);
        // Robolectric records started intents instead of launching them, so the next recorded
        // intent is taken here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives create, start and resume, so the views exist and are laid out before the
        // checks.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void aiDrawingResultShowsItsPicturesAndDrawsAgain() throws Exception {
        // Set before the page opens, so the page runs as it would for a signed-in user.
        UserInfo.setIsLogin(true);
        // Two URLs give two pager pages, so the position text should read 1/2.
        AiImageInfoBean.DataBean drawing = new Gson().fromJson("{\"id\":4,\"description\":\"a castle at dusk\","
                + "\"width\":1024,\"height\":1024,\"urls\":[\"http://cdn.example/1.png\",\"http://cdn.example/2.png\"]}",
                AiImageInfoBean.DataBean.class);
        ShareActivity page = openShared(new AiDrawResultFragment(drawing, false));
        // Waits, because the position text may be filled in after setup returns.
        await(() -> "1/2".contentEquals(((TextView) page.findViewById(R.id.ai_image_hor_position)).getText()));
        assertEquals("a castle at dusk", ((TextView) page.findViewById(R.id.ai_result_description)).getText().toString());
        ViewPager pictures = page.findViewById(R.id.ai_image_hor_view_pager);
        assertEquals(2, pictures.getAdapter().getCount());
        // A height above zero shows the pager was laid out with a size.
        assertTrue(pictures.getHeight() > 0);

        page.findViewById(R.id.ai_share_redraw).performClick();
        // Checks the fragment manager's current fragment rather than a started intent.
        assertTrue(A13FragmentManager.sCurrentFragment instanceof AddAiImageFragment);
    }

    @Test
    public void gameDetailsTabShowsItsStickerBoxesWithTheirCards() throws Exception {
        // The page reads the game from one host and its boxes from another: the app's client
        // hands every request to the local server.
        local.pointAppAt("http://avg.example");
        // The private client field is swapped by reflection; appClient keeps the original for
        // restoreClient.
        clientField = OkHttpManager.class.getDeclaredField("mOkHttpClient");
        clientField.setAccessible(true);
        appClient = OkHttpManager.getInstance().getOkHttpClient();
        // The interceptor rewrites every request's host and port to the local server and keeps the
        // path and query, so requests to either host meet the answers below.
        clientField.set(OkHttpManager.getInstance(), appClient.newBuilder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().url(chain.request().url().newBuilder().host("127.0.0.1").port(local.server.getPort()).build()).build())).build());
        // The detail reports cardBoxCount 1, matching the single box in the card-box answer.
        answer("/avg-portal-api/game/9/detail", OK + ",\"data\":{\"id\":9,\"gameName\":\"Story of Nine\",\"coverPrior\":1,"
                + "\"cardBoxCount\":1,\"excellentCommentCount\":2}}");
        // The tab shows its sections once every one of them has answered.
        for (String section : new String[]{"game/9/comment/excellent/v2", "topic/game/9/topics",
                "game/9/role", "game/recommend/guess"}) {
            // Each section answers with an empty list; OK is a success prefix that each of these
            // JSON strings closes.
            answer("/avg-portal-api/" + section, OK + ",\"data\":{\"list\":[]}}");
        }
        // No excellent comment comes back after all: the tab shows the latest ones instead.
        answer("/avg-portal-api/game/9/comment/all/new/v2", OK + ",\"data\":{\"list\":[{\"id\":31,\"content\":\"Loved the ending\"}]}}");
        // Two cards fill slots 0 and 1, which leaves the third slot unused.
        answer("/avg-portal-api/game/9/card-box", OK + ",\"data\":{\"boxes\":[{\"id\":5,\"name\":\"Night box\",\"cardCount\":2,"
                + "\"cards\":[{\"id\":51,\"name\":\"Owl\"},{\"id\":52,\"name\":\"Moon\"}]}]}}");
        ShareActivity page = openShared(new GameDetailFragment(9, "Story"));
        // Waits until the box list exists and holds exactly one item.
        await(() -> page.findViewById(R.id.game_box_view) != null
                && ((RecyclerView) page.findViewById(R.id.game_box_view)).getChildCount() == 1);
        View box = ((RecyclerView) page.findViewById(R.id.game_box_view)).getChildAt(0);
        assertEquals("Night box", ((TextView) box.findViewById(R.id.box_name)).getText().toString());
        // Waits on the second card's name, since the card names can fill in after the box row
        // appears.
        await(() -> "Moon".contentEquals(((TextView) box.findViewById(R.id.card_name_1)).getText()));
        assertEquals("Owl", ((TextView) box.findViewById(R.id.card_name_0)).getText().toString());
        assertEquals(View.VISIBLE, box.findViewById(R.id.card_image_1).getVisibility());
        // With two cards, the third page item is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, box.findViewById(R.id.page_item_2).getVisibility());
        // The comment from the latest-comments answer must show up among the comment list's texts.
        await(() -> page.findViewById(R.id.comment_recyclerview) != null
                && texts(page.findViewById(R.id.comment_recyclerview)).contains("Loved the ending"));
    }
}
