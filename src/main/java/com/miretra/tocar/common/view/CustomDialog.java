/*
 * Shows a simple alert dialog with a title, a message, an info or success icon, a main button and
 * an optional cancel button. All of these are set through the Builder. build() creates and shows
 * the dialog straight away, and each button reports whether it was the confirm one to one
 * listener.
 */
package com.miretra.tocar.common.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 通用提示框: 主按钮 + 可选的取消按钮, 点任一按钮后关闭
 */
public class CustomDialog extends AlertDialog {

    public enum DialogType {
        INFO, SUCCESS
    }

    public interface OnBtnClickListener {
        void onBtnClick(boolean isConfirm);
    }

    /**
     * Protected, so outside code gets an instance through the Builder.
     */
    protected CustomDialog(Context context) {
        super(context);
    }

    /**
     * Calling this again while the dialog is visible does nothing and does not show it twice.
     */
    public CustomDialog showDialog() {
        if (!isShowing())
            show();
        return this;
    }

    //建造者模式
    public static class Builder {
        private Context context;
        private CustomDialog dialog;
        private String title;
        private String message;
        /**
         * The main button text used when setBtnText is not called.
         */
        private String btnText = "确定";
        private String cancelText;
        private DialogType type = DialogType.INFO;
        /**
         * Off by default, so the back key and outside taps do not close the dialog.
         */
        private boolean cancelable = false;
        private OnBtnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setBtnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public Builder showCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setType(DialogType type) {
            this.type = type;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnBtnClickListener(OnBtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Clicks with no listener set are ignored.
         */
        private void click(boolean isConfirm) {
            if (listener != null)
                listener.onBtnClick(isConfirm);
        }

        /**
         * 创建并显示
         */
        public Builder build() {
            // Each call creates a new dialog and shows it, so calling build twice gives two
            // dialogs.
            dialog = new CustomDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // Only SUCCESS gets the checkbox icon. Every other type gets the info icon.
            dialog.setIcon(type == DialogType.SUCCESS ? android.R.drawable.checkbox_on_background : android.R.drawable.ic_dialog_info);
            dialog.setButton(BUTTON_POSITIVE, btnText, (d, which) -> click(true));
            // With no cancel text there is only one button, so the listener is only ever called
            // with true.
            if (cancelText != null)
                dialog.setButton(BUTTON_NEGATIVE, cancelText, (d, which) -> click(false));
            dialog.setCancelable(cancelable);
            dialog.show();
            return this;
        }

        /**
         * Only valid after build(), which creates the dialog. After that it just re-shows the same
         * dialog.
         */
        public CustomDialog show() {
            return dialog.showDialog();
        }
    }
}
