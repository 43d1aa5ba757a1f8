/*
 * Shows three kinds of transient UI: system Toasts at the top, the bottom or with a custom view, a
 * ToastDialog message, and a LoadingDialog progress box. Toasts are tracked in a static list, and
 * each new Toast first cancels and clears all earlier ones through checkToastArryIsShow, so only
 * the latest stays visible. The dialogs live in static fields, one of each kind; show calls
 * replace them and onDestroy dismisses and releases them. Callers reach the shared object through
 * getInstance, and the show methods do nothing when the Context is null.
 */
package com.miretra.tocar.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.miretra.tocar.common.view.LoadingDialog;
import com.miretra.tocar.common.view.ToastDialog;

import java.util.ArrayList;

/**
 * 吐司工具类
 **/
public class ToastUtil {
    /**
     * 加载框
     **/
    private static LoadingDialog sLoadingDialog;
    /**
     * 吐司框
     **/
    private static ToastDialog sToastDialog;

    private static ToastUtil instance = null;
    private static ArrayList<Toast> toastList = null;
    private Toast mToast = null;

    /**
     * Resets the static list and instance; calling it directly replaces the shared instance and
     * drops the tracked toasts without cancelling them.
     */
    public ToastUtil() {
        toastList = new ArrayList<Toast>();
        instance = this;
    }

    /**
     * The constructor assigns instance itself, so the result of new is not needed.
     */
    public static ToastUtil getInstance() {
        if (instance == null)
            new ToastUtil();

        return instance;
    }

    /**
     * 在屏幕上方显示Toast
     */
    public void showToastOnTop(Context ctx, String msg) {
        if (ctx != null) {
            checkToastArryIsShow();

            // Created with empty text and filled through setText, with TOP gravity and zero
            // offsets.
            mToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.TOP, 0, 0);
            mToast.setText(msg);
            mToast.show();
            // Recorded so that the next Toast shown cancels this one.
            toastList.add(mToast);
        }
    }

    /**
     * 加载框和吐司框销毁
     **/
    public void onDestroy() {
        try {
            // Dismisses only what is showing, but nulls both references regardless.
            if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            if (sToastDialog != null && sToastDialog.isShowing()) {
                sToastDialog.dismiss();
            }
            sLoadingDialog = null;
            sToastDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在屏幕中间显示Toast
     */
    public void showToastOnCenter(Context ctx, String msg) {
        showToastOnCenter(ctx, msg, null);
    }

    public void showToastOnCenter(Context ctx, String msg, DialogInterface.OnDismissListener l) {
        if (ctx != null) {
            // A new dialog is made on each call; an earlier one is not dismissed here, and only
            // the newest stays reachable by dismissToast and onDestroy.
            sToastDialog = new ToastDialog(ctx, msg);
            sToastDialog.setText(msg);
            sToastDialog.setOnDismissListener(l);
            sToastDialog.setCancelable(true);
            sToastDialog.show();
        }
    }

    /**
     * ctx is not used; the reference is kept when the dialog is not showing.
     */
    public void dismissToast(Context ctx) {
        if (sToastDialog != null && sToastDialog.isShowing()) {
            sToastDialog.dismiss();
            sToastDialog = null;
        }
    }

    /**
     * 加载框  不能手动点击以外取消
     */
    public void showProgress(Context ctx, DialogInterface.OnDismissListener listener) {
        if (ctx != null) {
            // Replacing a visible loader keeps at most one on screen.
            if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
                sLoadingDialog = null;
            }
            sLoadingDialog = new LoadingDialog(ctx);
            sLoadingDialog.setOnDismissListener(listener);
            // Not cancelable, so back presses do not close it; only closeProgress or onDestroy do.
            sLoadingDialog.setCancelable(false);
            sLoadingDialog.show();
        }
    }

    /**
     * 加载框  能手动点击以外取消
     */
    public void showCancelableProgressWithMessage(Context ctx, String message) {
        showProgressWithMessage(ctx, message, null, true);
    }

    public void showCancelableProgressWithMessage(Context ctx, String message, DialogInterface.OnDismissListener listener) {
        showProgressWithMessage(ctx, message, listener, true);
    }

    /**
     * 加载框  不能手动点击以外取消
     */
    public void showProgressWithMessage(Context ctx, String message, DialogInterface.OnDismissListener listener) {
        showProgressWithMessage(ctx, message, listener, false);
    }

    public void showProgressWithMessage(Context ctx, String message) {
        showProgressWithMessage(ctx, message, null, false);
    }

    /**
     * Every progress-with-message overload ends here; the Cancelable variants pass true.
     */
    public void showProgressWithMessage(Context ctx, String message, DialogInterface.OnDismissListener listener, boolean cancelable) {
        if (ctx != null) {
            if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            sLoadingDialog = new LoadingDialog(ctx);
            sLoadingDialog.setOnDismissListener(listener);
            sLoadingDialog.setCancelable(cancelable);
            sLoadingDialog.setMessage(message);
            sLoadingDialog.show();
        }
    }

    /**
     * ctx is not used and the reference is kept, so a later onDestroy only nulls it.
     */
    public void closeProgress(Context ctx) {
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    /**
     * 在屏幕中间显示Toast
     */
    public void showToastOnCenter(Context ctx, int msg) {
        if (ctx != null) {
            // msg is a string resource id resolved through getString.
            showToastOnCenter(ctx, ctx.getString(msg));
        }
    }

    /**
     * 在屏幕底部显示Toast
     */
    public void showToastOnButtom(Context ctx, String msg) {
        if (ctx != null) {
            checkToastArryIsShow();

            mToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.BOTTOM, 0, 0);
            mToast.setText(msg);
            mToast.show();
            toastList.add(mToast);
        }
    }

    /**
     * 在屏幕底部显示Toast
     */
    public void showToastOnButtom(Context ctx, int msg) {
        if (ctx != null) {
            showToastOnButtom(ctx, ctx.getString(msg));
        }
    }

    /**
     * 在屏幕中间显示自定义View的Toast
     */
    public void showCustomToastOnCenter(Context ctx, View view) {
        if (ctx != null) {
            checkToastArryIsShow();

            mToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
            // The custom view replaces the default text layout, so no text is set.
            mToast.setView(view);
            mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            mToast.show();
            toastList.add(mToast);
        }
    }

    public void showCustomToastOnCenterDownload(Context ctx, String info, int picId) {
    }

    /**
     * Cancels every tracked Toast, skipping null entries, then empties the list.
     */
    private void checkToastArryIsShow() {
        if (toastList != null && toastList.size() > 0) {
            for (int i = 0; i < toastList.size(); i++) {
                Toast t = toastList.get(i);
                if (t != null) {
                    t.cancel();
                }
            }
            toastList.clear();
        }
    }
}
