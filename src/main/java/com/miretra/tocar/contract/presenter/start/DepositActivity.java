/*
 * createOrder asks the server for a deposit order for the saved user, and on success pay starts a
 * WeChat payment for that order through PayUtil. A successful payment shows a notice, then opens
 * MainActivity and finishes, while a failure shows the error code and message.
 */
package com.miretra.tocar.contract.presenter.start;

import cn.droidlover.xdroidmvp.router.Router;

import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.bean.main.DepositBean;
import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.contract.presenter.main.MainActivity;
import com.miretra.tocar.contract.view.start.VDeposit;
import com.miretra.tocar.net.CommonNS;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.utils.PayUtil;

/**
 * 交押金: 创建押金订单后微信支付
 */
public class DepositActivity extends BaseBindingActivity<VDeposit> {
    @Override
    public VDeposit newV() {
        return new VDeposit();
    }

    public void createOrder() {
        LoginBean user = getSavedUser();
        new XApi<DepositBean>(getActivity())
                .setOnSuccessListener(bean -> pay(bean))
                .setObservable(XApi.get(CommonNS.class).createDeposit(user.getId(), user.getSession()))
                .execute();
    }

    private void pay(DepositBean bean) {
        // The fee is multiplied by 100 and rounded, so 99.5 becomes 9950, and a product like
        // 28.999… becomes 29 rather than dropping to 28.
        new PayUtil.WepayBuilder(getActivity(), "MOCAR押金", bean.getOrder_no(), Math.round(bean.getTotal_fee() * 100))
                .setOnSuccessListener((id, detailInfo) -> getV().showToastOnCenter("支付成功", d -> {
                    // Runs in the notice's callback, not at payment time; finishing keeps back
                    // navigation from returning here.
                    Router.newIntent(getActivity()).to(MainActivity.class).launch();
                    exit();
                }))
                .setOnFailListener((id, result, errCode, errMsg) ->
                        getV().showToastOnCenter("支付失败#" + errCode + " [" + errMsg + "]"))
                .build();
    }
}
