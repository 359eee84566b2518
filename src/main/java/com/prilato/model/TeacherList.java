/*
 * One entry of getTeacherList: an id and a username.
 */
package com.prilato.model;

public class TeacherList {
    private String id;
    private String username;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
