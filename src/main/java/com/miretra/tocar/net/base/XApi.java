/*
 * Wraps one Retrofit/RxJava request as a Subscriber that shows a progress dialog, delivers the
 * result and sorts failures into callbacks. Callers chain the setters, supply the request with
 * setObservable, then call execute, which maps the stream through HttpResultFunc, runs it on the
 * io scheduler and delivers on the Android main thread. onStart shows the dialog and onCompleted
 * or onError hide it, both through the shared ProgressDialogHandler. onError picks a listener by
 * exception type, and for ApiException it first shows app-wide dialogs keyed by error code.
 */
package com.miretra.tocar.net.base;

import android.app.Activity;

import cn.droidlover.xdroidmvp.log.XLog;
import cn.droidlover.xdroidmvp.router.Router;

import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.bean.personal.WalletBean;
import com.miretra.tocar.common.view.CustomDialog;
import com.miretra.tocar.contract.presenter.personal.LicenseReviewActivity;
import com.miretra.tocar.contract.presenter.start.DepositActivity;
import com.miretra.tocar.contract.presenter.start.LoginActivity;
import com.miretra.tocar.net.start.PersonalNS;
import com.miretra.tocar.utils.Cache;
import com.miretra.tocar.utils.NetUtils;
import com.miretra.tocar.utils.ToastUtil;
import com.google.gson.GsonBuilder;

