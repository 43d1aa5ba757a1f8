/*
 * Base screen that builds its view object from newV, inflates the view's layout through data
 * binding and hands the binding to it, then runs initBundle, initData and bindEvent in that order.
 * Subclasses override those hooks, and the logged-in user is kept as JSON under the key "user" in
 * Cache and converted with Gson.
 */
package com.miretra.tocar.base;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.WindowManager;

import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.utils.Cache;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MVP-P 的基类: 创建视图层, 绑定布局, 依次执行 initBundle, initData 和 bindEvent
 */
public abstract class BaseBindingActivity<V extends VBase> extends Activity {
    private V v;
    /**
     * Read only inside onCreate, so setNeedWake has to be called before super.onCreate for the
     * keep-screen-on flag to apply.
     */
    private boolean needWake = false;

    public abstract V newV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needWake) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        v = newV();
        v.attach(this, DataBindingUtil.setContentView(this, v.getLayoutId()));
        Bundle extras = getIntent().getExtras();
        // Absent extras become an empty Bundle, so initBundle overrides never get null.
        initBundle(extras != null ? extras : new Bundle());
        initData(savedInstanceState);
        v.bindEvent();
    }

    protected void initBundle(Bundle bundle) {
    }

    public void initData(Bundle savedInstanceState) {
        getV().initUI();
    }

    public void setNeedWake(boolean needWake) {
        this.needWake = needWake;
    }

    public V getV() {
        return v;
    }

    public Activity getActivity() {
        return this;
    }

    /** 已保存的用户 (Context 已有 getUser()) */
    public LoginBean getSavedUser() {
        JSONObject json = Cache.get(this).getAsJSONObject("user");
        // Null when nothing is saved, and isLogin relies on that.
        return json == null ? null : new Gson().fromJson(json.toString(), LoginBean.class);
    }

    public boolean isLogin() {
        return getSavedUser() != null;
    }

    public void saveUser(LoginBean user) {
        try {
            Cache.get(this).put("user", new JSONObject(new Gson().toJson(user)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void exit() {
        finish();
    }
}
