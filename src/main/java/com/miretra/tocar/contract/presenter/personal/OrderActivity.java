/*
 * Shows the user's orders as a list that loads ten orders per page. initData builds an
 * OrderAdapter with load-more and no-more footers, hands it to the view and loads the first page.
 * Each loadData call requests the page held in the page field, and handleData appends the results
 * and advances page. loadFirstPage resets the list for a refresh. On every onResume,
 * refreshFirstItem fetches page 1 again and copies only the first order's status onto the first
 * row.
 */
package com.miretra.tocar.contract.presenter.personal;

import android.os.Bundle;

import com.miretra.tocar.R;
import com.miretra.tocar.adapter.OrderAdapter;
import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.bean.personal.OrderBean;
import com.miretra.tocar.contract.view.personal.VOrder;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.start.PersonalNS;

import java.util.List;

public class OrderActivity extends BaseBindingActivity<VOrder> {
    private OrderAdapter mAdapter;
    /**
     * Next page number to request. It starts at 1, goes up after each handled response and is
     * reset by loadFirstPage.
     */
    private int page = 1;

    @Override
    public VOrder newV() {
        return new VOrder();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mAdapter = new OrderAdapter(getActivity());
        // Scrolling to the load-more footer calls loadData, which fetches whatever page the field
        // points to.
        mAdapter.setMore(R.layout.view_more, () -> loadData());
        mAdapter.setNoMore(R.layout.view_nomore);
        getV().initList(mAdapter);
        loadData();
    }

    /**
     * 刷新列表中第一条订单的状态
     */
    public void refreshFirstItem() {
        new XApi<List<OrderBean>>(getActivity())
                .setOnSuccessListener(orderBeen -> {
                    // Only the first order returned is used; its other fields and all other rows
                    // stay as they are.
                    if (orderBeen != null && orderBeen.size() > 0) {
                        handleRefreshFirstItem(orderBeen.get(0));
                    }
                })
                .setOnApiExceptionListener(e -> {
                    getV().closeRefresh();
                    getV().showToastOnCenter(e.getMessage());
                })
                .setShowDialog(false)
                .setObservable(XApi.get(PersonalNS.class).myOrder(getSavedUser().getId(), getSavedUser().getSession(),1,10))
                .execute();
    }

    private void handleRefreshFirstItem(OrderBean order) {
        List<OrderBean> orders = mAdapter.getAllData();
        // If no rows have loaded yet, nothing is changed, so this cannot add a row.
        if (orders != null && orders.size() > 0) {
            orders.get(0).setStatus(order.getStatus());
            mAdapter.notifyItemChanged(0);
        }
    }


    public void loadData() {
        new XApi<List<OrderBean>>(getActivity())
                .setOnSuccessListener(orderBeen -> handleData(orderBeen))
                .setOnApiExceptionListener(e -> {
                    getV().closeRefresh();
                    getV().showToastOnCenter(e.getMessage());
                })
                .setShowDialog(false)
                .setObservable(XApi.get(PersonalNS.class).myOrder(getSavedUser().getId(), getSavedUser().getSession(),page,10))
                .execute();
    }

    public void loadFirstPage(){
        // page is reset before the request so that handleData treats the response as the first
        // page.
        page = 1;
        mAdapter.clear();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次onResume时,获取第一条订单的状态并刷新
        refreshFirstItem();
    }

    public void handleData(List<OrderBean> orders) {
        getV().closeRefresh();
        // On the first page, a null result shows the empty view and returns without advancing
        // page. An empty list also shows the empty view but still advances. For example, page 1
        // with 3 orders adds them and sets page to 2.
        if (page == 1) {
            if (orders == null) {
                getV().showEmpty();
                return;
            }
            if (orders.size() == 0) {
                getV().showEmpty();
            } else {
                mAdapter.addAll(orders);
            }
        } else {
            // Later pages are appended without checking for empty; the adapter's no-more footer
            // marks the end of the list.
            mAdapter.addAll(orders);
        }
        page++;
    }
}
