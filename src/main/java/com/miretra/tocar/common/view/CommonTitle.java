/*
 * Title bar built entirely in code on a FrameLayout: a left TextView pinned to the start, a text
 * title and an image title stacked in the centre, and a right TextView pinned to the end. The side
 * views stay hidden until an image or click handler is set, and setTitle and setTitleRes each hide
 * the other, so one title form shows at a time. The children reuse the platform ids home, title,
 * icon and button1.
 */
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
    private TextView right;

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
        // 12dp side padding and a 48dp minimum height, converted to pixels for the screen density.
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
        right = new TextView(context);
        right.setId(android.R.id.button1);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right.setPadding(pad, 0, pad, 0);
        right.setVisibility(GONE);
        // The side views fill the bar's height, so the whole height is clickable, while their
        // gravity keeps the text vertically centred.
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
        setImage(left, res);
    }

    public void setRightImage(int res) {
        setImage(right, res);
    }

    // 图标后面跟着与图标同名的字符串 (如果有)
    private void setImage(TextView view, int res) {
        // Finds a string resource whose entry name equals the drawable's, e.g. a drawable named
        // share pairs with the string named share; getIdentifier returns 0 when none exists, and
        // the text is then cleared.
        int word = getResources().getIdentifier(getResources().getResourceEntryName(res), "string", getContext().getPackageName());
        view.setText(word == 0 ? "" : getResources().getText(word));
        // The icon goes to the left of the text.
        view.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        view.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 4));
        view.setVisibility(VISIBLE);
    }

    public void addBackEvent(OnBackClickListener l) {
        // Replaces only the text, so an icon set earlier through setLeftImage stays.
        left.setText("< 返回");
        left.setVisibility(VISIBLE);
        // The left view holds a single click listener, so whichever of addBackEvent and
        // addLeftEvent runs last wins.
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
