/*
 * Binding for the personal centre layout: it displays the logged-in user's phone number and
 * exposes the header, back control and menu entries as fields. setUser stores the user, sets dirty
 * bit 0x1 and requests a rebind, and invalidateAll sets 0x2. executeBindings writes the phone text
 * whenever either bit is present.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretra.tocar.R;
import com.miretra.tocar.bean.personal.LoginBean;

public class ActivityPersonalBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 2–10 are located by ID; slot 1, the phone text bound to the user, is found by its
        // tag instead.
        sViewsWithIds.put(R.id.personal_header, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.personal_order, 4);
        sViewsWithIds.put(R.id.personal_wallet, 5);
        sViewsWithIds.put(R.id.personal_license_review, 6);
        sViewsWithIds.put(R.id.personal_guide, 7);
        sViewsWithIds.put(R.id.personal_recommend_ll, 8);
        sViewsWithIds.put(R.id.personal_setting_ll, 9);
        sViewsWithIds.put(R.id.personal_phone, 10);
    }
    // views
    public final TextView back;
    public final TextView personalGuide;
    public final LinearLayout personalHeader;
    public final TextView personalLicenseReview;
    public final TextView personalOrder;
    public final TextView personalPhone;
    public final TextView personalRecommendLl;
    public final TextView personalSettingLl;
    public final TextView personalUserPhone;
    public final TextView personalWallet;
    // variables
    private LoginBean mUser;
    /**
     * All bits are set until the constructor's invalidateAll narrows them to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPersonalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        root.setTag(null);
        personalUserPhone = (TextView) bindings[1];
        // Only this view carries a binding expression, so only its tag is cleared here.
        personalUserPhone.setTag(null);
        personalHeader = (LinearLayout) bindings[2];
        back = (TextView) bindings[3];
        personalOrder = (TextView) bindings[4];
        personalWallet = (TextView) bindings[5];
        personalLicenseReview = (TextView) bindings[6];
        personalGuide = (TextView) bindings[7];
        personalRecommendLl = (TextView) bindings[8];
        personalSettingLl = (TextView) bindings[9];
        personalPhone = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Id 14 is the user, the same id setUser passes to notifyPropertyChanged; other ids return
        // false.
        switch (variableId) {
            case 14:
                setUser((LoginBean) variable);
                return true;
        }
        return false;
    }

    public void setUser(LoginBean user) {
        mUser = user;
        synchronized (this) {
            // Marks the phone text stale; several setUser calls before a rebind collapse into one
            // update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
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
            // Flags are read and cleared together, so bits set after this point come with their
            // own rebind request.
            mDirtyFlags = 0;
        }
        // 0x3 covers a new user or a full refresh; a null user sets the text to null rather than
        // throwing.
        if ((d & 0x3L) != 0) {
            TextViewBindingAdapter.setText(personalUserPhone, mUser != null ? mUser.getPhone() : null);
        }
    }

    public static ActivityPersonalBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only views tagged layout/activity_personal_0 are accepted; any other tag raises a
        // RuntimeException.
        if (!"layout/activity_personal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonalBinding(bindingComponent, view);
    }
}
