/*
 * Shows a refund dialog with two buttons, built from a data-bound layout. The nested Builder
 * inflates the layout when it is constructed. build() creates and shows the dialog, sets the
 * layout as its content and registers the Builder as the layout's click listener. The two button
 * handlers tell an optional OnBtnClickListener true or false and then dismiss the dialog. build()
 * must run before show() or any click.
 */
package com.miretra.tocar.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.miretra.tocar.R;
import com.miretra.tocar.databinding.RefundDialogBinding;

/**
 * 退款点击
 */
public class RefundDialog extends AlertDialog {

    public RefundDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        super.onCreate(savedInstanceState);

        getWindow().setWindowAnimations(R.style.dialog_anim);
    }

    public RefundDialog showDialog() {

        if (!isShowing())
            show();

        return this;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    //建造者模式
    public static class Builder {

        private Context context;
        private RefundDialog dialog;
        private RefundDialogBinding binding;
        private OnBtnClickListener listener;

        public Builder(Context context) {

            binding = RefundDialogBinding.inflate(LayoutInflater.from(context));
            this.context = context;
        }

        public Builder setOnBtnClickListener(OnBtnClickListener listener){

            this.listener = listener;
            return this;
        }

        public void onBtnClick(View v) {

            // The main button reports true and onCancelClick below reports false. Both dismiss the
            // dialog even when no listener is set.
            if (listener != null)
                listener.onBtnClick(true);

            dialog.dismiss();

        }

        public void onCancelClick(View v){

            if (listener != null)
                listener.onBtnClick(false);

            dialog.dismiss();

        }

        public boolean isShow() {
            return dialog != null ? dialog.isShowing() : false;
        }

        public Builder build() {

            dialog = new RefundDialog(context);
            final View layout = binding.getRoot();

            binding.setDialogClickListener(this);

            dialog.show();
            dialog.setContentView(layout);
            // Unlike the other dialogs here, this one is not cancellable, so back presses and
            // outside touches do not close it. Only the two button handlers do, and showDialog
            // does not change this.
            dialog.setCancelable(false);
            return this;
        }

        public RefundDialog show() {

            return dialog.showDialog();
        }
    }

    public interface OnBtnClickListener{

        void onBtnClick(boolean isOk);
    }
}
