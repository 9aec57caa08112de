/*
 * Exercises the community screens under Robolectric: opening a post with its comments and
 * replying, sharing through the SDK and the share log, and creating and browsing collections. It
 * also covers topic and announcement pages, links and drafts in the editors, voice recording, the
 * video album through to the sent video post, and lists that survive a recreated screen.
 * serveEveryHost swaps the private client in OkHttpManager for one whose added interceptor sends
 * each request, whatever its scheme or host, to the local server, so answers match by path alone.
 * restoreClient puts the saved client back after each test. openPost is the shared entry for the
 * post tests and returns only once both comments show; MediaStub serves the video test's files as
 * the device's media store.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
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
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.fragment.dynamic.add.AddPicTextFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddPicsFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddThemeFragment;
import com.netease.avg.a13.fragment.dynamic.add.AddVideoFragment;
import com.netease.avg.a13.fragment.dynamic.add.ChoiceCoverFragment;
import com.netease.avg.a13.fragment.dynamic.add.CreateCollectionFragment;
import com.netease.avg.a13.fragment.dynamic.add.RecordVoiceFragment;
import com.netease.avg.a13.fragment.dynamic.detail.DynamicActivity;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.fragment.game.ShareActivity;
import com.netease.avg.a13.fragment.my.CollectionListFragment;
import com.netease.avg.a13.fragment.topic.AnnouncementDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.AvgConfig;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.video.activity.VideoAlbumActivity;
import com.netease.avg.a13.video.activity.VideoPreviewActivity;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.UserSession;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import okhttp3.OkHttpClient;

/**
 * The community's jobs: posts and their comments, sharing, collections, topics and video posts,
 * through the screens' own code. The screens name several hosts; where a test needs them all, the
 * app's client hands every request to the local server.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityJobsTest extends JobsBase {

    /**
     * Post 11, type 1: title Castle, HTML content and two comments; tests that need a different
     * post pass their own JSON to openPost.
     */
    private static final String POST = OK + ",\"data\":{\"id\":11,\"type\":1,\"title\":\"Castle\","
            + "\"content\":\"<p>The gate</p>\",\"authorName\":\"ann\",\"commentCount\":2}}";

    /**
     * The client OkHttpManager held before serveEveryHost replaced it; still null in a test that
     * never replaced it, which restoreClient checks.
     */
    private OkHttpClient appClient;

    /**
     * Sends every host's requests, http and https, to the local server, answered by path as
     * before: the app's client hands each request to it for the length of the test.
     */
    private void serveEveryHost() throws Exception {
        // The interceptor below rewrites each URL anyway, so from here on only the answer paths
        // matter.
        local.pointAppAt("https://portal.example");
        appClient = OkHttpManager.getInstance().getOkHttpClient();
        clientField().set(OkHttpManager.getInstance(), appClient.newBuilder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http")
                        .host("127.0.0.1").port(local.server.getPort()).build()).build())).build());
    }

    private static Field clientField() throws Exception {
        // The private field both the swap and the restore write through reflection.
        Field field = OkHttpManager.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs after each test, passed or failed, so a swapped client does not stay on the singleton
     * for the next test.
     */
    @After
    public void restoreClient() throws Exception {
        if (appClient != null) {
            clientField().set(OkHttpManager.getInstance(), appClient);
        }
    }

    /** Opens post 11 (the server's answer post) as the app opens a post, once its two comments show. */
    private DynamicActivity openPost(String post) throws Exception {
        // Done first so that the post's and comments' requests, whatever host they name, reach the
        // answers below.
        serveEveryHost();
        answer("/api/topic/11", post);
        // Signed in before the post's screen loads.
        UserInfo.setIsLogin(true);
        answer("/avg-portal-api/topic/11/comment/new/v2", OK + ",\"data\":{\"list\":["
                + "{\"id\":1,\"content\":\"first!\",\"authorName\":\"bob\"},"
                + "{\"id\":2,\"content\":\"lovely\",\"authorName\":\"cy\"}]}}");
        // The assertion reads the intent this started; the test then builds a DynamicActivity
        // itself, which shows the fragment that was handed over.
        A13FragmentManager.getInstance().startShareActivity(app, new MainDynamicDetailFragment(11, 0, false));
        assertEquals(DynamicActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        final DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        // The second comment, lovely, showing is the sign that both comments are in.
        await(() -> texts(activity.getWindow().getDecorView()).contains("lovely"));
        return activity;
    }

    @Test
    public void postShowsWithItsCommentsAndReplySendsOne() throws Exception {
        // Post, author and both comments all appear in the post's list.
        DynamicActivity activity = openPost(POST);
        List<String> shown = texts(activity.findViewById(R.id.base_recycler_view));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Castle", "The gate", "bob", "first!", "cy", "lovely")));
        // The first page of comments is asked for at offset 0.
        assertEquals("0", local.seen.get("/avg-portal-api/topic/11/comment/new/v2").getRequestUrl().queryParameter("offset"));

        // Both answers are registered before the reply editor opens.
        answer("/avg-portal-api/user/statement/control", OK + ",\"data\":\"ok\"}");
        answer("/avg-portal-api/topic/11/comment", OK + ",\"data\":{\"exp\":0}}");
        activity.findViewById(R.id.reply).performClick();
        await(() -> activity.findViewById(R.id.rich_text) != null);
        ((RichTextEditor) activity.findViewById(R.id.rich_text)).currentEditText.setText("what a gate");
        // The body carries the text as HTML with its spaces as &nbsp;, so what a gate is sent as
        // <p>what&nbsp;a&nbsp;gate</p>.
        activity.findViewById(R.id.send).performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/topic/11/comment"));
        String body = local.seen.get("/avg-portal-api/topic/11/comment").getBody().readUtf8();
        assertTrue(body, body.contains("\"content\":\"<p>what&nbsp;a&nbsp;gate</p>\""));
        // Sent, the editor closes.
        await(() -> activity.findViewById(R.id.rich_text) == null);
    }

    /** Receives the share results the SDK reports. */
    public static class ShareResults {
        /**
         * Each UniShareResultEvent's mResult, in arrival order.
         */
        final List<Integer> results = new ArrayList<>();

        @Subscribe
        public void onEvent(UniShareResultEvent event) {
            results.add(event.mResult);
        }
    }

    /**
     * Shares post 11 to Facebook from the share menu. The first SDK result is 0; the share log
     * gets topic 11, channel Facebook and share 0, and no share is counted. When a result of 1 is
     * then posted, the share is counted on the log API.
     */
    @Test
    public void sharingAPostHandsItToTheSdkWhichFails() throws Exception {
        DynamicActivity activity = openPost(POST);
        answer("/avg-log-api/share/log", OK + "}");
        ShareResults sdk = new ShareResults();
        EventBus.getDefault().register(sdk);
        try {
            activity.findViewById(R.id.ic_share).performClick();
            // The share button opens a PopupWindow of channels, taken as the app's latest popup.
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            List<String> choices = texts(menu.getContentView());
            assertTrue(choices.toString(), choices.containsAll(Arrays.asList("Facebook", "Twitter", "LINE", "Copy link")));
            menu.getContentView().findViewById(R.id.facebook).performClick();
            // Choosing a channel closes the menu.
            assertFalse(menu.isShowing());
            // Waits for both the SDK's result and the share log request.
            await(() -> !sdk.results.isEmpty() && local.seen.containsKey("/avg-log-api/share/log"));
        } finally {
            EventBus.getDefault().unregister(sdk);
        }
        // The first result is 0.
        assertEquals(Integer.valueOf(0), sdk.results.get(0));
        String log = local.seen.get("/avg-log-api/share/log").getBody().readUtf8();
        assertTrue(log, log.contains("\"topicId\":\"11\"") && log.contains("\"sharingChannel\":\"Facebook\""));
        assertTrue(log, log.contains("\"share\":0"));
        // A failed share is not counted as one.
        assertFalse(local.seen.keySet().toString(), local.seen.keySet().stream().anyMatch(p -> p.endsWith("/topic/11/share")));
        // A share the SDK reports done is counted on the log server.
        EventBus.getDefault().post(new UniShareResultEvent(1));
        await(() -> local.seen.containsKey("/avg-log-api/topic/11/share"));
    }

    /**
     * Creates the collection Rain tales with a description from the user's list, through the name
     * step and the topics step. The sent body must carry both fields, and the page must close with
     * the success toast. Tapping the first collection left in the list then opens its page with
     * its two posts.
     */
    @Test
    public void collectionCreatedWithItsNameAndContentAndItsPageListsItsPosts() throws Exception {
        serveEveryHost();
        UserInfo.setIsLogin(true);
        // Two collections of the user, listed on /portal-api without the avg prefix.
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
        // The create page is reached through sCurrentFragment and then hosted by open like any
        // fragment.
        await(() -> A13FragmentManager.sCurrentFragment instanceof CreateCollectionFragment);
        A13FragmentActivity create = open(A13FragmentManager.sCurrentFragment);
        ((EditText) create.findViewById(R.id.title_edit)).setText("Rain tales");
        ((EditText) create.findViewById(R.id.detail_edit)).setText("Stories told while it rains");
        // This step only checks the name with the server and moves on to AddThemeFragment; the
        // collection itself is sent from the topics step.
        create.findViewById(R.id.publish).performClick();
        await(() -> A13FragmentManager.sCurrentFragment instanceof AddThemeFragment);
        assertTrue(local.seen.get("/avg-portal-api/topic/collection/name").getBody().readUtf8().contains("Rain tales"));
        A13FragmentActivity topics = open(A13FragmentManager.sCurrentFragment);
        topics.findViewById(R.id.publish).performClick();
        await(() -> local.seen.containsKey("/avg-portal-api/topic/collection"));
        String body = local.seen.get("/avg-portal-api/topic/collection").getBody().readUtf8();
        assertTrue(body, body.contains("\"name\":\"Rain tales\""));
        assertTrue(body, body.contains("\"description\":\"Stories told while it rains\""));
        // The page closes as it says so, and the toast shows over the list beneath.
        await(() -> app.getString(R.string.created_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // The topics page is finishing when the toast appears.
        assertTrue(topics.isFinishing());

        // A collection's page lists its posts.
        answer("/avg-portal-api/topic/collection/5", OK + ",\"data\":{\"id\":5,\"name\":\"Night tales\","
                + "\"description\":\"Told at night\",\"topicCount\":2}}");
        answer("/avg-portal-api/topic/collection/5/topics", OK + ",\"data\":{\"list\":["
                + "{\"id\":21,\"type\":1,\"title\":\"The owl\",\"authorName\":\"ann\"},"
                + "{\"id\":22,\"type\":1,\"title\":\"The moon\",\"authorName\":\"bob\"}]}}");
        // Position 0 of the list left beneath is collection 5, Night tales.
        findList(mine.findViewById(R.id.base_recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class).setup().get();
        await(() -> texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("Night tales", "Told at night", "The owl", "The moon")));
    }

    /**
     * Picks a JPEG from the public DCIM folder as a collection cover, then leaves the page. The
     * photo must still exist with the same bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collectionCoverPickedFromTheGalleryLeavesThePhotoInPlace() throws Exception {
        // A 64×48 JPEG at quality 90 in the public DCIM folder.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "lake.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The bytes kept to compare once the screen is gone.
        byte[] original = Files.readAllBytes(photo.toPath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Hands the fragment over for the next A13FragmentActivity, which is then built with no
        // intent.
        A13FragmentManager.getInstance().startActivity(app, new CreateCollectionFragment(false));
        ActivityController<A13FragmentActivity> create = Robolectric.buildActivity(A13FragmentActivity.class).setup();

        // The add tile opens the picker; the photo it gives back becomes the selected cover.
        RecyclerView covers = create.get().findViewById(R.id.choose_view);
        // Adapter position 0 of the cover list is the add tile.
        covers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        // The picker is started for a result, so the test feeds that result back with
        // receiveResult instead of running the picker.
        Intent picker = shadowOf(create.get()).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(create.get()).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(photo.getPath()))));
        ShadowLooper.idleMainLooper();
        // The list holds 7 items once the picked photo is in.
        assertEquals(7, covers.getAdapter().getItemCount());
        create.get().findViewById(R.id.ic_back).performClick();
        // Runs pause, stop and destroy, so whatever the screen does with files on the way out has
        // run before the photo is checked.
        create.pause().stop().destroy();

        // The user's photo is still there, as it was.
        assertTrue(photo + " is gone", photo.exists());
        // Same bytes as before: the photo was neither moved nor rewritten.
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
    }

    /**
     * Tapping post 11's theme Ghosts opens the theme page with its description and two posts. An
     * announcement link then opens notice 9 with its title, content and category.
     */
    @Test
    public void topicPageFromAPostsThemeAndAnnouncementFromItsLink() throws Exception {
        // A post JSON with one theme, id 3, replacing the shared POST.
        DynamicActivity post = openPost(OK + ",\"data\":{\"id\":11,\"type\":1,\"title\":\"Castle\","
                + "\"content\":\"<p>The gate</p>\",\"themes\":[{\"id\":3,\"name\":\"Ghosts\"}]}}");
        answer("/avg-portal-api/topic/theme/3", OK + ",\"data\":{\"id\":3,\"name\":\"Ghosts\","
                + "\"description\":\"Tales of ghosts\",\"style\":1,\"topicCount\":2}}");
        answer("/avg-portal-api/topic/theme/3/topics", OK + ",\"data\":{\"list\":["
                + "{\"id\":31,\"type\":1,\"title\":\"The owl\",\"authorName\":\"ann\"},"
                + "{\"id\":32,\"type\":1,\"title\":\"The moon\",\"authorName\":\"bob\"}]}}");
        ((ViewGroup) post.findViewById(R.id.tag_view)).getChildAt(0).performClick();
        // The theme page opens in a ShareActivity, built below without an intent.
        assertEquals(ShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ShareActivity topic = Robolectric.buildActivity(ShareActivity.class).setup().get();
        await(() -> texts(topic.getWindow().getDecorView()).containsAll(Arrays.asList("Ghosts", "Tales of ghosts", "The owl", "The moon")));

        // An announcement link as the app writes it opens the announcement's page.
        answer("/avg-editor-api/editor/notice/9", OK + ",\"data\":{\"id\":9,\"title\":\"Maintenance\","
                + "\"content\":\"<p>Servers rest tonight</p>\",\"categoryName\":\"Notices\"}}");
        // The announcement link goes through checkUrl before MainActivity reads it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtil.checkUrl("http://portal.example/creator/announcement/detail/9")));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        // The link leaves an AnnouncementDetailFragment in sCurrentFragment.
        assertTrue(A13FragmentManager.sCurrentFragment instanceof AnnouncementDetailFragment);
        A13FragmentActivity notice = open(A13FragmentManager.sCurrentFragment);
        await(() -> texts(notice.getWindow().getDecorView()).containsAll(Arrays.asList("Maintenance", "Servers rest tonight", "Notices")));
    }

    @Test
    public void linkAddedInThePictureEditorReadsAsItsTitleLinkingItsAddress() throws Exception {
        UserInfo.setIsLogin(true);
        UserInfo.setUId(42);
        // The server's list of hosts whose links the editors accept.
        List<String> linkHosts = UserSession.innerWhiteUrls;
        UserSession.innerWhiteUrls = Arrays.asList("example.org");
        try {
            File picture = new File(app.getCacheDir(), "gate.jpg");
            // A 64-byte file at the path handed to AddPicsFragment.
            Files.write(picture.toPath(), new byte[64]);
            A13FragmentActivity editor = open(new AddPicsFragment(Arrays.asList(picture.getPath()), null, null));

            // The link button's popup opens the link form; its link goes back into the post's text.
            addStoryLink(editor);

            // Saved as a draft, the post's text holds the link as the app writes it.
            ShadowLooper.idleMainLooper();
            // Saving as a draft asks first; ok accepts.
            editor.findViewById(R.id.save_draft).performClick();
            ((Dialog) ShadowDialog.getLatestDialog()).findViewById(com.GoRefresh.R.id.ok).performClick();
            // Drafts are read by user id, 42, the id set above.
            TopicDraftDaoUtils drafts = new TopicDraftDaoUtils(app);
            await(() -> drafts.queryAll(42).size() == 1);
            String content = drafts.queryAll(42).get(0).toDataBean().getContent();
            // The content holds the address in href and the title as the anchor text.
            assertTrue(content, content.contains("<a href=\"https://www.example.org/story\"") && content.contains(">Story page</a>"));
        } finally {
            // Restored because the list is static.
            UserSession.innerWhiteUrls = linkHosts;
        }
    }

    /**
     * With both host lists still null, adding a link must be refused with the cannot_add_this_link
     * toast.
     */
    @Test
    public void linkFormRefusesALinkWhileTheServersHostListsHaveNotArrived() throws Exception {
        UserInfo.setIsLogin(true);
        UserInfo.setUId(42);
        // Neither list of the hosts whose links the editors accept has come from the server.
        List<String> linkHosts = UserSession.innerWhiteUrls;
        List<String> outsideHosts = UserSession.outWhiteUrls;
        // Both lists are cleared, as before the server has sent them.
        UserSession.innerWhiteUrls = null;
        UserSession.outWhiteUrls = null;
        try {
            File picture = new File(app.getCacheDir(), "gate.jpg");
            Files.write(picture.toPath(), new byte[64]);
            A13FragmentActivity editor = open(new AddPicsFragment(Arrays.asList(picture.getPath()), null, null));
            addStoryLink(editor);
            // The toast is the refusal; nothing is added to the post.
            await(() -> app.getString(R.string.cannot_add_this_link).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Both static lists go back even when the wait fails.
            UserSession.innerWhiteUrls = linkHosts;
            UserSession.outWhiteUrls = outsideHosts;
        }
    }

    /** The device's media store: the two videos the test puts on the shared storage. */
    public static class MediaStub extends ContentProvider {
        /**
         * Static so the test can fill it and the provider can read it; the video test clears and
         * refills it before the provider is created.
         */
        static final List<File> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows follow the caller's projection, and the values assume four columns in this
            // order: id i+1, path, a duration of 65000 + 1000·i ms and the file size. The two
            // videos therefore last 65 and 66 seconds, shown as 1:05 and 1:06.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < videos.size(); i++) {
                cursor.addRow(new Object[]{i + 1L, videos.get(i).getPath(), 65000L + i * 1000, videos.get(i).length()});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment is the 1-based row id, so id 1 opens videos.get(0), read-only.
            int id = Integer.parseInt(uri.getLastPathSegment());
            return ParcelFileDescriptor.open(videos.get(id - 1), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Each URI is reported as MP4 video.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: nothing is inserted, deleted or updated.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Records a take past five seconds, stops it and taps try play. Exactly one media player must
     * have been created, and it must be started.
     */
    @Test
    public void aRecordedVoiceTakePlaysOnTryPlay() throws Exception {
        // MainActivity is set up before the recorder page is opened.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each source a player opens reports 6000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps the shadow of each player the app creates, so the test can read its state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        A13FragmentActivity page = open(new RecordVoiceFragment());
        page.findViewById(R.id.record_voice).performClick();
        TextView time = page.findViewById(R.id.time);
        // A take must last past five seconds before it can be stopped.
        await(() -> time.getText().toString().compareTo("05:00") >= 0);
        // A second tap on the same button stops the take.
        page.findViewById(R.id.record_voice).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.try_play).performClick();
        // One player, and it is playing the take.
        await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
    }

    /**
     * Lists two videos through MediaStub, picks harbour.mp4 and opens its preview on a copy with
     * metadata and a track registered for it. The test then publishes from the preview, passes the
     * off-wifi question through a dropped and restored network and sends the post. The upload must
     * carry token t-1, and the post must hold the title, type 3, the uploaded URL and the width
     * 640.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoAlbumListsVideosThePreviewOpensAndTheVideoPostIsSent() throws Exception {
        // Native graphics sets up its buffers on the main thread before the album's image
        // loaders reach it from theirs.
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        first.copyPixelsToBuffer(ByteBuffer.allocate(first.getByteCount()));
        serveEveryHost();
        UserInfo.setIsLogin(true);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // Cleared first because the list is static and can hold files from earlier tests.
        MediaStub.videos.clear();
        for (String name : new String[]{"harbour.mp4", "forest.mp4"}) {
            File video = new File(dcim, name);
            // Each file starts with its own name, so a copy can be traced back to it, followed by
            // 4096 zero bytes.
            Files.write(video.toPath(), name.getBytes());
            Files.write(video.toPath(), new byte[4096], StandardOpenOption.APPEND);
            MediaStub.videos.add(video);
        }
        // Registered under the authority media, the media store's own, so the app's media queries
        // reach MediaStub.
        Robolectric.buildContentProvider(MediaStub.class).create("media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer("/avg-portal-api/topic/banned/me", OK + ",\"data\":{\"isBanned\":0}}");

        // The add button's video entry opens the album, which lists the videos with their length.
        A13FragmentActivity home = open(null);
        // Shows the add popup over the home screen, whose video entry opens the album.
        CommonUtil.showAddDynamic(home, home.getWindow().getDecorView(), 0, null, null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.video).performClick();
        // The album is started later, so the test waits for its intent before building it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        VideoAlbumActivity album = Robolectric.buildActivity(VideoAlbumActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> texts(album.getWindow().getDecorView()).containsAll(Arrays.asList("1:05", "1:06")));

        // Choosing the first one opens its preview on a copy of the file.
        findList(album.getWindow().getDecorView()).findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> shadowOf(album).peekNextStartedActivity() != null);
        Intent previewIntent = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        // The path extra holds the copy's location.
        String copy = previewIntent.getStringExtra("path");
        // The copy starts with harbour.mp4, so adapter position 1 is that video.
        assertTrue(new String(Files.readAllBytes(new File(copy).toPath())).startsWith("harbour.mp4"));
        // What the device reads from the copy: its size, length and a frame for the cover.
        DataSource source = DataSource.toDataSource(copy);
        // Metadata for the copy: 640 by 360, 65000 ms, rotation 0.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // A frame at time 0 for the cover.
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        MediaFormat track = MediaFormat.createVideoFormat("video/avc", 640, 360);
        track.setInteger(MediaFormat.KEY_ROTATION, 0);
        // One AVC track with 16 bytes of sample data, so the extractor can open the copy.
        ShadowMediaExtractor.addTrack(source, track, new byte[16]);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent).setup().get();

        // Publish from the preview opens the video editor; its post uploads the video and goes out.
        preview.findViewById(R.id.publish).performClick();
        // Publish leaves an AddVideoFragment in sCurrentFragment, then hosted by open.
        assertTrue(A13FragmentManager.sCurrentFragment instanceof AddVideoFragment);
        A13FragmentActivity editor = open(A13FragmentManager.sCurrentFragment);
        ((EditText) editor.findViewById(R.id.title_edit)).setText("Harbour at dusk");
        // Answers for the upload token, the upload itself and the post.
        answer("/avg-portal-api/filepicker/token", OK + ",\"data\":{\"token\":\"t-1\"}}");
        answer("/file/new/", "{\"url\":\"http://cdn.example/harbour.mp4\"}");
        answer("/portal/topic", OK + ",\"data\":{\"id\":77}}");
        String uploads = AvgConfig.fileUploadUrl;
        String devUploads = AvgConfig.devFileUploadUrl;
        // The upload URLs are static config; both point at files.example, which the interceptor
        // sends to the local server under /file/new/, and they are put back in finally.
        AvgConfig.fileUploadUrl = "http://files.example/file/new/";
        AvgConfig.devFileUploadUrl = "http://files.example/file/new/";
        try {
            // Publish is tapped on each poll until the off-wifi question, an AlertDialog, appears.
            await(() -> {
                // The editor allows publishing once the chosen video is ready.
                editor.findViewById(R.id.publish).performClick();
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            });
            // Off wifi the editor asks first; the network drops before the user goes on.
            ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
            // Saved to restore the network after the drop.
            NetworkInfo mobile = network.getActiveNetworkInfo();
            // No active network at the moment the user accepts the question.
            shadowOf(network).setActiveNetworkInfo(null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // With the network back, publishing again sends the post.
            shadowOf(network).setActiveNetworkInfo(mobile);
            // Publishing again with the network back goes through to the post.
            editor.findViewById(R.id.publish).performClick();
            await(() -> local.seen.containsKey("/portal/topic"));
        } finally {
            AvgConfig.fileUploadUrl = uploads;
            AvgConfig.devFileUploadUrl = devUploads;
        }
        // The token from filepicker/token is sent as the upload's Authorization header.
        assertEquals("t-1", local.seen.get("/file/new/").getHeader("Authorization"));
        String post = local.seen.get("/portal/topic").getBody().readUtf8();
        // The post is sent with type 3.
        assertTrue(post, post.contains("\"title\":\"Harbour at dusk\"") && post.contains("\"type\":3"));
        // The video info sits in the post as an escaped JSON string, hence \"w\":640 for the width
        // of 640.
        assertTrue(post, post.contains("http://cdn.example/harbour.mp4") && post.contains("\\\"w\\\":640"));
    }

    /**
     * After the screen is recreated, the favourite collections list must show Night tales again
     * without asking for the user's own collections.
     */
    @Test
    public void favoritedCollectionsStayFavoritesWhenTheScreenIsRecreated() throws Exception {
        answer("/avg-portal-api/topic/collection/favorite", OK + ",\"data\":{\"list\":[{\"id\":5,\"name\":\"Night tales\"}]}}");
        // An empty second page at offset 20, so the list stops after one item.
        answer("/avg-portal-api/topic/collection/favorite?offset=20", OK + ",\"data\":{\"list\":[]}}");
        A13FragmentManager.setCurrentFragment(new com.netease.avg.a13.fragment.dynamic.CommonCollectionListFragment(7, 1));
        ActivityController<A13FragmentActivity> page = Robolectric.buildActivity(A13FragmentActivity.class).setup();
        await(() -> texts(page.get().getWindow().getDecorView()).contains("Night tales"));
        // A rotation re-creates the list through its no-argument constructor.
        local.seen.clear();
        page.recreate();
        await(() -> texts(page.get().getWindow().getDecorView()).contains("Night tales"));
        // The recreated list did not ask for the user's own collections.
        assertFalse(local.seen.containsKey("/avg-portal-api/topic/collection/my"));
    }

    @Test
    public void hotTopicListHeaderShowsItsTitle() throws Exception {
        answer("/avg-portal-api/topic/theme/hot", OK + ",\"data\":{\"list\":[]}}");
        // The title given to the constructor shows in the header, checked without waiting.
        A13FragmentActivity page = open(new com.netease.avg.a13.fragment.dynamic.TopicListFragment(0, 1, "Trending topics"));
        assertTrue(texts(page.getWindow().getDecorView()).contains("Trending topics"));
    }

    /**
     * A theme list opened for category 4 must still send cId 4 when the screen is recreated.
     */
    @Test
    public void themeListKeepsItsCategoryWhenTheScreenIsRecreated() throws Exception {
        answer("/avg-portal-api/topic/theme", OK + ",\"data\":[{\"id\":3,\"name\":\"Ghosts\"}]}");
        // An empty page at offset 10 ends the list.
        answer("/avg-portal-api/topic/theme?offset=10", OK + ",\"data\":[]}");
        A13FragmentManager.setCurrentFragment(new com.netease.avg.a13.fragment.dynamic.TopicListFragment(4, 0));
        ActivityController<A13FragmentActivity> page = Robolectric.buildActivity(A13FragmentActivity.class).setup();
        await(() -> texts(page.get().getWindow().getDecorView()).contains("Ghosts"));
        local.seen.clear();
        page.recreate();
        await(() -> local.seen.containsKey("/avg-portal-api/topic/theme"));
        // The recreated list still asks for category 4.
        assertEquals("4", local.seen.get("/avg-portal-api/topic/theme").getRequestUrl().queryParameter("cId"));
    }

    /**
     * A category post list for topic 7301 must keep that topic when the screen is recreated and
     * never ask for topic 0.
     */
    @Test
    public void categoryPostsKeepTheirTopicWhenTheScreenIsRecreated() throws Exception {
        local.pointAppAt("http://portal.example");
        answer("/portal-api/topic/navigation/7301", OK + ",\"data\":{\"list\":[{\"id\":1,\"title\":\"first\"}]}}");
        answer("/portal-api/topic/navigation/7301?offset=10", OK + ",\"data\":{\"list\":[]}}");
        // Saved and restored, as the count is static.
        int selectCount = com.netease.avg.a13.fragment.community.DynamicHomeMainFragment.pageSelectCount;
        // The category lists load once the community page has been selected twice.
        com.netease.avg.a13.fragment.community.DynamicHomeMainFragment.pageSelectCount = 2;
        try {
            A13FragmentManager.setCurrentFragment(new com.netease.avg.a13.fragment.community.DynamicCardListFragment(7301));
            ActivityController<A13FragmentActivity> page = Robolectric.buildActivity(A13FragmentActivity.class).setup();
            await(() -> local.seen.containsKey("/portal-api/topic/navigation/7301"));
            page.recreate();
            RecyclerView list = findList(page.get().getWindow().getDecorView());
            // Waits for either outcome, a request for topic 0 or the recreated adapter holding the
            // one post; the next line fails on the first.
            await(() -> local.seen.containsKey("/portal-api/topic/navigation/0")
                    || ((com.netease.avg.a13.base.BaseRecyclerViewAdapter<?>) list.getAdapter()).getDataSize() == 1);
            assertFalse(local.seen.containsKey("/portal-api/topic/navigation/0"));
        } finally {
            com.netease.avg.a13.fragment.community.DynamicHomeMainFragment.pageSelectCount = selectCount;
        }
    }

    /**
     * When the theme list's second page fails with a 500, a TopicFocusChangedEvent redraws the
     * list, and the load-more row must ask for that page again.
     */
    @Test
    public void themeListAsksAgainForAPageThatFailed() throws Exception {
        answer("/avg-portal-api/topic/theme", OK + ",\"data\":[{\"id\":3,\"name\":\"Ghosts\"}]}");
        // The second page fails with status 500.
        local.answers.put("/avg-portal-api/topic/theme?offset=10", new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        A13FragmentActivity page = open(new com.netease.avg.a13.fragment.dynamic.TopicListFragment(4, 0));
        await(() -> local.seen.containsKey("/avg-portal-api/topic/theme?offset=10"));
        // Runs the main looper's tasks due within the next second, so the failure is handled
        // before the seen map is cleared.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Following the theme elsewhere redraws the list, and its load-more row asks again.
        local.seen.clear();
        // The retry is answered with an empty page.
        answer("/avg-portal-api/topic/theme?offset=10", OK + ",\"data\":[]}");
        EventBus.getDefault().post(new com.netease.avg.a13.event.TopicFocusChangedEvent(3, 1));
        await(() -> local.seen.containsKey("/avg-portal-api/topic/theme?offset=10"));
    }

    /**
     * A draft holding only a title must open with that title, one empty edit box in the body as
     * the current one, and no dialog left showing.
     */
    @Test
    public void draftWithATitleOnlyOpensInThePictureTextEditorReadyToWrite() throws Exception {
        UserInfo.setIsLogin(true);
        TopicDetailBean.DataBean draft = new TopicDetailBean.DataBean();
        draft.setTitle("Untold");
        A13FragmentActivity editor = open(new AddPicTextFragment(draft, true));
        // The draft's title is back, the body has a box to write in and the loading dialog has
        // closed.
        RichTextEditor text = editor.findViewById(R.id.rich_text);
        // One child in the body.
        await(() -> text.container.getChildCount() == 1);
        // The one child is the box being edited.
        assertTrue(text.container.getChildAt(0) == text.currentEditText);
        assertEquals("Untold", ((EditText) editor.findViewById(R.id.title_edit)).getText().toString());
        // Every dialog shown so far is closed, the loading one included.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * A video draft whose video path points to a file in the app's files folder must show the
     * cover mask, and tapping it must open ChoiceCoverFragment.
     */
    @Test
    public void videoDraftWithoutItsOriginalFileOpensTheCoverPickerOnItsVideo() throws Exception {
        UserInfo.setIsLogin(true);
        File video = new File(app.getFilesDir(), "harbour.mp4");
        // 4096 zero bytes at the path the draft names.
        Files.write(video.toPath(), new byte[4096]);
        TopicDetailBean.DataBean draft = new TopicDetailBean.DataBean();
        draft.setTitle("Harbour at dusk");
        // videoInfo is a JSON array string whose res is the file's path.
        draft.setVideoInfo("[{\"res\":\"" + video.getPath() + "\"}]");
        A13FragmentActivity editor = open(new AddVideoFragment(draft, true));
        await(() -> editor.findViewById(R.id.edit_mask).isShown());
        // The cover mask picks the cover from the draft's video.
        editor.findViewById(R.id.edit_mask).performClick();
        // The cover picker opened from the mask.
        assertTrue(A13FragmentManager.sCurrentFragment instanceof ChoiceCoverFragment);
    }
}
