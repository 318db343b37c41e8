/*
 * Wraps an S3 TransferUtility built from the given Context to move files to and from S3 and to
 * list bucket keys. initUpload sends a local file to the AWSKeys bucket and reports the outcome
 * through the S3UploadInterface set with setOns3UploadDone, so that callback is set before an
 * upload starts. initDownload pulls one fixed object into a fixed local file and only logs its
 * progress. getAllFilesFromBucket runs the paged key listing of getObjectNamesForBucket on a new
 * thread and stores the result in the listing field.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.aws;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class S3DownloadUtility {
    /**
     * Tag used only by the upload listener's Log calls; the download path logs through Logger
     * instead.
     */
    private static final String TAG = "S3Uploader";
    private Context context;
    private TransferUtility transferUtility;
    private S3UploadInterface s3UploadInterface;
    private File downloadFromS3 = new File("/storage/sdcard0/Pictures/Screenshot.png");
    /**
     * Written by the background thread in getAllFilesFromBucket; null until the first listing
     * finishes.
     */
    private List<String>listing;

    public S3DownloadUtility(Context context) {
        this.context = context;
        // One TransferUtility per instance; every upload and download of this object goes through
        // it.
        transferUtility = AmazonUtil.getTransferUtility(context);
    }

    public void initUpload(String uploadPath) {
        /*
         *
         * uploadPath should be a compressed image path
         */
        File fileUpload = new File(uploadPath);
        // The content type is always image/png, whatever the file's real format.
        ObjectMetadata objectMetadata= new ObjectMetadata();
        objectMetadata.setContentType("image/png");
        // The key is the bare file name, so files with the same name from different folders map to
        // the same S3 key.
        String keyName= fileUpload.getName();
        TransferObserver transferObserver = transferUtility.upload(AWSKeys.BUCKET_NAME,
                keyName, fileUpload, objectMetadata);
                // Progress, state changes and errors of this transfer all go to UploadListener.
                transferObserver.setTransferListener(new UploadListener());
    }
    public void initDownload() {
        // The bucket and key here are fixed and differ from AWSKeys.BUCKET_NAME; the object is
        // written to downloadFromS3.
        TransferObserver transferObserver = transferUtility.download(
                "bw-films",     /* The bucket to download from */
                "Textures/TestKit/t1.jpg",    /* The key for the object to download */
                downloadFromS3        /* The file to download the object to */
        );
        // DownloadListener only logs, so no caller learns when the download ends.
        transferObserver.setTransferListener(new DownloadListener());

    }
    public void getAllFilesFromBucket(){
        // The S3 listing makes network calls, which Android forbids on the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Looper.prepare must come before Looper.loop, and each call gets a fresh
                    // thread, so prepare never runs twice on one thread. The looper is quit once
                    // the listing is done, so loop returns and the thread ends.
                    Looper.prepare();
                    listing = getObjectNamesForBucket();
                    for(int i =0; i< listing.size();i++){
                        Logger.d("Number of files: " + listing.get(i));
                    }
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } catch (Exception e) {
                    // Any failure while listing, such as a network or credential error, ends up
                    // here and leaves listing unchanged.
                    e.printStackTrace();
                    Log.e("tag", "Exception found while listing " + e);
                }
            }
        }).start();
    }
    /**
     * Runs synchronously over the network, so it must be called off the main thread, as
     * getAllFilesFromBucket does.
     */
    public List<String> getObjectNamesForBucket( ) {
        AmazonS3 s3Client = AmazonUtil.getS3Client(context);
        // The first request returns only one page of keys; the bucket name comes from Constants
        // rather than AWSKeys.
        ObjectListing objectListing= s3Client.listObjects(Constants.getAmazonBucketName());
        // The capacity fits the first page; later pages grow the list as needed.
        List<String> objectNames = new ArrayList<>( objectListing.getObjectSummaries( ).size( ) );
        Iterator<S3ObjectSummary> objectIterator = objectListing.getObjectSummaries( ).iterator( );
        while (objectIterator.hasNext( ) )
        {
            S3ObjectSummary objectSummary = objectIterator.next( );
            objectNames.add(objectSummary.getKey() );
        }
        /*Remember that Amazon limits the number of keys returned in a single request to 1,000
         * We need to also collect additional keys returned for the complete list*/
        while (objectListing.isTruncated()) {
            // Each call continues after the previous listing's last key, and the loop stops once a
            // page is not truncated; for example, 2,500 keys take three requests of 1,000, 1,000
            // and 500.
            objectListing = s3Client.listNextBatchOfObjects(objectListing);
            objectIterator = objectListing.getObjectSummaries( ).iterator( );
            while (objectIterator.hasNext( ) )
            {
                S3ObjectSummary objectSummary = objectIterator.next( );
                objectNames.add(objectSummary.getKey() );
            }
        }
        // Keys come back in the order S3 returned them; an empty bucket gives an empty list.
        return objectNames;
    }

    public void setOns3UploadDone(S3UploadInterface s3UploadInterface){
        this.s3UploadInterface = s3UploadInterface;
    }

    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            Log.e(TAG, "Error during upload: " + id, e);
            // Forwards the exception text to the caller's callback.
            s3UploadInterface.onUploadError(e.toString());
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d",
                    id, total, current));
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            Log.d(TAG, "onStateChanged: " + id + ", " + newState);
            // Only COMPLETED reports success; every other state is just logged.
            if (newState == TransferState.COMPLETED) {
                s3UploadInterface.onUploadSuccess("Success");
            }
        }
    }
    private class DownloadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            Logger.e("error: " + e.getLocalizedMessage());
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // The percentage is computed in long to avoid overflow; for example, 512 of 2048 bytes
            // gives 51200 / 2048 = 25, and a total of zero or less shows 0.
            Logger.d("Progress in %: " + (bytesTotal > 0 ? (int) (bytesCurrent * 100 / bytesTotal) : 0));

        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            Logger.d("State Change: " + state);

        }
    }

    public interface S3UploadInterface {
        void onUploadSuccess(String response);
        void onUploadError(String response);
    }
}
