/*
 * Opens the straighten screen and checks that setting its seek bar to 60 changes the photo view's
 * image matrix.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixrovan.rni.vsco.afterlight.blacky.AppTestBase;
import com.ixrovan.rni.vsco.afterlight.blacky.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotEquals;

/** The straighten experiment screen. */
public class TestActivityTest extends AppTestBase {
  @Test public void movingTheBarRotatesAndScalesTheImage() {
    TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
    ImageView image = activity.findViewById(R.id.photoView_test);
    // Copied because the matrix the view returns can change in place, which would make the later
    // comparison meaningless.
    Matrix before = new Matrix(image.getImageMatrix());
    ((SeekBar) activity.findViewById(R.id.seekBar_test)).setProgress(60);
    assertNotEquals(before, image.getImageMatrix());
  }
}
