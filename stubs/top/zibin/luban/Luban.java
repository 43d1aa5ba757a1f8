// Stand-in for Luban image compression (not served here): scales down and re-encodes as JPEG in the cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A builder whose launch calls onStart on the main thread, compresses on a new thread to a JPEG in
 * the cache dir, and posts onSuccess or onError back to the main thread.
 */
public class Luban {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private File file;
    private int gear = 3;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    // 档位越高压缩越狠: 1 -> 长边1920, 2 -> 1600, 3 -> 1280
    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        main.post(() -> {
            listener.onStart();
            new Thread(() -> {
                try {
                    File out = compress();
                    main.post(() -> listener.onSuccess(out));
                } catch (Exception e) {
                    main.post(() -> listener.onError(e));
                }
            }).start();
        });
    }

    private File compress() throws IOException {
        int max = Math.max(320, 1920 - (gear - 1) * 320);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        int side = Math.max(o.outWidth, o.outHeight);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (side / (o.inSampleSize * 2) >= max) o.inSampleSize *= 2;
        Bitmap bmp = BitmapFactory.decodeFile(file.getPath(), o);
        if (bmp == null) throw new IOException("无法解码图片: " + file);
        int big = Math.max(bmp.getWidth(), bmp.getHeight());
        if (big > max) {
            float k = (float) max / big;
            bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * k), Math.round(bmp.getHeight() * k), true);
        }
        File out = File.createTempFile("luban_", ".jpg", context.getCacheDir());
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, os);
        }
        return out;
    }
}
