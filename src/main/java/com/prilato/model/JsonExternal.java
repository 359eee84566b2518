/*
 * Envelope of every ConnectApi reply: an int status, a msg, and data typed by T per endpoint. A
 * missing status reads as 0.
 */
package com.prilato.model;

public class JsonExternal<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
