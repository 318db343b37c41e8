/*
 * Checks the layer list kept by LayerUtils. Each test starts from an emptied list and adds or
 * removes named layers. It then compares the joined configuration rule with the FilterChangedEvent
 * rules this instance receives on the app's Otto bus.
 */
package com.ixrovan.rni.vsco.afterlight.blacky;

import com.ixrovan.rni.vsco.afterlight.blacky.events.FilterChangedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Layer;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.LayerUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LayerUtilsTest extends AppTestBase {
  /**
   * Rules from the received FilterChangedEvents, in the order they arrive.
   */
  private final List<String> posted = new ArrayList<>();

  @Before public void freshLayers() {
    // Empties the layers that LayerUtils still holds from earlier tests.
    LayerUtils.activityFinished();
    BlackyApplication.bus.register(this);
  }

  @After public void stopListening() {
    // The bus outlives each test instance; unregistering keeps this instance from collecting later
    // tests' events.
    BlackyApplication.bus.unregister(this);
  }

  @Subscribe public void onFilterChanged(FilterChangedEvent event) {
    posted.add(event.getFilterRule());
  }

  @Test public void layersJoinInFirstAddedOrderAndEachChangeIsPosted() {
    LayerUtils.addLayer(new Layer("Hue", "h"), new Layer("Grain", "g"));
    LayerUtils.addLayer(new Layer("Frame", "f"));
    // Each rule is preceded by one space, giving " h g f" for three layers.
    assertEquals(" h g f", LayerUtils.getConfigurationRule());
    assertEquals(Arrays.asList("h", "g", "f"), LayerUtils.getAllLayers());
    // One event per addLayer call, not per layer: the two-layer call posts " h g" once.
    assertEquals(Arrays.asList(" h g", " h g f"), posted);
  }

  @Test public void sameNameReplacesInPlaceAndEmptyRuleIsIgnored() {
    LayerUtils.addLayer(new Layer("Hue", "h"), new Layer("Grain", "g"), new Layer("Frame", "f"));
    // Grain's new rule takes its old position, Frame's empty rule leaves f in place, and a new
    // layer with a null rule is not added.
    LayerUtils.addLayer(new Layer("Grain", "g2"), new Layer("Frame", ""), new Layer("Texture", null));
    assertEquals(" h g2 f", LayerUtils.getConfigurationRule());
    assertFalse(LayerUtils.hasLayer("Texture"));
  }

  @Test public void removeDropsOnlyThatLayerAndAnAbsentNameChangesNothing() {
    LayerUtils.addLayer(new Layer("Hue", "h"), new Layer("Frame", "f"), new Layer("Texture", "t"));
    LayerUtils.removeLayer("Frame");
    // The second removal finds no Frame and posts nothing, so only two events arrive.
    LayerUtils.removeLayer("Frame");
    assertEquals(" h t", LayerUtils.getConfigurationRule());
    assertEquals(Arrays.asList(" h f t", " h t"), posted);
    LayerUtils.removeLayer("Hue");
    LayerUtils.removeLayer("Texture");
    // With every layer removed the rule is empty, without the leading space.
    assertEquals("", LayerUtils.getConfigurationRule());
  }
}
