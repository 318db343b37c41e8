/*
 * Seeds the film and frame repositories and the filter database on every onCreate. Then, once read
 * access to external storage is granted, either already or through the prompt, it shows the
 * device's images in a three-column grid. Tapping an image copies it byte for byte to the original
 * cache uri and resizes it on an io thread. When the resize finishes, EditActivity starts on the
 * main thread with three uris as extras. A failed copy or a failed resize only logs, and the
 * screen stays as it is.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.adapters.ImageGalleryAdapter;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilmRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilterDatabase;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FrameRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FileUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilterDBUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.GalleryImageHelper;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.echodev.resizer.Resizer;

/**
 * Home screen: fills the film, frame and filter catalogues the editor reads, lists the device's
 * photos and opens the editor on cached copies of the one tapped.
 */
public class HomeActivity extends AppCompatActivity {
  /**
   * Matched in onRequestPermissionsResult; results for any other request code are ignored.
   */
  private static final int REQUEST_STORAGE = 1;
  /**
   * Replaced by loadGallery; the click listener looks up by position in this same list that the
   * adapter shows, so the indexes line up.
   */
  private ArrayList<String> imagePaths = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    // These run before the permission check, so the catalogues are filled even if the gallery
    // never appears.
    FilmRepository.initializeFilms();
    FrameRepository.initializeFrames();
    FilterDBUtils.addFiltersToDB(FilterDatabase.getAppDatabase(this));
    findViewById(R.id.button_about).setOnClickListener(
        v -> startActivity(new Intent(HomeActivity.this, AboutActivity.class)));
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      loadGallery();
    } else {
      // If the user denies, the grid stays empty; nothing asks again until the next onCreate.
      ActivityCompat.requestPermissions(this,
          new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_STORAGE);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // grantResults can be empty when the request is interrupted, so its length is checked before
    // index 0 is read.
    if (requestCode == REQUEST_STORAGE && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      loadGallery();
    }
  }

  private void loadGallery() {
    imagePaths = GalleryImageHelper.getAllShownImagesPath(this);
    ImageGalleryAdapter adapter = new ImageGalleryAdapter(this, imagePaths);
    adapter.setOnItemClickListener(
        (View view, int position) -> openEditor(new File(imagePaths.get(position))));
    RecyclerView recyclerView = findViewById(R.id.recyclerView_gallery);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setAdapter(adapter);
  }

  /**
   * The editor works on a full-size copy and a copy whose longer side is 1080 px, both in the
   * cache; the photo itself is only read again to copy its EXIF on save.
   */
  @SuppressLint("CheckResult")
  private void openEditor(File image) {
    Uri originalCacheUri = FileUtils.getOriginalCacheImageUri(this);
    try {
      // The copy comes first; if it fails, no resize is started and the editor does not open.
      copyFile(image, new File(originalCacheUri.getPath()));
    } catch (IOException e) {
      Logger.e("Error copying image: " + e.getLocalizedMessage());
      return;
    }
    // The longer side is scaled to 1080, e.g. a 4000x3000 photo comes out at about 1080x810, JPEG
    // quality 80.
    new Resizer(this).setTargetLength(1080)
        .setQuality(80)
        .setOutputFormat("JPEG")
        .setOutputFilename(Constants.getCompressedImageName())
        .setOutputDirPath(getCacheDir().getPath())
        .setSourceImage(image)
        .getResizedFileAsFlowable()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(file -> {
          Intent intent = new Intent(HomeActivity.this, EditActivity.class);
          // Uris go as strings under the Constants keys, which EditActivity must read with the
          // same keys.
          intent.putExtra(Constants.getOriginalURIKey(), Uri.fromFile(image).toString());
          intent.putExtra(Constants.getOriginalCacheURIKey(), originalCacheUri.toString());
          intent.putExtra(Constants.getCompressedCacheURIKey(), Uri.fromFile(file).toString());
          startActivity(intent);
        }, throwable -> Logger.e("Error decoding bitmap: " + throwable.getLocalizedMessage()));
  }

  /**
   * Streams the file in 8 KB chunks, so a large photo is never held whole in memory; both streams
   * close even when an IOException is thrown, and an existing target is overwritten.
   */
  private static void copyFile(File from, File to) throws IOException {
    try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
      byte[] buffer = new byte[8192];
      int read;
      // Only the bytes just read are written, e.g. a 20000-byte file goes as 8192, 8192 and 3616.
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    }
  }
}
