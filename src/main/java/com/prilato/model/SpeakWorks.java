/*
 * One item of getSpeakWorks's list, also reused by getDownLoad. It has the same shape as
 * AuxiliaryMaterial except that download replaces collect; top and hot are strings kept exactly as
 * sent.
 */
package com.prilato.model;

public class SpeakWorks {
    private String id;
    private String title;
    private String read_count;
    private String download;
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

    public String getDownload() {
        return download;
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
