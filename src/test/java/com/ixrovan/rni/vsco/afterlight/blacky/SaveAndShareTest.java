/*
 * Drives EditActivity in Robolectric from cached copies of a small EXIF-tagged JPEG. openEditor
 * builds the caches and starts the activity, and save clicks the save button and polls until
 * ShareFragment fills the edit fragment holder. The tests then inspect the saved file, broadcasts,
 * logs, dialogs and the intents the share buttons start. Saving and photo loading finish only
 * after later polling, so waitFor alternates main-looper idling with sleeps. The tests also cover
 * a save with storage unmounted, leaving the share screen before its photo loads, and sharing to
 * apps that are or are not installed.
 */
package com.ixrovan.rni.vsco.afterlight.blacky;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.media.ExifInterface;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.ixrovan.rni.vsco.afterlight.blacky.activities.EditActivity;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilmRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilterDatabase;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FrameRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.ShareFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Layer;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FileUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilterDBUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.HashTagUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.LayerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving an edited photo and the share screen that follows, as EditActivity joins them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareTest extends AppTestBase {
  /**
   * Holds the source photo that each test opens in the editor.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Kept so a test can drive the activity's lifecycle, as the destroy calls do.
   */
  private ActivityController<EditActivity> controller;
  private EditActivity activity;

  @Test public void saveWritesPhotoWithOriginalExifAndOpensShareScreen() throws Exception {
    openEditor();
    // A layer added after opening joins the rule behind the hsv layer the editor already has, as
    // the logged rule below shows.
    LayerUtils.addLayer(new Layer(Constants.getBrightnessKey(), "@adjust brightness 0.2"));
    List<Uri> scanned = new ArrayList<>();
    IntentFilter scanner = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    // The scan intent carries a file: Uri, and an intent with data only matches a filter that
    // names its scheme.
    scanner.addDataScheme("file");
    app.registerReceiver(new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        scanned.add(intent.getData());
      }
    }, scanner);
    ShareFragment share = save();
    File[] saved = new File(Environment.getExternalStorageDirectory(), "BWPhoto").listFiles();
    assertEquals(1, saved.length);
    // The name is BWPhoto_, eight digits, an underscore, six digits and .jpg.
    assertTrue(saved[0].getName().matches("BWPhoto_\\d{8}_\\d{6}\\.jpg"));
    ExifInterface exif = new ExifInterface(saved[0].getPath());
    // The Make tag set on the source photo is carried into the saved file.
    assertEquals("TestMake", exif.getAttribute(ExifInterface.TAG_MAKE));
    // Width 80 matches the original and its cache copy, not the 40-pixel compressed copy, so the
    // save renders at full size.
    assertEquals(80, exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0));
    // The scan broadcast is delivered through the main looper, so the receiver only sees it after
    // idling.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Uri.fromFile(saved[0]), scanned.get(0));
    // The share Uri is a FileProvider content Uri under bw_photos with the saved file's name.
    assertEquals(Uri.parse("content://" + app.getPackageName()
        + ".com.ixrovan.rni.vsco.afterlight.blacky.provider/bw_photos/" + saved[0].getName()),
        share.getUri());
    // The native library logs the whole rule: a leading space, the hsv layer, then the added
    // brightness.
    assertTrue(logged("CGENativeLibrary", " @adjust hsv 0 0 0 0 0 0 @adjust brightness 0.2"));
    // The analytics event lists each layer's rule followed by a space and a line break.
    assertTrue(logged("FirebaseAnalytics",
        "ON_IMAGE_SAVE {ITEMS_USED=@adjust hsv 0 0 0 0 0 0 \n@adjust brightness 0.2 \n}"));
  }

  /** The failed save keeps the edits: the next save still filters with the edit's rule. */
  @Test public void saveWithStorageNotWritableStaysInEditorAfterAnEarlierSave() throws Exception {
    openEditor();
    // This first save leaves one file in BWPhoto, so the count below shows that the failed save
    // wrote nothing.
    save();
    // A second editor on fresh caches; the failing save happens in this one.
    openEditor();
    LayerUtils.addLayer(new Layer(Constants.getBrightnessKey(), "@adjust brightness 0.2"));
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
    View spinner = activity.findViewById(R.id.progressBar_save);
    activity.findViewById(R.id.textView_save).performClick();
    // The spinner is hidden again after the failed save, which is what this waits for.
    waitFor(() -> spinner.getVisibility() == View.GONE);
    assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Error saving image")));
    assertEquals(1, new File(Environment.getExternalStorageDirectory(), "BWPhoto").list().length);
    // The holder does not switch to the share screen after the failure.
    assertFalse(shareScreen() instanceof ShareFragment);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    save();
    List<ShadowLog.LogItem> rules = ShadowLog.getLogsForTag("CGENativeLibrary");
    // The last logged rule still includes the brightness layer, so the failure did not clear the
    // layers.
    assertEquals(" @adjust hsv 0 0 0 0 0 0 @adjust brightness 0.2", rules.get(rules.size() - 1).msg);
  }

  @Test public void shareScreenShowsPhotoAndItsButtonsAct() throws Exception {
    // Presets the rating library's session count so that the save shows its rating dialog, as
    // asserted below.
    app.getSharedPreferences("RatingDialog", 0).edit().putInt("session_count", 4).commit();
    openEditor();
    ShareFragment share = save();
    assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
    ImageView photo = activity.findViewById(R.id.imageView_shareFragment);
    // The photo arrives through polling; the drawable stays null until it is set.
    waitFor(() -> photo.getDrawable() != null);
    Intent chooser = click(R.id.button_share_more);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps the send intent, which carries the share Uri as its stream.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(share.getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    tap(R.id.button_copyHashtags);
    ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(HashTagUtils.getPopularHashTags(), clipboard.getPrimaryClip().getItemAt(0).getText());
    // The message is looked for by prefix through every view in the window.
    assertTrue(shows(activity.getWindow().getDecorView(), "Hashtags Copied"));
    assertEquals("mailto:", click(R.id.button_send_feedback).getDataString());
    assertEquals("market://details?id=" + app.getPackageName(),
        click(R.id.button_rate_app).getDataString());
    tap(R.id.button_imageNotSaved);
    assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    File originals = new File(app.getCacheDir(), Constants.getCacheOriginalImagesDirectory());
    // One file: the original cache copy that openEditor wrote.
    assertEquals(1, originals.list().length);
    // Edit more finishes the activity and clears both caches: 1 file in originals before, 0 after,
    // and no compressed copy.
    tap(R.id.button_edit_more);
    assertTrue(activity.isFinishing());
    assertEquals(0, originals.list().length);
    assertFalse(new File(app.getCacheDir(), Constants.getCompressedImageName() + ".jpg").exists());
    controller.destroy();
    // Otto throws IllegalArgumentException when unregistering an object that is not registered, so
    // this shows ShareFragment left the bus on destroy.
    assertThrows(IllegalArgumentException.class, () -> BlackyApplication.bus.unregister(share));
  }

  /** The photo's load is held until the share screen is gone; it then finishes unseen. */
  @Test public void shareScreenLeftBeforeItsPhotoLoads() throws Exception {
    openEditor();
    activity.findViewById(R.id.textView_save).performClick();
    List<Runnable> held = new ArrayList<>();
    // AsyncTasks started after this override are queued in held instead of being run.
    ShadowPausedAsyncTask.overrideExecutor(held::add);
    waitFor(() -> shareScreen() instanceof ShareFragment);
    // Back leaves the share screen, and the activity is destroyed while the held tasks have not
    // run.
    activity.onBackPressed();
    controller.pause().stop().destroy();
    // At least one task was held, so some work was still pending when the activity was destroyed.
    assertFalse(held.isEmpty());
    // Running the held tasks now and idling for their main-thread results must finish without an
    // exception reaching the test.
    held.forEach(Runnable::run);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isDestroyed());
  }

  @Test public void shareToAppSendsPhotoWhenInstalledElseToasts() throws Exception {
    openEditor();
    Uri uri = save().getUri();
    int[] buttons = {R.id.button_share_instagram, R.id.button_share_whatsapp, R.id.button_share_messenger};
    String[] packages = {Constants.getInstagramPackage(), "com.whatsapp", "com.facebook.orca"};
    // Each app is tried first uninstalled, then installed.
    for (int i = 0; i < 3; i++) {
      assertNull(click(buttons[i]));
      // Only uninstalled taps toast, so the count reaches i + 1 after app i's first tap; the third
      // app's makes it 3.
      assertEquals(i + 1, ShadowToast.shownToastCount());
      assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
      install(packages[i]);
      Intent send = click(buttons[i]);
      assertEquals(packages[i], send.getComponent().getPackageName());
      assertEquals(Intent.ACTION_SEND, send.getAction());
      assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
      // The receiving app is granted read access to the content Uri.
      assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
  }

  /**
   * Registers the package with an activity that accepts image SEND intents, so the share resolves
   * to it; implicit activity intents only match filters with the DEFAULT category.
   */
  private void install(String packageName) throws Exception {
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    pm.installPackage(info);
    ComponentName share = new ComponentName(packageName, packageName + ".ShareActivity");
    pm.addActivityIfNotPresent(share);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataType("image/*");
    pm.addIntentFilterForActivity(share, filter);
  }

  /** Idles after the tap, so ButterKnife's debounce lets the next tap through. */
  private void tap(int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Returns the activity intent the tap started, or null if it started none.
   */
  private Intent click(int id) {
    tap(id);
    return shadowOf(activity).getNextStartedActivity();
  }

  /**
   * Searches the view tree depth-first for a TextView whose text starts with the given text.
   */
  private static boolean shows(View view, String text) {
    if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
      return true;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (shows(((ViewGroup) view).getChildAt(i), text)) {
        return true;
      }
    }
    return false;
  }

  private ShareFragment save() throws Exception {
    View spinner = activity.findViewById(R.id.progressBar_save);
    activity.findViewById(R.id.textView_save).performClick();
    // The spinner is still visible right after the click, so the save has not finished when
    // performClick returns and the share screen appears only through polling.
    assertEquals(View.VISIBLE, spinner.getVisibility());
    waitFor(() -> shareScreen() instanceof ShareFragment);
    return (ShareFragment) shareScreen();
  }

  /** Opens the editor on cached copies of an EXIF-tagged photo, as HomeActivity does. */
  private void openEditor() throws Exception {
    // Storage is mounted and the permissions are granted before the activity starts.
    Host.mountStorageAndGrant();
    // FileProvider keeps its roots per process; Robolectric gives each test new storage folders.
    Field roots = FileProvider.class.getDeclaredField("sCache");
    roots.setAccessible(true);
    ((Map<?, ?>) roots.get(null)).clear();
    // Fills the film and frame repositories and the filter database before the editor is created.
    FilmRepository.initializeFilms();
    FrameRepository.initializeFrames();
    FilterDBUtils.addFiltersToDB(FilterDatabase.getAppDatabase(app));
    // The source photo is 80 pixels wide; the original cache copy matches it and the compressed
    // copy is half that.
    File photo = jpeg(tmp.newFile(), 80);
    ExifInterface exif = new ExifInterface(photo.getPath());
    exif.setAttribute(ExifInterface.TAG_MAKE, "TestMake");
    exif.saveAttributes();
    // The Uri FileUtils gives for the original cache copy; its path is where that copy is written.
    Uri originalCache = FileUtils.getOriginalCacheImageUri(app);
    jpeg(new File(originalCache.getPath()), 80);
    File compressed = jpeg(new File(app.getCacheDir(), Constants.getCompressedImageName() + ".jpg"), 40);
    Intent intent = new Intent(app, EditActivity.class)
        .putExtra(Constants.getOriginalURIKey(), Uri.fromFile(photo).toString())
        .putExtra(Constants.getOriginalCacheURIKey(), originalCache.toString())
        .putExtra(Constants.getCompressedCacheURIKey(), Uri.fromFile(compressed).toString());
    // setup takes the activity through create, start and resume before the test continues.
    controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
    activity = controller.get();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static File jpeg(File file, int width) throws Exception {
    // Height is three quarters of the width: 80 gives 80×60 and 40 gives 40×30.
    Bitmap bitmap = Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(0xff336699);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file;
  }

  private Fragment shareScreen() {
    // Whatever fragment currently fills the edit holder, the editor's own or the share screen.
    return activity.getSupportFragmentManager().findFragmentById(R.id.edit_fragment_holder);
  }

  private static boolean logged(String tag, String message) {
    // Requires an exact match on the whole message.
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
  }

  /**
   * Polls up to 200 times, idling the main looper then sleeping 50 ms, which gives background work
   * about 10 seconds; the final assertion fails the test if the condition never held.
   */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue(condition.getAsBoolean());
  }
}
