/*
 * Base class for Robolectric tests: starts one backend per JVM, publishes its address through
 * system properties and offers helpers that sign users up, reserve cars, talk to the lock server,
 * run the main looper and read dialogs. The backend and the user counter are static, so they
 * persist across test classes, and each signUp gets a fresh phone. After every test the payment
 * answer and the lock port are restored.
 */
package com.miretra.tocar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.bean.main.DepositBean;
import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.bean.socket.LockBean;
import com.miretra.tocar.net.CommonNS;
import com.miretra.tocar.net.base.XApi;
import com.miretra.tocar.net.main.MainNS;
import com.miretra.tocar.net.start.PersonalNS;
import com.miretra.tocar.utils.Cache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.beecloud.BCPay;

/** Runs the app under Robolectric against the stand-in backend, started once on free ports of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;
    /**
     * Counts signUp calls for the whole run: the first gives phone 13900000001, the second
     * 13900000002.
     */
    private static int users;

    @BeforeClass
    public static void startBackend() {
        // The null check lets later test classes reuse the backend started by the first.
        if (backend == null) {
            backend = Backend.start(0, 0);
            System.setProperty("mocar.host", "127.0.0.1:" + backend.httpPort());
            System.setProperty("mocar.lock.port", String.valueOf(backend.lockPort()));
        }
    }

    @After
    public void resetPayment() {
        // Sets the BCPay test answer back to unpaid so a test that changed it does not affect the
        // next one.
        BCPay.answerPaidForTest(false);
    }

    @After
    public void resetLockPort() {
        // Undoes any redirect made by splitLockAnswers.
        System.setProperty("mocar.lock.port", String.valueOf(backend.lockPort()));
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Allows 15 s of wall-clock time. Each round runs queued main-looper tasks, checks, then
        // sleeps 20 ms so answers from other threads can post. The failure message carries the
        // latest dialog text, such as an error notice.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("timed out waiting for " + what + "; latest dialog: " + dialogText());
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void advance(long ms) {
        // Moves the main looper's clock forward and runs the tasks that fall due, without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A new user signed up through the backend and saved as the app's logged-in user. */
    protected static LoginBean signUp(boolean licencePassed, boolean depositPaid) {
        PersonalNS personal = XApi.get(PersonalNS.class);
        String phone = "1390000" + String.format("%04d", ++users);
        // The login code is read back from the backend with lastCode, so sendCapitcha has to run
        // first.
        personal.sendCapitcha(phone).toBlocking().first();
        LoginBean user = personal.login(phone, backend.lastCode(phone)).toBlocking().first().getData();
        if (licencePassed) {
            personal.applyLicense(user.getId(), user.getSession(), "upload/licence.png").toBlocking().first();
            backend.passLicense(phone);
            // Matches the local change LicenseActivity makes after a licence application.
            user.setDlicense("1");
        }
        if (depositPaid) {
            DepositBean deposit = XApi.get(CommonNS.class).createDeposit(user.getId(), user.getSession())
                    .toBlocking().first().getData();
            // Marks the deposit order paid directly on the backend, with no payment screen.
            backend.notifyPaid(deposit.getOrder_no());
        }
        // Saved under the key BaseBindingActivity reads, so getSavedUser in launched screens
        // returns this user.
        saveUser(user);
        return user;
    }

    /** The free car nearest to the default position, reserved on the backend for the user. */
    protected static CarBean reserve(LoginBean u) {
        MainNS main = XApi.get(MainNS.class);
        // Takes the first car of the list for the fixed coordinates; an empty list makes get(0)
        // throw.
        int carId = main.carList(1, 39.9, 116.4).toBlocking().first().getData().get(0).getId();
        return main.reserveCar(u.getId(), u.getSession(), carId, 39.9, 116.4).toBlocking().first().getData();
    }

    /** Sends one packet to the car-lock server as the app does and returns the answer. */
    protected static String lockPacket(LoginBean u, CarBean car, int cmd) throws IOException {
        LockBean p = new LockBean();
        p.setCmd(cmd);
        p.setOrderId(car.getOrder_id() + "");
        p.setId(car.getHard_id());
        p.setUserId(u.getId());
        p.setSession(u.getSession());
        try (Socket s = new Socket("127.0.0.1", backend.lockPort())) {
            // The packet is the LockBean as Gson JSON, ended by a carriage return.
            s.getOutputStream().write((new Gson().toJson(p) + "\r").getBytes(StandardCharsets.UTF_8));
            // Reads one JSON value from the reply and returns it re-serialized; the socket closes
            // when the try block ends.
            return new JsonParser().parse(new JsonReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)))
                    .toString();
        }
    }

    /** Points the app, until the test ends, at a relay to the lock server that hands over each answer in two reads. */
    protected static void splitLockAnswers() throws IOException {
        ServerSocket relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("mocar.lock.port", String.valueOf(relay.getLocalPort()));
        daemon(() -> {
            try {
                while (true) {
                    // Each app connection gets its own connection to the lock server and two pump
                    // threads. Requests pass unchanged, while answers are split after 5 bytes.
                    Socket app = relay.accept();
                    Socket lock = new Socket("127.0.0.1", backend.lockPort());
                    daemon(() -> pipe(app, lock, 0));
                    daemon(() -> pipe(lock, app, 5));
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static void pipe(Socket from, Socket to, int split) {
        byte[] buf = new byte[4096];
        try {
            for (int n; (n = from.getInputStream().read(buf)) > 0; ) {
                // With split 5, a 40-byte read writes 5 bytes, waits 100 ms, then writes 35. Reads
                // of 5 bytes or fewer, or a split of 0, go through whole.
                int first = split > 0 && n > split ? split : n;
                to.getOutputStream().write(buf, 0, first);
                if (first < n) {
                    sleep(100);
                    to.getOutputStream().write(buf, first, n - first);
                }
            }
        } catch (IOException closed) {
            // 一端已断开
        }
        // Closing both sockets once one direction ends makes the other pump's read fail, so it
        // ends too.
        try {
            from.close();
            to.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        // Daemon threads do not keep the JVM alive after the tests finish.
        t.setDaemon(true);
        t.start();
    }

    /** As the return screen does: saves the return, then locks (101); the trip ends as an unpaid order. */
    protected static void endTrip(LoginBean u, CarBean car) throws IOException {
        XApi.get(MainNS.class).lock(u.getId(), u.getSession(), car.getOrder_id() + "", "一号停车场", "upload/car.png")
                .toBlocking().first();
        lockPacket(u, car, 101);
    }

    protected static void saveUser(LoginBean user) {
        try {
            // Same key as BaseBindingActivity.saveUser, but it goes through the application
            // context, and any failure is rethrown to fail the test.
            Cache.get(RuntimeEnvironment.getApplication()).put("user", new JSONObject(new Gson().toJson(user)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static <A extends Activity> A launch(Class<A> cls) {
        // setup drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <A extends Activity> A launch(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that the given one started last, checked to be of the given class. */
    protected static Intent started(Activity from, Class<?> cls) {
        // Polls because the start may come from a network callback. peek leaves the intent in
        // place for the next check, and getNext then takes it; only the next started activity is
        // examined.
        waitUntil("start of " + cls.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && cls.getName().equals(i.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** The text of the latest dialog (toast box, loading box or alert). */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) {
            return null;
        }
        // Null when there is no dialog or it has no message view.
        TextView t = d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    /** Whether a dialog with this text was shown in this test. */
    protected static boolean shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(android.R.id.message);
            // contentEquals compares the string with whatever CharSequence the view holds. Every
            // dialog shown in the test is searched, not only the latest.
            if (t != null && text.contentEquals(t.getText())) {
                return true;
            }
        }
        return false;
    }

    protected static void waitForDialog(String text) {
        // Waits for the latest dialog's text to equal text exactly.
        waitUntil("dialog \"" + text + "\"", () -> text.equals(dialogText()));
    }
}
