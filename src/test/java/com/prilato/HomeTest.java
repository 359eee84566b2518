package com.prilato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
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
import com.prilato.ui.activity.WelcomeActivity;
import com.prilato.utils.SPUtil;
import com.prilato.utils.SwipeRecyclerView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A08 home, A09 sign-in, A10 exit, A25 search everything. */
public class HomeTest extends AppTest {

    /** Starts the app (past the first-run guide) and waits for the home screen. */
    static MainActivity home() throws Exception {
        SPUtil.put(RuntimeEnvironment.getApplication(), "some", false);
        return next(open(WelcomeActivity.class), MainActivity.class);
    }

    /** Home, then the search of every module with key typed. */
    static SearchAllActivity searchAll(String key) throws Exception {
        MainActivity main = home();
        click(main, R.id.home_search);
        SearchAllActivity search = next(main, SearchAllActivity.class);
        type(search, R.id.search_text, key);
        waitUntil(() -> !texts(search.findViewById(R.id.search_all_recycler), R.id.offline_news_titles).isEmpty());
        return search;
    }

    /** The list's rows, laid out tall enough to hold them all. */
    static RecyclerView rows(View swipe) {
        RecyclerView rv = ((SwipeRecyclerView) swipe).getRecyclerView();
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(100000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 100000);
        return rv;
    }

    /** The text of view textId in each row that has one. */
    static List<String> texts(View swipe, int textId) {
        RecyclerView rv = rows(swipe);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView text = (TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** Scrolls the list down to its end, as a user does to load more. */
    static void scrollToEnd(View swipe) {
        RecyclerView rv = ((SwipeRecyclerView) swipe).getRecyclerView();
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.scrollBy(0, 1000000);
        idle();
    }

    /** Taps the row of the list in `from` whose view textId shows title. */
    static void clickRow(Activity from, int listId, int textId, String title) {
        RecyclerView rv = rows(from.findViewById(listId));
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView text = (TextView) row.findViewById(textId);
            if (text != null && text.getText().toString().equals(title)) {
                click(row);
                return;
            }
        }
        fail("no row " + title);
    }

    /** Taps that row and opens the screen it starts, which must be a cls. */
    static <T extends Activity> T openRow(Activity from, int listId, int textId, String title, Class<T> cls)
            throws InterruptedException {
        clickRow(from, listId, textId, title);
        return next(from, cls);
    }

    @Test
    public void homeShowsBannerAndFeedRefreshesLoadsMoreAndOpensAnItem() throws Exception {
        MainActivity main = home();
        View feed = main.findViewById(R.id.home_recyclerView);
        waitUntil(() -> texts(feed, R.id.speak_news_titles).size() == 10);
        ViewPager banner = (ViewPager) ((Banner) rows(feed).findViewById(R.id.slide_viewPager)).getChildAt(0);
        waitUntil(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("论读书与学习", texts(feed, R.id.speak_news_titles).get(0));
        Article added = new Article();
        added.id = server.state.articles.size() + 1;
        added.model = 1;
        added.cate = "1";
        added.top = true;
        added.title = "新到的讲话";
        server.state.articles.add(added);
        ((SwipeRecyclerView) feed).onRefresh();
        waitUntil(() -> texts(feed, R.id.speak_news_titles).contains("新到的讲话"));
        assertEquals(10, texts(feed, R.id.speak_news_titles).size());
        scrollToEnd(feed);
        waitUntil(() -> texts(feed, R.id.speak_news_titles).size() == 13);
        assertEquals("谈理想与信念", texts(feed, R.id.speak_news_titles).get(12));
        SpeakWorksDetailActivity detail = openRow(main, R.id.home_recyclerView, R.id.speak_news_titles, "谈青年的成长",
                SpeakWorksDetailActivity.class);
        assertEquals(2, detail.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void signInAsksToLogInThenSignsOncePerDay() throws Exception {
        MainActivity main = home();
        View sign = rows(main.findViewById(R.id.home_recyclerView)).findViewById(R.id.home_sign);
        click(sign);
        assertEquals("请登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        logInStudent();
        click(sign);
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("签到成功\n学分+1",
                ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        assertEquals(4, server.state.users.get(0).credits);
        click(sign);
        waitUntil(() -> "您今天已经签到过了".equals(toast()));
        assertEquals(4, server.state.users.get(0).credits);
    }

    /** A second press within 2 s ends the process (System.exit), which a test cannot run; a slower one only hints. */
    @Test
    public void backHintsAndASecondPressAfter2sHintsAgain() throws Exception {
        MainActivity main = home();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100);
        ShadowToast.reset();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void searchAllFindsEveryModuleOpensEachByCategoryAndANewTextReplaces() throws Exception {
        SearchAllActivity search = searchAll("读书");
        View list = search.findViewById(R.id.search_all_recycler);
        assertEquals(9, texts(list, R.id.offline_news_titles).size());
        Object[][] hits = {{"读书方法谈", SpeakWorksDetailActivity.class, 4, 1},
                {"读书分享会第一期", OfflineDetailActivity.class, 26, 2},
                {"读书报告范例", AuxiliaryMaterialDetailActivity.class, 40, 3},
                {"怎样做读书笔记", InteractionDetailActivity.class, "3", 0}};
        for (Object[] hit : hits) {
            clickRow(search, R.id.search_all_recycler, R.id.offline_news_titles, (String) hit[0]);
            Intent intent = shadowOf(search).getNextStartedActivity();
            assertEquals(((Class<?>) hit[1]).getName(), intent.getComponent().getClassName());
            assertEquals(hit[2], intent.getExtras().get("id"));
            assertEquals(hit[3], intent.getIntExtra("model", 0));
        }
        type(search, R.id.search_text, "青年");
        waitUntil(() -> texts(list, R.id.offline_news_titles).size() == 5);
        for (String title : texts(list, R.id.offline_news_titles)) {
            assertTrue(title, title.contains("青年"));
        }
    }
}
