/*
 * Checks that the manifest maps the JobDispatcher execute action to MyJobService alone. It then
 * starts the service under Robolectric and expects it to end its job at once and log the job
 * message.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.firebase;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ixrovan.rni.vsco.afterlight.blacky.AppTestBase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyJobServiceTest extends AppTestBase {

  /** The host finds the service by the dispatcher's action, as the manifest declares it, and runs a job. */
  @Test public void runsJobLogsAndReportsNoWorkLeft() {
    Application app = RuntimeEnvironment.getApplication();
    // Limiting the query to this app's package keeps other installed services out of the count.
    Intent execute = new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE").setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentServices(execute, 0);
    assertEquals(1, found.size());
    assertEquals(MyJobService.class.getName(), found.get(0).serviceInfo.name);

    // The JobService base calls stopSelf when onStartJob returns false, so a self-stopped service
    // means no work was left.
    MyJobService service = Robolectric.buildService(MyJobService.class, execute).create().startCommand(0, 1).get();

    assertTrue(shadowOf(service).isStoppedBySelf());
    boolean logged = false;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyJobService")) {
      // The flag stays true once any log entry matches.
      logged |= item.msg.equals("Performing long running task in scheduled job");
    }
    assertTrue(logged);
  }
}
