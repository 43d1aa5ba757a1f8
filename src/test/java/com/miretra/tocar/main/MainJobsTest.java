/*
 * Drives MainActivity under Robolectric through its map, car sheet, reservation, unlock, trip and
 * return flows, and checks what the screen shows against what MainNS reports from the backend.
 * open() caches the activity, binding and map, and the query helpers (markers, routeEnd, page)
 * read those fields. Positions are compared as six-decimal text after backend WGS-84 coordinates
 * are converted into the map's frame. Every user made by newUser is remembered so that tearDown
 * can cancel its reservation and end its trip. Some tests replace the computation or IO scheduler
 * with a TestScheduler to control countdowns and lock timeouts, so tearDown resets RxJavaHooks.
 */
package com.miretra.tocar.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.code19.library.CoordinateTransformUtil;
import com.miretra.tocar.AppTestBase;
import com.miretra.tocar.R;
import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.bean.main.ParkBean;
import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.common.view.PaymentDialog;
import com.miretra.tocar.common.view.PriceDialog;
import com.miretra.tocar.common.view.ToastDialog;
import com.miretra.tocar.contract.presenter.main.MainActivity;
import com.miretra.tocar.contract.presenter.main.ReturnActivity;
import com.miretra.tocar.contract.presenter.personal.PersonalActivity;
import com.miretra.tocar.databinding.ActivityMainBinding;
import com.miretra.tocar.databinding.ActivityReturnBinding;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.main.MainNS;
import com.miretra.tocar.net.start.PersonalNS;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** MainActivity's map and reservation jobs against the stand-in backend and lock server. */
public class MainJobsTest extends AppTestBase {
    // 定位替身的默认位置 (GCJ-02) 换成 WGS-84, 同应用发给后台的一样
    private static final double[] WGS = CoordinateTransformUtil.gcj02towgs84(116.397470, 39.908720);
    /**
     * Every controller this test opened; tearDown destroys each one so no activity outlives its
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Every account signed up in this test, including those that only take cars on the backend;
     * tearDown frees the car of each one.
     */
    private final List<LoginBean> users = new ArrayList<>();
    /**
     * The account the app is logged in as; it stays null until a test assigns the result of its
     * first newUser call.
     */
    private LoginBean user;
    private MainActivity main;
    private ActivityMainBinding b;
    private BaiduMap map;

    @After
    public void tearDown() throws Exception {
        // Puts back any scheduler hooks a test installed before the activities are destroyed and
        // the blocking backend calls below run.
        RxJavaHooks.reset();
        for (ActivityController<?> c : opened) c.destroy();
        for (LoginBean u : users) { // 释放车辆, 免得影响别的测试
            // A reservation that was never unlocked comes back from unstartOrder and is cancelled
            // with its car id and order id.
            CarBean car = ns().unstartOrder(u.getId(), u.getSession(), 0, 0).toBlocking().first().getData();
            if (car != null) ns().disappointmentCar(u.getId(), u.getSession(), car.getId(), car.getOrder_id()).toBlocking().first();
            // A trip that was unlocked but not finished comes back from unfinishOrder and is ended
            // through endTrip.
            car = ns().unfinishOrder(u.getId(), u.getSession()).toBlocking().first().getData();
            if (car != null) endTrip(u, car);
        }
    }

    private static MainNS ns() {
        return XApi.get(MainNS.class);
    }

    /** A new user; the app stays logged in as the test's user. */
    private LoginBean newUser(boolean licencePassed, boolean depositPaid) {
        // On the first call user is still null, so the account just created is saved as the login;
        // later calls save user again, so any extra account only acts on the backend.
        users.add(signUp(licencePassed, depositPaid));
        saveUser(user == null ? users.get(0) : user);
        // The newly added account is always the last in the list.
        return users.get(users.size() - 1);
    }

    /**
     * Must run before any helper that reads main, b or map; registering the controller here lets
     * tearDown destroy it.
     */
    private void open(ActivityController<MainActivity> c) {
        opened.add(c);
        main = c.get();
        b = main.getV().getBinding();
        map = b.mainMap.getMap();
    }

    private void openWithCars(boolean licencePassed, boolean depositPaid) {
        user = newUser(licencePassed, depositPaid);
        open(Robolectric.buildActivity(MainActivity.class).setup());
        // The first car list counts as loaded only once at least one marker is drawn.
        waitUntil("car markers", () -> !map.getMarkers().isEmpty());
    }

