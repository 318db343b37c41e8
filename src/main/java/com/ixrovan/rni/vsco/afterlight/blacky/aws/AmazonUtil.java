package com.ixrovan.rni.vsco.afterlight.blacky.aws;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.ixrovan.rni.vsco.afterlight.blacky.activities.EditActivity;

/**
 * Builds the S3 client and transfer utility the downloads use.
 */
public class AmazonUtil {

    /**
     * System property naming the S3 endpoint, e.g. a local S3 stand-in for runs and tests. When
     * it is unset, the client talks to S3 in AWSKeys.MY_REGION.
     */
    public static final String ENDPOINT_PROPERTY = "s3.endpoint";

    /**
     * Uses the credentials EditActivity got from AWSMobileClient, or anonymous ones while it has
     * none. With an endpoint set, buckets are addressed by path, as S3 stand-ins expect.
     */
    public static AmazonS3 getS3Client(Context context) {
        AWSCredentialsProvider credentialsProvider = EditActivity.getAwsCredentialsProvider();
        if (credentialsProvider == null) {
            credentialsProvider = new StaticCredentialsProvider(new AnonymousAWSCredentials());
        }
        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(AWSKeys.MY_REGION));
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint != null && !endpoint.isEmpty()) {
            s3Client.setEndpoint(endpoint);
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return s3Client;
    }

    public static TransferUtility getTransferUtility(Context context) {
        return TransferUtility.builder()
                .context(context.getApplicationContext())
                .s3Client(getS3Client(context))
                .build();
    }
}
