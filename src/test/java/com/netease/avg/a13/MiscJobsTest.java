package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.a13.base.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

/** Jobs of the screens the other job tests leave out: the "my" tab's own pages. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MiscJobsTest extends JobsBase {

    @Test
    public void myTabListsTheSignedInUsersPosts() throws Exception {
        UserInfo.setUId(42);
        UserInfo.setIsLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        local.pointAppAt("http://api.example");
        answer("/avg-portal-api/topic/release", OK + ",\"data\":["
                + "{\"id\":1,\"title\":\"My first post\"},{\"id\":2,\"title\":\"My second post\"}]}");
        answer("/avg-portal-api/topic/release?offset=15", OK + ",\"data\":[]}");

        main.findViewById(R.id.click_my).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.dynamic).performClick();
        await(() -> shownTexts(main.getWindow().getDecorView()).containsAll(
                Arrays.asList("My first post", "My second post")));
        HttpUrl first = local.seen.get("/avg-portal-api/topic/release").getRequestUrl();
        assertEquals("0", first.queryParameter("offset"));
        assertEquals("15", first.queryParameter("limit"));
    }

    static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
