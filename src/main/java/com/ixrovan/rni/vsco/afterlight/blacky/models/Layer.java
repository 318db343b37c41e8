/*
 * Plain holder pairing a layer name with a rule string. It has no Room annotations, so it is not a
 * stored table, and both fields can be changed through setters.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.models;

public class Layer {

    private String layerName;
    private String layerRule;

    public Layer(String layerName, String layerRule) {
        this.layerName = layerName;
        this.layerRule = layerRule;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getLayerRule() {
        return layerRule;
    }

    public void setLayerRule(String layerRule) {
        this.layerRule = layerRule;
    }
}
