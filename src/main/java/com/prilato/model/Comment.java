/*
 * One reply in getComment's list. Every field is a String, and Gson reads JSON numbers into String
 * fields too, so zan and zan_status arrive as text and must be parsed before any arithmetic.
 * replyname stays null when its key is absent.
 */
package com.prilato.model;

public class Comment {
    private String id;
    private String uid;
    private String username;
    private String head;
    private String content;
    private String create_time;
    private String zan;
    private String zan_status;
    private String replyname;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getHead() {
        return head;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getZan() {
        return zan;
    }

    public String getZan_status() {
        return zan_status;
    }

    public String getReplyname() {
        return replyname;
    }
}
