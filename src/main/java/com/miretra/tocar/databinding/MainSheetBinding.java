/*
 * Binds the car detail sheet to one car object: its plate, type and park address go into three
 * TextViews, and the icon, close, price and appointment views are only exposed as fields. setCar
 * stores the car, sets bit 0x1 and requests a rebind. executeBindings then rewrites all three
 * TextViews together when that bit or the full-refresh bit 0x2 is set.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miretra.tocar.R;
import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.common.view.PhotoView;

public class MainSheetBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sheet_title_icon, 4);
        sViewsWithIds.put(R.id.close, 5);
        sViewsWithIds.put(R.id.price, 6);
        sViewsWithIds.put(R.id.sheet_appointment, 7);
    }
    // views
    public final TextView close;
    public final TextView price;
    public final TextView sheetAddress;
    public final Button sheetAppointment;
    public final TextView sheetPlate;
    public final PhotoView sheetTitleIcon;
    public final TextView sheetType;
    // variables
    private CarBean mCar;
    /**
     * 0x1 means the car changed and 0x2 means a full refresh; all bits stay set until the
     * constructor's invalidateAll resets the field to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MainSheetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        root.setTag(null);
        sheetPlate = (TextView) bindings[1];
        sheetPlate.setTag(null);
        sheetType = (TextView) bindings[2];
        sheetType.setTag(null);
        sheetAddress = (TextView) bindings[3];
        sheetAddress.setTag(null);
        sheetTitleIcon = (PhotoView) bindings[4];
        close = (TextView) bindings[5];
        price = (TextView) bindings[6];
        sheetAppointment = (Button) bindings[7];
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
        // Only id 2 belongs to this layout; any other id returns false and changes nothing. A
        // value for id 2 that is not a CarBean throws on the cast.
        switch (variableId) {
            case 2:
                setCar((CarBean) variable);
                return true;
        }
        return false;
    }

    public void setCar(CarBean car) {
        mCar = car;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
        // Mask 0x3 covers both bits, so a new car or a full refresh rewrites all three fields at
        // once. A null car clears them, because each getter call is guarded and null text is
        // passed instead.
        if ((d & 0x3L) != 0) {
            // Read once into a local so all three views are filled from the same car reference.
            CarBean c = mCar;
            TextViewBindingAdapter.setText(sheetPlate, c != null ? c.getLicense_plate() : null);
            TextViewBindingAdapter.setText(sheetType, c != null ? c.getType() : null);
            TextViewBindingAdapter.setText(sheetAddress, c != null ? c.getPark_address() : null);
        }
    }

    /**
     * Accepts only a view whose tag is the layout marker below; any other tag, null included,
     * throws before a binding is built.
     */
    public static MainSheetBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/main_sheet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainSheetBinding(bindingComponent, view);
    }
}
