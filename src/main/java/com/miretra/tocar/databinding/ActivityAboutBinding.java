/*
 * Binds the about screen's layout to one String variable, version, and shows it in the
 * aboutVersionTv text view. A caller gets an instance from inflate or bind, then calls setVersion.
 * Each setter sets a bit in mDirtyFlags and requests a rebind. executeBindings later reads and
 * clears those bits under the object's lock and pushes the value into the view. The title and
 * container views are only exposed as references and never updated here.
 */
package com.miretra.tocar.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ActivityAboutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the title view is found by resource id, and it goes into slot 2 of the array
        // mapBindings returns; slots 0 and 1 hold the root and the version text view.
        sViewsWithIds.put(com.miretra.tocar.R.id.title, 2);
    }
    // views
    @NonNull
    public final android.widget.TextView aboutVersionTv;
    @NonNull
    public final android.widget.LinearLayout activityLicense;
    @NonNull
    public final com.miretra.tocar.common.view.CommonTitle title;
    // variables
    private String mVersion;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityAboutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // The 3 is the length of the returned array, one slot per view this class keeps.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.aboutVersionTv = (android.widget.TextView) bindings[1];
        this.aboutVersionTv.setTag(null);
        this.activityLicense = (android.widget.LinearLayout) bindings[0];
        this.activityLicense.setTag(null);
        this.title = (com.miretra.tocar.common.view.CommonTitle) bindings[2];
        setRootTag(root);
        // Starting with invalidateAll makes the first pass write the text even if setVersion is
        // never called, in which case it is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns bit 0x2, the whole-refresh bit, rather than ORing it in.
                // executeBindings tests mask 0x3, so this bit alone makes it rewrite the text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // 18 is the same id that setVersion reports through notifyPropertyChanged. Any other
            // id returns false and changes nothing.
            case 18 :
                setVersion((String) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setVersion(@Nullable String Version) {
        this.mVersion = Version;
        synchronized(this) {
            // For example, after setVersion("x") the next pass sees 0x1 & 0x3 = 1 and sets the
            // text to "x".
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Nullable
    public String getVersion() {
        return mVersion;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means a setter that runs during this pass
        // leaves a fresh bit and causes another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String versionVar = mVersion;

        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.aboutVersionTv, versionVar);
        }
    }
    @NonNull
    public static ActivityAboutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAboutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityAboutBinding>inflate(inflater, com.miretra.tocar.R.layout.activity_about, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAboutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAboutBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.miretra.tocar.R.layout.activity_about, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAboutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAboutBinding bind(@NonNull android.view.View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's marker, a null tag included, is rejected with a
        // RuntimeException.
        if (!"layout/activity_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAboutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): version
        flag 1 (0x2L): null
    flag mapping end*/
}
