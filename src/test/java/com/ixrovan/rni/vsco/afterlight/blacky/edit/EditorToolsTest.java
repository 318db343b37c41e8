/*
 * Opens the editor as the home screen would, with a 400 by 300 photo and its two cache copies. It
 * then drives tools, reset, close, feedback and a second editor through real clicks, slider
 * touches and bottom-sheet choices. setUp calls LayerUtils.activityFinished() and loads films,
 * frames and filters before any editor opens. Results are read from LayerUtils' layers and
 * configuration rule, from the last log lines of the GL preview and the native filter library, and
 * from the views. closeAll lets queued AsyncTasks finish before destroying every editor still
 * alive.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovan.rni.vsco.afterlight.blacky.AppTestBase;
import com.ixrovan.rni.vsco.afterlight.blacky.Host;
import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.activities.EditActivity;
import com.ixrovan.rni.vsco.afterlight.blacky.adapters.FilmBrandNameAdapter;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilmRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilterDatabase;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FrameRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.EditFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FileUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilterDBUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilterUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.LayerUtils;
import com.warkiz.widget.IndicatorSeekBar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Editor jobs 5-9: tools, reset, close, feedback and a second photo, run as a user would. */
public class EditorToolsTest extends AppTestBase {
  /**
   * The hue layer that reset leaves in place. Full configuration rules begin with a space followed
   * by this rule, as the reset check expects.
   */
  private static final String NEUTRAL_HUE = "@adjust hsv 0 0 0 0 0 0";
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Context ctx = RuntimeEnvironment.getApplication();
  /**
   * Every editor built, in order, so closeAll can destroy those still alive and the last test can
   * destroy the first by index.
   */
  private final List<ActivityController<EditActivity>> opened = new ArrayList<>();
  private EditActivity activity;
  private EditFragment fragment;
  private View v;

  @Before public void setUp() throws Exception {
    LayerUtils.activityFinished(); // as the previous editor left it
    FilmRepository.initializeFilms();
    FrameRepository.initializeFrames();
    FilterDBUtils.addFiltersToDB(FilterDatabase.getAppDatabase(ctx));
    // Waits until getAllFilters returns some filters, so no test starts on an empty list.
    waitFor(() -> !FilterDBUtils.getAllFilters(null).isEmpty());
  }

  @After public void closeAll() throws Exception {
    boolean[] drained = new boolean[1]; // the app's AsyncTasks run in order: let them finish first
    // Default execute() runs tasks one after another, so this empty task's onPostExecute sets the
    // flag only after the earlier app tasks have run.
    new AsyncTask<Void, Void, Void>() {
      @Override protected Void doInBackground(Void... none) {
        return null;
      }

      @Override protected void onPostExecute(Void none) {
        drained[0] = true;
      }
    }.execute();
    waitFor(() -> drained[0]);
    for (ActivityController<EditActivity> c : opened) {
      // Skips editors a test has already destroyed.
      if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }
  }

  /** The intent HomeActivity builds: the photo and its two cache copies. */
  private void open(String name) throws Exception {
    File photo = jpeg(tmp.newFile(name), 400, 300);
    Uri originalCache = FileUtils.getOriginalCacheImageUri(ctx);
    // The original cache copy is written at the path FileUtils reports, so the editor finds it
    // where it looks.
    jpeg(new File(originalCache.getPath()), 400, 300);
    // The straighten test later reads this same file back at its new size.
    File compressed = jpeg(new File(ctx.getCacheDir(), "compressed_image.jpg"), 400, 300);
    Intent intent = new Intent(ctx, EditActivity.class)
        .putExtra(Constants.getOriginalURIKey(), Uri.fromFile(photo).toString())
        .putExtra(Constants.getOriginalCacheURIKey(), originalCache.toString())
        .putExtra(Constants.getCompressedCacheURIKey(), Uri.fromFile(compressed).toString());
    opened.add(Robolectric.buildActivity(EditActivity.class, intent).setup());
    activity = opened.get(opened.size() - 1).get();
    // The fragment is found by its tag, and v is its root view, which every lookup helper
    // searches.
    fragment = (EditFragment) activity.getSupportFragmentManager().findFragmentByTag("EditFragment");
    v = fragment.getView();
    // The photo loads asynchronously; tests start only once it is shown.
    waitFor(() -> photoView().getDrawable() != null);
  }

