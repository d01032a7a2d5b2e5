package com.lordator.bp_road.entity;

/**
 * The server's answer: Result 1 is success, with Data; otherwise ErrorMsg tells why.
 */
public class ResponseBean<T> {

    private int Result;
    private String ErrorMsg;
    private T Data;

    public int getResult() {
        return Result;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public T getData() {
        return Data;
    }
}
