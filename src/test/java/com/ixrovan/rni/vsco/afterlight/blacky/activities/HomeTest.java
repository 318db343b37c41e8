/*
 * Drives the home screen under Robolectric on a temporary DCIM folder that setUp hands to Host,
 * with the first-run flag already cleared so the screen opens as it does on a later launch. Each
 * test writes small JPEGs with chosen sizes and modification times, then opens the screen through
 * the intent the onboarding builds. It lays out the gallery grid by hand and clicks a cell, and
 * waitFor idles the main looper until the started intent or the loaded data shows up. The tests
 * cover the permission request, the grid's order and exclusions, the editor intent with its two
 * cache copies, and the about screen.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrovan.rni.vsco.afterlight.blacky.AppTestBase;
import com.ixrovan.rni.vsco.afterlight.blacky.Host;
import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilmRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilterDatabase;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FrameRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilterDBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Folder the photos are written to; each test gets a fresh one, so no test sees another's
   * images.
   */
  private File photos;

  @Before public void setUp() throws IOException {
    photos = tmp.newFolder("DCIM");
    Host.usePhotos(photos);
    // With isFirstTime false the onboarding goes straight on to HomeActivity, which home() relies
    // on.
    RuntimeEnvironment.getApplication()
        .getSharedPreferences(Constants.getSharedPrefsFile(), Context.MODE_PRIVATE)
        .edit().putBoolean("isFirstTime", false).commit();
  }

  private File photo(String name, int width, int height, long modified) throws IOException {
    File file = new File(photos, name);
    try (OutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
          .compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    // The modification time is what the ordering test varies: IMG_2 at 2,000,000 ms is expected
    // ahead of IMG_1 at 1,000,000 ms.
    file.setLastModified(modified);
    return file;
  }

  /** The home screen as a later launch opens it, with the intent the onboarding builds. */
  private static HomeActivity home() {
    // Because the first-run flag is cleared, the onboarding starts the home screen at once, so the
    // home screen gets exactly the intent a real launch builds.
    Intent intent = shadowOf(Robolectric.buildActivity(MyOnboardingActivity.class).setup().get())
        .getNextStartedActivity();
    return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
  }

  /**
   * Polls up to 200 times, idling the main looper and then sleeping 50 ms after each try, about
   * ten seconds in all. It returns the first non-null value, or null on timeout, so callers assert
   * on the result.
   */
  private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
    T result = null;
    for (int i = 0; i < 200 && result == null; i++, Thread.sleep(50)) {
      shadowOf(Looper.getMainLooper()).idle();
      result = value.get();
    }
    return result;
  }

  private static Intent waitForStart(HomeActivity home) throws InterruptedException {
    return waitFor(() -> shadowOf(home).getNextStartedActivity());
  }

  private static RecyclerView grid(HomeActivity home) {
    RecyclerView grid = home.findViewById(R.id.recyclerView_gallery);
    // A zero spec is UNSPECIFIED. The explicit 1080 by 1920 layout makes the RecyclerView bind its
    // visible cells, and without it findViewHolderForAdapterPosition returns null.
    grid.measure(0, 0);
    grid.layout(0, 0, 1080, 1920);
    return grid;
  }

  @Test public void tappedPhotoOpensEditorOnFullSizeAndCompressedCopies() throws Exception {
    File image = photo("IMG_1.jpg", 2000, 1500, 1_000_000L);
    Host.mountStorageAndGrant();
    // Clearing the static caches of films, frames and filters, and the database instance, makes
    // the checks below show that this launch loads them, not an earlier test.
    ReflectionHelpers.setStaticField(FilmRepository.class, "finalPack", null);
    ReflectionHelpers.setStaticField(FrameRepository.class, "frameCollection", null);
    ReflectionHelpers.setStaticField(FilterDBUtils.class, "filterList", new ArrayList<>());
    FilterDatabase.destroyInstance();
    HomeActivity home = home();
    assertFalse(FilmRepository.getFilmPack(0).isEmpty());
    assertFalse(FrameRepository.getFrames(0).isEmpty());
    // The filter list fills asynchronously, so the lambda yields null until the list is non-empty
    // and waitFor keeps polling.
    assertNotNull(waitFor(() -> FilterDBUtils.getAllFilters(null).isEmpty() ? null : true));

    grid(home).findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent editor = waitForStart(home);
    assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
    assertEquals(Uri.fromFile(image).toString(),
        editor.getStringExtra(Constants.getOriginalURIKey()));
    // The full-size cache copy must match the original photo byte for byte.
    File full = new File(Uri.parse(editor.getStringExtra(Constants.getOriginalCacheURIKey())).getPath());
    assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(full.toPath()));
    File small = new File(Uri.parse(editor.getStringExtra(Constants.getCompressedCacheURIKey())).getPath());
    // The compressed copy sits in the app cache under the fixed compressed-image name.
    assertEquals(new File(home.getCacheDir(), Constants.getCompressedImageName() + ".jpg"), small);
    byte[] jpeg = Files.readAllBytes(small.toPath());
    // Reads the first two bytes low byte first: FF then D8, the JPEG start-of-image marker, give
    // 0xD8FF.
    assertEquals(0xD8FF, (jpeg[0] & 0xFF) | (jpeg[1] & 0xFF) << 8);
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    // Bounds-only decoding reads the size without allocating pixels. The 2000 by 1500 photo is
    // scaled to width 1080, and 1500 × 1080 / 2000 = 810 keeps the 4:3 shape.
    BitmapFactory.decodeFile(small.getPath(), bounds);
    assertEquals(1080, bounds.outWidth);
    assertEquals(810, bounds.outHeight);
  }

  @Test public void asksForStorageFirstThenListsPhotosNewestFirstWithoutScreenshots() throws Exception {
    photo("IMG_1.jpg", 40, 30, 1_000_000L);
    File newer = photo("IMG_2.jpg", 40, 30, 2_000_000L);
    photo("Screenshots_3.jpg", 40, 30, 3_000_000L);
    HomeActivity home = home();
    assertArrayEquals(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
        shadowOf(home).getLastRequestedPermission().requestedPermissions);
    // Until permission is granted the grid has no adapter at all.
    assertNull(grid(home).getAdapter());
    shadowOf(home).clearNextStartedActivities(); // the permission dialog

    // Storage is mounted and granted before the result is delivered, so photo loading after the
    // grant can read the folder.
    Host.mountStorageAndGrant();
    home.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
        new int[] { PackageManager.PERMISSION_GRANTED });
    RecyclerView grid = grid(home);
    // Three files but two items: the screenshot is left out, and position 0 is the newest, IMG_2.
    assertEquals(2, grid.getAdapter().getItemCount());
    grid.findViewHolderForAdapterPosition(0).itemView.performClick();
    assertEquals(Uri.fromFile(newer).toString(),
        waitForStart(home).getStringExtra(Constants.getOriginalURIKey()));
  }

  @Test public void aboutButtonOpensAboutScreenWithNameAndVersion() {
    HomeActivity home = home();
    home.findViewById(R.id.button_about).performClick();
    Intent about = shadowOf(home).getNextStartedActivity();
    // Builds the about screen from the intent the button started, as the system would.
    AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
    assertEquals("BW Darkroom",
        ((TextView) activity.findViewById(R.id.textView_appName)).getText().toString());
    assertEquals("Version 0.6.0",
        ((TextView) activity.findViewById(R.id.textView_version)).getText().toString());
  }
}
