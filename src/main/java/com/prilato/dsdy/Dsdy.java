/*
 * Holds one tutor question-and-answer record, with an optional follow-up in AppendEntity. Every
 * time setter takes a long timestamp and stores the text from
 * TimeUtil.getDescriptionTimeFromTimestamp. The matching getters therefore return display strings,
 * and no getter gives back the raw timestamp. DsdyDetailController treats a null or empty answer
 * as unanswered, and compares tea with the current user's uid to decide who may answer.
 */
package com.prilato.dsdy;

import com.tp.tiptimes.util.TimeUtil;

/**
 * <p>Description:
 * <br>导师答疑实体
 */
public class Dsdy {
    private String answer;
    private String answer_time;
    /**
     * DsdyDetailController compares this with the signed-in user's uid; on a match it shows the
     * answer controls.
     */
    private String tea;
    private int type;
    private int id;
    private String stu;
    private String stu_name;
    private String title;
    private String tea_name;
    private String ask_time;
    private String question;
    private int status;
    /**
     * Set only through setTime, so it is either null or a formatted description string.
     */
    private String time;
    /**
     * Null when the record has no follow-up; DsdyDetailController checks for null before it reads
     * any of its fields.
     */
    private AppendEntity append;

    public void setAppend(AppendEntity append) {
        this.append = append;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Accepts a timestamp but keeps only its formatted text; setAsk_time and setTime work the same
     * way.
     */
    public void setAnswer_time(long answer_time) {
        this.answer_time = TimeUtil.getDescriptionTimeFromTimestamp(answer_time);
    }

    public void setTea(String tea) {
        this.tea = tea;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStu(String stu) {
        this.stu = stu;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTea_name(String tea_name) {
        this.tea_name = tea_name;
    }

    public void setAsk_time(long ask_time) {
        this.ask_time = TimeUtil.getDescriptionTimeFromTimestamp(ask_time);
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public AppendEntity getAppend() {
        return append;
    }

    public int getStatus() {
        return status;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public String getTea() {
        return tea;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getStu() {
        return stu;
    }

    public String getStu_name() {
        return stu_name;
    }

    public String getTitle() {
        return title;
    }

    public String getTea_name() {
        return tea_name;
    }

    public String getAsk_time() {
        return ask_time;
    }

    public String getQuestion() {
        return question;
    }

    public String getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = TimeUtil.getDescriptionTimeFromTimestamp(time);
    }

    /**
     * An inner, non-static class, so each instance belongs to an enclosing Dsdy. Its time setters
     * format timestamps in the same way as the outer ones.
     */
    public class AppendEntity {
        private String ask_time;
        private String answer;
        private String answer_time;
        private String qusetion;

        public void setAsk_time(long ask_time) {
            this.ask_time = TimeUtil.getDescriptionTimeFromTimestamp(ask_time);
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setAnswer_time(long answer_time) {
            this.answer_time = TimeUtil.getDescriptionTimeFromTimestamp(answer_time);
        }

        /**
         * qusetion holds the follow-up text; DsdyDetailController shows the follow-up block only
         * when it is non-empty.
         */
        public void setQusetion(String qusetion) {
            this.qusetion = qusetion;
        }

        public String getAsk_time() {
            return ask_time;
        }

        public String getAnswer() {
            return answer;
        }

        public String getAnswer_time() {
            return answer_time;
        }

        public String getQusetion() {
            return qusetion;
        }
    }
}
