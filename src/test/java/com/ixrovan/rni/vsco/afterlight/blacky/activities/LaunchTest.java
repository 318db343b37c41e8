/*
 * Checks the launch path. The splash screen finishes itself and starts the onboarding, which shows
 * four intro cards on a first run, or goes directly to the home screen once the first-run flag in
 * the app's shared preferences is false. launch() follows the splash's own intent, and
 * assertStarted checks where the onboarding went and that it finished.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixrovan.rni.vsco.afterlight.blacky.AppTestBase;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {
  /** Launches the splash screen and starts the onboarding with the intent it builds. */
  private static MyOnboardingActivity launch() {
    SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    // The splash must already be finishing when setup() returns, so it is never left on the back
    // stack.
    assertTrue(splash.isFinishing());
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(MyOnboardingActivity.class.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(MyOnboardingActivity.class, next).setup().get();
  }

  private static void assertStarted(MyOnboardingActivity onboarding, Class<?> expected) {
    Intent started = shadowOf(onboarding).getNextStartedActivity();
    assertNotNull(started);
    assertEquals(expected.getName(), started.getComponent().getClassName());
    assertTrue(onboarding.isFinishing());
  }

  @Test public void firstLaunchShowsFourCardsAndStartOpensHome() {
    MyOnboardingActivity onboarding = launch();
    ViewPager pager = onboarding.findViewById(com.codemybrainsout.onboarder.R.id.vp_pager);
    assertEquals(4, pager.getAdapter().getCount());
    TextView title = pager.findViewById(com.codemybrainsout.onboarder.R.id.tv_title);
    assertEquals("Welcome", title.getText().toString());
    assertFalse(onboarding.isFinishing());

    // Moving to the last of the four cards (index 3) turns the skip button into Start.
    pager.setCurrentItem(3);
    TextView start = onboarding.findViewById(com.codemybrainsout.onboarder.R.id.btn_skip);
    assertEquals("Start", start.getText().toString());
    start.performClick();
    // Start stores false for isFirstTime. The read defaults to true, so a missing key fails the
    // check.
    assertFalse(RuntimeEnvironment.getApplication()
        .getSharedPreferences(Constants.getSharedPrefsFile(), Context.MODE_PRIVATE)
        .getBoolean("isFirstTime", true));
    assertStarted(onboarding, HomeActivity.class);
  }

  @Test public void laterLaunchGoesStraightToHome() {
    RuntimeEnvironment.getApplication()
        .getSharedPreferences(Constants.getSharedPrefsFile(), Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstTime", false).commit();
    assertStarted(launch(), HomeActivity.class);
  }
}
