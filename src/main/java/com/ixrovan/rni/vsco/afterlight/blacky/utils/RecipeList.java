package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.net.Uri;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The texture rules, one per downloaded texture file.
 */
public class RecipeList {

    /**
     * Each rule is the texture prefix, the file's file:/// uri and the intensity, e.g.
     * "@blend overlay file:///data/.../app_textures/t1.jpg 100". The list is sorted so the
     * textures keep their order between calls.
     */
    public static ArrayList<String> getRecipes() {
        ArrayList<Uri> textureUris = FileUtils.getFileList(BlackyApplication.get(),
                Constants.getTestRecipesStoragePath());
        ArrayList<String> recipes = new ArrayList<>();
        for (Uri uri : textureUris) {
            recipes.add(Constants.getTextureRule() + uri.toString() + " 100");
        }
        Collections.sort(recipes);
        return recipes;
    }
}
