/*
 * Covers the speak-works list, its search, the PDF detail screens, downloads, related articles,
 * and collecting and sharing on three detail screens, each test checking the screens against the
 * stub server's state. Helpers open the list from home, open a row by its title, and poll with
 * waitUntil for the loading dialog to close or for an expected toast. DETAILS pairs each detail
 * screen class with a title found by the search for 读书 and an int that the logged-out test sends
 * as the id extra; that test derives the model extra from the row index plus one. Server lists are
 * read through onServer or under the state's lock.
 */
package com.prilato;

import static com.prilato.HomeTest.searchAll;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.joanzapata.pdfview.PDFView;
import com.prilato.stubserver.ServerState.Article;
import com.prilato.ui.activity.AuxiliaryMaterialDetailActivity;
import com.prilato.ui.activity.LoginActivity;
import com.prilato.ui.activity.MainActivity;
import com.prilato.ui.activity.MyCollectionActivity;
import com.prilato.ui.activity.MyDownLoadActivity;
import com.prilato.ui.activity.OfflineDetailActivity;
import com.prilato.ui.activity.SearchAllActivity;
import com.prilato.ui.activity.SearchSpeakWorkActivity;
import com.prilato.ui.activity.SpeakWorksActivity;
import com.prilato.ui.activity.SpeakWorksDetailActivity;
import com.prilato.ui.activity.SpeakWorksDetailDownActivity;
import com.prilato.ui.activity.SpeakWorksRelatedActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A11–A15 speak works, A22/A23 collect and un-collect, A24 share. */
public class SpeakWorksTest extends AppTest {

    /** The three detail screens, each with a hit of the search for "读书" and its module. */
    private static final Object[][] DETAILS = {
            {"论读书与学习", SpeakWorksDetailActivity.class, 1},
            {"读书分享会第一期", OfflineDetailActivity.class, 26},
            {"读书报告范例", AuxiliaryMaterialDetailActivity.class, 40}};

    /** Home, then "more" to the speak works of the first category. */
    private static SpeakWorksActivity speakWorks() throws Exception {
        MainActivity main = home();
        // The first row's home_more opens the works of that row's category.
        click(rows(main.findViewById(R.id.home_recyclerView)).findViewById(R.id.home_more));
        SpeakWorksActivity works = next(main, SpeakWorksActivity.class);
        // The first page holds ten works; later ones come only by scrolling.
        waitUntil(() -> texts(works.findViewById(R.id.speak_work_recyclerView), R.id.speak_news_titles).size() == 10);
        return works;
    }

    /**
     * The list may be on any activity that has speak_work_recyclerView; the row's click must start
     * SpeakWorksDetailActivity.
     */
    private static SpeakWorksDetailActivity openWork(Activity list, String title) throws InterruptedException {
        return openRow(list, R.id.speak_work_recyclerView, R.id.speak_news_titles, title, SpeakWorksDetailActivity.class);
    }

