/*
 * Tests the personal centre and each screen it opens: credits, unread messages, avatar upload,
 * nickname and real-name changes, credit pages, messages, downloads and collections. State is
 * seeded on the server either directly or through api(), which sends the same api.php requests
 * another user's app would. Results are checked three ways: in the views, on the server through
 * onServer, and in the saved user read back by saved(). Lists are expected to page by 10, newest
 * first. Failure paths make the server unreachable and check that the loading dialog closes and
 * "请求失败" is shown.
 */
package com.prilato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.joanzapata.pdfview.PDFView;
import com.prilato.model.User;
import com.prilato.ui.activity.AllQuestionDetailActivity;
import com.prilato.ui.activity.ChangeNickActivity;
import com.prilato.ui.activity.ChangeRealActivity;
import com.prilato.ui.activity.InteractionDetailActivity;
import com.prilato.ui.activity.MyCollectionActivity;
import com.prilato.ui.activity.MyCreditActivity;
import com.prilato.ui.activity.MyDownLoadActivity;
import com.prilato.ui.activity.MyInformationActivity;
import com.prilato.ui.activity.MyMessageActivity;
import com.prilato.ui.activity.PersonalCenterActivity;
import com.prilato.ui.activity.RankingActivity;
import com.prilato.ui.activity.SpeakWorksDetailDownActivity;
import com.prilato.utils.SwipeRecyclerView;
import com.yancy.gallerypick.activity.GalleryPickActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A39–A50: the personal centre and the screens it opens. */
public class PersonalTest extends AppTest {

    /** Restarts the app at WelcomeActivity with the student saved and opens the personal centre. */
    private PersonalCenterActivity centre() throws Exception {
        logInStudent();
        return personalCentre();
    }

    /**
     * row is the id of the view tapped in the centre, not a list index. The returned screen is the
     * activity that tap started.
     */
    private <T extends Activity> T fromCentre(int row, Class<T> cls) throws Exception {
        PersonalCenterActivity centre = centre();
        click(centre, row);
        return next(centre, cls);
    }

    /**
     * Opens My collection from the centre once the home screen's first page of speech works has come,
     * and both of those that My collection asks for at start.
     */
    private MyCollectionActivity collection() throws Exception {
        MyCollectionActivity collection = fromCentre(R.id.my_collection, MyCollectionActivity.class);
        waitUntil(() -> speechPages() == 3);
        return collection;
    }

    /** One api.php action of the server, as another user's app would send it. */
    private void api(String action, String query) throws Exception {
        // The stream is closed at once; only the request's effect on server state matters. action
        // and query are appended raw, so their values must already be URL-safe.
        new URL(server.baseUrl() + "/api.php?_R=Modules&_M=JDI&" + action + "&" + query).openStream().close();
    }

    /** The user kept in SharedPreferences "user", as a restarted app reads it. */
    private static User saved() {
        // Reads the same SharedPreferences entry a restarted app reads, so a change asserted here
        // has really been persisted.
        return new Gson().fromJson(RuntimeEnvironment.getApplication()
                .getSharedPreferences("user", Context.MODE_PRIVATE).getString("user", null), User.class);
    }

