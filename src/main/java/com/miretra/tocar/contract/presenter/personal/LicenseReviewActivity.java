/*
 * Runs the driving-license review screen. On start it asks the server for the license review
 * status and turns the result into a LICENSE state that is pushed to the view. The user picks one
 * photo through the photo picker, and onActivityResult stores its local path in the path field.
 * upload() reads that path, compresses the image with Luban and sends it as a multipart upload.
 * commit() then submits the server path that comes back. On success it marks the saved user's
 * license flag as "1", opens MainActivity and exits.
 */
package com.miretra.tocar.contract.presenter.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.router.Router;

import com.bumptech.glide.Glide;
import com.miretra.tocar.R;
import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.bean.personal.LicenseReviewBean;
import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.bean.personal.UploadBean;
import com.miretra.tocar.contract.presenter.main.MainActivity;
import com.miretra.tocar.contract.view.personal.VLicenseReview;
import com.miretra.tocar.net.CommonNS;
import com.miretra.tocar.net.base.HttpResult;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.start.PersonalNS;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LicenseReviewActivity extends BaseBindingActivity<VLicenseReview> {
    /**
     * Local file path of the chosen photo. It stays empty until onActivityResult stores a
     * selection, and upload() will not start while it is empty.
     */
    private String path = "";

    //状态
    private LICENSE mLicense;

    public LICENSE getLicense() {
        return mLicense;
    }

    /**
     * Stores the state and pushes it to the view straight away, so the screen always shows the
     * latest status from getData.
     */
    public void setLicense(LICENSE license) {
        this.mLicense = license;
        getV().update(license);
    }

    @Override
    public VLicenseReview newV() {
        return new VLicenseReview();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getData();
    }

    private void getData() {
        new XApi<LicenseReviewBean>(getActivity())
                .setOnSuccessListener(licenseReviewBean -> {
                    // is_pass codes 0, 1 and 2 map to REVIEWING, PASS and DENINE; any other code
                    // leaves the current state unchanged.
                    if (licenseReviewBean.getIs_pass() == 0) {//0审核中
                        setLicense(LICENSE.REVIEWING);
                    } else if (licenseReviewBean.getIs_pass() == 1) {//1审核通过
                        setLicense(LICENSE.PASS);
                    } else if (licenseReviewBean.getIs_pass() == 2) {//2拒绝
                        setLicense(LICENSE.DENINE);
                    }
                })
                .setOnApiExceptionListener(e -> {
                    // Error code 513 is read as "nothing uploaded yet" and becomes the NOTUPLOAD
                    // state instead of a toast; every other API error shows its message.
                    if (e.getCode() == 513) {
                        //未上传
                        setLicense(LICENSE.NOTUPLOAD);
                    } else {
                        getV().showToastOnCenter(e.getMessage());
                    }
                })
                .disableCommon()
                .setObservable(XApi.get(PersonalNS.class)
                        .licenseStatus(getSavedUser().getId(), getSavedUser().getSession()))
                .execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 233 matches the one passed to PhotoPicker in pickPhoto; cancelled picks and
        // other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null && photos.size() > 0) {
                    // Only the first photo is used, which matches the one-photo limit set in
                    // pickPhoto.
                    path = photos.get(0);
                    Glide.with(getActivity()).load(new File(path)).into(getV().getBinding().licenseImg);
                    // Once a photo is selected, the button switches to the btn_bg style and the
                    // "upload" label, so the next tap uploads.
                    getV().getBinding().licenseBtnCommit.setBackgroundResource(R.drawable.btn_bg);
                    getV().getBinding().licenseBtnCommit.setText("上传");
                }
            }
        }
    }


    public void upload() {
        // An empty path asks the user to pick a photo first. A path whose file no longer exists
        // asks the user to pick again.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                compressImageAndUpload(file);
            } else {
                getV().showToastOnCenter("文件不存在,请重新选择");
            }
        } else {
            getV().showToastOnCenter("请先选择驾照照片");
        }
    }


    private void compressImageAndUpload(File file) {
        Luban.get(getActivity())
                .load(file)
                .putGear(3)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // A loading dialog covers the compression step and is closed in onSuccess
                        // or onError.
                        getV().showLoadingWithMessage("正在压缩图片");
                    }

                    @Override
                    public void onSuccess(File f) {
                        getV().closeLoading();
                        // The compressed file f is uploaded, not the original. It goes in the
                        // "Photos" form part together with a fixed text description part.
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("Photos", f.getName(), requestFile);
                        String descriptionString = "驾照图片";
                        RequestBody description = RequestBody.create(
                                MediaType.parse("multipart/form-data"), descriptionString);
                        new XApi<UploadBean>(getActivity())
                                .setOnSuccessListener(uploadBean -> {
                                    // When the upload succeeds, the button turns red with the
                                    // "submit" label and commit runs at once with the server-side
                                    // path, without waiting for another tap.
                                    getV().getBinding().licenseBtnCommit.setBackgroundResource(R.drawable.btn_bg_red);
                                    getV().getBinding().licenseBtnCommit.setText("提交");
                                    commit(uploadBean.getPath());
                                })
                                .setObservable(XApi.get(CommonNS.class).uploadPhoto(description, body))
                                .execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().closeLoading();
                        getV().showToastOnCenter("图片压缩失败");
                    }
                })
                .launch();
    }

    /**
     * This path parameter hides the field: it holds the server path returned by the upload, not
     * the local file.
     */
    private void commit(String path) {
        if (isLogin()) {
            new XApi<HttpResult>(getActivity())
                    .setOnSuccessListener(o -> getV().showToastOnCenter("上传成功", v -> {
                        LoginBean loginBean = getSavedUser();
                        loginBean.setDlicense("1");
                        saveUser(loginBean);
                        Router.newIntent(getActivity()).to(MainActivity.class).launch();
                        exit();
                    }))
                    .setObservable(XApi.get(PersonalNS.class)
                            .applyLicense(getSavedUser().getId(), getSavedUser().getSession(), path))
                    .execute();
        } else {
            getV().showToastOnCenter("请先登录");
        }
    }


    /**
     * Allows exactly one photo, with the camera and preview enabled and GIFs excluded; the result
     * comes back to onActivityResult under code 233.
     */
    public void pickPhoto() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(this, 233);
    }


    /**
     * Review states used by setLicense; DENINE is the refused state, which comes from is_pass 2.
     */
    public enum LICENSE {
        PASS,
        DENINE,
        NOTUPLOAD,
        REVIEWING;
    }
}
