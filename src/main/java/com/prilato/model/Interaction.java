/*
 * One row from getInteraction and getSearchInteraction. reply_num and updata_time arrive as
 * strings, so any counting or date handling must parse them first.
 */
package com.prilato.model;

public class Interaction {
    private String id;
    private String nickname;
    private String head;
    private String title;
    private String reply_num;
    private String updata_time;

    public String getId() {
        return id;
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

    public String getReply_num() {
        return reply_num;
    }

    public String getUpdata_time() {
        return updata_time;
    }
}
