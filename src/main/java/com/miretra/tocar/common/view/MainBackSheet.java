/*
 * Slide-up panel for a trip in progress: it inflates a data-bound layout, animates a content block
 * and a backdrop in and out, and fills the binding from a lock response. show() and hide() both
 * check mSTATUS. That state moves HIDEN to SHOWING to SHOWN and back through HIDING, changed only
 * from the content animation's listener callbacks, so it lags each call until the animation
 * actually runs. Listeners set through the setters are told when an animation ends, and when the
 * back button is pressed, with the last data given to setData.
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

import com.miretra.tocar.R;
import com.miretra.tocar.bean.socket.LockResponseBean;
import com.miretra.tocar.databinding.MainSheetTravelingBinding;
import com.miretra.tocar.utils.Time;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class MainBackSheet extends RelativeLayout {
    private Context mContext;
    private OnShowListener mOnShowListener;
    private OnHideListener mOnHideListener;
    private OnBtnClickListener mOnBtnClickListener;
    private LinearLayout mContent;
    private ImageView mBg;
    /**
     * Starts at HIDEN so the first show() runs; only the animation callbacks below change it.
     */
    private STATUS mSTATUS = STATUS.HIDEN;
    public MainSheetTravelingBinding binding;

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnBtnClickListener {
        /**
         * Receives the same LockResponseBean that was passed to the most recent setData call.
         */
        void onClick(LockResponseBean lockResponse);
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


    public enum STATUS {
        SHOWING, HIDEN, HIDING, SHOWN
    }

    public MainBackSheet(Context context) {
        super(context);
        init(context);
    }

    public MainBackSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainBackSheet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's root becomes a child of this view; mBg and
     * mContent are the two views the show and hide animations move.
     */
    private void init(Context context) {
        this.mContext = context;
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.main_sheet_traveling, this, true);
        mBg = binding.mainSheetBg;
        mContent = binding.content;

        binding.price.setOnClickListener(v -> showPrice());
    }

    private void showPrice() {
        new PriceDialog.Builder(mContext).build();
    }

    public boolean isShown() {
        return (mSTATUS == STATUS.SHOWN);
    }

    /**
     * The guard only tests SHOWN, so a call while already shown does nothing; visibility is set
     * before the animation starts so the content is drawn while it slides in.
     */
    public void show() {
        if (!isShown()) {
            setVisibility(VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.svslide_in_bottom);
            anim.setInterpolator(new OvershootInterpolator());
            mContent.startAnimation(anim);

            Animation alpha = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_main_enter);
            mBg.startAnimation(alpha);
            // Only the content animation carries a listener; the backdrop animation runs alongside
            // it untracked.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    MainBackSheet.this.mSTATUS = STATUS.SHOWING;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mSTATUS = STATUS.SHOWN;
                    if (mOnShowListener != null) mOnShowListener.onShow();
                }
            });
        }
    }

    /**
     * Acts only from SHOWN, so a call during SHOWING or HIDING is ignored and a sheet still
     * sliding in cannot be hidden until that animation ends.
     */
    public void hide() {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.svslide_out_bottom);
        if (isShown()) {
            anim.setInterpolator(new OvershootInterpolator());
            mContent.startAnimation(anim);

            Animation alpha = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_main_outer);
            mBg.startAnimation(alpha);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    MainBackSheet.this.mSTATUS = STATUS.HIDING;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    MainBackSheet.this.mSTATUS = STATUS.HIDEN;
                    if (mOnHideListener != null) mOnHideListener.onHide();
                    // The view leaves the layout only after the slide-out ends and the hide
                    // listener has run, so the exit animation stays visible.
                    setVisibility(GONE);

                }

            });
        }
    }

    /**
     * The back button is rebound on each call so it reports this lockResponse; lockResponse itself
     * must not be null, since getOrder() is called on it directly.
     */
    public void setData(LockResponseBean lockResponse) {
        binding.sheetBack.setOnClickListener(v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onClick(lockResponse);
            }
        });

        // Default distance text, kept when there is no order or reading the distance fails.
        binding.setMile("0公里");
        if (lockResponse.getOrder() != null)
            lockResponse.getOrder().setDuration(0);
        if (lockResponse.getOrder() != null) {
            try {
                // The raw mile value is divided by 1000 and concatenated, e.g. 2500 gives "2.5公里".
                String mile = lockResponse.getOrder().getMile() / 1000d + "公里";
                binding.setMile(mile);
            } catch (Exception e) {
                binding.setMile("0公里");
            }

            try {
                // Elapsed time is current epoch seconds minus create_at, so create_at is read as
                // seconds; the result is narrowed to int before it goes to Time.
                long current = System.currentTimeMillis() / 1000;
                long create_at = lockResponse.getOrder().getCreate_at();
                long time = current - create_at;
                Time t = new Time(0, 0, (int) time);
                // field 2 is hours, field 1 is minutes
                int h = t.get(2);
                int m = t.get(1);
                // With h = 1 and m = 5 the text is "1小时5"; with no hours only the minute count is
                // shown, e.g. "5".
                if (h > 0) {
                    String duration = h + "小时" + m;
                    binding.setDuration(duration);
                } else {
                    String duration = "" + m;
                    binding.setDuration(duration);
                }
            } catch (Exception e) {
                binding.setDuration("0");
            }

            try {
                float total_fee = lockResponse.getOrder().getTotal_fee();
                lockResponse.getOrder().setTotal_fee(total_fee);
            } catch (Exception e) {
                e.printStackTrace();
                lockResponse.getOrder().setTotal_fee(0f);
            }
        } else {
            binding.setDuration("0");
        }
        // Set last so the layout sees the order after its duration and fee were written above.
        binding.setCar(lockResponse);
    }

    /**
     * Always gives exactly two decimals, rounded half up, with no grouping separators: 1234.5
     * becomes "1234.50" and 3.14159 becomes "3.14"; the decimal mark follows the default locale.
     */
    public static String format3(double d) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);//设置最小小数位数，如果不足给补0
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setGroupingUsed(false);//去掉","
        return nf.format(d);
    }
}
