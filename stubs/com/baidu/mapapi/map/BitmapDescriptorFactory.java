// Stand-in for Baidu Map SDK's BitmapDescriptorFactory (not served here): decodes with the context given to
// SDKInitializer.initialize.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        Context context = SDKInitializer.getContext();
        if (context == null) throw new IllegalStateException("SDKInitializer.initialize(Context) was not called");
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) throw new IllegalArgumentException("not a bitmap resource: 0x" + Integer.toHexString(resId));
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) { return new BitmapDescriptor(bitmap); }
}
