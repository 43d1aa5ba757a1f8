/*
 * Binding for the login layout that keeps two-way text for phone and code and wires the send and
 * login buttons to a VLogin handler. Each setter stores its value, sets its own dirty bit (phone
 * 0x1, code 0x2, handler 0x4) and requests a rebind; invalidateAll sets 0x8. executeBindings then
 * pushes only what the collected bits require. On 0x8 it also installs the text watchers that
 * write edits back through the setters.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miretra.tocar.R;
import com.miretra.tocar.contract.view.start.VLogin;

public class ActivityLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the licence link is located by ID; slots 1–4 are found through their own tags,
        // which the constructor then clears.
        sViewsWithIds.put(R.id.user_license, 5);
    }
    // views
    public final Button loginBtn;
    public final EditText loginCapitcha;
    public final EditText loginPhone;
    public final TextView loginSend;
    public final TextView userLicense;
    // variables
    private String mPhone;
    private String mCapitcha;
    private VLogin mClickHandler;
    // listeners
    private OnClickListenerImpl mL0;
    private OnClickListenerImpl1 mL1;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        root.setTag(null);
        loginPhone = (EditText) bindings[1];
        loginPhone.setTag(null);
        loginCapitcha = (EditText) bindings[2];
        loginCapitcha.setTag(null);
        loginSend = (TextView) bindings[3];
        loginSend.setTag(null);
        loginBtn = (Button) bindings[4];
        loginBtn.setTag(null);
        userLicense = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 10, 1 and 4 are the same ones each setter passes to notifyPropertyChanged; any other
        // id returns false.
        switch (variableId) {
            case 10:
                setPhone((String) variable);
                return true;
            case 1:
                setCapitcha((String) variable);
                return true;
            case 4:
                setClickHandler((VLogin) variable);
                return true;
        }
        return false;
    }

    public void setPhone(String phone) {
        mPhone = phone;
        synchronized (this) {
            // Bit 0x1 marks the phone text for the next executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public String getPhone() {
        return mPhone;
    }

    public void setCapitcha(String capitcha) {
        mCapitcha = capitcha;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public String getCapitcha() {
        return mCapitcha;
    }

    public void setClickHandler(VLogin clickHandler) {
        mClickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long d;
        synchronized (this) {
            d = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Worked case: after setPhone alone d is 0x1, so 0x9 matches and only the phone text is
        // set, while 0xa, 0x8 and 0xc all miss.
        if ((d & 0x9L) != 0) {
            TextViewBindingAdapter.setText(loginPhone, mPhone);
        }
        if ((d & 0xaL) != 0) {
            TextViewBindingAdapter.setText(loginCapitcha, mCapitcha);
        }
        // Watchers are attached only on a full invalidation, not on the per-field rebinds that
        // their own setPhone and setCapitcha calls request.
        if ((d & 0x8L) != 0) {
            // 双向绑定: 输入框的内容写回变量
            TextViewBindingAdapter.setTextWatcher(loginPhone, null, null, null, () -> setPhone(TextViewBindingAdapter.getTextString(loginPhone)));
            TextViewBindingAdapter.setTextWatcher(loginCapitcha, null, null, null, () -> setCapitcha(TextViewBindingAdapter.getTextString(loginCapitcha)));
        }
        // A handler change or full invalidation rebinds both clicks; a null handler makes setValue
        // return null, which removes the listeners.
        if ((d & 0xcL) != 0) {
            VLogin h = mClickHandler;
            loginSend.setOnClickListener((mL0 == null ? (mL0 = new OnClickListenerImpl()) : mL0).setValue(h));
            loginBtn.setOnClickListener((mL1 == null ? (mL1 = new OnClickListenerImpl1()) : mL1).setValue(h));
        }
    }

    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private VLogin value;

        public OnClickListenerImpl setValue(VLogin value) {
            this.value = value;
            // Returning null when there is no handler lets the caller clear the view's click
            // listener instead of installing one that would dereference null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            value.onSendClick(v);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private VLogin value;

        public OnClickListenerImpl1 setValue(VLogin value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // Login taps go to the handler's onLoginClick with the tapped view.
            value.onLoginClick(v);
        }
    }
}