import java.net.ConnectException;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class XApi<T> extends Subscriber<T> implements ProgressCancelListener, OnExceptionListener {
    /**
     * Dialog handler built from context, cancelable and message; it is nulled after dismissal or
     * after a message change and rebuilt lazily by showProgressDialog.
     */
    private ProgressDialogHandler mProgressDialogHandler;
    /**
     * Fallback for every callback whose dedicated listener is null; only the second constructor
     * sets it.
     */
    private OnResultListener mSubscriberOnResultListener;
    private OnNetExceptionListener mOnNetExceptionListener;
    private OnSuccessListener<T> mOnSuccessListener;
    private OnApiExceptionListener mOnApiExceptionListener;
    private OnServerExceptionListener mOnServerExceptionListener;
    private Observable mObservable;
    private String message = "";
    private boolean isShowDialog = true;
    /**
     * When false, onError skips the code-specific dialogs but still calls the API exception
     * listener.
     */
    private boolean isNeedCommon = true;
    private boolean cancelable;
    private Activity context;
    private CustomDialog.Builder mBuilder;

    /**
     * Installs the default toast listeners, so onError never falls back to
     * mSubscriberOnResultListener when built this way.
     */
    public XApi(Activity context) {
        this.context = context;
        cancelable = false;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, cancelable,
                message);
        mOnNetExceptionListener = new DefaultOnNetExceptionListener();
        mOnServerExceptionListener = new DefaultOnServerExceptionListener();
        mOnApiExceptionListener = new DefaultOnApiExceptionListener();
    }

    /**
     * Leaves the dedicated exception listeners null, so errors go to onResultListener unless a
     * setter installs one.
     */
    public XApi(OnResultListener onResultListener, Activity context) {
        this.mSubscriberOnResultListener = onResultListener;
        this.context = context;
        cancelable = false;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, cancelable,
                message);
    }


    /**
     * The progress handler receives this as its cancel listener; unsubscribing stops delivery of
     * the pending result.
     */
    @Override
    public void onCancelProgress() {
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }

    /**
     * 显示网络请求dialog
     */
    private void showProgressDialog() {
        if (mProgressDialogHandler == null)
            mProgressDialogHandler = new ProgressDialogHandler(context, this, cancelable, message);
        // Message 1 asks the handler to show the dialog; message 2 in dismissProgressDialog hides
        // it.
        mProgressDialogHandler.obtainMessage(1).sendToTarget();
    }

    public XApi setShowDialog(boolean showDialog) {
        this.isShowDialog = showDialog;
        return this;
    }

    /**
     * Dropping the handler forces showProgressDialog to rebuild it with the new text, so call this
     * before execute.
     */
    public XApi setDialogMessage(String message) {
        this.message = message;
        mProgressDialogHandler = null;
        return this;
    }

    /**
     * 隐藏网络请求dialog
     */
    private void dismissProgressDialog() {
        // Nulling the handler after sending message 2 makes a second call a no-op, for example
        // after onError.
        if (mProgressDialogHandler != null && isShowDialog) {
            mProgressDialogHandler.obtainMessage(2).sendToTarget();
            mProgressDialogHandler = null;
        }
    }

    /**
     * 设置成功回调
     */
    public XApi setOnSuccessListener(OnSuccessListener<T> onSuccessListener) {
        this.mOnSuccessListener = onSuccessListener;
        return this;
    }

    /**
     * 设置自定义异常回调
     */
    public XApi setOnApiExceptionListener(OnApiExceptionListener onApiExceptionListener) {
        this.mOnApiExceptionListener = onApiExceptionListener;
        return this;
    }

    /**
     * 设置网络异常或者异常回调
     */
    public XApi setOnNetExceptionListener(OnNetExceptionListener onNetExceptionListener) {
        this.mOnNetExceptionListener = onNetExceptionListener;
        return this;
    }

    public XApi setOnServerExceptionListener(OnServerExceptionListener onServerExceptionListener) {
        this.mOnServerExceptionListener = onServerExceptionListener;
        return this;
    }


    public XApi setObservable(Observable o) {
        mObservable = o;
        return this;
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    /**
     * Builds a Retrofit service proxy from the shared RetroUtil instance, for example to make the
     * observable passed to setObservable.
     */
    public static <S> S get(Class<S> service) {
        return RetroUtil.getInstance().getRetrofit().create(service);
    }

    /**
     * Does nothing if setObservable was not called, so no request is made and no callback fires.
     */
    public void execute() {
        Observable observable;
        if (mObservable != null) {
            // The map step hands this to HttpResultFunc as its exception listener; subscribeOn and
            // unsubscribeOn keep network work and cancellation off the main thread.
            observable = mObservable.map(new HttpResultFunc(this))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // Subscribing triggers onStart and then the request.
            observable.subscribe(this);
        }
    }

    @Override
    public void onStart() {
        // With setShowDialog(false) no dialog is shown, and dismissProgressDialog is also skipped.
        if (isShowDialog) {
            showProgressDialog();
        }
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    /**
     * Rethrows the ApiException, so a call from inside the stream ends it with an error that
     * reaches onError.
     */
    @Override
    public void onException(ApiException e) {
        throw e;
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        // Without connectivity, every error type goes straight to the network-error callback.
        if (NetUtils.isNetworkAvailable(context)) {
            if (e instanceof HttpException) {
                if (mOnServerExceptionListener != null) {
                    mOnServerExceptionListener.onError((HttpException) e);
                } else if (mSubscriberOnResultListener != null) {
                    mSubscriberOnResultListener.onError((HttpException) e);
                }
            } else if (e instanceof ConnectException) {
                // A refused connection only shows a toast; no listener is called.
                ToastUtil.getInstance().showToastOnCenter(context, "服务器崩溃了...");
            } else if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                int code = apiException.getCode();
                // The code-specific dialogs come before the listener call below, so with the
                // default listener a code such as 509 gets both a dialog and a toast of the
                // exception message.
                if (isNeedCommon) {
                    //处理公共的错误类型，以对话框提示
                    if (code == 503) {
                        // Code 503: confirming removes the cached "user" entry before opening the
                        // login screen.
                        new CustomDialog.Builder(context)
                                .setTitle("登录失效")
                                .setMessage("请重新登录")
                                .setBtnText("登录")
                                .setType(CustomDialog.DialogType.INFO)
                                .setOnBtnClickListener(isConfirm -> {
                                    Cache.get(context).remove("user");
                                    Router.newIntent(context).to(LoginActivity.class).launch();
                                }).build();
                    } else if (code == 519) {
                        // Code 519 shows a cancelable notice whose button does nothing beyond
                        // closing it.
                        new CustomDialog.Builder(context)
                                .setTitle("客服需要审核您是否有违章情况,并且押金需在所有订单完成20天之后才可以申请退还")
                                .setBtnText("了解")
                                .setCancelable(true)
                                .setOnBtnClickListener(isConfirm -> {
                                })
                                .build()
                                .show();
                    } else if (code == 508 || code == 513 || code == 514) {
                        // Codes 508, 513 and 514 share one dialog that leads to the license review
                        // screen.
                        new CustomDialog.Builder(context)
                                .setTitle("完成驾照认证才可以预约用车噢")
                                .setBtnText("认证驾照")
                                .setType(CustomDialog.DialogType.INFO)
                                .setOnBtnClickListener(isConfirm -> {
                                    Router.newIntent(context).to(LicenseReviewActivity.class).launch();
                                })
                                .build();
                    } else if (code == 509) {
                        new CustomDialog.Builder(context)
                                .setTitle("交完押金才可以预约用车噢")
                                .setBtnText("支付押金")
                                .setType(CustomDialog.DialogType.INFO)
                                .setOnBtnClickListener(isConfirm -> {
                                    // Reads the cached user to get the id and session for the
                                    // wallet request; this needs a cached "user" entry.
                                    JSONObject json = Cache.get(context).getAsJSONObject("user");
                                    LoginBean user = new GsonBuilder().create().fromJson(json.toString(), LoginBean.class);
                                    // A nested XApi with default listeners and no progress dialog
                                    // checks the wallet; status 1 opens the deposit screen, and
                                    // any other status means a refund request is pending.
                                    new XApi<WalletBean>(context).setOnSuccessListener(walletBean -> {
                                        if (walletBean.getStatus() == 1) {
                                            Router.newIntent(context).to(DepositActivity.class).launch();
                                        } else {
                                            ToastUtil.getInstance().showToastOnCenter(context, "您的退还押金申请正在受理中");
                                        }
                                    }).setObservable(XApi.get(PersonalNS.class).myWallet(user.getId(), user.getSession())).setShowDialog(false).execute();
                                })
                                .build();
                    }
                }
                // Runs for every ApiException code, whether or not a dialog was shown above.
                if (mOnApiExceptionListener != null) {
                    mOnApiExceptionListener.onApiException(apiException);
                } else if (mSubscriberOnResultListener != null) {
                    mSubscriberOnResultListener.onApiException(apiException);
                }
            } else {
                // Any other throwable, such as a parse failure, is logged and reported as a
                // network error.
                e.printStackTrace();
                XLog.d("XAPI", "其他错误#" + e.getMessage());
                if (mOnNetExceptionListener != null) {
                    mOnNetExceptionListener.onNetWorkError();
                } else if (mSubscriberOnResultListener != null) {
                    mSubscriberOnResultListener.onNetWorkError();
                }
            }
        } else {
            if (mOnNetExceptionListener != null) {
                mOnNetExceptionListener.onNetWorkError();
            } else if (mSubscriberOnResultListener != null) {
                mSubscriberOnResultListener.onNetWorkError();
            }
        }
    }

    public interface OnNetExceptionListener {
        void onNetWorkError();
    }

    public interface OnApiExceptionListener {
        void onApiException(ApiException e);
    }

    public interface OnServerExceptionListener {
        void onError(HttpException e);
    }

    /**
     * Inner classes, so each default listener uses the enclosing XApi's context for its toast.
     */
    public class DefaultOnNetExceptionListener implements OnNetExceptionListener {
        @Override
        public void onNetWorkError() {
            ToastUtil.getInstance().showToastOnCenter(context, "网络错误");
        }
    }

    public class DefaultOnApiExceptionListener implements OnApiExceptionListener {
        @Override
        public void onApiException(ApiException e) {
            ToastUtil.getInstance().showToastOnCenter(context, e.getMessage());
        }
    }

    public class DefaultOnServerExceptionListener implements OnServerExceptionListener {

        @Override
        public void onError(HttpException e) {
            // Appends the HTTP status to the toast, for example "#500" for a 500 response.
            ToastUtil.getInstance().showToastOnCenter(context, "啊哦 服务器开小差了#" + e.code());
        }
    }

    /**
     * Turns off the code-specific dialogs for this request only; listeners still receive the
     * ApiException.
     */
    public XApi disableCommon() {
        this.isNeedCommon = false;
        return this;
    }

    @Override
    public void onNext(T t) {
        // The dedicated success listener takes priority; the result listener gets the value only
        // when none is set.
        if (mOnSuccessListener != null) {
            mOnSuccessListener.onSuccess(t);
        } else if (mSubscriberOnResultListener != null) {
            mSubscriberOnResultListener.onSuccess(t);
        }
    }
}
