/*
 * Binds the sheet for a reserved car before unlock: a car object supplies plate, type and park
 * address, and a separate time string fills the time view. setCar marks bit 0x1 and setTime marks
 * bit 0x2, and each requests a rebind. executeBindings rewrites the car fields or the time only
 * when its own bit or the full-refresh bit 0x4 is set. The two icons, the cancel and unlock
 * buttons, the background and the content view are only exposed as fields.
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
import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.common.view.PhotoView;

public class MainSheetUnlockBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.main_sheet_bg, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.sheet_title_icon, 7);
        sViewsWithIds.put(R.id.sheet_cancel, 8);
        sViewsWithIds.put(R.id.sheet_unlock, 9);
        sViewsWithIds.put(R.id.sheet_title_icon_detail, 10);
    }
    // views
    public final LinearLayout content;
    public final ImageView mainSheetBg;
    public final TextView sheetAddress;
    public final Button sheetCancel;
    public final TextView sheetPlate;
    public final TextView sheetTime;
    public final PhotoView sheetTitleIcon;
    public final PhotoView sheetTitleIconDetail;
    public final TextView sheetType;
    public final Button sheetUnlock;
    // variables
    private CarBean mCar;
    private String mTime;
    /**
     * 0x1 is car, 0x2 is time and 0x4 is full refresh; every bit stays set until the constructor's
     * invalidateAll narrows the field to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MainSheetUnlockBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        root.setTag(null);
        sheetPlate = (TextView) bindings[1];
        sheetPlate.setTag(null);
        sheetType = (TextView) bindings[2];
        sheetType.setTag(null);
        sheetAddress = (TextView) bindings[3];
        sheetAddress.setTag(null);
        sheetTime = (TextView) bindings[4];
        sheetTime.setTag(null);
        mainSheetBg = (ImageView) bindings[5];
        content = (LinearLayout) bindings[6];
        sheetTitleIcon = (PhotoView) bindings[7];
        sheetCancel = (Button) bindings[8];
        sheetUnlock = (Button) bindings[9];
        sheetTitleIconDetail = (PhotoView) bindings[10];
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
        // Id 2 takes a CarBean here, as in the other car sheet, and id 12 takes a String; any
        // other id is rejected with false.
        switch (variableId) {
            case 2:
                setCar((CarBean) variable);
                return true;
            case 12:
                setTime((String) variable);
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

    public void setTime(String time) {
        mTime = time;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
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
        // 0x5 pairs the car bit with full refresh, so setTime alone (d = 0x2) leaves the car
        // fields untouched and rewrites only the time.
        if ((d & 0x5L) != 0) {
            CarBean c = mCar;
            // Each getter is guarded, so a null car blanks plate, type and address together
            // instead of throwing.
            TextViewBindingAdapter.setText(sheetPlate, c != null ? c.getLicense_plate() : null);
            TextViewBindingAdapter.setText(sheetType, c != null ? c.getType() : null);
            TextViewBindingAdapter.setText(sheetAddress, c != null ? c.getPark_address() : null);
        }
        if ((d & 0x6L) != 0) {
            TextViewBindingAdapter.setText(sheetTime, mTime);
        }
    }

    public static MainSheetUnlockBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/main_sheet_unlock_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainSheetUnlockBinding(bindingComponent, view);
    }
}
