/*
 * Card for one car: it inflates a data-bound layout, and setData wires its buttons to RxBus posts,
 * loads the car image with Glide and binds a CarBean whose parking address is shortened for
 * display. Clicking the image hides it and posts its info and URL. An RxBus subscription on code
 * 303 makes the image visible again, and onDetachedFromWindow releases that subscription.
 */
package com.miretra.tocar.common.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.miretra.tocar.R;
import com.miretra.tocar.base.RxBus;
import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.databinding.MainSheetBinding;
import com.miretra.tocar.net.base.RetroUtil;

import rx.Subscription;

public class MainSheet extends RelativeLayout {
    private Context mContext;
    private PhotoView icon;
    private STATUS mSTATUS = STATUS.HIDEN;
    public MainSheetBinding binding;
    /**
     * Holds only the subscription from the latest setData call; onDetachedFromWindow unsubscribes
     * it.
     */
    private Subscription iconSubscription;


    public enum STATUS {
        SHOWING, HIDEN, HIDING, SHOWN
    }

    public MainSheet(Context context) {
        super(context);
        init(context);
    }

    public MainSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainSheet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.main_sheet, this, true);

        binding.price.setOnClickListener(v -> showPrice());
    }

    private void showPrice() {
        new PriceDialog.Builder(mContext).build();
    }


    public boolean isShown() {
        return (mSTATUS == STATUS.SHOWN);
    }

    public void setData(CarBean carBean) {
        // icon is assigned here, so the Glide target and the click handler below both act on the
        // bound title image.
        icon = binding.sheetTitleIcon;
        // The appointment button posts the CarBean itself with no code, while close posts a fixed
        // string under code 202.
        binding.sheetAppointment.setOnClickListener(v -> RxBus.getDefault().post(carBean));
        binding.close.setOnClickListener(v -> RxBus.getDefault().post(202, "123456"));

        iconSubscription = RxBus.getDefault().toObservable(303, String.class).subscribe(s -> {
            icon.setVisibility(VISIBLE);
        }, throwable -> throwable.printStackTrace());

        Glide.with(mContext)
                .load(RetroUtil.url("http://203.0.113.1/" + carBean.getImg_path()))
                .centerCrop()
                .placeholder(null)
                .into(new GlideDrawableImageViewTarget(icon) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                        super.onResourceReady(drawable, anim);
                    }
                });
        icon.setOnClickListener(v -> {
            // Hiding the icon here pairs with the 303 subscription above, which makes it visible
            // again.
            icon.setVisibility(INVISIBLE);
            RxBus.getDefault().post(icon.getInfo());
            RxBus.getDefault().post(304, RetroUtil.url("http://203.0.113.1/" + carBean.getImg_path()));
        });
        String address = carBean.getPark_address();
        // Length is measured after trimming, but the cut is taken from the untrimmed text; e.g. a
        // 20-character address becomes its first 13 characters plus "...". The bean itself is
        // changed, so later readers see the shortened value.
        int length = TextUtils.getTrimmedLength(address);

        if (length > 13) {
            address = TextUtils.substring(address, 0, 13) + "...";
            carBean.setPark_address(address);
        }
        binding.setCar(carBean);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (iconSubscription != null) {
            // Unsubscribing before super stops a later 303 event from touching the icon once the
            // view is detached.
            iconSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }
}
