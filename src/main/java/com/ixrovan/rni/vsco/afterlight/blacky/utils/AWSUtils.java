package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.aws.AmazonUtil;
import com.ixrovan.rni.vsco.afterlight.blacky.events.NetworkNotConnectedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnDownloadCountAvailableEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnFilterDownloadedEvent;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the files under a key prefix of the app's bucket into a private folder, reporting
 * progress on BlackyApplication.bus.
 */
public class AWSUtils {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lists the keys under remotePath on a background thread, then, on the main thread, posts
     * OnDownloadCountAvailableEvent and downloads every file into getDir(localFolder). Each
     * finished file posts OnFilterDownloadedEvent with its file uri, the number of files still to
     * come (0 for the last) and its index in the listing. A failed listing, an empty one, or a
     * failed last file posts NetworkNotConnectedEvent instead, so waiting screens can close.
     */
    public static void downloadFiles(Context context, final String remotePath, final String localFolder) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> keys;
                try {
                    keys = listKeys(AmazonUtil.getS3Client(appContext), remotePath);
                } catch (AmazonClientException e) {
                    Logger.e("Could not list " + remotePath + ": " + e.getLocalizedMessage());
                    postOnMainThread(new NetworkNotConnectedEvent("Download failed, please try again"));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startDownloads(appContext, keys, localFolder);
                    }
                });
            }
        }).start();
    }

    /**
     * Blocking; all pages of the listing are read. Keys ending in "/" mark folders and are
     * skipped.
     */
    private static List<String> listKeys(AmazonS3 s3Client, String remotePath) {
        List<String> keys = new ArrayList<>();
        ObjectListing objectListing = s3Client.listObjects(Constants.getAmazonBucketName(), remotePath);
        while (true) {
            for (S3ObjectSummary objectSummary : objectListing.getObjectSummaries()) {
                String key = objectSummary.getKey();
                if (!key.endsWith("/")) {
                    keys.add(key);
                }
            }
            if (!objectListing.isTruncated()) {
                break;
            }
            objectListing = s3Client.listNextBatchOfObjects(objectListing);
        }
        return keys;
    }

    private static void startDownloads(Context context, List<String> keys, String localFolder) {
        BlackyApplication.bus.post(new OnDownloadCountAvailableEvent(keys.size()));
        if (keys.isEmpty()) {
            Logger.d("Nothing to download");
            BlackyApplication.bus.post(new NetworkNotConnectedEvent("Nothing to download yet"));
            return;
        }
        File folder = context.getDir(localFolder, Context.MODE_PRIVATE);
        TransferUtility transferUtility = AmazonUtil.getTransferUtility(context);
        // Shared by the listeners, which all run on the main thread.
        int[] remaining = {keys.size()};
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            File file = new File(folder, key.substring(key.lastIndexOf('/') + 1));
            transferUtility.download(Constants.getAmazonBucketName(), key, file,
                    new DownloadListener(file, i, remaining));
        }
    }

    private static void postOnMainThread(final Object event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BlackyApplication.bus.post(event);
            }
        });
    }

    private static class DownloadListener implements TransferListener {

        private File file;
        private int index;
        private int[] remaining;
        private boolean finished = false;

        DownloadListener(File file, int index, int[] remaining) {
            this.file = file;
            this.index = index;
            this.remaining = remaining;
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            if (finished) {
                return;
            }
            if (state == TransferState.COMPLETED) {
                finished = true;
                remaining[0]--;
                BlackyApplication.bus.post(new OnFilterDownloadedEvent(Uri.fromFile(file), remaining[0], index));
            } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                finished = true;
                remaining[0]--;
                // A partial file would make the folder look downloaded.
                file.delete();
                if (remaining[0] == 0) {
                    BlackyApplication.bus.post(new NetworkNotConnectedEvent("Download failed, please try again"));
                }
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onError(int id, Exception ex) {
            Logger.e("Error downloading " + file.getName() + ": " + ex.getLocalizedMessage());
        }
    }
}
