/*
 * Drives the personal-centre screens end to end under Robolectric against the test backend. Each
 * test signs up a user through the base class, puts orders into a wanted state over the network
 * API (reserve, cancel, a trip on the lock server), then launches an activity, taps its views and
 * waits until the UI shows what the backend holds. The private helpers build those orders and act
 * out gestures such as dialog taps and a pull-to-refresh. Several tests sign up a second user
 * partway through, and the screens launched after that are expected to show the new user.
 */
package com.miretra.tocar.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polyline;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.miretra.tocar.AppTestBase;
import com.miretra.tocar.R;
import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.bean.personal.OrderBean;
import com.miretra.tocar.net.start.PersonalNS;
import com.miretra.tocar.contract.presenter.main.MainActivity;
import com.miretra.tocar.contract.presenter.personal.*;
import com.miretra.tocar.contract.presenter.start.DepositActivity;
import com.miretra.tocar.contract.presenter.start.LoginActivity;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.main.MainNS;
import com.miretra.tocar.utils.Cache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import cn.beecloud.BCPay;
import cn.sharesdk.onekeyshare.OnekeyShare;

import me.iwf.photopicker.PhotoPickerActivity;

public class PersonalCentreTest extends AppTestBase {

    /**
     * Each call asks XApi for the MainNS interface, which the tests use to move an order along
     * without going through the UI.
     */
    private static MainNS main() {
        return XApi.get(MainNS.class);
    }

    private static void cancel(LoginBean u, CarBean c) {
        // Blocks on the first emission, so the order is cancelled on the backend before the caller
        // goes on; it needs a car that u reserved, because the car id and the order id both come
        // from c.
        main().disappointmentCar(u.getId(), u.getSession(), c.getId(), c.getOrder_id()).toBlocking().first();
    }

