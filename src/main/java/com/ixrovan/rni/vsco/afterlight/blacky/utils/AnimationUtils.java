package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.view.View;

/**
 * Short vertical slides for the editor's bars. Each one leaves the view at the visibility it is
 * given and at its laid-out position.
 */
public class AnimationUtils {

    private static final long DURATION = 200;

    /**
     * Sets the visibility at once and slides the view up from one height below into place.
     */
    public static void slideInUpAnimation(View view, int visibility) {
        slideIn(view, visibility, view.getHeight());
    }

    /**
     * Sets the visibility at once and slides the view down from one height above into place.
     */
    public static void slideInDownAnimation(View view, int visibility) {
        slideIn(view, visibility, -view.getHeight());
    }

    /**
     * Slides the view down by its height, then sets the visibility.
     */
    public static void slideOutDownAnimation(View view, int visibility) {
        slideOut(view, visibility, view.getHeight());
    }

    /**
     * Slides the view up by its height, then sets the visibility.
     */
    public static void slideOutUpAnimation(View view, int visibility) {
        slideOut(view, visibility, -view.getHeight());
    }

    private static void slideIn(View view, int visibility, float fromTranslationY) {
        // Cancelling drops the end action of a slide-out still running, so it cannot hide the
        // view after this.
        view.animate().cancel();
        view.setVisibility(visibility);
        view.setTranslationY(fromTranslationY);
        view.animate().translationY(0).setDuration(DURATION).start();
    }

    private static void slideOut(final View view, final int visibility, float toTranslationY) {
        view.animate().cancel();
        view.animate().translationY(toTranslationY).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
                view.setTranslationY(0);
            }
        }).start();
    }
}
