/*
 * Base for screen views: attach gives it the owning activity and its binding, and the getters,
 * exit and the toast and progress helpers then act on that activity through ToastUtil. Subclasses
 * supply the layout id and may override the empty initUI and bindEvent hooks.
 */
package com.miretra.tocar.contract.view.base;

import android.content.DialogInterface;
import android.databinding.ViewDataBinding;

import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.utils.ToastUtil;

/**
 * MVP-V 的基类
 */
public abstract class VBase<P extends BaseBindingActivity, B extends ViewDataBinding> {
    private P p;
    private B binding;

    /**
     * Must run before exit or any helper; until then the activity field is null.
     */
    public void attach(P p, B binding) {
        this.p = p;
        this.binding = binding;
    }

    public abstract int getLayoutId();

    public void initUI() {
    }

    public void bindEvent() {
    }

    public P getP() {
        return p;
    }

    public B getBinding() {
        return binding;
    }

    public void exit() {
        p.exit();
    }

    public void showToastOnCenter(String msg) {
        ToastUtil.getInstance().showToastOnCenter(p, msg);
    }

    public void showToastOnCenter(String msg, DialogInterface.OnDismissListener listener) {
        ToastUtil.getInstance().showToastOnCenter(p, msg, listener);
    }

    public void showLoading() {
        ToastUtil.getInstance().showProgress(p, null);
    }

    public void showLoadingWithMessage(String msg) {
        ToastUtil.getInstance().showProgressWithMessage(p, msg);
    }

    public void closeLoading() {
        ToastUtil.getInstance().closeProgress(p);
    }
}
