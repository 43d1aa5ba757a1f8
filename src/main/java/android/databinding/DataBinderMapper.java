/*
 * Maps data-binding layout tags and layout ids to the binding classes for the listed layouts. The
 * caller reads a root view's tag, turns it into a layout id with getLayoutId, and then passes that
 * id to getDataBinder to get the matching binding object. Both switches must list the same
 * layouts, because an id missing from either one ends as a 0 or a null. The BR table lets binding
 * code turn a numeric variable id back into its name.
 */
package android.databinding;

import android.view.View;

import com.miretra.tocar.R;
import com.miretra.tocar.databinding.ActivityAboutBinding;
import com.miretra.tocar.databinding.ActivityDepositBinding;
import com.miretra.tocar.databinding.ActivityGuideBinding;
import com.miretra.tocar.databinding.ActivityLicenseBinding;
import com.miretra.tocar.databinding.ActivityLicenseReviewBinding;
import com.miretra.tocar.databinding.ActivityLoginBinding;
import com.miretra.tocar.databinding.ActivityMainBinding;
import com.miretra.tocar.databinding.ActivityOrderBinding;
import com.miretra.tocar.databinding.ActivityOrderDetailBinding;
import com.miretra.tocar.databinding.ActivityPersonalBinding;
import com.miretra.tocar.databinding.ActivityRecommendBinding;
import com.miretra.tocar.databinding.ActivityReturnBinding;
import com.miretra.tocar.databinding.ActivitySettingBinding;
import com.miretra.tocar.databinding.ActivityWalletBinding;
import com.miretra.tocar.databinding.MainSheetBinding;
import com.miretra.tocar.databinding.MainSheetTravelingBinding;
import com.miretra.tocar.databinding.MainSheetUnlockBinding;
import com.miretra.tocar.databinding.PaymentDialogBinding;
import com.miretra.tocar.databinding.PriceDialogBinding;
import com.miretra.tocar.databinding.RefundDialogBinding;

// 通常由数据绑定编译器生成: 布局 id -> 绑定类
public class DataBinderMapper {
    // ViewDataBinding 读取 (manifest 的 minSdkVersion)
    public static final int TARGET_MIN_SDK = 16;
    /**
     * Position is the variable id, so index 1 is "capitcha" and index 18 is "version". The null
     * slots at 3 and 15 to 17 have no name, and convertBrIdToString returns null for them.
     */
    private static final String[] BR = {"_all", "capitcha", "car", null, "clickHandler", "deposit", "dialogClickListener",
            "duration", "mile", "order", "phone", "price", "time", "totalFee", "user", null, null, null, "version"};

    /**
     * Holds no state, so any instance behaves the same as any other.
     */
    public DataBinderMapper() {
    }

    // bind() 检查根视图的 "layout/<name>_0" 标签
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each case calls the static bind of one binding class for one layout id, passing the
        // component through unchanged.
        switch (layoutId) {
            case R.layout.activity_about: return ActivityAboutBinding.bind(view, component);
            case R.layout.activity_deposit: return ActivityDepositBinding.bind(view, component);
            case R.layout.activity_guide: return ActivityGuideBinding.bind(view, component);
            case R.layout.activity_license: return ActivityLicenseBinding.bind(view, component);
            case R.layout.activity_license_review: return ActivityLicenseReviewBinding.bind(view, component);
            case R.layout.activity_login: return ActivityLoginBinding.bind(view, component);
            case R.layout.activity_main: return ActivityMainBinding.bind(view, component);
            case R.layout.activity_order: return ActivityOrderBinding.bind(view, component);
            case R.layout.activity_order_detail: return ActivityOrderDetailBinding.bind(view, component);
            case R.layout.activity_personal: return ActivityPersonalBinding.bind(view, component);
            case R.layout.activity_recommend: return ActivityRecommendBinding.bind(view, component);
            case R.layout.activity_return: return ActivityReturnBinding.bind(view, component);
            case R.layout.activity_setting: return ActivitySettingBinding.bind(view, component);
            case R.layout.activity_wallet: return ActivityWalletBinding.bind(view, component);
            case R.layout.main_sheet: return MainSheetBinding.bind(view, component);
            case R.layout.main_sheet_traveling: return MainSheetTravelingBinding.bind(view, component);
            case R.layout.main_sheet_unlock: return MainSheetUnlockBinding.bind(view, component);
            case R.layout.payment_dialog: return PaymentDialogBinding.bind(view, component);
            case R.layout.price_dialog: return PriceDialogBinding.bind(view, component);
            case R.layout.refund_dialog: return RefundDialogBinding.bind(view, component);
        }
        // Ids not listed above, including 0 from getLayoutId, give null rather than an exception.
        return null;
    }

    /**
     * Returns null for every layout id, so a layout that would be bound from several root views
     * gets no binding here.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        // A root view with no tag maps to 0, which the single-view getDataBinder then turns into
        // null.
        if (tag == null) {
            return 0;
        }
        // Matches the full tag text, so "layout/activity_main_0" gives R.layout.activity_main,
        // while "layout/activity_main" without the suffix falls through to 0.
        switch (tag) {
            case "layout/activity_about_0": return R.layout.activity_about;
            case "layout/activity_deposit_0": return R.layout.activity_deposit;
            case "layout/activity_guide_0": return R.layout.activity_guide;
            case "layout/activity_license_0": return R.layout.activity_license;
            case "layout/activity_license_review_0": return R.layout.activity_license_review;
            case "layout/activity_login_0": return R.layout.activity_login;
            case "layout/activity_main_0": return R.layout.activity_main;
            case "layout/activity_order_0": return R.layout.activity_order;
            case "layout/activity_order_detail_0": return R.layout.activity_order_detail;
            case "layout/activity_personal_0": return R.layout.activity_personal;
            case "layout/activity_recommend_0": return R.layout.activity_recommend;
            case "layout/activity_return_0": return R.layout.activity_return;
            case "layout/activity_setting_0": return R.layout.activity_setting;
            case "layout/activity_wallet_0": return R.layout.activity_wallet;
            case "layout/main_sheet_0": return R.layout.main_sheet;
            case "layout/main_sheet_traveling_0": return R.layout.main_sheet_traveling;
            case "layout/main_sheet_unlock_0": return R.layout.main_sheet_unlock;
            case "layout/payment_dialog_0": return R.layout.payment_dialog;
            case "layout/price_dialog_0": return R.layout.price_dialog;
            case "layout/refund_dialog_0": return R.layout.refund_dialog;
        }
        // 0 is the "not found" result for any unlisted tag.
        return 0;
    }

    public String convertBrIdToString(int id) {
        // The bounds check keeps out-of-range ids from throwing: -1 or 19 both give null instead
        // of an ArrayIndexOutOfBoundsException.
        return id < 0 || id >= BR.length ? null : BR[id];
    }
}
