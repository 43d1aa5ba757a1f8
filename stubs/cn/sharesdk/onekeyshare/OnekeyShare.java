// Stand-in for ShareSDK's OnekeyShare (not served here): no share service, so it reports what would be shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class OnekeyShare {
    private static String lastShared;
    private String platform, title, titleUrl, text, imageUrl, url;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Empty in this stub. In ShareSDK, this turns off SSO through the platform's own client when
     * authorizing.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        lastShared = "分享到" + platform + ": " + title + " " + text + " " + url;
        Log.i("OnekeyShare", lastShared + " (titleUrl " + titleUrl + ", image " + imageUrl + ")");
        Toast.makeText(context, lastShared, Toast.LENGTH_SHORT).show();
    }

    // 最近一次分享的描述 (供测试读取), 没有则为 null
    public static String lastShared() {
        return lastShared;
    }
}