    private static List<CarBean> freeCars() {
        // Latitude goes before longitude here: gcj02towgs84 took longitude first and returns it in
        // WGS[0], so WGS[1] is the latitude.
        return ns().carList(50, WGS[1], WGS[0]).toBlocking().first().getData();
    }

    /** A WGS-84 point as placed on the map (BD-09), as text. */
    private static String at(double lat, double lng) {
        // Backend cars are in WGS-84 while markers sit in map coordinates, so each backend point
        // is converted as a GPS point before the texts are compared.
        return at(new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert());
    }

    private static String at(CarBean c) {
        return at(c.getLat(), c.getLng());
    }

    private static String at(LatLng p) {
        // Rounding to six decimals absorbs tiny float differences; for example 39.9151234,
        // 116.4039876 becomes "39.915123,116.403988".
        return String.format("%.6f,%.6f", p.latitude, p.longitude);
    }

    private List<String> markers() {
        List<String> list = new ArrayList<>();
        for (Marker m : map.getMarkers()) list.add(at(m.getPosition()));
        return list;
    }

    private Marker markerAt(String pos) {
        // If no marker sits at pos, indexOf gives -1 and get throws, which fails the calling test.
        return map.getMarkers().get(markers().indexOf(pos));
    }

    /** Where the walking route from the user ends, or null. */
    private String routeEnd() {
        // Only the first Polyline is read as the walking route, and its start must be the user's
        // converted position.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) {
                List<LatLng> p = ((Polyline) o).getPoints();
                assertEquals(at(WGS[1], WGS[0]), at(p.get(0)));
                return at(p.get(p.size() - 1));
            }
        }
        return null;
    }

    private ViewPager pager() {
        // The pager is taken to be the sheet's first child.
        return (ViewPager) b.mainSheet.getChildAt(0);
    }

    /** A view of the sheet page on screen. */
    private View page(int id) {
        // The pager keeps its neighbouring pages as children; the one on screen is the child whose
        // left edge equals the pager's scroll offset. For example, with 1080-wide pages and item 2
        // current, scrollX is 2160. When no child matches, null is returned and the caller fails
        // on it.
        for (int i = 0; i < pager().getChildCount(); i++) {
            View p = pager().getChildAt(i);
            if (p.getLeft() == pager().getScrollX()) return p.findViewById(id);
        }
        return null;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static AlertDialog alert(String title) {
        // An older dialog with another title keeps this polling until the matching one becomes the
        // latest.
        waitUntil("dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void yes(String title) {
        alert(title).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(100);
    }

    private static void settle(String what, View v, int visibility) {
        // advance runs inside the poll, so a visibility change that takes several steps can finish
        // between checks.
        waitUntil(what, () -> {
            advance(100);
            return v.getVisibility() == visibility;
        });
    }

    /** A finger's tap at the view's centre, given to the window as the screen gives it. */
    private void tap(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // Coordinates are in the window, matching the decor view the events are sent to.
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Unlike performClick, the touch goes through normal dispatch, so any view on top of the
        // target that intercepts touches gets its say. Both events share down time t, and the up
        // comes 50 ms later.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        advance(100);
    }

    private void reserveNearest() {
        // Go selects the nearest car; the appointment button is then pressed on whichever sheet
        // page is on screen.
        b.mainBtnGo.performClick();
        advance(1000);
        tap(page(R.id.sheet_appointment));
    }

    private void reserveAndGo() {
        reserveNearest();
        // Confirms the dialog that follows a successful reservation, which lets the unlock sheet
        // come up.
        yes("预约成功");
        advance(1000);
    }

    private static CarBean reserveOnBackend(LoginBean u, boolean unlock) throws Exception {
        // Reserves the first free car directly on the backend, bypassing the app.
        CarBean car = ns().reserveCar(u.getId(), u.getSession(), freeCars().get(0).getId(), WGS[1], WGS[0])
                .toBlocking().first().getData();
        // With unlock set, 102 is sent on the lock connection as the car would send it, which puts
        // the reservation into a trip.
        if (unlock) lockPacket(u, car, 102);
        return car;
    }

    @Test
    public void locatingShowsNearbyCarsClusteredAndMyPositionRecentres() throws Exception {
        openWithCars(true, true);
        // After locating, the map is centred on the user's converted position.
        assertEquals(at(WGS[1], WGS[0]), at(map.getMapStatus().target));
        List<CarBean> cars = freeCars();
        // The sheet has one page for each free car.
        assertEquals(cars.size(), pager().getAdapter().getCount());
        assertEquals(cars.size() - 1, map.getMarkers().size()); // 最近的两辆合成一个
        float zoom = map.getMapStatus().zoom;
        // The first car's marker is the merged one; clicking it zooms in until every car has its
        // own marker, listed in backend order.
        map.performMarkerClick(markerAt(at(cars.get(0))));
        advance(500);
        assertTrue(map.getMapStatus().zoom > zoom);
        List<String> all = new ArrayList<>();
        for (CarBean c : cars) all.add(at(c));
        assertEquals(all, markers());
        b.mainMyPos.performClick(); // 我的位置
        assertEquals(at(WGS[1], WGS[0]), at(map.getMapStatus().target));
        // My-position also resets the zoom to exactly 15.
        assertEquals(15f, map.getMapStatus().zoom, 0f);

        CarBean taken = reserveOnBackend(newUser(true, true), false); // 别人订走一辆, 下一次定位后就少了它
        // Waiting past the next location cycle lets the app refetch cars; the reserved one must
        // drop out.
        advance(5000);
        waitUntil("refreshed cars", () -> markers().size() == cars.size() - 1 && !markers().contains(at(taken)));
    }

    @Test
    public void carSheetShowsTheCarWithItsRouteAndFollowsThePages() {
        openWithCars(true, true);
        List<CarBean> cars = freeCars();
        CarBean third = cars.get(2), second = cars.get(1);
        // Opening a car hides its marker while the route to it is drawn.
        map.performMarkerClick(markerAt(at(third)));
        advance(1000);
        assertEquals(View.VISIBLE, b.mainSheet.getVisibility());
        assertEquals(View.VISIBLE, b.tips.getVisibility());
        assertEquals(third.getLicense_plate(), text(page(R.id.sheet_plate)));
        assertEquals(third.getType(), text(page(R.id.sheet_type)));
        assertEquals(at(third), routeEnd());
        assertFalse(markers().contains(at(third)));

        // Changing page moves the hidden marker and the route: the second car is hidden and the
        // third comes back.
        pager().setCurrentItem(1, false);
        advance(1000);
        assertEquals(second.getLicense_plate(), text(page(R.id.sheet_plate)));
        assertEquals(at(second), routeEnd());
        assertFalse(markers().contains(at(second)));
        assertTrue(markers().contains(at(third)));

        page(R.id.close).performClick();
        // Closing removes the route and shows every marker again.
        settle("sheet closing", b.mainSheet, View.GONE);
        assertEquals(View.GONE, b.tips.getVisibility());
        assertNull(routeEnd());
        assertTrue(markers().contains(at(second)));
    }

    @Test
    public void goShowsTheNearestCarWithPriceTableAndPhoto() {
        openWithCars(true, true);
        List<CarBean> cars = freeCars();
        b.mainBtnGo.performClick();
        advance(1000);
        assertEquals(cars.get(0).getLicense_plate(), text(page(R.id.sheet_plate)));
        assertEquals(at(cars.get(0)), routeEnd());
        for (int i = 0; i < cars.size(); i++) { // stubs 的车辆数据里有一个长地址
            String address = cars.get(i).getPark_address();
            // An address longer than 13 characters is cut to its first 13 characters plus "..."; a
            // 20-character address therefore shows 16 characters.
            if (address.length() > 13) {
                pager().setCurrentItem(i, false);
                advance(1000);
                assertEquals(address.substring(0, 13) + "...", text(page(R.id.sheet_address)));
            }
        }

        page(R.id.price).performClick();
        // The dialog is captured right after the click, before advance runs.
        Dialog price = ShadowDialog.getLatestDialog();
        advance(100);
        assertTrue(price instanceof PriceDialog && price.isShowing());
        price.findViewById(R.id.dialog_btn).performClick();
        assertFalse(price.isShowing());

        View photo = page(R.id.sheet_title_icon);
        photo.performClick();
        // The small photo is hidden while its enlarged copy shows in iconDetail, and closing that
        // copy shows it again.
        assertEquals(View.INVISIBLE, photo.getVisibility());
        waitUntil("zoomed photo", () -> b.iconDetail.getVisibility() == View.VISIBLE && b.iconDetail.getDrawable() != null);
        b.iconDetail.performClick();
        settle("photo closing", b.iconDetail, View.GONE);
        assertEquals(View.VISIBLE, photo.getVisibility());

        photo.performClick(); // 照片放大时翻过两页: 原页已移除, 关上照片不再动它
        // Taking the index modulo the car count keeps it in range; for example, with 5 cars and
        // item 1 current, the pager moves to item 4.
        pager().setCurrentItem((pager().getCurrentItem() + 3) % cars.size(), false);
        advance(1000);
        waitUntil("zoomed photo", () -> b.iconDetail.getVisibility() == View.VISIBLE);
        b.iconDetail.performClick();
        settle("photo closing", b.iconDetail, View.GONE);
        // The photo view stays invisible because it belongs to a page the pager has dropped.
        assertEquals(View.INVISIBLE, photo.getVisibility());
    }

    @Test
    public void goWithoutFreeCarsSaysSo() throws Exception {
        user = newUser(true, true);
        while (!freeCars().isEmpty()) reserveOnBackend(newUser(true, true), false); // 别人订走了所有的车
        open(Robolectric.buildActivity(MainActivity.class).setup());
        // Gives the activity time to finish its first, empty car load before Go is pressed.
        sleep(500);
        advance(100);
        b.mainBtnGo.performClick();
        assertEquals("附近暂无可用车辆", dialogText());
    }

    @Test
    public void titleButtonsCallTheServiceAndOpenThePersonalCentre() {
        openWithCars(true, true);
        b.title.findViewById(android.R.id.button1).performClick();
        yes("要拨打客服电话吗");
        Intent call = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_CALL.equals(call.getAction())) call = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:4000123456", call.getDataString());
        b.title.findViewById(android.R.id.home).performClick();
        // The home button in the title opens the personal centre.
        started(main, PersonalActivity.class);
    }

    private int secondsLeft() {
        String[] m = text(b.unlockSheet.binding.sheetTime).split(":");
        // Reads the "mm:ss" countdown text; for example "14:58" gives 14 * 60 + 58 = 898.
        return Integer.parseInt(m[0]) * 60 + Integer.parseInt(m[1]);
    }

    /** Moves the countdown's clock a second at a time. */
    private static void tick(TestScheduler clock, int seconds) {
        // triggerActions first runs the work that is already due, such as the countdown's first
        // emission, before the clock is stepped.
        clock.triggerActions();
        advance(0);
        for (int i = 0; i < seconds; i++) {
            // Stepping one second at a time lets the UI take each tick rather than one jump.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            advance(0);
        }
    }

    @Test
    public void reservingShowsTheUnlockSheetCountingDownToTimeout() {
        openWithCars(true, true);
        TestScheduler clock = new TestScheduler();
        // Installed before reserving, so the countdown the reservation creates runs on this clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        CarBean car = freeCars().get(0);
        reserveAndGo();
        assertEquals(View.VISIBLE, b.unlockSheet.getVisibility());
        assertEquals(car.getLicense_plate(), text(b.unlockSheet.binding.sheetPlate));
        // While a reservation is live, every car marker is taken off the map.
        assertTrue(markers().isEmpty());
        tick(clock, 0);
        int left = secondsLeft();
        assertTrue(left <= 900 && left > 895); // 15:00 起, 后台与手机的秒可能差一点
        tick(clock, 1);
        assertEquals(left - 1, secondsLeft());

        // 900 more seconds is at least as long as whatever is left of the countdown.
        tick(clock, 900);
        alert("超时");
        settle("unlock sheet closing", b.unlockSheet, View.GONE);
        // After the timeout, the reserved car is back on the map.
        assertTrue(markers().contains(at(car)));
    }

    @Test
    public void reservingWithAnUnpaidTripOpensItsPayment() throws Exception {
        user = newUser(true, true);
        // Reserving, unlocking and ending a trip leaves this user with an unpaid order.
        endTrip(user, reserveOnBackend(user, true));
        float fee = XApi.get(PersonalNS.class).unpaidOrder(user.getId(), user.getSession()).toBlocking().first()
                .getData().getTotal_fee();
        open(Robolectric.buildActivity(MainActivity.class).setup());
        waitUntil("car markers", () -> !map.getMarkers().isEmpty());
        reserveNearest();
        yes("你有未支付次订单");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PaymentDialog);
        // The payment dialog shows the unpaid fee as read from the backend.
        assertEquals(String.valueOf(fee), text(pay.findViewById(R.id.dialog_price)));
        pay.findViewById(R.id.dialog_btn).performClick();
        waitForDialog("支付失败#-1 [未支付: 支付服务不可用]");
        assertTrue(ShadowLog.getLogsForTag("BCPay").get(0).msg.contains(" 50分 ")); // 一分钟 0.5元
    }

    private static long toasts() {
        // Counts every ToastDialog shown so far in the test, whether still open or not.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ToastDialog).count();
    }

    private void refusedWith(String title) {
        long toasts = toasts();
        page(R.id.sheet_appointment).performClick();
        alert(title).dismiss();
        // Waiting 2000 gives any later prompt time to appear before the count is checked.
        advance(2000);
        assertEquals(toasts, toasts()); // 没有别的提示
    }

    @Test
    public void reservingWithoutLicenceOrDepositShowsOnlyTheSharedDialogs() {
        openWithCars(false, false);
        b.mainBtnGo.performClick();
        advance(1000);
        String licence = "完成驾照认证才可以预约用车噢";
        refusedWith(licence); // 513 未上传
        // Uploading a licence moves the refusal from the first code to the second, and the next
        // two steps move it on from there.
        XApi.get(PersonalNS.class).applyLicense(user.getId(), user.getSession(), "upload/l.png").toBlocking().first();
        refusedWith(licence); // 514 审核中
        backend.refuseLicense(user.getPhone());
        refusedWith(licence); // 508 未通过
        backend.passLicense(user.getPhone());
        refusedWith("交完押金才可以预约用车噢"); // 509
        // No refusal ever opens the unlock sheet.
        assertEquals(View.GONE, b.unlockSheet.getVisibility());
    }

    @Test
    public void cancellingFreesTheCarAndStopsTheCountdown() throws Exception {
        openWithCars(true, true);
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        reserveAndGo();
        // Cancel is tapped as a touch on the unlock sheet.
        tap(b.unlockSheet.binding.sheetCancel);
        yes("你是否确定取消用车");
        settle("unlock sheet closing", b.unlockSheet, View.GONE);
        // The backend answers 515 for this user's unstarted order.
        assertEquals(515, ns().unstartOrder(user.getId(), user.getSession(), 0, 0).toBlocking().first().getCode());
        // Running the whole countdown after cancelling must raise nothing, so the cancel
        // confirmation is still the latest alert.
        tick(clock, 900);
        alert("你是否确定取消用车"); // 没有超时提示

        CarBean taken = reserveOnBackend(newUser(true, true), false); // 别人订走刚放开的车, 下一次定位后就少了它
        // The freed car is back on the map before the next refresh removes it.
        assertTrue(markers().contains(at(taken)));
        advance(5000);
        waitUntil("refreshed cars", () -> !markers().contains(at(taken)));
    }

    @Test
    public void liveReservationComesBackAtStart() throws Exception {
        user = newUser(true, true);
        CarBean car = reserveOnBackend(user, false);
        open(Robolectric.buildActivity(MainActivity.class).setup());
        // A reservation made before the app started is picked up at launch and announced with the
        // same dialog as a new one.
        yes("预约成功");
        advance(1000);
        assertEquals(View.VISIBLE, b.unlockSheet.getVisibility());
        assertEquals(car.getLicense_plate(), text(b.unlockSheet.binding.sheetPlate));
        // Either 14 or 15 minutes is accepted, since some seconds may pass between reserving and
        // drawing.
        waitUntil("countdown", () -> text(b.unlockSheet.binding.sheetTime).matches("1[45]:\\d\\d"));
        assertEquals(at(car), routeEnd());
    }

    private List<String> parks() {
        List<String> list = new ArrayList<>();
        // The first five parks near the user, converted the same way as cars so they can be
        // compared with the markers.
        for (ParkBean p : ns().parkList(5, WGS[1], WGS[0]).toBlocking().first().getData()) list.add(at(p.getLat(), p.getLng()));
        return list;
    }

    @Test
    public void tripUnderWayComesBackWithTheParks() throws Exception {
        user = newUser(true, true);
        CarBean car = reserveOnBackend(user, true);
        open(Robolectric.buildActivity(MainActivity.class).setup());
        // An unlocked reservation is restored as a trip, and the sheet shows the trip rather than
        // the unlock countdown.
        settle("trip sheet", b.tsheet, View.VISIBLE);
        assertEquals(car.getLicense_plate(), text(b.tsheet.binding.sheetPlate));
        waitUntil("parks", () -> markers().equals(parks()));
        // 恢复时还没有费用 (0.0), 203 带来当前费用
        waitUntil("trip update (203)", () -> text(b.tsheet.binding.sheetFee).equals("0.5"));
    }

    @Test
    public void unlockingStartsTheTripAndTheReturnScreenEndsIt() throws Exception {
        openWithCars(true, true);
        CarBean car = freeCars().get(0);
        reserveAndGo();
        tap(b.unlockSheet.binding.sheetUnlock);
        // The unlock progress dialog appears straight after the tap.
        assertEquals("正在解锁", dialogText());
        settle("trip sheet", b.tsheet, View.VISIBLE);
        assertEquals(car.getLicense_plate(), text(b.tsheet.binding.sheetPlate));
        assertEquals(car.getType(), text(b.tsheet.binding.sheetType));
        assertEquals("0.0公里", text(b.tsheet.binding.sheetMile));
        assertEquals("0", text(b.tsheet.binding.sheetDuration));
        assertEquals("0.5", text(b.tsheet.binding.sheetFee));
        advance(5000); // 解锁单收起时车辆先回到地图上, 下一次定位再换成停车场
        waitUntil("parks", () -> markers().equals(parks()));

        tap(b.tsheet.binding.sheetBack);
        // The return screen gets the lock's hardId and the unfinished order's id, both as strings.
        Intent back = started(main, ReturnActivity.class);
        int orderId = ns().unfinishOrder(user.getId(), user.getSession()).toBlocking().first().getData().getOrder_id();
        assertEquals(car.getHard_id(), back.getStringExtra("hardId"));
        assertEquals(orderId + "", back.getStringExtra("orderId"));
        ActivityController<ReturnActivity> rc = Robolectric.buildActivity(ReturnActivity.class, back).setup();
        opened.add(rc);
        // A real 64x48 PNG is written so the return screen has an actual file to load.
        File photo = new File(rc.get().getCacheDir(), "park.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityReturnBinding r = rc.get().getV().getBinding();
        r.returnUpload.performClick();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        // Answers the photo picker the upload button started, as if one photo were chosen.
        shadowOf(rc.get()).receiveResult(shadowOf(rc.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        r.returnBtnCommit.performClick();
        settle("trip sheet closing", b.tsheet, View.GONE);
        // Committing the return sets the order's status to 2 on the backend, and the trip sheet on
        // the main screen closes.
        assertEquals(2, backend.orderStatus(orderId));
        assertTrue(markers().contains(at(car)));
    }

    @Test
    public void unlockAnswerSplitAcrossReadsStartsTheTrip() throws Exception {
        // splitLockAnswers is called before the activity opens; unlocking must still reach the
        // trip sheet.
        splitLockAnswers();
        openWithCars(true, true);
        reserveAndGo();
        b.unlockSheet.binding.sheetUnlock.performClick();
        settle("trip sheet", b.tsheet, View.VISIBLE);
    }

    @Test
    public void unlockPressedBeforeTheLockConnectionIsUpIsSentOnceItIs() {
        user = newUser(true, true);
        TestScheduler net = new TestScheduler(); // 车锁连接慢: 建立前先不连
        // Only work scheduled on IO while create runs lands on net and waits there.
        RxJavaHooks.setOnIOScheduler(s -> net);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        // Hooks are reset before the rest of the lifecycle, so only the work from create is held
        // back.
        RxJavaHooks.reset();
        open(c.start().postCreate(null).resume().visible());
        waitUntil("car markers", () -> !map.getMarkers().isEmpty());
        reserveAndGo();
        b.unlockSheet.binding.sheetUnlock.performClick();
        // Lets the held work go only after unlock was pressed; the unlock must still start the
        // trip.
        net.triggerActions();
        settle("trip sheet", b.tsheet, View.VISIBLE);
    }

    @Test
    public void unlockWithoutAnswerTimesOut() {
        openWithCars(true, true);
        reserveAndGo();
        CarBean car = ns().unstartOrder(user.getId(), user.getSession(), 0, 0).toBlocking().first().getData();
        // Cancels the reservation behind the app's back before unlock is pressed.
        ns().disappointmentCar(user.getId(), user.getSession(), car.getId(), car.getOrder_id()).toBlocking().first();
        TestScheduler io = new TestScheduler(); // 预约已在后台失效, 车锁不回答; 20 秒后
        RxJavaHooks.setOnIOScheduler(s -> io);
        b.unlockSheet.binding.sheetUnlock.performClick();
        // Twenty seconds on the IO clock passes the unlock timeout.
        io.advanceTimeBy(20, TimeUnit.SECONDS);
        waitForDialog("解锁超时");
    }

    @Test
    public void backPressedTwiceWithinASecondCloses() {
        openWithCars(true, true);
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second press follows the first at once, well inside the second allowed.
        assertTrue(main.isFinishing());
    }
}
