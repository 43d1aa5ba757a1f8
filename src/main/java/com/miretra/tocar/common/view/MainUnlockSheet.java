/*
 * Shows a bottom sheet for unlocking a car. On show, the content slides up with an overshoot while
 * the background animates in; hide plays the reverse. mSTATUS tracks the animation phase, show and
 * hide each act only from the matching resting state, and the overridden isShown reads that state.
 * setData binds a CarBean, wires the cancel and unlock buttons to the button listener, and loads
 * the car image into the detail view. Tapping the small title icon swaps it for a detail view that
 * animates out from the icon's geometry and back again.
 */
package com.miretra.tocar.common.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.miretra.tocar.R;
import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.databinding.MainSheetUnlockBinding;
import com.code19.library.L;
import com.miretra.tocar.net.base.RetroUtil;

/**
 * work for unlock bar
 * <p>
 * <p/>
 */

public class MainUnlockSheet extends RelativeLayout {

    private ImageView mBg;
    private LinearLayout mContent;

    private OnShowListener mOnShowListener;
    private OnHideListener mOnHideListener;
    private OnBtnClickListener mOnBtnClickListener;

    public enum STATUS {SHOWING/*正在淡入*/, HIDEN/*隐藏状态*/, HIDING/*正在淡出*/, SHOWN/*展示状态*/}

    /**
     * Starts in HIDEN; only the content-animation listeners in show and hide move it between
     * phases.
     */
    private STATUS mSTATUS = STATUS.HIDEN;

    private Context mContext;

    //title
    private PhotoView icon;
    private PhotoView iconDetail;

    /**
     * Geometry captured from icon when it is clicked, then reused by iconDetail to animate out and
     * back; only that click sets it.
     */
    Info mInfo;

    /**
     * Public so callers can reach the bound views and variables directly; setData and updateTime
     * fill its car and time variables.
     */
    public MainSheetUnlockBinding binding;

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnBtnClickListener {
        /**
         * unlock is true from the unlock button and false from the cancel button.
         */
        void onClick(CarBean car, boolean unlock);
    }


    public void setOnShowListener(OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        mOnHideListener = onHideListener;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    public MainUnlockSheet(Context context) {
        super(context);
        init(context);
    }

    public MainUnlockSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainUnlockSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors run this. initDetail must come after inflation so that icon and
     * iconDetail are non-null before show or hide touch them.
     */
    private void init(Context context) {
        mContext = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.main_sheet_unlock, this, true);

        mBg = binding.mainSheetBg;
        mContent = binding.content;
        initDetail();
    }

    /**
     * Means only the settled SHOWN phase. So during SHOWING a show call starts the entry animation
     * again, and a hide call does nothing.
     */
    @Override
    public boolean isShown() {
        return mSTATUS == STATUS.SHOWN;
    }

    /**
     * 显示
     */
    public void show() {

        // Resets the title to the small icon even when the sheet is already up, closing any open
        // detail view.
        iconDetail.setVisibility(GONE);
        icon.setVisibility(VISIBLE);

        if (!isShown()) {
            // Needed because hide leaves the sheet GONE.
            setVisibility(VISIBLE);
            final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.svslide_in_bottom);
            animation.setInterpolator(new OvershootInterpolator());
            mContent.startAnimation(animation);
            mBg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_main_enter));
            // Only the content animation reports phases; the background animation runs alongside
            // it with no listener.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mSTATUS = STATUS.SHOWING;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mSTATUS = STATUS.SHOWN;
                    if (mOnShowListener != null) {
                        mOnShowListener.onShow();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.svslide_out_bottom);
        if (isShown()) {

            iconDetail.setVisibility(GONE);
            icon.setVisibility(VISIBLE);

            animation.setInterpolator(new OvershootInterpolator());
            mContent.startAnimation(animation);
            mBg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_main_outer));
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mSTATUS = STATUS.HIDING;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mSTATUS = STATUS.HIDEN;
                    if (mOnHideListener != null) {
                        mOnHideListener.onHide();
                    }
                    // Set after the hide listener runs, so that listener still sees the sheet
                    // visible.
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void setData(CarBean car) {

        // Each call replaces both click handlers, so they report the car from the latest setData.
        binding.sheetCancel.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onClick(car, false);
            }
        });

        binding.sheetUnlock.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onClick(car, true);
            }
        });

        //load picture
        Glide.with(mContext).load(RetroUtil.url("http://203.0.113.10/" + car.getImg_path())).placeholder(null).into(iconDetail);

        // The image goes into iconDetail only, not icon; setCar then feeds the car to the layout's
        // bindings.
        binding.setCar(car);
    }

    private void initDetail() {


        icon = binding.sheetTitleIcon;
        iconDetail = binding.sheetTitleIconDetail;

        // INVISIBLE keeps the icon's space in the layout while the detail view animates from its
        // saved Info.
        icon.setOnClickListener(v -> {
            L.d("icon clicked");
            icon.setVisibility(INVISIBLE);
            iconDetail.setVisibility(VISIBLE);
            mInfo = icon.getInfo();
            iconDetail.animaFrom(mInfo);
        });
        iconDetail.enable();
        // Restores the small icon only in the callback that runs after the reverse animation
        // finishes.
        iconDetail.setOnClickListener(v -> {

            L.d("iconDetail clicked");
            iconDetail.animaTo(mInfo, () -> {
                iconDetail.setVisibility(GONE);
                icon.setVisibility(VISIBLE);
            });


        });

    }

    /**
     * Only updates the bound time variable; visibility and mSTATUS stay unchanged.
     */
    public void updateTime(String time){
        binding.setTime(time);
    }
}
