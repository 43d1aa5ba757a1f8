/*
 * Wallet screen: loads the saved user's wallet after initUI and passes it to the view.
 * requestRefund submits a deposit refund and, on success, shows a notice and loads the wallet
 * again so the view shows the new state.
 */
package com.miretra.tocar.contract.presenter.personal;

import android.os.Bundle;

import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.bean.personal.WalletBean;
import com.miretra.tocar.contract.view.personal.VWallet;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.start.PersonalNS;

public class WalletActivity extends BaseBindingActivity<VWallet> {
    @Override
    public VWallet newV() {
        return new VWallet();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadWallet();
    }

    private void loadWallet() {
        new XApi<WalletBean>(getActivity())
                .setOnSuccessListener(wallet -> getV().update(wallet))
                .setObservable(XApi.get(PersonalNS.class).myWallet(getSavedUser().getId(), getSavedUser().getSession()))
                .execute();
    }

    //申请退还押金
    public void requestRefund() {
        // Both requests need a saved user, since the id and session come from getSavedUser; the
        // refund's returned string is ignored.
        new XApi<String>(getActivity())
                .setOnSuccessListener(s -> {
                    getV().showToastOnCenter("退还押金申请已提交");
                    loadWallet();
                })
                .setObservable(XApi.get(PersonalNS.class).refund(getSavedUser().getId(), getSavedUser().getSession()))
                .execute();
    }
}
