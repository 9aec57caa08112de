package com.netease.avg.a13;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.a13.base.UserInfo;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.TextInfoUtil;
import com.netease.avg.a13.db.DbManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.ntunisdk.base.SdkBase;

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
import java.util.concurrent.Callable;

import app.media.UserSession;

/**
 * What the job tests share: the app's server on this machine (LocalServer), a fresh user and
 * store for each test, and opening a screen the way A13FragmentManager does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsBase {

    protected static final String OK = "{\"state\":{\"code\":200000,\"message\":\"ok\"}";

    protected LocalServer local;
    protected Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        local = new LocalServer();
        TextInfoUtil.init(app);
        PreferenceUtil.init(app);
        UserInfo.reset();
        UserSession.replaceUser(null);
        SdkBase.setTestAccount(null, null);
        // Room on the shared storage, which drafts and game downloads check first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        Field session = DbManager.class.getDeclaredField("sDaoSession");
        session.setAccessible(true);
        session.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        SdkBase.setTestAccount(null, null);
        local.shutdown();
    }

    protected void answer(String path, String json) {
        local.answer(path, json);
    }

    protected static void await(Callable<Boolean> done) throws Exception {
        LocalServer.await(done);
    }

    /** Opens fragment the way A13FragmentManager.startActivity does. */
    protected static A13FragmentActivity open(Fragment fragment) {
        A13FragmentManager.setCurrentFragment(fragment);
        A13FragmentActivity activity = Robolectric.buildActivity(A13FragmentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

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
