/*
 * Starts a WeChat payment through BeeCloud's BCPay and passes the outcome to optional listeners. A
 * WepayBuilder takes the context, title, order number and price. The success and fail listeners
 * are chained onto it, and build() sends the asynchronous request. When the result arrives, the
 * callback compares its result string with RESULT_SUCCESS and calls either the success listener or
 * the fail listener.
 */
package com.miretra.tocar.utils;

import android.content.Context;

import cn.beecloud.BCPay;
import cn.beecloud.BCPayResult;

/**
 * 微信支付 (BeeCloud)
 */
public class PayUtil {

    public interface OnWepaySuccessListener {
        void onSuccess(String id, String detailInfo);
    }

    public interface OnWepayFailListener {
        void onFail(String id, String result, int errCode, String errMsg);
    }

    public static class WepayBuilder {
        private Context context;
        private String title;
        private String orderNo;
        private int price;
        private OnWepaySuccessListener mOnSuccessListener;
        private OnWepayFailListener mOnFailListener;

        public WepayBuilder(Context context, String title, String orderNo, int price) {
            this.context = context;
            this.title = title;
            this.orderNo = orderNo;
            this.price = price;
        }

        public WepayBuilder setOnSuccessListener(OnWepaySuccessListener listener) {
            this.mOnSuccessListener = listener;
            return this;
        }

        public WepayBuilder setOnFailListener(OnWepayFailListener listener) {
            this.mOnFailListener = listener;
            return this;
        }

        //发起支付, 结果回调在主线程
        public void build() {
            // The null is the map of optional fields, so none are sent. The listener fields are
            // read only when the callback runs.
            BCPay.getInstance(context).reqWXPaymentAsync(title, price, orderNo, null, bcResult -> {
                // The callback hands over the general result type, so it is cast to BCPayResult to
                // reach the payment fields.
                BCPayResult r = (BCPayResult) bcResult;
                // Every result other than RESULT_SUCCESS goes to the fail listener, with
                // BeeCloud's id, result string, error code and message.
                if (BCPayResult.RESULT_SUCCESS.equals(r.getResult())) {
                    // With no listener set for the outcome, the result is dropped without notice.
                    if (mOnSuccessListener != null)
                        mOnSuccessListener.onSuccess(r.getId(), r.getDetailInfo());
                } else if (mOnFailListener != null) {
                    mOnFailListener.onFail(r.getId(), r.getResult(), r.getErrCode(), r.getErrMsg());
                }
            });
        }
    }
}
