/*
 * Drives the forum screens against the stub server, whose state the tests both read and change.
 * The tests cover board browsing with paging, search, posting a topic, the topic form's refusals,
 * a topic's comment list with replies and likes, and failures when the server cannot be reached.
 * Results arrive asynchronously, so each test polls with waitUntil rather than asserting right
 * after a tap. Server state is touched inside onServer or under a lock on server.state, except in
 * setup done before any screen is opened. The private helpers at the end open a topic through the
 * forum and seed extra comments.
 */
package com.prilato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prilato.stubserver.ServerState;
import com.prilato.stubserver.ServerState.Topic;
import com.prilato.ui.activity.InteractionActivity;
import com.prilato.ui.activity.InteractionAddActivity;
import com.prilato.ui.activity.InteractionDetailActivity;
import com.prilato.ui.activity.SearchInteractionActivity;
import com.prilato.utils.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A33–A38: the forum. */
public class ForumTest extends AppTest {

    @Test
    public void browsesTopicsByBoardWithPaging() throws Exception {
        InteractionActivity forum = forum();
        SwipeRecyclerView list = (SwipeRecyclerView) forum.findViewById(R.id.interaction_recycler);
        // The first page fills ten rows, and the failed load before reaching the end must not lose
        // the second page, which brings the last two topics for twelve.
        waitUntil(() -> count(list) == 10);
        assertEquals("推荐几本入门读物", texts(list, R.id.question_content).get(0));
        scrollToEndAfterAFailure(list);
        waitUntil(() -> count(list) == 12);
        assertEquals("学习方法交流", texts(list, R.id.question_content).get(11));
        // A refresh must replace the list with one page of ten, not add to the twelve already
        // shown.
        refreshWhileScrolling(list);
        waitUntil(() -> count(list) == 10);

        // Picking board 1 must close the picker, and that board holds a single topic.
        assertFalse(pick(forum, 1).isShowing());
        waitUntil(() -> count(list) == 1);
        assertEquals("[教学心得]", texts(list, R.id.question_content).toString());
        assertFalse(pick(forum, 4).isShowing());
        waitUntil(() -> "[意见反馈]".equals(texts(list, R.id.question_content).toString()));

        // Without a login, tapping a topic only toasts and starts no screen.
        click(row(list, 0));
        assertEquals("请先登录", toast());
        assertNull(shadowOf(forum).getNextStartedActivity());
        // a board left empty stops the refresh spinner
        onServer(() -> server.state.topics.removeIf(t -> "18".equals(t.bkid)));
        // Waiting for both a stopped spinner and zero rows checks that an empty answer still ends
        // the refresh.
        list.onRefresh();
        waitUntil(() -> !spinning(list) && count(list) == 0);
    }

