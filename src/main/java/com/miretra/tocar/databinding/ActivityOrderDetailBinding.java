/*
 * Binding for the order detail layout that shows an OrderBean's number and total fee and a
 * separate duration string. setOrder sets dirty bit 0x1, setDuration sets 0x2, and invalidateAll
 * sets 0x4. executeBindings redraws the order texts for 0x1 or 0x4 and the duration text for 0x2
 * or 0x4. Title, scroll view, map and pay button are only exposed as fields.
 */
package com.miretra.tocar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.miretra.tocar.R;
import com.miretra.tocar.bean.personal.OrderBean;
import com.miretra.tocar.common.view.CommonTitle;

public class ActivityOrderDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // IDs are given slots 4–7; the three text views in slots 1–3 are found by their tags,
        // which the constructor clears.
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.map, 6);
        sViewsWithIds.put(R.id.order_detail_pay, 7);
    }
    // views
    public final MapView map;
    public final TextView orderDetailDuration;
    public final TextView orderDetailFee;
    public final TextView orderDetailNo;
    public final Button orderDetailPay;
    public final ScrollView scrollView;
    public final CommonTitle title;
    // variables
    private OrderBean mOrder;
    private String mDuration;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityOrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        root.setTag(null);
        orderDetailNo = (TextView) bindings[1];
        orderDetailNo.setTag(null);
        orderDetailDuration = (TextView) bindings[2];
        orderDetailDuration.setTag(null);
        orderDetailFee = (TextView) bindings[3];
        orderDetailFee.setTag(null);
        title = (CommonTitle) bindings[4];
        scrollView = (ScrollView) bindings[5];
        map = (MapView) bindings[6];
        orderDetailPay = (Button) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is the full-refresh flag, and both tests in executeBindings include it.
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
            // 9 selects the order and 7 the duration, matching the ids each setter passes to
            // notifyPropertyChanged.
            case 9:
                setOrder((OrderBean) variable);
                return true;
            case 7:
                setDuration((String) variable);
                return true;
        }
        return false;
    }

    public void setOrder(OrderBean order) {
        mOrder = order;
        // The bit is OR-ed in under the lock, so it isn't lost if executeBindings is resetting the
        // flags at the same time.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setDuration(String duration) {
        mDuration = duration;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
        // With no order the number text is set to null and the fee reads "0.0", from
        // String.valueOf of the 0f fallback; e.g. after setOrder(null) d is 0x1, so 0x5 matches
        // and 0x6 does not.
        if ((d & 0x5L) != 0) {
            OrderBean o = mOrder;
            TextViewBindingAdapter.setText(orderDetailNo, o != null ? o.getOrder_no() : null);
            TextViewBindingAdapter.setText(orderDetailFee, String.valueOf(o != null ? o.getTotal_fee() : 0f));
        }
        if ((d & 0x6L) != 0) {
            // A null duration is passed straight through, so the text view receives null.
            TextViewBindingAdapter.setText(orderDetailDuration, mDuration);
        }
    }

    public static ActivityOrderDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout before any cast is attempted.
        if (!"layout/activity_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderDetailBinding(bindingComponent, view);
    }
}
