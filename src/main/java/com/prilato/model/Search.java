/*
 * One hit of getSearchAll. Unlike SearchAllSingle, it carries cate alongside id, title and time.
 */
package com.prilato.model;

public class Search {
    private String id;
    private String cate;
    private String title;
    private String time;

    public String getId() {
        return id;
    }

    public String getCate() {
        return cate;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
