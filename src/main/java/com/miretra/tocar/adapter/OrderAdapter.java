/*
 * Lists the user's orders in a recycler, one row per OrderBean, showing its number, a status label
 * and its total fee. Tapping a row opens OrderDetailActivity with the order id, passed as a string
 * under the key "data". The adapter's context is cast to Activity for that launch, so it must be
 * created with an Activity.
 */
package com.miretra.tocar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.router.Router;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.miretra.tocar.R;
import com.miretra.tocar.bean.personal.OrderBean;
import com.miretra.tocar.contract.presenter.personal.OrderDetailActivity;

/**
 * 我的订单列表
 */
public class OrderAdapter extends RecyclerArrayAdapter<OrderBean> {
    /**
     * Indexed by OrderBean.getStatus(), so status 0 shows the first label and status 4 shows the
     * last.
     */
    private static final String[] STATUS = {"预约中", "行程中", "待支付", "已完成", "已取消"};

    public OrderAdapter(Context context) {
        super(context);
    }

    /**
     * Every row uses the same holder type, whatever viewType is.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(parent);
    }

    /**
     * Looks its three text views up once, when the holder is built, and fills them again each time
     * a row is bound.
     */
    private class OrderHolder extends BaseViewHolder<OrderBean> {
        private TextView orderNo;
        private TextView status;
        private TextView fee;

        OrderHolder(ViewGroup parent) {
            super(parent, R.layout.item_order);
            orderNo = $(R.id.item_order_no);
            status = $(R.id.item_order_status);
            fee = $(R.id.item_order_fee);
        }

        @Override
        public void setData(OrderBean order) {
            orderNo.setText("订单号: " + order.getOrder_no());
            int s = order.getStatus();
            // Statuses outside 0 to 4, for example 5 or -1, show an empty label instead of
            // throwing.
            status.setText(s >= 0 && s < STATUS.length ? STATUS[s] : "");
            fee.setText("¥" + order.getTotal_fee());
            //点击查看订单详情
            itemView.setOnClickListener(v -> Router.newIntent((Activity) getContext())
                    .putString("data", String.valueOf(order.getId()))
                    .to(OrderDetailActivity.class)
                    .launch());
        }
    }
}
