// Stand-in for BeeCloud's BCPay (not served here): no payment service is reachable, so every request answers unpaid.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class BCPay {
    private static final BCPay INSTANCE = new BCPay();
    private static String wechatAppId;
    private static boolean paidForTest;

    public static void initWechatPay(Context context, String appId) {
        wechatAppId = appId;
    }

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    // 仅供测试: 让之后的支付请求回答"已支付"
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    // 微信支付; totalFee 单位为分; 回调在主线程
    public void reqWXPaymentAsync(String title, Integer totalFee, String billNum, Map<String, String> optional,
                                  BCCallback callback) {
        String detail = "微信支付 " + title + " " + totalFee + "分 (appId " + wechatAppId + ")";
        Log.i("BCPay", detail);
        // This stub never contacts WeChat or any payment service. It builds the result locally
        // from the test flag and reports it as paid or unpaid. The library instead hands the bill
        // to the WeChat app and reports what happened there.
        BCPayResult r = paidForTest
                ? new BCPayResult(BCPayResult.RESULT_SUCCESS, 0, "OK", detail, billNum)
                : new BCPayResult(BCPayResult.RESULT_FAIL, -1, "未支付: 支付服务不可用", detail, billNum);
        new Handler(Looper.getMainLooper()).post(() -> callback.done(r));
    }
}
