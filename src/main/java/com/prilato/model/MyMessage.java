/*
 * One entry of getMyMessage's list. Gson fills each String field from the JSON key of the same
 * name, and a missing key leaves that field null.
 */
package com.prilato.model;

public class MyMessage {
    private String topic_id;
    private String type;
    private String nickname;
    private String head;
    private String title;
    private String create_time;

    public String getTopic_id() {
        return topic_id;
    }

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead() {
        return head;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }
}
