/*
 * Covers the start flow from splash through login, licence upload and deposit under Robolectric.
 * Each test signs up a user through the base class, drives the screen, and checks what it shows
 * and which activity it starts next. Backend helpers read what the server side holds, such as the
 * last code sent or the uploaded licence path, so each step is checked on both sides. The last
 * test logs in a second time over the API so that the session the app saved is no longer valid.
 */
package com.miretra.tocar.start;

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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.miretra.tocar.AppTestBase;
import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.contract.presenter.SplashActivity;
import com.miretra.tocar.contract.presenter.main.MainActivity;
import com.miretra.tocar.contract.presenter.personal.SettingActivity;
import com.miretra.tocar.contract.presenter.personal.UserlicenseActivity;
import com.miretra.tocar.contract.presenter.start.DepositActivity;
import com.miretra.tocar.contract.presenter.start.LicenseActivity;
import com.miretra.tocar.contract.presenter.start.LoginActivity;
import com.miretra.tocar.databinding.ActivityLicenseBinding;
import com.miretra.tocar.databinding.ActivityLoginBinding;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.start.PersonalNS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.beecloud.BCPay;
import me.iwf.photopicker.PhotoPickerActivity;

public class SignUpTest extends AppTestBase {

    @Test
    public void splashOpensLoginAfterASecond() {
        // setup runs the activity through create, start and resume, which starts the splash delay.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // sleep lets real time pass without running the main looper, so the next check finds no
        // start recorded yet.
        sleep(1500);
        assertNull(shadowOf(splash).peekNextStartedActivity()); // 登录页只在主线程上打开
        Intent login = started(splash, LoginActivity.class);
        waitUntil("splash finishing", splash::isFinishing);
        // The intent that the splash started is used to launch LoginActivity, the way the app
        // would start it.
        LoginActivity activity = launch(LoginActivity.class, login);
        assertNotNull(activity.getV().getBinding().loginSend);
        assertTrue(shadowOf(activity).getContentView() != null);
    }

    @Test
    public void sendAsksForACodeAndCountsDown() {
        // signUp is used here only to get a known phone number.
        String phone = signUp(false, false).getPhone();
        LoginActivity login = launch(LoginActivity.class);
        ActivityLoginBinding b = login.getV().getBinding();
        // With the phone field empty, sending gives an error dialog.
        b.loginSend.performClick();
        advance(100);
        assertEquals("手机号不能为空", dialogText());
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // 没有发请求的加载框
        assertEquals("获取验证码", b.loginSend.getText().toString());

        // The code held before sending; a different one afterwards shows that a new code was made.
        String before = backend.lastCode(phone);
        b.loginPhone.setText(phone);
        b.loginSend.performClick();
        // The countdown starts at 59s, and the button stays disabled while it runs.
        waitUntil("countdown", () -> "59s".equals(b.loginSend.getText().toString()));
        assertFalse(b.loginSend.isEnabled());
        assertNotEquals(before, backend.lastCode(phone));
        // One second of looper time counts one step down.
        advance(1000);
        assertEquals("58s", b.loginSend.getText().toString());
        // rx 的周期按真实时钟补偿, 而 looper 时间是假的: 每一跳的延迟越拖越长, 所以多跑些
        advance(3_600_000);
        // Only after the countdown has fully run out is the button text reset and the button
        // enabled.
        assertEquals("重新获取", b.loginSend.getText().toString());
        assertTrue(b.loginSend.isEnabled());
    }

