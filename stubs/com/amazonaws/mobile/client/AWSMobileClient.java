// Stand-in for AWSMobileClient (the AWS sign-in service client, not served by Maven Central):
// nobody signs in; it hands out fixed local credentials ("local"/"local") for the local S3 server.
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;

public final class AWSMobileClient {
    private static AWSMobileClient instance;

    private final AWSCredentialsProvider credentialsProvider =
            new StaticCredentialsProvider(new BasicAWSCredentials("local", "local"));

    private AWSMobileClient() {
    }

    public static synchronized AWSMobileClient getInstance() {
        if (instance == null) {
            instance = new AWSMobileClient();
        }
        return instance;
    }

    public Initialization initialize(Context context) {
        return new Initialization();
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    /** Returned by initialize; there is nothing to set up. */
    public static final class Initialization {
        private Initialization() {
        }

        public void execute() {
        }
    }
}
