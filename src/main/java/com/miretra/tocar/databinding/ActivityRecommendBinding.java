/*
 * Binding for the recommend layout, exposing a title and two text views, friend and circle, found
 * by view ID. Nothing is data-bound: setVariable and onFieldChange refuse everything, and
 * executeBindings only drops the pending flag.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.miretra.tocar.R;
import com.miretra.tocar.common.view.CommonTitle;

public class ActivityRecommendBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // IDs map to slots 1–3, matching the constructor's casts; a mismatch would cast the wrong
        // view.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.friend, 2);
        sViewsWithIds.put(R.id.circle, 3);
    }
    // views
    public final TextView circle;
    public final TextView friend;
    public final CommonTitle title;
    /**
     * Starts fully dirty; invalidateAll then leaves just bit 0x1 until a rebind clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityRecommendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // The layout tag is no longer needed once bind has checked it and the views are mapped.
        root.setTag(null);
        title = (CommonTitle) bindings[1];
        friend = (TextView) bindings[2];
        circle = (TextView) bindings[3];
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long d;
        synchronized (this) {
            d = mDirtyFlags;
            // Zeroing the flags is the whole rebind for this layout.
            mDirtyFlags = 0;
        }
    }

    public static ActivityRecommendBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRecommendBinding(bindingComponent, view);
    }
}
