package com.ixrovan.rni.vsco.afterlight.blacky;

import android.Manifest;
import android.os.Environment;

import com.ixrovan.rni.vsco.afterlight.blacky.aws.AmazonUtil;

import java.io.File;
import java.io.IOException;

import local.s3.LocalS3Server;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run in Robolectric, for the tests and the start command: what a device
 * and the app's servers would provide. It replaces no class of the app.
 */
public final class Host {
  private static LocalS3Server s3Server;

  private Host() {
  }

  /** External storage is mounted and the storage permissions are granted, as a user would. */
  public static void mountStorageAndGrant() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /** Serves root's sub-folders as S3 buckets on loopback and points the app's client at them. */
  public static void startS3(File root) throws IOException {
    stopS3();
    s3Server = LocalS3Server.start(root);
    System.setProperty(AmazonUtil.ENDPOINT_PROPERTY, s3Server.getEndpoint());
  }

  public static void stopS3() {
    if (s3Server != null) {
      s3Server.stop();
      s3Server = null;
    }
    System.clearProperty(AmazonUtil.ENDPOINT_PROPERTY);
  }

  /** Firestore's documents and Firebase Storage's files come from these folders. */
  public static void useFirebaseFolders(File firestore, File storage) {
    System.setProperty("firestore.dir", firestore.getPath());
    System.setProperty("firebase.storage.dir", storage.getPath());
  }
}
