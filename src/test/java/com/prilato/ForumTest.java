package com.prilato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilato.model.Interaction;
import com.prilato.ui.activity.InteractionActivity;
import com.prilato.ui.activity.MainActivity;
import com.prilato.ui.activity.WelcomeActivity;
import com.prilato.utils.SPUtil;
import com.prilato.utils.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A33–A38: the forum. */
public class ForumTest extends AppTest {

    @Test
    public void browsesTopicsByBoardWithPaging() throws Exception {
        InteractionActivity forum = forum();
        SwipeRecyclerView list = (SwipeRecyclerView) forum.findViewById(R.id.interaction_recycler);
        waitUntil(() -> count(list) >= 10);
        Thread.sleep(200);
        idle();
        assertEquals(10, count(list));
        assertEquals("推荐几本入门读物", shown(list, R.id.question_content).get(0));
        scrollToEnd(list);
        waitUntil(() -> count(list) == 12);
        assertEquals("学习方法交流", shown(list, R.id.question_content).get(11));

        click(forum, R.id.menu);
        pickBoard(1);
        waitUntil(() -> count(list) == 1);
        assertEquals("[教学心得]", shown(list, R.id.question_content).toString());
        click(forum, R.id.menu);
        pickBoard(4);
        waitUntil(() -> "[意见反馈]".equals(shown(list, R.id.question_content).toString()));

        click(list.getRecyclerView().getChildAt(0));
        assertEquals("请先登录", toast());
        assertNull(shadowOf(forum).getNextStartedActivity());
    }

    private InteractionActivity forum() throws Exception {
        SPUtil.put(RuntimeEnvironment.getApplication(), "some", false);
        MainActivity main = next(open(WelcomeActivity.class), MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.home_gridView);
        grid.performItemClick(null, 5, 5);
        return next(main, InteractionActivity.class);
    }

    /** Picks a board in the popup that the menu button opened. */
    private static void pickBoard(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.menu_list)).performItemClick(null, position, position);
        idle();
        assertFalse(popup.isShowing());
    }

    private static int count(SwipeRecyclerView list) {
        return list.getRecyclerView().getAdapter().getItemCount();
    }

    /** The rows' texts of this view id, all rows laid out at once on a tall screen. */
    private static List<String> shown(SwipeRecyclerView list, int id) {
        layOut(list, 100000);
        RecyclerView rows = list.getRecyclerView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(id);
            out.add(text == null ? null : text.getText().toString());
        }
        return out;
    }

    private static void layOut(SwipeRecyclerView list, int height) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, height);
    }

    /** Lays the rows out on a phone-sized screen and scrolls down to the last one. */
    private static void scrollToEnd(SwipeRecyclerView list) {
        layOut(list, 800);
        list.getRecyclerView().scrollBy(0, 100000);
        idle();
    }
}
