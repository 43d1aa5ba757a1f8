/*
 * An unchecked exception that carries a message and status code from the server's reply, which
 * HttpResultFunc raises for any non-200 result.
 */
package com.miretra.tocar.net.base;

/**
 * 自定义异常处理类
 */
public class ApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    //错误信息
    private String strMsg = null;
    //状态码
    private int code = 0;

    /**
     * 自定义异常
     *
     * @param strExce 错误信息
     * @param code    状态码
     */
    public ApiException(String strExce, int code) {
        this.strMsg = strExce;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * 返回错误信息
     */
    @Override
    public String getMessage() {
        // Returns the stored text rather than the superclass message, which is never set, so the
        // result is null when null was passed in.
        return this.strMsg;
    }

    /**
     * 记录错误信息
     */
    @Override
    public void printStackTrace() {
        if (strMsg != null) {
            // Prints the code and message first only when a message exists, and the usual stack
            // trace follows in both cases.
            System.err.println("code=" + code + ",msg=" + strMsg);
        }

        super.printStackTrace();
    }

}
