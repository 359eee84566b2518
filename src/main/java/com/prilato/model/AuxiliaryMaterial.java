/*
 * One item of getMaterial's list. Each field name is the JSON key it is read from, so renaming a
 * field makes it silently stay null.
 */
package com.prilato.model;

public class AuxiliaryMaterial {
    private String id;
    private String title;
    private String read_count;
    private String collect;
    private String time;
    private String top;
    private String hot;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRead_count() {
        return read_count;
    }

    public String getCollect() {
        return collect;
    }

    public String getTime() {
        return time;
    }

    public String getTop() {
        return top;
    }

    public String getHot() {
        return hot;
    }
}