    @Test
    public void centreShowsCreditsAndUnreadMessagesOfTheServer() throws Exception {
        // Credits are set straight on the server before the centre opens. The reply from user 2
        // and the answer from user 3 are the two unread messages the badge must count.
        server.state.users.get(0).credits = 7;
        api("_C=Tiezi&_A=addReply", "uid=2&topicid=3&replyid=0&content=ok");
        api("_C=Question&_A=addAnswer", "uid=3&id=2&content=ok&option=3");
        PersonalCenterActivity centre = centre();
        // The badge fills in from a request, so it is awaited; credits and name are then checked
        // without a further wait.
        waitUntil(() -> "2".equals(text(centre, R.id.my_message_num)));
        assertEquals("7", text(centre, R.id.my_credit_num));
        assertEquals("李明", text(centre, R.id.personal_name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsPickedUploadedKeptAndShown() throws Exception {
        // With the permission already granted, a tap on the avatar opens the picker without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalCenterActivity centre = centre();
        // Two different solid colours, so the second round proves the shown avatar was replaced
        // rather than left from the first upload.
        int[] colours = {0xFFFF0000, 0xFF0000FF};
        for (int i = 0; i < colours.length; i++) {
            File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head" + i + ".png");
            // 64 = 8 × 8 pixels, one row of 8 per scan line in the setRGB call below.
            int[] pixels = new int[64];
            Arrays.fill(pixels, colours[i]);
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, 8, 8, pixels, 0, 8);
            ImageIO.write(image, "png", png);
            click(centre, R.id.personal_header);
            Intent opened = shadowOf(centre).getNextStartedActivity();
            assertEquals(GalleryPickActivity.class.getName(), opened.getComponent().getClassName());
            // A single tap must start exactly one picker.
            assertNull("one picker a tap", shadowOf(centre).getNextStartedActivity());
            GalleryPickActivity picker = open(GalleryPickActivity.class, opened);
            Intent pick = shadowOf(picker).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Hands the picker the PNG as if the user had chosen it in the gallery.
            shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            // Round 0 expects /files/head/1_1.png and round 1 /files/head/1_2.png, so each upload
            // gets a new path.
            String head = "/files/head/1_" + (i + 1) + ".png";
            waitUntil(() -> head.equals(AppContext.getInstance().getCurrentUser().getHead()));
            // The server must have stored exactly the file's bytes under that path.
            assertTrue(Arrays.equals(Files.readAllBytes(png.toPath()), onServer(() -> server.state.uploads.get(head))));
            assertEquals(head, saved().getHead());
            int colour = colours[i];
            waitUntil(() -> {
                // getCurrent unwraps a container drawable. Pixel (4, 4) lies inside the 8 × 8
                // image, so its colour tells which upload is shown.
                Drawable shown = ((ImageView) centre.findViewById(R.id.personal_header)).getDrawable().getCurrent();
                return shown instanceof GlideBitmapDrawable
                        && ((GlideBitmapDrawable) shown).getBitmap().getPixel(4, 4) == colour;
            });
        }
    }

    @Test
    public void avatarPickerWaitsForTheStoragePermission() throws Exception {
        // Without the permission, the tap first requests it and starts no picker.
        PersonalCenterActivity centre = centre();
        click(centre, R.id.personal_header);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(centre).getNextStartedActivity().getAction());
        assertNull(shadowOf(centre).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(centre).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // A granted result starts the picker, and only once.
        centre.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(GalleryPickActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(centre).getNextStartedActivity());

        // When a rationale should be shown, the tap only toasts the settings hint: no permission
        // request and no picker.
        shadowOf(centre.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(centre, R.id.personal_header);
        assertEquals("请在 设置-应用管理 中开启此应用的储存授权。", toast());
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void failedRequestsCloseTheLoadingDialogAndAreShown() throws Exception {
        logInStudent();
        // The server is unreachable before the centre opens, so its first load fails.
        unreachable(true);
        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        waitUntil(() -> "请求失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the avatar upload
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        // The content is one byte; with the server unreachable, the upload fails whatever it
        // holds.
        Files.write(png.toPath(), new byte[] {1});
        click(centre, R.id.personal_header);
        GalleryPickActivity picker = open(GalleryPickActivity.class, shadowOf(centre).getNextStartedActivity());
        // Drops the centre's earlier failure toast, so the wait below needs the upload's own one.
        ShadowToast.reset();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // The loading dialog is up while the upload is pending, and must close on failure.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> "请求失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the real name
        ChangeRealActivity real = open(ChangeRealActivity.class);
        type(real, R.id.realname, "李华");
        type(real, R.id.password, "123456");
        ShadowToast.reset();
        click(real, R.id.change_finish);
        waitUntil(() -> "请求失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed change keeps the screen open, so the user can retry.
        assertFalse(real.isFinishing());
    }

    /** My information, opened from the personal centre, kept to be resumed as a return to it does. */
    private ActivityController<MyInformationActivity> information() throws Exception {
        PersonalCenterActivity centre = centre();
        click(centre, R.id.my_information);
        return nextController(centre, MyInformationActivity.class);
    }

    @Test
    public void myInformationShowsTheUser() throws Exception {
        // All four fields come from the logged-in student.
        MyInformationActivity info = information().get();
        assertEquals("小明", text(info, R.id.personal_name));
        assertEquals("13800000001", text(info, R.id.id_card));
        assertEquals("小明", text(info, R.id.nickname));
        assertEquals("李明", text(info, R.id.realname));
    }

    @Test
    public void nicknameChangeIsKeptOnTheServerAndTheUser() throws Exception {
        ActivityController<MyInformationActivity> info = information();
        // The second name is 15 characters, inside the 2–20 limit.
        for (String name : new String[] {"学习达人", "一二三四五六七八九十一二三四五"}) {
            // In My information this id is the row that opens the nickname screen.
            click(info.get(), R.id.my_collection);
            ChangeNickActivity change = next(info.get(), ChangeNickActivity.class);
            assertEquals(text(info.get(), R.id.nickname), text(change, R.id.nickname));
            // The spaces around the name must be trimmed before it is sent and saved.
            type(change, R.id.nickname, " " + name + " ");
            click(change, R.id.change_finish);
            waitUntil(change::isFinishing);
            assertEquals("更改成功...", toast());
            assertEquals(name, onServer(() -> server.state.users.get(0).nickname));
            assertEquals(name, saved().getNickname());
            // Pausing and resuming stands for a return from the nickname screen; the name must be
            // read again on resume.
            info.pause().resume();
            assertEquals(name, text(info.get(), R.id.nickname));
            assertEquals(name, text(info.get(), R.id.personal_name));
        }
    }

    @Test
    public void realNameChangeNeedsThePasswordAndIsKept() throws Exception {
        ActivityController<MyInformationActivity> info = information();
        // In My information this id opens the real-name screen.
        click(info.get(), R.id.my_information);
        ChangeRealActivity change = next(info.get(), ChangeRealActivity.class);
        assertEquals("李明", text(change, R.id.realname));
        type(change, R.id.realname, "李小明");
        // A wrong password raises "密码错误", keeps the screen open and leaves the server's name
        // unchanged.
        type(change, R.id.password, "654321");
        click(change, R.id.change_finish);
        waitUntil(() -> "密码错误".equals(toast()));
        assertFalse(change.isFinishing());
        assertEquals("李明", onServer(() -> server.state.users.get(0).realname));
        type(change, R.id.password, "123456");
        click(change, R.id.change_finish);
        waitUntil(change::isFinishing);
        assertEquals("更改成功", toast());
        assertEquals("李小明", onServer(() -> server.state.users.get(0).realname));
        assertEquals("李小明", saved().getRealname());
        info.pause().resume();
        assertEquals("李小明", text(info.get(), R.id.realname));
    }

    @Test
    public void nicknameAndRealNameRefusals() throws Exception {
        logInStudent();
        // 21 characters, one past the 20-character limit.
        String tooLong = "一二三四五六七八九十一二三四五六七八九十一";
        ChangeNickActivity nick = open(ChangeNickActivity.class);
        // An empty name, " 明 " (one character once trimmed) and a 21-character name are each
        // refused. The toast is asserted without waiting, so the check runs before any request is
        // sent.
        for (String name : new String[] {"", " 明 ", tooLong}) {
            type(nick, R.id.nickname, name);
            click(nick, R.id.change_finish);
            assertEquals("昵称长度为2-20个字符之间", toast());
        }
        assertFalse(nick.isFinishing());
        assertEquals("小明", onServer(() -> server.state.users.get(0).nickname));

        ChangeRealActivity real = open(ChangeRealActivity.class);
        // Each row holds a real name, a password and the refusal toast expected; blank input
        // counts as empty.
        String[][] refusals = {
                {"李明", " ", "密码不能为空"},
                {" ", "123456", "真实姓名不能为空"},
                {tooLong, "123456", "真实姓名长度为2-20个字符之间"}};
        for (String[] r : refusals) {
            type(real, R.id.realname, r[0]);
            type(real, R.id.password, r[1]);
            click(real, R.id.change_finish);
            assertEquals(r[2], toast());
        }
        // The password field still holds "123456" from the last row, so only the name changes and
        // the request goes through.
        type(real, R.id.realname, "李华");
        click(real, R.id.change_finish);
        waitUntil(real::isFinishing);
        assertEquals("李华", onServer(() -> server.state.users.get(0).realname));
    }

    /** A44 and A45: ranking is opened from my credits. */
    @Test
    public void creditsAndRankingLoadTheirPagesOfTheServer() throws Exception {
        MyCreditActivity credit = fromCentre(R.id.my_credit, MyCreditActivity.class);
        waitUntil(() -> loadedUrl(credit, R.id.credit_webView) != null);
        // Both pages carry the student's uid, 1.
        assertEquals(server.baseUrl() + "/pages/score.html?uid=1", loadedUrl(credit, R.id.credit_webView));
        click(credit, R.id.ranking);
        RankingActivity ranking = next(credit, RankingActivity.class);
        waitUntil(() -> loadedUrl(ranking, R.id.credit_webView) != null);
        assertEquals(server.baseUrl() + "/pages/ranking.html?uid=1", loadedUrl(ranking, R.id.credit_webView));
    }

    @Test
    public void myMessagesPageAndOpenTheTopicOrTheQuestion() throws Exception {
        // One answer plus 11 replies makes 12 unread messages, more than one page of 10.
        api("_C=Question&_A=addAnswer", "uid=3&id=2&content=ok&option=3");
        for (int i = 0; i < 11; i++) {
            api("_C=Tiezi&_A=addReply", "uid=2&topicid=3&replyid=0&content=c" + i);
        }
        PersonalCenterActivity centre = centre();
        waitUntil(() -> "12".equals(text(centre, R.id.my_message_num)));
        click(centre, R.id.my_message);
        // The badge resets to 0 on the tap itself, before the messages screen loads.
        assertEquals("0", text(centre, R.id.my_message_num));
        MyMessageActivity messages = next(centre, MyMessageActivity.class);
        View list = messages.findViewById(R.id.swipeRecyclerView);
        waitUntil(() -> count(list) == 10);
        scrollToEndAfterAFailure(list);
        waitUntil(() -> count(list) == 12);
        // Newest first: row 0 is the last reply, row 11 the answer sent before them all.
        View topic = row(list, 0);
        assertEquals("回复了您的主题:", text(topic, R.id.title_replay));
        assertEquals("怎样做读书笔记", text(topic, R.id.title));
        click(topic);
        // The topic id reaches the detail screen as a string extra.
        assertEquals("3", next(messages, InteractionDetailActivity.class).getIntent().getStringExtra("id"));
        View question = row(list, 11);
        assertEquals("回答了您的问题:", text(question, R.id.title_replay));
        assertEquals("如何安排复习时间", text(question, R.id.title));
        click(question);
        assertEquals("2", next(messages, AllQuestionDetailActivity.class).getIntent().getStringExtra("id"));
        refreshWhileScrolling(list);
        waitUntil(() -> count(list) == 10);
    }

    @Test
    public void myMessagesHideTheDialogWhenTheServerIsDown() throws Exception {
        logInStudent();
        // The server is stopped before the screen opens, so its first load fails.
        server.stop();
        open(MyMessageActivity.class);
        waitUntil(() -> "请求失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The student downloads the speak works of the ids, the last one latest. */
    private void download(int... ids) throws Exception {
        for (int id : ids) {
            api("_C=Active&_A=Download", "uid=1&id=" + id);
        }
    }

    @Test
    public void myDownloadsPage() throws Exception {
        // Twelve downloads: row 0 must be article 12 (index 11) and row 11 article 1.
        download(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        PersonalCenterActivity centre = centre();
        // The server goes unreachable only after the centre has loaded, so only the downloads
        // request fails and toasts "无数据".
        unreachable(true);
        click(centre, R.id.my_download);
        MyDownLoadActivity downloads = next(centre, MyDownLoadActivity.class);
        View list = downloads.findViewById(R.id.speak_work_recyclerView);
        waitUntil(() -> "无数据".equals(toast()));
        unreachable(false);
        ((SwipeRecyclerView) list).onRefresh();
        waitUntil(() -> count(list) == 10);
        assertEquals(onServer(() -> server.state.articles.get(11).title), text(row(list, 0), R.id.speak_news_titles));
        scrollToEndAfterAFailure(list);
        waitUntil(() -> count(list) == 12);
        assertEquals(onServer(() -> server.state.articles.get(0).title), text(row(list, 11), R.id.speak_news_titles));
        refreshWhileScrolling(list);
        waitUntil(() -> count(list) == 10);
    }

    @Test
    public void aDownloadReopensTheWorksPdf() throws Exception {
        // Downloaded 4 then 7, so row 0 is work 7 and row 1 is work 4. Each PDF is expected under
        // learnapp/pdf/<id>.pdf.
        download(4, 7);
        MyDownLoadActivity downloads = fromCentre(R.id.my_download, MyDownLoadActivity.class);
        View list = downloads.findViewById(R.id.speak_work_recyclerView);
        waitUntil(() -> count(list) == 2);
        for (int position = 0; position < 2; position++) {
            click(row(list, position));
            SpeakWorksDetailDownActivity detail = next(downloads, SpeakWorksDetailDownActivity.class);
            PDFView pdf = (PDFView) detail.findViewById(R.id.pdfView);
            waitUntil(() -> pdf.getPageCount() > 0);
            File file = new File(Environment.getExternalStorageDirectory(), "learnapp/pdf/" + (position == 0 ? 7 : 4) + ".pdf");
            assertTrue(file.isFile());
        }
    }

    /** A long press as a finger makes it: down, held past the long-press timeout, up. */
    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding 100 ms past the timeout lets the long press fire before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    @Test
    public void aLongPressDeletesTheDownloadRecord() throws Exception {
        download(4, 7);
        MyDownLoadActivity downloads = fromCentre(R.id.my_download, MyDownLoadActivity.class);
        View list = downloads.findViewById(R.id.speak_work_recyclerView);
        waitUntil(() -> count(list) == 2);
        // Each round deletes the top row: work 7 first, the later download, then work 4.
        for (int id : new int[] {7, 4}) {
            // The expected count is taken before the press, one below the rows shown.
            int left = count(list) - 1;
            longPress(row(list, 0));
            // A long press must not also open the detail screen.
            assertNull(shadowOf(downloads).getNextStartedActivity());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否删除该条信息？", shadowOf(dialog).getMessage().toString());
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            waitUntil(() -> count(list) == left);
            // Read under onServer: the record is gone, and the rows match the server's remaining
            // downloads.
            assertTrue(onServer(() -> server.state.downloads.stream().noneMatch(m -> m.pid == id)
                    && count(list) == server.state.downloads.size()));
            // Lets 100 ms of the main looper pass before the laid-out children are counted.
            // server.state is locked while its size is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (server.state) {
                assertEquals(server.state.downloads.size(), recycler(list).getChildCount());
            }
        }
    }

    /** Collects the items of the module (1 speak works, 2 offline, 3 materials) for the student. */
    private void collect(int mid, int... ids) throws Exception {
        for (int id : ids) {
            api("_C=Active&_A=collect", "uid=1&mid=" + mid + "&pid=" + id);
        }
    }

    /** Waits until the collection shows these titles, its last request answered. */
    private static void shows(MyCollectionActivity collection, int titleId, List<String> expected) throws InterruptedException {
        // Rows not yet laid out make texts throw NullPointerException, which counts as no match
        // yet.
        waitUntil(() -> {
            try {
                return expected.equals(texts(collection.findViewById(R.id.collection), titleId));
            } catch (NullPointerException rowNotLaidOutYet) {
                return false;
            }
        });
    }

    private List<String> titles(int... ids) {
        List<String> titles = new ArrayList<>();
        for (int id : ids) {
            // Articles are indexed by id − 1.
            titles.add(onServer(() -> server.state.articles.get(id - 1).title));
        }
        return titles;
    }

    @Test
    public void myCollectionShowsEachKindOfItem() throws Exception {
        // Two items in each module; each list shows the later one first, hence 5 before 3.
        collect(1, 3, 5);
        collect(2, 27, 30);
        collect(3, 40, 44);
        MyCollectionActivity collection = collection();
        shows(collection, R.id.speak_news_titles, titles(5, 3));
        // Tab 1 shows offline items, tab 2 materials and tab 0 speech works again.
        pick(collection, 1);
        shows(collection, R.id.offline_news_titles, titles(30, 27));
        pick(collection, 2);
        shows(collection, R.id.material_news_titles, titles(44, 40));
        pick(collection, 0);
        shows(collection, R.id.speak_news_titles, titles(5, 3));
        // Twelve speech works now. A refresh shows the newest 10, and a scroll adds 5 and 3; a
        // further scroll finds no data and changes nothing.
        collect(1, 1, 2, 4, 6, 7, 8, 9, 10, 11, 12);
        click(collection, R.id.refresh);
        shows(collection, R.id.speak_news_titles, titles(12, 11, 10, 9, 8, 7, 6, 4, 2, 1));
        scrollToEnd(collection.findViewById(R.id.collection));
        shows(collection, R.id.speak_news_titles, titles(12, 11, 10, 9, 8, 7, 6, 4, 2, 1, 5, 3));
        scrollToEnd(collection.findViewById(R.id.collection));
        waitUntil(() -> "无数据".equals(toast()));
        shows(collection, R.id.speak_news_titles, titles(12, 11, 10, 9, 8, 7, 6, 4, 2, 1, 5, 3));
        refreshWhileScrolling(collection.findViewById(R.id.collection));
        // A refresh drops back to the first page of 10.
        shows(collection, R.id.speak_news_titles, titles(12, 11, 10, 9, 8, 7, 6, 4, 2, 1));
    }

    @Test
    public void myCollectionRefreshReloadsTheListShown() throws Exception {
        collect(1, 3);
        collect(2, 27);
        collect(3, 40);
        MyCollectionActivity collection = collection();
        SwipeRecyclerView list = (SwipeRecyclerView) collection.findViewById(R.id.collection);
        // the speech works that the screen opens on come first; an empty answer would install its own header list
        shows(collection, R.id.speak_news_titles, titles(3));
        // Per tab: the row's title view id and the single item collected in that module.
        int[][] kinds = {{R.id.speak_news_titles, 3}, {R.id.offline_news_titles, 27}, {R.id.material_news_titles, 40}};
        for (int kind = 0; kind < 3; kind++) {
            int[] shown = kinds[kind];
            pick(collection, kind);
            shows(collection, shown[0], titles(shown[1]));
            // a refresh that fails shows the empty-data header; the next one that works shows the rows again
            ShadowToast.reset();
            unreachable(true);
            list.onRefresh();
            waitUntil(() -> "无数据".equals(toast()));
            unreachable(false);
            list.onRefresh();
            shows(collection, shown[0], titles(shown[1]));
        }
        pick(collection, 1);
        shows(collection, R.id.offline_news_titles, titles(27));
        // Collected after the screen loaded; a refresh on the offline tab must reload that tab,
        // putting 30 before 27.
        collect(2, 30);
        list.onRefresh();
        shows(collection, R.id.offline_news_titles, titles(30, 27));
    }
}
