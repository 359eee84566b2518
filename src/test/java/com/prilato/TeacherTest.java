/*
 * Tests the teacher Q&A screen: the all-questions list, the second tab of own questions (a
 * student) or questions put to them (a teacher), asking with a chosen or random teacher,
 * answering, refusing and asking back, and how lists and actions report server failures. The
 * server starts with two questions, and ask() appends more straight into its state, so their ids
 * continue from 3. TeacherActivity holds a ViewPager whose fragments each carry a
 * SwipeRecyclerView; list() reaches them once idle() has let the fragments build their views.
 * Logged out, the pager has one page only.
 */
package com.prilato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilato.stubserver.ServerState;
import com.prilato.ui.activity.AddQuestionActivity;
import com.prilato.ui.activity.AllQuestionDetailActivity;
import com.prilato.ui.activity.LoginActivity;
import com.prilato.ui.activity.ReplayQuestionActivity;
import com.prilato.ui.activity.TeacherActivity;
import com.prilato.utils.SwipeRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A27–A32: teacher Q&A, from the home grid's 导师答疑. */
public class TeacherTest extends AppTest {

    @Test
    public void allQuestionsPageAndOpenForLoggedInUser() throws Exception {
        // Ten questions from user 1 to teacher 3, with ids 3 to 12.
        for (int i = 3; i <= 12; i++) {
            ask("1", "3", "问题" + i);
        }
        logInStudent();
        TeacherActivity teacher = openTeacher();
        SwipeRecyclerView rows = list(teacher, 0);
        waitUntil(() -> count(rows) == 10);
        // Rows show the title followed by ?, newest first, so 问题12 leads.
        assertEquals("问题12?", text(row(rows, 0), R.id.reply));
        scrollToEnd(rows);
        // Ten seeded plus the two initial questions: 12 rows.
        waitUntil(() -> count(rows) == 12);
        View last = row(rows, 11);
        assertEquals("怎样提高阅读速度?", text(last, R.id.reply));
        assertEquals("王老师", text(last, R.id.teacher));
        click(last);
        // The row's id is passed as a String extra.
        assertEquals("1", next(teacher, AllQuestionDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void loggedOutSeesAllQuestionsOnlyAndATapAsksToLogIn() throws Exception {
        TeacherActivity teacher = openTeacher();
        assertEquals(View.GONE, teacher.findViewById(R.id.add_question).getVisibility());
        assertEquals(View.INVISIBLE, teacher.findViewById(R.id.relative).getVisibility());
        // Only the all-questions page exists when logged out.
        assertEquals(1, ((ViewPager) teacher.findViewById(R.id.pager)).getAdapter().getCount());
        SwipeRecyclerView rows = list(teacher, 0);
        waitUntil(() -> count(rows) == 2);
        click(row(rows, 1));
        next(teacher, LoginActivity.class);
    }

    @Test
    public void studentSeesOwnQuestions() throws Exception {
        logInStudent();
        TeacherActivity teacher = openTeacher();
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.add_question).getVisibility());
        assertEquals("我的问题", text(teacher, R.id.my_question));
        myTab(teacher);
        // The tab click moves the pager to page 1.
        assertEquals(1, ((ViewPager) teacher.findViewById(R.id.pager)).getCurrentItem());
        SwipeRecyclerView rows = list(teacher, 1);
        waitUntil(() -> count(rows) == 2);
        assertEquals("如何安排复习时间", text(row(rows, 0), R.id.question_content));
        assertEquals("张老师", text(row(rows, 0), R.id.header_name));
        assertEquals("未回答", text(row(rows, 0), R.id.status));
        assertEquals("王老师", text(row(rows, 1), R.id.header_name));
        assertEquals("已回答", text(row(rows, 1), R.id.status));
    }

    @Test
    public void teacherSeesQuestionsPutToThem() throws Exception {
        // Seeded for user 1 to teacher 2, so the teacher's list gains one row.
        ask("1", "2", "问题3");
        logInTeacher();
        TeacherActivity teacher = openTeacher();
        assertEquals(View.INVISIBLE, teacher.findViewById(R.id.add_question).getVisibility());
        assertEquals("我的回答", text(teacher, R.id.my_question));
        myTab(teacher);
        SwipeRecyclerView rows = list(teacher, 1);
        waitUntil(() -> count(rows) >= 2);
        Thread.sleep(300); // a second page-1 answer would have come by now
        idle();
        // Exactly two rows after the wait shows the first page was not added twice.
        assertEquals(2, count(rows));
        assertEquals("问题3", text(row(rows, 0), R.id.question_content));
        assertEquals("小明", text(row(rows, 0), R.id.header_name));
        assertEquals("未回答", text(row(rows, 0), R.id.status));
        assertEquals("怎样提高阅读速度", text(row(rows, 1), R.id.question_content));
        assertEquals("已回答", text(row(rows, 1), R.id.status));
    }

    @Test
    public void askAChosenTeacherThenARandomOne() throws Exception {
        logInStudent();
        TeacherActivity teacher = openTeacher();
        click(teacher, R.id.add_question);
        AddQuestionActivity add = next(teacher, AddQuestionActivity.class);
        assertEquals("随机", text(add, R.id.teacher_name));
        ListView teachers = waitForTeachers(add, "刘老师");
        // The picker lists three teachers; position 2, the last, is 刘老师.
        assertEquals(3, teachers.getAdapter().getCount());
        teachers.performItemClick(null, 2, 2);
        assertEquals("刘老师", text(add, R.id.teacher_name));
        // The rename reaches the picker only after refresh; waitForTeachers reopens it until the
        // last row reads 刘主任.
        onServer(() -> server.state.users.get(3).nickname = "刘主任");
        click(add, R.id.refresh);
        assertEquals(3, waitForTeachers(add, "刘主任").getAdapter().getCount());
        // waitForTeachers leaves the picker open, so it is closed before typing.
        popup().dismiss();
        type(add, R.id.title, "怎样背单词");
        type(add, R.id.content, "总是记不住");
        click(add, R.id.change_finish);
        waitUntil(add::isFinishing);
        // Index 2 is the first question added after the two initial ones.
        ServerState.Question chosen = onServer(() -> server.state.questions.get(2));
        assertEquals("1", chosen.uid);
        assertEquals("4", chosen.teachId);
        assertEquals("总是记不住", chosen.content);

        click(teacher, R.id.add_question);
        AddQuestionActivity random = next(teacher, AddQuestionActivity.class);
        type(random, R.id.title, "如何写作文");
        type(random, R.id.content, "没有思路");
        click(random, R.id.change_finish);
        waitUntil(random::isFinishing);
        String randomTeacher = onServer(() -> server.state.questions.get(3).teachId);
        // A random pick must land on one of the three teachers, ids 2 to 4.
        assertTrue(randomTeacher.matches("[234]"));
        assertEquals("3", onServer(() -> server.state.messages.get(server.state.messages.size() - 1).type));

        myTab(teacher);
        SwipeRecyclerView mine = list(teacher, 1);
        // A direct refresh reloads the list with both new questions: 2 initial + 2 = 4, newest
        // first.
        mine.onRefresh();
        waitUntil(() -> count(mine) == 4);
        assertEquals("如何写作文", text(row(mine, 0), R.id.question_content));
        assertEquals("怎样背单词", text(row(mine, 1), R.id.question_content));

        logIn("13800000004", "123456");
        TeacherActivity liu = openTeacher();
        SwipeRecyclerView asked = list(liu, 1);
        // If the random pick was 4, that teacher has both new questions and the chosen one, being
        // older, is second; otherwise only the chosen one, at index 0.
        int expected = "4".equals(randomTeacher) ? 2 : 1;
        waitUntil(() -> count(asked) == expected);
        assertEquals("怎样背单词", text(row(asked, expected - 1), R.id.question_content));
    }

    @Test
    public void emptyTitleOrContentIsRefused() throws Exception {
        logInStudent();
        AddQuestionActivity add = open(AddQuestionActivity.class);
        refusesEmptyTitleOrContent(add);
        // The pause and idle give a wrongly sent request time to finish before the checks.
        Thread.sleep(200);
        idle();
        assertFalse(add.isFinishing());
        // Still the two initial questions: nothing was added.
        assertEquals(2, (int) onServer(() -> server.state.questions.size()));
    }

    @Test
    public void questionShowsWithItsAnswerOnceItHasOne() throws Exception {
        logInStudent();
        TeacherActivity teacher = openTeacher();
        myTab(teacher);
        SwipeRecyclerView rows = list(teacher, 1);
        waitUntil(() -> count(rows) == 2);
        click(row(rows, 1));
        AllQuestionDetailActivity answered = next(teacher, AllQuestionDetailActivity.class);
        View page = answered.getWindow().getDecorView();
        waitUntil(() -> text(page, R.id.reply).length() > 0);
        assertEquals("怎样提高阅读速度", text(page, R.id.reply));
        assertEquals("读书总是很慢，有什么办法？", text(page, R.id.question_content));
        assertEquals("小明", text(page, R.id.header_name));
        assertEquals("王老师", text(page, R.id.teacher_name));
        assertEquals("先读目录和摘要，再精读重点章节。", text(page, R.id.reply_question));
        // change_finish stays hidden on this answered question's detail.
        assertEquals(View.INVISIBLE, answered.findViewById(R.id.change_finish).getVisibility());

        click(row(rows, 0));
        View open = next(teacher, AllQuestionDetailActivity.class).getWindow().getDecorView();
        waitUntil(() -> text(open, R.id.reply).length() > 0);
        assertEquals("如何安排复习时间", text(open, R.id.reply));
        assertEquals("张老师", text(open, R.id.teacher_name));
        // An unanswered question shows empty answer and answer-time fields.
        assertEquals("", text(open, R.id.reply_question));
        assertEquals("", text(open, R.id.teacher_time));
    }

    @Test
    public void teacherAnswersAndTheAnswerShows() throws Exception {
        ask("1", "2", "问题3");
        logInTeacher();
        TeacherActivity teacher = openTeacher();
        myTab(teacher);
        SwipeRecyclerView rows = list(teacher, 1);
        waitUntil(() -> count(rows) == 2);
        click(row(rows, 0));
        // The controller lets the test drive the detail's lifecycle while the reply screen covers
        // it.
        ActivityController<AllQuestionDetailActivity> detail = nextController(teacher, AllQuestionDetailActivity.class);
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.change_finish).getVisibility());
        click(detail.get(), R.id.change_finish);
        ReplayQuestionActivity reply = next(detail.get(), ReplayQuestionActivity.class);
        type(reply, R.id.content, "每天背二十个");
        // The detail is paused while the reply is written and resumed after it, and the new answer
        // is expected to show after that resume.
        detail.pause();
        click(reply, R.id.submit);
        waitUntil(reply::isFinishing);
        assertEquals("回答成功", toast());
        detail.resume();
        View page = detail.get().getWindow().getDecorView();
        waitUntil(() -> text(page, R.id.reply_question).length() > 0);
        assertEquals("每天背二十个", text(page, R.id.reply_question));
        ServerState.Question q = onServer(() -> server.state.questions.get(2));
        // Answering sets the question's type to 2 and adds a type 4 message to user 1 about
        // question 3.
        assertEquals("2", q.type);
        ServerState.Message m = onServer(() -> server.state.messages.get(server.state.messages.size() - 1));
        assertEquals("4", m.type);
        assertEquals("1", m.to);
        assertEquals(3, m.topicId);
    }

    @Test
    public void refuseAndAskBackSendTheirOwnOption() throws Exception {
        ask("1", "2", "问题3");
        ask("1", "2", "问题4");
        logInTeacher();
        // reply() opens the reply screen for question 3 with the answer text already typed.
        ReplayQuestionActivity refuse = reply("3");
        click(refuse, R.id.refuse);
        waitUntil(refuse::isFinishing);
        assertEquals("已拒绝回答", toast());
        synchronized (server.state) {
            // Refusing sets type 3 and still stores the typed text as the answer.
            assertEquals("3", server.state.questions.get(2).type);
            assertEquals("不在我的范围", server.state.questions.get(2).answer);
        }
        ReplayQuestionActivity askBack = reply("4");
        click(askBack, R.id.ask);
        waitUntil(askBack::isFinishing);
        assertEquals("已追问", toast());
        synchronized (server.state) {
            // Asking back sets type 1, also with the typed text stored.
            assertEquals("1", server.state.questions.get(3).type);
            assertEquals("不在我的范围", server.state.questions.get(3).answer);
        }
    }

    @Test
    public void emptyReplyIsRefusedByEveryButton() throws Exception {
        logInTeacher();
        ReplayQuestionActivity reply = open(ReplayQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplayQuestionActivity.class).putExtra("id", "1"));
        // Whitespace alone counts as empty for all three buttons.
        type(reply, R.id.content, "  ");
        for (int id : new int[] {R.id.refuse, R.id.ask, R.id.submit}) {
            org.robolectric.shadows.ShadowToast.reset();
            click(reply, id);
            assertEquals("回复不能为空", toast());
        }
        assertFalse(reply.isFinishing());
        // Question 1 keeps its type 2: no button reached the server.
        assertEquals("2", onServer(() -> server.state.questions.get(0).type));
    }

    @Test
    public void listsTellWhenTheServerCannotBeReached() throws Exception {
        logInTeacher();
        TeacherActivity teacher = openTeacher();
        waitUntil(() -> count(list(teacher, 1)) == 1);
        // With the server stopped, the two lists report it differently: the all-questions list
        // with 无数据, the second tab with 请求失败.
        server.stop();
        list(teacher, 0).onRefresh();
        waitUntil(() -> "无数据".equals(toast()));
        list(teacher, 1).onRefresh();
        waitUntil(() -> "请求失败".equals(toast()));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAnEmptyRefreshStops() throws Exception {
        for (int i = 3; i <= 12; i++) {
            ask("1", "2", "问题" + i);
        }
        logInStudent();
        TeacherActivity student = openTeacher();
        // Both student lists start at 10: all questions hold 2 + 10, and the student's own also 2
        // + 10.
        waitUntil(() -> count(list(student, 0)) == 10 && count(list(student, 1)) == 10);
        for (View list : new View[] {list(student, 0), list(student, 1)}) {
            // Each list recovers from one failed load-more and reaches 12, then a refresh returns
            // it to 10.
            scrollToEndAfterAFailure(list);
            waitUntil(() -> count(list) == 12);
            refreshWhileScrolling(list);
            waitUntil(() -> count(list) == 10);
        }
        logInTeacher();
        TeacherActivity teacher = openTeacher();
        View asked = list(teacher, 1);
        waitUntil(() -> count(asked) == 10);
        scrollToEndAfterAFailure(asked);
        // The teacher's list holds the ten seeded plus one initial question put to them: 11.
        waitUntil(() -> count(asked) == 11);

        // removeIf(q -> true) empties the server's question list.
        onServer(() -> server.state.questions.removeIf(q -> true));
        emptyRefreshStops(list(teacher, 0));
        emptyRefreshStops(list(teacher, 1));
        // The student's screen is still open, but the log-in switched to the teacher, so the
        // student logs in again first.
        logInStudent();
        emptyRefreshStops(list(student, 1));
    }

    @Test
    public void questionAndReplyTellWhenTheServerCannotBeReached() throws Exception {
        logInTeacher();
        unreachable(true);
        open(AllQuestionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllQuestionDetailActivity.class).putExtra("id", "1"));
        // Even when the server cannot be reached, the detail's loading dialog must close.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ReplayQuestionActivity reply = reply("1");
        click(reply, R.id.submit);
        waitUntil(() -> "请求失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(reply.isFinishing());
    }

    private static void emptyRefreshStops(SwipeRecyclerView rows) throws InterruptedException {
        rows.onRefresh();
        // The spinner must start at once on refresh and stop only when the empty answer arrives
        // with no rows.
        assertTrue(spinning(rows));
        waitUntil(() -> !spinning(rows) && count(rows) == 0);
    }

    /**
     * Opens the reply screen with a String id and types the answer the refuse and ask-back checks
     * look for.
     */
    private ReplayQuestionActivity reply(String id) {
        ReplayQuestionActivity reply = open(ReplayQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplayQuestionActivity.class).putExtra("id", id));
        type(reply, R.id.content, "不在我的范围");
        return reply;
    }

    private void ask(String uid, String teachId, String title) {
        ServerState.Question q = new ServerState.Question();
        // size + 1 continues the ids only while existing ones run from 1 to size.
        q.id = server.state.questions.size() + 1;
        q.uid = uid;
        q.teachId = teachId;
        q.title = title;
        q.content = title + "的内容";
        // Times are kept in whole seconds.
        q.time = System.currentTimeMillis() / 1000;
        server.state.questions.add(q);
    }

    /** From the start screen to the Q&A screen (home grid item 4), as the user at hand. */
    private static TeacherActivity openTeacher() throws Exception {
        TeacherActivity teacher = next(tapGrid(home(), 4), TeacherActivity.class);
        // Idling lets the pager's fragments build their views before list() reads them.
        idle();
        return teacher;
    }

    /** The teacher picker, opened once its last row shows the teacher `last`. */
    private static ListView waitForTeachers(Activity add, String last) throws Exception {
        // A one-slot array carries the list out of the lambda, which cannot assign a local.
        ListView[] list = new ListView[1];
        waitUntil(() -> {
            // Each poll opens the picker afresh; when the last row does not match yet, the popup
            // is dismissed so the next click opens it again.
            click(add, R.id.teacher);
            PopupWindow popup = popup();
            list[0] = (ListView) popup.getContentView().findViewById(R.id.menu_list);
            int n = list[0].getAdapter().getCount();
            // getView builds the last row so its text can be read.
            boolean shown = n > 0 && last.equals(((TextView) list[0].getAdapter().getView(n - 1, null, list[0])
                    .findViewById(R.id.category_menu)).getText().toString());
            if (!shown) {
                popup.dismiss();
            }
            return shown;
        });
        return list[0];
    }

    /** The second tab; a RadioButton has no click listener of its own, so performClick answers false. */
    private static void myTab(TeacherActivity teacher) {
        teacher.findViewById(R.id.my_question).performClick();
        // Idling lets the pager switch pages and the page's list start loading.
        idle();
    }

    private static SwipeRecyclerView list(TeacherActivity teacher, int page) {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) teacher.findViewById(R.id.pager)).getAdapter();
        // getView() is null until the fragment's view exists, so callers idle first.
        return (SwipeRecyclerView) adapter.getItem(page).getView().findViewById(R.id.all_recyclerView);
    }
}
