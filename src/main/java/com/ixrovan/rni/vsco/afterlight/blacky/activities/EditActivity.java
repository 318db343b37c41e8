/*
 * Hosts the image editing flow. It reads the original, cached and compressed image URIs from its
 * launching Intent, shows EditFragment, and switches to ShareFragment when the user saves. It
 * stays registered on the application-wide Otto bus from onCreate to onDestroy. While registered,
 * it receives OnBitmapSaved to copy EXIF data and trigger media scans, and it posts URI-change and
 * crop events after a UCrop result is resized. Back presses are handed to the fragment tagged
 * EditFragment, and leaving clears the layers and the cache directory.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnBitmapSaved;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnImageCropped;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnOriginalCacheUriChangedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.BlankFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.EditFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.ShareFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.Backable;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.ExifUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FileUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.LayerUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import me.echodev.resizer.Resizer;

import org.michaelbel.bottomsheet.BottomSheet;

public class EditActivity extends AppCompatActivity
    implements ShareFragment.OnFragmentInteractionListener,
    EditFragment.OnEditFragmentInteractionListener{
  /**
   * Static so other classes can read it through getAwsCredentialsProvider(). It is set in each
   * onCreate after AWSMobileClient is initialized and is null until then.
   */
  public static AWSCredentialsProvider awsCredentialsProvider;
  public static AWSCredentialsProvider getAwsCredentialsProvider() { return  awsCredentialsProvider;}
  /**
   * URI of the user's source image, used only as the EXIF source when a saved image is reported.
   */
  private Uri originalUri;
  private SharedPreferences sharedPreferences;
  /**
   * Full-size working copy, replaced by the saved image's URI in onSaveButtonPressed.
   */
  private Uri originalCacheUri;
  /**
   * Downscaled copy handed to EditFragment, replaced by the resized file after each successful
   * crop.
   */
  private Uri compressedCacheUri;
  private SharedPreferences.Editor editor;
  private Bus bus;
  private InterstitialAd mInterstitialAd;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit);
    ButterKnife.bind(this);
    bus = BlackyApplication.bus;
    // Registration is what lets the @Subscribe method onImageSaved receive events; it is undone in
    // onDestroy.
    bus.register(this);
    initializeAdsSdk();
    AWSMobileClient.getInstance().initialize(this)
        .execute();
    awsCredentialsProvider = AWSMobileClient.getInstance().getCredentialsProvider();
    sharedPreferences = getSharedPreferences(Constants.getSharedPrefsFile(), Context.MODE_PRIVATE);
    // All three URIs come from string extras under keys from Constants, and getExtras() is
    // dereferenced directly. The activity therefore has to be started with those extras.
    originalUri = Uri.parse(getIntent().getExtras().getString(Constants.getOriginalURIKey()));
    originalCacheUri =
        Uri.parse(getIntent().getExtras().getString(Constants.getOriginalCacheURIKey()));
    compressedCacheUri =
        Uri.parse(getIntent().getExtras().getString(Constants.getCompressedCacheURIKey()));

    if (compressedCacheUri != null) {
      setOriginalCacheUri(originalCacheUri);
      setCompressedCacheUri(compressedCacheUri);
      loadEditingFragment();
    }
  }

  @Override protected void onDestroy() {
    // Unregisters before super.onDestroy so the bus stops delivering to this activity once it is
    // destroyed.
    bus.unregister(this);
    super.onDestroy();
  }

  /**
   * Creates the interstitial and starts loading it once from onCreate, so it can be ready by the
   * time the user saves.
   */
  private void initializeAdsSdk() {
    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    mInterstitialAd.loadAd(new AdRequest.Builder().build());
    mInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {

      }

      @Override
      public void onAdFailedToLoad(int i) {

      }

      @Override
      public void onAdOpened() {

      }

      @Override
      public void onAdLeftApplication() {

      }

      @Override
      public void onAdClosed() {

      }
    });
  }

  private void showInterstitialAd() {
    // If the ad hasn't finished loading, showing is skipped instead of waited for; the save flow
    // in onSaveButtonPressed continues either way.
    if (mInterstitialAd.isLoaded()) {
      mInterstitialAd.show();
    } else {
      Logger.d("Interstitial Ad not loaded yet");
    }
  }

  /**
   * Runs synchronously on whichever thread posted the event, because this bus uses
   * ThreadEnforcer.ANY. It copies EXIF tags from the original image to the saved one, then
   * broadcasts a media scan for the saved URI. If the EXIF copy throws, neither broadcast is sent.
   */
  @Subscribe public void onImageSaved(OnBitmapSaved onBitmapSaved) {
    Uri sharedUri = onBitmapSaved.getUri();
    try {
      ExifUtils.copyExif(originalUri, sharedUri);
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      intent.setData(sharedUri);
      sendBroadcast(intent);
      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      mediaScanIntent.setData(sharedUri);
      sendBroadcast(mediaScanIntent);
    } catch (IOException e) {
      Logger.e("Error saving exif data!", e.getLocalizedMessage());
      e.printStackTrace();
    }
  }

  /**
   * Passes both cache URIs to EditFragment as strings under literal keys and tags it
   * "EditFragment", which is the tag that onBackPressed looks up.
   */
  private void loadEditingFragment() {
    EditFragment editFragment = new EditFragment();
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    Bundle bundle = new Bundle();
    bundle.putString("original_uri_key", originalCacheUri.toString());
    bundle.putString("compressed_uri_key", compressedCacheUri.toString());
    editFragment.setArguments(bundle);
    fragmentTransaction.add(R.id.edit_fragment_holder, editFragment, "EditFragment");
    fragmentTransaction.commit();
  }

  private void loadSampleFragment() {
    BlankFragment blankFragment = new BlankFragment();
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(R.id.edit_fragment_holder, blankFragment, "EditFragment");
    fragmentTransaction.commit();
  }

  /**
   * Uses replace rather than add, so EditFragment leaves the holder. After that, the
   * "EditFragment" lookup in onBackPressed finds nothing and back finishes the activity.
   */
  private void loadShareFragment(Uri sharedUri) {
    if (sharedUri == null) {
      Logger.e("URI NULL IN EDITING ACTIVITY");
    }
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    ShareFragment shareFragment = new ShareFragment();
    Bundle bundle = new Bundle();
    bundle.putString(Constants.getImageUriKey(), sharedUri.toString());

    shareFragment.setArguments(bundle);

    fragmentTransaction.replace(R.id.edit_fragment_holder, shareFragment);
    fragmentTransaction.commit();
  }

  @Override
  @SuppressLint("CheckResult")
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.d("On activity result");
    // Only a successful UCrop request is processed here; a UCrop error result is just logged and
    // any other result is ignored.
    if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
      Logger.d("Crop Result OK");
      final Uri resultUri = UCrop.getOutput(data);
      // Posted before resizing starts, so subscribers receive the full-size crop URI first and
      // OnImageCropped later.
      bus.post(new OnOriginalCacheUriChangedEvent(resultUri));
      // One-element array so the lambda below can assign the result, since captured locals must be
      // effectively final.
      File[] compressedImage = new File[1];
      File originalImagePath = new File(resultUri.getPath());
      // Resizes on the io scheduler and delivers on the main thread. The output is scaled so its
      // longest side is 1080 pixels and written as a JPEG at quality 80 into the cache directory.
      // For example, a 4000x3000 crop becomes about 1080x810.
      Flowable<File> resizedImageFlowable = new Resizer(this).setTargetLength(1080)
          .setQuality(80)
          .setOutputFormat("JPEG")
          .setOutputFilename(Constants.getCompressedImageName())
          .setOutputDirPath(getCacheDir().getPath())
          .setSourceImage(originalImagePath)
          .getResizedFileAsFlowable()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());

      resizedImageFlowable.subscribe(file -> {
        compressedImage[0] = file;
        compressedCacheUri = Uri.fromFile(compressedImage[0]);

        if (compressedCacheUri != null) {
          // Subscribers get the compressed URI before LayerUtils.addAllLayersToBitmap runs.
          bus.post(new OnImageCropped(compressedCacheUri));
          LayerUtils.addAllLayersToBitmap();
        } else {
          Logger.d("Error Decoding Bitmap");
        }
      }, throwable -> {
        throwable.printStackTrace();
        Logger.e("Error decoding bitmap");
      });
    } else if (resultCode == UCrop.RESULT_ERROR) {
      Logger.e("Cropper Error: " + UCrop.getError(data));
    }
  }

  /**
   * Looks up the fragment tagged "EditFragment". If it is Backable and its onBackPressed returns
   * false, the discard sheet is shown; a true return means it handled back itself. If no such
   * fragment is found, the activity finishes and clears its cache.
   */
  @Override
  public void onBackPressed() {
    Fragment mFragment =
        getSupportFragmentManager().findFragmentByTag("EditFragment");
    if (mFragment instanceof Backable) {
      if (!((Backable) mFragment).onBackPressed()) {
        showImageEditCancelDialog();
      }
    } else {
      finishActivity();
    }
  }

  private void showImageEditCancelDialog() {
    BottomSheet.Builder builder = new BottomSheet.Builder(this);
    String[] items = { "Discard Changes", "Cancel" };
    builder.setFullWidth(true);
    builder.setDividers(true);
    builder.setWindowDimming(255);
    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // Index 0 ("Discard Changes") finishes the activity, and index 1 ("Cancel") does nothing
        // else.
        switch (which) {
          case 0:
            finishActivity();
            break;

          case 1:
            break;
        }
      }
    }).show();
  }

  /**
   * LayerUtils is told the activity is ending and the cache directory, where the resized copy is
   * written, is deleted before finish() is called.
   */
  public void finishActivity() {
    LayerUtils.activityFinished();
    FileUtils.deleteCacheDirectory(EditActivity.this);
    finish();
  }

  /**
   * Called by EditFragment with the saved image's URI. It shows the interstitial if one is loaded,
   * records the URI as the original cache URI, and then replaces the editor with ShareFragment.
   */
  @Override public void onSaveButtonPressed(Uri uri) {
    showInterstitialAd();
    setOriginalCacheUri(uri);
    loadShareFragment(uri);
  }

  public Uri getOriginalCacheUri() {
    return originalCacheUri;
  }

  private void setOriginalCacheUri(Uri originalCacheUri) {
    this.originalCacheUri = originalCacheUri;
  }

  public Uri getCompressedCacheUri() {
    return compressedCacheUri;
  }

  public void setCompressedCacheUri(Uri compressedCacheUri) {
    this.compressedCacheUri = compressedCacheUri;
  }

  @Override public void onFragmentInteraction(Uri uri) {

  }

  public static class MyPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount reports this fixed page count.
     */
    private static int NUM_ITEMS = 2;
    private Context context;


    MyPagerAdapter(Context _context, FragmentManager fm) {
      super(fm);
      context = _context;
    }

    @Override
    public int getCount() {
      return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
      return null;
    }


  }
}
