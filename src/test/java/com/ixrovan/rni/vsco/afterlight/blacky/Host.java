package com.ixrovan.rni.vsco.afterlight.blacky;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixrovan.rni.vsco.afterlight.blacky.aws.AmazonUtil;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;

import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run in Robolectric, for the tests and the start command: what a device
 * and the app's servers would provide. It replaces no class of the app.
 */
public final class Host {
  private static BlobStoreContext s3Context;
  private static S3Proxy s3Proxy;

  private Host() {
  }

  /** External storage is mounted and the storage permissions are granted, as a user would. */
  public static void mountStorageAndGrant() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /** S3Proxy serves root's sub-folders as S3 buckets on loopback; the app's client goes to it. */
  public static void startS3(File root) throws Exception {
    stopS3();
    Properties properties = new Properties();
    properties.setProperty("jclouds.filesystem.basedir", root.getPath());
    s3Context = ContextBuilder.newBuilder("filesystem").overrides(properties)
        .build(BlobStoreContext.class);
    s3Proxy = S3Proxy.builder().blobStore(s3Context.getBlobStore())
        .endpoint(URI.create("http://127.0.0.1:0")).build();
    s3Proxy.start();
    for (int i = 0; i < 500 && !"STARTED".equals(s3Proxy.getState()); i++) {
      Thread.sleep(10);
    }
    if (!"STARTED".equals(s3Proxy.getState())) {
      throw new IllegalStateException("S3Proxy is " + s3Proxy.getState());
    }
    System.setProperty(AmazonUtil.ENDPOINT_PROPERTY, "http://127.0.0.1:" + s3Proxy.getPort());
  }

  public static void stopS3() {
    try {
      if (s3Proxy != null) {
        s3Proxy.stop();
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    } finally {
      s3Proxy = null;
      if (s3Context != null) {
        s3Context.close();
        s3Context = null;
      }
      System.clearProperty(AmazonUtil.ENDPOINT_PROPERTY);
    }
  }

  /** Firestore's documents and Firebase Storage's files come from these folders. */
  public static void useFirebaseFolders(File firestore, File storage) {
    System.setProperty("firestore.dir", firestore.getPath());
    System.setProperty("firebase.storage.dir", storage.getPath());
  }

  /** The device's media store answers with the image files of this folder, oldest first. */
  public static void usePhotos(File folder) {
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaFolder(folder));
  }

  /** Answers MediaStore image queries (_data, _id, date_added) from a folder's files. */
  private static final class MediaFolder extends ContentProvider {
    private final File folder;

    MediaFolder(File folder) {
      this.folder = folder;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder) {
      String[] columns = projection;
      File[] files = folder.listFiles(
          f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)"));
      files = files != null ? files : new File[0];
      Arrays.sort(files, Comparator.comparingLong(File::lastModified));
      MatrixCursor cursor = new MatrixCursor(columns);
      for (int i = 0; i < files.length; i++) {
        Object[] row = new Object[columns.length];
        for (int c = 0; c < columns.length; c++) {
          switch (columns[c]) {
            case MediaStore.Images.Media._ID: row[c] = i + 1; break;
            case MediaStore.Images.Media.DATA: row[c] = files[i].getAbsolutePath(); break;
            case MediaStore.Images.Media.DATE_ADDED: row[c] = files[i].lastModified() / 1000; break;
            default: row[c] = null;
          }
        }
        cursor.addRow(row);
      }
      return cursor;
    }

    @Override public boolean onCreate() {
      return true;
    }

    @Override public String getType(Uri uri) {
      return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection,
        String[] selectionArgs) {
      return 0;
    }
  }
}
