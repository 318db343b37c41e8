/*
 * Rotates the image in a PhotoView by an angle taken from a seek bar, scaling it up so the rotated
 * image still covers the view. Each progress change rebuilds the transform from the matrix
 * captured on the first change, so moves do not compound.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;

import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.github.chrisbanes.photoview.PhotoView;

public class TestActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private PhotoView mImageView;
    private Matrix mMatrix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mImageView = findViewById(R.id.photoView_test);
        ((SeekBar) findViewById(R.id.seekBar_test)).setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress 0 gives -45 degrees, 45 gives 0 and 90 gives 45.
        float angle = progress - 45;// alpha

        Drawable d = mImageView.getDrawable();

        float a = d.getIntrinsicWidth();// w
        float b = d.getIntrinsicHeight();// h

        if (a > b) {// keep a as the shorter side
            a = d.getIntrinsicHeight();
            b = d.getIntrinsicWidth();
        }

        // For a 100 by 100 image this is 45 degrees. At angle 0, cosBeta is 50 / cos 45°, about
        // 70.7, which equals the half diagonal, so x is 1. At angle 45, cosBeta is 50 and x is
        // about 1.41.
        float tangalpha = (float) Math.atan( b / a);// angle of the diagonal

        float cosBeta = a / 2f / (float) Math.cos(tangalpha - Math.abs(Math.toRadians(angle)));

        float x = (float)( Math.sqrt(Math.pow( a / 2, 2) + Math.pow( b / 2, 2)) / cosBeta);

        Matrix matrix = mImageView.getImageMatrix();

        if (mMatrix == null) {
            // Captured only once, so every later change starts from the original image matrix
            // rather than the last rotated one.
            mMatrix = new Matrix(matrix);
        }

        Matrix model = new Matrix(mMatrix);

        model.postScale(x, x);
        // Translating by centre times (1 - x) after scaling makes the scale act about the view
        // centre; the widths are divided as integers.
        model.postTranslate(
                mImageView.getWidth() / 2 * (1 - x),
                mImageView.getHeight() / 2 * (1 - x)
        );
        model.postRotate(angle, mImageView.getWidth() / 2, mImageView.getHeight() / 2);
        mImageView.setImageMatrix(model);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
