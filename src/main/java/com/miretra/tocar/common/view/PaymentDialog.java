/*
 * Shows a dialog that displays an order price and starts a payment through PayUtil.WepayBuilder
 * when its button is pressed. The nested Builder inflates the data-bound layout when it is
 * constructed and collects the order number, price and result listeners. build() then creates and
 * shows the dialog, fills it and registers the Builder as the layout's click handler. A click runs
 * onBtnClick, which submits the payment and passes either result to its listener. The setters must
 * run before build(), because the price is bound only there, and build() must run before show() or
 * any click.
 */
package com.miretra.tocar.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.miretra.tocar.R;
import com.miretra.tocar.databinding.PaymentDialogBinding;
import com.miretra.tocar.utils.PayUtil;

public class PaymentDialog extends AlertDialog {

    public PaymentDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Clears the window background to transparent so that only the inflated layout's own
        // appearance is visible, then applies the custom window animation style after the base
        // setup.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        super.onCreate(savedInstanceState);

        getWindow().setWindowAnimations(R.style.dialog_anim);
    }

    public PaymentDialog showDialog() {

        if (!isShowing())
            show();

        // Sets the dialog back to cancellable on every call, whether or not it was already
        // showing.
        setCancelable(true);
        return this;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    //建造者模式
    public static class Builder {

        private Context context;
        private PaymentDialog dialog;
        private PaymentDialogBinding binding;
        private String orderNo;
        private float price = 0;

        public Builder(Context context) {

            binding = PaymentDialogBinding.inflate(LayoutInflater.from(context));
            this.context = context;
        }

        private PayUtil.OnWepaySuccessListener mOnWepaySuccessListener;

        public Builder setOnWepaySuccessListener(PayUtil.OnWepaySuccessListener onWepaySuccessListener) {
            this.mOnWepaySuccessListener = onWepaySuccessListener;
            return this;
        }

        private PayUtil.OnWepayFailListener mOnWepayFailListener;

        public Builder setOnWepayFailListener(PayUtil.OnWepayFailListener onWepayFailListener) {
            this.mOnWepayFailListener = onWepayFailListener;
            return this;
        }

        public Builder setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder setPrice(float price) {
            this.price = price;
            return this;
        }

        public void onBtnClick(View v) {

            // The amount is the price in whole hundredths, rounded, so 19.99 becomes 1999. The
            // description adds a fixed label in front of the order number.
            new PayUtil.WepayBuilder(context, "MOCAR订单-" + orderNo, orderNo, Math.round(price * 100))
                    .setOnSuccessListener((id, detailInfo) -> {

                        // Each callback first notifies its optional listener and then dismisses
                        // the dialog, so the dialog closes on success and on failure alike.
                        if (this.mOnWepaySuccessListener != null)
                            this.mOnWepaySuccessListener.onSuccess(id, detailInfo);
                        dialog.dismiss();
                    })
                    .setOnFailListener((id, result, errCode, errMsg) -> {
                        if (this.mOnWepayFailListener != null)
                            this.mOnWepayFailListener.onFail(id, result, errCode, errMsg);
                        dialog.dismiss();
                    })
                    .build();
        }

        /**
         * Returns false while build() has not yet created a dialog.
         */
        public boolean isShow() {
            return dialog != null ? dialog.isShowing() : false;
        }

        public Builder build() {

            dialog = new PaymentDialog(context);
            final View layout = binding.getRoot();

            binding.setPrice(price);
            binding.setClickHandler(this);


            // The dialog is shown first, which runs its onCreate, and only then receives the bound
            // layout as its content.
            dialog.show();
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            return this;
        }

        public PaymentDialog show() {

            return dialog.showDialog();
        }
    }
}
