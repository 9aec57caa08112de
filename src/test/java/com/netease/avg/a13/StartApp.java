/*
 * Launches the app under Robolectric on a phone-sized screen and walks it as a user would, with a
 * PNG screenshot of each screen. The order is fixed: splash, then the agreement screen, then
 * MainActivity, then each of the four tabs in turn. Every activity is built from the intent the
 * previous one started. ServerStandIn answers the app's requests throughout. Its count of answered
 * requests drives settle(), so each screenshot is taken once the screen's requests have gone
 * quiet.
 */
package com.netease.avg.a13;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command's launcher (README): Robolectric is the app's host, on a phone-sized screen,
 * and the server stand-in (stubs/server) answers for the app's server. It launches SplashActivity
 * as a user would, agrees to the protocol, opens each of MainFragment's four tabs and writes a
 * screenshot of every screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * settle() reads the server's answered counter to decide when loading has stopped.
     */
    private final ServerStandIn server = new ServerStandIn();

    @Test
    public void start() throws Exception {
        server.start();
        // The finally block stops the server even when a screen fails to open.
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shot(splash.getWindow().getDecorView(), "1-splash");
        // AgreeProtocolActivity is built from the intent the splash started, so it receives
        // whatever extras the splash set.
        Activity agree = Robolectric.buildActivity(AgreeProtocolActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The agreement dialog may not appear. When it shows, it is captured and accepted, and the
        // walk goes on either way.
        if (dialog != null && dialog.isShowing()) {
            shot(dialog.getWindow().getDecorView(), "2-agreement");
            dialog.findViewById(R.id.ok).performClick();
        }
        // MainActivity is built from the intent the agreement screen started after acceptance.
        Intent next = shadowOf(agree).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        int[] tabs = {R.id.click_home_page, R.id.click_community, R.id.click_my, R.id.click_user_center};
        String[] names = {"3-home", "4-community", "5-my", "6-user-center"};
        for (int i = 0; i < tabs.length; i++) {
            // The tab ids and screenshot names are paired by index.
            main.findViewById(tabs[i]).performClick();
            settle();
            shot(main.getWindow().getDecorView(), names[i]);
        }
    }

    /** Runs the main looper until the server has had no request for a second (at most 15 s). */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        int seen = -1;
        // quiet counts consecutive rounds with no new answered request. seen starts at -1, so the
        // first round never counts as quiet, and any new request resets quiet to 0. Ten quiet
        // rounds of 50 ms looper idling plus a 50 ms sleep make about one second. The 15 s
        // deadline ends the wait even if requests keep coming.
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            int now = server.answered.get();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
    }

    private static void shot(View view, String name) throws Exception {
        // A view that has not been laid out reports 0 and is drawn on a 1080x1920 bitmap instead.
        int w = view.getWidth() > 0 ? view.getWidth() : 1080;
        int h = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
