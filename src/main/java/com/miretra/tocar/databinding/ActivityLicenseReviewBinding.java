/*
 * Binds the license review layout to a VLicenseReview click handler. Taps on the commit button go
 * to its onCommitClick, and taps on the mboundView1 container go to its onUploadClick.
 * setClickHandler stores the handler, sets bit 0x1 in mDirtyFlags and requests a rebind.
 * executeBindings then snapshots and clears the flags under the lock and attaches or removes both
 * listeners together. The listeners are the nested OnClickListenerImpl classes, created on first
 * use and kept in fields so that later passes reuse them. The title, the image and denineUpload
 * are only exposed as references.
 */
package com.miretra.tocar.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ActivityLicenseReviewBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.miretra.tocar.R.id.title, 3);
        sViewsWithIds.put(com.miretra.tocar.R.id.license_img, 4);
        // These three views are found by resource id and go into slots 3 to 5. Slots 0 to 2 hold
        // the root, mboundView1 and the commit button.
        sViewsWithIds.put(com.miretra.tocar.R.id.denine_upload, 5);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout activityLicense;
    @NonNull
    public final android.widget.TextView denineUpload;
    @NonNull
    public final android.widget.Button licenseBtnCommit;
    @NonNull
    public final android.widget.ImageView licenseImg;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    public final com.miretra.tocar.common.view.CommonTitle title;
    // variables
    private com.miretra.tocar.contract.view.personal.VLicenseReview mClickHandler;
    // listeners

    private OnClickListenerImpl mAndroidViewViewOnCl;

    /**
     * These listener fields live across passes. Because a pass reuses the same instance, a new
     * handler only changes the target of the listener that is already attached.
     */
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLicenseReviewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // The 6 is the length of the returned array, matching the highest slot index 5 plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.activityLicense = (android.widget.LinearLayout) bindings[0];
        this.activityLicense.setTag(null);
        this.denineUpload = (android.widget.TextView) bindings[5];
        this.licenseBtnCommit = (android.widget.Button) bindings[2];
        this.licenseBtnCommit.setTag(null);
        this.licenseImg = (android.widget.ImageView) bindings[4];
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // mboundView1 is private and is used only as the target of the upload click listener.
        this.mboundView1.setTag(null);
        this.title = (com.miretra.tocar.common.view.CommonTitle) bindings[3];
        setRootTag(root);
        // The first pass runs with bit 0x2 set, so the listeners are attached, or set to null,
        // even if setClickHandler is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // 4 is the same id that setClickHandler reports through notifyPropertyChanged. Any
            // other id returns false.
            case 4 :
                setClickHandler((com.miretra.tocar.contract.view.personal.VLicenseReview) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setClickHandler(@Nullable com.miretra.tocar.contract.view.personal.VLicenseReview ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // For example, setClickHandler(h) leaves the flags at 0x1, and 0x1 & 0x3 is nonzero,
            // so the next pass rebuilds both listeners around h.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public com.miretra.tocar.contract.view.personal.VLicenseReview getClickHandler() {
        return mClickHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a handler set during this pass
        // leaves a new bit and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.miretra.tocar.contract.view.personal.VLicenseReview clickHandlerVar = mClickHandler;
        android.view.View.OnClickListener androidViewViewOnClickClickHandlerOnCommitClickAndroidViewViewJavaLangObjectNullClickHandler = null;
        android.view.View.OnClickListener androidViewViewOnClickClickHandlerOnUploadClickAndroidViewViewJavaLangObjectNullClickHandler = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // When the handler is null, both listener locals stay null, and the
                // setOnClickListener calls below remove any listener attached by an earlier pass.
                if (clickHandlerVar != null) {
                    // read ClickHandler::onCommitClick((android.view.View)null)
                    androidViewViewOnClickClickHandlerOnCommitClickAndroidViewViewJavaLangObjectNullClickHandler = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(clickHandlerVar));
                    // read ClickHandler::onUploadClick((android.view.View)null)
                    androidViewViewOnClickClickHandlerOnUploadClickAndroidViewViewJavaLangObjectNullClickHandler = (((mAndroidViewViewOnCl1 == null) ? (mAndroidViewViewOnCl1 = new OnClickListenerImpl1()) : mAndroidViewViewOnCl1).setValue(clickHandlerVar));
                }
        }
        // Both views are updated under the same mask, so the two listeners always change together.
        if ((dirtyFlags & 0x3L) != 0) {

            this.licenseBtnCommit.setOnClickListener(androidViewViewOnClickClickHandlerOnCommitClickAndroidViewViewJavaLangObjectNullClickHandler);
            this.mboundView1.setOnClickListener(androidViewViewOnClickClickHandlerOnUploadClickAndroidViewViewJavaLangObjectNullClickHandler);
        }
    }
    @NonNull
    public static ActivityLicenseReviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLicenseReviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityLicenseReviewBinding>inflate(inflater, com.miretra.tocar.R.layout.activity_license_review, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLicenseReviewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLicenseReviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Inflating without a parent and then calling bind means the root's tag check also applies
        // on this path.
        return bind(inflater.inflate(com.miretra.tocar.R.layout.activity_license_review, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityLicenseReviewBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLicenseReviewBinding bind(@NonNull android.view.View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is anything other than this layout's marker, a null tag included, makes
        // bind throw a RuntimeException.
        if (!"layout/activity_license_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLicenseReviewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.miretra.tocar.contract.view.personal.VLicenseReview value;
        public OnClickListenerImpl setValue(com.miretra.tocar.contract.view.personal.VLicenseReview value) {
            this.value = value;
            // Returning null for a null value lets the caller pass the result straight to
            // setOnClickListener to clear the listener. Note that the field is still overwritten.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is attached, because executeBindings only
            // calls setValue with a non-null handler.
            this.value.onCommitClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private com.miretra.tocar.contract.view.personal.VLicenseReview value;
        public OnClickListenerImpl1 setValue(com.miretra.tocar.contract.view.personal.VLicenseReview value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This forwards the tapped view, mboundView1, to the handler's upload action.
            this.value.onUploadClick(arg0);
        }
    }
}
