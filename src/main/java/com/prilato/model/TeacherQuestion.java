/*
 * One entry of getTeacherQuestion's list, carrying the question text with stu_name, head and
 * tea_name. Unlike QuestionDetail, it has no answer fields.
 */
package com.prilato.model;

public class TeacherQuestion {
    private String id;
    private String title;
    private String stu_name;
    private String head;
    private String ask_time;
    private String question;
    private String tea_name;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStu_name() {
        return stu_name;
    }

    public String getHead() {
        return head;
    }

    public String getAsk_time() {
        return ask_time;
    }

    public String getQuestion() {
        return question;
    }

    public String getTea_name() {
        return tea_name;
    }
}
