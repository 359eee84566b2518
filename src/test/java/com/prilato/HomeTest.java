/*
 * Tests the home screen's banner and feed with refresh and paging, the sign-in button and its
 * once-a-day limit, the back-key exit hint, and the search across every module. The
 * package-visible searchAll lets other tests start from a search screen that already shows hits.
 * Tests change server state under its lock or through onServer before the screens reload.
 */
package com.prilato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilato.stubserver.ServerState.Article;
import com.prilato.ui.activity.AuxiliaryMaterialDetailActivity;
import com.prilato.ui.activity.InteractionDetailActivity;
import com.prilato.ui.activity.LoginActivity;
import com.prilato.ui.activity.MainActivity;
import com.prilato.ui.activity.OfflineDetailActivity;
import com.prilato.ui.activity.SearchAllActivity;
import com.prilato.ui.activity.SpeakWorksDetailActivity;
import com.youth.banner.Banner;

import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A08 home, A09 sign-in, A10 exit, A25 search everything. */
public class HomeTest extends AppTest {

    /** Home, then the search of every module with key typed. */
    static SearchAllActivity searchAll(String key) throws Exception {
        MainActivity main = home();
        click(main, R.id.home_search);
        SearchAllActivity search = next(main, SearchAllActivity.class);
        type(search, R.id.search_text, key);
        // Returning only once some result title shows means callers get a search already filled
        // with hits.
        waitUntil(() -> !texts(search.findViewById(R.id.search_all_recycler), R.id.offline_news_titles).isEmpty());
        return search;
    }

    /** The titles of the works in the home feed, below its header row. */
    private static List<String> works(View feed) {
        List<String> titles = texts(feed, R.id.speak_news_titles);
        // Rows without a work title, such as the header, give null and are dropped so that indices
        // count works only.
        titles.removeIf(Objects::isNull);
        return titles;
    }

    @Test
    public void homeShowsBannerAndFeedRefreshesLoadsMoreAndOpensAnItem() throws Exception {
        MainActivity main = home();
        View feed = main.findViewById(R.id.home_recyclerView);
        waitUntil(() -> works(feed).size() == 10);
        // The Banner's first child is used as its ViewPager, and the adapter appears only once the
        // banner data has loaded.
        ViewPager banner = (ViewPager) ((Banner) rows(feed).findViewById(R.id.slide_viewPager)).getChildAt(0);
        waitUntil(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("论读书与学习", works(feed).get(0));
        Article added = new Article();
        added.model = 1;
        added.cate = "1";
        added.top = true;
        added.title = "新到的讲话";
        synchronized (server.state) {
            // The id comes from the list size and is taken under the same lock, so it stays unique
            // while the server may be reading.
            added.id = server.state.articles.size() + 1;
            server.state.articles.add(added);
        }
        refreshWhileScrolling(feed);
        waitUntil(() -> works(feed).contains("新到的讲话"));
        // Marked as top, the new work shows up after the refresh while the first page stays at
        // ten.
        assertEquals(10, works(feed).size());
        scrollToEnd(feed);
        // Scrolling to the end loads three more works, thirteen in all.
        waitUntil(() -> works(feed).size() == 13);
        assertEquals("谈理想与信念", works(feed).get(12));
        SpeakWorksDetailActivity detail = openRow(main, R.id.home_recyclerView, R.id.speak_news_titles, "谈青年的成长",
                SpeakWorksDetailActivity.class);
        // 谈青年的成长 reaches its detail screen as the int extra "id" with value 2.
        assertEquals(2, detail.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void signInAsksToLogInThenSignsOncePerDay() throws Exception {
        MainActivity main = home();
        View sign = rows(main.findViewById(R.id.home_recyclerView)).findViewById(R.id.home_sign);
        click(sign);
        // Without a login, tapping sign only toasts and opens the login screen.
        assertEquals("请登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        logInStudent();
        click(sign);
        // The wait ends once the latest dialog is no longer the progress dialog, that is, once the
        // result dialog has replaced it.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("签到成功\n学分+1",
                ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // The first sign-in adds one credit, giving 4. A second sign-in on the same day toasts and
        // leaves it at 4.
        assertEquals(4, (int) onServer(() -> server.state.users.get(0).credits));
        click(sign);
        waitUntil(() -> "您今天已经签到过了".equals(toast()));
        assertEquals(4, (int) onServer(() -> server.state.users.get(0).credits));
        unreachable(true);
        click(sign);
        waitUntil(() -> "请求失败".equals(toast()));
    }

    /** A second press within 2 s ends the process (System.exit), which a test cannot run; a slower one only hints. */
    @Test
    public void backHintsAndASecondPressAfter2sHintsAgain() throws Exception {
        MainActivity main = home();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        // Waiting past 2 s makes the next press count as a first press again, so it hints instead
        // of exiting.
        Thread.sleep(2100);
        // The reset ensures toast() reads the second hint and not the first.
        ShadowToast.reset();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void searchAllFindsEveryModuleOpensEachByCategoryAndANewTextReplaces() throws Exception {
        SearchAllActivity search = searchAll("读书");
        View list = search.findViewById(R.id.search_all_recycler);
        // Nine hits come from across the modules.
        assertEquals(9, texts(list, R.id.offline_news_titles).size());
        // Each entry gives the title, the expected screen, the "id" extra (an int for articles, a
        // String for the topic) and the "model" extra. The topic's 0 is the default returned when
        // no model is passed.
        Object[][] hits = {{"读书方法谈", SpeakWorksDetailActivity.class, 4, 1},
                {"读书分享会第一期", OfflineDetailActivity.class, 26, 2},
                {"读书报告范例", AuxiliaryMaterialDetailActivity.class, 40, 3},
                {"怎样做读书笔记", InteractionDetailActivity.class, "3", 0}};
        // Opening a topic hit needs a login, so before logging in it only toasts and starts
        // nothing.
        clickRow(search, R.id.search_all_recycler, R.id.offline_news_titles, "怎样做读书笔记");
        assertEquals("请先登录", toast());
        assertNull(shadowOf(search).getNextStartedActivity());
        logInStudent();
        for (Object[] hit : hits) {
            clickRow(search, R.id.search_all_recycler, R.id.offline_news_titles, (String) hit[0]);
            Intent intent = shadowOf(search).getNextStartedActivity();
            assertEquals(((Class<?>) hit[1]).getName(), intent.getComponent().getClassName());
            // Comparing through getExtras().get keeps the boxed type, so an Integer and a String
            // with the same digits would not match.
            assertEquals(hit[2], intent.getExtras().get("id"));
            assertEquals(hit[3], intent.getIntExtra("model", 0));
        }
        refreshWhileScrolling(list);
        waitUntil(() -> texts(list, R.id.offline_news_titles).size() == 9);
        type(search, R.id.search_text, "青年");
        // The new text replaces the earlier results, and all five remaining titles contain 青年.
        waitUntil(() -> texts(list, R.id.offline_news_titles).size() == 5);
        for (String title : texts(list, R.id.offline_news_titles)) {
            assertTrue(title, title.contains("青年"));
        }
    }
}
