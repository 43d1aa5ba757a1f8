/*
 * Exercises ReturnActivity, the car return screen, against the backend and the lock server.
 * startTrip signs up a user, reserves a car near a fixed point, sends the 102 lock packet (whose
 * reply must carry cmd 202), then opens the screen with the hardId and orderId extras and waits
 * for the parking address to load. pickPhoto answers the upload button's picker with a real PNG.
 * Each test then commits and checks the dialogs, the saved return and order status on the backend,
 * and the lock commands seen on RxBus. closeScreen destroys the screen after every test.
 */
package com.miretra.tocar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.miretra.tocar.AppTestBase;
import com.miretra.tocar.base.RxBus;
import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.bean.socket.LockBean;
import com.miretra.tocar.bean.socket.LockResponseBean;
import com.miretra.tocar.contract.presenter.main.ReturnActivity;
import com.miretra.tocar.contract.presenter.personal.OrderDetailActivity;
import com.miretra.tocar.databinding.ActivityReturnBinding;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.main.MainNS;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPickerActivity;
import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class ReturnTest extends AppTestBase {
    private LoginBean user;
    private CarBean car;
    /**
     * Set only by startTrip; when it is null, closeScreen skips it.
     */
    private ActivityController<ReturnActivity> screen;
    private ReturnActivity activity;
    private ActivityReturnBinding ui;

    /** 行程中: 预约一辆空车, 像车上那样发 102 开锁, 再像行程页那样打开还车页 */
    private void startTrip() throws Exception {
        user = signUp(true, true);
        MainNS main = XApi.get(MainNS.class);
        // Takes the first car listed around the fixed point; carList is called with 1 as its first
        // argument.
        int carId = main.carList(1, 39.9, 116.4).toBlocking().first().getData().get(0).getId();
        car = main.reserveCar(user.getId(), user.getSession(), carId, 39.9, 116.4).toBlocking().first().getData();
        assertTrue(lockPacket(user, car, 102).contains("\"cmd\":202"));
        screen = Robolectric.buildActivity(ReturnActivity.class, new Intent()
                .putExtra("hardId", car.getHard_id()).putExtra("orderId", car.getOrder_id() + "")).setup();
        activity = screen.get();
        ui = activity.getV().getBinding();
        // The address field is filled asynchronously, so the test waits until it shows the
        // expected text before touching it.
        waitUntil("parking address", () -> "天安门广场".equals(ui.pardAddress.getText().toString()));
    }

    /** 点上传, 在选图页选一张真图片 */
    private void pickPhoto() throws Exception {
        ui.returnUpload.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The upload button must start the picker with request code 233.
        assertEquals(233, picker.requestCode);
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(activity.getFilesDir(), "park.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(photo.getPath());
        // Mimics the picker returning one chosen path under SELECTED_PHOTOS.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", list));
    }

    @After
    public void closeScreen() {
        if (screen != null) screen.destroy(); // 断开锁车连接, 停掉重连
    }

    private int order() {
        return car.getOrder_id();
    }

    @Test
    public void returnsTheCarAndOpensTheOrder() throws Exception {
        List<Integer> bus = new ArrayList<>();
        // Subscribing before startTrip records every lock command posted on the bus during the
        // test.
        Subscription s1 = RxBus.getDefault().toObservable(LockBean.class).subscribe(b -> bus.add(b.getCmd()));
        Subscription s2 = RxBus.getDefault().toObservable(LockResponseBean.class).subscribe(b -> bus.add(b.getCmd()));
        try {
            startTrip();
            ui.pardAddress.setText("东单北大街 12 号");
            pickPhoto();
            waitUntil("photo shown", () -> ui.parkImg.getDrawable() != null);
            ui.returnBtnCommit.performClick();
            waitUntil("正在锁车", () -> shown("正在锁车"));
            waitForDialog("还车成功");
            // returnOf gives the saved address first and the uploaded photo's path second.
            String[] saved = backend.returnOf(order());
            assertEquals("东单北大街 12 号", saved[0]);
            assertTrue(saved[1], saved[1].startsWith("upload/"));
            assertEquals(2, backend.orderStatus(order()));
            Intent detail = started(activity, OrderDetailActivity.class);
            assertEquals(order() + "", detail.getStringExtra("data"));
            assertTrue(activity.isFinishing());
            // Exactly two commands are expected, 202 and then 201, in that order.
            assertEquals(List.of(202, 201), bus);
        } finally {
            // Unsubscribing here keeps these listeners from outliving the test.
            s1.unsubscribe();
            s2.unsubscribe();
        }
    }

    @Test
    public void runningEngineStopsTheLockingUntilItIsOff() throws Exception {
        startTrip();
        pickPhoto();
        backend.setEngine(car.getId(), true);
        ui.returnBtnCommit.performClick();
        waitForDialog("请先将车辆引擎关闭");
        // With the engine running the order keeps status 1, and the screen stays open.
        assertEquals(1, backend.orderStatus(order()));
        assertFalse(activity.isFinishing());
        backend.setEngine(car.getId(), false);
        // 已保存过还车信息: 再点只重发 101, 不再保存新地址
        ui.pardAddress.setText("别处");
        ui.returnBtnCommit.performClick();
        waitForDialog("还车成功");
        assertEquals("天安门广场", backend.returnOf(order())[0]);
        assertEquals(2, backend.orderStatus(order()));
    }

    @Test
    public void lockAnswerSplitAcrossReadsEndsTheTrip() throws Exception {
        splitLockAnswers();
        startTrip();
        pickPhoto();
        ui.returnBtnCommit.performClick();
        waitForDialog("还车成功");
    }

    @Test
    public void refusesWithoutAddressOrPhotoAndTimesOutWithoutLockAnswer() throws Exception {
        // The port of a ServerSocket bound to 0 is free, and once it is closed at the end of this
        // block nothing listens on it.
        try (ServerSocket dead = new ServerSocket(0)) {
            System.setProperty("mocar.lock.port", dead.getLocalPort() + ""); // 锁车服务器不回答
        }
        TestScheduler io = new TestScheduler();
        try {
            startTrip();
            // Nothing happens: no compression dialog appears.
            ui.returnBtnCommit.performClick(); // 没选照片: 什么也不做
            advance(100);
            assertFalse(shown("正在压缩图片"));
            pickPhoto();
            ui.pardAddress.setText("");
            ui.returnBtnCommit.performClick();
            waitForDialog("停车地址必填");
            // A missing address saves nothing on the backend.
            assertNull(backend.returnOf(order()));
            ui.pardAddress.setText("天安门广场");
            // The hook is installed only now, so startTrip and the earlier commits ran on the real
            // schedulers.
            RxJavaHooks.setOnIOScheduler(s -> io);
            ui.returnBtnCommit.performClick();
            waitUntil("正在锁车", () -> {
                // Each poll runs the queued IO work so the lock request can get as far as showing
                // its dialog.
                io.triggerActions();
                return "正在锁车".equals(dialogText());
            });
            // After 19 seconds the lock dialog is still up; the extra second shows the timeout, so
            // the limit is 20 seconds.
            io.advanceTimeBy(19, TimeUnit.SECONDS);
            advance(100);
            assertEquals("正在锁车", dialogText());
            io.advanceTimeBy(1, TimeUnit.SECONDS);
            waitForDialog("锁车超时,请重试");
            assertEquals(1, backend.orderStatus(order()));
        } finally {
            // Hooks are reset and the screen destroyed before the closing packet below; clearing
            // screen keeps the @After method from destroying it a second time.
            RxJavaHooks.reset();
            closeScreen();
            screen = null;
        }
        lockPacket(user, car, 101); // 还掉车, 免得占着
    }

    @Test
    public void missingExtrasCloseTheScreen() {
        // Opening the screen without hardId and orderId reports the failure and then finishes the
        // screen.
        ReturnActivity bare = launch(ReturnActivity.class);
        waitUntil("初始化信息失败", () -> shown("初始化信息失败"));
        // Allows time for the failure message to show before the screen finishes.
        advance(1600);
        assertTrue(bare.isFinishing());
    }
}
