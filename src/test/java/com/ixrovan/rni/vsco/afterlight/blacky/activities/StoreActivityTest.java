/*
 * Runs the store screen end to end against Firestore-style JSON documents and Storage images kept
 * in temporary folders, which setUp writes before handing both folders to Host. open() builds the
 * activity step by step, so a recording Billing can replace the screen's bp field between create
 * and start. It then waits for either the two-row collection list or a details fragment. Tests
 * cover list rows and covers, entering and leaving details, buying, direct pack intents, price
 * labels, an owned pack and a collection with no document, and every wait idles the main looper
 * while loads finish elsewhere.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.bumptech.glide.Glide;
import com.ixrovan.rni.vsco.afterlight.blacky.AppTestBase;
import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.Host;
import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnPurchaseButtonPressed;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.SupplyDetailFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.SupplyListFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.IAPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store on Firestore documents and Storage images written into temporary folders, with the
 * real billing library, which on this host owns nothing and completes no purchase.
 */
public class StoreActivityTest extends AppTestBase {
  /**
   * Indices into IAPUtils' two product-ID lists, which packIntent reads at the same position.
   */
  private static final int ESSENTIALS = 0, EXPIRED = 4, LANDSCAPE = 5; // positions in IAPUtils' lists

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Kept so tearDown can destroy the store a test left running. Tests that destroy it themselves
   * set it to null first.
   */
  private ActivityController<StoreActivity> controller;

