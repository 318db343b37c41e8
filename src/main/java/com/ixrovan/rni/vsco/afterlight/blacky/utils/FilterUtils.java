/*
 * Chooses rule text for editing tools and finds or fetches the downloaded asset folders those
 * tools list. getFilterList returns the file URIs of a tool's local folder when it holds files.
 * Otherwise it starts a download through AWSUtils and returns an empty list, so the caller sees
 * items only on a later request. downloadFolder starts downloads directly. Where either method
 * checks connectivity, a device that is offline gets a NetworkNotConnectedEvent posted on the
 * application's shared Otto bus instead. getFadeRule maps a whole fade step to a curve rule.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.content.Context;
import android.net.Uri;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.events.NetworkNotConnectedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.EditFragment;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Bus;

import java.io.File;
import java.util.ArrayList;

/**
 * This class contains static utility methods for handling file operations specifically regarding Filters
 */
public class FilterUtils {

    /**
     * Taken from the application once, when this class is first loaded; every event posted on it
     * here carries the same fixed message string.
     */
    private static Bus bus = BlackyApplication.bus;

    public static String getToolkitRule(EditFragment.ToolkitType toolkitType) {
        // Identity comparison also copes with null: null, GRAIN and FILM all fall through to the
        // film rule.
        if(toolkitType == EditFragment.ToolkitType.TEXTURE) {
            return Constants.getTextureRule();
        }
        else if(toolkitType == EditFragment.ToolkitType.FRAME) {
            return Constants.getFramesRule();
        }
        else {
            return Constants.getFilmRule();
        }
    }

    public static ArrayList<Uri> getFilterList(Context context, EditFragment.ToolkitType toolkitType, String fileName) {
        // Unlike getToolkitRule, a null toolkitType throws NullPointerException at this switch.
        switch(toolkitType) {
            case FRAME:
                if(FileUtils.doesFolderExist(context, Constants.getTestFrameStoragePath())) {
                    return FileUtils.getFileList(context, Constants.getTestFrameStoragePath());
                }
                else { /* Folder does not exist */
                    Logger.d("Frame Folder does not exist, using AWS to download");
                    if(NetworkUtils.isNetworkConnected(context))
                        AWSUtils.downloadFiles(context, Constants.getAWSFramePath(), Constants.getTestFrameStoragePath());
                    else
                        bus.post(new NetworkNotConnectedEvent("Please connect to the internet"));
                    return new ArrayList<Uri>();
                }

            case GRAIN:

                String grainPath = fileName;
                String parentGrainPath = Constants.getGrainParentStoragePath();
                // The grain folder name is the parent storage path with fileName appended
                // directly, with no separator added between them.
                if(FileUtils.doesFolderExist(context, parentGrainPath+grainPath)) {
                    return FileUtils.getFileList(context, parentGrainPath+grainPath);
                }
                else { /* Folder does not exist */
                    // Starts the download without a connectivity check, then falls through to the
                    // empty list below.
                    AWSUtils.downloadFiles(context, Constants.getAWSGrainPath()+grainPath,
                            parentGrainPath+grainPath);
                }
                return new ArrayList<Uri>();
            case TEXTURE:
                if(FileUtils.doesFolderExist(context, Constants.getTestRecipesStoragePath())) {
                    Logger.d("Recipe Folder exits");
                    return FileUtils.getFileList(context, Constants.getTestRecipesStoragePath());
                }
                else { /* Folder does not exist */
                    Logger.d("Recipe Folder does not exist, using AWS to download");
                    if(NetworkUtils.isNetworkConnected(context))
                        AWSUtils.downloadFiles(context, Constants.getAWSRecipePath(), Constants.getTestRecipesStoragePath());
                    else
                        bus.post(new NetworkNotConnectedEvent("Please connect to the internet"));
                    return new ArrayList<Uri>();
                }

            case FILM:
                String filmPath = fileName;
                // FILM uses fileName itself as the folder name and downloads the texture set into
                // that folder.
                if(FileUtils.doesFolderExist(context, filmPath)) {
                    return FileUtils.getFileList(context, filmPath);
                }
                else {
                    AWSUtils.downloadFiles(context, Constants.getAWSTexturePath(), filmPath);
                }
                return new ArrayList<Uri>();

            default:
                // Reached only for a ToolkitType constant not named above.
                return null;
        }
    }