    /** A trip started (102) and ended (101) on the lock server: an unpaid order with a 2-point path. */
    private static int endedTrip(LoginBean u) throws Exception {
        // signUp(true, true) is what the callers pass, a user who, as the wallet test shows, has a
        // licence and a 299.0 deposit.
        CarBean c = reserve(u);
        lockPacket(u, c, 102);
        endTrip(u, c);
        // The order id, not the car id, is returned, because OrderDetailActivity takes it (as a
        // string) in its "data" extra.
        return c.getOrder_id();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the current layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The user taps a button of the dialog once it is drawn. */
    private static void clickInDialog(int id) {
        // The zero advance lets the click that opened the dialog finish showing it; read any
        // earlier and getLatestDialog can give an older dialog or null.
        advance(0);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static AlertDialog alert() {
        // Null until some AlertDialog has been shown, which is why the 519 check tests for null
        // before reading the title.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void personalCentreShowsUserAndOpensEachScreen() {
        // signUp(false, false) gives a user with neither licence nor deposit, which is enough here
        // because each screen is only checked as far as its start intent.
        LoginBean u = signUp(false, false);
        PersonalActivity a = launch(PersonalActivity.class);
        // The phone is filled in only after a load, so the check polls instead of asserting at
        // once.
        waitUntil("phone", () -> u.getPhone().equals(text(a, R.id.personal_user_phone)));
        // rows and screens are parallel arrays: the row at index i must start the activity at
        // index i, so a new row needs its screen at the same position.
        int[] rows = {R.id.personal_order, R.id.personal_wallet, R.id.personal_setting_ll, R.id.personal_guide,
                R.id.personal_license_review, R.id.personal_recommend_ll};
        Class<?>[] screens = {OrderActivity.class, WalletActivity.class, SettingActivity.class, GuideActivity.class,
                LicenseReviewActivity.class, RecommendActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            started(a, screens[i]);
        }
        a.findViewById(R.id.personal_phone).performClick();
        // The customer-service row asks first through an AlertDialog, and nothing is dialled until
        // its positive button is pressed.
        assertEquals("要拨打客服电话吗", shadowOf(alert()).getTitle().toString());
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets queued main-thread work run, so an intent started from it is already recorded when
        // it is read.
        advance(0);
        Intent call = shadowOf(a).getNextStartedActivity();
        // Action and data are joined into one string, so a mismatch in either shows both in the
        // failure message.
        assertEquals(Intent.ACTION_CALL + " tel:4000000000", call.getAction() + " " + call.getDataString());
        a.findViewById(R.id.back).performClick();
        // Back only finishes the screen; no started activity is checked.
        assertTrue(a.isFinishing());
    }

    @Test
    public void ordersPageRefreshOpenDetailAndRefreshFirstOnResume() throws Exception {
        LoginBean u = signUp(true, true);
        // Twelve cancelled orders. The counts below show 10 orders per page plus one footer row:
        // the first page has 11 rows, the second page adds 2 orders for 13 rows, and the footer is
        // then at position 12.
        for (int i = 0; i < 12; i++) {
            cancel(u, reserve(u));
        }
        // Built through an ActivityController rather than launch, so the same instance can be
        // paused and resumed later.
        ActivityController<OrderActivity> ctl = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity a = ctl.get();
        EasyRecyclerView list = a.getV().getBinding().billList;
        RecyclerView rv = list.getRecyclerView();
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 11);
        // scrolling to the end loads the next page, then finds none left
        rv.scrollToPosition(10);
        waitUntil("second page", () -> rv.getAdapter().getItemCount() == 13);
        rv.scrollToPosition(12);
        // row falls back to the item view itself when the item has no status text, which is how
        // the footer's text is read at position 12.
        waitUntil("no more", () -> "没有更多了".equals(row(rv, 12)));
        // a new (reserved) order, then pull to refresh shows it on top
        CarBean c = reserve(u);
        // The pull should start with the list at its top, so the list is scrolled back and laid
        // out with advance(0) first.
        rv.scrollToPosition(0);
        advance(0);
        pull(list);
        // After the refresh the list is back to one page of 10 rows plus a footer, even though
        // there are now 13 orders, and the new reserved order is first.
        waitUntil("first page again", () -> rv.getAdapter().getItemCount() == 11 && "预约中".equals(row(rv, 0)));
        // the first order's status is refreshed on resume
        ctl.pause();
        // The order is cancelled while the screen is paused and the list is not pulled again, so
        // only the resume step can bring in the new status.
        cancel(u, c);
        ctl.resume();
        waitUntil("status refreshed", () -> "已取消".equals(row(rv, 0)));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row passes the order id to the detail screen as a string extra named "data", the
        // same form the detail test passes directly.
        assertEquals("" + c.getOrder_id(), started(a, OrderDetailActivity.class).getStringExtra("data"));

        // A fresh user with no orders, so the list must show its empty view instead of rows.
        signUp(false, false);
        EasyRecyclerView empty = launch(OrderActivity.class).getV().getBinding().billList;
        waitUntil("empty view", () -> empty.getEmptyView().getVisibility() == View.VISIBLE);
    }

    /** An order row's status, or the footer's text. */
    private static String row(RecyclerView rv, int position) {
        // A position that is not laid out yet has no view holder, and row then gives null, so
        // waitUntil keeps polling.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        View v = h == null ? null : h.itemView.findViewById(R.id.item_order_status);
        // A footer row has no item_order_status, so its whole item view is used, and it yields
        // text only when it is a TextView.
        v = v == null && h != null ? h.itemView : v;
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** The user's finger pulls the list down from its top; the spinner moves into place. */
    private static void pull(EasyRecyclerView list) throws Exception {
        // Touches go to the swipe-to-refresh container, not the RecyclerView, so the container's
        // own drag handling decides whether to refresh.
        ViewGroup v = list.getSwipeToRefresh();
        // Event times start at 0 and step 10 ms per event. The finger goes down at y 10, moves
        // from 30 to 390 in 20-pixel steps (19 moves) and lifts at 400, a 390-pixel drag in all.
        long t = 0;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 400, 0));
        // A second of looper time lets the spinner's move into place run.
        advance(1000);
        // Robolectric runs the spinner's animation but not the end call that drawing makes
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is protected on View, so it is reached by reflection.
        end.setAccessible(true);
        // The spinner is whichever of the container's first two children is not the RecyclerView.
        end.invoke(v.getChildAt(0) == list.getRecyclerView() ? v.getChildAt(1) : v.getChildAt(0));
    }

