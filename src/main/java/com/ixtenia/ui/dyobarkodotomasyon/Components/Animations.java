/*
 * Builds in code the layout animation for list rows. Each row fades in while it slides down from
 * half its own height above its place, and the rows start one after another.
 */
package com.ixtenia.ui.dyobarkodotomasyon.Components;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * List animations built in code.
 */
public class Animations {

    /** Rows fade in and slide down into place one after another. */
    public static LayoutAnimationController RwAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(250);
        set.addAnimation(fade);
        // Y moves from -0.5 of the view's own height to 0, so a 100-pixel row starts 50 pixels
        // higher.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(250);
        set.addAnimation(slide);
        // The delay is 0.2 of the set's 250 ms length, so each row starts 50 ms after the one
        // before it.
        return new LayoutAnimationController(set, 0.2f);
    }
}