  @Before public void setUp() throws Exception {
    Glide.tearDown(); // Glide's singleton outlives each test's application, and its caches with it
    // Documents go under firestore/Collection and images under storage/packs.
    File firestore = tmp.newFolder("firestore"), storage = tmp.newFolder("storage");
    new File(firestore, "Collection").mkdir();
    new File(storage, "packs").mkdir();
    // Documents are named by the collection's name, as the details screen looks them up.
    for (String[] c : new String[][] {{"Expired Films", "expiredcollection"}, {"film essentials", "filmessentials"}}) {
      try (FileOutputStream out = new FileOutputStream(new File(storage, "packs/" + c[1] + ".jpg"))) {
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
      String json = String.format("{\"name\":\"%s\",\"productID\":\"%s\",\"description\":\"About %1$s\","
          + "\"coverImageUrl\":%3$s,\"headerImageUrl\":%3$s,\"imageUrlList\":[%3$s,%3$s]}", c[0], c[1], "\"gs://packs/" + c[1] + ".jpg\"");
      Files.write(new File(firestore, "Collection/" + c[0] + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
    Host.useFirebaseFolders(firestore, storage);
  }

  @After public void tearDown() {
    if (controller != null) {
      controller.pause().stop().destroy();
    }
  }

  @Test public void storeEntryListsEveryCollectionWithCoverAndCapitalisedName() {
    StoreActivity store = open(storeIntent(), null);
    RecyclerView rows = store.findViewById(R.id.recyclerView_supplyList);
    // Expired Films comes first here, and the lowercase film essentials is shown capitalised.
    assertEquals("Expired Films", text(rows.getChildAt(0), R.id.name_supplyListItem));
    assertEquals("Film essentials", text(rows.getChildAt(1), R.id.name_supplyListItem));
    // Glide cross-fades from the placeholder only once the Storage image has loaded (each row has
    // its own file: one from Glide's memory cache would be set without a fade).
    waitFor(() -> cover(rows, 0) instanceof TransitionDrawable && cover(rows, 1) instanceof TransitionDrawable);
  }

  @Test public void tappingRowShowsItsDetailsAndBackReturnsToList() {
    StoreActivity store = open(storeIntent(), null);
    // openFirstRow returns only once the Expired Films details have loaded.
    View details = openFirstRow(store);
    assertEquals("About Expired Films", text(details, R.id.supplyDetailsDescription));
    // Two images, because the document's imageUrlList holds two URLs.
    assertEquals(2, ((ViewGroup) details.findViewById(R.id.supplyDetailsImageHolder)).getChildCount());
    assertEquals("Download", text(details, R.id.suppleDetailsDownloadButton)); // billing gives no price
    waitFor(() -> ((ImageView) details.findViewById(R.id.headerImage_supplyDetailsView)).getDrawable() != null);

    store.onBackPressed();
    // Back pops the details fragment, and the list comes back with both rows.
    waitFor(() -> shown(store) instanceof SupplyListFragment && rowCount(store) == 2);

    // Back before the document arrives: the late document is dropped and the list stays.
    ((RecyclerView) store.findViewById(R.id.recyclerView_supplyList)).getChildAt(0).performClick();
    // Running the transaction at once, without idling the looper, shows details before the
    // document load has delivered anything.
    store.getSupportFragmentManager().executePendingTransactions();
    assertTrue(shown(store) instanceof SupplyDetailFragment);
    store.onBackPressed();
    waitFor(() -> shown(store) instanceof SupplyListFragment && rowCount(store) == 2);
  }

  @Test public void purchaseButtonAsksBillingToBuyAndNothingIsRecorded() {
    Billing billing = new Billing();
    StoreActivity store = open(storeIntent(), billing);
    openFirstRow(store).findViewById(R.id.suppleDetailsDownloadButton).performClick();
    // Only the product ID reaches billing, not the display name.
    assertEquals(Collections.singletonList("expiredcollection"), billing.bought);
    // Asking billing to buy records nothing as owned, under either ID.
    assertFalse(IAPUtils.isProductPurchased("Expired Films") || IAPUtils.isProductPurchased("expiredcollection"));

    // Once destroyed, the screen no longer hears the bus.
    controller.pause().stop().destroy();
    controller = null;
    // A purchase event posted straight on the bus after destruction would add a second entry if
    // the store still listened.
    BlackyApplication.bus.post(new OnPurchaseButtonPressed("Expired Films", "expiredcollection"));
    assertEquals(1, billing.bought.size());
  }

  @Test public void editorPackEntryOpensThatCollectionsDetails() {
    StoreActivity store = open(packIntent(EXPIRED), null);
    // The title stays empty until the document arrives, so the wait checks the text and not just
    // the fragment.
    waitFor(() -> text(store.getWindow().getDecorView(), R.id.supplyDetailsTitle).equals("Expired Films"));
    assertTrue(shown(store) instanceof SupplyDetailFragment);
    // Opened from a pack intent, details are the first screen, with no list entry on the back
    // stack.
    assertEquals(0, store.getSupportFragmentManager().getBackStackEntryCount());
  }

  @Test public void buttonShowsPriceBillingGives() throws Exception {
    Billing billing = new Billing();
    // Only productId and price are set; SkuDetails reads both from the JSON.
    billing.listing = Collections.singletonList(
        new SkuDetails(new JSONObject("{\"productId\":\"expiredcollection\",\"price\":\"€1.99\"}")));
    View details = open(packIntent(EXPIRED), billing).getWindow().getDecorView();
    assertEquals("Download - €1.99", text(details, R.id.suppleDetailsDownloadButton));
  }

  @Test public void ownedFilmEssentialsReadsDownloadedAndIsNeverBought() {
    Billing billing = new Billing();
    // Position 0, the film essentials pack, counts as owned here.
    View details = open(packIntent(ESSENTIALS), billing).getWindow().getDecorView();
    waitFor(() -> text(details, R.id.supplyDetailsTitle).equals("Film essentials"));
    assertEquals("Downloaded", text(details, R.id.suppleDetailsDownloadButton));
    details.findViewById(R.id.suppleDetailsDownloadButton).performClick();
    // Clicking the Downloaded button asks billing to buy nothing.
    assertEquals(0, billing.bought.size());
  }

  @Test public void collectionWithoutDocumentShowsNothingAndBuysNothing() {
    Billing billing = new Billing();
    View details = open(packIntent(LANDSCAPE), billing).getWindow().getDecorView();
    // LANDSCAPE has no document in the folder, so one idle is enough to show that nothing fills
    // the title.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", text(details, R.id.supplyDetailsTitle));
    details.findViewById(R.id.suppleDetailsDownloadButton).performClick();
    assertEquals(0, billing.bought.size());
  }

  /** The real library, recording what the store asks it to buy and giving the listing set here. */
  static class Billing extends BillingProcessor {
    /**
     * Product IDs passed to purchase, in call order.
     */
    final List<String> bought = new ArrayList<>();
    /**
     * When set, it replaces the library's listing so a test can choose the price shown. When null,
     * the real library answers.
     */
    List<SkuDetails> listing;

    Billing() {
      super(RuntimeEnvironment.getApplication(), null, null);
    }

    @Override public boolean purchase(Activity activity, String productId) {
      bought.add(productId);
      // The real library is still called, so the only change is the recording.
      return super.purchase(activity, productId);
    }

    @Override public List<SkuDetails> getPurchaseListingDetails(ArrayList<String> productIds) {
      return listing != null ? listing : super.getPurchaseListingDetails(productIds);
    }
  }

  /** As EditFragment.openStoreFront() and openStoreFront(position) build them. */
  private static Intent storeIntent() {
    return new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class);
  }

  private static Intent packIntent(int position) {
    // Both extras come from the same position of IAPUtils' two lists. For EXPIRED, the title shown
    // is Expired Films and the price lookup matches expiredcollection.
    return storeIntent().putExtra("productName", IAPUtils.getFirebaseProductIDList().get(position))
        .putExtra("productID", IAPUtils.getGooglePlayProductIDList().get(position));
  }

  /** Starts the store; billing, if given, replaces the screen's before the library calls back. */
  private StoreActivity open(Intent intent, Billing billing) {
    // Only create() runs here, so bp can be swapped before start and resume.
    controller = Robolectric.buildActivity(StoreActivity.class, intent).create();
    if (billing != null) {
      controller.get().bp = billing;
    }
    // postCreate and visible are called by hand because the controller was not built with setup().
    StoreActivity store = controller.start().postCreate(null).resume().visible().get();
    // A pack intent ends on details, and a plain store intent ends on the two-row list.
    waitFor(() -> shown(store) instanceof SupplyDetailFragment || rowCount(store) == 2);
    return store;
  }

  private static View openFirstRow(StoreActivity store) {
    ((RecyclerView) store.findViewById(R.id.recyclerView_supplyList)).getChildAt(0).performClick();
    View window = store.getWindow().getDecorView();
    waitFor(() -> window.findViewById(R.id.supplyDetailsTitle) != null
        && text(window, R.id.supplyDetailsTitle).equals("Expired Films"));
    return window;
  }

  private static Fragment shown(StoreActivity store) {
    return store.getSupportFragmentManager().findFragmentById(R.id.store_fragment_holder);
  }

  private static int rowCount(StoreActivity store) {
    RecyclerView rows = store.findViewById(R.id.recyclerView_supplyList);
    // Returns -1 when the list view is absent, as while details are shown, so a wait for 2 rows
    // keeps polling instead of throwing.
    return rows == null ? -1 : rows.getChildCount();
  }

  private static Object cover(RecyclerView rows, int position) {
    return ((ImageView) rows.getChildAt(position).findViewById(R.id.imageView_supplyListItem)).getDrawable();
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /**
   * Runs up to 200 rounds of idling the main looper and sleeping 50 ms, and the final assert fails
   * with timed out. An interrupt becomes an AssertionError, so callers need no throws clause.
   */
  private static void waitFor(BooleanSupplier condition) {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    assertTrue("timed out", condition.getAsBoolean());
  }
}
