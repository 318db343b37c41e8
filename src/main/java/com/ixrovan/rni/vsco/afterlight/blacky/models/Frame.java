package com.ixrovan.rni.vsco.afterlight.blacky.models;

/**
 * A frame as FrameRepository builds it: a name, the asset path of its thumbnail and the rule
 * that draws it.
 */
public class Frame {

    private String frameName;
    private String thumbnailPath;
    private String recipe;

    public Frame(String frameName, String thumbnailPath, String recipe) {
        this.frameName = frameName;
        this.thumbnailPath = thumbnailPath;
        this.recipe = recipe;
    }

    public String getRecipe() {
        return recipe;
    }
}
