// Stand-in for the app's API server: the api.php actions (_C/_A), each computed from the request and the state.
// Every answer is the envelope {"status", "msg", "data"}: 1 done, 0 refused with a Chinese message.
package com.prilato.stubserver;

import com.prilato.stubserver.ServerState.Article;
import com.prilato.stubserver.ServerState.Comment;
import com.prilato.stubserver.ServerState.Mark;
import com.prilato.stubserver.ServerState.Message;
import com.prilato.stubserver.ServerState.Question;
import com.prilato.stubserver.ServerState.Topic;
import com.prilato.stubserver.ServerState.User;
import com.prilato.stubserver.ServerState.Version;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Answers one api.php action at a time against the shared ServerState. handle stores the request's
 * params in a field that every helper reads through str, so each helper sees the params of the
 * handle call in progress. Ids of articles, topics, comments, questions and users are their
 * 1-based positions in the state's lists, which the lookups below rely on.
 */
final class Api {

    /** A refusal: answered as status 0 with this message. */
    private static final class Refused extends RuntimeException {
        Refused(String msg) {
            // No suppression and no stack trace: a refusal is an expected answer, not an error, so
            // filling in a trace would be wasted work.
            super(msg, null, false, false);
        }
    }

    private final ServerState state;
    private final Random random = new Random();
    private Map<String, String> params;

    Api(ServerState state) {
        this.state = state;
    }

    Map<String, Object> handle(String c, String a, Map<String, String> params, Map<String, byte[]> files) {
        this.params = params;
        try {
            // The action is looked up as "C/A"; a pair not listed here is refused as an unknown
            // action.
            switch (c + "/" + a) {
                // Speech works and offline activities take their category from "category",
                // material from "cate".
                case "Active/jianghualist": return articleList(1, "category");
                case "Active/xianxialist": return articleList(2, "category");
                case "Active/fudaolist": return articleList(3, "cate");
                case "Active/Relatedarticles": return related();
                case "Active/getInfoById": return detail();
                case "Active/Download": return download();
                case "Active/collect": return collect(true);
                case "Active/delCollect": return collect(false);
                case "Active/search": return articleList(num(str("model"), 0), null);
                case "Active/searchAll": return searchAll();
                case "Tiezi/getTopicList": return topicList(str("bkid"), null);
                case "Tiezi/searchTieZi": return topicList(null, str("content"));
                case "Tiezi/getContent": return topicDetail();
                case "Tiezi/getReply": return commentList();
                case "Tiezi/addTopicCard": return addTopic();
                case "Tiezi/addReply": return addComment();
                case "Tiezi/Zan": return zan();
                case "Person/login": return login();
                case "Person/register": return register();
                case "Person/modifyPassword": return resetPassword();
                case "Person/PhoneRegister": return smsCode();
                case "Person/msg_num": return msgNum();
                // The score page is wrapped in a "content" map; ranking and game answer the bare
                // path.
                case "Person/myScore": return ok(map("content", page("score")));
                case "Person/ranking": return ok(page("ranking"));
                case "Game/DTgame": return ok(page("game"));
                case "Person/updataRealName": return realName();
                case "Person/updataNickName": return nickName();
                case "Person/updataPassword": return changePassword();
                case "Person/downList": return downList();
                case "Person/delDown": return delDown();
                case "Person/headPic": return headPic(files);
                case "Person/lunboPic": return ok(state.banners);
                case "Person/signIn": return signIn();
                case "Person/msgList": return msgList();
                case "AppClient/checkUpdate": return checkUpdate();
                case "Question/questionList": return questionList(null, null);
                case "Question/askMeList": return questionList(null, str("teachId"));
                case "Question/personQuestionList": return questionList(str("uid"), null);
                case "Question/addQuestion": return addQuestion();
                case "Question/getInfoByid": return ok(questionItem(question()));
                case "Question/getTeacherList": return teacherList();
                case "Question/addAnswer": return addAnswer();
                default: throw new Refused("未知的接口");
            }
        } catch (Refused r) {
            return map("status", 0, "msg", r.getMessage(), "data", null);
        }
    }

    /* 讲话著作、线下活动、辅导材料 */

