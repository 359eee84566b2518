/*
 * Drives the app under Robolectric through the offline-activity list, its search screen, the
 * offline detail page and the study-break game, all against the test server. Each test starts from
 * the home screen and taps a grid cell: cell 2 opens the offline list and cell 3 opens study
 * break. It then polls with waitUntil until row titles, a toast or a WebView's loaded URL match.
 * Paging is expected in pages of 10 rows. Failures are forced by stopping the server, and effects
 * on the server are read back through onServer.
 */
package com.prilato;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.prilato.ui.activity.LoginActivity;
import com.prilato.ui.activity.MainActivity;
import com.prilato.ui.activity.OfflineActivity;
import com.prilato.ui.activity.OfflineDetailActivity;
import com.prilato.ui.activity.SearchStudyBreakActivity;
import com.prilato.ui.activity.StudyBreakActivity;
import com.prilato.utils.SwipeRecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A19 browse offline activities, A20 search them, A21 read one; A26 study break. */
public class OfflineTest extends AppTest {

    /**
     * Titles bound to the rows of the offline list at this moment, read from each row's
     * offline_news_titles view.
     */
    private static List<String> shown(Activity a) {
        return texts(a.findViewById(R.id.offline_recyclerView), R.id.offline_news_titles);
    }

    @Test
    public void browseOfflineActivitiesWithPaging() throws Exception {
        final OfflineActivity offline = next(tapGrid(home(), 2), OfflineActivity.class);
        // The first page holds 10 rows.
        waitUntil(() -> shown(offline).size() == 10);
        assertEquals(asList("读书分享会第一期", "读书分享会第二期"), shown(offline).subList(0, 2));
        // The next page adds rows 11 and 12, giving 12 in all.
        scrollToEndAfterAFailure(offline.findViewById(R.id.offline_recyclerView));
        waitUntil(() -> shown(offline).size() == 12);
        assertEquals(asList("青年座谈会", "学习成果展"), shown(offline).subList(10, 12));
        // Clears earlier toasts so the wait below can only match a toast raised by this last
        // scroll.
        ShadowToast.reset();
        scrollToEnd(offline.findViewById(R.id.offline_recyclerView));
        waitUntil(() -> "没有更多了".equals(toast()));
        // The end-of-data answer must clear the list's loading flag and add no rows.
        assertFalse(((SwipeRecyclerView) offline.findViewById(R.id.offline_recyclerView)).isLoading());
        assertEquals(12, shown(offline).size());
        refreshWhileScrolling(offline.findViewById(R.id.offline_recyclerView));
        // A refresh keeps only the first page: 12 rows fall back to 10.
        waitUntil(() -> shown(offline).size() == 10);
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        final OfflineActivity offline = next(tapGrid(home(), 2), OfflineActivity.class);
        waitUntil(() -> shown(offline).size() == 10);
        // With the server stopped, the refresh below can only fail.
        server.stop();
        ((SwipeRecyclerView) offline.findViewById(R.id.offline_recyclerView)).onRefresh();
        final SwipeRefreshLayout spinner = (SwipeRefreshLayout) offline.findViewById(R.id.swipe_refresh_layout);
        // The spinner is on as soon as onRefresh returns, before any answer arrives.
        assertTrue(spinner.isRefreshing());
        waitUntil(() -> !spinner.isRefreshing());
        // A failed refresh raises the same toast as an empty page.
        assertEquals("没有更多了", toast());
    }

