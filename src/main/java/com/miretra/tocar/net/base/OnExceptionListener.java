/*
 * A callback that receives an ApiException built from a server result.
 */
package com.miretra.tocar.net.base;

public interface OnExceptionListener {
    void onException(ApiException exception);
}
