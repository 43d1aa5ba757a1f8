/*
 * Binds the price_dialog layout to a PriceDialog.Builder so that tapping its one button calls the
 * builder's onBtnClick. setDialogClickListener stores the builder, raises a dirty flag and asks
 * for a rebind. executeBindings later reads and clears the flags under the same lock, then
 * attaches a reused OnClickListenerImpl to the button. Every inflate and bind factory ends in the
 * constructor, and bind accepts only a view whose tag marks it as this layout.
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
import com.miretra.tocar.common.view.PriceDialog;

public class PriceDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final Button dialogBtn;
    @NonNull
    public final LinearLayout root;
    // variables
    @Nullable
    private PriceDialog.Builder mDialogClickListener;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;

    public PriceDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Maps the layout's views into an array where index 0 is the LinearLayout root and index 1
        // is the button.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.dialogBtn = (Button) bindings[1];
        this.dialogBtn.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Marks the bindings stale so that the first executeBindings pass sets up the button even
        // if no builder is ever given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing them in. 0x2 means rebind everything, and
                // its bit falls inside the 0x3 mask that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it is 0x1 from a new builder or 0x2 from
            // invalidateAll.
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
            // Only id 6, the same id passed to notifyPropertyChanged, is bound here. A value of
            // another type throws ClassCastException, and any other id returns false.
            case 6 :
                setDialogClickListener((PriceDialog.Builder) variable);
                return true;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setDialogClickListener(@Nullable PriceDialog.Builder DialogClickListener) {
        this.mDialogClickListener = DialogClickListener;
        synchronized(this) {
            // Flag 0x1 marks the builder as changed, and OR keeps a pending 0x2. For example, the
            // flags are 0x2 right after construction, so this call makes them 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public PriceDialog.Builder getDialogClickListener() {
        return mDialogClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are tracked, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under one lock. A setter that runs during this pass sets
        // a fresh bit for the next pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PriceDialog.Builder dialogClickListener = mDialogClickListener;
        OnClickListenerImpl androidViewViewOnCl = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null builder the listener stays null and the button gets no click
                // handler. One OnClickListenerImpl is created on first use and is only repointed
                // after that.
                if (dialogClickListener != null) {
                    // read dialogClickListener::onBtnClick
                    androidViewViewOnCl = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(dialogClickListener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // This runs for either flag even when the builder is null, so it also removes a
            // listener that an earlier pass attached.
            this.dialogBtn.setOnClickListener(androidViewViewOnCl);
        }
    }

    @NonNull
    public static PriceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PriceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PriceDialogBinding>inflate(inflater, R.layout.price_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PriceDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PriceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the inflated root must carry the
        // tag checked there.
        return bind(inflater.inflate(R.layout.price_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static PriceDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PriceDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag names the layout it came from. A view from any other layout, or one with
        // no tag, is rejected with a RuntimeException.
        if (!"layout/price_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PriceDialogBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PriceDialog.Builder value;
        public OnClickListenerImpl setValue(PriceDialog.Builder value) {
            this.value = value;
            // Returns null for a null builder so that the caller attaches no listener and onClick
            // is never reached with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to whichever builder setValue stored last.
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
