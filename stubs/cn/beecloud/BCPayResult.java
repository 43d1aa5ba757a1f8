// Stand-in for BeeCloud's BCPayResult (not served here): the outcome of a payment request.
package cn.beecloud;

public class BCPayResult implements BCResult {
    /**
     * Only success and failure exist here. The library can also report a payment the user
     * cancelled, which this stub never produces.
     */
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_FAIL = "FAIL";

    private final String result, errMsg, detailInfo, id;
    private final int errCode;

    public BCPayResult(String result, int errCode, String errMsg, String detailInfo, String id) {
        this.result = result;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.detailInfo = detailInfo;
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getId() {
        return id;
    }
}