  private static File jpeg(File f, int w, int h) throws Exception {
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b.eraseColor(0xff336699);
    try (FileOutputStream out = new FileOutputStream(f)) {
      b.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return f;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Runs up to 200 rounds of idling and sleeping 50 ms, then idles once more so that work posted
   * during the last round runs before the final check.
   */
  private static void waitFor(BooleanSupplier condition) throws Exception {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      idle();
      Thread.sleep(50);
    }
    idle();
    assertTrue(condition.getAsBoolean());
  }

  private void click(int id) {
    v.findViewById(id).performClick();
    idle();
  }

  private ImageView photoView() {
    return v.findViewById(R.id.mainImageView2);
  }

  private float shownAspect() {
    Drawable shown = photoView().getDrawable();
    // During a cross-fade, layer 1 holds the new image.
    if (shown instanceof TransitionDrawable) shown = ((TransitionDrawable) shown).getDrawable(1);
    if (!(shown instanceof BitmapDrawable)) return 0; // Glide clears the view while it loads
    Bitmap b = ((BitmapDrawable) shown).getBitmap();
    // The ratio is rounded to one decimal: 2160 / 1440 gives 15 / 10 = 1.5, while the 400 by 300
    // photo gives round(13.33) / 10 = 1.3.
    return Math.round(b.getWidth() * 10f / b.getHeight()) / 10f;
  }

  private ImageView glView() {
    return v.findViewById(R.id.mainImageView);
  }

  private RecyclerView barList() {
    return v.findViewById(R.id.tools_recyclerView);
  }

  /** Taps the item at position in the second bar's list. */
  private void tap(int position) {
    // Scrolling first makes the holder bound; off-screen positions have none, and the lookup would
    // return null.
    barList().scrollToPosition(position);
    idle();
    barList().findViewHolderForAdapterPosition(position).itemView.performClick();
    idle();
  }

  private IndicatorSeekBar slider() {
    return v.findViewById(R.id.seekBar_tools);
  }

  /** A finger put on the slider, moved to fraction of its track and lifted. */
  private void drag(float fraction) {
    IndicatorSeekBar bar = slider();
    // The x position on the track: with width 1000 and padding 20 each side, fraction 0.75 gives
    // 20 + 0.75 × 960 = 740.
    float x = bar.getPaddingLeft()
        + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
    long t = SystemClock.uptimeMillis();
    for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
      // All three events share one time and one position at y = 1.
      bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 1, 0));
    }
    idle();
  }

  private static String lastLog(String tag) {
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
    // Null when the tag has logged nothing.
    return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
  }

  /** Taps item which on the bottom sheet on screen and returns its items' texts. */
  private static String sheet(int which) {
    ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
        .findViewById(android.R.id.content)).getChildAt(0);
    // The texts are read before the click, since choosing an item may dismiss the dialog.
    String items = list.getAdapter().getItem(0) + "|" + list.getAdapter().getItem(1);
    list.performItemClick(null, which, which);
    idle();
    return items;
  }

  private static boolean shows(View view, String text) {
    // A match returns its visibility at once. A hidden match gives false for that branch, and the
    // search goes on with the siblings.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view.isShown();
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
      }
    }
    return false;
  }

  @Test public void sliderPreviewsOnGlViewAndOnlyAcceptWritesTheToolsOwnLayer() throws Exception {
    open("a.jpg");
    click(R.id.button_tools);
    // The tools list has fifteen entries, with Exposure first.
    assertEquals(15, barList().getAdapter().getItemCount());
    View exposureItem = barList().findViewHolderForAdapterPosition(0).itemView;
    assertEquals("Exposure", ((TextView) exposureItem.findViewById(R.id.toolkit_name_textView)).getText());
    assertNotNull(((ImageButton) exposureItem.findViewById(R.id.item_toolImage)).getDrawable());
    tap(0);
    assertEquals(0f, slider().getProgressFloat(), 0.001f); // Exposure's default...
    // Exposure's range is -1..1, so 0 sits at half the maximum progress.
    assertEquals(slider().getMax() / 2, slider().getProgress()); // ...mid-way on -1..1
    // Three quarters along -1..1 is -1 + 0.75 × 2 = 0.5.
    drag(0.75f);
    assertEquals(View.VISIBLE, glView().getVisibility());
    // The preview renders the whole configuration with the new exposure appended after the neutral
    // hue.
    assertEquals(" " + NEUTRAL_HUE + " @adjust exposure 0.5", lastLog("ImageGLSurfaceView"));
    click(R.id.imageButton_slider_accept);
    assertEquals("@adjust exposure 0.5", LayerUtils.getLayer(Constants.getExposureKey()));
    waitFor(() -> glView().getVisibility() == View.GONE);
    // After accept, the GL view is hidden and its bitmap released, and the photo view shows the
    // result.
    assertNull(((BitmapDrawable) glView().getDrawable()).getBitmap());
    assertNotNull(photoView().getDrawable());
    assertEquals(View.VISIBLE, v.findViewById(R.id.textview_open).getVisibility());
    // The native library's last render used the full accepted configuration rule.
    assertEquals(LayerUtils.getConfigurationRule(), lastLog("CGENativeLibrary"));

    tap(1); // Contrast, accepted without a drag
    click(R.id.imageButton_slider_accept);
    // Accepting without moving the slider writes no Contrast layer.
    assertFalse(LayerUtils.hasLayer(Constants.getContrastKey()));
    tap(1); // Contrast dragged, then cancelled
    drag(1f);
    click(R.id.imageButton_slider_cancel);
    assertEquals(View.GONE, glView().getVisibility());
    // Cancel drops the dragged contrast, so the rule holds only the neutral hue and the accepted
    // exposure.
    assertEquals(" " + NEUTRAL_HUE + " @adjust exposure 0.5", LayerUtils.getConfigurationRule());
    tap(0);
    assertEquals(0.5f, slider().getProgressFloat(), 0.001f); // read back from its layer
  }

  @Test public void fadeAcceptWritesTheFadeLevelRule() throws Exception {
    open("a.jpg");
    click(R.id.button_tools);
    tap(3);
    // Half of 0..4 is level 2.
    drag(0.5f); // level 2 on 0..4
    click(R.id.imageButton_slider_accept);
    assertEquals(FilterUtils.getFadeRule(2), LayerUtils.getLayer(Constants.getFadeKey()));
  }

  @Test public void hueButtonsWriteTheirRulesAndCancelPutsTheEarlierHueBack() throws Exception {
    open("a.jpg");
    click(R.id.button_tools);
    tap(5);
    int[] buttons = { R.id.imageButton_hue_red, R.id.imageButton_hue_green, R.id.imageButton_hue_yellow,
        R.id.imageButton_hue_blue, R.id.imageButton_hue_none };
    // Compared as exact strings, trailing spaces included.
    String[] rules = { "@adjust hsv 1 -1 0 1 1 -1", "@adjust hsv 1 1 0 0 1 1 ",
        "@adjust hsv 1 1 0 1 1 -1 ", "@adjust hsv 0 0 1 1 0 1 ", NEUTRAL_HUE };
    // Each button overwrites the hue layer at once, before accept.
    for (int i = 0; i < buttons.length; i++) {
      click(buttons[i]);
      assertEquals(rules[i], LayerUtils.getLayer(Constants.getHueKey()));
    }
    click(R.id.imageButton_hue_red);
    click(R.id.imageButton_hue_cancel);
    // Cancel restores the hue from when the panel opened, the neutral one the loop ended on, not
    // red.
    assertEquals(NEUTRAL_HUE, LayerUtils.getLayer(Constants.getHueKey()));
    tap(5);
    click(R.id.imageButton_hue_blue);
    click(R.id.imageButton_hue_accept);
    assertEquals(rules[3], LayerUtils.getLayer(Constants.getHueKey()));
    // Accept closes the hue panel and shows the main toolkit again.
    assertEquals(View.VISIBLE, v.findViewById(R.id.mainToolkit).getVisibility());
  }

  @Test public void straightenCropsTheEditedPictureAndTheEditorGoesOnWithTheResizedCrop() throws Exception {
    open("a.jpg");
    click(R.id.button_tools);
    tap(4);
    ShadowActivity shadow = shadowOf(activity);
    // Straighten starts the crop screen for a result only after some work, so the test waits for
    // it.
    waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
    Intent crop = shadow.getNextStartedActivityForResult().intent;
    assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
    // The crop input is a file already written to disk.
    assertTrue(new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath()).exists());
    // The current configuration was rendered before the crop started.
    assertEquals(LayerUtils.getConfigurationRule(), lastLog("CGENativeLibrary"));

    Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
    // The crop output is a 2160 by 1440 (3:2) picture, written where the crop screen was told to
    // write.
    jpeg(new File(output.getPath()), 2160, 1440);
    shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    waitFor(() -> shownAspect() == 1.5f); // the photo view shows the 3:2 crop, not the 4:3 photo
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(new File(ctx.getCacheDir(), "compressed_image.jpg").getPath(), bounds);
    assertEquals(1080, bounds.outWidth);
    // The compressed copy is rewritten from the crop: 2160 × 1440 scaled to width 1080 gives 1080
    // × 720.
    assertEquals(720, bounds.outHeight);
  }

  @Test public void resetClearsLayersKeepsNeutralHueAndCancelChangesNothing() throws Exception {
    open("a.jpg");
    click(R.id.button_tools);
    tap(5);
    click(R.id.imageButton_hue_red);
    click(R.id.imageButton_hue_accept);
    tap(0);
    drag(1f);
    click(R.id.imageButton_slider_accept);
    String edited = LayerUtils.getConfigurationRule();

    click(R.id.imageButton_reset);
    // Choosing Cancel (item 1) leaves the rule as it was.
    assertEquals("Reset Picture|Cancel", sheet(1));
    assertEquals(edited, LayerUtils.getConfigurationRule());
    click(R.id.imageButton_reset);
    sheet(0);
    // Reset keeps only the neutral hue layer.
    assertEquals(" " + NEUTRAL_HUE, LayerUtils.getConfigurationRule());
    assertEquals(EditFragment.ToolkitType.FILM, fragment.getToolkitType());
    assertEquals(EditFragment.BarHierarchy.SECONDBAR, fragment.getBarHierarchy());
    // The editor goes back to the film toolkit's second bar, which lists film brands.
    assertTrue(barList().getAdapter() instanceof FilmBrandNameAdapter);
    // The native library then renders the reset rule.
    waitFor(() -> (" " + NEUTRAL_HUE).equals(lastLog("CGENativeLibrary")));
  }

  @Test public void backStepsOutOfPanelsThenDiscardDeletesTheCacheCopiesAndCloses() throws Exception {
    open("a.jpg");
    // The compressed copy and the only file in the original-cache folder. Both must survive a
    // cancel and be deleted on discard.
    File[] copies = { new File(ctx.getCacheDir(), "compressed_image.jpg"),
        new File(ctx.getCacheDir(), Constants.getCacheOriginalImagesDirectory()).listFiles()[0] };
    click(R.id.button_tools);
    tap(0);
    activity.onBackPressed();
    idle();
    assertEquals(EditFragment.BarHierarchy.SECONDBAR, fragment.getBarHierarchy());
    // Back from a slider panel empties the third-bar holder and shows the main toolkit.
    assertEquals(0, ((ViewGroup) v.findViewById(R.id.thirdBarHolder)).getChildCount());
    assertEquals(View.VISIBLE, v.findViewById(R.id.mainToolkit).getVisibility());
    click(R.id.button_frames);
    tap(1);
    // Picking a frame opens a third bar, and back returns to the second.
    assertEquals(EditFragment.BarHierarchy.THIRDBAR, fragment.getBarHierarchy());
    activity.onBackPressed();
    idle();
    assertEquals(EditFragment.BarHierarchy.SECONDBAR, fragment.getBarHierarchy());

    // Back from the second bar asks whether to discard changes.
    activity.onBackPressed();
    assertEquals("Discard Changes|Cancel", sheet(1));
    // The open button also asks through a sheet; cancelling it keeps the editor and both copies.
    click(R.id.textview_open);
    sheet(1);
    assertFalse(activity.isFinishing());
    assertTrue(copies[0].exists() && copies[1].exists());
    click(R.id.imageButton_close);
    // Discarding through close finishes the editor and removes both cache copies.
    sheet(0);
    assertTrue(activity.isFinishing());
    assertFalse(copies[0].exists() || copies[1].exists());
  }

  @Test public void feedbackOpensAnEmail() throws Exception {
    open("a.jpg");
    click(R.id.imageButton_feedback);
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto", mail.getData().getScheme());
    // The mail intent carries exactly one recipient address.
    assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
  }

  @Test public void secondPhotoAfterTheFirstEditorClosedGetsOnlyItsOwnEvents() throws Exception {
    Host.mountStorageAndGrant();
    open("first.jpg");
    click(R.id.imageButton_close);
    sheet(0);
    // The first editor is closed and destroyed before the second opens, so any events it still
    // received would show below as extra broadcasts.
    opened.get(0).pause().stop().destroy();

    open("second.jpg");
    // With no active network, the textures button shows the offline message instead of a third
    // bar.
    shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    click(R.id.button_textures);
    assertTrue(shows(activity.getWindow().getDecorView(), "Please connect to the internet"));
    assertEquals(0, ((ViewGroup) v.findViewById(R.id.thirdBarHolder)).getChildCount());

    click(R.id.textView_save); // one media scan pair, from this editor only
    waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() >= 2);
    // The pause and the idle give any late broadcast time to arrive, so the exact count of 2 shows
    // that the first editor sent none.
    Thread.sleep(300);
    idle();
    assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
  }
}
