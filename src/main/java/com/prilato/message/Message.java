/*
 * Holds one entry of the user's message list, filled through its setters. The setters for
 * create_time and head store display-ready values, not the raw input: a formatted time text and a
 * resolved image address.
 */
package com.prilato.message;

import com.tp.tiptimes.util.TimeUtil;

public class Message {
    private int uid;
    private String title;
    private String nickname;
    /**
     * Holds the text that TimeUtil builds from the timestamp passed to setCreate_time, not the
     * timestamp itself.
     */
    private String create_time;
    private String head;
    /**
     * Values 1 to 4 pick the label and the click target in MessageListController.
     */
    private int type;
    private int topic_id;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCreate_time(long create_time) {
        this.create_time = TimeUtil.getDescriptionTimeFromTimestamp(create_time);
    }

    public void setHead(String head) {
        if (head.contains("http://"))
            this.head = head;
        else {
            // Relative paths are resolved against the server host
            if (head.contains(".")) {
                this.head = "http://www.study-app.example" + head;
            } else {
                this.head = "";
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getHead() {
        return head;
    }

    public int getType() {
        return type;
    }

    public int getTopic_id() {
        return topic_id;
    }
}
