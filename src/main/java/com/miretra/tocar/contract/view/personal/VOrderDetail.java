/*
 * Shows a single order's detail screen: it titles the page, hides the map's scale and zoom
 * controls, and lets the embedded map be dragged inside a scroll view. update binds the order,
 * formats its duration and connects the pay button to a payment dialog. When the order has path
 * points, translate converts them from GPS coordinates on an IO thread and collects them on the
 * main thread. On completion it hands them to draw, which overlays the route and animates the map
 * to fit it.
 */
package com.miretra.tocar.contract.view.personal;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.miretra.tocar.R;
import com.miretra.tocar.bean.personal.OrderBean;
import com.miretra.tocar.bean.personal.PointBean;
import com.miretra.tocar.common.view.PaymentDialog;
import com.miretra.tocar.contract.presenter.personal.OrderDetailActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityOrderDetailBinding;
import com.miretra.tocar.utils.PathOverlay;
import com.miretra.tocar.utils.Time;
import com.code19.library.L;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VOrderDetail extends VBase<OrderDetailActivity, ActivityOrderDetailBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initUI() {
        getBinding().title.setTitle("我的订单");
        getBinding().title.addBackEvent(()->exit());
        getBinding().map.showScaleControl(false);
        getBinding().map.showZoomControls(false);
        // keep the scroll view from stealing touches while the map is being dragged
        getBinding().map.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_UP gives touch interception back to the scroll view; down, move and
                // cancel all keep it blocked. Returning false lets the map still handle every
                // event.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    getBinding().scrollView.requestDisallowInterceptTouchEvent(false);
                }else{
                    getBinding().scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    public void update(OrderBean order) {
        // With an empty path the map is hidden and no conversion or drawing happens.
        if(order.getPath().size() > 0){
            translate(order.getPath());
        }else{
            getBinding().map.setVisibility(View.GONE);
        }
        getBinding().setOrder(order);
        int seconds = order.getDuration();
        Time time = new Time(0, 0, seconds);
        // field 2 is hours, field 1 is minutes
        int hour = time.get(2);
        int minite = time.get(1);
        // Hours appear only when nonzero, so hour 1 and minute 5 give "1小时5分钟", while hour 0 gives
        // just the minutes.
        if(hour>0) {
            getBinding().setDuration(hour+"小时"+minite + "分钟");
        }else{
            getBinding().setDuration(minite + "分钟");
        }
        // The dialog is built on each click from this order's fee and number. Success closes the
        // screen; failure leaves it open and shows the error code and message.
        getBinding().orderDetailPay.setOnClickListener(view -> {
            new PaymentDialog.Builder(getP().getActivity())
                    .setPrice(order.getTotal_fee())
                    .setOrderNo(order.getOrder_no())
                    .setOnWepaySuccessListener((outTradeNo, detailInfo) -> {
                        showToastOnCenter("支付成功");
                        exit();
                    })
                    .setOnWepayFailListener((outTradeNo, reason, errCode, errMsg) -> {
                        showToastOnCenter("支付失败#"+errCode+" ["+errMsg+"]");
                    })
                    .build();
        });
    }

    private void translate(List<PointBean> points) {
        // Points are added only after observeOn, so the list is filled on the main thread alone.
        // draw runs only on completion, so an error leaves the route undrawn.
        final List<LatLng> latlngs = new ArrayList<>();
        CoordinateConverter converter = new CoordinateConverter();
        // One converter, set to the GPS source before any point is emitted, serves every point in
        // the stream.
        converter.from(CoordinateConverter.CoordType.GPS);
        Observable.from(points)
                .subscribeOn(Schedulers.io())
                .map(pointBean -> converter
                        .coord(new LatLng(pointBean.getLat(), pointBean.getLng())).convert())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    latlngs.add(item);
                }, error -> {
                    error.printStackTrace();
                }, () -> {
                    draw(latlngs);
                });
    }

    private void draw(List<LatLng> latlngs) {
        L.d("draw path");
        PathOverlay overlay = new PathOverlay(getBinding().map.getMap());
        overlay.setData(latlngs);
        overlay.addToMap();
        zoomToSpan(latlngs);
    }

    public void zoomToSpan(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // The bounds cover every converted point, and the camera animates to them over 200
        // milliseconds.
        getBinding().map.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()),200);
    }
}
