package com.miretra.tocar.net.base;

/**
 * 接口返回的统一格式: code 为 200 时 data 有效, 否则 msg 为错误信息
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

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
