/*
 * Binds the wallet screen: deposit and total fee are kept as floats and shown as text in two
 * TextViews, while the title and refund button are only exposed as fields. Each setter stores its
 * value, sets its own dirty bit and requests a rebind. executeBindings then takes and clears the
 * flags under the lock and rewrites only the TextViews whose bit, or the full-refresh bit 0x4, is
 * set.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miretra.tocar.R;
import com.miretra.tocar.common.view.CommonTitle;

public class ActivityWalletBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.wallet_refund, 4);
    }
    // views
    public final CommonTitle title;
    public final TextView walletDeposit;
    public final Button walletRefund;
    public final TextView walletTotalFee;
    // variables
    private float mDeposit;
    private float mTotalFee;
    /**
     * Bit 0x1 marks deposit, 0x2 total fee and 0x4 a full refresh; all bits start set until
     * invalidateAll narrows them to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityWalletBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        root.setTag(null);
        walletDeposit = (TextView) bindings[1];
        walletDeposit.setTag(null);
        walletTotalFee = (TextView) bindings[2];
        walletTotalFee.setTag(null);
        title = (CommonTitle) bindings[3];
        walletRefund = (Button) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Routes a variable id to its setter and reports whether this layout owns it. The cast
        // unboxes, so a null or non-Float value for id 5 or 13 throws instead of returning false.
        switch (variableId) {
            case 5:
                setDeposit((float) variable);
                return true;
            case 13:
                setTotalFee((float) variable);
                return true;
        }
        return false;
    }

    public void setDeposit(float deposit) {
        mDeposit = deposit;
        // Locked because executeBindings reads and clears the same flags under this lock.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setTotalFee(float totalFee) {
        mTotalFee = totalFee;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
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
        // 0x5 is the deposit bit plus full refresh, so after invalidateAll both views are written.
        // After only setDeposit(12.5f), d is 0x1, this branch writes "12.5" and the next one is
        // skipped.
        if ((d & 0x5L) != 0) {
            TextViewBindingAdapter.setText(walletDeposit, String.valueOf(mDeposit));
        }
        if ((d & 0x6L) != 0) {
            TextViewBindingAdapter.setText(walletTotalFee, String.valueOf(mTotalFee));
        }
    }

    public static ActivityWalletBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_wallet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWalletBinding(bindingComponent, view);
    }
}
