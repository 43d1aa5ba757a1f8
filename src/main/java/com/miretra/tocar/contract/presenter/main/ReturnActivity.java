/*
 * Handles the return step of an order: the user picks one photo, a Baidu location fix supplies the
 * address, and upload() compresses the photo with Luban, uploads it, then calls the lock endpoint
 * with the order id, address and returned photo path. When that call succeeds, JSON packets built
 * by createPackage are written to a TCP socket and a 20 second timer waits for a reply. Packets
 * are queued in waitToSend while the socket is down and flushed on each connect or reconnect.
 * Replies may arrive in pieces; handleMessage joins them in temp, parses a LockResponseBean and
 * acts on its cmd.
 */
package com.miretra.tocar.contract.presenter.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.droidlover.xdroidmvp.router.Router;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.base.RxBus;
import com.miretra.tocar.bean.personal.UploadBean;
import com.miretra.tocar.bean.socket.LockBean;
import com.miretra.tocar.bean.socket.LockResponseBean;
import com.miretra.tocar.contract.presenter.personal.OrderDetailActivity;
import com.miretra.tocar.contract.view.main.VReturn;
import com.miretra.tocar.net.CommonNS;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.main.MainNS;
import com.miretra.tocar.utils.SocketUtil;
import com.code19.library.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ReturnActivity extends BaseBindingActivity<VReturn> implements BDLocationListener {

    /**
     * Local path of the picked photo; while it is empty and isUpload is false, upload() does
     * nothing.
     */
    private String path = "";

    /**
     * Both ids come from initBundle and go into every packet built by createPackage.
     */
    private String hardId = "";
    private String orderId = "";

    private SocketUtil mSocketUtil;
    private Gson mGson;

    /**
     * Set by the connect callback and cleared by the connection-lost callback; send() uses it to
     * choose between writing now and queueing.
     */
    private boolean isConnected = false;

    /**
     * Becomes true once the lock request succeeds; after that upload() skips compression and
     * upload and only resends command 101.
     */
    private boolean isUpload = false;

    /**
     * isLocked is set by a 201 reply and isError by a 205 reply; the lock timeout shows its toast
     * only when neither is set.
     */
    private boolean isLocked = false;
    private boolean isError=false;

    public LocationClient mLocationClient = null;
    private LockBean lockPacket;
    private LockResponseBean lockResponse;

    /**
     * Packets produced while disconnected, kept in send order; sendReconnect drains it.
     */
    private List<String> waitToSend = new ArrayList<>();
    private Subscription lockTimeoutSubscription;

    @Override
    public VReturn newV() {
        return new VReturn();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The socket starts here, before any packet is built; until it connects, send() queues
        // instead of writing.
        initTCP();
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        L.d("定位成功:" + location.getLocationDescribe());
        // Fixes whose description is null or the literal text "null" are ignored and the client
        // keeps running, so loading stays visible until a usable address arrives.
        if (null != location.getLocationDescribe() && !location.getLocationDescribe().equals("null")) {
            getV().setAddress(location.getLocationDescribe());
            getV().closeLoading();
            mLocationClient.stop();
        }
    }

    private void checkPermission() {
        RxPermissions permissions = new RxPermissions(getActivity());
        permissions.setLogging(true);
        permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {

                });
    }

    public void initLocation() {
        checkPermission();
        getV().showLoading();
        mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(false);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");

        // Periodic updates continue until onReceiveLocation gets a described address and stops the
        // client.
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        L.d("开始定位");
    }

    public void pickPhoto() {
        // Request code 233 is matched in onActivityResult to read the picked photo.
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
        if (resultCode == RESULT_OK) {
            if (requestCode == 233 && data != null) {
                // Only the first path is kept, in line with the photo count of 1 set in pickPhoto;
                // a new pick replaces any earlier one.
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null && photos.size() > 0) {
                    path = photos.get(0);
                    Glide.with(getActivity()).load(new File(path)).into(getV().getBinding().parkImg);
                }
            }
        }
    }

    public void upload() {
        String address = getV().getAddress();
        // Once a lock request has succeeded, later calls resend only the lock command and restart
        // the 20 second timeout.
        if (isUpload) {
            send(mGson.toJson(createPackage(101, orderId, hardId)));
            getV().showLoadingWithMessage("正在锁车");
            startLockTimeout();
        } else {
            // With no photo picked the call returns without a message; the address is checked only
            // once a path exists.
            if (!TextUtils.isEmpty(path)) {
                if (!TextUtils.isEmpty(address)) {
                    File file = new File(path);
                    // The picked path may point to a file that no longer exists; the user is then
                    // asked to pick again.
                    if (file.exists()) {
                        compressImageAndUpload(file);
                    } else {
                        getV().showToastOnCenter("请先选择图片");
                    }
                } else {
                    getV().showToastOnCenter("停车地址必填");
                }
            }
        }
    }

    private void compressImageAndUpload(File original) {

        // Sizes are only logged, in whole kilobytes; 350000 bytes logs as 341kb.
        long beforeSize = getFileSize(original);
        L.d("压缩前尺寸:" + beforeSize / 1024 + "kb");
        Luban.get(getActivity())
                .load(original)
                .putGear(3)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        getV().showLoadingWithMessage("正在压缩图片");
                    }

                    @Override
                    public void onSuccess(File file) {
                        getV().closeLoading();
                        long afterSize = getFileSize(file);
                        L.d("压缩后尺寸:" + afterSize / 1024 + "kb");
                        // The compressed file becomes a multipart part named Photos, sent with a
                        // text description part; the path returned by the server is passed to
                        // commit for the lock request.
                        RequestBody requestFile =
                                RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("Photos", file.getName(), requestFile);
                        String descriptionString = "驾照图片";
                        RequestBody description =
                                RequestBody.create(
                                        MediaType.parse("multipart/form-data"), descriptionString);
                        new XApi<UploadBean>(getActivity())
                                .setOnSuccessListener(uploadBean -> commit(uploadBean.getPath()))
                                .setDialogMessage("正在上传")
                                .setObservable(XApi.get(CommonNS.class).uploadPhoto(description, body))
                                .execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getV().closeLoading();
                        getV().showToastOnCenter("图片压缩失败");
                    }
                }).launch();

    }

    private static long getFileSize(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                // available() on a freshly opened stream is taken as the file length; a missing
                // file is created empty and reported as 0.
                size = fis.available();
                fis.close();
            } else {
                f.createNewFile();
                Log.e("获取文件大小", "文件不存在!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        orderId = bundle.getString("orderId");
        hardId = bundle.getString("hardId");
        // If either id is missing, a toast is shown and dismissing it exits the activity.
        if (orderId == null || hardId == null) {
            getV().showToastOnCenter("初始化信息失败", dialog -> exit());
        }
    }

    private void commit(final String path) {
        String address = getV().getAddress();
        // The address is checked again because commit runs only after the asynchronous upload
        // finishes.
        if (!TextUtils.isEmpty(address)) {

            new XApi<String>(getActivity())
                    .setOnSuccessListener(s -> {
                        //确认还车
                        LockBean lockBean = new LockBean();
                        lockBean.setCmd(202);
                        // Command 202 is posted on RxBus to other subscribers before any packet is
                        // sent.
                        RxBus.getDefault().post(lockBean);
                        // Command 103 is sent first and then 101; while disconnected both are
                        // queued and replayed in that same order.
                        send(new GsonBuilder().create().toJson(createPackage(103, orderId, hardId)));
                        send(mGson.toJson(createPackage(101, orderId, hardId)));
                        getV().showLoadingWithMessage("正在锁车");
                        startLockTimeout();
                        // isUpload is set only after the server accepts the request, so a failed
                        // upload or lock call makes the next upload() run the whole path again.
                        isUpload = true;
                    })
                    .setDialogMessage("正在保存")
                    .setObservable(XApi.get(MainNS.class).lock(getSavedUser().getId(), getSavedUser().getSession(), orderId, address, path))
                    .execute();
        }else{
            getV().showToastOnCenter("停车地址必填");
        }
    }

    private void initTCP() {
        // The null check keeps repeated initData calls from opening a second connection.
        if (mSocketUtil == null) {
            mSocketUtil = new SocketUtil();
            mSocketUtil.setOnConnectSuccessListener(socketUtil -> {
                        isConnected = true;
                        getV().closeLoading();
                        // The same flush runs on the first connect and on every reconnect, sending
                        // whatever was queued while down.
                        sendReconnect();
                    })
                    .setOnReceiveListener(s -> handleMessage(s))
                    .setOnReconnectListener(socketUtil -> sendReconnect()).setOnConnectionLoseListener(() -> isConnected=false).
                    startConnection();
            mGson = new Gson();
        }
    }

    private void send(String content) {
        if (isConnected) {
            // Each packet ends with a carriage return; the completion callback does nothing.
            mSocketUtil.send(content + "\r", () -> {
            });
        } else {
            // Content is queued without the terminator, which send adds when the packet is
            // replayed.
            waitToSend.add(content);
        }
    }

    private void sendReconnect() {
        // The queue is copied and cleared before replay because send() adds to waitToSend again if
        // the connection drops during the loop, and looping over the live list as it grew would
        // fail.
        List<String> pending = new ArrayList<>(waitToSend);
        waitToSend.clear();
        for (String waitStr : pending) {
            send(waitStr);
        }
    }

    /**
     * Partial JSON text collected from fragments until a chunk ending with a closing brace
     * arrives.
     */
    private String temp = "";

    private void handleMessage(String s) {
        if (!TextUtils.isEmpty(s)) {
            // Example: chunk {"cmd":20 starts temp; chunk 1} ends with a brace, so it is appended
            // and temp {"cmd":201} is parsed.
            if (s.endsWith("}")) {
                // A chunk that both starts and ends with a brace is parsed on its own, and temp is
                // left unchanged.
                if (s.startsWith("{")) {
                    lockResponse = mGson.fromJson(s, LockResponseBean.class);
                } else {
                    temp = temp + s;
                    lockResponse = mGson.fromJson(temp, LockResponseBean.class);
                }
            } else {
                if (s.startsWith("{")) {
                    temp = s;
                } else {
                    if (!s.startsWith("{") && s.endsWith("}")) {
                        temp = temp + s;
                        lockResponse = mGson.fromJson(temp, LockResponseBean.class);
                    } else {
                        temp = temp + s;
                    }
                }
                // Chunks without a closing brace only build up temp; nothing is acted on until the
                // JSON is complete.
                return;
            }
            // lockResponse keeps the last parsed reply, which is checked again only when a closing
            // chunk arrives.
            if (lockResponse != null) {
                // 201 is handled as success: a 201 event goes to other subscribers, the order
                // detail screen opens with the order id, and this screen exits.
                if (lockResponse.getCmd()==201){
                    getV().showToastOnCenter("还车成功");
                    LockResponseBean lockResponseBean = new LockResponseBean();
                    lockResponseBean.setCmd(201);
                    RxBus.getDefault().post(lockResponseBean);
                    Router.newIntent(getActivity()).putString("data", orderId).to(OrderDetailActivity.class).launch();
                    isLocked = true;
                    isError=false;
                    exit();
                }else if (lockResponse.getCmd()==205){
                    isError=true;
                    getV().closeLoading();
                    getV().showToastOnCenter("请先将车辆引擎关闭");
                }
            }
        }
    }

    public void startLockTimeout() {
        // isLocked is cleared but isError is not, so after a 205 reply later timeouts stay silent
        // until a 201 arrives.
        isLocked = false;
        lockTimeoutSubscription = Observable.timer(20, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // If neither a 201 nor a 205 reply has come within 20 seconds, loading closes
                    // and the user is asked to retry.
                    if (!isLocked && !isError) {
                        getV().closeLoading();
                        getV().showToastOnCenter("锁车超时,请重试");
                    }
                });
    }

    private LockBean createPackage(int cmd, String orderId, String id) {
        // Every packet carries the saved user's id and session; the result is also stored in
        // lockPacket, which each call overwrites.
        lockPacket = new LockBean();
        lockPacket.setCmd(cmd);
        lockPacket.setOrderId(orderId);
        lockPacket.setId(id);
        lockPacket.setUserId(getSavedUser().getId());
        lockPacket.setSession(getSavedUser().getSession());
        return lockPacket;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a lock command has been sent, so it can be null here.
        if (lockTimeoutSubscription != null) {
            lockTimeoutSubscription.unsubscribe();
        }
        mSocketUtil.close();
        mSocketUtil = null;
        mLocationClient.stop();
    }
}
