/*
 * Builds the personal-center screen: binds the saved user to the layout, gives the header view to
 * the presenter, and wires each menu row to open its own activity through Router, starting from
 * the presenter's activity. The phone row instead opens a confirmation dialog and starts a call
 * intent only when the user confirms.
 */
package com.miretra.tocar.contract.view.personal;

import android.content.Intent;
import android.net.Uri;

import cn.droidlover.xdroidmvp.router.Router;

import com.miretra.tocar.R;
import com.miretra.tocar.common.view.CustomDialog;
import com.miretra.tocar.contract.presenter.personal.GuideActivity;
import com.miretra.tocar.contract.presenter.personal.LicenseReviewActivity;
import com.miretra.tocar.contract.presenter.personal.OrderActivity;
import com.miretra.tocar.contract.presenter.personal.PersonalActivity;
import com.miretra.tocar.contract.presenter.personal.RecommendActivity;
import com.miretra.tocar.contract.presenter.personal.SettingActivity;
import com.miretra.tocar.contract.presenter.personal.WalletActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityPersonalBinding;

public class VPersonal extends VBase<PersonalActivity,ActivityPersonalBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void initUI() {
        getP().setDownView(getBinding().personalHeader);
        getBinding().setUser(getP().getSavedUser());
        // The back arrow closes this screen through VBase's exit rather than popping any
        // navigation state.
        getBinding().back.setOnClickListener(v -> exit());
        // Each navigation listener builds a new Router intent from the presenter's activity when
        // it is clicked, so every tap launches another instance of the target screen. getP() must
        // be attached before any click happens.
        getBinding().personalOrder.setOnClickListener( v ->
                Router.newIntent(getP().getActivity()).to(OrderActivity.class).launch()
        );
        getBinding().personalWallet.setOnClickListener(  v ->
                Router.newIntent(getP().getActivity()).to(WalletActivity.class).launch()

        );
        getBinding().personalSettingLl.setOnClickListener( v ->
                Router.newIntent(getP().getActivity()).to(SettingActivity.class).launch()

        );
        getBinding().personalGuide.setOnClickListener( v ->
                Router.newIntent(getP().getActivity()).to(GuideActivity.class).launch()

        );
        getBinding().personalLicenseReview.setOnClickListener( v ->
                Router.newIntent(getP().getActivity()).to(LicenseReviewActivity.class).launch()

        );
        getBinding().personalRecommendLl.setOnClickListener( v ->
                Router.newIntent(getP().getActivity()).to(RecommendActivity.class).launch()

        );
        // The dialog is built inside the click handler, so each tap creates a fresh dialog with
        // the yes and no buttons set here.
        getBinding().personalPhone.setOnClickListener( v ->
                new CustomDialog.Builder(getP().getActivity()).setTitle("要拨打客服电话吗").setBtnText("是").showCancelText("否").setOnBtnClickListener(isConfirm -> {
                    // The callback receives whether the confirm button was pressed, so declining
                    // or cancelling dismisses the dialog without dialing.
                    if (isConfirm) {
                        getP().getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
                    }
                }).build()
        );
    }
}
