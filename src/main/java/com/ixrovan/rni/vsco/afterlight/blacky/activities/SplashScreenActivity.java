/*
 * Shows the splash layout, then immediately starts MyOnboardingActivity and finishes itself, so
 * back navigation never returns to the splash screen.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixrovan.rni.vsco.afterlight.blacky.R;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Intent i = new Intent(SplashScreenActivity.this, MyOnboardingActivity.class);
        startActivity(i);
        finish();
    }
}
