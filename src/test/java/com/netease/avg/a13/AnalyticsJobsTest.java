/*
 * Drives the app's screens under Robolectric and checks what they send: the scan-to-sign-in flow,
 * the page-click and heartbeat logs posted to the local test server, and the analytics events kept
 * in ActionLogStore. Each test points the app at a host, registers a canned answer for each path
 * it expects, acts on real views and then waits. It waits either on the request the server
 * recorded for that path or on the stored log. Recorded requests are read back through local.seen,
 * which holds one request per path, so a later request to the same path takes the earlier one's
 * place.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.avg.a13.bean.HomeDataBeanV2;
import com.netease.avg.a13.common.scan.CaptureActivity;
import com.netease.avg.a13.fragment.game.GameDetailFragment;
import com.netease.avg.a13.fragment.home.LimitActivitiesFragmentV2;
import com.netease.avg.a13.fragment.usercenter.ScanInformationFragment;
import com.netease.avg.a13.fragment.usercenter.UserCenterFragmentNew;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.LoginManager;
import com.netease.avg.a13.manager.UniSdkManager;
import com.netease.eventstatis.ActionLogStore;
import com.netease.eventstatis.database.ActionLog;
import com.netease.ntunisdk.base.SdkBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's logs and analytics and the sign-in code scanner, through the screens' own code.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnalyticsJobsTest extends JobsBase {

    @Test
    public void scannedSignInCodeOpensConfirmPageAndSendsBothAnswers() throws Exception {
        // The scan flow needs a signed-in user. The SDK account set here supplies the session that
        // later appears in the scan report's sauthJson, and the test waits because loginIn
        // finishes asynchronously.
        new UniSdkManager(null, 1);
        answer("/avg-portal-api/session/signin", OK + ",\"data\":{\"id\":42,\"userName\":\"reader\"}}");
        SdkBase.setTestAccount("uin-7", "session-7");
        LoginManager.getInstance().loginIn(0);
        await(LoginManager::isLogin);

        // The user centre's scan button opens the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        A13FragmentActivity centre = open(new UserCenterFragmentNew());
        centre.findViewById(R.id.scan).performClick();
        Intent toCamera = shadowOf(centre).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), toCamera.getComponent().getClassName());
        // The capture screen is built from the recorded intent, so it gets whatever extras the
        // scan button put there.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCamera).setup().get();

        // The camera hands over a preview frame (NV21) that shows the other device's code.
        int size = 240;
        // The code carries qrcodeId qr-5, which the scan report must echo back to the server.
        BitMatrix code = new QRCodeWriter().encode("{\"qrcodeId\":\"qr-5\",\"areaPrefix\":\"\"}",
                BarcodeFormat.QR_CODE, size, size);
        // A 240 by 240 NV21 frame is 57600 luma bytes followed by 28800 interleaved chroma bytes,
        // 86400 in all. Filling it with 128 leaves the chroma neutral, and the loop then writes
        // luma 0 for each dark module and 255 for each light one, so only the first size*size
        // bytes carry the code.
        byte[] frame = new byte[size * size * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The preview size set on the camera matches the frame's 240 by 240, so onPreviewFrame
        // reads the bytes with the same dimensions they were written with.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        // The qrcode report is answered on this host, so the host is set before the frame starts
        // the flow.
        local.pointAppAt("https://portal.example");
        answer("/avg-portal-api/session/qrcode", OK + "}");
        capture.onPreviewFrame(frame, camera);
        // A decoded code closes the capture screen and starts a fragment activity, whose fragment
        // is left in A13FragmentManager.sCurrentFragment.
        await(capture::isFinishing);
        assertEquals(A13FragmentActivity.class.getName(),
                shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
        assertTrue(A13FragmentManager.sCurrentFragment instanceof ScanInformationFragment);

        // The confirm page tells the server the code was scanned (2) and asks the user.
        A13FragmentActivity confirm = open(A13FragmentManager.sCurrentFragment);
        await(() -> local.seen.get("/avg-portal-api/session/qrcode") != null);
        RecordedRequest scanned = local.seen.get("/avg-portal-api/session/qrcode");
        assertEquals("PUT", scanned.getMethod());
        JSONObject body = new JSONObject(scanned.getBody().readUtf8());
        assertEquals("qr-5", body.getString("qrcodeId"));
        assertEquals(2, body.getInt("status"));
        // sauthJson must carry the SDK session set at sign-in, session-7.
        assertTrue(body.getString("sauthJson").contains("session-7"));
        TextView confirmButton = confirm.findViewById(R.id.refresh_button);
        assertEquals(app.getString(R.string.confirm_1), confirmButton.getText().toString());
        assertEquals(app.getString(R.string.log_in_2),
                ((TextView) confirm.findViewById(R.id.question_text)).getText().toString());

        // Confirming signs the user in again and sends 3; the page then closes.
        confirmButton.performClick();
        // The map entry is compared by reference, so the wait ends only when a newer request to
        // the same path has replaced the scanned one.
        await(() -> local.seen.get("/avg-portal-api/session/qrcode") != scanned);
        assertEquals(3, new JSONObject(local.seen.get("/avg-portal-api/session/qrcode").getBody().readUtf8())
                .getInt("status"));
        await(confirm::isFinishing);
    }

    @Test
    public void tabTapSendsPageClickWithBothPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        local.pointAppAt("http://app.example");
        answer("/avg-log-api/page/click", OK + "}");
        // The tap on the navigation bar's community tab is the click that gets logged. The from
        // fields describe home, and the others describe the community page.
        main.findViewById(R.id.click_community).performClick();
        await(() -> local.seen.get("/avg-log-api/page/click") != null);
        JSONObject click = new JSONObject(local.seen.get("/avg-log-api/page/click").getBody().readUtf8());
        assertEquals("http://app.example/home", click.getString("fromPageUrl"));
        assertEquals("home", click.getString("fromPageDetailType"));
        assertEquals("HOME", click.getString("fromPageType"));
        assertEquals("http://app.example/topic/home", click.getString("pageUrl"));
        assertEquals("topic_home", click.getString("pageDetailType"));
        assertEquals("COMMUNITY", click.getString("pageType"));
        assertEquals("navigation_bar", click.getString("fromPageLocation"));
        // Entering the community starts a session that the click carries.
        assertFalse(click.getString("sessionId").isEmpty());
    }

    @Test
    public void leavingTheAppSendsHeartbeatWithScreenSizeAndVersion() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        local.pointAppAt("http://app.example");
        answer("/avg-log-api/heartbeat", OK + "}");
        // Sleeping 20 ms between resume and pause gives the visit enough time to reach the
        // duration floor of 10 asserted below.
        Thread.sleep(20);
        // Pausing the main activity sends the heartbeat. Only home was shown, so pageList starts
        // with its detailType.
        main.pause();
        await(() -> local.seen.get("/avg-log-api/heartbeat") != null);
        JSONObject beat = new JSONObject(local.seen.get("/avg-log-api/heartbeat").getBody().readUtf8());
        assertTrue(beat.getInt("duration") >= 10);
        assertEquals("home", beat.getJSONArray("pageList").getJSONObject(0).getString("detailType"));
        // At xhdpi the density is 2, so 360 by 640 dp reads back as 720 by 1280 pixels.
        JSONObject client = beat.getJSONObject("clientInfo");
        // 360 x 640 dp at xhdpi, and the version name the package declares.
        assertEquals(720, client.getInt("deviceWidth"));
        assertEquals(1280, client.getInt("deviceHeight"));
        // The expected version is read from the installed package, so the test follows whatever
        // versionName the build declares.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertFalse(version.isEmpty());
        assertEquals(version, client.getString("appVersion"));
    }

    @Test
    public void galleryGameTapIsCollectedAsAnalyticsClick() throws Exception {
        // The recently-updated list answers two games, Moon 31 and Sun 32, while the group handed
        // to the fragment holds only game 31 and category 3.
        answer("/avg-portal-api/game/recently", OK + ",\"data\":{\"totalSize\":2,\"gameList\":["
                + "{\"id\":31,\"gameName\":\"Moon\"},{\"id\":32,\"gameName\":\"Sun\"}]}}");
        HomeDataBeanV2.DataBean.GroupBean group = new Gson().fromJson(
                "{\"category\":3,\"title\":\"Recently updated\",\"gameList\":[{\"id\":31}]}",
                HomeDataBeanV2.DataBean.GroupBean.class);
        LimitActivitiesFragmentV2 gallery = new LimitActivitiesFragmentV2(group);
        open(gallery);
        RecyclerView list = findList(gallery.getView());
        // Three children means the header and both game rows are laid out.
        await(() -> list.getChildCount() >= 3);
        // Row 0 is the header; the user taps the second game.
        list.getChildAt(2).performClick();
        // The tap opens the detail page at once, but the analytics event is stored afterwards, so
        // the test waits for it.
        assertTrue(A13FragmentManager.sCurrentFragment instanceof GameDetailFragment);
        await(() -> find("game-flow-clk", "32") != null);
        ActionLog click = find("game-flow-clk", "32");
        assertEquals("game-flow", click.getCategory());
        JSONObject params = new JSONObject(click.getParams());
        assertEquals("GAME", params.getString("itemType"));
        assertEquals("game_gallery", params.getString("scene"));
        assertEquals("3", params.getString("pos"));
    }

    /** The stored analytics event of that name about that item, or null. */
    private ActionLog find(String eventId, String itemId) throws Exception {
        // Scans up to 1000 stored logs in the order the store returns them and gives back the
        // first that matches both the event id and the itemId in its params. A log without itemId
        // is skipped rather than failing, but params that are not JSON throw out of find.
        for (ActionLog log : ActionLogStore.queryActionLogs(app, 1000)) {
            if (eventId.equals(log.getEventId()) && itemId.equals(new JSONObject(log.getParams()).optString("itemId"))) {
                return log;
            }
        }
        return null;
    }
}
