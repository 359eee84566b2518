/*
 * Data of getAllDetail for any model: title, content, file_name and collect, all as strings. Gson
 * calls the empty constructor before setting fields.
 */
package com.prilato.model;

public class AllSpeakDetail {
    private String title;
    private String content;
    private String file_name;
    private String collect;

    public AllSpeakDetail() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getCollect() {
        return collect;
    }
}
