/*
 * One hit of getSearch. It combines fields of the per-model item types: collect as in
 * AuxiliaryMaterial, download as in SpeakWorks and last_time as in Offline. Fields absent from a
 * given reply stay null.
 */
package com.prilato.model;

public class SearchAllSingle {
    private String id;
    private String title;
    private String read_count;
    private String collect;
    private String download;
    private String hot;
    private String time;
    private String last_time;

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

    public String getDownload() {
        return download;
    }

    public String getHot() {
        return hot;
    }

    public String getTime() {
        return time;
    }

    public String getLast_time() {
        return last_time;
    }
}
