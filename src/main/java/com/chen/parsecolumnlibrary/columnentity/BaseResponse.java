/*
 * Generic reply wrapper that Gson fills from the keys Result, ErrorMsg and Data; Data takes the
 * caller's type argument, and the class has only getters.
 */
package com.chen.parsecolumnlibrary.columnentity;

/**
 * 接口通用返回：Result 为 1 时成功，Data 为数据，ErrorMsg 为错误信息
 */
public class BaseResponse<T> {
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
