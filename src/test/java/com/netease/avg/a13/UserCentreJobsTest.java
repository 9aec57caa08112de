/*
 * Drives user-centre screens end to end under Robolectric: each test serves canned JSON from the
 * local server, opens a fragment in A13FragmentActivity, waits for the views to fill, then checks
 * what is shown or which request body the page sent. Answer bodies are built as OK followed by the
 * rest of a JSON object, so OK is an opening fragment that each caller closes. Two tests rebuild
 * the activity with recreate() to check that the page reloads the same user's data, and one
 * destroys the page before a delayed answer arrives to check that the toast still shows.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.netease.a13.base.UserInfo;
import com.netease.avg.a13.bean.CardConfigBean;
import com.netease.avg.a13.fragment.ReportFragment;
import com.netease.avg.a13.fragment.message.NewsMessageFragment;
import com.netease.avg.a13.fragment.mine.MyTotalCardFragment;
import com.netease.avg.a13.fragment.usercenter.FeedbackFragment;
import com.netease.avg.a13.fragment.usercenter.MyCardFragment;
import com.netease.avg.a13.fragment.usercenter.UserCenterFragmentNew;
import com.netease.avg.a13.manager.A13FragmentManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

/** Jobs of the user centre, its card and feedback pages, and the report page. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserCentreJobsTest extends JobsBase {

    /**
     * Reads the text of the TextView with the given id under row; a cast failure is thrown if the
     * id names some other kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Serves one centre config with two boxes, two top-ups and a message card, and only the second
     * box has a badge. A top-up shows payCoin as its name and its price with the ￥ sign and no
     * decimals, so price 30.0 prints as ￥30.
     */
    @Test
    public void userCentreShowsEachBoxByNameAndEachTopUpWithItsPrice() throws Exception {
        local.pointAppAt("https://api.example");
        answer("/avg-portal-api/personal/center/config", OK + ",\"data\":{\"userInfo\":{\"id\":42},"
                + "\"chargeConfig\":[{\"goodsId\":\"c60\",\"payCoin\":60,\"price\":6.0},{\"goodsId\":\"c300\",\"payCoin\":300,\"price\":30.0}],"
                + "\"box\":[{\"name\":\"Daily check-in\"},{\"name\":\"Help\",\"badge\":\"New\"}],"
                + "\"messageCenter\":{\"sourceId\":3,\"sourceName\":\"Studio news\",\"sourceMessageType\":2,\"count\":1,"
                + "\"latestContent\":\"A new chapter is out\"}}}");
        UserCenterFragmentNew centre = new UserCenterFragmentNew();
        A13FragmentActivity page = open(centre);
        centre.onRefresh();
        // Waiting for the scroll view to turn visible gives the refresh time to apply the answer
        // before any view is read.
        await(() -> page.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        ViewGroup boxes = page.findViewById(R.id.box_grid_view);
        // The height check waits for layout as well as inflation, since a child measured before
        // layout has height 0.
        await(() -> boxes.getChildCount() == 2 && boxes.getChildAt(1).getHeight() > 0);
        assertEquals("Daily check-in", text(boxes.getChildAt(0), R.id.name));
        assertEquals("New", text(boxes.getChildAt(1), R.id.tip));
        // The badge shows only on the box that has one.
        assertTrue(boxes.getChildAt(1).findViewById(R.id.tip).isShown());
        assertFalse(boxes.getChildAt(0).findViewById(R.id.tip).isShown());
        ViewGroup goods = page.findViewById(R.id.recharge_grid_view);
        assertEquals("300", text(goods.getChildAt(1), R.id.goods_name));
        assertEquals("￥30", text(goods.getChildAt(1), R.id.price));
        // A non-zero height shows the price is laid out, not only set.
        assertTrue(goods.getChildAt(1).findViewById(R.id.price).getHeight() > 0);
        // The message card shows its source and opens the source's news page.
        assertTrue(page.findViewById(R.id.message_layout).isShown());
        assertEquals("Studio news", text(page.getWindow().getDecorView(), R.id.message_author_name));
        page.findViewById(R.id.message_layout).performClick();
        // The click changes A13FragmentManager.sCurrentFragment, which the test reads as the page
        // now in front.
        assertTrue(A13FragmentManager.sCurrentFragment instanceof NewsMessageFragment);
    }

    /**
     * Loads two reasons, picks the second, types the words and taps report; the posted body must
     * carry reason 5, the id of the picked reason, targetId 7, the constructor's second argument,
     * and the typed content.
     */
    @Test
    public void reportSendsTheChosenReasonWithTheWords() throws Exception {
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/report/reason/user", OK + ",\"data\":[{\"id\":3,\"description\":\"Spam\"},"
                + "{\"id\":5,\"description\":\"Abuse\"}]}");
        answer("/avg-portal-api/report", OK + "}");
        A13FragmentActivity page = open(new ReportFragment(10, 7, "Mira"));
        RecyclerView reasons = findList(page.getWindow().getDecorView());
        await(() -> reasons.getChildCount() == 2);
        assertEquals("Abuse", text(reasons.getChildAt(1), R.id.info));
        reasons.getChildAt(1).performClick();
        ((EditText) page.findViewById(R.id.report_edit)).setText("Insults in every reply");
        page.findViewById(R.id.report).performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/report"));
        String body = local.seen.get("/avg-portal-api/report").getBody().readUtf8();
        assertTrue(body, body.contains("\"reason\":5"));
        assertTrue(body, body.contains("\"targetId\":7"));
        assertTrue(body, body.contains("\"content\":\"Insults in every reply\""));
    }

    /**
     * Both roles come back in one list and the row lays cards into slots, so both land in the
     * first row: slot 1 holds Aster, slot 2 holds Comet from Night Shift, and the unused slot 3 is
     * INVISIBLE.
     */
    @Test
    public void myIdolsListEveryCardWithItsRoleAndGame() throws Exception {
        UserInfo.setIsLogin(true);
        answer("/avg-portal-api/game-role/my", OK + ",\"data\":{\"userGameRoleList\":["
                + "{\"roleId\":1,\"roleName\":\"Aster\",\"gameName\":\"Tide\"},"
                + "{\"roleId\":2,\"roleName\":\"Comet\",\"gameName\":\"Night Shift\"}]}}");
        A13FragmentActivity page = open(new MyCardFragment(42));
        RecyclerView rows = findList(page.getWindow().getDecorView());
        // Waiting on the second slot's name, not only on the row count, makes sure the row is
        // bound to both roles.
        await(() -> rows.getChildCount() >= 1 && "Comet".contentEquals(
                ((TextView) rows.getChildAt(0).findViewById(R.id.card_name_2)).getText()));
        View row = rows.getChildAt(0);
        assertEquals("Aster", text(row, R.id.card_name_1));
        assertEquals("Night Shift", text(row, R.id.game_name_2));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.card_layout_3).getVisibility());
    }

    /**
     * The config lists card 5 at orderId 1 and the page is opened for card 5 in slot 1; tapping
     * Comet, id 12, then add must post cardId 12 with orderId 1.
     */
    @Test
    public void showcaseSlotTakesTheCardChosenFromAllCards() throws Exception {
        answer("/avg-portal-api/user/cards", OK + ",\"data\":{\"list\":[{\"id\":11,\"name\":\"Aster\"},"
                + "{\"id\":12,\"name\":\"Comet\"}]}}");
        answer("/avg-portal-api/card-box/card/equipment", OK + "}");
        CardConfigBean.DataBean config = new Gson().fromJson("{\"cards\":[{\"id\":5,\"orderId\":1}]}",
                CardConfigBean.DataBean.class);
        A13FragmentActivity page = open(new MyTotalCardFragment(config, 5, 1));
        RecyclerView rows = findList(page.getWindow().getDecorView());
        await(() -> rows.getChildCount() >= 1 && "Comet".contentEquals(
                ((TextView) rows.getChildAt(0).findViewById(R.id.card_name_2)).getText()));
        rows.getChildAt(0).findViewById(R.id.card_layout_2).performClick();
        page.findViewById(R.id.add_layout).performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/card-box/card/equipment"));
        String body = local.seen.get("/avg-portal-api/card-box/card/equipment").getBody().readUtf8();
        assertTrue(body, body.contains("{\"cardId\":12,\"orderId\":1}"));
    }

    /**
     * Loads two feedback categories, picks Crash with id 2, fills the detail and contact fields
     * and publishes; the body must carry categoryId 2 and both texts as typed.
     */
    @Test
    public void feedbackSendsTheChosenTypeWordsAndPhone() throws Exception {
        local.pointAppAt("http://app.example");
        answer("/avg-portal-api/feedback/category", OK + ",\"data\":[{\"id\":1,\"name\":\"Payment\"},"
                + "{\"id\":2,\"name\":\"Crash\"}]}");
        answer("/avg-portal-api/feedback/problem", OK + "}");
        A13FragmentActivity page = open(new FeedbackFragment());
        ViewGroup types = page.findViewById(R.id.question_view);
        await(() -> types.getChildCount() == 2);
        assertEquals("Crash", text(types.getChildAt(1), R.id.info));
        types.getChildAt(1).performClick();
        ((EditText) page.findViewById(R.id.detail_edit)).setText("It closes when the map opens");
        ((EditText) page.findViewById(R.id.phone_edit)).setText("5550100");
        page.findViewById(R.id.publish).performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/feedback/problem"));
        String body = local.seen.get("/avg-portal-api/feedback/problem").getBody().readUtf8();
        assertTrue(body, body.contains("\"categoryId\":2"));
        assertTrue(body, body.contains("\"content\":\"It closes when the map opens\""));
        assertTrue(body, body.contains("\"contact\":\"5550100\""));
    }

    /**
     * Opens the posts list for user 7 and waits until its adapter holds the single post; the
     * request carries userId 7 as a query parameter, and the page sets MainDynamicDetailFragment's
     * static userId to 7.
     */
    @Test
    public void anotherUsersPostsPageListsThatUsersPosts() throws Exception {
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/space/7/topic", OK + ",\"data\":[{\"id\":1,\"title\":\"Harbour walk\"}]}");
        // An empty list is served for offset=20, so any request for a further page ends the list.
        answer("/avg-portal-api/space/7/topic?offset=20", OK + ",\"data\":[]}");
        A13FragmentActivity page = open(new com.netease.avg.a13.fragment.usercenter.DynamicPublishFragment(1, 7));
        RecyclerView list = findList(page.getWindow().getDecorView());
        await(() -> list.getAdapter() != null
                && ((com.netease.avg.a13.base.BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataSize() == 1);
        assertEquals("7", local.seen.get("/avg-portal-api/space/7/topic").getRequestUrl().queryParameter("userId"));
        // The post pages opened from here take the list's user.
        assertEquals(7, com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment.userId);
    }

    /**
     * Rebuilds the activity and expects the reload to ask for user 7's posts again, never for the
     * topic/release list.
     */
    @Test
    public void anotherUsersPostsPageKeepsTheUserWhenTheScreenIsRecreated() throws Exception {
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/space/7/topic", OK + ",\"data\":[{\"id\":1,\"title\":\"Harbour walk\"}]}");
        answer("/avg-portal-api/space/7/topic?offset=20", OK + ",\"data\":[]}");
        A13FragmentManager.setCurrentFragment(new com.netease.avg.a13.fragment.usercenter.DynamicPublishFragment(1, 7));
        org.robolectric.android.controller.ActivityController<A13FragmentActivity> page =
                org.robolectric.Robolectric.buildActivity(A13FragmentActivity.class).setup();
        await(() -> local.seen.containsKey("/avg-portal-api/space/7/topic"));
        // A rotation re-creates the page through its no-argument constructor.
        local.seen.clear();
        page.recreate();
        // Waiting for either path lets the test fail at once on the wrong request instead of
        // timing out.
        await(() -> local.seen.containsKey("/avg-portal-api/space/7/topic") || local.seen.containsKey("/avg-portal-api/topic/release"));
        assertFalse(local.seen.containsKey("/avg-portal-api/topic/release"));
    }

    /**
     * Picks Star, id 7, and taps equip; the request must be a PUT to frame 7's equip path, and no
     * uninstall request may be sent.
     */
    @Test
    public void avatarFrameTappedIsTheOneTheEquipButtonEquips() throws Exception {
        UserInfo.setIsLogin(true);
        answer("/avg-portal-api/user/42/avatar-attachment", OK + ",\"data\":{\"list\":["
                + "{\"id\":5,\"name\":\"Moon\",\"url\":\"m.png\"},{\"id\":7,\"name\":\"Star\",\"url\":\"s.png\"}]}}");
        answer("/avg-portal-api/user/avatar-attachment/7/equip", OK + "}");
        A13FragmentActivity page = open(new com.netease.avg.a13.fragment.usercenter.AvatarEquipFragment(42));
        RecyclerView frames = findList(page.getWindow().getDecorView());
        await(() -> frames.getChildCount() == 2);
        assertEquals("Star", text(frames.getChildAt(1), R.id.title));
        frames.getChildAt(1).performClick();
        page.findViewById(R.id.equip).performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/user/avatar-attachment/7/equip"));
        assertEquals("PUT", local.seen.get("/avg-portal-api/user/avatar-attachment/7/equip").getMethod());
        assertFalse(local.seen.containsKey("/avg-portal-api/user/avatar-attachment/uninstall"));
    }

    /**
     * The info is built from JSON and handed straight to the page, so no request is needed; each
     * field is shown as given, the masked number included.
     */
    @Test
    public void realNameInfoShowsTheNameTypeNumberAndStatus() throws Exception {
        com.netease.a13.base.bean.RealNameAuthInfo.DataBean info = new Gson().fromJson(
                "{\"fullName\":\"Mira Sol\",\"certTypeCn\":\"ID card\",\"certNum\":\"1101****0012\",\"hint\":\"Verified\"}",
                com.netease.a13.base.bean.RealNameAuthInfo.DataBean.class);
        A13FragmentActivity page = open(new com.netease.avg.a13.fragment.usercenter.RealNameInfoFragment(info));
        View root = page.getWindow().getDecorView();
        assertEquals("Mira Sol", text(root, R.id.name));
        assertEquals("ID card", text(root, R.id.type));
        assertEquals("1101****0012", text(root, R.id.num));
        assertEquals("Verified", text(root, R.id.auth_status));
    }

    /**
     * The rebuilt page must keep uid 42: after recreate it asks for /user/42/avatar-attachment
     * again.
     */
    @Test
    public void avatarFramesKeepTheirUserWhenTheSystemRecreatesThePage() throws Exception {
        String frames = "/avg-portal-api/user/42/avatar-attachment";
        answer(frames, OK + ",\"data\":{\"list\":[{\"id\":5,\"name\":\"Moon\",\"url\":\"m.png\"}]}}");
        A13FragmentManager.setCurrentFragment(new com.netease.avg.a13.fragment.usercenter.AvatarEquipFragment(42));
        org.robolectric.android.controller.ActivityController<A13FragmentActivity> controller =
                org.robolectric.Robolectric.buildActivity(A13FragmentActivity.class).setup();
        await(() -> local.seen.containsKey(frames));
        // seen is cleared so the second wait passes only on a request from the rebuilt page.
        local.seen.clear();
        // As after a rotation or a restore: the page is rebuilt from its saved state.
        controller.recreate();
        await(() -> local.seen.containsKey(frames));
    }

    /**
     * The report answer is held back 500 ms and the page is destroyed right after report is
     * tapped; the report_submitted_1 text must still appear as the latest toast once the answer
     * lands.
     */
    @Test
    public void reportAnsweredAfterTheUserLeftStillSaysItWasSent() throws Exception {
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/report/reason/user", OK + ",\"data\":[{\"id\":3,\"description\":\"Spam\"}]}");
        local.answers.put("/avg-portal-api/report", new MockResponse().setBody(OK + "}")
                .setHeadersDelay(500, TimeUnit.MILLISECONDS));
        // open(null) puts an activity beneath the report page, which gives the toast a page to
        // show over.
        open(null);
        // The report page is set as current first, and the activity built next shows it on setup.
        A13FragmentManager.setCurrentFragment(new ReportFragment(10, 7, "Mira"));
        ActivityController<A13FragmentActivity> report = Robolectric.buildActivity(A13FragmentActivity.class).setup();
        RecyclerView reasons = findList(report.get().getWindow().getDecorView());
        await(() -> reasons.getChildCount() == 1);
        reasons.getChildAt(0).performClick();
        report.get().findViewById(R.id.report).performClick();
        // The user goes back before the server answers; the toast shows over the page beneath.
        report.pause().stop().destroy();
        await(() -> local.seen.containsKey("/avg-portal-api/report")
                && app.getString(R.string.report_submitted_1).equals(ShadowToast.getTextOfLatestToast()));
    }
}