    @Test
    public void searchTextReplacesEarlierResults() throws Exception {
        logInStudent();
        InteractionActivity forum = forum();
        click(forum, R.id.search_action);
        SearchInteractionActivity search = next(forum, SearchInteractionActivity.class);
        SwipeRecyclerView list = (SwipeRecyclerView) search.findViewById(R.id.search_all_recycler);
        type(search, R.id.search_text, "读书");
        // The three hits come in the server's order.
        waitUntil(() -> count(list) == 3);
        assertEquals("[怎样做读书笔记, 学习小组招募, 读书分享会报名]", texts(list, R.id.question_content).toString());
        type(search, R.id.search_text, "学习");
        // The new text replaces the earlier hits rather than adding to them. Only 学习小组招募 matches
        // both texts, so the eight distinct titles must not all appear.
        waitUntil(() -> count(list) >= 5);
        assertEquals("[大家每天学习多久？, 学习小组招募, 早起学习打卡, 学习中的困惑, 学习方法交流]",
                texts(list, R.id.question_content).toString());
        refreshWhileScrolling(list);
        waitUntil(() -> count(list) == 5);

        click(row(list, 1));
        // Row 1 is 学习小组招募, and its topic id reaches the detail screen as the String extra "id".
        assertEquals("4", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
        type(search, R.id.search_text, "没有这个");
        // A search with no hits toasts 没有更多了 and empties the list instead of keeping the last
        // results.
        waitUntil(() -> "没有更多了".equals(toast()));
        assertEquals("[]", texts(list, R.id.question_content).toString());
    }

    @Test
    public void postedTopicShowsInItsBoard() throws Exception {
        logInStudent();
        InteractionActivity forum = forum();
        click(forum, R.id.write_interaction);
        InteractionAddActivity add = next(forum, InteractionAddActivity.class);
        // Tapping this field opens a board picker, and choosing entry 1 closes it and sets the
        // type label to 学习交流.
        click(add, R.id.teacher);
        assertFalse(pick(1).isShowing());
        assertEquals("学习交流", text(add, R.id.type));
        // The surrounding spaces are absent from the stored title, so the form trims it before
        // posting.
        type(add, R.id.title, " 期末复习计划 ");
        type(add, R.id.content, "每天两小时。");
        click(add, R.id.change_finish);
        waitUntil(add::isFinishing);
        assertEquals("发布成功", toast());
        // The seed holds sixteen topics, so the new one sits at index 16. It is stored with board
        // "15" and the student's uid "1".
        Topic topic = onServer(() -> server.state.topics.get(16));
        assertEquals("15 1 期末复习计划 每天两小时。", topic.bkid + " " + topic.uid + " " + topic.title + " " + topic.content);

        SwipeRecyclerView list = (SwipeRecyclerView) forum.findViewById(R.id.interaction_recycler);
        // Back in the forum, board 1 now lists the new topic ahead of the seeded 教学心得.
        assertFalse(pick(forum, 1).isShowing());
        waitUntil(() -> count(list) == 2);
        assertEquals("[期末复习计划, 教学心得]", texts(list, R.id.question_content).toString());
    }

    @Test
    public void topicFormRefusesEmptyFieldsAndReportsServerRefusal() throws Exception {
        logInStudent();
        InteractionAddActivity add = open(InteractionAddActivity.class);
        refusesEmptyTitleOrContent(add);
        // No dialog ever appeared and the count stays at the seeded sixteen, so neither refusal
        // reached the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(16, (int) onServer(() -> server.state.topics.size()));

        // Removing the first user, the logged-in student, makes the server refuse the post. The
        // progress dialog must still close and the form must stay open.
        onServer(() -> server.state.users.remove(0));
        type(add, R.id.content, "内容");
        click(add, R.id.change_finish);
        waitUntil(() -> "请先登录".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
        assertEquals(16, (int) onServer(() -> server.state.topics.size()));
    }

    @Test
    public void topicShowsWithItsCommentsPaged() throws Exception {
        // Ten comments with ids 4 to 13 join topic 1's two seeded ones, twelve in all.
        addComments(10);
        logInStudent();
        SwipeRecyclerView list = topic(1);
        // Row 0 is the topic itself, and waiting for its author name ensures the topic loaded as
        // well as its comments.
        waitUntil(() -> count(list) == 11 && !texts(list, R.id.header_name).get(0).isEmpty());
        List<String> texts = texts(list, R.id.question_content);
        // Rows 1 and 2 are the seeded comments and row 3 is 评论4, the first one added.
        assertEquals("[想听听大家的学习安排。, 每天一小时，贵在坚持。, 我一般早上学习。, 评论4]", texts.subList(0, 4).toString());
        assertEquals("[小明, 王老师, 张老师, 刘老师]", texts(list, R.id.header_name).subList(0, 4).toString());
        scrollToEndAfterAFailure(list);
        // The first page showed the topic row plus ten comments (11 rows), and the next page adds
        // the last two for 13.
        waitUntil(() -> count(list) == 13);
        assertEquals("[评论12, 评论13]", texts(list, R.id.question_content).subList(11, 13).toString());
        refreshWhileScrolling(list);
        waitUntil(() -> count(list) == 11);
    }

    @Test
    public void commentReplyThenPlainCommentAgain() throws Exception {
        logInTeacher();
        SwipeRecyclerView list = topic(1);
        InteractionDetailActivity detail = (InteractionDetailActivity) list.getContext();
        // Here the list holds the topic row plus topic 1's two seeded comments.
        waitUntil(() -> count(list) == 3);
        send(detail, "同意");
        waitUntil(() -> count(list) == 4);
        // Row 2 is 张老师's comment. Its reply button turns only the next send into a reply, and the
        // send after that is a plain comment again.
        click(row(list, 2).findViewById(R.id.reply_comment));
        send(detail, "谢谢张老师");
        waitUntil(() -> count(list) == 5);
        send(detail, "再补充一点");
        waitUntil(() -> count(list) == 6);
        assertEquals("[想听听大家的学习安排。, 每天一小时，贵在坚持。, 我一般早上学习。, 同意, 谢谢张老师, 再补充一点]",
                texts(list, R.id.question_content).toString());
        // Only the reply's row carries the 回复 label, and null marks rows without one.
        assertEquals(Arrays.asList(null, null, null, null, "回复  张老师", null), texts(list, R.id.reply_name));
        // The input is emptied after each successful send.
        assertEquals("", ((EditText) detail.findViewById(R.id.input)).getText().toString());
        List<String> messages = new ArrayList<>();
        // The server may still be appending messages, so they are read under the same lock it
        // uses.
        synchronized (server.state) {
            for (ServerState.Message m : server.state.messages) {
                messages.add(m.type + ">" + m.to);
            }
        }
        // Each send leaves one message, written here as type>to. The reply gives type 2 addressed
        // to user 3, and the plain comments give type 1 addressed to user 1.
        assertEquals("[1>1, 2>3, 1>1, 1>1]", messages.toString());
        // a reload gives rows to other comments: the reply label stays on its own comment
        send(detail, "最后一点");
        waitUntil(() -> count(list) == 7);
        assertEquals(Arrays.asList(null, null, null, null, "回复  张老师", null, null), texts(list, R.id.reply_name));
    }

    @Test
    public void likeRaisesTheCommentsCountByOne() throws Exception {
        // This is set directly before any screen opens, so the second comment starts at four likes
        // and one like makes five.
        server.state.comments.get(1).zan = 4;
        addComments(5);
        logInStudent();
        SwipeRecyclerView list = topic(1);
        // Eight rows are the topic row plus two seeded and five added comments.
        waitUntil(() -> count(list) == 8);
        // The count sits in a one-element array so the anonymous observer can change it and the
        // lambdas can read it.
        int[] loads = {0};
        list.getRecyclerView().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        // the screen clears and reloads the comments once the server took each like
        click(row(list, 1).findViewById(R.id.like));
        // Each like gives two onChanged calls, one for the clear and one for the reload, so 2 and
        // then 4 mark each reload as complete.
        waitUntil(() -> loads[0] == 2 && count(list) == 8);
        click(row(list, 2).findViewById(R.id.like));
        waitUntil(() -> loads[0] == 4 && count(list) == 8);
        // Row 0, the topic, has no like view. Row 1 went from 0 to 1 likes and row 2 from 4 to 5.
        assertEquals(Arrays.asList(null, "1", "5", "0", "0", "0", "0", "0"), texts(list, R.id.like_num));
        assertEquals(Arrays.asList(null, true, true, false, false, false, false, false), hearts(list));
        assertEquals("1 5", onServer(() -> server.state.comments.get(0).zan + " " + server.state.comments.get(1).zan));
        // A liked comment's button loses its click listener, so it cannot be liked a second time.
        assertFalse(row(list, 1).findViewById(R.id.like).hasOnClickListeners());
        assertFalse(row(list, 2).findViewById(R.id.like).hasOnClickListeners());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        logInStudent();
        // Opening the detail screen from an Intent with id "1" skips the forum path that topic()
        // takes.
        InteractionDetailActivity detail = open(InteractionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractionDetailActivity.class).putExtra("id", "1"));
        SwipeRecyclerView list = (SwipeRecyclerView) detail.findViewById(R.id.comment);
        waitUntil(() -> count(list) == 3);
        // Text made only of spaces counts as empty: the app toasts, leaves no dialog showing and
        // stores no comment.
        send(detail, "   ");
        assertEquals("内容不能为空", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, (int) onServer(() -> server.state.comments.size()));
    }

    @Test
    public void commentAndReloadTellWhenTheServerCannotBeReached() throws Exception {
        logInStudent();
        SwipeRecyclerView list = topic(1);
        InteractionDetailActivity detail = (InteractionDetailActivity) list.getContext();
        waitUntil(() -> count(list) == 3);
        unreachable(true);
        send(detail, "同意");
        waitUntil(() -> "请求失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // On a failed send the typed text stays in the input so it can be sent again.
        assertEquals("同意", ((EditText) detail.findViewById(R.id.input)).getText().toString());
        // the failed reload of the topic and its comments is told once each, not sent again
        ShadowToast.reset();
        list.onRefresh();
        waitUntil(() -> !spinning(list) && ShadowToast.shownToastCount() == 2);
        // The pause and idle give any repeated request time to run, and the count must still be
        // two afterwards.
        Thread.sleep(300);
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        unreachable(false);
        // Once the server answers again, pressing send alone posts the kept text.
        click(detail, R.id.send);
        waitUntil(() -> count(list) == 4);
        assertEquals("同意", texts(list, R.id.question_content).get(3));
    }

    /** Opens the forum from the start, then the topic of this id from board 14 (see the seed). */
    private SwipeRecyclerView topic(int id) throws Exception {
        InteractionActivity forum = forum();
        // Waiting for the first page ensures the row is present before openRow looks it up by the
        // title the server holds at index id - 1.
        waitUntil(() -> count(forum.findViewById(R.id.interaction_recycler)) == 10);
        InteractionDetailActivity detail = openRow(forum, R.id.interaction_recycler, R.id.question_content,
                onServer(() -> server.state.topics.get(id - 1).title), InteractionDetailActivity.class);
        return (SwipeRecyclerView) detail.findViewById(R.id.comment);
    }

    /** Adds n comments of 刘老师 to topic 1, each a minute after the one before. */
    private void addComments(int n) {
        for (int i = 0; i < n; i++) {
            ServerState.Comment c = new ServerState.Comment();
            // Ids continue from the list's size, so with three seeded comments the first added one
            // gets id 4.
            c.id = server.state.comments.size() + 1;
            c.topicId = 1;
            c.uid = "4";
            c.replyUid = "";
            c.content = "评论" + c.id;
            // Each time is the previous comment's time plus 60. This needs at least one comment
            // already present, which the seed provides.
            c.time = server.state.comments.get(c.id - 2).time + 60;
            server.state.comments.add(c);
        }
    }

    /** Whether each row's heart shows the filled image; null for a row without one. */
    private static List<Boolean> hearts(SwipeRecyclerView list) {
        List<Boolean> out = new ArrayList<>();
        for (View like : views(list, R.id.like)) {
            // A row is counted as filled when its drawable was built from R.mipmap.like_true.
            out.add(like == null ? null
                    : shadowOf(((ImageView) like).getDrawable()).getCreatedFromResId() == R.mipmap.like_true);
        }
        return out;
    }

    private static void send(InteractionDetailActivity detail, String text) {
        // Every send in these tests types first, so the input's contents at tap time are exactly
        // this text.
        type(detail, R.id.input, text);
        click(detail, R.id.send);
    }

    private static InteractionActivity forum() throws Exception {
        // Entry 5 of the home grid opens the forum.
        return next(tapGrid(home(), 5), InteractionActivity.class);
    }
}
