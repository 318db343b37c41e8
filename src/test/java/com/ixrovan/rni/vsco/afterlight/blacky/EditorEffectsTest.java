/*
 * Drives EditActivity in Robolectric: setup seeds films, frames and filters, writes a red
 * full-size copy and a blue compressed copy of a photo, starts the editor with their uris and
 * waits for the first render. Tests then tap items in the tools bar or third bar and check
 * LayerUtils' configuration rule, the rule logged under CGENativeLibrary, the stored filter or the
 * started intent. Work finishing off the main thread is awaited by alternating looper idling with
 * short sleeps.
 */
package com.ixrovan.rni.vsco.afterlight.blacky;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appizona.yehiahd.fastsave.FastSave;
import com.ixrovan.rni.vsco.afterlight.blacky.activities.EditActivity;
import com.ixrovan.rni.vsco.afterlight.blacky.activities.StoreActivity;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilmRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilterDatabase;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FrameRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnFilterDownloadedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.EditFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Film;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Frame;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FileUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilterDBUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.LayerUtils;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4 of the editor: open a photo, films, frames and textures, run as HomeActivity starts it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1000dp-h800dp")
public class EditorEffectsTest extends AppTestBase {
  /**
   * Every expected configuration rule starts with a space and this rule; a film or frame rule
   * follows after one more space, e.g. " " + HUE + " " + film.getRecipe().
   */
  private static final String HUE = "@adjust hsv 0 0 0 0 0 0";
  /**
   * Holds the source photo and the folder handed to Host.startS3; JUnit deletes it after each
   * test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private final Context ctx = RuntimeEnvironment.getApplication();
  private ActivityController<EditActivity> controller;
  private EditActivity activity;
  private EditFragment fragment;

  /**
   * Order matters: the database is destroyed before seeding so getAppDatabase opens a new one, and
   * the await keeps the editor from starting before the filter rows exist.
   */
  @Before public void openPhotoFromHome() throws Exception {
    LayerUtils.activityFinished(); // as the previous editor left it
    FilterDatabase.destroyInstance(); // the database of a fresh process
    FilmRepository.initializeFilms();
    FrameRepository.initializeFrames();
    FilterDBUtils.addFiltersToDB(FilterDatabase.getAppDatabase(ctx));
    await(() -> !FilterDBUtils.getAllFilters(null).isEmpty());
    // HomeActivity's cached copies: the full-size one and the compressed one the editor renders.
    File photo = jpeg(tmp.newFile("photo.jpg"), Color.RED);
    // Red for the full-size copies and blue for the compressed one, so the thumbnail's colour
    // shows which copy the editor rendered.
    Uri originalCache = FileUtils.getOriginalCacheImageUri(ctx);
    jpeg(new File(originalCache.getPath()), Color.RED);
    File compressed = jpeg(new File(ctx.getCacheDir(), Constants.getCompressedImageName() + ".jpg"), Color.BLUE);
    Intent intent = new Intent(ctx, EditActivity.class)
        .putExtra(Constants.getOriginalURIKey(), Uri.fromFile(photo).toString())
        .putExtra(Constants.getOriginalCacheURIKey(), originalCache.toString())
        .putExtra(Constants.getCompressedCacheURIKey(), Uri.fromFile(compressed).toString());
    // setup() takes the activity through create, start, resume and visible, as a real launch
    // would.
    controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
    activity = controller.get();
    fragment = (EditFragment) activity.getSupportFragmentManager().findFragmentByTag("EditFragment");
    // Setup returns only once the thumbnail file exists and the main image view has a drawable.
    await(() -> thumbnail().exists() && ((ImageView) activity.findViewById(R.id.mainImageView2)).getDrawable() != null);
    idle();
  }

  @After public void closeEditor() {
    Host.stopS3();
    // The lifecycle is wound down in order, so the fragment gets its pause, stop and destroy
    // before the unregister below.
    controller.pause().stop().destroy();
    // A gone screen must get no more events; until every screen unregisters itself, drop it here.
    try {
      BlackyApplication.bus.unregister(fragment);
    } catch (IllegalArgumentException alreadyUnregistered) {
      // it did so itself
    }
  }

