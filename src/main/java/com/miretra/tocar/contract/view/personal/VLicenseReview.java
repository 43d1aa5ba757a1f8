/*
 * Shows and drives the driver's-license review screen, with the license state and the photo
 * picking and upload held by the LicenseReviewActivity presenter reached through getP(). initUI
 * sets up the title bar and makes this object the binding's click handler, so the layout's clicks
 * reach onUploadClick and onCommitClick. update redraws the commit button and the upload prompt
 * for a given state.
 */
package com.miretra.tocar.contract.view.personal;

import android.view.View;

import com.miretra.tocar.R;
import com.miretra.tocar.contract.presenter.personal.LicenseReviewActivity;
import com.miretra.tocar.contract.view.base.VBase;
import com.miretra.tocar.databinding.ActivityLicenseReviewBinding;

public class VLicenseReview extends VBase<LicenseReviewActivity, ActivityLicenseReviewBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_license_review;
    }

    @Override
    public void initUI() {
        getBinding().title.setTitle("驾照认证");
        getBinding().title.addBackEvent(()->exit());
        // Registers this object so the layout can call onUploadClick and onCommitClick.
        getBinding().setClickHandler(this);
    }

    public void onUploadClick(View view){
        // Only a license in the NOTUPLOAD state may pick a photo; in any other state the click
        // does nothing.
        if(getP().getLicense() == LicenseReviewActivity.LICENSE.NOTUPLOAD){
            getP().pickPhoto();
        }
    }

    public void onCommitClick(View view){
        if(getP().getLicense() == LicenseReviewActivity.LICENSE.NOTUPLOAD){
            getP().upload();
        }
    }

    /**
     * Touches only the views named in each case, so anything it leaves alone keeps its look from
     * the earlier call; for example, DENINE followed by REVIEWING leaves denineUpload visible.
     */
    public void update(LicenseReviewActivity.LICENSE license) {
        switch (license) {
            case NOTUPLOAD:
                getBinding().licenseBtnCommit.setBackgroundResource(R.drawable.btn_bg);
                getBinding().denineUpload.setVisibility(View.VISIBLE);
                getBinding().denineUpload.setText("点此选择照片");
                // setOnClickListener replaces any listener the view already has, so from here on a
                // tap picks a photo directly.
                getBinding().denineUpload.setOnClickListener(view -> getP().pickPhoto());
                getBinding().licenseBtnCommit.setText("上传");
                getBinding().licenseBtnCommit.setOnClickListener(view -> getP().upload());
                break;
            case REVIEWING:
                getBinding().licenseBtnCommit.setBackgroundResource(R.drawable.btn_bg_gold);
                getBinding().licenseBtnCommit.setText("认证中");
                break;
            case PASS:
                getBinding().licenseBtnCommit.setBackgroundResource(R.drawable.btn_bg);
                getBinding().licenseBtnCommit.setText("已通过");
                break;
            case DENINE:
                getBinding().licenseBtnCommit.setText("未通过");
                getBinding().denineUpload.setVisibility(View.VISIBLE);
                // Unlike onUploadClick, these listeners do not check the state, so a denied
                // license can pick a photo and upload again.
                getBinding().denineUpload.setOnClickListener(view -> getP().pickPhoto());
                getBinding().licenseBtnCommit.setOnClickListener(view -> getP().upload());
                break;
        }
    }
}
