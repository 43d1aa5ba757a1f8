/*
 * Sets up the order-list screen: initUI sets the title bar, and initList connects the recycler
 * view to the given adapter and uses the presenter's loadFirstPage for pull-to-refresh. The list
 * field stays null until initList runs, so showEmpty and closeRefresh depend on it running first.
 */
package com.miretra.tocar.contract.view.personal;

import android.support.v7.widget.LinearLayoutManager;

import cn.droidlover.xrecyclerview.divider.HorizontalDividerItemDecoration;

import com.miretra.tocar.R;
import com.miretra.tocar.adapter.OrderAdapter;
import com.miretra.tocar.contract.presenter.personal.OrderActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityOrderBinding;
import com.miretra.tocar.utils.DensityUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class VOrder extends VBase<OrderActivity, ActivityOrderBinding> {
    private EasyRecyclerView list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initUI() {
        getBinding().title.setTitle("我的订单");
        getBinding().title.addBackEvent(()->exit());
    }

    public void initList(OrderAdapter adapter){
        list = getBinding().billList;
        // Starts in the refreshing state so the spinner shows during the first load; closeRefresh
        // turns it off.
        list.setRefreshing(true);
        list.setRefreshingColorResources(R.color.colorVI);
        list.setClipToPadding(true);
        list.setLayoutManager(new LinearLayoutManager(getP().getActivity()));
        list.setRefreshListener(() -> getP().loadFirstPage());
        // A transparent divider 15 dp tall spaces the rows apart, and dip2px converts it to pixels
        // for the screen density.
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getP().getActivity()).size(DensityUtil.dip2px(getP().getActivity(), 15.0F)).color(android.R.color.transparent).build();
        list.addItemDecoration(dividerItemDecoration);
        list.setAdapterWithProgress(adapter);
    }

    public void showEmpty() {
        list.showEmpty();
    }

    public void closeRefresh(){
        list.setRefreshing(false);
    }
}
