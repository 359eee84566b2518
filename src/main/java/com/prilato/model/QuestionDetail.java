/*
 * Data of getQuestionDetail, with fields split by prefix. The stu_ fields go with ask_time and
 * question, and the tea_ fields with answer_time and answer. Gson fills them by field name, and
 * any field whose key is absent stays null.
 */
package com.prilato.model;

public class QuestionDetail {
    private String title;
    private String stu_name;
    private String stu_head;
    private String ask_time;
    private String question;
    private String tea_name;
    private String tea_head;
    private String answer_time;
    private String answer;

    public String getTitle() {
        return title;
    }

    public String getStu_name() {
        return stu_name;
    }

    public String getStu_head() {
        return stu_head;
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

    public String getTea_head() {
        return tea_head;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public String getAnswer() {
        return answer;
    }
}
