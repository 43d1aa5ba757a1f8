/*
 * Binding for the deposit layout that exposes its title, charge button and skip text as fields. It
 * has no variables, so a rebind only clears the pending flags. bind refuses any view not tagged as
 * this layout.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miretra.tocar.R;
import com.miretra.tocar.common.view.CommonTitle;

public class ActivityDepositBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the array returned by mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.deposit_btn_charge, 2);
        sViewsWithIds.put(R.id.skip, 3);
    }
    // views
    public final Button depositBtnCharge;
    public final TextView skip;
    public final CommonTitle title;
    /**
     * Starts with every bit set; invalidateAll then narrows it to bit 0x1, the only flag this
     * layout uses.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityDepositBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Clears the layout tag that bind checked, once the views are mapped.
        root.setTag(null);
        title = (CommonTitle) bindings[1];
        depositBtnCharge = (Button) bindings[2];
        skip = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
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
            // Reading and zeroing under the lock means a concurrent invalidateAll sets the flag
            // again instead of being lost.
            mDirtyFlags = 0;
        }
    }

    public static ActivityDepositBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_deposit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDepositBinding(bindingComponent, view);
    }
}
