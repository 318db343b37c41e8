/*
 * Shows a finished image after editing and lets the user share it, copy hashtags, send feedback or
 * leave the screen. newInstance stores the image Uri as text in the arguments, and onCreate and
 * onCreateView parse it back. onCreateView also binds the views, registers on the shared event bus
 * and gets an analytics instance; onViewCreated then requests the rating dialog and loads the
 * bitmap in the background before drawing it into the photo view. One click handler dispatches
 * every button by id and logs an analytics event before each share action. onDestroyView undoes
 * the bus registration and view binding, and onAttach requires the host to implement
 * OnFragmentInteractionListener.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.events.UriChangedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.OnBitmapEventListener;
import com.ixrovan.rni.vsco.afterlight.blacky.tasks.BitmapLoadTask;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FeedbackUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FileUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.HashTagUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ShareFragment extends Fragment {


    /**
     * Argument key used by newInstance and onCreate; onCreateView reads under
     * Constants.getImageUriKey() directly, so the two must stay the same value.
     */
    private static final String URI_KEY = Constants.getImageUriKey();
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Application-wide bus, registered in onCreateView and unregistered in onDestroyView.
     */
    Bus bus;
    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.button_imageNotSaved)
    Button buttonImageNotSaved;
    @BindView(R.id.layout_share_buttons)
    LinearLayout layoutShareButtons;
    @BindView(R.id.imageView_shareFragment)
    PhotoView mPhotoView;
    @BindView(R.id.guideline)
    Guideline guideline;
    @BindView(R.id.button_send_feedback)
    Button buttonSendFeedback;
    @BindView(R.id.button_rate_app)
    Button buttonRateApp;
    @BindView(R.id.button_edit_more)
    TextView textViewEditMore;
    @BindView(R.id.layout_share_bar)
    RelativeLayout layoutShareBar;
    @BindView(R.id.button_copyHashtags)
    Button buttonCopyHashtags;

    /**
     * Image location; set from the arguments and read by both share paths, which pass it as the
     * stream extra.
     */
    private Uri uri;
    private OnFragmentInteractionListener mListener;

    /**
     * Last bitmap delivered by the background load; it is assigned even when the view has already
     * gone.
     */
    private Bitmap mBitmap;

    @BindView(R.id.parent_imageView)
    RelativeLayout parentImageView;
    @BindView(R.id.button_share_instagram)
    ImageButton buttonShareInstagram;
    @BindView(R.id.button_share_whatsapp)
    ImageButton buttonShareWhatsapp;
    @BindView(R.id.button_share_messenger)
    ImageButton buttonShareMessenger;
    @BindView(R.id.button_share_more)
    ImageButton buttonShareMore;

    public ShareFragment() {
    }

    /**
     * uri must be non-null because toString is called on it; it is stored as text under URI_KEY
     * and parsed back into a Uri later.
     */
    public static ShareFragment newInstance(Uri uri) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(URI_KEY, uri.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Parsed only when arguments exist; a fragment built with the public constructor and
            // no arguments keeps whatever setUri stored.
            uri = Uri.parse(getArguments().getString(URI_KEY));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        unbinder = ButterKnife.bind(this, view);
        bus = BlackyApplication.bus;
        // This registration must be balanced by the unregister in onDestroyView; a view created
        // again registers again.
        bus.register(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Reads the same argument again each time a view is created, so a value set earlier
        // through setUri is replaced here.
        uri = Uri.parse(getArguments().getString(Constants.getImageUriKey()));

        return view;
    }

    @Subscribe
    public void onImageSaved(UriChangedEvent uriChangedEvent) {
        Logger.d("On ImageSaved URI");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requested on every view creation, before the image load starts.
        showRatingDialog();

        if (uri != null) {
            loadImage(uri.toString());
        } else {
            Logger.e("URI IS NULL");
        }
    }

    public void loadImage(String imageUri) {
        // BitmapLoadTask decodes imageUri off the UI thread and reports through this listener;
        // execute starts it immediately.
        new BitmapLoadTask(imageUri, new OnBitmapEventListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                mBitmap = bitmap;
                // The screen may have been left before the load finished.
                if (mPhotoView == null) {
                    return;
                }
                // Glide is given the application context, so the request is not tied to this
                // fragment's lifecycle, which is why the view is null-checked above.
                Glide.with(BlackyApplication.get())
                        .load(mBitmap)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(mPhotoView);
            }

            @Override
            public void onFailure(Exception e) {

            }
        }).execute();
    }

    private void showRatingDialog() {
        // The form-submit callback hands the typed feedback text to FeedbackUtils for an email;
        // the threshold and session values go straight to the library.
        final RatingDialog.Builder builder = new RatingDialog.Builder(getActivity())
                .threshold(4)
                .session(4)
                .ratingBarColor(R.color.colorAccent)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        FeedbackUtils.sendEmailFeedback(getActivity(), feedback);
                    }
                });
        final RatingDialog ratingDialog = builder.build();
        ratingDialog.show();
    }

    private void shareImageToSelectedApp(String packageName) {

        // Builds a targeted send intent. The image Uri goes in the stream extra and fixed hashtag
        // text in the text extra, and the read-permission flag lets the receiving app open the
        // Uri.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, getUri());
        shareIntent.putExtra(Intent.EXTRA_TEXT, "#bwfilms #androidography");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // setPackage limits the query below to activities of that one package, so an empty result
        // means the app is absent or cannot accept the intent.
        shareIntent.setPackage(packageName);


        PackageManager packManager = getActivity().getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones startActivity could launch with this intent.
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        boolean resolved = false;
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            // The first matching activity wins and setClassName pins the intent to it, so no
            // chooser appears; for example, a query for com.whatsapp that returns one activity
            // from that package launches that activity directly.
            if (resolveInfo.activityInfo.packageName.startsWith(packageName)) {
                shareIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                resolved = true;
                break;
            }
        }
        if (resolved) {
            startActivity(shareIntent);
        } else {
            // Reached when no activity matched, so the user gets a toast instead of startActivity
            // being called with an unresolved intent.
            Toast.makeText(getActivity(), "App is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareImageDialog() {
        // Untargeted variant with no package and no text extra; the system chooser, titled from a
        // string resource, lets the user pick the app.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, getUri());
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // getUri must be non-null here, because the log line calls toString on it.
        Logger.d("Image URI is:" + getUri().toString());
        startActivity(Intent.createChooser(shareIntent, getActivity().getString(R.string.dialog_share_image)));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Enforces the host contract at attach time and fails fast with the host's description in
        // the message.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer references its former host.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the bus registration from onCreateView and then releases the bound views; both
        // happen on every view destruction.
        bus.unregister(this);
        unbinder.unbind();
    }


    @OnClick({R.id.button_imageNotSaved, R.id.button_edit_more, R.id.button_send_feedback, R.id.button_rate_app,
            R.id.button_share_more, R.id.button_share_instagram, R.id.button_share_whatsapp, R.id.button_share_messenger,
            R.id.button_copyHashtags})
    public void onViewClicked(View view) {
        // A new bundle is made for each click, and only the four share branches fill it. Each puts
        // a Photo_Shared_On value, logs it as a share event and then starts the share.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.button_imageNotSaved:
                showExplanationDialog();
                break;
            case R.id.button_edit_more:
                // The cache directory is deleted before the activity finishes, which ends this
                // screen.
                FileUtils.deleteCacheDirectory(getActivity());
                getActivity().finish();
                break;
            case R.id.button_send_feedback:
                // Passes empty feedback text, unlike the rating form, which passes what the user
                // typed.
                FeedbackUtils.sendEmailFeedback(getActivity(), "");
                break;
            case R.id.button_rate_app:
                FeedbackUtils.rateOnPlayStore(getActivity());
                break;
            case R.id.button_share_more:
                bundle.putString("Photo_Shared_On", "Others");
                mFirebaseAnalytics.logEvent("share", bundle);
                shareImageDialog();
                break;
            case R.id.button_share_instagram:
                bundle.putString("Photo_Shared_On", "Instagram");
                mFirebaseAnalytics.logEvent("share", bundle);
                // The package name comes from Constants in this branch, while the next two
                // branches pass literal package names.
                shareImageToSelectedApp(Constants.getInstagramPackage());
                break;
            case R.id.button_share_whatsapp:
                bundle.putString("Photo_Shared_On", "Whatsapp");
                mFirebaseAnalytics.logEvent("share", bundle);
                shareImageToSelectedApp("com.whatsapp");
                break;
            case R.id.button_share_messenger:
                bundle.putString("Photo_Shared_On", "FB Messenger");
                mFirebaseAnalytics.logEvent("share", bundle);
                shareImageToSelectedApp("com.facebook.orca");
                break;
            case R.id.button_copyHashtags:
                // This is the last case, so it needs no break; any other id falls through the
                // switch and is ignored.
                copyHashtagsToClipboard();
        }
    }

    private void showExplanationDialog() {
        AlertDialog.Builder builder;
        // From Lollipop on, the dialog uses the platform material alert theme; older versions use
        // the builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setTitle("Images not showing in gallery error")
                .setMessage("Images are being saved in the folder BW PHOTO, a fixable system-level bug prevents images to show in gallery instantly, while we are fixing it for the next update, you can still use 2 quick-fixes " +
                        "\n- Use 3rd party gallery like CameraRoll or LeafPic from Google Play(open-source projects)" +
                        "\n- Restart phone")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // Both buttons only dismiss the dialog, which the alert dialog does by itself
                    // after either button is clicked.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void copyHashtagsToClipboard() {
        // Places the text from HashTagUtils on the primary clipboard under the label Hashtags,
        // then confirms with a snackbar.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Hashtags", HashTagUtils.getPopularHashTags());
        clipboard.setPrimaryClip(clip);

        // getView must be non-null, so this works only while the fragment's view exists, which
        // holds for clicks on its own buttons.
        Snackbar.make(getView(), "Hashtags Copied, Paste in Instagrams caption", Snackbar.LENGTH_LONG).show();
    }

    private void openPlayStore() {
        // Tries the store app's scheme first; if no activity handles it, ActivityNotFoundException
        // triggers the web address fallback with the same package id.
        final String appName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    /**
     * Host contract checked in onAttach; the host receives a Uri through onFragmentInteraction.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