    /** Waits until the detail screen's loading dialog is gone. */
    private static void loaded() throws InterruptedException {
        // getLatestDialog is null before any dialog is shown, so this is called only after opening
        // a screen that shows its loading dialog.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Clicks the view and waits for the toast the screen answers with. */
    private static void clickAndSee(Activity activity, int id, String message) throws InterruptedException {
        // Clearing the recorded toasts first keeps an earlier identical toast from satisfying the
        // wait.
        ShadowToast.reset();
        click(activity, id);
        waitUntil(() -> message.equals(toast()));
    }

    @Test
    public void browsesSpeakWorksByCategoryAndPage() throws Exception {
        SpeakWorksActivity works = speakWorks();
        View list = works.findViewById(R.id.speak_work_recyclerView);
        // The load-more is expected to fail once and be asked for again, adding the last two
        // works: 10 + 2 = 12.
        scrollToEndAfterAFailure(list);
        waitUntil(() -> texts(list, R.id.speak_news_titles).size() == 12);
        ShadowToast.reset();
        // A further scroll finds no page left; the list keeps its 12 and the screen answers with
        // 无数据.
        scrollToEnd(list);
        waitUntil(() -> "无数据".equals(toast()));
        assertEquals(12, texts(list, R.id.speak_news_titles).size());
        // A refresh during a scroll drops back to the first page of ten.
        refreshWhileScrolling(list);
        waitUntil(() -> texts(list, R.id.speak_news_titles).size() == 10);
        // Picking a category replaces the list: category 1 has exactly these two works, category
        // 12 one.
        pick(works, 1);
        waitUntil(() -> texts(list, R.id.speak_news_titles).equals(asList("教育的根本任务", "教师的责任与担当")));
        pick(works, 12);
        waitUntil(() -> texts(list, R.id.speak_news_titles).equals(asList("谈志愿服务")));
    }

    @Test
    public void searchShowsMatchesAndANewTextReplacesThem() throws Exception {
        SpeakWorksActivity works = speakWorks();
        click(works, R.id.search_speak_work);
        SearchSpeakWorkActivity search = next(works, SearchSpeakWorkActivity.class);
        View list = search.findViewById(R.id.search_all_recycler);
        type(search, R.id.search_text, "读书");
        // Each new text replaces the three matches rather than adding to them.
        waitUntil(() -> texts(list, R.id.speak_news_titles).equals(asList("论读书与学习", "读书方法谈", "读书与做人")));
        type(search, R.id.search_text, "青年");
        waitUntil(() -> texts(list, R.id.speak_news_titles).equals(asList("谈青年的成长", "青年与时代", "青年的责任")));
        SpeakWorksDetailActivity detail = openRow(search, R.id.search_all_recycler, R.id.speak_news_titles, "青年与时代",
                SpeakWorksDetailActivity.class);
        // The row's work is passed as an int id extra, 6 for this title.
        assertEquals(6, detail.getIntent().getIntExtra("id", 0));
        type(search, R.id.search_text, "无此内容");
        // A search with no match empties the list and is reported by the toast.
        waitUntil(() -> "没有更多了".equals(toast()));
        assertTrue(texts(list, R.id.speak_news_titles).isEmpty());
        type(search, R.id.search_text, "谈");
        // 谈 has 15 matches, paged as 10 and then 5.
        waitUntil(() -> count(list) == 10);
        scrollToEnd(list);
        waitUntil(() -> count(list) == 15);
        refreshWhileScrolling(list);
        waitUntil(() -> count(list) == 10);
    }

    @Test
    public void readsTheDownloadedPdfOfEachWork() throws Exception {
        SpeakWorksActivity works = speakWorks();
        String[] titles = {"论读书与学习", "谈青年的成长"};
        // The loop index is also the work's id, so titles[id - 1] picks the matching title.
        for (int id = 1; id <= 2; id++) {
            PDFView pdf = (PDFView) openWork(works, titles[id - 1]).findViewById(R.id.pdfView);
            waitUntil(() -> pdf.getPageCount() > 0);
            // The expected page count is 1 + id % 3: 2 pages for id 1, 3 for id 2.
            assertEquals(1 + id % 3, pdf.getPageCount());
            // Each PDF is kept under learnapp/pdf on external storage, named by the work's id.
            assertTrue(new File(Environment.getExternalStorageDirectory(), "learnapp/pdf/" + id + ".pdf").isFile());
        }
        // the detail comes, then the PDF cannot be fetched: both PDF screens say so
        for (Class<? extends Activity> screen : asList(SpeakWorksDetailActivity.class, SpeakWorksDetailDownActivity.class)) {
            ShadowToast.reset();
            // Only create() runs here; the server is made unreachable after it, so the detail
            // request started at creation is the one that succeeds.
            Robolectric.buildActivity(screen, new Intent().putExtra("id", 3).putExtra("model", 1)).create();
            unreachable(true);
            waitUntil(() -> "下载失败".equals(toast()));
            // The server is made reachable again before the next screen in the loop is built.
            unreachable(false);
        }
    }

    @Test
    public void downloadsAreRecordedInMyDownloads() throws Exception {
        logInStudent();
        SpeakWorksActivity works = speakWorks();
        for (String title : new String[]{"论读书与学习", "谈青年的成长"}) {
            // Each download is started from a freshly opened detail and waits for its own 下载成功
            // toast.
            clickAndSee(openWork(works, title), R.id.download, "下载成功");
        }
        // Both downloads must be on the server before my downloads is opened.
        assertEquals(2, (int) onServer(() -> server.state.downloads.size()));
        MyDownLoadActivity downloads = open(MyDownLoadActivity.class);
        // The list shows the later download first.
        waitUntil(() -> texts(downloads.findViewById(R.id.speak_work_recyclerView), R.id.speak_news_titles)
                .equals(asList("谈青年的成长", "论读书与学习")));
    }

    @Test
    public void relatedArticlesShowAndPage() throws Exception {
        // Eight more articles with model 1 and cate 99 give the related list enough rows for a
        // second page.
        for (int i = 1; i <= 8; i++) {
            Article a = new Article();
            // size + 1 keeps ids unique only while existing ids run from 1 to size.
            a.id = server.state.articles.size() + 1;
            a.model = 1;
            a.cate = "99";
            a.title = "学习体会" + i;
            server.state.articles.add(a);
        }
        SpeakWorksDetailActivity detail = openWork(speakWorks(), "论读书与学习");
        // The detail must finish loading before relate_speak leads anywhere.
        loaded();
        click(detail, R.id.relate_speak);
        SpeakWorksRelatedActivity related = next(detail, SpeakWorksRelatedActivity.class);
        View list = related.findViewById(R.id.swipeRecycleView);
        waitUntil(() -> texts(list, R.id.related_title).size() == 10);
        // After one failed load-more the page is asked for again, reaching 15 rows; a refresh
        // returns to 10.
        scrollToEndAfterAFailure(list);
        waitUntil(() -> texts(list, R.id.related_title).size() == 15);
        refreshWhileScrolling(list);
        waitUntil(() -> texts(list, R.id.related_title).size() == 10);
        // Opening a related row passes that article's id, 4 for 读书方法谈.
        assertEquals(4, openRow(related, R.id.swipeRecycleView, R.id.related_title, "读书方法谈",
                SpeakWorksDetailActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void collectsOnEachDetailScreenShowsInMyCollectionAndUncollects() throws Exception {
        logInStudent();
        SearchAllActivity search = searchAll("读书");
        Activity[] details = new Activity[3];
        for (int i = 0; i < 3; i++) {
            // The casts from DETAILS are unchecked; each row's second column holds an Activity
            // class.
            details[i] = openRow(search, R.id.search_all_recycler, R.id.offline_news_titles, (String) DETAILS[i][0],
                    (Class<? extends Activity>) DETAILS[i][1]);
            loaded();
            clickAndSee(details[i], R.id.collection, "收藏成功");
            // After collecting, the screen shows collection_true in place of the collect button.
            assertEquals(View.VISIBLE, details[i].findViewById(R.id.collection_true).getVisibility());
        }
        assertEquals(3, (int) onServer(() -> server.state.collects.size()));
        // Taking the count before opening lets the wait require two more after the collection
        // screen opens, rather than a fixed total.
        long pages = speechPages();
        MyCollectionActivity collection = open(MyCollectionActivity.class);
        View list = collection.findViewById(R.id.collection);
        waitUntil(() -> speechPages() == pages + 2);
        // Only the first category shows at first; picking 1 and 2 switches to the offline and
        // material lists, each with its own title view id.
        assertEquals(asList("论读书与学习"), texts(list, R.id.speak_news_titles));
        pick(collection, 1);
        waitUntil(() -> texts(list, R.id.offline_news_titles).equals(asList("读书分享会第一期")));
        pick(collection, 2);
        waitUntil(() -> texts(list, R.id.material_news_titles).equals(asList("读书报告范例")));
        for (Activity detail : details) {
            // Each screen un-collects what it collected, and its collect button shows again.
            clickAndSee(detail, R.id.collection_true, "取消收藏");
            assertEquals(View.VISIBLE, detail.findViewById(R.id.collection).getVisibility());
        }
        assertTrue(onServer(() -> server.state.collects.isEmpty()));
        ShadowToast.reset();
        open(MyCollectionActivity.class);
        // With nothing collected, reopening my collection answers with 无数据.
        waitUntil(() -> "无数据".equals(toast()));
    }

    @Test
    public void sharesTheTitleAndLinkOfEachDetail() throws Exception {
        SearchAllActivity search = searchAll("读书");
        // The PDF work shares its PDF path; the other two share their article pages, named by ids
        // 26 and 40.
        String[] paths = {"/files/pdf/1.pdf", "/pages/article/26.html", "/pages/article/40.html"};
        for (int i = 0; i < 3; i++) {
            Activity detail = openRow(search, R.id.search_all_recycler, R.id.offline_news_titles, (String) DETAILS[i][0],
                    (Class<? extends Activity>) DETAILS[i][1]);
            loaded();
            click(detail, R.id.share);
            Intent chooser = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared text is the title, a space, then base URL plus path: for the first,
            // 论读书与学习 followed by the base URL and /files/pdf/1.pdf.
            assertEquals(DETAILS[i][0] + " " + server.baseUrl() + paths[i], send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void loggedOutCollectAndDownloadAskToLogIn() throws Exception {
        // Each pair is a DETAILS row and a button; only the speak-work screen is tried with
        // download as well as collect.
        int[][] clicks = {{0, R.id.collection}, {0, R.id.download}, {1, R.id.collection}, {2, R.id.collection}};
        for (int[] c : clicks) {
            // The model extra is the row index plus one, 1 to 3, and the id comes from the row's
            // third column.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) DETAILS[c[0]][1])
                    .putExtra("id", (int) DETAILS[c[0]][2]).putExtra("model", c[0] + 1);
            Activity detail = open((Class<? extends Activity>) DETAILS[c[0]][1], intent);
            click(detail, c[1]);
            assertEquals("请登录", toast());
            // The screen closes itself and starts LoginActivity in its place.
            assertTrue(detail.isFinishing());
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        // The server lists are read under the state object's lock, and neither logged-out click
        // may have added to them.
        synchronized (server.state) {
            assertTrue(server.state.collects.isEmpty());
            assertTrue(server.state.downloads.isEmpty());
        }
    }

    /** The item is open twice; what one screen did, the other's server answer refuses, and the screen says so. */
    @Test
    public void collectRefusalsAreReportedOnEachDetailScreen() throws Exception {
        logInStudent();
        SearchAllActivity search = searchAll("读书");
        for (Object[] d : DETAILS) {
            Class<? extends Activity> cls = (Class<? extends Activity>) d[1];
            Activity first = openRow(search, R.id.search_all_recycler, R.id.offline_news_titles, (String) d[0], cls);
            loaded();
            // The second screen gets the first's intent, so both show the same item.
            Activity second = open(cls, first.getIntent());
            loaded();
            clickAndSee(first, R.id.collection, "收藏成功");
            clickAndSee(second, R.id.collection, "已经收藏过了");
            clickAndSee(first, R.id.collection_true, "取消收藏");
            clickAndSee(second, R.id.collection_true, "还没有收藏");
        }
        // The four steps per item leave no collect behind.
        assertTrue(onServer(() -> server.state.collects.isEmpty()));
    }
}
