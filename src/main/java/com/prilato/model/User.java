/*
 * The signed-in account as parsed from getLoginMain, which AppContext saves and restores as Gson
 * JSON. Gson serializes all seven fields when AppContext saves it.
 */
package com.prilato.model;

public class User {
    private String uid;
    /**
     * identity is the only int field, so a missing key leaves it 0 rather than null.
     */
    private int identity;
    private String username;
    private String password;
    private String nickname;
    private String realname;
    private String head;

    /**
     * uid has no setter, so outside Gson parsing it keeps the value the server sent.
     */
    public String getUid() {
        return uid;
    }

    public int getIdentity() {
        return identity;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
