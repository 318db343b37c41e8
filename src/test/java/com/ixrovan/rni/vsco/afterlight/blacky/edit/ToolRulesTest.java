/*
 * Checks the text rules the editing tools are built from and the filter table behind them, under
 * Robolectric. LayerUtils keeps its layers in static state, so the layer part resets it before and
 * after. The database part builds a fresh singleton, fills it, waits for the background writes,
 * then edits a row and adds the stock list again. Queries go through off, and every wait goes
 * through waitUntil.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.edit;

import android.os.Looper;

import com.ixrovan.rni.vsco.afterlight.blacky.AppTestBase;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilterDatabase;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Filter;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Layer;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilterDBUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilterUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.LayerUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.ToolkitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the tools rest on: reading a value back, the fade levels, the filter database. */
public class ToolRulesTest extends AppTestBase {

  @Test public void valueIsReadBackFromTheRuleEndOrBeforeTheOneFixedArgument() {
    // The plain reader is expected to give the last number of the rule, here 0.5. A rule ending in
    // a word, or null, gives 0.
    assertEquals(0.5f, ToolkitUtils.getIntensityFromStringRule("@adjust exposure 0.5"), 0f);
    // The special reader skips the one fixed trailing argument, so "-20.0 0" gives -20. A lone
    // number with nothing after it gives 0.
    assertEquals(-20f, ToolkitUtils.getSpecialIntensityFromStringRule("@adjust shadowhighlight -20.0 0"), 0f);
    assertEquals(0f, ToolkitUtils.getIntensityFromStringRule("@adjust lut"), 0f);
    assertEquals(0f, ToolkitUtils.getIntensityFromStringRule(null), 0f);
    assertEquals(0f, ToolkitUtils.getSpecialIntensityFromStringRule("0.3"), 0f);

    // The slider starts from the layer, shadows and temperature through the special reader.
    LayerUtils.performReset();
    Filter shadows = new Filter(Constants.getShadowsKey(), "@adjust shadowhighlight ", " 0", -100f, 100f, 0f);
    Filter temperature = new Filter(Constants.getTemperatureKey(), "@adjust whitebalance ", " 1", -0.5f, 0.5f, 0f);
    Filter tint = new Filter(Constants.getTintKey(), "@adjust whitebalance 0 ", "", 0.5f, 1.5f, 1f);
    // Only shadows and temperature get layers, so tint has nothing to read and must fall back to
    // its default of 1.
    LayerUtils.addLayer(new Layer(Constants.getShadowsKey(), "@adjust shadowhighlight -20.0 0"),
        new Layer(Constants.getTemperatureKey(), "@adjust whitebalance 0.3 1"));
    assertEquals(-20f, LayerUtils.getProgressValue(shadows), 0f);
    // The stored rule "0.3 1" ends in the fixed " 1", so it must be read past that argument to
    // give 0.3 and not 1.
    assertEquals(0.3f, LayerUtils.getProgressValue(temperature), 0f);
    assertEquals(1f, LayerUtils.getProgressValue(tint), 0f); // no layer: the default
    // Reset again so these layers do not leak into later tests.
    LayerUtils.performReset();
  }

  @Test public void fadeLevelsLiftBlackStepByStepAndOthersGiveNoRule() {
    String[] lifts = { "37", "50", "62", "70" };
    for (int level = 1; level <= 4; level++) {
      // Levels 1 to 4 must lift black on the RGB curve to 37, 50, 62 and 70 in turn, and levels
      // outside that range give an empty rule.
      String rule = FilterUtils.getFadeRule(level);
      assertTrue(rule, rule.startsWith("@curve RGB(0, " + lifts[level - 1] + ")") && rule.endsWith(") "));
    }
    assertEquals("", FilterUtils.getFadeRule(0));
    assertEquals("", FilterUtils.getFadeRule(5));
  }

  @Test public void filterDatabaseHoldsTheFifteenToolsInListOrderAndKeepsUpdates() throws Exception {
    // Drop any singleton left by an earlier test so the database is built on this test's
    // application.
    FilterDatabase.destroyInstance();
    FilterDatabase db = FilterDatabase.getAppDatabase(RuntimeEnvironment.getApplication());
    FilterDBUtils.addFiltersToDB(db);
    // The inserts finish off the calling thread, so this waits until both the DAO and
    // FilterDBUtils see all 15 rows.
    waitUntil(() -> off(() -> db.getFilterDAO().getAllFilters().size()) == 15
        && FilterDBUtils.getAllFilters(db).size() == 15);
    List<String> names = new ArrayList<>();
    for (Filter f : FilterDBUtils.getAllFilters(db)) names.add(f.getFilterName());
    assertEquals(List.of("Exposure", "Contrast", "Brightness", "Fade", "Straighten", "Hue", "Sharpen",
        "Blur", "Highlights", "Shadows", "Temperature", "Tint", "Vignette", "Grain", "Haze"), names);

    Filter contrast = off(() -> FilterDBUtils.getFilterByKey(db, Constants.getContrastKey()));
    assertEquals("@adjust contrast ", contrast.getFilterRule());
    assertArrayEquals(new float[] { 0.6f, 1.4f, 1f }, new float[] { contrast.getMinimumValue(),
        contrast.getMaximumValue(), contrast.getDefaultValue() }, 0f);
    assertNull(off(() -> FilterDBUtils.getFilterByKey(db, "Nothing")));

    // Index 13 is Grain in the order checked above.
    Filter grain = FilterDBUtils.getAllFilters(db).get(13);
    grain.setFilterRule("@adjust lut film.png ");
    FilterDBUtils.updateFilterInDB(db, grain);
    // The lookup is by filter name, so this reads the edited Grain row once the update has landed.
    waitUntil(() -> "@adjust lut film.png ".equals(
        off(() -> FilterDBUtils.getFilterByKey(db, grain.getFilterName()).getFilterRule())));
    FilterDBUtils.addFiltersToDB(db); // adding again replaces, it does not duplicate
    // Adding the stock list again overwrites the edited rule with the stock grain rule.
    waitUntil(() -> "@tileblend hardlight grain/ISO100.png ".equals(
        off(() -> FilterDBUtils.getFilterByKey(db, grain.getFilterName()).getFilterRule())));
    // Still 15 rows, so the second add replaced rows and did not insert copies.
    assertEquals(15, (int) off(() -> db.getFilterDAO().getAllFilters().size()));
  }

  /** Room refuses the main thread; the app queries from background tasks. */
  private static <T> T off(Supplier<T> query) {
    // join blocks until the query finishes on the common pool and rethrows any failure wrapped in
    // CompletionException.
    return CompletableFuture.supplyAsync(query).join();
  }

  private static void waitUntil(java.util.function.BooleanSupplier condition) throws Exception {
    // Polls up to 200 times, 50 ms apart, for about 10 seconds. Each pass idles the main looper so
    // that callbacks posted there run.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    // The final check makes a timeout fail the test.
    assertTrue(condition.getAsBoolean());
  }
}
