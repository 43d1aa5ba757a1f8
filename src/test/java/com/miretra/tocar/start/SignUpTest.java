package com.miretra.tocar.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miretra.tocar.AppTestBase;
import com.miretra.tocar.contract.presenter.SplashActivity;
import com.miretra.tocar.contract.presenter.start.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpTest extends AppTestBase {

    @Test
    public void splashOpensLoginAfterASecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent login = started(splash, LoginActivity.class);
        waitUntil("splash finishing", splash::isFinishing);
        LoginActivity activity = launch(LoginActivity.class, login);
        assertNotNull(activity.getV().getBinding().loginSend);
        assertTrue(shadowOf(activity).getContentView() != null);
    }
}
