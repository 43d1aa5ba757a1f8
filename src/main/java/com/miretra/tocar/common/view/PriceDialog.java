/*
 * Shows a dialog built from a data-bound price layout with a single action button. The nested
 * Builder inflates the layout when it is constructed. In build() it creates and shows the dialog,
 * sets the layout as its content and registers itself as the layout's click listener. The button
 * handler reports to an optional OnBtnClickListener and then closes the dialog. build() must run
 * before show() or any click, because both use the dialog it creates.
 */
package com.miretra.tocar.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.miretra.tocar.R;
import com.miretra.tocar.databinding.PriceDialogBinding;

public class PriceDialog extends AlertDialog {

    public PriceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        super.onCreate(savedInstanceState);

        getWindow().setWindowAnimations(R.style.dialog_anim);
    }

    public PriceDialog showDialog() {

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
        private PriceDialog dialog;
        private PriceDialogBinding binding;
        private OnBtnClickListener listener;

        public Builder(Context context) {

            binding = PriceDialogBinding.inflate(LayoutInflater.from(context));
            this.context = context;
        }

        public Builder setOnBtnClickListener(OnBtnClickListener listener){

            this.listener = listener;
            return this;
        }

        public void onBtnClick(View v) {



            // Only true is ever reported here. The dialog is dismissed even when no listener has
            // been set.
            if (listener != null){

                listener.onBtnClick(true);

            }

            dialog.dismiss();
        }

        public boolean isShow() {
            return dialog != null ? dialog.isShowing() : false;
        }

        public Builder build() {

            dialog = new PriceDialog(context);
            final View layout = binding.getRoot();

            // Binding the Builder lets the layout's click route straight to onBtnClick above.
            binding.setDialogClickListener(this);

            dialog.show();
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            return this;
        }

        public PriceDialog show() {

            return dialog.showDialog();
        }
    }

    public interface OnBtnClickListener{

        void onBtnClick(boolean isOk);
    }
}
