/*
 * Binds the payment dialog: a float price is shown in a TextView and a dialog builder handles the
 * button's clicks. setPrice marks bit 0x1 and setClickHandler marks bit 0x2. executeBindings
 * writes the price text and attaches the listener when those bits or the full-refresh bit 0x4 are
 * set. The listener is one reusable object that forwards clicks to the builder's onBtnClick, and
 * inflate builds the layout with no parent and binds it in a single call.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miretra.tocar.R;
import com.miretra.tocar.common.view.PaymentDialog;

public class PaymentDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final Button dialogBtn;
    public final TextView dialogPrice;
    // variables
    private float mPrice;
    private PaymentDialog.Builder mClickHandler;
    // listeners
    private OnClickListenerImpl mL0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PaymentDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // With no id map, only slots 1 and 2 are read below, and size 3 covers them.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        root.setTag(null);
        dialogPrice = (TextView) bindings[1];
        dialogPrice.setTag(null);
        dialogBtn = (Button) bindings[2];
        dialogBtn.setTag(null);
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
        switch (variableId) {
            case 11:
                setPrice((float) variable);
                return true;
            case 4:
                setClickHandler((PaymentDialog.Builder) variable);
                return true;
        }
        return false;
    }

    public void setPrice(float price) {
        mPrice = price;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setClickHandler(PaymentDialog.Builder clickHandler) {
        mClickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
        if ((d & 0x5L) != 0) {
            TextViewBindingAdapter.setText(dialogPrice, String.valueOf(mPrice));
        }
        // 0x6 is the handler bit plus full refresh. With a null handler setValue returns null, so
        // the button's click listener is removed rather than set to a listener with no target.
        if ((d & 0x6L) != 0) {
            PaymentDialog.Builder h = mClickHandler;
            dialogBtn.setOnClickListener((mL0 == null ? (mL0 = new OnClickListenerImpl()) : mL0).setValue(h));
        }
    }

    public static PaymentDialogBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller has to place the root
        // view itself; the default binding component is used.
        return bind(inflater.inflate(R.layout.payment_dialog, null, false), DataBindingUtil.getDefaultComponent());
    }

    public static PaymentDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/payment_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaymentDialogBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private PaymentDialog.Builder value;

        /**
         * Returns itself for a non-null target so the result can go straight into
         * setOnClickListener.
         */
        public OnClickListenerImpl setValue(PaymentDialog.Builder value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            value.onBtnClick(v);
        }
    }
}
