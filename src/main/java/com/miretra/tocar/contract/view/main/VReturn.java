/*
 * View for the return screen. initUI sets the title image and back action and hands this object to
 * the layout binding as click handler, so the upload and commit handlers can pass clicks to the
 * presenter. It then asks the presenter to start location. getAddress and setAddress read and
 * write the address text field.
 */
package com.miretra.tocar.contract.view.main;

import android.view.View;

import com.miretra.tocar.R;
import com.miretra.tocar.contract.presenter.main.ReturnActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityReturnBinding;

public class VReturn extends VBase<ReturnActivity, ActivityReturnBinding> {
    @Override
    public void initUI() {
        super.initUI();

        getBinding().title.setTitleRes(R.drawable.title);
        getBinding().title.addBackEvent(this::exit);

        getBinding().setClickHandler(this);

        // Runs last, after the title and click handler are bound, so the screen is ready before
        // location work starts.
        getP().initLocation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_return;
    }

    public void onUploadClick(View view) {
        getP().pickPhoto();
    }

    public void onCommitClick(View view) {
        getP().upload();
    }

    /**
     * Returns the field's current text, which is empty rather than null when nothing was entered.
     */
    public String getAddress() {
        return getBinding().pardAddress.getText().toString();
    }


    public void setAddress(String address) {
        getBinding().pardAddress.setText(address);
    }

}