  @Test public void openRendersNeutralHueFromCompressedCopyAndShowsFilmBar() throws Exception {
    assertEquals(" " + HUE, LayerUtils.getConfigurationRule());
    assertTrue(logged(" " + HUE));
    Bitmap thumb = BitmapFactory.decodeStream(new FileInputStream(thumbnail()));
    // Blue above 200 at the centre proves the thumbnail came from the blue compressed copy; the
    // margin allows for JPEG error.
    assertTrue(Color.blue(thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2)) > 200);
    RecyclerView bar = activity.findViewById(R.id.tools_recyclerView);
    // Seven entries: the store entry at 0 and six packs, where position p opens
    // FilmRepository.getFilmPack(p - 1).
    assertEquals(7, bar.getAdapter().getItemCount());
    assertEquals(R.drawable.ic_store, iconRes(bar, 0));
    assertEquals(R.drawable.filmessentials, iconRes(bar, 1));
  }

  @Test public void storeEntryOpensStoreAndOwnedPackFilmGoesIntoFilmLayerAndGrainTool() {
    click(activity.findViewById(R.id.tools_recyclerView), 0);
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
    assertNull(store.getStringExtra("productName"));

    click(activity.findViewById(R.id.tools_recyclerView), 1); // "film essentials", always unlocked
    RecyclerView films = thirdBar();
    // Film bar positions equal list indices, so position 2 is get(2); the frame bar below is
    // shifted by a leading removal item.
    Film film = (Film) FilmRepository.getFilmPack(0).get(2);
    assertEquals(FilmRepository.getFilmPack(0).size(), films.getAdapter().getItemCount());
    click(films, 2);
    String rule = " " + HUE + " " + film.getRecipe();
    assertEquals(rule, LayerUtils.getConfigurationRule());
    await(() -> logged(rule));
    FilterDatabase db = FilterDatabase.getAppDatabase(ctx);
    // The rule reaches the database asynchronously; a missing row gives null and the poll tries
    // again.
    await(() -> film.getRecipe().equals(storedGrainRule(db)));
  }

  /**
   * Position 3 is pack index 2; unpaid, it starts StoreActivity with that pack's name and id and
   * opens no third bar.
   */
  @Test public void packOpensWhenUnlockedRecordedOrPaidElseStoreOnThatProduct() throws Exception {
    click(activity.findViewById(R.id.tools_recyclerView), 3); // Collectors Edition, unpaid
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
    assertEquals("Collectors Edition", store.getStringExtra("productName"));
    assertEquals("collectorsedition", store.getStringExtra("productID"));
    assertNull(thirdBar());

    int[] packs = {2, 4, 5}; // always unlocked, bought in the store, paid per billing
    // Marks the pack at position 4 as bought, keyed by its name.
    FastSave.getInstance().saveBoolean("Infrared Set", true);
    // The fragment's private billing processor is swapped by reflection so only the product at
    // position 5 reads as paid.
    Field bp = EditFragment.class.getDeclaredField("bp");
    bp.setAccessible(true);
    bp.set(fragment, new PaidBilling(activity, "expiredcollection"));
    for (int pack : packs) {
      click(activity.findViewById(R.id.tools_recyclerView), pack);
      assertEquals(FilmRepository.getFilmPack(pack - 1).size(), thirdBar().getAdapter().getItemCount());
      // Back closes the third bar, so the next tap's thirdBar() finds the new pack's list and not
      // the old one.
      activity.onBackPressed();
      idle();
    }
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test public void framesGroupShowsFramesFromFirstAndDashRemovesFrame() {
    activity.findViewById(R.id.button_frames).performClick();
    idle();
    RecyclerView groups = activity.findViewById(R.id.tools_recyclerView);
    assertEquals(6, groups.getAdapter().getItemCount());
    click(groups, 2); // the second group
    RecyclerView frames = thirdBar();
    // One item more than the group's frames: position 0 removes the frame, so frame i sits at
    // position i + 1 and position 1 is getFrames(1).get(0).
    assertEquals(FrameRepository.getFrames(1).size() + 1, frames.getAdapter().getItemCount());
    click(frames, 1);
    String frame = ((Frame) FrameRepository.getFrames(1).get(0)).getRecipe();
    assertEquals(frame, LayerUtils.getLayer(Constants.getFrameKey()));
    await(() -> logged(" " + HUE + " " + frame));
    // Position 0 drops the frame layer and the rule falls back to the neutral hue alone.
    click(frames, 0);
    assertFalse(LayerUtils.hasLayer(Constants.getFrameKey()));
    assertEquals(" " + HUE, LayerUtils.getConfigurationRule());
  }

  /**
   * The layout is root/bucket/Textures/TestKit; downloads land in the private directory named by
   * getTestRecipesStoragePath, which RecipeList lists and sorts.
   */
  @Test public void texturesDownloadFromS3ThenListAndApply() throws Exception {
    File bucket = tmp.newFolder("s3", Constants.getAmazonBucketName(), "Textures", "TestKit");
    jpeg(new File(bucket, "t1.jpg"), Color.GRAY);
    jpeg(new File(bucket, "t2.jpg"), Color.DKGRAY);
    Host.startS3(new File(tmp.getRoot(), "s3"));
    activity.findViewById(R.id.button_textures).performClick();
    ViewGroup holder = activity.findViewById(R.id.thirdBarHolder);
    // Checked right after the tap, before any idling.
    assertTrue(hasChild(holder, ProgressBar.class));
    await(() -> thirdBar() != null && thirdBar().getAdapter() != null);
    assertFalse(hasChild(holder, ProgressBar.class));
    RecyclerView textures = thirdBar();
    // Three items: a removal entry at 0, then t1 and t2 in sorted order, so position 2 is t2.
    assertEquals(3, textures.getAdapter().getItemCount());
    click(textures, 2);
    File t2 = new File(ctx.getDir(Constants.getTestRecipesStoragePath(), Context.MODE_PRIVATE), "t2.jpg");
    // The layer has the form RecipeList.getRecipes builds: texture prefix, t2's file: uri, then "
    // 100".
    assertEquals(Constants.getTextureRule() + Uri.fromFile(t2) + " 100", LayerUtils.getLayer(Constants.getTextureKey()));
    click(textures, 0);
    assertFalse(LayerUtils.hasLayer(Constants.getTextureKey()));
  }

  @Test public void filmsTappedWhileTexturesDownloadStayOnTheFilmBar() throws Exception {
    File bucket = tmp.newFolder("s3", Constants.getAmazonBucketName(), "Textures", "TestKit");
    jpeg(new File(bucket, "t1.jpg"), Color.GRAY);
    Host.startS3(new File(tmp.getRoot(), "s3"));
    boolean[] downloaded = {false};
    // This anonymous subscriber stays on the bus until AppTestBase clears the handlers.
    BlackyApplication.bus.register(new Object() {
      @Subscribe public void onDownloaded(OnFilterDownloadedEvent event) {
        downloaded[0] = true;
      }
    });
    activity.findViewById(R.id.button_textures).performClick();
    // A single looper idle between the taps, so the films button is pressed before the download's
    // event has arrived.
    shadowOf(getMainLooper()).idle();
    activity.findViewById(R.id.button_films).performClick();
    await(() -> downloaded[0]);
    // Seven is the film bar's count, so the finished download did not replace the tools bar.
    assertEquals(7, ((RecyclerView) activity.findViewById(R.id.tools_recyclerView)).getAdapter().getItemCount());
  }

  @Test public void texturesOfflineSaysConnectAndClosesBar() {
    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes NetworkUtils.isNetworkConnected report false.
    shadowOf(cm).setActiveNetworkInfo(null);
    activity.findViewById(R.id.button_textures).performClick();
    idle();
    assertTrue(hasText(activity.getWindow().getDecorView(), "Please connect to the internet"));
    assertEquals(0, ((ViewGroup) activity.findViewById(R.id.thirdBarHolder)).getChildCount());
  }

  /** Billing as a test says it: the one product is paid. */
  private static class PaidBilling extends BillingProcessor {
    /**
     * The one product id reported as paid; every other id gets null.
     */
    private final String paid;

    PaidBilling(Context context, String paid) {
      // No license key or handler; the overrides below answer without any billing service.
      super(context, null, (BillingProcessor.IBillingHandler) null);
      this.paid = paid;
    }

    @Override public boolean isInitialized() {
      return true;
    }

    @Override public TransactionDetails getPurchaseTransactionDetails(String productId) {
      // The purchase JSON holds only productId, orderId and purchaseToken, with an empty signature
      // that isValidTransactionDetails accepts.
      return productId.equals(paid) ? new TransactionDetails(new PurchaseInfo(
          "{\"productId\":\"" + paid + "\",\"orderId\":\"o\",\"purchaseToken\":\"t\"}", "")) : null;
    }

    @Override public boolean isValidTransactionDetails(TransactionDetails details) {
      return true;
    }
  }

  /** Read on another thread: Room refuses the main thread, which a Robolectric test runs on. */
  private static String storedGrainRule(FilterDatabase db) {
    // The one-element array carries the result out of the lambda; join makes the thread's write
    // visible here.
    String[] rule = new String[1];
    // With no row the thread dies on the null and rule[0] stays null.
    Thread reader = new Thread(() -> rule[0] = FilterDBUtils.getFilterByKey(db, Constants.getFilmKey()).getFilterRule());
    reader.start();
    try {
      reader.join();
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    return rule[0];
  }

  private File thumbnail() {
    return new File(ctx.getDir(Constants.getCacheThumbnailImageDir(), Context.MODE_PRIVATE),
        Constants.getCacheThumbnailImageName());
  }

  /** The third bar's list, once its previews are set. */
  private RecyclerView thirdBar() {
    // Scans from the last child back, so the newest list wins when several exist; null when there
    // is none, e.g. after back.
    ViewGroup holder = activity.findViewById(R.id.thirdBarHolder);
    for (int i = holder.getChildCount() - 1; i >= 0; i--) {
      if (holder.getChildAt(i) instanceof RecyclerView) {
        return (RecyclerView) holder.getChildAt(i);
      }
    }
    return null;
  }

  private void click(RecyclerView list, int position) {
    // findViewHolderForAdapterPosition stays null until the item is laid out.
    await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    idle();
    // Then waits for any third bar the click opened to get its adapter.
    await(() -> thirdBar() == null || thirdBar().getAdapter() != null);
  }

  private static int iconRes(RecyclerView list, int position) {
    ImageView icon = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_filterImage);
    // Robolectric records the resource id a drawable came from, so the icon is named without
    // comparing pixels.
    return shadowOf(icon.getDrawable()).getCreatedFromResId();
  }

  private static boolean logged(String rule) {
    // The whole message must equal the rule, so a rule that is only a prefix of a longer logged
    // one does not match.
    return ShadowLog.getLogsForTag("CGENativeLibrary").stream().anyMatch(l -> rule.equals(l.msg));
  }

  private static boolean hasChild(ViewGroup group, Class<?> type) {
    for (int i = 0; i < group.getChildCount(); i++) {
      if (type.isInstance(group.getChildAt(i))) {
        return true;
      }
    }
    return false;
  }

  private static boolean hasText(View view, String text) {
    // contentEquals compares against the CharSequence, which may be a Spanned rather than a
    // String.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (hasText(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  private static File jpeg(File file, int color) throws Exception {
    // A solid 40 by 30 image; at JPEG quality 90 its colour survives only approximately.
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file;
  }

  private static void idle() {
    // Advances the main looper's clock 300 ms, running tasks due by then, delayed ones included.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
  }

  private static void await(BooleanSupplier condition) {
    // Up to 200 rounds of 300 ms looper time and a 50 ms sleep, about 10 s of wall time; the final
    // assert fails the test if the condition never held.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      idle();
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    assertTrue(condition.getAsBoolean());
  }
}
