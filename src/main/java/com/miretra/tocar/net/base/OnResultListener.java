/*
 * Callbacks for one request's outcome: success data, an HTTP error, a server-side ApiException or
 * a network failure.
 */
package com.miretra.tocar.net.base;

import retrofit2.adapter.rxjava.HttpException;

public interface OnResultListener<T> {

    void onError(HttpException httpException);

    void onSuccess(T t);

    void onApiException(ApiException t);

    void onNetWorkError();

}
