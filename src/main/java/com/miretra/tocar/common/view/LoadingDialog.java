/*
 * Shows a dialog with no title, holding a progress spinner above a text line, with 20 dp of
 * padding around both.
 */
package com.miretra.tocar.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miretra.tocar.utils.DensityUtil;

/**
 * 加载框: 转圈 + 文字
 */
public class LoadingDialog extends Dialog {
    private TextView message;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(context, 20);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar bar = new ProgressBar(context);
        // Gives the spinner and the text the platform progress and message ids so they can be
        // found by id.
        bar.setId(android.R.id.progress);
        message = new TextView(context);
        message.setId(android.R.id.message);
        layout.addView(bar);
        layout.addView(message);
        setContentView(layout);
    }

    /**
     * The message starts empty until this is called.
     */
    public void setMessage(String msg) {
        message.setText(msg);
    }
}
