/*
 * Order detail screen: takes the order id from the "data" extra and, after the base initUI, asks
 * the server for that order with the saved user's id and session, passing the answer to the view's
 * update.
 */
package com.miretra.tocar.contract.presenter.personal;

import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.bean.personal.OrderBean;
import com.miretra.tocar.contract.view.personal.VOrderDetail;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.start.PersonalNS;

public class OrderDetailActivity extends BaseBindingActivity<VOrderDetail> {
    private String orderId;

    @Override
    public VOrderDetail newV() {
        return new VOrderDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //布局里有地图, 先初始化
        SDKInitializer.initialize(getApplicationContext());
        // super.onCreate inflates the layout and runs initBundle and initData, so the
        // initialization must come first.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Null when the extra is absent.
        orderId = bundle.getString("data");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        new XApi<OrderBean>(getActivity())
                .setOnSuccessListener(order -> getV().update(order))
                .setObservable(XApi.get(PersonalNS.class).orderDetail(getSavedUser().getId(), getSavedUser().getSession(), orderId))
                .execute();
    }
}
