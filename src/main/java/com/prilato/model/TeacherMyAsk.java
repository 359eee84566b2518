/*
 * One row of getTeacherAsk's list. It mirrors MyQuestion, with stu_name and stu_head in place of
 * tea_name and tea_head.
 */
package com.prilato.model;

public class TeacherMyAsk {
    private String id;
    private String type;
    private String title;
    private String time;
    private String stu_name;
    private String stu_head;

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

    public String getStu_name() {
        return stu_name;
    }

    public String getStu_head() {
        return stu_head;
    }
}
