package com.ixrovan.rni.vsco.afterlight.blacky;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrovan.rni.vsco.afterlight.blacky.activities.HomeActivity;
import com.ixrovan.rni.vsco.afterlight.blacky.activities.MyOnboardingActivity;
import com.ixrovan.rni.vsco.afterlight.blacky.activities.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app with the host's part done (see Host), left out of the normal test run:
 * JAVA_TOOL_OPTIONS=--add-opens=java.base/java.io=ALL-UNNAMED \
 *   mvn -B test -Dtest=StartApp -Dphotos=FOLDER -Ddata=FOLDER
 * (the option lets Robolectric's native graphics decode image files on Java 17).
 * photos: the device's photos; data: s3/, firestore/ and storage/ for the servers' stand-ins
 * (both default to an empty folder). From SplashScreenActivity on it follows every started
 * activity, prints the screen's visible texts and writes target/screens/NN-Activity.png; as a
 * user it presses Start on the last onboarding card and taps the first photo on the home screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
  private final File screens = new File("target/screens");
  private int shot;

  @Test public void start() throws Exception {
    File empty = Files.createTempDirectory("startapp").toFile();
    File photos = new File(System.getProperty("photos", empty.getPath()));
    File data = new File(System.getProperty("data", empty.getPath()));
    Host.usePhotos(photos);
    Host.mountStorageAndGrant();
    Host.startS3(folder(data, "s3"));
    Host.useFirebaseFolders(folder(data, "firestore"), folder(data, "storage"));
    screens.mkdirs();

    Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    while (activity != null) {
      settle(20);
      show(activity);
      if (activity instanceof MyOnboardingActivity && !activity.isFinishing()) {
        ViewPager pager = activity.findViewById(com.codemybrainsout.onboarder.R.id.vp_pager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
          pager.setCurrentItem(page, false);
          settle(5);
          show(activity);
        }
        activity.findViewById(com.codemybrainsout.onboarder.R.id.btn_skip).performClick();
      } else if (activity instanceof HomeActivity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView_gallery);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        if (first == null) {
          System.out.println("No photos in " + photos + "; the run ends at the home screen.");
          break;
        }
        first.itemView.performClick();
      }
      Intent next = null;
      for (int i = 0; i < 200 && next == null; i++) {
        settle(1);
        next = shadowOf(activity).getNextStartedActivity();
      }
      activity = next == null ? null : (Activity) Robolectric.buildActivity(
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().get();
    }
  }

  @After public void stopServers() {
    Host.stopS3();
  }

  private static File folder(File parent, String name) {
    File folder = new File(parent, name);
    folder.mkdirs();
    return folder;
  }

  /** Lets the main looper and the app's background threads run for steps * 50 ms. */
  private static void settle(int steps) throws InterruptedException {
    for (int i = 0; i < steps; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(50);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Draws twice, half a second apart, so that cross-fades started by the first draw end. */
  private void show(Activity activity) throws Exception {
    View decor = activity.getWindow().getDecorView();
    String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()),
        Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    settle(10);
    bitmap.eraseColor(0);
    decor.draw(new Canvas(bitmap));
    File png = new File(screens, name + ".png");
    try (OutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("== " + name);
    printTexts(decor);
    System.out.println("   -> " + png);
  }

  private static void printTexts(View view) {
    if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("   " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
