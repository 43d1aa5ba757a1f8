/*
 * Binding for the main screen layout that hands out its nine views as public fields: title, map,
 * tips, position text, go button, the three bottom sheets and a photo view. It declares no
 * variables, so setVariable and onFieldChange return false. executeBindings just clears the single
 * dirty bit 0x1 that invalidateAll sets.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.miretra.tocar.R;
import com.miretra.tocar.common.view.CommonTitle;
import com.miretra.tocar.common.view.MainBackSheet;
import com.miretra.tocar.common.view.MainSheetBanner;
import com.miretra.tocar.common.view.MainUnlockSheet;
import com.miretra.tocar.common.view.PhotoView;

public class ActivityMainBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each view ID is tied to a fixed slot, 1 through 9, matching the casts in the
        // constructor.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.main_map, 2);
        sViewsWithIds.put(R.id.tips, 3);
        sViewsWithIds.put(R.id.main_my_pos, 4);
        sViewsWithIds.put(R.id.main_btn_go, 5);
        sViewsWithIds.put(R.id.main_sheet, 6);
        sViewsWithIds.put(R.id.unlock_sheet, 7);
        sViewsWithIds.put(R.id.tsheet, 8);
        sViewsWithIds.put(R.id.icon_detail, 9);
    }
    // views
    public final PhotoView iconDetail;
    public final Button mainBtnGo;
    public final MapView mainMap;
    public final TextView mainMyPos;
    public final MainSheetBanner mainSheet;
    public final TextView tips;
    public final CommonTitle title;
    public final MainBackSheet tsheet;
    public final MainUnlockSheet unlockSheet;
    /**
     * Every bit set means nothing has been bound yet; afterwards only bit 0x1 is written, by
     * invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots cover the nine views at indices 1–9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // The layout tag has served its purpose in bind and is cleared.
        root.setTag(null);
        title = (CommonTitle) bindings[1];
        mainMap = (MapView) bindings[2];
        tips = (TextView) bindings[3];
        mainMyPos = (TextView) bindings[4];
        mainBtnGo = (Button) bindings[5];
        mainSheet = (MainSheetBanner) bindings[6];
        unlockSheet = (MainUnlockSheet) bindings[7];
        tsheet = (MainBackSheet) bindings[8];
        iconDetail = (PhotoView) bindings[9];
        setRootTag(root);
        // Forces an initial pass, so hasPendingBindings reports true until executeBindings runs.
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
            // Clearing under the lock pairs with the synchronized write in invalidateAll.
            mDirtyFlags = 0;
        }
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Views not tagged layout/activity_main_0 are rejected with a RuntimeException that shows
        // the tag found.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