    public static boolean isFolderDownloaded(Context context, String folderPath) {
        boolean folderExists;
        // Context.getDir rejects names that contain a path separator, so a nested name such as a/b
        // is looked up as a:b, since File.pathSeparator is ":" on Android.
        if(folderPath.contains("/")) {
            folderPath = folderPath.replace("/", File.pathSeparator);
        }
        folderExists = FileUtils.doesFolderExist(context, folderPath);
        return folderExists;
    }

    public static void downloadFolder(Context context, EditFragment.ToolkitType toolkitType, String folderName) {
        // Only FRAME, GRAIN and TEXTURE start a download; FILM and any other type leave the method
        // without doing anything.
        switch(toolkitType) {
            case FRAME:
                if(NetworkUtils.isNetworkConnected(context)) {
                    AWSUtils.downloadFiles(context, Constants.getAWSFramePath(),
                            Constants.getTestFrameStoragePath());
                }
                else {
                    bus.post(new NetworkNotConnectedEvent("Please connect to the internet"));
                }
                break;
            case GRAIN:
                if(NetworkUtils.isNetworkConnected(context)) {
                    String grainPath = folderName;
                    String parentGrainPath = Constants.getGrainParentStoragePath();
                    // The local folder takes ":" for "/", as isFolderDownloaded looks it up; the
                    // remote path keeps the folder name as given.
                    if(grainPath.contains("/")) {
                        grainPath = grainPath.replace("/", File.pathSeparator);
                    }
                    // For a folderName of a/b, the remote path is the grain path plus a/b/ and the
                    // local folder is the parent path plus a:b.
                    AWSUtils.downloadFiles(context, Constants.getAWSGrainPath()+folderName+"/",
                            parentGrainPath+grainPath);
                }
                else {
                    bus.post(new NetworkNotConnectedEvent("Please connect to the internet"));
                }
                break;
            case TEXTURE:
                Logger.d("Recipe Folder does not exist, using AWS to download");
                if(NetworkUtils.isNetworkConnected(context)) {
                    AWSUtils.downloadFiles(context, Constants.getAWSRecipePath(), Constants.getTestRecipesStoragePath());
                }
                else {
                    bus.post(new NetworkNotConnectedEvent("Please connect to the internet"));
                }

                break;

        }
        return;
    }

    public static String getFadeRule(int fadeFactor) {
        // 0 and any value outside 1 to 4 give an empty string, so no curve is added; each
        // non-empty rule ends in a space, which keeps it apart from any text appended after it.
        switch(fadeFactor) {
            case 0:
                return "";
            case 1:
                return "@curve RGB(0, 37)(17, 38)(45, 50)(55, 58)(69, 71)(163, 163)(205, 207)(224, 224)(255, 235) ";
            case 2:
                return "@curve RGB(0, 50)(15, 51)(34, 52)(55, 58)(69, 71)(78, 80)(176, 178)(200, 202)(225, 219)(255, 224) ";
            case 3:
                return "@curve RGB(0, 62)(12, 64)(27, 66)(42, 69)(60, 72)(78,80)(107, 109)(176, 178)(184, 187)(224, 200)(255, 201) ";
            case 4:
                return "@curve RGB(0, 70)(18, 68)(35, 70)(54, 70)(80, 80)(94, 94)(155, 155)(170, 170)(196, 196)(214, 200)(255, 202) ";
            default:
                return "";
        }
    }
}
