/*
 * Shows the personal page, with its view built by VPersonal, and offers a helper that slides a
 * header into view.
 */
package com.miretra.tocar.contract.presenter.personal;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.miretra.tocar.base.BaseBindingActivity;
import com.miretra.tocar.contract.view.personal.VPersonal;

public class PersonalActivity extends BaseBindingActivity<VPersonal> {
    @Override
    public VPersonal newV() {
        return new VPersonal();
    }

    //头部从上方滑入
    public void setDownView(View header) {
        // The header moves from one full header height above its place (-1 relative to itself) to
        // its place.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        // Runs for 400 ms. Calling it again restarts the slide from the top.
        anim.setDuration(400);
        header.startAnimation(anim);
    }
}
