/*
 * Runs the view layer of the main map screen. initUI wires click handlers and RxBus subscriptions,
 * and user actions (go, reserve, unlock, cancel, return car, locate me) are passed to the
 * presenter returned by getP(). The presenter sends data back through methods that fill, show and
 * hide the bottom car sheet, the unlock sheet and the traveling sheet. Map camera moves go through
 * toPos, toPosWithoutZoom and zoomToSpan on the Baidu map. The three RxBus subscriptions made in
 * initUI are kept in fields so that cancelSubscribe can release them.
 */
package com.miretra.tocar.contract.view.main;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import cn.droidlover.xdroidmvp.router.Router;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.miretra.tocar.R;
import com.miretra.tocar.base.RxBus;
import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.bean.personal.OrderBean;
import com.miretra.tocar.bean.socket.LockResponseBean;
import com.miretra.tocar.common.view.CustomDialog;
import com.miretra.tocar.common.view.Info;
import com.miretra.tocar.common.view.PaymentDialog;
import com.miretra.tocar.contract.presenter.main.MainActivity;
import com.miretra.tocar.contract.presenter.personal.PersonalActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityMainBinding;
import com.miretra.tocar.utils.DensityUtil;
import com.code19.library.L;
import com.miretra.tocar.net.base.RetroUtil;

import java.util.List;

import rx.Subscription;

/**
 * MVP-V
 * 视图层
 */

public class VMain extends VBase<MainActivity, ActivityMainBinding> {

    /**
     * Holds the last image URL loaded into iconDetail. Each 304 event is compared against it, so a
     * repeated URL reuses mDrawable instead of loading again. It starts empty, so the first event
     * always loads.
     */
    private String url = "";
    /**
     * These stay null until initUI assigns them, which is why cancelSubscribe null-checks each
     * one.
     */
    private Subscription reserveSubscription;
    private Subscription photoSubscription;
    private Subscription infoSubscription;

