/*
 * Shows a four-card onboarding carousel on first launch and otherwise forwards straight to
 * HomeActivity. onCreate reads the "isFirstTime" flag from the app's private shared preferences
 * file. When the flag is true, showCards builds and styles the pages; when it is false,
 * goToNextScreen opens the home screen. Pressing the finish button writes false to the flag before
 * navigating, so later launches skip the cards.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.codemybrainsout.onboarder.AhoyOnboarderActivity;
import com.codemybrainsout.onboarder.AhoyOnboarderCard;

import java.util.ArrayList;
import java.util.List;

public class MyOnboardingActivity extends AhoyOnboarderActivity {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Shared icon size for the three feature cards; the welcome card passes its own 256 values
     * instead.
     */
    int dimension = 576;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(Constants.getSharedPrefsFile(), MODE_PRIVATE);

        // The default of true makes a missing key, as on a fresh install, count as a first launch.
        if (sharedPreferences.getBoolean("isFirstTime", true)){
            showCards();
        }else{
            goToNextScreen();
        }

    }

    private void showCards(){
        AhoyOnboarderCard ahoyOnboarderCard1 = new AhoyOnboarderCard("Welcome", "Let us walk through some features of BW Darkroom", R.drawable.bwfilmslogo);
        // The welcome card uses a smaller 256 icon and a fourth argument of 400, where the feature
        // cards use 40.
        ahoyOnboarderCard1.setIconLayoutParams(256,256, 400, 32, 32, 32);

        AhoyOnboarderCard ahoyOnboarderCard2 = new AhoyOnboarderCard("Legendary Film Presets", "Give your photos the nostalgic look from Kodak, Ilford and more", R.drawable.onboard1);
        ahoyOnboarderCard2.setIconLayoutParams(dimension,dimension, 40, 32, 32, 32);

        AhoyOnboarderCard ahoyOnboarderCard3 = new AhoyOnboarderCard("Powerful Editing Toolkit", "Tune your picture to perfection. Full Res Export and EXIF support", R.drawable.onboard2);
        ahoyOnboarderCard3.setIconLayoutParams(dimension,dimension, 40, 32, 32, 32);

        AhoyOnboarderCard ahoyOnboarderCard4 = new AhoyOnboarderCard("A Mobile Darkroom", "Old darkroom effects make your pictures look like they were developed in a photo lab", R.drawable.onboard3);
        ahoyOnboarderCard4.setIconLayoutParams(dimension,dimension, 40, 32, 32, 32);

        List<AhoyOnboarderCard> pages = new ArrayList<>();
        pages.add(ahoyOnboarderCard1);
        pages.add(ahoyOnboarderCard2);
        pages.add(ahoyOnboarderCard3);
        pages.add(ahoyOnboarderCard4);

        // Every card in pages gets the same black, white and grey scheme, so a card added to the
        // list above is styled too.
        for (AhoyOnboarderCard page : pages) {
            page.setBackgroundColor(R.color.black);
            page.setTitleColor(R.color.white);
            page.setDescriptionColor(R.color.grey_300);
        }

        setFinishButtonTitle("Start");
        setFinishButtonDrawableStyle(ContextCompat.getDrawable(this, R.drawable.button_finish_onboard));
        showNavigationControls(false);
        setColorBackground(R.color.white);
        setFont(Typeface.createFromAsset(getAssets(), "typefaces/roboto_light.ttf"));
        setOnboardPages(pages);

    }

    /**
     * finish removes this activity from the back stack, so pressing back on the home screen does
     * not reopen onboarding.
     */
    private void goToNextScreen() {
        startActivity(new Intent(MyOnboardingActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onFinishButtonPressed() {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // reread right after sees false.
        editor = sharedPreferences.edit();
        editor.putBoolean("isFirstTime", false);
        editor.apply();
        goToNextScreen();
    }
}
