/*
 * Shows an image view that can animate from another view's screen rectangle to its own place
 * (animaFrom) and back again (animaTo). getInfo captures such a rectangle. Both animations scale
 * and translate the view around its top-left corner for 300 ms, and animaTo resets the view when
 * it ends. Pinch zoom between 1x and 3x works only after enable().
 */
package com.miretra.tocar.common.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可从另一个控件的位置放大展开 (animaFrom), 再缩回去 (animaTo) 的图片; enable() 后可双指缩放
 */
public class PhotoView extends ImageView {
    private static final int DURATION = 300;
    /**
     * Stays null until enable(), so touches are passed straight to the ImageView.
     */
    private ScaleGestureDetector detector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Info getInfo() {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        // The view's rectangle in screen coordinates, built from its location and current size.
        RectF rect = new RectF(loc[0], loc[1], loc[0] + getWidth(), loc[1] + getHeight());
        RectF img = new RectF(rect);
        Drawable d = getDrawable();
        // With a drawable of known size, the image bounds are run through the image matrix and
        // moved on screen. Without one, the image rectangle equals the view rectangle.
        if (d != null && d.getIntrinsicWidth() > 0) {
            img.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getImageMatrix().mapRect(img);
            img.offset(loc[0] + getPaddingLeft(), loc[1] + getPaddingTop());
        }
        return new Info(rect, img);
    }

    public void enable() {
        detector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamped between 1 and 3. For example, a scale of 2.5 with a factor of 1.5 gives
                // 3.
                float s = Math.max(1f, Math.min(3f, getScaleX() * d.getScaleFactor()));
                setScaleX(s);
                setScaleY(s);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (detector != null) {
            // The gesture detector sees each event first, and the event is still passed to
            // ImageView.
            detector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 从 info 的位置和大小动画到自己的位置
     */
    public void animaFrom(Info info) {
        if (info == null) {
            return;
        }
        // If the view already has a size and no layout is pending, the animation starts now.
        // Otherwise it waits for the next layout.
        if (getWidth() > 0 && !isLayoutRequested()) {
            startFrom(info);
        } else {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    // The listener removes itself, so the animation starts once and not on every
                    // later layout.
                    removeOnLayoutChangeListener(this);
                    startFrom(info);
                }
            });
        }
    }

    private void startFrom(Info info) {
        // A view that still has no size cannot be scaled to match, so nothing happens.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int[] loc = origin();
        // A top-left pivot makes the translation line up the view's corner with the rectangle's
        // corner.
        setPivotX(0);
        setPivotY(0);
        // For example, a 100 px wide source shown on a 500 px wide view starts at scale 0.2.
        setScaleX(info.rect.width() / getWidth());
        setScaleY(info.rect.height() / getHeight());
        setTranslationX(info.rect.left - loc[0]);
        setTranslationY(info.rect.top - loc[1]);
        animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(DURATION).start();
    }

    /**
     * 动画回到 info 的位置和大小, 结束时执行 end
     */
    public void animaTo(Info info, Runnable end) {
        // When there is nothing to animate, end runs at once. end must not be null.
        if (info == null || getWidth() == 0 || getHeight() == 0) {
            end.run();
            return;
        }
        int[] loc = origin();
        setPivotX(0);
        setPivotY(0);
        animate().scaleX(info.rect.width() / getWidth()).scaleY(info.rect.height() / getHeight())
                .translationX(info.rect.left - loc[0]).translationY(info.rect.top - loc[1])
                .setDuration(DURATION)
                .withEndAction(() -> {
                    // end runs before the reset, so the view still looks shrunk while end runs.
                    end.run();
                    setScaleX(1);
                    setScaleY(1);
                    setTranslationX(0);
                    setTranslationY(0);
                })
                .start();
    }

    // 不含动画偏移的屏幕位置
    private int[] origin() {
        int[] loc = new int[2];
        // The parent must be a View. The result is the parent's screen position plus this view's
        // layout offset, minus the parent's scroll, so the current translation and scale are left
        // out.
        View parent = (View) getParent();
        parent.getLocationOnScreen(loc);
        loc[0] += getLeft() - parent.getScrollX();
        loc[1] += getTop() - parent.getScrollY();
        return loc;
    }
}
