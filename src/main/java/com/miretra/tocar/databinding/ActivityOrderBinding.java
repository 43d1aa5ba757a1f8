/*
 * Binding for the order list layout, exposing a title and an EasyRecyclerView list found by view
 * ID. It holds no variables, so rebinding only resets the dirty flag that invalidateAll raises.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.miretra.tocar.R;
import com.miretra.tocar.common.view.CommonTitle;

public class ActivityOrderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Title takes slot 1 and the list slot 2, the indices cast in the constructor.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.bill_list, 2);
    }
    // views
    public final EasyRecyclerView billList;
    public final CommonTitle title;
    /**
     * All bits are set until invalidateAll runs in the constructor and replaces them with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityOrderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        root.setTag(null);
        title = (CommonTitle) bindings[1];
        billList = (EasyRecyclerView) bindings[2];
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
            // Non-zero means a rebind has been requested but executeBindings has not yet run.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no bindable variables, so every id is declined.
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
            mDirtyFlags = 0;
        }
    }

    public static ActivityOrderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view inflated from a different layout; the exception reports
        // the actual tag.
        if (!"layout/activity_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderBinding(bindingComponent, view);
    }
}
