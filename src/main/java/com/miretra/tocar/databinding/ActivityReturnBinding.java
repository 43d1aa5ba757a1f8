/*
 * Binding for the return layout that routes clicks on the upload area and the commit button to a
 * VReturn handler. setClickHandler sets dirty bit 0x1 and invalidateAll sets bit 0x2. Either one
 * makes executeBindings reattach both listeners with the current handler. The address field,
 * parking image and title are only exposed as fields.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miretra.tocar.R;
import com.miretra.tocar.common.view.CommonTitle;
import com.miretra.tocar.contract.view.main.VReturn;

public class ActivityReturnBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 3–5 are found by ID; the two clickable views in slots 1 and 2 are found by their
        // tags, which are then cleared.
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.pard_address, 4);
        sViewsWithIds.put(R.id.park_img, 5);
    }
    // views
    public final EditText pardAddress;
    public final ImageView parkImg;
    public final Button returnBtnCommit;
    public final RelativeLayout returnUpload;
    public final CommonTitle title;
    // variables
    private VReturn mClickHandler;
    // listeners
    private OnClickListenerImpl mL0;
    private OnClickListenerImpl1 mL1;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityReturnBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        root.setTag(null);
        returnUpload = (RelativeLayout) bindings[1];
        returnUpload.setTag(null);
        returnBtnCommit = (Button) bindings[2];
        returnBtnCommit.setTag(null);
        title = (CommonTitle) bindings[3];
        pardAddress = (EditText) bindings[4];
        parkImg = (ImageView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
            // 4 is the click-handler id, which setClickHandler also sends to
            // notifyPropertyChanged; other ids return false.
            case 4:
                setClickHandler((VReturn) variable);
                return true;
        }
        return false;
    }

    public void setClickHandler(VReturn clickHandler) {
        mClickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
        // Example: setClickHandler(null) gives d = 0x1, so both setValue calls return null and the
        // upload and commit views lose their click listeners.
        if ((d & 0x3L) != 0) {
            VReturn h = mClickHandler;
            returnUpload.setOnClickListener((mL0 == null ? (mL0 = new OnClickListenerImpl()) : mL0).setValue(h));
            returnBtnCommit.setOnClickListener((mL1 == null ? (mL1 = new OnClickListenerImpl1()) : mL1).setValue(h));
        }
    }

    public static ActivityReturnBinding bind(View view, DataBindingComponent bindingComponent) {
        // A wrong layout tag makes bind throw before any view is cast.
        if (!"layout/activity_return_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReturnBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private VReturn value;

        public OnClickListenerImpl setValue(VReturn value) {
            this.value = value;
            // Null here lets the view's listener be removed rather than set to one whose onClick
            // would fail on a null handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // A tap on the upload area calls the handler's onUploadClick with the tapped view.
            value.onUploadClick(v);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private VReturn value;

        public OnClickListenerImpl1 setValue(VReturn value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // A tap on commit calls the handler's onCommitClick.
            value.onCommitClick(v);
        }
    }
}
