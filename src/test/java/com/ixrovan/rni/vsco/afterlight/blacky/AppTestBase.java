package com.ixrovan.rni.vsco.afterlight.blacky;

import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.squareup.otto.Bus;

import java.util.Map;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test in Robolectric with the app's own BlackyApplication. On a device LeakCanary is
 * installed once per process; Robolectric creates the application anew for every test in one
 * JVM, so the installed watcher is released after each test. Robolectric does not destroy a
 * test's activities either, so the buses' subscribers are dropped, as in a new process. (The
 * buses themselves stay: LayerUtils and FilterUtils keep them in static fields.)
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  @After public void endProcess() throws ReflectiveOperationException {
    LeakCanaryInternals.installedRefWatcher = null;
    java.lang.reflect.Field handlers = Bus.class.getDeclaredField("handlersByType");
    handlers.setAccessible(true);
    ((Map<?, ?>) handlers.get(BlackyApplication.bus)).clear();
    ((Map<?, ?>) handlers.get(BlackyApplication.mainBus)).clear();
  }
}
