/*
 * Binds the sheet shown during a trip from three inputs: a lock response that holds plate, type
 * and an order with the fee, plus ready-made mile and duration strings. Each setter marks its own
 * bit (car 0x1, mile 0x2, duration 0x4) and requests a rebind. executeBindings rewrites only the
 * TextViews tied to the set bits or to the full-refresh bit 0x8. The background, content, price
 * and back-button views are only exposed as fields.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretra.tocar.R;
import com.miretra.tocar.bean.socket.LockResponseBean;

public class MainSheetTravelingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.main_sheet_bg, 6);
        sViewsWithIds.put(R.id.content, 7);
        sViewsWithIds.put(R.id.price, 8);
        sViewsWithIds.put(R.id.sheet_back, 9);
    }
    // views
    public final LinearLayout content;
    public final ImageView mainSheetBg;
    public final TextView price;
    public final Button sheetBack;
    public final TextView sheetDuration;
    public final TextView sheetFee;
    public final TextView sheetMile;
    public final TextView sheetPlate;
    public final TextView sheetType;
    // variables
    private LockResponseBean mCar;
    private String mMile;
    private String mDuration;
    /**
     * Four bits are in use: 0x1, 0x2 and 0x4 for the three variables, and 0x8, set by
     * invalidateAll, to repaint everything.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MainSheetTravelingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        root.setTag(null);
        sheetPlate = (TextView) bindings[1];
        sheetPlate.setTag(null);
        sheetType = (TextView) bindings[2];
        sheetType.setTag(null);
        sheetMile = (TextView) bindings[3];
        sheetMile.setTag(null);
        sheetDuration = (TextView) bindings[4];
        sheetDuration.setTag(null);
        sheetFee = (TextView) bindings[5];
        sheetFee.setTag(null);
        mainSheetBg = (ImageView) bindings[6];
        content = (LinearLayout) bindings[7];
        price = (TextView) bindings[8];
        sheetBack = (Button) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // Ids 2, 8 and 7 lead to car, mile and duration; cases match by value, so their order here
        // does not matter.
        switch (variableId) {
            case 2:
                setCar((LockResponseBean) variable);
                return true;
            case 8:
                setMile((String) variable);
                return true;
            case 7:
                setDuration((String) variable);
                return true;
        }
        return false;
    }

    public void setCar(LockResponseBean car) {
        mCar = car;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setMile(String mile) {
        mMile = mile;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setDuration(String duration) {
        mDuration = duration;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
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
        // 0x9 is the car bit plus full refresh; a change to mile alone (d = 0x2) skips this block
        // and leaves plate, type and fee as they were.
        if ((d & 0x9L) != 0) {
            LockResponseBean c = mCar;
            // The order is reached only through a non-null car, so a null car and a car without an
            // order both end in a fee of 0.
            LockResponseBean.OrderBean o = c != null ? c.getOrder() : null;
            TextViewBindingAdapter.setText(sheetPlate, c != null ? c.getLicense_plate() : null);
            TextViewBindingAdapter.setText(sheetType, c != null ? c.getType() : null);
            // With no order the view shows "0.0", the text of the numeric fallback, rather than an
            // empty view.
            TextViewBindingAdapter.setText(sheetFee, String.valueOf(o != null ? o.getTotal_fee() : 0f));
        }
        // Mile and duration are shown exactly as given, so any units or rounding must already be
        // in the strings.
        if ((d & 0xaL) != 0) {
            TextViewBindingAdapter.setText(sheetMile, mMile);
        }
        // 0xc is the duration bit plus the full-refresh bit.
        if ((d & 0xcL) != 0) {
            TextViewBindingAdapter.setText(sheetDuration, mDuration);
        }
    }

    public static MainSheetTravelingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/main_sheet_traveling_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainSheetTravelingBinding(bindingComponent, view);
    }
}
