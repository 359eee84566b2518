// Stand-in for the app's API server: its whole state (users, articles, forum, questions, messages),
// seeded from stubs/server/seed.json. Ids are 1, 2, ... per table in seed order; times are Unix seconds.
package com.prilato.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ServerState {

    public static class User {
        public String uid, phone, username, password, nickname, realname, head, lastSign = "";
        public int identity, credits;
    }

    /** model 1 speech work (PDF), 2 offline activity, 3 material. */
    public static class Article {
        public int id, model, readCount, downloads;
        public String cate, title;
        public long time;
        public boolean top;
    }

    public static class Topic {
        public int id, replies;
        public String bkid, uid, title, content;
        public long createTime, updateTime;
    }

    /** A comment on a topic; replyUid is the uid of the comment author replied to, or "". */
    public static class Comment {
        public int id, topicId, zan;
        public String uid, replyUid, content;
        public long time;
    }

    /** type "1" open (or asked back), "2" answered, "3" refused. */
    public static class Question {
        public int id;
        public String uid, teachId, title, content, answer = "", type = "1";
        public long time, answerTime;
    }

    /** type "1" comment on your topic, "2" reply to your comment, "3" question to you, "4" your question answered. */
    public static class Message {
        public int id, topicId;
        public String to, from, type, title;
        public long time;
        public boolean read;
    }

    /** A collection (mid 1/2/3 and pid), a download (pid) or a like (pid = comment id). */
    public static class Mark {
        public String uid;
        public int mid, pid;
        public long time;
    }

    public static class Version {
        public String version, code, description, url;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Article> articles = new ArrayList<>();
    public final List<Topic> topics = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Question> questions = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Mark> collects = new ArrayList<>();
    public final List<Mark> downloads = new ArrayList<>();
    public final List<Mark> zans = new ArrayList<>();
    public final List<Version> versions = new ArrayList<>();
    public final List<String> banners = new ArrayList<>();
    /** Paths of the generated images (banners, seeded heads). */
    public final Set<String> images = new LinkedHashSet<>();
    /** Uploaded heads by path. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, Integer> codes = new HashMap<>();
    public String defaultHead;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static ServerState load() throws IOException {
        File file = new File("stubs/server/seed.json");
        InputStream in = file.exists() ? new FileInputStream(file) : ServerState.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IOException("seed.json not found");
        }
        JsonObject seed;
        try {
            seed = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), JsonObject.class);
        } finally {
            in.close();
        }
        ServerState s = new ServerState();
        Gson gson = new Gson();
        long t = now() - 3600;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            u.uid = String.valueOf(s.users.size() + 1);
            s.users.add(u);
            s.images.add(u.head);
        }
        s.defaultHead = seed.get("defaultHead").getAsString();
        s.images.add(s.defaultHead);
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            s.banners.add(e.getAsString());
        }
        s.images.addAll(s.banners);
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            s.versions.add(gson.fromJson(e, Version.class));
        }
        String[] modules = {"speech", "offline", "material"};
        for (int m = 0; m < modules.length; m++) {
            for (Entry<String, JsonElement> cate : seed.getAsJsonObject(modules[m]).entrySet()) {
                JsonArray titles = cate.getValue().getAsJsonArray();
                for (int i = 0; i < titles.size(); i++) {
                    Article a = new Article();
                    a.id = s.articles.size() + 1;
                    a.model = m + 1;
                    a.cate = cate.getKey();
                    a.title = titles.get(i).getAsString();
                    a.top = i == 0;
                    a.time = t - 86400L * i - 60L * a.id;
                    s.articles.add(a);
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonArray row = e.getAsJsonArray();
            Topic tp = new Topic();
            tp.id = s.topics.size() + 1;
            tp.bkid = row.get(0).getAsString();
            tp.uid = row.get(1).getAsString();
            tp.title = row.get(2).getAsString();
            tp.content = row.get(3).getAsString();
            tp.createTime = tp.updateTime = t - 7200L * tp.id;
            s.topics.add(tp);
        }
        for (JsonElement e : seed.getAsJsonArray("replies")) {
            JsonArray row = e.getAsJsonArray();
            Comment c = new Comment();
            c.id = s.comments.size() + 1;
            c.topicId = row.get(0).getAsInt();
            c.uid = row.get(1).getAsString();
            c.replyUid = "";
            c.content = row.get(2).getAsString();
            c.time = t + 60L * c.id;
            s.comments.add(c);
            Topic tp = s.topics.get(c.topicId - 1);
            tp.replies++;
            tp.updateTime = Math.max(tp.updateTime, c.time);
        }
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            JsonArray row = e.getAsJsonArray();
            Question q = new Question();
            q.id = s.questions.size() + 1;
            q.uid = row.get(0).getAsString();
            q.teachId = row.get(1).getAsString();
            q.title = row.get(2).getAsString();
            q.content = row.get(3).getAsString();
            q.answer = row.get(4).getAsString();
            q.time = t - 86400L * q.id;
            if (q.answer.length() > 0) {
                q.type = "2";
                q.answerTime = q.time + 3600;
            }
            s.questions.add(q);
        }
        return s;
    }
}
