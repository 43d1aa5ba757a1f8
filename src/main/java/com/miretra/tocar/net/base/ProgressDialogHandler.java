/*
 * Does its work on the main looper, so messages posted from any thread show or hide the loading
 * dialog on the UI thread.
 */
package com.miretra.tocar.net.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.miretra.tocar.common.view.LoadingDialog;

/**
 * 网络请求的加载框: 1 显示, 2 隐藏; 用户取消时通知 ProgressCancelListener
 */
public class ProgressDialogHandler extends Handler {
    private final Activity context;
    private final ProgressCancelListener listener;
    private final boolean cancelable;
    private final String message;
    private LoadingDialog dialog;

    public ProgressDialogHandler(Activity context, ProgressCancelListener listener, boolean cancelable, String message) {
        super(Looper.getMainLooper());
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
        this.message = message;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // A show request while a dialog is up is ignored, and no dialog is shown for a
            // finishing activity. Hiding resets the field, so the next show request builds a fresh
            // dialog.
            if (dialog == null && !context.isFinishing()) {
                dialog = new LoadingDialog(context);
                dialog.setMessage(message);
                dialog.setCancelable(cancelable);
                dialog.setOnCancelListener(d -> listener.onCancelProgress());
                dialog.show();
            }
        } else if (msg.what == 2 && dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
