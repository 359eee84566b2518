/*
 * Data of getScore: a single content string.
 */
package com.prilato.model;

public class Score {
    private String content;

    public String getContent() {
        return content;
    }
}