    /** Category "-1" lists the user's collected items of the module; a null cateKey searches titles for "key". */
    private Map<String, Object> articleList(int model, String cateKey) {
        // A LinkedHashMap keeps insertion order, which desc uses to break ties.
        Map<Article, Long> keys = new LinkedHashMap<>();
        if ("-1".equals(str(cateKey))) {
            User u = me();
            for (Mark m : state.collects) {
                if (m.uid.equals(u.uid) && m.mid == model) {
                    // Newest collection first; within one second a later mark gets the larger key,
                    // as keys.size() grows by one per entry (two marks at time 50 give 5000000 and
                    // 5000001).
                    keys.put(article(model, m.pid), m.time * 100000 + keys.size());
                }
            }
        } else {
            String key = str("key");
            for (Article a : state.articles) {
                // With a null cateKey this is a title search, and an empty key matches nothing.
                if (a.model == model && (cateKey != null ? a.cate.equals(str(cateKey)) : key.length() > 0 && a.title.contains(key))) {
                    // Top articles rise above all others only in a category list, not in a search.
                    // Otherwise newer first, then larger id: time 3, id 7 gives 3007.
                    keys.put(a, (a.top && cateKey != null ? 1L << 50 : 0) + a.time * 1000 + a.id);
                }
            }
        }
        return articleItems(desc(keys));
    }

