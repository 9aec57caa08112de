/*
 * Gives every Robolectric job test a clean start and a few helpers for driving screens. setUp
 * builds a LocalServer for the test and wipes the static state the app carries between runs: the
 * user, the database session, EventBus's main poster and the double-tap timestamps. tearDown
 * drains the main looper, stops the server and unregisters every Activity or Fragment still
 * subscribed. In between, a test queues replies with answer, opens screens with open by placing
 * the fragment in A13FragmentManager's current-fragment slot, and polls with await until
 * background work has landed.
 */
package com.netease.avg.a13;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.UserInfo;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.db.DbManager;
import com.netease.avg.a13.fragment.dynamic.add.TopicPublisher;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.ntunisdk.base.SdkBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.media.UserSession;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the app's server on this machine (LocalServer), a fresh user and
 * store for each test, and opening a screen the way A13FragmentManager does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsBase {

    /**
     * The opening of a successful reply body, left open after the state object. Tests append
     * ",\"data\":{...}}" to it, or just "}" when a reply carries no data.
     */
    protected static final String OK = "{\"state\":{\"code\":200000,\"message\":\"ok\"}";

    /**
     * Made anew in each setUp and shut down in tearDown, so replies queued by one test never
     * answer another.
     */
    protected LocalServer local;
    protected Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        local = new LocalServer();
        TextInfoUtil.init(app);
        PreferenceUtil.init(app);
        // Clears the signed-in user from each place these calls reach, so every test starts signed
        // out and sets up any user it needs itself.
        UserInfo.reset();
        UserSession.replaceUser(null);
        SdkBase.setTestAccount(null, null);
        // Room on the shared storage, which drafts and game downloads check first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        // Drops the session DbManager holds in a static field, so a session opened for an earlier
        // test's application is not reused.
        Field session = DbManager.class.getDeclaredField("sDaoSession");
        session.setAccessible(true);
        session.set(null, null);
        // A delivery that an earlier test's looper dropped leaves EventBus's main-thread poster
        // marked busy, and it would deliver nothing posted from a network thread again.
        Object poster = field(EventBus.class, "mainThreadPoster").get(EventBus.getDefault());
        field(poster.getClass(), "handlerActive").setBoolean(poster, false);
        // A fresh app has tapped, sent, opened and published nothing yet, so its guards against
        // double taps start clear.
        for (String time : new String[] {"sLastClickTime", "sLastSendTime", "sLastUrlOpenTime", "mLastTime"}) {
            field(CommonUtil.class, time).set(null, 0L);
        }
        TopicPublisher.lastSubmitTime = 0;
        // A13FragmentManager's guard is an instance field on its singleton, so getInstance() is
        // the object the zero is written to.
        field(A13FragmentManager.class, "mLastClickTime").set(A13FragmentManager.getInstance(), 0L);
    }

    @After
    public void tearDown() throws Exception {
        // ButterKnife's click debounce is re-armed by a runnable on the main looper.
        ShadowLooper.idleMainLooper();
        SdkBase.setTestAccount(null, null);
        local.shutdown();
        // The screens a test opened would otherwise go on taking the next tests' events.
        EventBus bus = EventBus.getDefault();
        Map<?, ?> subscribers = (Map<?, ?>) field(EventBus.class, "typesBySubscriber").get(bus);
        // The keys are copied first because unregister removes entries from this same map, and
        // removing while iterating its live key set would throw ConcurrentModificationException.
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            // Only screens are removed; subscribers a test registers itself, such as its own event
            // catchers, are left for that test to unregister.
            if (subscriber instanceof Activity || subscriber instanceof Fragment) {
                bus.unregister(subscriber);
            }
        }
        // A sticky event left behind would be handed at once to the next test's first matching
        // subscriber when it registers.
        bus.removeAllStickyEvents();
    }

    /**
     * Looks up a field declared on type itself, not an inherited one, and opens it to reflection.
     * An unknown name throws NoSuchFieldException, which fails setUp or tearDown outright.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected void answer(String path, String json) {
        local.answer(path, json);
    }

    /**
     * Waits until done returns true. Tests call it whenever a result arrives on a network thread
     * or on a later looper turn.
     */
    protected static void await(Callable<Boolean> done) throws Exception {
        LocalServer.await(done);
    }

    /** Opens fragment the way A13FragmentManager.startActivity does. */
    protected static A13FragmentActivity open(Fragment fragment) {
        // Set before the build because the activity is created inside setup(). Tests pass null
        // when they only need a running activity to host a popup or dialog.
        A13FragmentManager.setCurrentFragment(fragment);
        A13FragmentActivity activity = Robolectric.buildActivity(A13FragmentActivity.class).setup().get();
        // Runs the work queued during creation, so the fragment's views exist when this returns.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Adds the "Story page" link through the editor's link button and its form. */
    protected void addStoryLink(Activity editor) {
        // The link button and the popup entry only put the form's fragment in sCurrentFragment and
        // do not show it, so the form's activity is built here with open.
        editor.findViewById(R.id.add_url).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.add_normal_url).performClick();
        A13FragmentActivity form = open(A13FragmentManager.sCurrentFragment);
        ((EditText) form.findViewById(R.id.url_edit)).setText("https://www.example.org/story");
        ((EditText) form.findViewById(R.id.title_edit)).setText("Story page");
        // Nothing is awaited after publishing. Callers idle the looper before they rely on the
        // link being in the editor.
        form.findViewById(R.id.publish).performClick();
    }

    /** The texts a view shows, its children's included. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // isShown is false when the view or any of its ancestors is not VISIBLE, so text in hidden
        // branches is left out.
        if (view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        // Children are visited in index order after their parent, which gives a depth-first,
        // pre-order list.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Returns the first RecyclerView met in a depth-first, pre-order walk, or null when the tree
     * has none. A list nested inside another list is never reached, because the outer one is
     * returned first.
     */
    protected static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
