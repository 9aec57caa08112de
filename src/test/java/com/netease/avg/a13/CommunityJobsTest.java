package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.a13.base.UserInfo;
import com.netease.a13.base.event.UniShareResultEvent;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.fragment.dynamic.add.CreateCollectionFragment;
import com.netease.avg.a13.fragment.dynamic.detail.DynamicActivity;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.ShareActivity;
import com.netease.avg.a13.fragment.my.CollectionListFragment;
import com.netease.avg.a13.fragment.topic.AnnouncementDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The community's jobs: posts and their comments, sharing, collections, topics and video posts,
 * through the screens' own code. The screens name several hosts; every plain-http one reaches the
 * local server, which here also serves as their proxy.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CommunityJobsTest extends JobsBase {

    private static final String POST = OK + ",\"data\":{\"id\":11,\"type\":1,\"title\":\"Castle\","
            + "\"content\":\"<p>The gate</p>\",\"authorName\":\"ann\",\"commentCount\":2}}";

    private OkHttpClient appClient;

    /**
     * Sends every http host's requests to the local server, answered by path as before: the app's
     * client goes through it as a proxy for the length of the test.
     */
    private void serveEveryHost() throws Exception {
        local.pointAppAt("https://portal.example");
        appClient = OkHttpManager.getInstance().getOkHttpClient();
        clientField().set(OkHttpManager.getInstance(), appClient.newBuilder().proxy(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", local.server.getPort()))).build());
        local.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    return new MockResponse().setResponseCode(404);
                }
                String path = HttpUrl.get(request.getRequestLine().split(" ")[1]).encodedPath();
                local.seen.put(path, request);
                MockResponse answer = local.answers.get(path);
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
    }

    /** The address of the last request to path. */
    private HttpUrl url(String path) {
        return HttpUrl.get(local.seen.get(path).getRequestLine().split(" ")[1]);
    }

    private static Field clientField() throws Exception {
        Field field = OkHttpManager.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        return field;
    }

    @After
    public void restoreClient() throws Exception {
        if (appClient != null) {
            clientField().set(OkHttpManager.getInstance(), appClient);
        }
    }

    /** The texts a view shows, its children's included. */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Opens post 11 as a post link does, once the post and its two comments show. */
    private DynamicActivity openPost() throws Exception {
        answer("/api/topic/11", POST);
        return openPostAfter();
    }

    private DynamicActivity openPostAfter() throws Exception {
        serveEveryHost();
        UserInfo.setIsLogin(true);
        answer("/avg-portal-api/topic/11/comment/new/v2", OK + ",\"data\":{\"list\":["
                + "{\"id\":1,\"content\":\"first!\",\"authorName\":\"bob\"},"
                + "{\"id\":2,\"content\":\"lovely\",\"authorName\":\"cy\"}]}}");
        A13FragmentManager.getInstance().startShareActivity(app, new MainDynamicDetailFragment(11, 0, false));
        assertEquals(DynamicActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        final DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        await(() -> texts(activity.getWindow().getDecorView()).contains("lovely"));
        return activity;
    }

    @Test
    public void postShowsWithItsCommentsAndReplySendsOne() throws Exception {
        DynamicActivity activity = openPost();
        List<String> shown = texts(activity.findViewById(R.id.base_recycler_view));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Castle", "The gate", "bob", "first!", "cy", "lovely")));
        assertEquals("0", url("/avg-portal-api/topic/11/comment/new/v2").queryParameter("offset"));

        answer("/avg-portal-api/user/statement/control", OK + ",\"data\":\"ok\"}");
        answer("/avg-portal-api/topic/11/comment", OK + ",\"data\":{\"exp\":0}}");
        activity.findViewById(R.id.reply).performClick();
        await(() -> activity.findViewById(R.id.rich_text) != null);
        ((RichTextEditor) activity.findViewById(R.id.rich_text)).currentEditText.setText("what a gate");
        activity.findViewById(R.id.send).performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/topic/11/comment"));
        String body = local.seen.get("/avg-portal-api/topic/11/comment").getBody().readUtf8();
        assertTrue(body, body.contains("\"content\":\"<p>what&nbsp;a&nbsp;gate</p>\""));
        // Sent, the editor closes.
        await(() -> activity.findViewById(R.id.rich_text) == null);
    }

    /** Receives the share results the SDK reports. */
    public static class ShareResults {
        final List<Integer> results = new ArrayList<>();

        @Subscribe
        public void onEvent(UniShareResultEvent event) {
            results.add(event.mResult);
        }
    }

    @Test
    public void sharingAPostHandsItToTheSdkWhichFails() throws Exception {
        DynamicActivity activity = openPost();
        answer("/avg-log-api/share/log", OK + "}");
        ShareResults sdk = new ShareResults();
        EventBus.getDefault().register(sdk);
        try {
            activity.findViewById(R.id.ic_share).performClick();
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            List<String> choices = texts(menu.getContentView());
            assertTrue(choices.toString(), choices.containsAll(Arrays.asList("Facebook", "Twitter", "LINE", "Copy link")));
            menu.getContentView().findViewById(R.id.facebook).performClick();
            assertFalse(menu.isShowing());
            await(() -> !sdk.results.isEmpty() && local.seen.containsKey("/avg-log-api/share/log"));
        } finally {
            EventBus.getDefault().unregister(sdk);
        }
        assertEquals(Integer.valueOf(0), sdk.results.get(0));
        String log = local.seen.get("/avg-log-api/share/log").getBody().readUtf8();
        assertTrue(log, log.contains("\"topicId\":\"11\"") && log.contains("\"sharingChannel\":\"Facebook\""));
        assertTrue(log, log.contains("\"share\":0"));
        // A failed share is not counted as one.
        assertFalse(local.seen.keySet().toString(), local.seen.keySet().stream().anyMatch(p -> p.endsWith("/topic/11/share")));
    }

    @Test
    public void collectionCreatedWithItsNameAndContentAndItsPageListsItsPosts() throws Exception {
        serveEveryHost();
        UserInfo.setIsLogin(true);
        answer("/portal-api/topic/collection/my", OK + ",\"data\":{\"list\":["
                + "{\"id\":5,\"name\":\"Night tales\",\"topicCount\":2,\"wordCount\":900},"
                + "{\"id\":6,\"name\":\"Day tales\",\"topicCount\":1,\"wordCount\":90}]}}");
        answer("/avg-portal-api/user/statement/control", OK + ",\"data\":\"ok\"}");
        answer("/avg-portal-api/topic/collection/name", OK + ",\"data\":{\"ok\":1}}");
        answer("/avg-portal-api/topic/collection", OK + "}");
        A13FragmentActivity mine = open(new CollectionListFragment(0));
        await(() -> texts(mine.getWindow().getDecorView()).contains("Day tales"));

        // Create collection: a name and what it holds, then the topics step publishes it.
        mine.findViewById(R.id.top_more).performClick();
        await(() -> A13FragmentManager.sCurrentFragment instanceof CreateCollectionFragment);
        A13FragmentActivity create = open(A13FragmentManager.sCurrentFragment);
        ((EditText) create.findViewById(R.id.title_edit)).setText("Rain tales");
        ((EditText) create.findViewById(R.id.detail_edit)).setText("Stories told while it rains");
        create.findViewById(R.id.publish).performClick();
        await(() -> A13FragmentManager.sCurrentFragment instanceof AddThemeFragment);
        assertTrue(local.seen.get("/avg-portal-api/topic/collection/name").getBody().readUtf8().contains("Rain tales"));
        A13FragmentActivity topics = open(A13FragmentManager.sCurrentFragment);
        topics.findViewById(R.id.publish).performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/topic/collection"));
        String body = local.seen.get("/avg-portal-api/topic/collection").getBody().readUtf8();
        assertTrue(body, body.contains("\"name\":\"Rain tales\""));
        assertTrue(body, body.contains("\"description\":\"Stories told while it rains\""));

        // A collection's page lists its posts.
        answer("/avg-portal-api/topic/collection/5", OK + ",\"data\":{\"id\":5,\"name\":\"Night tales\","
                + "\"description\":\"Told at night\",\"topicCount\":2}}");
        answer("/avg-portal-api/topic/collection/5/topics", OK + ",\"data\":{\"list\":["
                + "{\"id\":21,\"type\":1,\"title\":\"The owl\",\"authorName\":\"ann\"},"
                + "{\"id\":22,\"type\":1,\"title\":\"The moon\",\"authorName\":\"bob\"}]}}");
        findList(mine.findViewById(R.id.base_recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class).setup().get();
        await(() -> texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("Night tales", "Told at night", "The owl", "The moon")));
    }

    @Test
    public void topicPageFromAPostsThemeAndAnnouncementFromItsLink() throws Exception {
        answer("/api/topic/11", OK + ",\"data\":{\"id\":11,\"type\":1,\"title\":\"Castle\","
                + "\"content\":\"<p>The gate</p>\",\"themes\":[{\"id\":3,\"name\":\"Ghosts\"}]}}");
        DynamicActivity post = openPostAfter();
        answer("/avg-portal-api/topic/theme/3", OK + ",\"data\":{\"id\":3,\"name\":\"Ghosts\","
                + "\"description\":\"Tales of ghosts\",\"style\":1,\"topicCount\":2}}");
        answer("/avg-portal-api/topic/theme/3/topics", OK + ",\"data\":{\"list\":["
                + "{\"id\":31,\"type\":1,\"title\":\"The owl\",\"authorName\":\"ann\"},"
                + "{\"id\":32,\"type\":1,\"title\":\"The moon\",\"authorName\":\"bob\"}]}}");
        post.findViewById(R.id.rl_item_layout).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ShareActivity topic = Robolectric.buildActivity(ShareActivity.class).setup().get();
        await(() -> texts(topic.getWindow().getDecorView()).containsAll(Arrays.asList("Ghosts", "Tales of ghosts", "The owl", "The moon")));

        // An announcement link as the app writes it opens the announcement's page.
        answer("/avg-editor-api/editor/notice/9", OK + ",\"data\":{\"id\":9,\"title\":\"Maintenance\","
                + "\"content\":\"<p>Servers rest tonight</p>\",\"categoryName\":\"Notices\"}}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtil.checkUrl("http://portal.example/creator/announcement/detail/9")));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        assertTrue(A13FragmentManager.sCurrentFragment instanceof AnnouncementDetailFragment);
        A13FragmentActivity notice = open(A13FragmentManager.sCurrentFragment);
        await(() -> texts(notice.getWindow().getDecorView()).containsAll(Arrays.asList("Maintenance", "Servers rest tonight", "Notices")));
    }
}
