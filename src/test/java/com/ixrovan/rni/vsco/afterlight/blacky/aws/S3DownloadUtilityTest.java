/*
 * Exercises S3DownloadUtility against a local S3 server that Host starts on a temporary folder
 * before each test and stops after it; a folder under that root serves as a bucket. The listener
 * set in setUp turns each callback into a success or error line in heard, and the log checks read
 * Robolectric's ShadowLog. Tests cover an upload stored under the file's own name, an upload to a
 * missing bucket, the fixed download target, and a bucket listing whose worker thread must end.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.aws;

import android.os.Looper;

import com.ixrovan.rni.vsco.afterlight.blacky.AppTestBase;
import com.ixrovan.rni.vsco.afterlight.blacky.Host;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3DownloadUtility's calls against S3Proxy on loopback. */
public class S3DownloadUtilityTest extends AppTestBase {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File root;
  /**
   * Callback lines in arrival order; tests wait until it is non-empty.
   */
  private final List<String> heard = new ArrayList<>();
  private S3DownloadUtility utility;

  @Before public void setUp() throws Exception {
    root = tmp.newFolder("s3");
    Host.startS3(root);
    utility = new S3DownloadUtility(RuntimeEnvironment.getApplication());
    utility.setOns3UploadDone(new S3DownloadUtility.S3UploadInterface() {
      @Override public void onUploadSuccess(String response) { heard.add("success: " + response); }
      @Override public void onUploadError(String response) { heard.add("error: " + response); }
    });
  }

  @After public void tearDown() {
    Host.stopS3();
  }

  @Test public void uploadPutsFileUnderItsNameAndReportsSuccess() throws Exception {
    // Making the folder makes the bucket; failedUploadReportsOneError leaves it out.
    new File(root, AWSKeys.BUCKET_NAME).mkdir();
    File file = new File(tmp.newFolder("photos"), "look.png");
    byte[] photo = write(file, "png bytes");
    utility.initUpload(file.getPath());
    waitFor(() -> !heard.isEmpty());
    assertEquals(Arrays.asList("success: Success"), heard);
    // The stored object holds the file's bytes under the key look.png, the file name without its
    // folder.
    assertArrayEquals(photo, Files.readAllBytes(new File(root, AWSKeys.BUCKET_NAME + "/look.png").toPath()));
  }

  /** No bucket folder: the server answers NoSuchBucket and the listener hears one error. */
  @Test public void failedUploadReportsOneError() throws Exception {
    File file = tmp.newFile("look.png");
    write(file, "x");
    utility.initUpload(file.getPath());
    waitFor(() -> !heard.isEmpty());
    assertEquals(1, heard.size());
    assertTrue(heard.get(0), heard.get(0).startsWith("error: ") && heard.get(0).contains("NoSuchBucket"));
  }

  @Test public void downloadFetchesFixedKeyIntoFixedFile() throws Exception {
    byte[] texture = write(new File(root, "bw-films/Textures/TestKit/t1.jpg"), "texture");
    // The class's own target; the folders are made by the download and removed here if new.
    File target = new File("/storage/sdcard0/Pictures/Screenshot.png");
    // Recorded first, so cleanup deletes only folders this test created.
    boolean hadStorage = new File("/storage").exists();
    try {
      utility.initDownload();
      waitFor(() -> logged("State Change: COMPLETED"));
      assertArrayEquals(texture, Files.readAllBytes(target.toPath()));
      // The progress log must also show 100 percent.
      assertTrue(logged("Progress in %: 100"));
    } finally {
      target.delete();
      // Deleted innermost first, since File.delete fails on a folder that still has contents.
      for (String dir : hadStorage ? new String[0] : new String[] {"/storage/sdcard0/Pictures", "/storage/sdcard0", "/storage"}) {
        new File(dir).delete();
      }
    }
  }

  @Test public void listsEveryKeyOfTheBucket() throws Exception {
    write(new File(root, Constants.getAmazonBucketName() + "/a.jpg"), "a");
    write(new File(root, Constants.getAmazonBucketName() + "/Textures/b.jpg"), "b");
    utility.getAllFilesFromBucket();
    waitFor(() -> logged("Number of files: a.jpg") && logged("Number of files: Textures/b.jpg"));
    // Keys come back in byte order, uppercase T before lowercase a, and the Textures/ folder entry
    // is listed as well.
    assertEquals(Arrays.asList("Textures/", "Textures/b.jpg", "a.jpg"), utility.getObjectNamesForBucket());
    // The listing's thread ends once it has listed.
    waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
        .noneMatch(frame -> frame.getClassName().startsWith(S3DownloadUtility.class.getName() + "$")));
  }

  private static byte[] write(File file, String text) throws Exception {
    file.getParentFile().mkdirs();
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    Files.write(file.toPath(), bytes);
    return bytes;
  }

  private static boolean logged(String text) {
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      // Messages may be null. Matching is by substring, so the log line may carry more text around
      // the phrase.
      if (item.msg != null && item.msg.contains(text)) {
        return true;
      }
    }
    return false;
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue("timed out", condition.getAsBoolean());
  }
}
