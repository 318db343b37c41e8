/*
 * Keeps the editor's filter stack as static state: an insertion-ordered map from layer name to
 * rule string, flattened into one configuration rule by joining the rules with spaces. Adding or
 * removing a layer rebuilds the rule and posts a FilterChangedEvent on the application bus. Undo
 * drops the newest layer and rebuilds without posting. Progress and list-position lookups read
 * rules back out of the map. After activityFinished nulls the map, only addLayer and performReset
 * recreate it, and hasLayer, getAllLayers and removeLayer treat null as empty.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.events.FilterChangedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.EditFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Filter;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Layer;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

public class LayerUtils {


    /**
     * Space-joined copy of all current rules. It is rebuilt by addLayerToBitmap after each add,
     * remove or undo, and set directly only by reset and finish.
     */
    private static String configurationRule = "";
    /* The order of keys in this hashmap is VERY important */
    private static LinkedHashMap<String, String> currentLayers = new LinkedHashMap<>();
    /**
     * Copy of the map taken by performUndo just before it removes the newest layer.
     */
    private static LinkedHashMap<String, String> previousLayers = new LinkedHashMap<>();
    /**
     * Read once when the class initialises, so BlackyApplication.bus must already be assigned at
     * that point.
     */
    private static Bus bus = BlackyApplication.bus;


    /*Functions to handle layer operations*/
    public static void addLayer(Layer... layer) {

        // A map nulled by activityFinished is recreated with an empty rule, so adding can resume.
        if (currentLayers == null) {
            currentLayers = new LinkedHashMap<>();
            configurationRule = "";
        }

        // Putting an existing name replaces its rule but keeps its original position, because
        // LinkedHashMap ignores re-insertion order. Layers with a null or empty rule are skipped.
        // One event is posted after the loop, even if no layer was accepted.
        for (Layer temp : layer) {
            String layerRule = temp.getLayerRule();
            String layerName = temp.getLayerName();
            if (layerRule != null && !layerRule.equals("")) {
                currentLayers.put(layerName, layerRule);
                addLayerToBitmap(currentLayers);
            }
        }

        bus.post(new FilterChangedEvent(configurationRule));

    }

    public static void removeLayer(String layerName) {
        Logger.d("Removing Layer...");

        if (currentLayers != null) {
            // Unknown names change nothing and post no event.
            if (currentLayers.containsKey(layerName)) {

                currentLayers.remove(layerName);

                addLayerToBitmap(currentLayers);
                bus.post(new FilterChangedEvent(configurationRule));
            }
        }

    }

    public static void performUndo() {

        // Removes the most recently inserted layer, but only when at least two exist, so the first
        // layer is never undone. For layers {frame, film, texture}, texture is dropped. No event
        // is posted, so subscribers see the change only when addAllLayersToBitmap or a later add
        // or remove posts one.
        if (currentLayers.size() > 1) {

            previousLayers = new LinkedHashMap<>(currentLayers);

            ArrayList<String> layerNames = new ArrayList<>(currentLayers.keySet());

            String lastElement = layerNames.get(layerNames.size() - 1);

            currentLayers.remove(lastElement);

            addLayerToBitmap(currentLayers);

        }

    }

    public static void performRedo() {
    }

    public static void performReset() {
        // Clears the layers and the rule without posting an event.
        currentLayers = new LinkedHashMap<>();
        configurationRule = "";
    }


    public static void activityFinished() {
        currentLayers = null;
        configurationRule = null;
    }

    public static int getIndexOfLayer(String layerName) {
        ArrayList<String> layerNames = new ArrayList<>(currentLayers.keySet());

        // Position in insertion order, or -1 if the name is absent.
        return layerNames.indexOf(layerName);

    }

    //Function that returns all the layer value.
    public static ArrayList<String> getAllLayers() {

        ArrayList<String> all_layers = new ArrayList<>();

        if (currentLayers != null) {
            for (String temp : currentLayers.values()) {
                all_layers.add(temp);
            }

        }

        return all_layers;

    }

    /* Rebuilds the configuration rule from the given layers */
    private static void addLayerToBitmap(LinkedHashMap<String, String> layers) {

        StringBuilder configuration = new StringBuilder();
        /* Since a hashmap object is passed, a loop is required to access all it's values */
        for (String s : layers.values()) {
            // Every rule gets a leading space, so rules "a" and "b" give " a b" and an empty map
            // gives "".
            configuration.append(" ").append(s);
        }

        setConfigurationRule(configuration.toString());

        Logger.d("Configuration rule is: " + configuration);



    }

    public static float getProgressValue(Filter filter) {

        float progressValue;

        // Shadows and temperature rules are parsed with the special intensity parser and all other
        // filters with the standard one. A filter with no layer falls back to its default value.
        if (currentLayers.containsKey(filter.getFilterName())) {
            Logger.d("Current Layers has this filter!");
            progressValue = ((Objects.equals(filter.getFilterName(), Constants.getShadowsKey()) | Objects.equals(filter.getFilterName(), Constants.getTemperatureKey()))
                    ? ToolkitUtils.getSpecialIntensityFromStringRule(currentLayers.get(filter.getFilterName()))
                    : ToolkitUtils.getIntensityFromStringRule(currentLayers.get(filter.getFilterName())));
        } else {
            Logger.d("Current Layers does not have this filter!");
            progressValue = filter.getDefaultValue();
        }

        return progressValue;
    }

    public static String getLayer(String layerName) {
        if (currentLayers.containsKey(layerName)) {
            return currentLayers.get(layerName);
        }
        return null;
    }

    /* Returns the index of the last matching entry, or -1 */
    public static int getFilterPosition(EditFragment.ToolkitType filterType, ArrayList<String> filterNames) {
        // The loop never breaks, so the last match wins: with rule "frame_b_wide" and names
        // [frame_b, frame_b_wide], index 1 is returned. FRAME and FILM match by substring, TEXTURE
        // only by exact equality. Any other type or an absent layer gives -1.
        int returnValue = -1;

        switch (filterType) {

            case FRAME:

                if (hasLayer(Constants.getFrameKey())) {
                    String layerValue = getLayer(Constants.getFrameKey());
                    for (int ctr = 0; ctr < filterNames.size(); ctr++) {
                        if (layerValue != null)
                            if (layerValue.contains(filterNames.get(ctr))) {
                                returnValue = ctr;
                            }
                    }
                }
                break;

            case FILM:

                if (hasLayer(Constants.getFilmKey())) {
                    String layerValue = getLayer(Constants.getFilmKey());
                    for (int ctr = 0; ctr < filterNames.size(); ctr++) {
                        if (layerValue != null)
                            if (layerValue.contains(filterNames.get(ctr))) {
                                returnValue = ctr;
                            }
                    }
                }
                break;

            case TEXTURE:

                if (hasLayer(Constants.getTextureKey())) {
                    String layerValue = getLayer(Constants.getTextureKey());
                    for (int ctr = 0; ctr < filterNames.size(); ctr++) {
                        if (layerValue != null)
                            if (layerValue.equals(filterNames.get(ctr))) {
                                returnValue = ctr;
                            }
                    }
                }
                break;
        }
        return returnValue;
    }



    /*Posts the current configuration rule so that it gets applied to the image*/

    public static void addAllLayersToBitmap() {
        bus.post(new FilterChangedEvent(configurationRule));

    }

    public static boolean hasLayer(String layerName) {
        // Tolerates a null map, so callers such as getFilterPosition check it before calling
        // getLayer.
        return (currentLayers != null) && currentLayers.containsKey(layerName);
    }

    public static String getConfigurationRule() {
        return configurationRule;
    }

    private static void setConfigurationRule(String configurationRule) {
        LayerUtils.configurationRule = configurationRule;
    }


}
