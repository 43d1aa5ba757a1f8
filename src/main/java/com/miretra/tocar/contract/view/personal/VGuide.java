/*
 * Shows a guide page in a WebView. initUI only wires the back button, and nothing loads until
 * initWebView is called. That method picks a cache mode by network state, keeps link clicks inside
 * the WebView, shows and hides a loading indicator around each page load, and copies each page's
 * title into the title bar. back walks the WebView history before leaving the screen.
 */
package com.miretra.tocar.contract.view.personal;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miretra.tocar.R;
import com.miretra.tocar.contract.presenter.personal.GuideActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityGuideBinding;
import com.miretra.tocar.utils.NetUtils;
import com.miretra.tocar.net.base.RetroUtil;

public class VGuide extends VBase<GuideActivity, ActivityGuideBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initUI() {
        getBinding().title.addBackEvent(this::back);
    }

    /**
     * The back arrow steps through pages opened inside the WebView and closes the screen only when
     * there is no earlier page.
     */
    public void back() {
        if (getBinding().content.canGoBack()) {
            getBinding().content.goBack();
        } else {
            exit();
        }
    }

    public void initWebView() {
        // When online, the remote page is loaded with default caching. When offline, cached
        // content is preferred, and an error toast closes the screen once it is dismissed.
        if (NetUtils.isNetworkAvailable(getP().getActivity())) {
            getBinding().content.loadUrl(RetroUtil.url("http://203.0.113.10/mocar/guide.html"));
            getBinding().content.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //查找本地缓存
            getBinding().content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            showToastOnCenter("网络错误", dialog -> exit());
        }
        getBinding().content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView, and returning true stops the system from
                // handling the URL itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                closeLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Paired with onPageFinished, so each navigation shows the indicator until that
                // page finishes.
                showLoadingWithMessage("...");
            }
        });
        getBinding().content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title bar follows the title of whichever page is currently loaded.
                getBinding().title.setTitle(title);
            }
        });
    }
}
