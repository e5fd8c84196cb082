/*
 * Reply envelope of code, message and typed data. isSuccess treats code 200 as success and every
 * other code as failure.
 */
package com.zenvitra.baselib.bean;

public class ResponseBean<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