    @Override
    public void bindEvent() {
        // Only the my-location button is wired here; every other listener is set in initUI.
        getBinding().mainMyPos.setOnClickListener(v-> onMyPosClick());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Latest Info posted on RxBus, used as the start and end reference for iconDetail's animaFrom
     * and animaTo. It stays null until an Info event arrives.
     */
    private Info info;

    /**
     * Stops RxBus delivery to this view. Only reserveSubscription is also checked for being
     * unsubscribed already; the other two are unsubscribed whenever they are non-null.
     */
    public void cancelSubscribe() {
        if(reserveSubscription != null && !reserveSubscription.isUnsubscribed()){
            reserveSubscription.unsubscribe();
        }
        if(photoSubscription != null){
            photoSubscription.unsubscribe();
        }
        if(infoSubscription != null){
            infoSubscription.unsubscribe();
        }
    }

    /**
     * Called by showMainSheet, paired with hideTip in closeMainSheet, so the tips view follows the
     * car sheet in and out.
     */
    public void showTip() {
        Animation enterAnim = AnimationUtils.loadAnimation(getP().getActivity(), R.anim.anim_main_enter);
        // The overshoot interpolator carries the animation slightly past its end value before it
        // settles back.
        enterAnim.setInterpolator(new OvershootInterpolator());
        getBinding().tips.setAnimation(enterAnim);
        enterAnim.start();
        getBinding().tips.setVisibility(View.VISIBLE);
    }

    public void hideTip() {
        getBinding().tips.setVisibility(View.GONE);
        Animation exitAnim = AnimationUtils.loadAnimation(getP().getActivity(), R.anim.anim_main_outer);
        exitAnim.setInterpolator(new OvershootInterpolator());
        getBinding().tips.setAnimation(exitAnim);
        exitAnim.start();
    }

    @Override
    public void initUI() {

        // Caches every Info event, so later photo events and click handlers animate against the
        // newest one.
        infoSubscription = RxBus.getDefault().toObservable(Info.class).subscribe(info->{
            this.info = info;
        }, throwable -> throwable.printStackTrace());

        // Event code 304 carries an image URL. A new URL is loaded through Glide, while the same
        // URL replays the cached drawable. Both paths show iconDetail, animate it from info and
        // set a click that animates it back, hides it and posts code 303.
        photoSubscription = RxBus.getDefault().toObservable(304, String.class).subscribe(s -> {
            getBinding().iconDetail.setVisibility(View.VISIBLE);
            if(!url.equals(s)){
                // The custom target keeps the loaded drawable in mDrawable for reuse and starts
                // the expand animation only once the image is ready.
                Glide.with(getP().getActivity()).load(s)
                        .placeholder(null)
                        .into(new GlideDrawableImageViewTarget(getBinding().iconDetail){

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                mDrawable = resource;
                                getBinding().iconDetail.setImageDrawable(mDrawable);
                                getBinding().iconDetail.animaFrom(info);

                                getBinding().iconDetail.setOnClickListener(v-> getBinding().iconDetail.animaTo(info, ()->{
                                    getBinding().iconDetail.setVisibility(View.GONE);
                                    // Tells listeners on code 303 that the enlarged image was
                                    // dismissed.
                                    RxBus.getDefault().post(303, "string");
                                }));

                            }
                        });
                // url changes as soon as the load starts, not when it finishes, so a repeat event
                // that arrives earlier takes the else branch with whatever mDrawable holds at that
                // moment.
                url = s ;
            }else {
                // With nothing cached, the view is only made visible and gets no animation or
                // click handler.
                if(mDrawable != null){
                    getBinding().iconDetail.setImageDrawable(mDrawable);
                    getBinding().iconDetail.animaFrom(info);

                    getBinding().iconDetail.setOnClickListener(v-> getBinding().iconDetail.animaTo(info, ()->{
                        getBinding().iconDetail.setVisibility(View.GONE);
                        RxBus.getDefault().post(303, "string");
                    }));
                }
            }

        });

        getBinding().title.setTitleRes(R.drawable.title);
        getBinding().title.setLeftImage(R.drawable.main_personal);
        getBinding().title.setRightImage(R.drawable.main_service);

        // The left title icon opens PersonalActivity through the XDroid Router.
        getBinding().title.addLeftEvent(()-> Router.newIntent(getP().getActivity()).to(PersonalActivity.class).launch());

        getBinding().title.addRightEvent(()-> {

            // Only a confirmed choice fires ACTION_CALL, which dials directly and therefore needs
            // the phone-call permission granted.
            new CustomDialog.Builder(getP().getActivity())
                    .setTitle("要拨打客服电话吗")
                    .setBtnText("是")
                    .showCancelText("否")
                    .setOnBtnClickListener(isConfirm -> {
                        if(isConfirm){
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
                            getP().getActivity().startActivity(intent);
                        }
                    })
                    .build();

        });


        // Each CarBean posted on RxBus becomes a reservation request handled by the presenter.
        reserveSubscription = RxBus.getDefault().toObservable(CarBean.class)
                                        .subscribe(carBean -> getP().reserveCar(carBean), throwable -> throwable.printStackTrace());

        getBinding().mainBtnGo.setOnClickListener(v-> getP().go());

        // Location and banner setup run last, after all listeners exist.
        initMyLocation();

        initbanner();
    }

    /**
     * Sets up the bottom car sheet as a banner that the user pages by hand; the style and gravity
     * values are passed through as given.
     */
    public void initbanner() {

        getBinding().mainSheet.isAutoPlay(false);
        getBinding().mainSheet.setBannerStyle(1);
        getBinding().mainSheet.setIndicatorGravity(6);

    }

    /**
     * Replaces the sheet's cars without starting it. setAndStartMainSheet also calls start, and
     * updateMainSheetData passes a position to update.
     */
    public void setMainSheetData(List<CarBean> cars) {
        getBinding().mainSheet.setCars(cars);
    }

