/*
 * Declares the onRotate callback, which receives three float rotation values.
 */
package com.miretra.tocar.common.view;

/**
 * rotate
 * <p/>
 */
interface OnRotateListener {
    void onRotate(float degX, float degY, float degZ);
}
