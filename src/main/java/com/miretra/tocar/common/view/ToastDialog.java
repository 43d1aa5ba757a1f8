/*
 * Shows a short message dialog with no title. It closes 1.5 seconds after it appears, or on any
 * touch inside it or a tap outside. The timer starts each time the dialog starts and is cancelled
 * when it stops.
 */
package com.miretra.tocar.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import com.miretra.tocar.utils.DensityUtil;

/**
 * 吐司框: 显示1.5秒或点击后关闭, 关闭时执行 OnDismissListener
 */
public class ToastDialog extends Dialog {
    /**
     * Bound to the main looper, so the auto-dismiss always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = () -> {
        try {
            dismiss();
        } catch (IllegalArgumentException e) {
            // 所在页面已销毁
        }
    };
    private TextView text;

    public ToastDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        text = new TextView(context);
        text.setId(android.R.id.message);
        int pad = DensityUtil.dip2px(context, 16);
        text.setPadding(pad, pad, pad, pad);
        text.setText(msg);
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }

    public void setText(String msg) {
        text.setText(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The 1500 ms delay is counted from when the dialog starts, not from construction.
        handler.postDelayed(autoDismiss, 1500);
    }

    @Override
    protected void onStop() {
        // Removing the callback stops a dismiss from firing after the dialog is already closed.
        handler.removeCallbacks(autoDismiss);
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so the dialog closes on the first touch inside it.
        dismiss();
        return true;
    }
}
