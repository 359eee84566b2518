package com.prilato;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilato.stubserver.ServerState.Article;
import com.prilato.ui.activity.AuxiliaryMaterialActivity;
import com.prilato.ui.activity.AuxiliaryMaterialDetailActivity;
import com.prilato.ui.activity.MainActivity;
import com.prilato.ui.activity.SearchAuxiliaryActivity;
import com.prilato.ui.activity.WelcomeActivity;
import com.prilato.utils.SPUtil;
import com.prilato.utils.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A16 browse materials by category, A17 search them, A18 read one. */
public class MaterialsTest extends AppTest {

    /** MainActivity, reached from WelcomeActivity after the first run. */
    static MainActivity home() throws Exception {
        SPUtil.put(RuntimeEnvironment.getApplication(), "some", false);
        return next(open(WelcomeActivity.class), MainActivity.class);
    }

    /** A tap on grid item `item` of MainActivity. */
    static MainActivity tap(MainActivity main, int item) {
        GridView grid = (GridView) main.findViewById(R.id.home_gridView);
        grid.performItemClick(grid.getChildAt(item), item, item);
        idle();
        return main;
    }

    /** The list laid out `height` pixels high. */
    static RecyclerView list(Activity a, int id, int height) {
        RecyclerView rv = ((SwipeRecyclerView) a.findViewById(id)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, height);
        return rv;
    }

    /** The titles the list shows, top to bottom. */
    static List<String> titles(Activity a, int id, int titleId) {
        RecyclerView rv = list(a, id, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return out;
    }

    /** Scrolls a short list to its end, which asks for the next page. */
    static void scrollToEnd(Activity a, int id) {
        list(a, id, 200).scrollBy(0, 100000);
        idle();
    }

    static String loadedUrl(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.material_webView)).getLastLoadedUrl();
    }

    private List<String> shown(Activity a) {
        return titles(a, R.id.material_recyclerView, R.id.material_news_titles);
    }

    @Test
    public void browseMaterialsByCategoryWithPaging() throws Exception {
        for (int i = 1; i <= 8; i++) {
            Article more = new Article();
            more.id = server.state.articles.size() + 1;
            more.model = 3;
            more.cate = "1";
            more.title = "补充材料" + i;
            more.time = i;
            server.state.articles.add(more);
        }
        MainActivity main = tap(home(), 1);
        final AuxiliaryMaterialActivity materials = next(main, AuxiliaryMaterialActivity.class);
        waitUntil(() -> shown(materials).size() == 10);
        assertEquals(asList("学习笔记怎么写", "读书报告范例", "学习计划模板", "补充材料8"), shown(materials).subList(0, 4));
        scrollToEnd(materials, R.id.material_recyclerView);
        waitUntil(() -> shown(materials).size() == 11);
        assertEquals("补充材料1", shown(materials).get(10));
        scrollToEnd(materials, R.id.material_recyclerView);
        waitUntil(() -> "没有更多了".equals(toast()));
        assertEquals(11, shown(materials).size());

        click(materials, R.id.menu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView categories = (ListView) popup.getContentView().findViewById(R.id.menu_list);
        assertEquals(17, categories.getAdapter().getCount());
        categories.performItemClick(null, 1, 1);
        waitUntil(() -> shown(materials).size() == 2);
        assertEquals(asList("论文写作入门", "文献检索方法"), shown(materials));
    }

    @Test
    public void aNewSearchTextReplacesTheEarlierResults() throws Exception {
        final AuxiliaryMaterialActivity materials = next(tap(home(), 1), AuxiliaryMaterialActivity.class);
        click(materials, R.id.relative);
        final SearchAuxiliaryActivity search = next(materials, SearchAuxiliaryActivity.class);
        type(search, R.id.search_text, "写作");
        waitUntil(() -> found(search).size() == 2);
        assertEquals(asList("论文写作入门", "演讲稿写作指导"), found(search));
        type(search, R.id.search_text, "学习");
        waitUntil(() -> found(search).size() == 3);
        assertEquals(asList("学习笔记怎么写", "学习小组活动指南", "学习计划模板"), found(search));
        type(search, R.id.search_text, "天文");
        waitUntil(() -> "没有更多了".equals(toast()));
        assertEquals(0, found(search).size());
    }

    private static List<String> found(Activity search) {
        return titles(search, R.id.search_all_recycler, R.id.material_news_titles);
    }

    @Test
    public void readingAMaterialLoadsItsPage() throws Exception {
        final AuxiliaryMaterialActivity materials = next(tap(home(), 1), AuxiliaryMaterialActivity.class);
        waitUntil(() -> shown(materials).size() == 3);
        for (int row = 0; row < 2; row++) {
            list(materials, R.id.material_recyclerView, 2000).getChildAt(row).performClick();
            final AuxiliaryMaterialDetailActivity detail = next(materials, AuxiliaryMaterialDetailActivity.class);
            int id = 39 + row;
            waitUntil(() -> loadedUrl(detail) != null);
            assertEquals(server.baseUrl() + "/pages/article/" + id + ".html", loadedUrl(detail));
            assertEquals(1, server.state.articles.get(id - 1).readCount);
        }
    }
}