    @Test
    public void loginSavesUserAndGoesOnByLicence() {
        LoginBean user = signUp(false, false);
        LoginActivity login = launch(LoginActivity.class);
        ActivityLoginBinding b = login.getV().getBinding();
        b.loginPhone.setText(user.getPhone());
        // A phone with no code is refused on the screen with a dialog.
        b.loginBtn.performClick();
        assertEquals("手机号或验证码必填", dialogText());
        b.loginCapitcha.setText("0000");
        // getPhone and getCapitcha read the two fields back through the view.
        assertEquals(user.getPhone(), login.getV().getPhone());
        assertEquals("0000", login.getV().getCapitcha());
        // A wrong code reaches the backend, whose error text is shown in a dialog.
        b.loginBtn.performClick();
        waitForDialog("验证码错误");

        // A real code is requested over the API and read back from the backend.
        XApi.get(PersonalNS.class).sendCapitcha(user.getPhone()).toBlocking().first();
        b.loginCapitcha.setText(backend.lastCode(user.getPhone()));
        b.loginBtn.performClick();
        // An unlicensed user goes on to LicenseActivity; the saved user has a new session because
        // this login replaces the one signUp made.
        started(login, LicenseActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(login.isLogin());
        assertEquals(user.getPhone(), login.getSavedUser().getPhone());
        assertNotEquals(user.getSession(), login.getSavedUser().getSession());

        // A licensed user goes straight to MainActivity, and the saved user has dlicense "1".
        String licensed = signUp(true, false).getPhone();
        LoginActivity again = launch(LoginActivity.class);
        XApi.get(PersonalNS.class).sendCapitcha(licensed).toBlocking().first();
        again.getV().getBinding().loginPhone.setText(licensed);
        again.getV().getBinding().loginCapitcha.setText(backend.lastCode(licensed));
        again.getV().getBinding().loginBtn.performClick();
        started(again, MainActivity.class);
        assertEquals("1", again.getSavedUser().getDlicense());
    }

    @Test
    public void agreementLoadsGoesBackAndNeedsNetwork() {
        LoginActivity login = launch(LoginActivity.class);
        // userLicense starts the agreement screen, and its intent is used to launch it.
        login.getV().getBinding().userLicense.performClick();
        UserlicenseActivity page = launch(UserlicenseActivity.class, started(login, UserlicenseActivity.class));
        WebView web = page.findViewById(com.miretra.tocar.R.id.content);
        String url = "http://127.0.0.1:" + backend.httpPort() + "/app/agreement.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Two history entries, the second with a fragment, so the first home tap goes back to the
        // page url and only the second one finishes.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "#more");
        page.findViewById(android.R.id.home).performClick();
        assertEquals(url, web.getUrl());
        assertFalse(page.isFinishing());
        page.findViewById(android.R.id.home).performClick();
        assertTrue(page.isFinishing());

        // Settings opens the same agreement screen through its law row.
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(com.miretra.tocar.R.id.law).performClick();
        started(setting, UserlicenseActivity.class);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set to a disconnected WiFi entry rather than null as in the guide test;
        // the agreement screen treats it as offline too.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        UserlicenseActivity offline = launch(UserlicenseActivity.class);
        // The error dialog appears at once, and the screen finishes only after 1.5 s of looper
        // time.
        assertEquals("网络错误", dialogText());
        assertFalse(offline.isFinishing());
        advance(1500);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void licenceUploadsPhotoThenGoesToDeposit() throws Exception {
        LoginBean user = signUp(false, false);
        LicenseActivity license = launch(LicenseActivity.class);
        ActivityLicenseBinding b = license.getV().getBinding();
        // Skip goes to the deposit screen without uploading.
        b.licenseSkip.performClick();
        started(license, DepositActivity.class);
        // Committing before a photo is chosen gives an error.
        b.licenseBtnCommit.performClick();
        assertEquals("请先选择驾照照片", dialogText());

        b.licenseUpload.performClick();
        Intent picker = started(license, PhotoPickerActivity.class);
        // A real PNG file is written for the picker result to point at.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        shadowOf(license).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // Picking a photo only shows it; nothing is uploaded before commit, as the null path
        // checks.
        waitUntil("photo shown", () -> b.licenseImg.getDrawable() != null);
        assertNull(backend.licensePath(user.getPhone()));

        b.licenseBtnCommit.performClick();
        started(license, DepositActivity.class);
        assertTrue(license.isFinishing());
        // After commit, the backend holds the file under "upload/" and the saved user has dlicense
        // "1".
        assertTrue(backend.licensePath(user.getPhone()).startsWith("upload/"));
        assertEquals("1", license.getSavedUser().getDlicense());
    }

    @Test
    public void depositPaysOrSkipsToMap() {
        String phone = signUp(true, false).getPhone();
        DepositActivity deposit = launch(DepositActivity.class);
        // Payment is not answered as paid here, so the failure text shows and the screen stays.
        deposit.getV().getBinding().depositBtnCharge.performClick();
        waitForDialog("支付失败#-1 [未支付: 支付服务不可用]");
        assertTrue(ShadowLog.getLogsForTag("BCPay").get(0).msg.contains("MOCAR押金 29900分")); // 299元, 以分计
        // A deposit order number is created on the backend even though the payment failed.
        assertNotNull(backend.depositOrderNo(phone));
        assertFalse(deposit.isFinishing());
        // Skip leaves for the map screen without paying.
        deposit.getV().getBinding().skip.performClick();
        started(deposit, MainActivity.class);

        // With payment answered as paid, the screen reports success and starts MainActivity once
        // 1.5 s have passed.
        BCPay.answerPaidForTest(true);
        DepositActivity paid = launch(DepositActivity.class);
        paid.getV().getBinding().depositBtnCharge.performClick();
        waitForDialog("支付成功");
        advance(1500);
        started(paid, MainActivity.class);
        assertTrue(paid.isFinishing());
    }

    @Test
    public void staleSessionAsksToLogInAgain() {
        LoginBean user = signUp(false, false);
        PersonalNS personal = XApi.get(PersonalNS.class);
        // Logging in again over the API replaces the session on the backend, so the one the app
        // saved from signUp is no longer valid.
        personal.sendCapitcha(user.getPhone()).toBlocking().first();
        personal.login(user.getPhone(), backend.lastCode(user.getPhone())).toBlocking().first();
        DepositActivity deposit = launch(DepositActivity.class);
        // Any call that uses the old session, here creating a deposit order, brings up the "登录失效"
        // alert.
        deposit.getV().getBinding().depositBtnCharge.performClick();
        waitUntil("登录失效", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "登录失效".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The positive button sends the user to login and leaves the app logged out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        started(deposit, LoginActivity.class);
        assertFalse(deposit.isLogin());
    }
}