    /** Speech works sharing two-character words with the title, most shared first, itself excluded, paged. */
    private Map<String, Object> related() {
        String title = str("title");
        Map<Article, Long> keys = new LinkedHashMap<>();
        for (Article a : state.articles) {
            long n = 0;
            // Every overlapping pair of characters counts once per position: for title "ABCD" the
            // pairs AB, BC and CD are tried, so an article holding AB and CD scores 2.
            for (int i = 0; i + 2 <= title.length(); i++) {
                n += a.title.contains(title.substring(i, i + 2)) ? 1 : 0;
            }
            if (a.model == 1 && n > 0 && !a.title.equals(title)) {
                // The count sits above the time in the key, so more shared pairs always outrank a
                // newer article.
                keys.put(a, (n << 40) + a.time);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Article a : paged(desc(keys))) {
            out.add(map("id", "" + a.id, "title", a.title, "time", "" + a.time));
        }
        // An empty page, first or later, is refused.
        check(!out.isEmpty(), "没有相关文章");
        return ok(out);
    }

    private Map<String, Object> detail() {
        Article a = article(num(str("model"), 0), num(str("id"), 0));
        check(a != null, "内容不存在");
        // Each detail request counts as a read, which articleItems later turns into "hot".
        a.readCount++;
        // The uid is optional here: without a known user the answer just shows the item as not
        // collected.
        User u = user(str("uid"));
        boolean collected = u != null && mark(state.collects, u.uid, a.model, a.id) != null;
        return ok(map("title", a.title, "content", "/pages/article/" + a.id + ".html",
                "file_name", a.model == 1 ? pdfPath(a) : "", "collect", collected ? "1" : "0"));
    }

    private Map<String, Object> download() {
        User u = me();
        Article a = article(1, num(str("id"), 0));
        check(a != null, "文件不存在");
        a.downloads++;
        Mark m = mark(state.downloads, u.uid, 1, a.id);
        // The old mark is dropped and a new one appended, so a repeated download moves to the end
        // and downList, read from the end, shows it first; the count still rises on each download.
        if (m != null) {
            state.downloads.remove(m);
        }
        addMark(state.downloads, u.uid, 1, a.id);
        return ok("下载成功", pdfPath(a));
    }

    private Map<String, Object> collect(boolean add) {
        User u = me();
        int mid = num(str("mid"), 0);
        // The article must be of module mid, or it counts as not existing.
        Article a = article(mid, num(str("pid"), 0));
        check(a != null, "内容不存在");
        Mark m = mark(state.collects, u.uid, mid, a.id);
        if (add) {
            check(m == null, "已经收藏过了");
            addMark(state.collects, u.uid, mid, a.id);
            return ok("收藏成功", null);
        }
        check(m != null, "还没有收藏");
        state.collects.remove(m);
        return ok("取消收藏", null);
    }

    /** Across modules and topics; cate "1" offline, "2" speech, "3" material, "4" topic. */
    private Map<String, Object> searchAll() {
        String key = str("keyword");
        // Indexed by article model: model 1 answers cate "2", model 2 "1", model 3 "3".
        String[] cates = {"", "2", "1", "3"};
        Map<Map<String, Object>, Long> keys = new LinkedHashMap<>();
        for (Article a : state.articles) {
            if (key.length() > 0 && a.title.contains(key)) {
                // Items are keyed by time alone; items with equal times keep articles before
                // topics, in list order.
                keys.put(map("id", "" + a.id, "cate", cates[a.model], "title", a.title, "time", "" + a.time), a.time);
            }
        }
        for (Topic t : state.topics) {
            if (key.length() > 0 && t.title.contains(key)) {
                keys.put(map("id", "" + t.id, "cate", "4", "title", t.title, "time", "" + t.createTime), t.createTime);
            }
        }
        return list(paged(desc(keys)), true);
    }

    /* 互动交流 */

    private Map<String, Object> topicList(String bkid, String key) {
        Map<Topic, Long> keys = new LinkedHashMap<>();
        for (Topic t : state.topics) {
            if (bkid != null ? t.bkid.equals(bkid) : key.length() > 0 && (t.title.contains(key) || t.content.contains(key))) {
                // Latest activity first (a new comment moves updateTime), larger id first on a
                // tie.
                keys.put(t, t.updateTime * 10000 + t.id);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Topic t : paged(desc(keys))) {
            User u = user(t.uid);
            // The key "updata_time" is spelled as the app reads it.
            out.add(map("id", "" + t.id, "nickname", name(u), "head", u.head, "title", t.title,
                    "reply_num", "" + t.replies, "updata_time", "" + t.updateTime));
        }
        return list(out, true);
    }

    private Map<String, Object> topicDetail() {
        Topic t = topic(str("id"));
        User u = user(t.uid);
        return ok(map("id", "" + t.id, "title", t.title, "username", name(u), "head", u.head,
                "content", t.content, "create_time", "" + t.createTime));
    }

    /** Oldest first; status 1 also for an empty page (the presenter reads status 1 only). */
    private Map<String, Object> commentList() {
        Topic t = topic(str("id"));
        List<Comment> all = new ArrayList<>();
        for (Comment c : state.comments) {
            if (c.topicId == t.id) {
                all.add(c);
            }
        }
        List<Object> out = new ArrayList<>();
        // Comments stay in the order they were added, so the page is oldest first.
        for (Comment c : paged(all)) {
            User u = user(c.uid);
            out.add(map("id", "" + c.id, "uid", c.uid, "username", name(u), "head", u.head, "content", c.content,
                    "create_time", "" + c.time, "zan", "" + c.zan,
                    "zan_status", mark(state.zans, str("uid"), 0, c.id) != null ? "1" : "0",
                    "replyname", c.replyUid.length() > 0 ? name(user(c.replyUid)) : ""));
        }
        return list(out, false);
    }

    private Map<String, Object> addTopic() {
        User u = me();
        int board = num(str("bkid"), 0);
        // Only boards 14 to 18, inclusive, take new topics.
        check(board >= 14 && board <= 18, "版块不存在");
        check(str("title").trim().length() > 0 && str("content").trim().length() > 0, "标题和内容不能为空");
        Topic t = new Topic();
        // The id equals the new list position, which topic(id) relies on.
        t.id = state.topics.size() + 1;
        t.bkid = "" + board;
        t.uid = u.uid;
        t.title = str("title").trim();
        t.content = str("content").trim();
        // A new topic starts with both times equal, so it lists by its creation until someone
        // comments.
        t.createTime = t.updateTime = ServerState.now();
        state.topics.add(t);
        return ok("发布成功", "" + t.id);
    }

    /** replyid "0" comments on the topic; otherwise it is the uid of the comment author replied to. */
    private Map<String, Object> addComment() {
        User u = me();
        Topic t = topic(str("topicid"));
        String replyid = str("replyid");
        // An empty replyid is treated as "0", a comment on the topic itself.
        User to = replyid.length() == 0 || "0".equals(replyid) ? null : user(replyid);
        check(to != null || replyid.length() == 0 || "0".equals(replyid), "回复的用户不存在");
        check(str("content").trim().length() > 0, "评论内容不能为空");
        Comment c = new Comment();
        c.id = state.comments.size() + 1;
        c.topicId = t.id;
        c.uid = u.uid;
        c.replyUid = to == null ? "" : to.uid;
        c.content = str("content").trim();
        c.time = ServerState.now();
        state.comments.add(c);
        // The topic's reply count and update time move with each comment, which lifts it to the
        // top of its board.
        t.replies++;
        t.updateTime = c.time;
        // The replied user gets a type "2" message unless replying to themself.
        if (to != null && to != u) {
            message(to.uid, u.uid, "2", t.id, t.title);
        }
        // The topic's author gets a type "1" message unless they wrote the comment or already got
        // the "2" as the replied user: B replying to A's comment on A's topic sends A only the
        // "2".
        if (!t.uid.equals(u.uid) && (to == null || !t.uid.equals(to.uid))) {
            message(t.uid, u.uid, "1", t.id, t.title);
        }
        return ok("评论成功", "" + c.id);
    }

    private Map<String, Object> zan() {
        User u = me();
        int id = num(str("hfid"), 0);
        // hfid is a comment id; zans are marks with mid 0.
        check(id >= 1 && id <= state.comments.size(), "评论不存在");
        check(mark(state.zans, u.uid, 0, id) == null, "已经赞过了");
        addMark(state.zans, u.uid, 0, id);
        // The comment at position id - 1 is the one with that id.
        Comment c = state.comments.get(id - 1);
        c.zan++;
        return ok("点赞成功", "" + c.zan);
    }

    /* 个人 */

    /** u is the phone or the user name. */
    private Map<String, Object> login() {
        User found = null;
        for (User u : state.users) {
            // The first user whose phone or user name matches wins; the password is then checked
            // only against that user.
            if (found == null && (u.phone.equals(str("u")) || u.username.equals(str("u")))) {
                found = u;
            }
        }
        // An unknown user and a wrong password get the same refusal.
        check(found != null && found.password.equals(str("p")), "用户名或密码错误");
        return ok("登录成功", map("uid", found.uid, "identity", found.identity, "username", found.username,
                "password", found.password, "nickname", found.nickname, "realname", found.realname, "head", found.head));
    }

    /** username is the name typed on the form; it is also the nickname and the real name. */
    private Map<String, Object> register() {
        String phone = str("phone");
        // Checks run in this order: phone format, code, then an existing account; the code is
        // removed only once all pass, so a refused attempt keeps it.
        check(phone.matches("1\\d{10}"), "手机号格式不正确");
        check(code(phone), "验证码不匹配");
        check(byPhone(phone) == null, "此账号已经注册过");
        state.codes.remove(phone);
        User u = new User();
        // The uid is the user's position in the list plus one, as strings.
        u.uid = String.valueOf(state.users.size() + 1);
        u.phone = phone;
        u.realname = str("username").trim();
        // With no name typed, the phone becomes user name and nickname, and the real name stays
        // empty.
        u.username = u.nickname = u.realname.length() > 0 ? u.realname : phone;
        u.password = password("password");
        // Identity 1 is a student account; teacherList and addQuestion look for identity 2.
        u.identity = 1;
        u.head = state.defaultHead;
        state.users.add(u);
        return ok("注册成功", u.uid);
    }

    private Map<String, Object> resetPassword() {
        User u = byPhone(str("phoneNumber"));
        // The code is checked before the phone is looked up, so a wrong code is reported even for
        // an unregistered phone.
        check(code(str("phoneNumber")), "验证码不匹配");
        check(u != null, "该手机号未注册");
        u.password = password("newPassword");
        state.codes.remove(u.phone);
        return ok("密码修改成功", u.phone);
    }

    /** A new 6-digit code, sent to the phone (kept in the state), not answered. */
    private Map<String, Object> smsCode() {
        check(str("phoneNum").matches("1\\d{10}"), "手机号格式不正确");
        // Always six digits, 100000 to 999999; a new code replaces any earlier one for that phone.
        int code = 100000 + random.nextInt(900000);
        state.codes.put(str("phoneNum"), code);
        return ok("验证码已发送", null);
    }

    /** Whether the request's code is the one last sent to this phone. */
    private boolean code(String phone) {
        // An empty code never matches, since a stored code always has six digits.
        return state.codes.containsKey(phone) && String.valueOf(state.codes.get(phone)).equals(str("code"));
    }

    private Map<String, Object> msgNum() {
        User u = me();
        int unread = 0;
        for (Message m : state.messages) {
            unread += m.to.equals(u.uid) && !m.read ? 1 : 0;
        }
        return ok(map("msgNum", "" + unread, "xuefen", "" + u.credits));
    }

    /** The relative path of a page of the user: score, ranking or game. */
    private String page(String name) {
        return "/pages/" + name + ".html?uid=" + me().uid;
    }

    private Map<String, Object> realName() {
        User u = me();
        check(u.password.equals(str("password")), "密码错误");
        check(str("realname").trim().length() > 0, "真实姓名不能为空");
        u.realname = str("realname").trim();
        return ok("更改成功", u.realname);
    }

    private Map<String, Object> nickName() {
        User u = me();
        String name = str("nickname").trim();
        // The length is counted after trimming, so spaces around the name do not count.
        check(name.length() >= 2 && name.length() <= 20, "昵称长度不合法");
        u.nickname = name;
        return ok("更改成功", name);
    }

    private Map<String, Object> changePassword() {
        User u = me();
        check(u.password.equals(str("oldPassword")), "原密码错误");
        u.password = password("newPassword");
        return ok("修改成功", null);
    }

    private Map<String, Object> downList() {
        User u = me();
        List<Article> all = new ArrayList<>();
        // Read from the end, so the latest download comes first.
        for (int i = state.downloads.size() - 1; i >= 0; i--) {
            if (state.downloads.get(i).uid.equals(u.uid)) {
                all.add(article(1, state.downloads.get(i).pid));
            }
        }
        return articleItems(all);
    }

    private Map<String, Object> delDown() {
        // The uid is read as given, without me(): an unknown user simply finds no record and is
        // refused.
        Mark m = mark(state.downloads, str("uid"), 1, num(str("id"), 0));
        check(m != null, "没有这条下载记录");
        state.downloads.remove(m);
        return ok("删除成功", null);
    }

    /** Any file part is the image; it is served back under the returned path. */
    private Map<String, Object> headPic(Map<String, byte[]> files) {
        User u = me();
        check(!files.isEmpty(), "没有收到图片");
        byte[] bytes = files.values().iterator().next();
        // The upload count in the name makes each upload's path new; the suffix after the dot
        // comes from Pages.imageType.
        String path = "/files/head/" + u.uid + "_" + (state.uploads.size() + 1) + "." + Pages.imageType(bytes)[1];
        state.uploads.put(path, bytes);
        u.head = path;
        return ok("上传成功", path);
    }

    /** Status 1 the first time in a calendar day (one credit more), 0 after. */
    private Map<String, Object> signIn() {
        User u = me();
        // The day is taken in the server's default time zone, so one sign-in per date string.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        check(!today.equals(u.lastSign), "您今天已经签到过了");
        u.lastSign = today;
        u.credits++;
        return ok("签到成功", "" + u.credits);
    }

    /** Newest first; the messages listed become read. */
    private Map<String, Object> msgList() {
        User u = me();
        List<Message> all = new ArrayList<>();
        for (int i = state.messages.size() - 1; i >= 0; i--) {
            if (state.messages.get(i).to.equals(u.uid)) {
                all.add(state.messages.get(i));
            }
        }
        List<Object> out = new ArrayList<>();
        for (Message m : paged(all)) {
            // Only the messages on the page answered become read; later pages stay unread until
            // asked for.
            m.read = true;
            User from = user(m.from);
            out.add(map("topic_id", "" + m.topicId, "type", m.type, "nickname", name(from), "head", from.head,
                    "title", m.title, "create_time", "" + m.time));
        }
        return list(out, false);
    }

    /** The versions newer than versionName, in seed order; status 1 with [] when none. */
    private Map<String, Object> checkUpdate() {
        List<Version> newer = new ArrayList<>();
        for (Version v : state.versions) {
            if (compareVersions(v.version, str("versionName")) > 0) {
                newer.add(v);
            }
        }
        // Sorted newest first, by compareVersions.
        Collections.sort(newer, new Comparator<Version>() {
            @Override
            public int compare(Version a, Version b) {
                return compareVersions(b.version, a.version);
            }
        });
        return ok(newer.isEmpty() ? "已经是最新版本了" : "发现新版本", newer);
    }

    /* 导师答疑 */

    private Map<String, Object> questionList(String uid, String teachId) {
        List<Question> all = new ArrayList<>();
        // Read from the end, so the newest question comes first; null filters match everything.
        for (int i = state.questions.size() - 1; i >= 0; i--) {
            Question q = state.questions.get(i);
            if ((uid == null || q.uid.equals(uid)) && (teachId == null || q.teachId.equals(teachId))) {
                all.add(q);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Question q : paged(all)) {
            out.add(questionItem(q));
        }
        return list(out, true);
    }

    /** teachId "0" asks a random teacher. */
    private Map<String, Object> addQuestion() {
        User u = me();
        check(str("title").trim().length() > 0, "问题标题不能为空");
        User teacher = user(str("teachId"));
        int n = 0;
        for (User t : state.users) {
            // A teachId that is "0" or not a number picks a random teacher other than the asker:
            // the n-th candidate replaces the choice with chance 1/n, so each ends up with chance
            // 1/count.
            if (num(str("teachId"), 0) == 0 && t.identity == 2 && t != u && random.nextInt(++n) == 0) {
                teacher = t;
            }
        }
        // An explicit teachId must name a teacher; with no candidate teacher, "0" is refused as
        // well.
        check(teacher != null && teacher.identity == 2, "导师不存在");
        Question q = new Question();
        q.id = state.questions.size() + 1;
        q.uid = u.uid;
        q.teachId = teacher.uid;
        q.title = str("title").trim();
        q.content = str("content").trim();
        q.time = ServerState.now();
        state.questions.add(q);
        // The teacher gets a type "3" message carrying the question id in the topic id.
        message(teacher.uid, u.uid, "3", q.id, q.title);
        return ok("提问成功", "" + q.id);
    }

    private Map<String, Object> teacherList() {
        List<Object> out = new ArrayList<>();
        for (User u : state.users) {
            if (u.identity == 2) {
                out.add(map("id", u.uid, "username", name(u)));
            }
        }
        return ok(out);
    }

    /** uid is the teacher; option "1" refuse (type "3"), "2" ask back (stays "1"), "3" answer (type "2"). */
    private Map<String, Object> addAnswer() {
        Question q = question();
        String option = str("option");
        check(q.teachId.equals(str("uid")), "只有被提问的导师才能回复");
        check(str("content").trim().length() > 0, "回复不能为空");
        check(option.matches("[123]"), "未知的操作");
        // Option 1 gives type "3", option 2 type "1", option 3 type "2"; any other option is
        // refused above.
        q.type = "1".equals(option) ? "3" : "2".equals(option) ? "1" : "2";
        q.answer = str("content").trim();
        q.answerTime = ServerState.now();
        // The student gets a type "4" message about the answer.
        message(q.uid, q.teachId, "4", q.id, q.title);
        return ok("1".equals(option) ? "已拒绝回答" : "2".equals(option) ? "已追问" : "回答成功", "" + q.id);
    }

    /* helpers */

    /** One map with the keys of TeacherQuestion, TeacherMyAsk, MyQuestion and QuestionDetail. */
    private Map<String, Object> questionItem(Question q) {
        User stu = user(q.uid);
        User tea = user(q.teachId);
        return map("id", "" + q.id, "type", q.type, "title", q.title, "time", "" + q.time, "ask_time", "" + q.time,
                "question", q.content, "stu_name", name(stu), "stu_head", stu.head, "head", stu.head,
                "tea_name", name(tea), "tea_head", tea.head, "answer", q.answer,
                "answer_time", q.answerTime == 0 ? "" : "" + q.answerTime);
    }

    /** One map with the keys of SpeakWorks, AuxiliaryMaterial, Offline and SearchAllSingle. */
    private Map<String, Object> articleItems(List<Article> all) {
        List<Object> out = new ArrayList<>();
        for (Article a : paged(all)) {
            out.add(map("id", "" + a.id, "title", a.title, "read_count", "" + a.readCount, "download", "" + a.downloads,
                    "collect", "" + collects(state, a), "time", "" + a.time, "last_time", "" + a.time,
                    "top", a.top ? "1" : "0", "hot", a.readCount >= 5 ? "1" : "0"));
        }
        return list(out, true);
    }

    static int collects(ServerState state, Article a) {
        int n = 0;
        for (Mark m : state.collects) {
            n += m.mid == a.model && m.pid == a.id ? 1 : 0;
        }
        return n;
    }

    static String pdfPath(Article a) {
        return "/files/pdf/" + a.id + ".pdf";
    }

    /**
     * Compares part by part as numbers: "1.10" is newer than "1.9", "1" equals "1.0" as a missing
     * part counts 0, and a part that is not a number also counts 0. The result is the first
     * nonzero difference.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? num(x[i], 0) : 0) - (i < y.length ? num(y[i], 0) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The keys' items, largest key first, ties in insertion order. */
    static <T> List<T> desc(final Map<T, Long> keys) {
        List<T> out = new ArrayList<>(keys.keySet());
        // Collections.sort is stable, so equal keys keep their insertion order.
        Collections.sort(out, new Comparator<T>() {
            @Override
            public int compare(T x, T y) {
                return Long.compare(keys.get(y), keys.get(x));
            }
        });
        return out;
    }

    private void message(String to, String from, String type, int topicId, String title) {
        Message m = new Message();
        // Message ids follow the list position, as the other ids do.
        m.id = state.messages.size() + 1;
        m.to = to;
        m.from = from;
        m.type = type;
        m.topicId = topicId;
        m.title = title;
        m.time = ServerState.now();
        state.messages.add(m);
    }

    User user(String uid) {
        for (User u : state.users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** The user of the uid param, or a refusal. */
    private User me() {
        User u = user(str("uid"));
        check(u != null, "请先登录");
        return u;
    }

    private User byPhone(String phone) {
        for (User u : state.users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private String password(String key) {
        check(str(key).length() >= 6 && str(key).length() <= 21, "密码长度应为6-21位");
        return str(key);
    }

    Article article(int model, int id) {
        // The id is a 1-based position; out of range or of another model gives null.
        return id >= 1 && id <= state.articles.size() && state.articles.get(id - 1).model == model ? state.articles.get(id - 1) : null;
    }

    private Topic topic(String id) {
        int i = num(id, 0);
        check(i >= 1 && i <= state.topics.size(), "帖子不存在");
        return state.topics.get(i - 1);
    }

    private Question question() {
        int i = num(str("id"), 0);
        check(i >= 1 && i <= state.questions.size(), "问题不存在");
        return state.questions.get(i - 1);
    }

    private static Mark mark(List<Mark> marks, String uid, int mid, int pid) {
        for (Mark m : marks) {
            if (m.uid.equals(uid) && m.mid == mid && m.pid == pid) {
                return m;
            }
        }
        return null;
    }

    private static void addMark(List<Mark> marks, String uid, int mid, int pid) {
        Mark m = new Mark();
        m.uid = uid;
        m.mid = mid;
        m.pid = pid;
        m.time = ServerState.now();
        marks.add(m);
    }

    static String name(User u) {
        return u.nickname != null && u.nickname.length() > 0 ? u.nickname : u.username;
    }

    /** Page from 1, page_size (10 when absent). */
    private <T> List<T> paged(List<T> all) {
        // A page below 1, or not a number, becomes page 1; a page_size that is absent, zero or
        // negative becomes 10.
        int page = Math.max(1, num(str("page"), 1));
        int size = num(str("page_size"), 10) > 0 ? num(str("page_size"), 10) : 10;
        // Multiplied as long and clamped to the size, so a page past the end yields an empty page:
        // page 3 of size 10 over 25 items starts at 20 and holds 5.
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        // A copy, so later changes to the state's lists do not reach the answer.
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** An empty page is status 0 "没有更多了" where the presenter treats non-1 as the end, else status 1 []. */
    private static Map<String, Object> list(List<?> items, boolean emptyIsEnd) {
        // Where emptyIsEnd is false, an empty page still answers status 1 with [].
        check(!items.isEmpty() || !emptyIsEnd, "没有更多了");
        return ok(items);
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Refused(msg);
        }
    }

    static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private String str(String key) {
        String v = params.get(key);
        // An absent param reads as an empty string, never null.
        return v == null ? "" : v;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // The arguments alternate key, value; each key must be a String.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        // The default message for any answer that carries data only.
        return ok("获取成功", data);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return map("status", 1, "msg", msg, "data", data);
    }
}
