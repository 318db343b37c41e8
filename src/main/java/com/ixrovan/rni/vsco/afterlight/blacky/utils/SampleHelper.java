/*
 * Puts the app name and version into the about screen's two text views: with wraps the activity,
 * init looks the views up and loadAbout writes them, so the calls must run in that order.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.app.Activity;
import android.widget.TextView;

import com.ixrovan.rni.vsco.afterlight.blacky.BuildConfig;
import com.ixrovan.rni.vsco.afterlight.blacky.R;

/**
 * Fills the about screen (fragment_about) of the given activity.
 */
public class SampleHelper {

    private Activity activity;
    private TextView textViewAppName;
    private TextView textViewVersion;

    private SampleHelper(Activity activity) {
        this.activity = activity;
    }

    public static SampleHelper with(Activity activity) {
        return new SampleHelper(activity);
    }

    /**
     * Finds the views, so it must run after setContentView.
     */
    public SampleHelper init() {
        textViewAppName = activity.findViewById(R.id.textView_appName);
        textViewVersion = activity.findViewById(R.id.textView_version);
        return this;
    }

    /**
     * Before init both fields are null and this throws a NullPointerException; the second view
     * reads "Version " plus the build's version name.
     */
    public void loadAbout() {
        textViewAppName.setText(R.string.app_name);
        textViewVersion.setText(String.format("Version %s", BuildConfig.VERSION_NAME));
    }
}
