/*
 * Holds two screen rectangles from PhotoView.getInfo: the view's own bounds and the bounds of the
 * image it draws.
 */
package com.miretra.tocar.common.view;

import android.graphics.RectF;

/**
 * PhotoView 在屏幕上的位置: 控件的矩形和图片的矩形
 */
public class Info {
    public final RectF rect;
    public final RectF imgRect;

    public Info(RectF rect, RectF imgRect) {
        this.rect = rect;
        this.imgRect = imgRect;
    }
}
