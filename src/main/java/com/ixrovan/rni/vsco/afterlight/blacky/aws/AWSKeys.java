/*
 * Constants for AWS access: the region, the Cognito identity pool id and the bucket name that
 * uploads go to.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.aws;

import com.amazonaws.regions.Regions;

public class AWSKeys {
    protected static final Regions MY_REGION = Regions.US_EAST_1;
    protected static final String COGNITO_POOL_ID = "COGNITO_POOL_ID_PLACEHOLDER";
    public static final String BUCKET_NAME = "BUCKET_NAME";
}