    public void setAndStartMainSheet(List<CarBean> cars){
        L.d("startAnd");
        getBinding().mainSheet.setCars(cars);
        getBinding().mainSheet.start();

    }
    public void updateMainSheetData(List<CarBean> cars, int pos){
        getBinding().mainSheet.update(cars, pos);
    }

    /**
     * The sheet is VISIBLE before its slide-in animation begins, so isMainSheetShowon returns true
     * at once.
     */
    public void showMainSheet(){
        showTip();
        getBinding().mainSheet.setVisibility(View.VISIBLE);
        Animation showAnimation = AnimationUtils.loadAnimation(getP().getActivity(), R.anim.svslide_in_bottom);
        showAnimation.setInterpolator(new OvershootInterpolator());
        getBinding().mainSheet.setAnimation(showAnimation);
        showAnimation.start();

    }

    public boolean isMainSheetShowon(){
        return (getBinding().mainSheet.getVisibility() == View.VISIBLE);
    }

    /**
     * The sheet stays VISIBLE until the exit animation ends and the listener sets it GONE, so
     * isMainSheetShowon still returns true during the slide-out.
     */
    public void closeMainSheet() {
        hideTip();
        getBinding().mainSheet.clearFocus();
        Animation exitAnim = AnimationUtils.loadAnimation(getP().getActivity(), R.anim.svslide_out_bottom);
        exitAnim.setInterpolator(new OvershootInterpolator());
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getBinding().mainSheet.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getBinding().mainSheet.setAnimation(exitAnim);
        exitAnim.start();
    }

    public void onMyPosClick(){
        getP().toMyPos();
    }

    private GlideDrawable mDrawable;

    public void initMyLocation(){
        // Turns on the my-location layer in NORMAL mode, with direction off and a null custom
        // marker.
        getBinding().mainMap.getMap().setMyLocationEnabled(true);
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);
        getBinding().mainMap.getMap().setMyLocationConfigeration(configuration);

