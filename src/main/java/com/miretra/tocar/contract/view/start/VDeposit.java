/*
 * Deposit submission screen, where the user can start paying through the charge button or skip
 * straight to MainActivity.
 */
package com.miretra.tocar.contract.view.start;

import cn.droidlover.xdroidmvp.router.Router;

import com.miretra.tocar.R;
import com.miretra.tocar.contract.presenter.main.MainActivity;
import com.miretra.tocar.contract.presenter.start.DepositActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityDepositBinding;

/**
 * 上传押金页面
 */
public class VDeposit extends VBase<DepositActivity, ActivityDepositBinding> {
    @Override
    public void initUI() {
        getBinding().title.setTitle("提交押金");
        getBinding().title.addBackEvent(()->exit());
        // Creating the payment order is left entirely to getP().createOrder().
        getBinding().depositBtnCharge.setOnClickListener(v->getP().createOrder());
        getBinding().skip.setOnClickListener(v->{
            // The launch happens before exit(), so MainActivity is started before this screen's
            // own exit.
            Router.newIntent(getP().getActivity()).to(MainActivity.class).launch();
            exit();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit;
    }
}
