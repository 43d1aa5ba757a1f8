/*
 * Horizontal pager that shows one MainSheet per car, a row of dots at the bottom and, if enabled,
 * an advance to the next car every 3000 ms. The cars list is shared by the adapter, the dots and
 * the advancing runnable, and setCars and update swap it and force every page to rebuild. Page
 * events go to an outside listener with positions raised by one, while the silent flag hides
 * selections caused by code. Auto-play begins only when start is called and stops on detach.
 */
package com.miretra.tocar.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miretra.tocar.R;
import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆卡片轮播: 每辆车一页 MainSheet, 底部圆点指示器.
 * 页面回调的 position 从1开始 (第 position-1 辆车)
 */
public class MainSheetBanner extends FrameLayout {
    private static final int DELAY = 3000;
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<CarBean> cars = new ArrayList<>();
    private ViewPager.OnPageChangeListener listener;
    /**
     * Read only by start, so isAutoPlay must come before start to take effect.
     */
    private boolean autoPlay = true;
    /**
     * True only around code-driven adapter refreshes and jumps, so the outside listener does not
     * hear those selections; the dots are still updated.
     */
    private boolean silent;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page: with 3 cars, item 2 moves to (2 + 1) % 3 = 0. With zero or
            // one car nothing moves, but the runnable still reposts itself.
            if (cars.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % cars.size());
            }
            handler.postDelayed(this, DELAY);
        }
    };

    public MainSheetBanner(Context context) {
        this(context, null);
    }

    public MainSheetBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(context, 6);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return cars.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MainSheet sheet = new MainSheet(getContext());
                sheet.setData(cars.get(position));
                container.addView(sheet);
                return sheet;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so new
                // car data shows even at an unchanged index.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (listener != null)
                    listener.onPageScrolled(position + 1, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
                if (listener != null && !silent)
                    listener.onPageSelected(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null)
                    listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    // 1 圆点指示器, 其它不显示
    public void setBannerStyle(int style) {
        indicator.setVisibility(style == 1 ? VISIBLE : GONE);
    }

    // 5 左, 6 中, 7 右
    public void setIndicatorGravity(int gravity) {
        indicator.setGravity(gravity == 5 ? Gravity.START : gravity == 7 ? Gravity.END : Gravity.CENTER);
    }

    public void setCars(List<CarBean> cars) {
        // Null becomes an empty list so getCount and the dot loop never see null; otherwise the
        // caller's list object itself is kept.
        this.cars = cars == null ? new ArrayList<>() : cars;
        silent = true;
        pager.getAdapter().notifyDataSetChanged();
        silent = false;
        // The dots are rebuilt after the refresh, so their count follows the new list and the
        // highlight uses the pager's current item.
        initDots();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing first leaves at most one pending advance, so repeated start calls do not speed
        // up the rotation.
        handler.removeCallbacks(next);
        if (autoPlay) {
            handler.postDelayed(next, DELAY);
        }
    }

    /**
     * 换成新的车辆列表并直接切到第 pos 辆, 总是回调一次该页
     */
    public void update(List<CarBean> cars, int pos) {
        // Passing the same list object skips setCars, so pages and dots are not rebuilt.
        if (cars != null && cars != this.cars) {
            setCars(cars);
        }
        silent = true;
        // Jumps without animation. Pager selections are muted here, and the listener instead gets
        // exactly one call below, even when pos is already the current page.
        pager.setCurrentItem(pos, false);
        silent = false;
        // Uses the pager's item rather than pos because the pager clamps it: pos 5 with 3 cars
        // lands on item 2, and the listener hears 3.
        selectDot(pager.getCurrentItem());
        if (listener != null)
            listener.onPageSelected(pager.getCurrentItem() + 1);
    }

    private void initDots() {
        indicator.removeAllViews();
        int size = DensityUtil.dip2px(getContext(), 6);
        for (int i = 0; i < cars.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            dot.setBackground(d);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Each 6dp dot gets 3dp on both sides. Every dot owns its GradientDrawable, which
            // selectDot casts back and recolours.
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, lp);
        }
        selectDot(pager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((GradientDrawable) indicator.getChildAt(i).getBackground())
                    .setColor(i == position ? ContextCompat.getColor(getContext(), R.color.colorVI) : 0xFFBDBDBD);
        }
    }

    // 高度为 wrap_content 时取最高一页的高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For wrap_content or at_most heights, each page held by the pager is measured with
        // unlimited height, and the tallest becomes an exact height; the dot row overlays the
        // bottom and adds nothing.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Measuring the pager first lets it create its current pages as children before they
            // are counted.
            pager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = 0;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting advance once the view leaves the window; start has to be called
        // again to resume.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
