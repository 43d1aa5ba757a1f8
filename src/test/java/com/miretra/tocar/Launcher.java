package com.miretra.tocar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.miretra.tocar.contract.presenter.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as its host would: builds the launcher activity, runs its timer, follows each
 * activity it starts and says which screen came up. Run by the README's start command (not part of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("MOCAR: " + screen.getClass().getSimpleName() + " is on screen");
        // Each started intent is built with its own intent so its extras reach the next screen.
        // The intent must name a component; an implicit one has none, and getComponent() then
        // throws NullPointerException.
        for (Intent next = nextStarted(screen); next != null; next = nextStarted(screen)) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("MOCAR: " + screen.getClass().getSimpleName() + " is on screen");
        }
    }

    /**
     * Polls up to 100 times, 30 ms apart (about 3 s). Each round idles the main looper so posted
     * timers run. Null means the screen started nothing, which ends the loop in start().
     */
    private static Intent nextStarted(Activity from) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(30);
        }
        return null;
    }
}
