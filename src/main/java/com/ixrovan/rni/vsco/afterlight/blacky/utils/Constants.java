package com.ixrovan.rni.vsco.afterlight.blacky.utils;

/**
 * Fixed names shared across the app: intent and argument keys, storage names, tool names, rule
 * prefixes and the remote download locations.
 */
public class Constants {

    /* Intent and argument keys */

    public static String getOriginalURIKey() {
        return "original_uri";
    }

    public static String getOriginalCacheURIKey() {
        return "original_cache_uri";
    }

    public static String getCompressedCacheURIKey() {
        return "compressed_cache_uri";
    }

    public static String getImageUriKey() {
        return "image_uri";
    }

    /* Local storage */

    public static String getSharedPrefsFile() {
        return "blacky_preferences";
    }

    public static String getDBName() {
        return "filter_database";
    }

    /**
     * Used both as a folder inside the cache directory and as a private folder for getDir.
     */
    public static String getCacheOriginalImagesDirectory() {
        return "original_images";
    }

    public static String getCacheCompressedImagesDirectory() {
        return "compressed_images";
    }

    public static String getCacheThumbnailImageDir() {
        return "thumbnails";
    }

    public static String getCacheThumbnailImageName() {
        return "thumbnail.jpg";
    }

    /**
     * No extension: the resizer and FileUtils add ".jpg".
     */
    public static String getCompressedImageName() {
        return "compressed_image";
    }

    public static int getThumbnailWidth() {
        return 200;
    }

    /* Private folders for getDir; these names must not contain "/" */

    public static String getTestRecipesStoragePath() {
        return "textures";
    }

    public static String getTestFrameStoragePath() {
        return "frames";
    }

    /**
     * The grain folder's name is joined directly to this prefix, e.g. "grain_ilford".
     */
    public static String getGrainParentStoragePath() {
        return "grain_";
    }

    /* Remote storage: bucket and key prefixes, each ending in "/" */

    public static String getAmazonBucketName() {
        return "bw-films";
    }

    public static String getAWSRecipePath() {
        return "Textures/TestKit/";
    }

    public static String getAWSTexturePath() {
        return "Textures/";
    }

    public static String getAWSFramePath() {
        return "Frames/";
    }

    public static String getAWSGrainPath() {
        return "Grains/";
    }

    /* Rule prefixes; each is followed by an image name or file uri, then an intensity */

    public static String getTextureRule() {
        return "@blend overlay ";
    }

    public static String getFramesRule() {
        return "@blend vividlight ";
    }

    public static String getFilmRule() {
        return "@adjust lut ";
    }

    /* Layer keys and tool names; the tool names are shown as labels in the tools list */

    public static String getExposureKey() {
        return "Exposure";
    }

    public static String getContrastKey() {
        return "Contrast";
    }

    public static String getBrightnessKey() {
        return "Brightness";
    }

    public static String getFadeKey() {
        return "Fade";
    }

    public static String getStraightenKey() {
        return "Straighten";
    }

    public static String getHueKey() {
        return "Hue";
    }

    public static String getSharpenKey() {
        return "Sharpen";
    }

    public static String getBlurKey() {
        return "Blur";
    }

    public static String getHighlightsKey() {
        return "Highlights";
    }

    public static String getShadowsKey() {
        return "Shadows";
    }

    public static String getTemperatureKey() {
        return "Temperature";
    }

    public static String getTintKey() {
        return "Tint";
    }

    public static String getVignetteKey() {
        return "Vignette";
    }

    /**
     * Both the film layer's key and the name of the grain tool.
     */
    public static String getFilmKey() {
        return "Grain";
    }

    public static String getHazeKey() {
        return "Haze";
    }

    public static String getCurvesKey() {
        return "Curves";
    }

    public static String getTextureKey() {
        return "Texture";
    }

    public static String getFrameKey() {
        return "Frame";
    }

    /* Other apps and services */

    public static String getInstagramPackage() {
        return "com.instagram.android";
    }

    /**
     * The Google Play licence key for in-app billing. This is a placeholder: the real key is put
     * in at release and never kept in the source.
     */
    public static String getGoogleLVLKey() {
        return "GOOGLE_LVL_KEY_PLACEHOLDER";
    }
}
