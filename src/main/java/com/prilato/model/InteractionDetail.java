/*
 * Data of getInteractionDetail: username, head, content and create_time as strings, each matched
 * to a JSON key by its field name.
 */
package com.prilato.model;

public class InteractionDetail {
    private String username;
    private String head;
    private String content;
    private String create_time;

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
}
