/*
 * Licence step of sign-up: pickPhoto opens a one-photo picker, and its result stores the path and
 * previews the image. upload compresses that photo, sends it as a multipart upload and hands the
 * returned server path to commit, which files the licence application. On success the saved user
 * is marked, and the deposit screen opens in place of this one. The path field links the picker
 * result to upload.
 */
package com.miretra.tocar.contract.presenter.start;

import android.content.Intent;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.router.Router;

import com.bumptech.glide.Glide;
import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.bean.personal.UploadBean;
import com.miretra.tocar.contract.view.start.VLicense;
import com.miretra.tocar.net.CommonNS;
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

/**
 * 注册时上传驾照
 */
public class LicenseActivity extends BaseBindingActivity<VLicense> {
    /**
     * Empty means no photo has been picked yet; upload refuses to run until it is set.
     */
    private String path = "";

    @Override
    public VLicense newV() {
        return new VLicense();
    }

    public void pickPhoto() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(this, 233);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request leaves path unchanged, so an earlier photo stays
        // selected.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && photos.size() > 0) {
                path = photos.get(0);
                Glide.with(getActivity()).load(new File(path)).into(getV().getBinding().licenseImg);
            }
        }
    }

    public void upload() {
        if (TextUtils.isEmpty(path)) {
            getV().showToastOnCenter("请先选择驾照照片");
            return;
        }
        Luban.get(getActivity())
                .load(new File(path))
                .putGear(3)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // The loading box opened here is closed in both onSuccess and onError.
                        getV().showLoadingWithMessage("正在压缩图片");
                    }

                    @Override
                    public void onSuccess(File f) {
                        getV().closeLoading();
                        // Sends the compressed file, not the picked one, as form part Photos under
                        // its own file name, next to a description part.
                        MultipartBody.Part body = MultipartBody.Part.createFormData("Photos", f.getName(),
                                RequestBody.create(MediaType.parse("multipart/form-data"), f));
                        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "驾照图片");
                        new XApi<UploadBean>(getActivity())
                                .setOnSuccessListener(bean -> commit(bean.getPath()))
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

    private void commit(String photoPath) {
        // The user is read once here, and the same object is changed and saved in the callback.
        LoginBean user = getSavedUser();
        new XApi<String>(getActivity())
                .setOnSuccessListener(s -> {
                    // The local copy changes only after the server accepts the application, so
                    // later getSavedUser calls see dlicense 1.
                    user.setDlicense("1");
                    saveUser(user);
                    Router.newIntent(getActivity()).to(DepositActivity.class).launch();
                    exit();
                })
                .setObservable(XApi.get(PersonalNS.class).applyLicense(user.getId(), user.getSession(), photoPath))
                .execute();
    }
}
