/*
 * Shows the about screen by inflating the fragment_about layout and then asking a SampleHelper
 * bound to this activity to load the about content.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.SampleHelper;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about);
        SampleHelper sampleHelper = SampleHelper.with(this).init();
        sampleHelper.loadAbout();
    }
}