        // Location updates start only after the layer is configured, so the first fix has a layer
        // to draw on.
        getP().startLocation();
    }

    /** 以给定坐标作为屏幕中心点,缩放至15级
     *   使用动画
     * @param latLng
     */
    public void toPos(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // targetScreen puts latLng at the screen's centre. On a 1080x1920 screen, for example,
        // this gives Point(540, 960). Zoom 15 replaces the current level.
        builder.target(latLng).zoom(15).targetScreen(new Point(DensityUtil.getScreenW(getP().getActivity()) / 2,
                DensityUtil.getScreenH(getP().getActivity()) / 2));
        // The null check guards only the animation call; the builder has already read the screen
        // size.
        if(getBinding().mainMap != null)
            getBinding().mainMap.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /** 以给定坐标作为屏幕中心点,保留原有缩放比
     *   使用动画
     * @param latLng
     */
    public void toPosWithoutZoom(LatLng latLng){
        MapStatus.Builder builder = new MapStatus.Builder();
        // Centres the map the same way as toPos but never sets zoom, so the map keeps its current
        // level.
        builder.target(latLng).targetScreen(new Point(DensityUtil.getScreenW(getP().getActivity()) / 2,
                DensityUtil.getScreenH(getP().getActivity()) / 2));
        if(getBinding().mainMap != null)
            getBinding().mainMap.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /** 拉近包含指定坐标的地图
     *
     * @param latLng
     */
    public void zoomToSpan(LatLng... latLng){
        // The bounds grow to enclose every given point, and the map animates to fit them.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(LatLng value : latLng){
            builder.include(value);
        }

        // The second argument, 200, is the animation duration in milliseconds.
        getBinding().mainMap.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()), 200);

    }

    /** 拉近包含指定坐标的地图
     *
     * @param latLng
     */
    public void zoomToSpan(List<LatLng> latLng){
        // Same as the varargs overload, but takes the points as a List.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(LatLng value : latLng){
            builder.include(value);
        }

        getBinding().mainMap.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()), 200);

    }

    /**
     * The button handler never checks isConfirm, so pressing it opens the PaymentDialog with the
     * order's fee and order number.
     */
    public void showUnpaidOrder(OrderBean order){
        new CustomDialog.Builder(getP().getActivity())
                .setTitle("你有未支付次订单")
                .setMessage("支付完成后才可以继续用车")
                .setBtnText("前往支付")
                .setOnBtnClickListener(isConfirm->{

                    new PaymentDialog.Builder(getP().getActivity())
                            .setPrice(order.getTotal_fee())
                            .setOrderNo(order.getOrder_no())
                            .setOnWepaySuccessListener((id, detailInfo) -> {

                                showToastOnCenter("支付成功");

                            })
                            .setOnWepayFailListener((id, result, errCode, errMsg)-> {
                                // For example, errCode -2 with message cancel shows "支付失败#-2
                                // [cancel]".
                                showToastOnCenter("支付失败#"+errCode+" ["+errMsg+"]");
                            })
                            .build();
                })
                .build()
                .show();
    }

    /**
     * Purely informational: the button handler is empty, so closing the dialog is left to
     * CustomDialog.
     */
    public void showTimeout(){
        new CustomDialog.Builder(getP().getActivity())
                .setTitle("超时")
                .setMessage("未在15分钟内用车,订单已取消,请重新预约.")
                .setBtnText("知道了")
                .setOnBtnClickListener(isConfirm->{

                })
                .build()
                .show();
    }

    /**
     * Runs after an unlock response. It ends the loading shown by showUnlock's unlock branch,
     * swaps the unlock sheet for the traveling sheet and wires its button to return the car.
     */
    public void showTravelingSheet(LockResponseBean lockResponse){
        closeLoading();
        getBinding().unlockSheet.hide();
        getBinding().tsheet.show();

        getBinding().tsheet.setOnBtnClickListener(car->{
            getP().returnCar();
        });

        getBinding().tsheet.setData(lockResponse);
    }

    /**
     * Hides the traveling sheet and clears the presenter's route plan.
     */
    public void closeTravelingSheet(){
        getBinding().tsheet.hide();
        getP().clearPlan();
    }

    public void closeUnlock(){
        getBinding().unlockSheet.hide();
    }

    /**
     * Runs after a reservation succeeds. Confirming closes the car sheet and opens the unlock
     * sheet for this car. That sheet's button passes a bean and an unlock flag: false asks the
     * user to confirm, then cancels through disappointmentCar; true shows loading and sends the
     * unlock.
     */
    public void showUnlock(CarBean car){

        new CustomDialog.Builder(getP().getActivity())
                .setTitle("预约成功")
                .setMessage("请在15分钟内前往停车场")
                .setBtnText("前往")
                .setType(CustomDialog.DialogType.SUCCESS)
                .setOnBtnClickListener(isConfirm->{

                    closeMainSheet();
                    getBinding().unlockSheet.show();
                    getBinding().unlockSheet.setData(car);
                    // Builds the image URL from a fixed host plus the car's img_path, passes it
                    // through RetroUtil.url, and center-crops the result into the sheet icon.
                    Glide.with(getP().getActivity()).load(RetroUtil.url("http://203.0.113.10/" + car.getImg_path())).centerCrop().into(getBinding().unlockSheet.binding.sheetTitleIcon);

                    getBinding().unlockSheet.setOnBtnClickListener((bean, unlock) -> {

                        if(!unlock){

                            new CustomDialog.Builder(getP().getActivity())
                                    .setTitle("你是否确定取消用车")
                                    .setBtnText("是")
                                    .showCancelText("否")
                                    .setOnBtnClickListener(cancel->{

                                        if(cancel){
                                            getP().disappointmentCar(bean);
                                        }
                                    })
                                    .build();
                        }else {
                            showLoadingWithMessage("正在解锁");
                            getP().sendUnlock(bean);
                        }

                    });

                    // Clears the presenter's plan whenever the unlock sheet reports that it was
                    // hidden.
                    getBinding().unlockSheet.setOnHideListener(()->{
                        getP().clearPlan();
                    });

                })
                .build();
    }
}