    @Test
    public void orderDetailShowsOrderPathAndPays() throws Exception {
        LoginBean u = signUp(true, true);
        // A reserved and then cancelled order has no trip, and the detail screen hides its map for
        // it.
        CarBean c = reserve(u);
        cancel(u, c);
        OrderDetailActivity noPath = launch(OrderDetailActivity.class, new Intent().putExtra("data", "" + c.getOrder_id()));
        waitUntil("map hidden", () -> noPath.findViewById(R.id.map).getVisibility() == View.GONE);

        // Now an order with a real trip, also fetched directly, so the screen's fields can be
        // compared with the backend's values.
        String id = "" + endedTrip(u);
        OrderBean o = XApi.get(PersonalNS.class).orderDetail(u.getId(), u.getSession(), id).toBlocking().first().getData();
        OrderDetailActivity a = launch(OrderDetailActivity.class, new Intent().putExtra("data", id));
        BaiduMap map = a.getV().getBinding().map.getMap();
        // The path is the map's only overlay, so index 0 is the polyline, and endedTrip's two
        // points give two.
        waitUntil("path", () -> map.getOverlays().size() == 1);
        Polyline path = (Polyline) map.getOverlays().get(0);
        assertEquals(2, path.getPoints().size());
        // The map is centred on the path's first point, checked to within 1e-6 degrees.
        assertEquals(path.getPoints().get(0).latitude, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(o.getOrder_no(), text(a, R.id.order_detail_no));
        assertEquals("" + o.getTotal_fee(), text(a, R.id.order_detail_fee));
        // Duration is divided by 60 with integer division, so for example 150 shows as "2分钟".
        assertEquals(o.getDuration() / 60 + "分钟", text(a, R.id.order_detail_duration));

        a.findViewById(R.id.order_detail_pay).performClick();
        // The pay button opens a dialog and dialog_btn confirms it; this first attempt is not
        // answered as paid, so the failure text shows and the screen stays.
        clickInDialog(R.id.dialog_btn);
        waitUntil("unpaid", () -> shown("支付失败#-1 [未支付: 支付服务不可用]"));
        assertFalse(a.isFinishing());
        // With BCPay set to answer paid, the same two taps end with the success text and the
        // screen finishing.
        BCPay.answerPaidForTest(true);
        a.findViewById(R.id.order_detail_pay).performClick();
        clickInDialog(R.id.dialog_btn);
        waitUntil("paid", () -> shown("支付成功"));
        assertTrue(a.isFinishing());
    }

    /**
     * Waits for both the refund listener and the deposit text, so the wallet has loaded before the
     * button is tapped; deposit is the text expected, such as "299.0".
     */
    private static WalletActivity wallet(String deposit) {
        WalletActivity a = launch(WalletActivity.class);
        waitUntil("wallet", () -> a.findViewById(R.id.wallet_refund).hasOnClickListeners()
                && deposit.equals(text(a, R.id.wallet_deposit)));
        return a;
    }

    @Test
    public void walletShowsMoneyAndHandlesRefund() throws Exception {
        signUp(true, true);
        // With a paid deposit the wallet shows 299.0 and a fee total of 0.0.
        WalletActivity a = wallet("299.0");
        assertEquals("0.0", text(a, R.id.wallet_total_fee));
        // Refund asks for confirmation first; after it the deposit reads 0.0, and a second tap
        // only reports the request that is pending.
        a.findViewById(R.id.wallet_refund).performClick();
        clickInDialog(R.id.dialog_btn);
        waitUntil("refund asked", () -> shown("退还押金申请已提交"));
        waitUntil("deposit refunded", () -> "0.0".equals(text(a, R.id.wallet_deposit)));
        a.findViewById(R.id.wallet_refund).performClick();
        waitUntil("being handled", () -> shown("您的押金退还申请正在受理中"));

        // A user without a deposit is sent by the refund button to pay one instead.
        signUp(false, false);
        WalletActivity none = wallet("0.0");
        none.findViewById(R.id.wallet_refund).performClick();
        started(none, DepositActivity.class);

        // For a user with a finished trip, the tap shows the 20-day rule message, and the test
        // taps no dialog.
        endedTrip(signUp(true, true));
        wallet("299.0").findViewById(R.id.wallet_refund).performClick();
        waitUntil("20 days", () -> shown("客服需要审核您是否有违章情况,并且押金需在所有订单完成20天之后才可以申请退还."));

        // an order made after the wallet was shown: the backend answers 519
        LoginBean u = signUp(true, true);
        // The wallet loads before the trip exists, so the refusal has to come from the backend's
        // answer, shown as an AlertDialog.
        WalletActivity b = wallet("299.0");
        endedTrip(u);
        b.findViewById(R.id.wallet_refund).performClick();
        clickInDialog(R.id.dialog_btn);
        waitUntil("519", () -> alert() != null && String.valueOf(shadowOf(alert()).getTitle()).startsWith("客服需要审核"));
    }

    @Test
    public void settingsAboutAgreementAndExit() {
        signUp(false, false);
        SettingActivity a = launch(SettingActivity.class);
        a.findViewById(R.id.setting_about_ll).performClick();
        // started returns the intent, and that intent is reused to launch AboutActivity the way
        // the app would.
        AboutActivity about = launch(AboutActivity.class, started(a, AboutActivity.class));
        waitUntil("version", () -> "1.0".equals(text(about, R.id.about_version_tv)));
        a.findViewById(R.id.law).performClick();
        started(a, UserlicenseActivity.class);
        // Exit goes to the login screen and removes the cached user.
        a.findViewById(R.id.exit).performClick();
        started(a, LoginActivity.class);
        assertNull(Cache.get(a).getAsJSONObject("user"));
    }

    @Test
    public void guideLoadsPageTakesTitleAndGoesBack() throws Exception {
        signUp(false, false);
        GuideActivity a = launch(GuideActivity.class);
        WebView web = a.findViewById(R.id.content);
        // The test works on the shadow, which records loads and history but renders nothing.
        ShadowWebView sw = shadowOf(web);
        String url = sw.getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + backend.httpPort() + "/mocar/guide.html", url);
        // what the WebView does with the page that came: history entry and its <title>
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        sw.pushEntryToHistory(url);
        // The page was read whole (the \A delimiter makes next() return the entire input), and the
        // regex keeps only the text inside <title>, with (?s) letting .* cross newlines.
        sw.getWebChromeClient().onReceivedTitle(web, page.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        assertEquals("MOCAR 用车指南", text(a, android.R.id.title));
        // a link in the page, then back twice
        String next = url.replace("mocar/guide.html", "app/agreement.html");
        // A link inside the page is loaded in the same WebView, which the next assertion checks.
        sw.getWebViewClient().shouldOverrideUrlLoading(web, next);
        assertEquals(next, sw.getLastLoadedUrl());
        sw.pushEntryToHistory(next);
        // With two history entries the first back goes back inside the WebView; with only one
        // left, back finishes the screen.
        a.onBackPressed();
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // A null active network counts as offline, so the next guide screen shows a network-error
        // dialog and has finished once 1.5 s of looper time have passed.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GuideActivity off = launch(GuideActivity.class);
        waitForDialog("网络错误");
        advance(1500);
        assertTrue(off.isFinishing());
    }

    private static void pickAndUpload(LicenseReviewActivity a) throws Exception {
        // denine_upload opens the photo picker, and the picker's result is faked with
        // receiveResult instead of running the picker.
        a.findViewById(R.id.denine_upload).performClick();
        Intent picker = started(a, PhotoPickerActivity.class);
        // A real 64×48 PNG is written so the upload has content; nanoTime makes the name differ on
        // each call, so a second upload is a new file.
        File f = new File(a.getCacheDir(), "licence" + System.nanoTime() + ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(f.getPath());
        // The picker result carries its file paths as a string list in SELECTED_PHOTOS.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        a.findViewById(R.id.license_btn_commit).performClick();
        // After commit the screen reports success, then starts MainActivity once 1.5 s have
        // passed.
        waitForDialog("上传成功");
        advance(1500);
        started(a, MainActivity.class);
    }

    private static LicenseReviewActivity review(String state) {
        // A fresh screen is launched on each call, and the review state appears as the text of the
        // commit button.
        LicenseReviewActivity a = launch(LicenseReviewActivity.class);
        waitUntil(state, () -> state.equals(text(a, R.id.license_btn_commit)));
        return a;
    }

    @Test
    public void licenceReviewShowsStatusAndUploads() throws Exception {
        LoginBean u = signUp(false, false);
        LicenseReviewActivity a = launch(LicenseReviewActivity.class);
        // Before any upload, the upload row is visible.
        waitUntil("not uploaded", () -> a.findViewById(R.id.denine_upload).getVisibility() == View.VISIBLE);
        pickAndUpload(a);
        String first = backend.licensePath(u.getPhone());
        assertNotNull(first);
        // After uploading, the cached user has dlicense "1".
        assertEquals("1", Cache.get(a).getAsJSONObject("user").getString("dlicense"));

        review("认证中");
        // passLicense and refuseLicense change the review state on the backend, and each newly
        // launched screen must show it.
        backend.passLicense(u.getPhone());
        review("已通过");
        backend.refuseLicense(u.getPhone());
        // A refused licence can be uploaded again; the second upload gets a different path and
        // puts the licence back under review.
        pickAndUpload(review("未通过"));
        assertNotEquals(first, backend.licensePath(u.getPhone()));
        review("认证中");
    }

    @Test
    public void recommendSharesToWechatFriendsAndMoments() {
        signUp(false, false);
        RecommendActivity a = launch(RecommendActivity.class);
        // The shared text expected after the platform name; the friend and circle buttons differ
        // only in that name.
        String what = ": MoCar自由共享车 让你成为有车一族 http://www.carshare.example/app/wapindex.html";
        a.findViewById(R.id.friend).performClick();
        assertEquals("分享到Wechat" + what, OnekeyShare.lastShared());
        a.findViewById(R.id.circle).performClick();
        assertEquals("分享到WechatMoments" + what, OnekeyShare.lastShared());
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("OnekeyShare");
        // Entry 1 of the OnekeyShare log must end with the image URL on the test backend's HTTP
        // port.
        assertTrue(log.get(1).msg.endsWith("image http://127.0.0.1:" + backend.httpPort() + "/app/ic_launcher.png)"));
    }
}
