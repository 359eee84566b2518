/*
 * Exercises the materials screens opened from entry 1 of the home grid. The tests cover the
 * category list with paging and its popup filter, a search screen whose new text replaces earlier
 * results and whose rows may show a hot badge, and the web page of one material with its read
 * count. Extra articles are seeded before the screens load them, and the small helpers read titles
 * and badges from the list rows.
 */
package com.prilato;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.prilato.ui.activity.AuxiliaryMaterialActivity;
import com.prilato.ui.activity.AuxiliaryMaterialDetailActivity;
import com.prilato.ui.activity.MainActivity;
import com.prilato.ui.activity.SearchAuxiliaryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A16 browse materials by category, A17 search them, A18 read one. */
public class MaterialsTest extends AppTest {

    private static List<String> shown(Activity a) {
        return texts(a.findViewById(R.id.material_recyclerView), R.id.material_news_titles);
    }

    @Test
    public void browseMaterialsByCategoryWithPaging() throws Exception {
        addArticles(3, "1", "补充材料", 8);
        MainActivity main = tapGrid(home(), 1);
        final AuxiliaryMaterialActivity materials = next(main, AuxiliaryMaterialActivity.class);
        waitUntil(() -> shown(materials).size() == 10);
        // The three seeded materials come first, then the eight added ones from 补充材料8 downward.
        // Ten fit on the first page, so 补充材料1 arrives with the second.
        assertEquals(asList("学习笔记怎么写", "读书报告范例", "学习计划模板", "补充材料8"), shown(materials).subList(0, 4));
        scrollToEndAfterAFailure(materials.findViewById(R.id.material_recyclerView));
        waitUntil(() -> shown(materials).size() == 11);
        assertEquals("补充材料1", shown(materials).get(10));
        // Resetting first means the 没有更多了 toast comes from this scroll, and the total stays at
        // eleven.
        ShadowToast.reset();
        scrollToEnd(materials.findViewById(R.id.material_recyclerView));
        waitUntil(() -> "没有更多了".equals(toast()));
        assertEquals(11, shown(materials).size());
        refreshWhileScrolling(materials.findViewById(R.id.material_recyclerView));
        waitUntil(() -> shown(materials).size() == 10);

        click(materials, R.id.menu);
        ListView categories = (ListView) popup().getContentView().findViewById(R.id.menu_list);
        // The popup offers seventeen categories, and entry 1 holds two materials.
        assertEquals(17, categories.getAdapter().getCount());
        pick(1);
        waitUntil(() -> shown(materials).size() == 2);
        assertEquals(asList("论文写作入门", "文献检索方法"), shown(materials));
    }

    @Test
    public void aNewSearchTextReplacesTheEarlierResults() throws Exception {
        // This read count is the only one raised here, and the first 写作 hit is the only row with
        // the hot badge.
        onServer(() -> server.state.articles.get(41).readCount = 5);
        final AuxiliaryMaterialActivity materials = next(tapGrid(home(), 1), AuxiliaryMaterialActivity.class);
        click(materials, R.id.relative);
        final SearchAuxiliaryActivity search = next(materials, SearchAuxiliaryActivity.class);
        type(search, R.id.search_text, "写作");
        waitUntil(() -> found(search).size() == 2);
        assertEquals(asList("论文写作入门", "演讲稿写作指导"), found(search));
        assertEquals(asList(true, false), hot(search));
        type(search, R.id.search_text, "学习");
        waitUntil(() -> found(search).size() == 3);
        assertEquals(asList("学习笔记怎么写", "学习小组活动指南", "学习计划模板"), found(search));
        assertEquals(asList(false, false, false), hot(search));
        type(search, R.id.search_text, "天文");
        // An unmatched text toasts 没有更多了 and empties the earlier results.
        waitUntil(() -> "没有更多了".equals(toast()));
        assertEquals(0, found(search).size());
        addArticles(3, "2", "作文素材", 11);
        type(search, R.id.search_text, "作文素材");
        // Eleven 作文素材 articles fill a first page of ten, and scrolling adds the eleventh.
        waitUntil(() -> found(search).size() == 10);
        scrollToEnd(search.findViewById(R.id.search_all_recycler));
        waitUntil(() -> found(search).size() == 11);
        refreshWhileScrolling(search.findViewById(R.id.search_all_recycler));
        waitUntil(() -> found(search).size() == 10);
    }

    private static List<String> found(Activity search) {
        return texts(search.findViewById(R.id.search_all_recycler), R.id.material_news_titles);
    }

    /** Whether each result row shows the hot badge. */
    private static List<Boolean> hot(Activity search) {
        List<Boolean> out = new ArrayList<>();
        for (View badge : views(search.findViewById(R.id.search_all_recycler), R.id.material_heat)) {
            // The badge counts as shown only when it is VISIBLE, so INVISIBLE and GONE both give
            // false.
            out.add(badge.getVisibility() == View.VISIBLE);
        }
        return out;
    }

    @Test
    public void readingAMaterialLoadsItsPage() throws Exception {
        final AuxiliaryMaterialActivity materials = next(tapGrid(home(), 1), AuxiliaryMaterialActivity.class);
        // Without added articles the default category holds just its three seeded materials.
        waitUntil(() -> shown(materials).size() == 3);
        for (int row = 0; row < 2; row++) {
            click(row(materials.findViewById(R.id.material_recyclerView), row));
            final AuxiliaryMaterialDetailActivity detail = next(materials, AuxiliaryMaterialDetailActivity.class);
            // Rows 0 and 1 are articles 39 and 40.
            int id = 39 + row;
            waitUntil(() -> loadedUrl(detail, R.id.material_webView) != null);
            assertEquals(server.baseUrl() + "/pages/article/" + id + ".html", loadedUrl(detail, R.id.material_webView));
            // Each opening loads /pages/article/<id>.html from the server and raises that
            // article's read count from 0 to 1.
            assertEquals(1, (int) onServer(() -> server.state.articles.get(id - 1).readCount));
        }
    }
}
