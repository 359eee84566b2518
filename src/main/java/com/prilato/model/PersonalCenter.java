/*
 * Data of getScoreMessage: msgNum and xuefen, both kept as strings.
 */
package com.prilato.model;

public class PersonalCenter {
    private String msgNum;
    private String xuefen;

    public String getMsgNum() {
        return msgNum;
    }

    public String getXuefen() {
        return xuefen;
    }
}
