/*
 * One item of getRelatedarticles's list: id, title and time, parsed from keys of the same names.
 */
package com.prilato.model;

public class Relatedarticles {
    private String id;
    private String title;
    private String time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
