/*
 * Unwraps an HttpResult into its data for an RxJava map step.
 */
package com.miretra.tocar.net.base;

import rx.functions.Func1;

/**
 * 用来统一处理Http的resultCode,并将HttpResult的Data部分剥离出来返回给subscriber
 */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {

    private OnExceptionListener listener;

    public HttpResultFunc(OnExceptionListener listener) {
        this.listener = listener;
    }

    @Override
    public T call(HttpResult<T> httpResult) {
        // Any code other than 200 builds an ApiException and gives it to the listener, if one was
        // set. The data is returned in every case, so the stream still continues.
        if (httpResult.getCode() != 200) {
            if (listener != null)
                listener.onException(new ApiException(httpResult.getMsg(), httpResult.getCode()));
        }
        return httpResult.getData();
    }

}
