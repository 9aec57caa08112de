/*
 * Robolectric tests that drive the app's people pages: another user's space, the profile editor,
 * avatar pendants and frames, the reply messages, channel binding with account deletion, session
 * renewal and the user menu. Each test marks the user as signed in where needed, points the app at
 * a host with local.pointAppAt, gives request paths canned JSON with answer, and opens a page. A
 * page opens when A13FragmentManager's current fragment is set and an activity is built that shows
 * it, either directly or through open. The test then clicks views and waits with await until the
 * screen or local.seen, which maps each path to its recorded request, shows the expected effect.
 * Navigation is followed by checking the type of sCurrentFragment after a click and opening that
 * fragment next.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.UserInfo;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.a13.base.view.ForbidDialog;
import com.google.gson.Gson;
import com.netease.avg.a13.bean.AvatarEquipListBean;
import com.netease.avg.a13.bean.ConfigAppBean;
import com.netease.avg.a13.bean.UserCenterInfoBean;
import com.netease.avg.a13.base.BaseRecyclerViewAdapter;
import com.netease.avg.a13.common.view.BottomPopView;
import com.netease.avg.a13.fragment.login.BindFragment;
import com.netease.avg.a13.fragment.login.DeleteAccountNewFragment;
import com.netease.avg.a13.fragment.login.DeleteAccountNewFragment1;
import com.netease.avg.a13.fragment.login.DeleteAccountNewFragment2;
import com.netease.avg.a13.fragment.login.DeleteAccountSuccessFragment;
import com.netease.avg.a13.fragment.message.MainMessageFragment;
import com.netease.avg.a13.fragment.game.ShareActivity;
import com.netease.avg.a13.fragment.person.PersonActivity;
import com.netease.avg.a13.fragment.person.PersonAvatarPendantFragment;
import com.netease.avg.a13.fragment.person.PersonIconFragment;
import com.netease.avg.a13.fragment.person.PersonInfoFragment;
import com.netease.avg.a13.fragment.usercenter.EditUserNameFragment;
import com.netease.avg.a13.fragment.usercenter.SettingFragment;
import com.netease.avg.a13.fragment.usercenter.UserCenterFragmentNew;
import com.netease.avg.a13.fragment.usercenter.UserInfoFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.UniSdkManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import app.media.UserSession;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The people jobs: messages, account, user centre and settings, person pages. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PeopleJobsTest extends JobsBase {

    /**
     * EventBus hands events posted off the main thread to the main looper once, then waits until
     * that delivery runs; a delivery that an earlier test left queued is dropped with its looper,
     * and the bus would wait for it for ever.
     */
    @Test
    public void userPageShowsTheUserAndFollowSendsItsRequest() throws Exception {
        UserInfo.setIsLogin(true);
        local.pointAppAt("http://portal.example");
        // The space reply for user 7 carries followerCount 12, which fan_num must show, and
        // isFocus 0, which leaves the follow control reading follow before the click.
        answer("/avg-portal-api/space/7", OK + ",\"data\":{\"topicCount\":2,\"userInfo\":{\"id\":7,"
                + "\"userName\":\"Mira\",\"followerCount\":12,\"followingCount\":3,\"isFocus\":0}}}");
        answer("/portal-api/user/focus", OK + "}");
        // The fragment is registered before PersonActivity is built, so the activity shows the
        // page for user 7.
        A13FragmentManager.setCurrentFragment(new PersonInfoFragment(7));
        PersonActivity page = Robolectric.buildActivity(PersonActivity.class).setup().get();
        TextView name = page.findViewById(R.id.person_name);
        // The user's data comes back asynchronously, so the test waits for the name before it
        // reads any other field of the page.
        await(() -> "Mira".contentEquals(name.getText()));
        assertEquals("12", ((TextView) page.findViewById(R.id.fan_num)).getText().toString());
        // Another user's collections tab offers no control to create one.
        assertTrue(page.findViewById(R.id.collection_num).isShown());
        assertFalse(page.findViewById(R.id.create_collection_click).isShown());
        TextView follow = page.findViewById(R.id.like_status);
        // The host changes only after the page has loaded, so the focus request goes to this host
        // while the space request went to the first one; local.seen is keyed by path, so both are
        // still found.
        local.pointAppAt("https://api.example");
        assertEquals(app.getString(R.string.follow), follow.getText().toString());
        follow.performClick();
        await(() -> app.getString(R.string.following).contentEquals(follow.getText()));
        // The body must name targetUserId 7, the id the fragment was opened with, and the method
        // must be PUT.
        String body = local.seen.get("/portal-api/user/focus").getBody().readUtf8();
        assertTrue(body, body.contains("\"targetUserId\":7"));
        assertEquals("PUT", local.seen.get("/portal-api/user/focus").getMethod());
    }

    @Test
    public void editedNicknameIsSentWithTheProfile() throws Exception {
        // The bean carries authorIntroduction Hi, which the saved profile must still send next to
        // the new name.
        UserCenterInfoBean.DataBean.UserInfoBean me = new Gson().fromJson("{\"id\":42,\"userName\":\"reader\","
                + "\"canModifyName\":1,\"authorIntroduction\":\"Hi\",\"gender\":2}", UserCenterInfoBean.DataBean.UserInfoBean.class);
        A13FragmentActivity profile = open(new UserInfoFragment(me));
        assertEquals("reader", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        profile.findViewById(R.id.user_name_layout).performClick();
        // Clicking the row only swaps the current fragment; the editor's views exist once open
        // builds an activity for it on the next line.
        assertTrue(A13FragmentManager.sCurrentFragment instanceof EditUserNameFragment);
        A13FragmentActivity editor = open(A13FragmentManager.sCurrentFragment);
        EditText name = editor.findViewById(R.id.edit_user_name);
        assertEquals("reader", name.getText().toString());

        // An empty name is refused with a toast and nothing is sent.
        editor.findViewById(R.id.clear_text).performClick();
        // Running the main looper lets the clear click take effect before save reads the field.
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.save_name).performClick();
        ShadowLooper.idleMainLooper();
        // The expected toast is nickname_cannot_be_empty_ formatted with 20.
        assertEquals(app.getString(R.string.nickname_cannot_be_empty_, "20"), ShadowToast.getTextOfLatestToast());

        // The reply for the profile path is set up before any save that could send it.
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/user/info", OK + "}");
        name.setText("Moonreader");
        editor.findViewById(R.id.save_name).performClick();
        // Right after save, before the dialog is confirmed, the request must either be unsent or
        // not yet carry the new name; clone reads a copy of the okio body, so the readUtf8 later
        // in the test still sees its contents.
        RecordedRequest early = local.seen.get("/avg-portal-api/user/info");
        assertTrue(early == null || !early.getBody().clone().readUtf8().contains("Moonreader"));
        // Confirming the latest dialog is what sends the profile; the editor finishing marks that
        // the save went through.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        await(editor::isFinishing);
        String body = local.seen.get("/avg-portal-api/user/info").getBody().readUtf8();
        assertTrue(body, body.contains("\"userName\":\"Moonreader\""));
        assertTrue(body, body.contains("\"authorIntroduction\":\"Hi\""));
    }

    @Test
    public void photoPickedAsAvatarStaysInTheGalleryAfterTheProfileCloses() throws Exception {
        // A real 8 by 8 JPEG is written to the app's external files directory, so the file exists
        // before the fragment receives its path.
        File photo = new File(app.getExternalFilesDir(null), "holiday.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UserInfoFragment fragment = new UserInfoFragment(new Gson().fromJson("{\"id\":42,\"userName\":\"reader\"}",
                UserCenterInfoBean.DataBean.UserInfoBean.class));
        A13FragmentManager.setCurrentFragment(fragment);
        ActivityController<A13FragmentActivity> profile = Robolectric.buildActivity(A13FragmentActivity.class).setup();
        // The picker result goes straight to the fragment with request code 233 and a list holding
        // the one photo path, with no picker shown.
        fragment.onActivityResult(233, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // Pause, stop and destroy run the fragment's teardown; the photo file must still be on
        // disk after it.
        profile.pause().stop().destroy();
        assertTrue(photo.exists());
    }

    @Test
    public void bannedAnswerShowsTheForbidDialogAndItsButtonClosesIt() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        UserInfo.setIsLogin(true);
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/space/7", OK + ",\"data\":{\"userInfo\":{\"id\":7,\"userName\":\"Mira\"}}}");
        A13FragmentManager.setCurrentFragment(new PersonInfoFragment(7));
        PersonActivity page = Robolectric.buildActivity(PersonActivity.class).setup().get();
        await(() -> "Mira".contentEquals(((TextView) page.findViewById(R.id.person_name)).getText()));

        AvgSdkUtils.showForbidDialog(null, 0, 0, null); // closes one an earlier test left open
        local.pointAppAt("https://api.example");
        // A reply whose state carries code 511014 and a message instead of the OK state; the
        // forbid dialog must show that message.
        answer("/portal-api/user/focus", "{\"state\":{\"code\":511014,\"message\":\"Banned until May\"}}");
        page.findViewById(R.id.like_status).performClick();
        // The dialog is read from the static AvgSdkUtils.sForbidDialog, so the wait checks both
        // that it is set and that it is showing.
        await(() -> AvgSdkUtils.sForbidDialog != null && AvgSdkUtils.sForbidDialog.isShowing());
        ForbidDialog dialog = AvgSdkUtils.sForbidDialog;
        assertEquals("Banned until May", ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        // No wait is needed here: the test expects the ok click to dismiss the dialog at once.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void replyListFillsAndLeavingMarksItRead() throws Exception {
        UserInfo.setIsLogin(true);
        // Two replies are served, so the adapter must end up holding exactly two items.
        answer("/avg-portal-api/message/reply/game/v2", OK + ",\"data\":{\"list\":["
                + "{\"fromUserName\":\"Mira\",\"targetContent\":\"Loved the ending\",\"gameName\":\"Tide\"},"
                + "{\"fromUserName\":\"Sol\",\"targetContent\":\"Me too\",\"gameName\":\"Tide\"}]}}");
        // The list asks for the next page once its load-more row shows; the server has no more.
        answer("/avg-portal-api/message/reply/game/v2?offset=10", OK + ",\"data\":{\"list\":[]}}");
        // The read path gets a reply in advance, because it is only asked for when the message
        // page closes.
        answer("/avg-portal-api/message/reply/game/read", OK + "}");
        local.pointAppAt("https://api.example");
        String profile = OK + ",\"data\":{\"userInfo\":{\"id\":42,\"userName\":\"reader\"}}}";
        // The user centre loads this config; its page becomes visible only after a successful
        // load.
        answer("/avg-portal-api/personal/center/config", profile);
        UserCenterFragmentNew userCentre = new UserCenterFragmentNew();
        A13FragmentActivity centre = open(userCentre);
        // The refresh is started by hand, and the visible scroll view at 189 shows it finished.
        userCentre.onRefresh();
        await(() -> centre.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        // The host changes before the message icon is clicked, so the message requests go to this
        // host.
        local.pointAppAt("http://api.example");
        centre.findViewById(R.id.message_icon).performClick();
        assertTrue(A13FragmentManager.sCurrentFragment instanceof MainMessageFragment);
        // The click only set sCurrentFragment; building the activity here shows the message
        // fragment.
        ActivityController<A13FragmentActivity> messages = Robolectric.buildActivity(A13FragmentActivity.class).setup();
        RecyclerView list = findList(messages.get().getWindow().getDecorView());
        // The adapter can hold both items before the RecyclerView has laid them out, so a second
        // wait at 196 makes sure both rows exist before the first row's name and the second row's
        // content are read.
        await(() -> list.getAdapter() != null && ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataSize() == 2);
        await(() -> list.getChildCount() >= 2);
        assertEquals("Mira", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Me too", ((TextView) list.getChildAt(1).findViewById(R.id.content)).getText().toString());
        // While the page stays open, no read request may have been sent.
        assertFalse(local.seen.containsKey("/avg-portal-api/message/reply/game/read"));

        // Back followed by pause, stop and destroy closes the page; only after that must the read
        // request appear, sent with PUT.
        messages.get().findViewById(R.id.ic_back).performClick();
        messages.pause().stop().destroy();
        await(() -> local.seen.containsKey("/avg-portal-api/message/reply/game/read"));
        assertEquals("PUT", local.seen.get("/avg-portal-api/message/reply/game/read").getMethod());
    }

    @Test
    public void pendantPageOpensFromTheBigAvatarWithTheUsersAvatarUnderEachPendant() throws Exception {
        UserInfo.setIsLogin(true);
        Buffer png = new Buffer();
        // An 8 by 8 PNG is encoded into an okio Buffer, so /me.png serves a real image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        local.answers.put("/me.png", new MockResponse().setBody(png));
        // The user centre stores the signed-in user with the avatar.
        local.pointAppAt("https://api.example");
        // The avatar URL is built from local.host, so the image is fetched from the same server
        // that records the requests.
        answer("/avg-portal-api/personal/center/config", OK + ",\"data\":{\"userInfo\":{\"id\":42,\"avatar\":\"" + local.host + "/me.png\"}}}");
        UserCenterFragmentNew userCentre = new UserCenterFragmentNew();
        A13FragmentActivity centre = open(userCentre);
        userCentre.onRefresh();
        await(() -> centre.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);

        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/avatar-attachment/8", OK + ",\"data\":{\"id\":8,\"name\":\"Halo\",\"isOwned\":1}}");
        answer("/avg-portal-api/user/avatar-attachment", OK + ",\"data\":{\"allAist\":[{\"id\":8,\"name\":\"Halo\",\"isOwned\":1}]}}");
        // Clicking user_icon_bottom on the icon page is what switches the current fragment to the
        // pendant page.
        open(new PersonIconFragment(42, local.host + "/me.png", "reader", 0, 8)).findViewById(R.id.user_icon_bottom).performClick();
        await(() -> A13FragmentManager.sCurrentFragment instanceof PersonAvatarPendantFragment);
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class).setup().get();
        await(() -> page.findViewById(R.id.user_avatar_1) != null);
        // user_avatar_1 is a ViewGroup whose first child is the avatar image; it must end up with
        // a BitmapDrawable, which needs /me.png to be fetched and decoded.
        ImageView avatar = (ImageView) ((ViewGroup) page.findViewById(R.id.user_avatar_1)).getChildAt(0);
        await(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void equippingAPendantGivesTheUserItsName() throws Exception {
        UserInfo.setIsLogin(true);
        // The current user is set without an avatar pendant name, so the later name can only come
        // from the equip.
        UserSession.replaceUser(new Gson().fromJson("{\"id\":42,\"userName\":\"reader\"}",
                UserCenterInfoBean.DataBean.UserInfoBean.class));
        local.pointAppAt(CommonUtil.checkUrl("http://api.example"));
        answer("/avg-portal-api/user/avatar-attachment", OK + ",\"data\":{\"list\":[{\"id\":8,\"name\":\"Halo\",\"isOwned\":1,\"source\":\"Event\"}]}}");
        answer("/avg-portal-api/user/avatar-attachment/8/equip", OK + "}");
        AvatarEquipListBean.DataBean.ListBean halo = new Gson().fromJson("{\"id\":8,\"name\":\"Halo\",\"isOwned\":1}",
                AvatarEquipListBean.DataBean.ListBean.class);
        A13FragmentActivity page = open(new PersonAvatarPendantFragment(halo));
        TextView select = page.findViewById(R.id.select_avatar_pendant);
        // The select control is clicked only after the pendant list was asked for and the control
        // is shown.
        await(() -> local.seen.containsKey("/avg-portal-api/user/avatar-attachment") && select.isShown());
        // Pending main-thread work runs before the click, so the page has applied the loaded list.
        ShadowLooper.idleMainLooper();
        select.performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/user/avatar-attachment/8/equip"));
        // The pendant's name reaches UserSession.currentUser only after the equip request, so the
        // test waits for it.
        await(() -> "Halo".equals(UserSession.currentUser.getAvatarAttachmentName()));
    }

    /** The bind page's row for a channel, by the name it shows. */
    private static View channelRow(android.app.Activity page, String name) {
        // The rows are the direct children of bind_layout, searched in order; the first whose
        // title matches the name is returned.
        LinearLayout rows = page.findViewById(R.id.bind_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText())) {
                return rows.getChildAt(i);
            }
        }
        // No match fails the test with the missing channel's name.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void bindingAChannelChangesItsRowAndDeletingTheAccountWalksItsSteps() throws Exception {
        // The deletion texts come with the app config that the app loads as it starts.
        UserSession.deleteAccountConfig = new Gson().fromJson("{\"condition\":\"No unpaid orders\","
                + "\"protocol\":\"Everything goes\",\"hesitation\":\"15 days\"}", ConfigAppBean.DataBean.DelAccountConfig.class);
        UserInfo.setIsLogin(true);
        // The SDK session set here is the one the authentication body must carry at 300.
        SdkBase.setTestAccount("uin-7", "session-7");
        // An empty BOUND_TYPES makes every channel start as not bound.
        SdkMgr.getInst().setPropStr("BOUND_TYPES", "");
        answer("/avg-portal-api/session/signin", OK + ",\"data\":{\"id\":42,\"userName\":\"reader\"}}");
        A13FragmentActivity settings = open(new SettingFragment());
        settings.findViewById(R.id.bind_layout).performClick();
        assertTrue(A13FragmentManager.sCurrentFragment instanceof BindFragment);
        A13FragmentActivity bind = open(A13FragmentManager.sCurrentFragment);
        View twitter = channelRow(bind, "Twitter");
        assertEquals(app.getString(R.string.not_bound), ((TextView) twitter.findViewById(R.id.status)).getText().toString());

        // The SDK binds the tapped channel and then reports the channels bound to the account.
        twitter.performClick();
        // Clicking the row records the tapped channel as AUTH_CHANNEL in the SDK.
        assertEquals("twitter", SdkMgr.getInst().getPropStr("AUTH_CHANNEL"));
        // After the click, BOUND_TYPES is set to 14; the test then expects the Twitter row to read
        // unbind and the Line row to stay not bound.
        SdkMgr.getInst().setPropStr("BOUND_TYPES", "14");
        await(() -> app.getString(R.string.unbind).contentEquals(((TextView) twitter.findViewById(R.id.status)).getText()));
        assertEquals(app.getString(R.string.not_bound),
                ((TextView) channelRow(bind, "Line").findViewById(R.id.status)).getText().toString());

        bind.findViewById(R.id.delete_account).performClick();
        assertTrue(A13FragmentManager.sCurrentFragment instanceof DeleteAccountNewFragment);
        A13FragmentActivity conditions = open(A13FragmentManager.sCurrentFragment);
        // The conditions text comes from UserSession.deleteAccountConfig set at the start of the
        // test.
        assertEquals("No unpaid orders", ((TextView) conditions.findViewById(R.id.info)).getText().toString());
        // The delete check is answered before OK, since that step moves on only after this request
        // succeeds.
        answer("/avg-portal-api/user/delete/check", OK + "}");
        conditions.findViewById(R.id.ok).performClick();
        await(() -> A13FragmentManager.sCurrentFragment instanceof DeleteAccountNewFragment1);

        A13FragmentActivity agreement = open(A13FragmentManager.sCurrentFragment);
        assertEquals("Everything goes", ((TextView) agreement.findViewById(R.id.info)).getText().toString());
        local.pointAppAt("https://portal.example");
        // The deleteToken del-9 from this reply must reappear in the DELETE body at 309.
        answer("/avg-portal-api/user/sdk/authentication", OK + ",\"data\":{\"deleteToken\":\"del-9\"}}");
        agreement.findViewById(R.id.ok).performClick();
        await(() -> A13FragmentManager.sCurrentFragment instanceof DeleteAccountNewFragment2);
        assertTrue(local.seen.get("/avg-portal-api/user/sdk/authentication").getBody().readUtf8().contains("session-7"));

        A13FragmentActivity lastStep = open(A13FragmentManager.sCurrentFragment);
        assertEquals("15 days", ((TextView) lastStep.findViewById(R.id.info)).getText().toString());
        answer("/avg-portal-api/user", OK + ",\"data\":{\"status\":1}}");
        lastStep.findViewById(R.id.ok).performClick();
        await(() -> A13FragmentManager.sCurrentFragment instanceof DeleteAccountSuccessFragment);
        RecordedRequest delete = local.seen.get("/avg-portal-api/user");
        assertEquals("DELETE", delete.getMethod());
        // The exact body is compared, so field order and the delNow value of 0 both matter.
        assertEquals("{\"deleteToken\":\"del-9\",\"delNow\":0}", delete.getBody().readUtf8());
        // After the account is deleted, the app must no longer count as signed in.
        await(() -> !TextInfoUtil.hasLogin());
    }

    @Test
    public void expiredSessionSignsInAgainWithTheSdkTicket() throws Exception {
        new UniSdkManager(null, 1);
        UserInfo.setIsLogin(true);
        SdkBase.setTestAccount("uin-7", "session-7");
        // The reply list answers with state code 502001; the test expects the app to respond by
        // signing in again.
        answer("/avg-portal-api/message/reply/game/v2", "{\"state\":{\"code\":502001,\"message\":\"token\"}}");
        answer("/avg-portal-api/session/signin", OK + ",\"data\":{\"id\":42,\"userName\":\"reader\"}}");
        open(new MainMessageFragment(1));
        await(() -> local.seen.containsKey("/avg-portal-api/session/signin"));
        // The sign-in body must carry session-7, the session set for the SDK account at 317.
        assertTrue(local.seen.get("/avg-portal-api/session/signin").getBody().readUtf8().contains("session-7"));
    }

    @Test
    public void profileAvatarFrameRowListsTheUsersOwnFrames() throws Exception {
        // The frames are served for user 42, the id of the profile opened next.
        answer("/avg-portal-api/user/42/avatar-attachment", OK + ",\"data\":{\"list\":[{\"id\":5,\"name\":\"Moon\",\"url\":\"m.png\"}]}}");
        A13FragmentActivity profile = open(new UserInfoFragment(new Gson().fromJson("{\"id\":42,\"userName\":\"reader\"}",
                UserCenterInfoBean.DataBean.UserInfoBean.class)));
        profile.findViewById(R.id.avatar_attachment_layout).performClick();
        A13FragmentActivity frames = open(A13FragmentManager.sCurrentFragment);
        // The frames page passes once the text Moon appears anywhere in its window's view tree.
        await(() -> texts(frames.getWindow().getDecorView()).contains("Moon"));
    }

    @Test
    public void userMenuOnADialogsContextShowsThatTheUserIsHidden() throws Exception {
        local.pointAppAt("http://portal.example");
        answer("/avg-portal-api/user/hide/verify", OK + ",\"data\":{\"hide\":1}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A dialog's context wraps the activity in the dialog's theme.
        BottomPopView menu = new BottomPopView(new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Dialog), 7, null);
        activity.setContentView(menu);
        // notLookTaText must read show_contents once the hide check returns hide 1, even though
        // the menu's context is a ContextThemeWrapper rather than the activity itself.
        await(() -> app.getString(R.string.show_contents).equals(menu.notLookTaText.getText().toString()));
    }
}
