/*
 * Binds the settings screen layout: the constructor looks up the title, the about row, the law row
 * and the exit button under the root and exposes them as final fields, and there are no variables
 * to push into them. Dirty flags only record whether a rebind is queued, and executeBindings just
 * takes and clears them because no view here gets its text from data.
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

public class ActivitySettingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is not assigned here, so
     * the four views fill slots 1 to 4, and the size 5 passed below must stay above the highest
     * slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.setting_about_ll, 2);
        sViewsWithIds.put(R.id.law, 3);
        sViewsWithIds.put(R.id.exit, 4);
    }
    // views
    public final Button exit;
    public final TextView law;
    public final TextView settingAboutLl;
    public final CommonTitle title;
    /**
     * Starts with every bit set so the binding counts as pending at once; invalidateAll in the
     * constructor then narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Clears the plain tag that bind checks, so calling bind again on the same root sees a
        // null tag and throws.
        root.setTag(null);
        title = (CommonTitle) bindings[1];
        settingAboutLl = (TextView) bindings[2];
        law = (TextView) bindings[3];
        exit = (Button) bindings[4];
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

    public static ActivitySettingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }
}
