package com.prilato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilato.model.JsonExternal;
import com.prilato.model.User;
import com.prilato.stubserver.ServerState.Article;
import com.prilato.stubserver.StubServer;
import com.prilato.ui.activity.MainActivity;
import com.prilato.ui.activity.PersonalCenterActivity;
import com.prilato.ui.activity.WelcomeActivity;
import com.prilato.utils.SPUtil;
import com.prilato.utils.SwipeRecyclerView;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against a fresh stub server on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("prilato.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** ButterKnife's click debouncing resets on the main looper: idle it after every click. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background requests post back to the main looper until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            idle();
        }
    }

    /** Reads the stub server's state under the server's own lock, as the app's requests may still change it. */
    protected <T> T onServer(Supplier<T> read) {
        synchronized (server.state) {
            return read.get();
        }
    }

    /** Starts the activity under test. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Opens the screen that `from` started last, which must be a `cls`. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        return nextController(from, cls).get();
    }

    /** As next, kept as its controller, to pause and resume it as a return to it does. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls)
            throws InterruptedException {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Starts the app at WelcomeActivity (the first-run guide already seen); returns the MainActivity it opens. */
    protected static MainActivity home() throws Exception {
        SPUtil.put(RuntimeEnvironment.getApplication(), "some", false);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        MainActivity main = next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        return main;
    }

    /** A tap on item `item` of the home grid. */
    protected static MainActivity tapGrid(MainActivity main, int item) {
        GridView grid = (GridView) main.findViewById(R.id.home_gridView);
        grid.performItemClick(grid.getChildAt(item), item, item);
        idle();
        return main;
    }

    /** Home, then the personal centre, as the user at hand. */
    protected static PersonalCenterActivity personalCentre() throws Exception {
        MainActivity main = home();
        click(main, R.id.home_personal_center);
        return next(main, PersonalCenterActivity.class);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Finish on a title/content form: an empty, then a blank title, then a blank content is refused. */
    protected static void refusesEmptyTitleOrContent(Activity form) {
        click(form, R.id.change_finish);
        assertEquals("标题不能为空", toast());
        type(form, R.id.title, "  ");
        type(form, R.id.content, "内容");
        click(form, R.id.change_finish);
        assertEquals("标题不能为空", toast());
        type(form, R.id.title, "标题");
        type(form, R.id.content, "  ");
        click(form, R.id.change_finish);
        assertEquals("内容不能为空", toast());
    }

    /** Presses the positive button of the AlertDialog shown last. */
    protected static void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The popup window shown last. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps item `position` of the menu list in the popup shown last; returns that popup. */
    protected static PopupWindow pick(int position) {
        PopupWindow popup = popup();
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.menu_list);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        idle();
        return popup;
    }

    /** Opens the screen's popup menu with its menu button and taps item `position`; returns the popup. */
    protected static PopupWindow pick(Activity activity, int position) {
        click(activity, R.id.menu);
        return pick(position);
    }

    /** The text that TextView `id` below root shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text that TextView `id` of the screen shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The URL that the WebView of this id loaded last, null before any. */
    protected static String loadedUrl(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The RecyclerView inside a SwipeRecyclerView. */
    protected static RecyclerView recycler(View swipe) {
        return ((SwipeRecyclerView) swipe).getRecyclerView();
    }

    /**
     * How many pages of speech works have been shown so far. My collection asks for its first page
     * twice at start, in onCreate and again in onResume; a test waits for both before it picks
     * another list, or the late one puts the speech works back.
     */
    protected static long speechPages() {
        return ShadowLog.getLogsForTag("showError").stream().filter(log -> "showSuccess".equals(log.msg)).count();
    }

    /** How many rows the list's adapter holds. */
    protected static int count(View swipe) {
        return recycler(swipe).getAdapter().getItemCount();
    }

    private static RecyclerView layOut(View swipe, int height) {
        RecyclerView rv = recycler(swipe);
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, height);
        return rv;
    }

    /** The list's RecyclerView, laid out tall enough to hold all its rows at once. */
    protected static RecyclerView rows(View swipe) {
        return layOut(swipe, 100000);
    }

    /** The row at this adapter position, laid out. */
    protected static View row(View swipe, int position) {
        return rows(swipe).findViewHolderForAdapterPosition(position).itemView;
    }

    /** View `id` of each row, top to bottom; null for a row without one. */
    protected static List<View> views(View swipe, int id) {
        RecyclerView rv = rows(swipe);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id));
        }
        return out;
    }

    /** The text of view `id` in each row, top to bottom; null for a row where no such view is shown. */
    protected static List<String> texts(View swipe, int id) {
        List<String> out = new ArrayList<>();
        for (View text : views(swipe, id)) {
            out.add(text == null || text.getVisibility() != View.VISIBLE ? null : ((TextView) text).getText().toString());
        }
        return out;
    }

    /** Scrolls the list, laid out short, down to its end, as a user does to load the next page. */
    protected static void scrollToEnd(View swipe) {
        layOut(swipe, 200).scrollBy(0, 1000000);
        idle();
    }

    /** Lays the list out short at its last row, pulls it to refresh and scrolls it up before the answer comes. */
    protected static void refreshWhileScrolling(View swipe) {
        RecyclerView rv = recycler(swipe);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layOut(swipe, 200);
        ((SwipeRecyclerView) swipe).onRefresh();
        rv.scrollBy(0, -1000000);
        idle();
    }

    /** Points the app at a port where no server listens, or back at the stub server. */
    protected void unreachable(boolean down) {
        System.setProperty("prilato.server", down ? "http://127.0.0.1:1" : server.baseUrl());
    }

    /** Scrolls to the end while the server cannot be reached; once it can, a little up and to the end again. */
    protected void scrollToEndAfterAFailure(View swipe) throws InterruptedException {
        unreachable(true);
        scrollToEnd(swipe);
        waitUntil(() -> !((SwipeRecyclerView) swipe).isLoading());
        unreachable(false);
        recycler(swipe).scrollBy(0, -100);
        scrollToEnd(swipe);
    }

    /** Whether the list's pull-to-refresh spinner shows. */
    protected static boolean spinning(View swipe) {
        return ((SwipeRefreshLayout) swipe.findViewById(R.id.swipe_refresh_layout)).isRefreshing();
    }

    /** Taps the row of list `listId` in `from` whose view `textId` shows `title`. */
    protected static void clickRow(Activity from, int listId, int textId, String title) {
        View list = from.findViewById(listId);
        int position = texts(list, textId).indexOf(title);
        assertTrue("no row " + title, position >= 0);
        click(row(list, position));
    }

    /** Taps that row and opens the screen it starts, which must be a `cls`. */
    protected static <T extends Activity> T openRow(Activity from, int listId, int textId, String title, Class<T> cls)
            throws InterruptedException {
        clickRow(from, listId, textId, title);
        return next(from, cls);
    }

    /** Adds n articles of this model (1 speech, 2 offline, 3 material) and category, titled title1 to titleN. */
    protected void addArticles(int model, String cate, String title, int n) {
        synchronized (server.state) {
            for (int i = 1; i <= n; i++) {
                Article more = new Article();
                more.id = server.state.articles.size() + 1;
                more.model = model;
                more.cate = cate;
                more.title = title + i;
                more.time = i;
                server.state.articles.add(more);
            }
        }
    }

    /** The user as the server's login answers it, kept by AppContext as LoginActivity keeps it. */
    protected User logIn(String phone, String password) throws Exception {
        String url = server.baseUrl() + "/api.php?_R=Modules&_M=JDI&_C=Person&_A=login&u=" + phone
                + "&p=" + URLEncoder.encode(password, "UTF-8");
        JsonExternal<User> answer = new Gson().fromJson(new InputStreamReader(new URL(url).openStream(), "UTF-8"),
                new TypeToken<JsonExternal<User>>() { }.getType());
        User user = answer.getData();
        assertNotNull(answer.getMsg(), user);
        user.setUsername(phone);
        user.setPassword(password);
        AppContext.getInstance().setCurrentUser(user);
        return user;
    }

    protected User logInStudent() throws Exception {
        return logIn("13800000001", "123456");
    }

    protected User logInTeacher() throws Exception {
        return logIn("13800000002", "123456");
    }
}
