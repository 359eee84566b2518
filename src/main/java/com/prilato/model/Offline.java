/*
 * One item of getOffline's list: id, title and last_time, all strings read by field name.
 */
package com.prilato.model;

public class Offline {
    private String id;
    private String title;
    private String last_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLast_time() {
        return last_time;
    }
}
