/*
 * Listens to the device id arrow's rotate-out in a DeviceInfoFragment. The fragment has already set
 * the arrow's final angle (fill-after) and expanded the text, so the rotation's end needs nothing
 * more.
 */
package com.mitavio.testsuite.core;

import android.view.animation.Animation;

public class RotateAnimationListener implements Animation.AnimationListener {
    public final DeviceInfoFragment fragment;

    public RotateAnimationListener(DeviceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
