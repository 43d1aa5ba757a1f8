/*
 * Binds the refund_dialog layout to a RefundDialog.Builder so that its two buttons call the
 * builder's onBtnClick and onCancelClick. setDialogClickListener stores the builder, raises a
 * dirty flag and requests a rebind. executeBindings then reads and clears the flags under a lock
 * and attaches two reused listener objects, one per button. The inflate and bind factories all
 * reach the constructor, and bind accepts only a view tagged as this layout.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miretra.tocar.R;
import com.miretra.tocar.common.view.RefundDialog;

public class RefundDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final Button dialogBtn;
    @NonNull
    public final Button dialogCancelBtn;
    @NonNull
    public final LinearLayout root;
    // variables
    @Nullable
    private RefundDialog.Builder mDialogClickListener;
    // listeners
    private RefundDialogBinding.OnClickListenerImpl mAndroidViewViewOnCl;
    /**
     * Serves the main button, while mAndroidViewViewOnCl serves the cancel button. The numeric
     * suffix does not follow the view order.
     */
    private RefundDialogBinding.OnClickListenerImpl1 mAndroidViewViewOnCl1;

    public RefundDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array holds three views: index 0 is the root, index 1 the cancel button and index 2
        // the main button.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.dialogBtn = (Button) bindings[2];
        this.dialogBtn.setTag(null);
        this.dialogCancelBtn = (Button) bindings[1];
        this.dialogCancelBtn.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Every binding starts stale, so the first pass sets listeners on both buttons even
        // without a builder.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2, the "rebind all" bit, which executeBindings picks
                // up through its 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means either a new builder (0x1) or a full invalidation (0x2) is
            // still waiting.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 6 is accepted, the same id this class notifies on. A value of the wrong type
            // throws ClassCastException, and other ids return false.
            case 6 :
                setDialogClickListener((RefundDialog.Builder) variable);
                return true;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setDialogClickListener(@Nullable RefundDialog.Builder DialogClickListener) {
        this.mDialogClickListener = DialogClickListener;
        synchronized(this) {
            // OR keeps any pending 0x2. After construction the flags go from 0x2 to 0x3 here, and
            // both bits lead to the same work.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public RefundDialog.Builder getDialogClickListener() {
        return mDialogClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Nothing observable is tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so bits set by a concurrent
            // setter survive until the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl androidViewViewOnCl = null;
        RefundDialog.Builder dialogClickListener = mDialogClickListener;
        OnClickListenerImpl1 androidViewViewOnCl1 = null;

        if ((dirtyFlags & 0x3L) != 0) {




                // Both listeners wrap the same builder, and each is created once and then
                // repointed. With a null builder both stay null, so neither button has a click
                // handler.
                if (dialogClickListener != null) {
                    // read dialogClickListener::onCancelClick
                    androidViewViewOnCl = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(dialogClickListener));
                    // read dialogClickListener::onBtnClick
                    androidViewViewOnCl1 = (((mAndroidViewViewOnCl1 == null) ? (mAndroidViewViewOnCl1 = new OnClickListenerImpl1()) : mAndroidViewViewOnCl1).setValue(dialogClickListener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // dialogBtn receives the onBtnClick wrapper and dialogCancelBtn the onCancelClick one.
            // Swapping these would swap what the buttons do.
            this.dialogBtn.setOnClickListener(androidViewViewOnCl1);
            this.dialogCancelBtn.setOnClickListener(androidViewViewOnCl);
        }
    }

    @NonNull
    public static RefundDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RefundDialogBinding>inflate(inflater, R.layout.refund_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RefundDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then calls bind, which requires the layout tag on the
        // inflated root.
        return bind(inflater.inflate(R.layout.refund_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static RefundDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RefundDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing tag or one from another layout fails this check and throws.
        if (!"layout/refund_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RefundDialogBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private RefundDialog.Builder value;
        public OnClickListenerImpl setValue(RefundDialog.Builder value) {
            this.value = value;
            // A null builder yields null so that no listener is attached.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls onCancelClick on the stored builder with the clicked view.
            this.value.onCancelClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private RefundDialog.Builder value;
        public OnClickListenerImpl1 setValue(RefundDialog.Builder value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls onBtnClick on the stored builder with the clicked view.
            this.value.onBtnClick(arg0);
        }
    }
    // dirty flag

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialogClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
