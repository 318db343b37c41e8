package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixrovan.rni.vsco.afterlight.blacky.R;

/**
 * Feedback by e-mail and ratings on the Play Store.
 */
public class FeedbackUtils {

    /**
     * Placeholder address; the real one is put in at release.
     */
    private static final String FEEDBACK_EMAIL = "feedback@example.com";

    /**
     * Opens an e-mail to the feedback address with the given text as its body. Shows a toast
     * when no e-mail app is installed.
     */
    public static void sendEmailFeedback(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{FEEDBACK_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No e-mail app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens this app's page in the store app, or on the web when no app handles market: uris.
     */
    public static void rateOnPlayStore(Context context) {
        final String appName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
        }
    }
}