    @Test
    public void searchingOfflineActivitiesReplacesTheResults() throws Exception {
        final OfflineActivity offline = next(tapGrid(home(), 2), OfflineActivity.class);
        click(offline, R.id.relative);
        final SearchStudyBreakActivity search = next(offline, SearchStudyBreakActivity.class);
        // Each new query replaces the results rather than adding to them: 3 rows for this query,
        // then 2 for the next.
        type(search, R.id.search_text, "读书");
        waitUntil(() -> found(search).size() == 3);
        assertEquals(asList("读书分享会第一期", "读书分享会第二期", "读书分享会第三期"), found(search));
        type(search, R.id.search_text, "青年");
        waitUntil(() -> found(search).size() == 2);
        assertEquals(asList("青年学习讲座", "青年座谈会"), found(search));
        type(search, R.id.search_text, "天文");
        // A query with no match raises the end-of-data toast and must leave the list empty, not
        // showing the previous results.
        waitUntil(() -> "没有更多了".equals(toast()));
        assertEquals(0, found(search).size());
        type(search, R.id.search_text, "青年");
        waitUntil(() -> found(search).size() == 2);
        // The second row of this query's results is article 36; its detail intent carries id 36
        // and model 2.
        click(row(search.findViewById(R.id.search_all_recycler), 1));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(OfflineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(36, detail.getIntExtra("id", 0));
        assertEquals(2, detail.getIntExtra("model", 0));
        // After 11 more matching articles are added, the search shows a first page of 10, and a
        // scroll to the end brings the 11th.
        addArticles(2, "1", "茶艺课堂", 11);
        type(search, R.id.search_text, "茶艺");
        waitUntil(() -> found(search).size() == 10);
        scrollToEnd(search.findViewById(R.id.search_all_recycler));
        waitUntil(() -> found(search).size() == 11);
        refreshWhileScrolling(search.findViewById(R.id.search_all_recycler));
        waitUntil(() -> found(search).size() == 10);
    }

    private static List<String> found(Activity search) {
        return texts(search.findViewById(R.id.search_all_recycler), R.id.offline_news_titles);
    }

    @Test
    public void readingAnOfflineActivityLoadsItsPage() throws Exception {
        final OfflineActivity offline = next(tapGrid(home(), 2), OfflineActivity.class);
        waitUntil(() -> shown(offline).size() == 10);
        // Rows 0 and 1 are articles 26 and 27. Opening each one loads its page, and the server's
        // article list, indexed by id − 1, records one read.
        for (int row = 0; row < 2; row++) {
            click(row(offline.findViewById(R.id.offline_recyclerView), row));
            final OfflineDetailActivity detail = next(offline, OfflineDetailActivity.class);
            int id = 26 + row;
            waitUntil(() -> loadedUrl(detail, R.id.material_webView) != null);
            assertEquals(server.baseUrl() + "/pages/article/" + id + ".html", loadedUrl(detail, R.id.material_webView));
            assertEquals(1, (int) onServer(() -> server.state.articles.get(id - 1).readCount));
        }
    }

    @Test
    public void studyBreakAsksToLogInThenLoadsTheUsersGameAndShares() throws Exception {
        MainActivity main = tapGrid(home(), 3);
        StudyBreakActivity study = next(main, StudyBreakActivity.class);
        // Without a login, the game screen toasts, finishes itself and opens the login screen.
        assertEquals("请先登录", toast());
        assertTrue(study.isFinishing());
        next(study, LoginActivity.class);

        // Two users log in in turn, so the game URL must carry the uid of whoever is logged in at
        // that moment.
        for (String phone : asList("13800000001", "13800000002")) {
            String uid = logIn(phone, "123456").getUid();
            final StudyBreakActivity game = next(tapGrid(home(), 3), StudyBreakActivity.class);
            waitUntil(() -> loadedUrl(game, R.id.material_webView) != null);
            assertEquals(server.baseUrl() + "/pages/game.html?uid=" + uid, loadedUrl(game, R.id.material_webView));
            click(game, R.id.share);
            // Share opens a chooser wrapping a send intent, whose text ends with the game page's
            // URL.
            Intent chooser = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(loadedUrl(game, R.id.material_webView)));
        }
    }

    @Test
    public void studyBreakShowsTheServersRefusal() throws Exception {
        logInStudent();
        MainActivity main = home();
        // Changing the stored user's uid on the server makes the server refuse the game request.
        // The screen then toasts but, unlike the logged-out case, stays open and loads no page.
        onServer(() -> server.state.users.get(0).uid = "99");
        final StudyBreakActivity game = next(tapGrid(main, 3), StudyBreakActivity.class);
        waitUntil(() -> "请先登录".equals(toast()));
        assertFalse(game.isFinishing());
        assertNull(loadedUrl(game, R.id.material_webView));
    }
}
