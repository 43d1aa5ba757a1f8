/*
 * Binding for the guide layout, exposing its title and a WebView content area found by view ID.
 * With no variables or listeners, setVariable rejects every id and executeBindings only clears the
 * dirty flag that invalidateAll sets.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import com.miretra.tocar.R;
import com.miretra.tocar.common.view.CommonTitle;

public class ActivityGuideBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Title goes to slot 1 and content to slot 2; mapBindings is asked for 3 slots to cover them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.content, 2);
    }
    // views
    public final WebView content;
    public final CommonTitle title;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityGuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        root.setTag(null);
        title = (CommonTitle) bindings[1];
        content = (WebView) bindings[2];
        setRootTag(root);
        // Marks everything dirty and schedules a first rebind.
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
        // No variables exist here, so any id is reported as unknown with false.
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

    public static ActivityGuideBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without the exact layout tag makes bind throw, naming the tag it found, instead
        // of casting the wrong views.
        if (!"layout/activity_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGuideBinding(bindingComponent, view);
    }
}
