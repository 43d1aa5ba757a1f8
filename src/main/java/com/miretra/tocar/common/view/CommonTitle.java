package com.miretra.tocar.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miretra.tocar.utils.DensityUtil;

/**
 * 标题栏: 左边返回/图标, 中间标题文字或标题图片, 右边图标
 */
public class CommonTitle extends FrameLayout {
    private TextView left;
    private TextView title;
    private ImageView titleImg;
    private ImageView right;

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = DensityUtil.dip2px(context, 12);
        setMinimumHeight(DensityUtil.dip2px(context, 48));
        left = new TextView(context);
        left.setId(android.R.id.home);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.setPadding(pad, 0, pad, 0);
        left.setVisibility(GONE);
        title = new TextView(context);
        title.setId(android.R.id.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine();
        titleImg = new ImageView(context);
        titleImg.setId(android.R.id.icon);
        titleImg.setVisibility(GONE);
        right = new ImageView(context);
        right.setId(android.R.id.button1);
        right.setPadding(pad, 0, pad, 0);
        right.setVisibility(GONE);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(titleImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String text) {
        title.setText(text);
        title.setVisibility(VISIBLE);
        titleImg.setVisibility(GONE);
    }

    public void setTitleRes(int res) {
        titleImg.setImageResource(res);
        titleImg.setVisibility(VISIBLE);
        title.setVisibility(GONE);
    }

    public void setLeftImage(int res) {
        left.setText("");
        left.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        left.setVisibility(VISIBLE);
    }

    public void setRightImage(int res) {
        right.setImageResource(res);
        right.setVisibility(VISIBLE);
    }

    public void addBackEvent(OnBackClickListener l) {
        left.setText("< 返回");
        left.setVisibility(VISIBLE);
        left.setOnClickListener(v -> l.onBackClick());
    }

    public void addLeftEvent(OnLeftClickListener l) {
        left.setVisibility(VISIBLE);
        left.setOnClickListener(v -> l.onLeftClick());
    }

    public void addRightEvent(OnRightClickListener l) {
        right.setVisibility(VISIBLE);
        right.setOnClickListener(v -> l.onRightClick());
    }
}
