/*
 * Shows the wallet's deposit and total fee, and decides what the refund button does from the
 * WalletBean passed to update. The choice uses three fields: whether there are orders, the deposit
 * amount, and the status.
 */
package com.miretra.tocar.contract.view.personal;

import cn.droidlover.xdroidmvp.router.Router;

import com.miretra.tocar.R;
import com.miretra.tocar.bean.personal.WalletBean;
import com.miretra.tocar.common.view.RefundDialog;
import com.miretra.tocar.contract.presenter.personal.WalletActivity;
import com.miretra.tocar.contract.presenter.start.DepositActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityWalletBinding;

public class VWallet extends VBase<WalletActivity, ActivityWalletBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initUI() {
        getBinding().title.setTitle("我的钱包");
        getBinding().title.addBackEvent(()->exit());
    }

    public void update(WalletBean data) {
        getBinding().setDeposit(data.getDeposit());
        getBinding().setTotalFee(data.getAll_fee());
        // The listener captures this data. A later update call replaces the listener, so the click
        // always uses the newest bean.
        getBinding().walletRefund.setOnClickListener(v->{
            // Any nonzero has_order skips all refund paths and only shows the review and 20-day
            // notice.
            if (data.getHas_order() == 0) {
                // With no orders and a positive deposit, a RefundDialog opens, and requestRefund
                // runs only when it is confirmed. For example, deposit 0 with status 1 opens
                // DepositActivity, while deposit 0 with any other status shows the
                // refund-in-progress toast.
                if (data.getDeposit() > 0) {
                    new RefundDialog.Builder(getP().getActivity()).setOnBtnClickListener(isConfirm->{
                        if (isConfirm) {
                            getP().requestRefund();
                        }
                    }).build();
                } else if (data.getStatus() == 1){
                    Router.newIntent(getP().getActivity()).to(DepositActivity.class).launch();
                } else {
                    showToastOnCenter("您的押金退还申请正在受理中");
                }
            } else {
                showToastOnCenter("客服需要审核您是否有违章情况,并且押金需在所有订单完成20天之后才可以申请退还.");
            }
        });
    }
}
