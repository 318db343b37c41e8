/*
 * Sets up process-wide state at startup: a static self reference, two Otto event buses with
 * different thread rules, a shared thumbnail bitmap, logging, leak detection and FastSave storage.
 */
package com.ixrovan.rni.vsco.afterlight.blacky;

import android.app.Application;
import android.graphics.Bitmap;

import com.appizona.yehiahd.fastsave.FastSave;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BlackyApplication extends Application {
  private static BlackyApplication blackyApplication;
  /**
   * Otto bus with ThreadEnforcer.ANY, so posting and registering are allowed from any thread;
   * EditActivity registers on this one.
   */
  public static Bus bus = new Bus(ThreadEnforcer.ANY);
  /**
   * Enforces the main thread, so posting or registering from another thread makes Otto throw.
   */
  public static Bus mainBus = new Bus(ThreadEnforcer.MAIN);
  public static Bitmap thumbNailBitmap;

  public static Bitmap getThumbNailBitmap() {
    return thumbNailBitmap;
  }

  public static void setThumbNailBitmap(Bitmap thumbNailBitmap) {
    BlackyApplication.thumbNailBitmap = thumbNailBitmap;
  }

  @Override public void onCreate() {
    super.onCreate();
    Logger.addLogAdapter(new AndroidLogAdapter());
    // In LeakCanary's separate analyzer process, return here so neither LeakCanary nor FastSave is
    // set up there; the log adapter above is still added.
    if (LeakCanary.isInAnalyzerProcess(this)) {
      return;
    }
    LeakCanary.install(this);
    FastSave.init(getApplicationContext());
  }

  public BlackyApplication() {
    // Stored at construction, so get() returns this instance even before onCreate runs.
    blackyApplication = this;
  }

  public static BlackyApplication get() {
    return blackyApplication;
  }
}
