package com.ixrovan.rni.vsco.afterlight.blacky;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test in Robolectric with the app's own BlackyApplication. On a device LeakCanary is
 * installed once per process; Robolectric creates the application anew for every test in one
 * JVM, so the installed watcher is released after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  @After public void releaseLeakCanary() {
    LeakCanaryInternals.installedRefWatcher = null;
  }
}
