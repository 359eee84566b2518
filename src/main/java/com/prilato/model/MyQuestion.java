/*
 * One row of getMyQuestion's list. All fields are Strings read by name, and numeric JSON values
 * still parse into them, since Gson reads numbers as strings.
 */
package com.prilato.model;

public class MyQuestion {
    private String id;
    private String type;
    private String title;
    private String time;
    private String tea_name;
    private String tea_head;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getTea_name() {
        return tea_name;
    }

    public String getTea_head() {
        return tea_head;
    }
}
