package com.ixrovan.rni.vsco.afterlight.blacky;

import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test in Robolectric with the app's own BlackyApplication. On a device LeakCanary is
 * installed once per process; Robolectric creates the application anew for every test in one
 * JVM, so the installed watcher is released after each test. Robolectric does not destroy a
 * test's activities either, so the buses start empty again, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  @After public void releaseLeakCanary() {
    LeakCanaryInternals.installedRefWatcher = null;
    BlackyApplication.bus = new Bus(ThreadEnforcer.ANY);
    BlackyApplication.mainBus = new Bus(ThreadEnforcer.MAIN);
  }
}
