/*
 * Runs the photo editing screen. It shows a working image and lets the user pick film packs,
 * frames, textures and adjustment tools from three levels of bottom bars, recording each choice as
 * a keyed layer through LayerUtils. Navigation goes from the main bar to the second bar (pack or
 * tool list in toolsRecyclerView) and then to the third bar (effect previews, hue picker or slider
 * in thirdBarHolder), with toolkitType and barHierarchy holding the current section and level.
 * Rendering is driven by the Otto bus: a FilterChangedEvent re-filters the compressed cache image,
 * stores the result in mBitmap and saves the thumbnail that the next third bar loads. Slider drags
 * only preview on the GL surface, paid film packs are checked before opening, and saving renders
 * the combined rule onto the original cache image.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.activities.StoreActivity;
import com.ixrovan.rni.vsco.afterlight.blacky.adapters.EffectPreviewAdapter;
import com.ixrovan.rni.vsco.afterlight.blacky.adapters.FilmBrandNameAdapter;
import com.ixrovan.rni.vsco.afterlight.blacky.adapters.ToolkitListAdapter;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilmIconRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilmRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FilterDatabase;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FrameIconRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.datastore.FrameRepository;
import com.ixrovan.rni.vsco.afterlight.blacky.events.FilterChangedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.events.NetworkNotConnectedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnDownloadCountAvailableEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnFilterDownloadedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnImageCropped;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnOriginalCacheUriChangedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.events.UriChangedEvent;
import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.Backable;
import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.OnBitmapEventListener;
import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.OnEventListener;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Film;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Filter;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Frame;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Layer;
import com.ixrovan.rni.vsco.afterlight.blacky.tasks.ApplyFilterTask;
import com.ixrovan.rni.vsco.afterlight.blacky.tasks.ApplyFilterToCacheBitmapTask;
import com.ixrovan.rni.vsco.afterlight.blacky.tasks.BitmapLoadTask;
import com.ixrovan.rni.vsco.afterlight.blacky.tasks.BitmapLoadThumbnailTask;
import com.ixrovan.rni.vsco.afterlight.blacky.tasks.BitmapSaveTask;
import com.ixrovan.rni.vsco.afterlight.blacky.tasks.BitmapSaveThumbnailTask;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.AnimationUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.Constants;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.CropperUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FeedbackUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FileUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilmUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilterDBUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilterUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.GlideApp;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.IAPUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.LayerUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.RecipeList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.nshmura.snappysmoothscroller.SnapType;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.michaelbel.bottomsheet.BottomSheet;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * Its billing callbacks are empty; purchase state is read on demand in isProductPurchased.
 * Backable lets the host offer back presses through onBackPressed.
 */
public class EditFragment extends Fragment implements BillingProcessor.IBillingHandler,
        FragmentManager.OnBackStackChangedListener, Backable {
    /**
     * Host callbacks, set in onAttach(Context) and cleared in onDetach, so this is null while
     * detached; save and exit check for null before calling it.
     */
    private OnEditFragmentInteractionListener mListener;
    /**
     * Latest fully filtered bitmap from applyFilterToBitmap; the GL slider preview draws it and
     * displaySliderImagePreview filters it further. It is null until the first FilterChangedEvent
     * finishes.
     */
    private Bitmap mBitmap;
    /**
     * GL surface used only while a slider is dragged: it is shown when a drag starts and hidden
     * again when the next filtered bitmap arrives or the tool is cancelled.
     */
    @BindView(R.id.mainImageView)
    ImageGLSurfaceView mGLImageView;
    @BindView(R.id.mainImageView2)
    PhotoView mPhotoView;
    private Unbinder unbinder;
    private BitmapDrawable bitmapDrawable;
    /**
     * The full-size original cache image is the source for saving and cropping; the compressed one
     * is what every FilterChangedEvent re-filters for display. Both come from the arguments and
     * are replaced by bus events after a crop.
     */
    private Uri originalCacheUri, compressedCacheUri;
    private Activity activity;
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static String ORIGINAL_URI_KEY = "original_uri_key";
    private static String COMPRESSED_URI_KEY = "compressed_uri_key";
    @BindView(R.id.button_films)
    LinearLayout buttonFilms;
    @BindView(R.id.button_frames)
    LinearLayout buttonFrames;
    @BindView(R.id.button_textures)
    LinearLayout buttonTextures;
    @BindView(R.id.button_tools)
    LinearLayout buttonTools;
    @BindView(R.id.button_process)
    LinearLayout buttonProcess;
    @BindView(R.id.label_thirdBarHeader)
    TextView labelThirdBarHeader;
    @BindView(R.id.label_toolkitHeader)
    TextView labelToolkitHeader;
    @BindView(R.id.mainToolkit)
    LinearLayout mainToolkit;
    /**
     * The tool bar manager is built once per view; the third bar gets a new manager along with
     * each new third-bar RecyclerView.
     */
    private SnappyLinearLayoutManager toolKitLinearLayoutManager, thirdBarLinearLayoutManager;
    @BindView(R.id.tools_recyclerView)
    RecyclerView toolsRecyclerView;
    private FilmBrandNameAdapter mFilmBrandNameAdapter;
    private Bitmap thumbnailBitmap;
    /**
     * Created afresh by addThirdToolbarToParent for each film, frame or texture third bar and
     * emptied by hideThirdBar.
     */
    private RecyclerView thirdRecyclerView;
    /**
     * Navigation state read by the click, back and download handlers: which section is open, which
     * hue is chosen and which bar level is showing.
     */
    private ToolkitType toolkitType;
    private HueType hueType;
    private BarHierarchy barHierarchy;
    @BindView(R.id.toolkitHolder)
    RelativeLayout toolkitHolder;
    @BindView(R.id.parent_imageView)
    RelativeLayout parentImageView;
    private EffectPreviewAdapter effectPreviewAdapter;
    @BindView(R.id.progressBar_download)
    ProgressBar downloadProgressBar;
    @BindView(R.id.progressBar_save)
    ProgressBar progressBarSave;
    /**
     * Registered with the native filter library in onViewCreated. The library calls loadImage when
     * a rule names an image and hands the bitmap back through loadImageOK when it is done with it.
     */
    private CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            // Names holding a file URI are opened through the content resolver; any other name is
            // read as an asset path. Both branches return null when the file can't be opened, and
            // decodeStream also gives null for data it can't decode.
            if (name.contains("file:///")) {
                Uri uri = Uri.parse(name);
                Bitmap bmp = null;
                try {
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
                    bmp = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bmp;
            } else {
                AssetManager am = getActivity().getAssets();
                InputStream is;
                try {
                    is = am.open(name);
                } catch (IOException e) {
                    Logger.e("libCGE_java", "Can not open file " + name);
                    return null;
                }
                Bitmap bmp = BitmapFactory.decodeStream(is);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bmp;
            }

        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // The bitmap is recycled as soon as the library reports it loaded, so loadImage has to
            // return a new bitmap on each call.
            bmp.recycle();
        }
    };

    /**
     * Palette colors of the first filtered image; both stay 0 until createPaletteAsync's callback
     * runs. The dark one becomes the texture bar background.
     */
    private int vibrantBackgroundColor, darkVibrantBackgroundColor;
    /**
     * Items of the open third bar, holding Frame, Film or texture rule entries depending on the
     * section; frame download events append URI strings to it.
     */
    private ArrayList filterList;
    @BindView(R.id.imageButton_layers)
    ImageButton imageButtonLayers;
    @BindView(R.id.textView_save)
    TextView textViewSave;
    @BindView(R.id.imageButton_close)
    ImageButton closeImageButton;
    @BindView(R.id.thirdBarHolder)
    RelativeLayout thirdBarHolder;
    /**
     * Created in onViewCreated and released in onDestroy.
     */
    BillingProcessor bp;
    @BindView(R.id.textview_open)
    TextView openNewImageTextView;
    /**
     * Last fade amount as an int, kept so that reopening the fade slider starts where it ended; it
     * lives outside LayerUtils.
     */
    private int fadeProgress = 0;
    /**
     * toolkitKey is the filter name of the open slider, permanentRule is the rule that accept
     * stores, and sliderRule is the last preview rule sent to the GL surface.
     */
    private String toolkitKey, permanentRule, sliderRule;
    @BindView(R.id.imageButton_reset)
    ImageButton imageButtonReset;
    /**
     * Grain file URIs collected from download events while the film section is open; they are
     * sorted once the countdown reaches zero.
     */
    private ArrayList<String> grainRules = new ArrayList<>();
    /**
     * Static, so the path outlives this fragment instance and is read by the next third bar it
     * builds; null until the first thumbnail is saved.
     */
    private static String thumbnailPath;
    /**
     * Set when palette generation is requested, so only the first filtered bitmap feeds the
     * palette.
     */
    private boolean isColorGenerated = false;
    @BindView(R.id.imageButton_feedback)
    ImageButton imageButtonFeedback;
    private SharedPreferences sharedPreferences;
    @BindView(R.id.editProgressBar_cropper)
    ProgressBar progressBarCropper;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Offset and first visible index of the tool bar, saved before leaving the second bar and
     * restored when returning to it.
     */
    private int paddingStart;
    private int toolkitBarIndex;
    private SharedPreferences.Editor editor;
    /**
     * Every tool filter from the app database, loaded in onViewCreated and null before that; the
     * tool list and the film click handler index into it.
     */
    private ArrayList<Filter> toolkitArrayList;
    private ToolkitListAdapter toolkitListAdapter;
    /**
     * The Firestore and Storage instances are obtained when the fragment object is constructed,
     * before any lifecycle callback runs.
     */
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    FirebaseStorage storage;
    StorageReference storageRef;

    /**
     * The framework re-creates fragments through this public no-argument constructor, so the image
     * URIs travel in newInstance's arguments instead.
     */
    public EditFragment() {
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();
    }

    /**
     * Both URIs go into the argument bundle, which the framework keeps across re-creation, so that
     * onCreate can read them back.
     */
    public static EditFragment newInstance(String originalUri, String compressedUri) {
        EditFragment fragment = new EditFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_URI_KEY, originalUri);
        args.putString(COMPRESSED_URI_KEY, compressedUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both URIs stay null, which skips seeding the hue layer in
        // onViewCreated and leaves the save source empty.
        if (getArguments() != null) {
            originalCacheUri = Uri.parse(getArguments().getString(ORIGINAL_URI_KEY));
            compressedCacheUri = Uri.parse(getArguments().getString(COMPRESSED_URI_KEY));
        }
        // Registered here and unregistered in onDestroy, so the subscriber methods below receive
        // events from onCreate until onDestroy.
        BlackyApplication.bus.register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit, container, false);
        // Binding must come before the bar calls below, which all use bound views.
        unbinder = ButterKnife.bind(this, view);
        showMainBar();
        resetAllMenuButtonsTransparency();
        buttonFilms.setAlpha(1f);
        // The screen opens on the film section. It must not start on TOOLS, because
        // toolkitArrayList is loaded only later, in onViewCreated.
        setToolkitType(ToolkitType.FILM);
        setHueType(HueType.NONE);
        showSecondBar();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The billing processor starts initialising here; until it is ready, isProductPurchased
        // relies on IAPUtils alone.
        bp = new BillingProcessor(getActivity(), Constants.getGoogleLVLKey(), this);
        labelToolkitHeader.setAllCaps(true);
        labelThirdBarHeader.setAllCaps(true);
        mGLImageView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        // This is a global registration: from now on the native library resolves every image named
        // in a rule through this fragment's callback.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        toolKitLinearLayoutManager = new SnappyLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        toolKitLinearLayoutManager.setSnapType(SnapType.CENTER);
        toolKitLinearLayoutManager.setSnapInterpolator(new DecelerateInterpolator());
        toolsRecyclerView.setLayoutManager(toolKitLinearLayoutManager);
        // The hue layer is seeded with the same rule the None hue button writes, so a hue layer
        // exists before any tool is opened.
        if (compressedCacheUri != null) {
            LayerUtils.addLayer(new Layer(Constants.getHueKey(), "@adjust hsv 0 0 0 0 0 0"));
        }
        // Read on the calling thread during view setup, so the list is ready before the tools
        // section can be tapped.
        toolkitArrayList = FilterDBUtils.getAllFilters(FilterDatabase.getAppDatabase(getActivity()));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        sharedPreferences = getActivity().getSharedPreferences(Constants.getSharedPrefsFile(), Context.MODE_PRIVATE);

    }

    /**
     * Marks the first level and drops the film-brand adapter if one is set, otherwise the
     * tool-list adapter, so that the next showSecondBar attaches a fresh one.
     */
    private void showMainBar() {
        setBarHierarchy(BarHierarchy.FIRSTBAR);
        AnimationUtils.slideInUpAnimation(mainToolkit, View.VISIBLE);
        if (mFilmBrandNameAdapter != null) {
            toolsRecyclerView.setAdapter(null);
            mFilmBrandNameAdapter = null;
        } else if (toolkitListAdapter != null) {
            toolsRecyclerView.setAdapter(null);
            toolkitListAdapter = null;
        }
    }

    private void hideMainBar() {
        AnimationUtils.slideOutDownAnimation(mainToolkit, View.GONE);
    }

    /**
     * Shows the second level for the current toolkitType. Film and frame lists reserve position 0
     * for the store button, so pack indexes are position minus one; tapping position 3, for
     * example, opens pack 2. TEXTURE has no second level and goes straight to texture pack 0.
     */
    private void showSecondBar() {
        setBarHierarchy(BarHierarchy.SECONDBAR);
        AnimationUtils.slideInUpAnimation(toolkitHolder, View.VISIBLE);
        mFilmBrandNameAdapter = null;
        switch (this.getToolkitType()) {
            case FRAME:
                mFilmBrandNameAdapter = new FilmBrandNameAdapter(getActivity(),
                        FrameIconRepository.getIconPath(), new FilmBrandNameAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position == 0) {
                            openStoreFront();
                        } else {
                            // The scroll position is saved before the bar hides, so
                            // restoreRecyclerViewIndex can bring it back on return.
                            storeRecyclerViewIndex();
                            hideSecondBar();
                            showThirdBar(EditFragment.this.toolkitType, position - 1, null);
                        }
                    }
                });
                toolsRecyclerView.setAdapter(mFilmBrandNameAdapter);
                break;
            case TEXTURE:
                hideSecondBar();
                showThirdBar(toolkitType, 0, null);
                break;
            case FILM:
                if (mFilmBrandNameAdapter == null) {
                    mFilmBrandNameAdapter = new FilmBrandNameAdapter(getActivity(), FilmIconRepository.getIconPaths(), new FilmBrandNameAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            //First position is the shop button
                            if (position == 0) {
                                openStoreFront();
                            } else {
                                storeRecyclerViewIndex();
                                int updatedPosition = position - 1;
                                // An unpurchased pack sends the user to the store with that pack
                                // preselected instead of opening it.
                                if (isProductPurchased(updatedPosition)) {
                                    hideSecondBar();
                                    showThirdBar(EditFragment.this.toolkitType, updatedPosition, null);
                                } else {
                                    openStoreFront(updatedPosition);
                                }
                            }
                        }
                    });
                } else {
                    restoreRecyclerViewIndex();
                }
                toolsRecyclerView.setAdapter(mFilmBrandNameAdapter);
                break;
            case TOOLS:
                if (toolkitListAdapter == null) {
                    // The adapter is built once from the database list; when it already exists,
                    // the saved scroll position is restored instead.
                    toolkitListAdapter = new ToolkitListAdapter(toolkitArrayList);
                } else {
                    restoreRecyclerViewIndex();
                }
                labelToolkitHeader.setText(R.string.tools);
                toolsRecyclerView.setAdapter(toolkitListAdapter);
                // Tool positions map one to one onto toolkitArrayList, which has no store entry.
                toolkitListAdapter.setOnItemClickListener(new ToolkitListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        storeRecyclerViewIndex();
                        hideSecondBar();
                        showThirdBar(EditFragment.this.toolkitType, position, toolkitArrayList.get(position));
                    }
                });
                break;
        }
    }

    /**
     * Hides the second bar, sets THIRDBAR and builds the third-level UI, then fills it for the
     * film, frame and texture sections. TOOLS has no case here because addThirdToolbarToParent has
     * already opened its tool layout.
     */
    private void showThirdBar(ToolkitType toolkitType, int position, Filter filter) {
        AnimationUtils.slideOutDownAnimation(toolkitHolder, View.INVISIBLE);
        this.setBarHierarchy(BarHierarchy.THIRDBAR);
        addThirdToolbarToParent(toolkitType, filter);
        labelThirdBarHeader.setVisibility(View.GONE);
        if (filterList != null) {
            filterList = null;
        }
        switch (toolkitType) {
            case FRAME:
                filterList = FrameRepository.getFrames(position);
                addThirdBarRecyclerViewContent(toolkitType, filterList, null,
                        FilmUtils.getFilmPreviewTextColor(position), FilmUtils.getFilmPreviewBackgroundColor(position));
                break;
            case FILM:
                filterList = FilmRepository.getFilmPack(position);
                addThirdBarRecyclerViewContent(toolkitType, filterList, null,
                        FilmUtils.getFilmPreviewTextColor(position), FilmUtils.getFilmPreviewBackgroundColor(position));
                break;
            case TEXTURE:
                // On first use the textures are downloaded behind a spinner. When the countdown
                // reaches zero, onFilterDownloaded calls showSecondBar, which routes back here and
                // now finds the folder present.
                if (!FilterUtils.isFolderDownloaded(getActivity(), Constants.getTestRecipesStoragePath())) {
                    showDownloadingProgressBar();
                    FilterUtils.downloadFolder(getActivity(), toolkitType, Constants.getTestRecipesStoragePath());
                } else {
                    filterList = RecipeList.getRecipes();
                    // The background is the palette int written in decimal; if the palette is not
                    // generated yet, 0 gives "0".
                    addThirdBarRecyclerViewContent(toolkitType, filterList, null, "#FFFFFF", String.valueOf(darkVibrantBackgroundColor));
                }

                break;
        }
    }

    /**
     * For tools it picks the layout by filter name: hue and curves take over with the bars hidden,
     * straighten returns to the second bar and starts the cropper, and any other tool opens the
     * slider; a null filter does nothing. The other sections get a new snapping horizontal
     * RecyclerView placed below the header label in thirdBarHolder.
     */
    private void addThirdToolbarToParent(ToolkitType toolkitType, Filter filter) {
        if (toolkitType == ToolkitType.TOOLS) {
            if (filter != null) {
                if (filter.getFilterName().equals(Constants.getHueKey())) {
                    showHueLayout();
                    hideAllBars();
                } else if (filter.getFilterName().equals(Constants.getCurvesKey())) {
                    showCurvesLayout();
                    hideAllBars();
                } else if (filter.getFilterName().equals(Constants.getStraightenKey())) {
                    // showSecondBar puts the level back to SECONDBAR, so the back button treats
                    // the cropper as having been started from the tool list.
                    showSecondBar();
                    openCropperScreen(originalCacheUri);
                } else {
                    hideAllBars();
                    showAdvancedToolkitSlider(filter);
                }
            }
        } else {
            AnimationUtils.slideInUpAnimation(thirdBarHolder, View.VISIBLE);
            thirdRecyclerView = new RecyclerView(getActivity());
            thirdRecyclerView.setHasFixedSize(true);
            thirdBarLinearLayoutManager = new SnappyLinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            thirdBarLinearLayoutManager.setSnapType(SnapType.CENTER);
            thirdBarLinearLayoutManager.setSnapDuration(300);
            thirdBarLinearLayoutManager.setSnapInterpolator(new DecelerateInterpolator());
            thirdRecyclerView.setLayoutManager(thirdBarLinearLayoutManager);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            layoutParams.addRule(RelativeLayout.BELOW, R.id.label_thirdBarHeader);
            thirdRecyclerView.setLayoutParams(layoutParams);
            thirdBarHolder.addView(thirdRecyclerView);
            AnimationUtils.slideInUpAnimation(thirdRecyclerView, View.VISIBLE);
        }
    }

    /**
     * The thumbnail at thumbnailPath is loaded in the background, and the adapter is attached only
     * in onSuccess, so the third bar stays empty until then and stays empty if the load fails.
     */
    private void addThirdBarRecyclerViewContent(ToolkitType toolkitType, final ArrayList filterList,
                                                final ArrayList grainRule, final String textColor, final String backgroundColor) {
        new BitmapLoadThumbnailTask(thumbnailPath, new OnEventListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap object) {
                effectPreviewAdapter = new EffectPreviewAdapter(getActivity(), object, toolkitType, filterList,
                        grainRule, textColor, backgroundColor);
                thirdRecyclerView.setAdapter(effectPreviewAdapter);
                effectPreviewAdapter.setOnItemClickListener(new EffectPreviewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        thirdRecyclerView.smoothScrollToPosition(position);
                        // Texture and frame lists begin with a "none" item at position 0 that
                        // removes the section's layer, and every other position maps to filterList
                        // index position minus one. Film lists have no such item, so their
                        // position indexes filterList directly.
                        switch (getToolkitType()) {
                            case TEXTURE:
                                if (position == 0) {
                                    LayerUtils.removeLayer(Constants.getTextureKey());
                                } else {
                                    LayerUtils.addLayer(new Layer(Constants.getTextureKey(),
                                            (String) filterList.get(position - 1)));
                                }
                                break;
                            case FRAME:
                                if (position == 0) {
                                    LayerUtils.removeLayer(Constants.getFrameKey());
                                } else {
                                    Frame frame = (Frame) filterList.get(position - 1);
                                    LayerUtils.addLayer(new Layer(Constants.getFrameKey(),
                                            frame.getRecipe()));

                                }
                                break;
                            case FILM:
                                Film film = (Film) filterList.get(position);
                                LayerUtils.addLayer(new Layer(Constants.getFilmKey(),
                                        film.getRecipe()));
                                // The chosen film recipe is also copied into the tool filter at
                                // index 13 of toolkitArrayList and written to the database.
                                Filter filter = toolkitArrayList.get(13);
                                filter.setFilterRule(film.getRecipe());
                                FilterDBUtils.updateFilterInDB(FilterDatabase.getAppDatabase(getActivity()), filter);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {

            }
        }).execute();
    }

    /**
     * A collection IAPUtils records as unlocked opens at once. Any other pack returns false until
     * the billing processor has initialised, so right after the screen opens it opens the store
     * instead of its effects.
     */
    private boolean isProductPurchased(int position) {
        if (IAPUtils.isProductPurchased(IAPUtils.getFirebaseProductIDList().get(position))) {
            return true;
        }
        String productID = IAPUtils.getGooglePlayProductIDList().get(position);
        Logger.d("Product ID is: " + productID);
        if (bp.isInitialized()) {
            final TransactionDetails transactionDetails = bp.getPurchaseTransactionDetails(productID);
            // A purchase counts only if details exist and pass the processor's validity check.
            if (transactionDetails != null && bp.isValidTransactionDetails(transactionDetails)) {
                String orderId = transactionDetails.orderId;
                String productId = transactionDetails.productId;
                Logger.d("Product id: " + productId + "with order id: " + orderId
                        + "purchased on: " + transactionDetails.purchaseTime);
                return true;
            } else {
                Logger.d("TransactionDetails Empty, has not occurred");
                return false;
            }
        }
        return false;
    }

    /**
     * Shows the applied marker on the item at the position LayerUtils reports for this section and
     * hides it on the other laid-out items. A result of -1 leaves every marker as it is, and a
     * missing child view triggers a full rebind.
     */
    private void checkIfFilterApplied(ArrayList<String> layerList, EffectPreviewAdapter effectPreviewAdapter) {
        if (LayerUtils.getFilterPosition(toolkitType, layerList) != -1) {
            if (thirdBarLinearLayoutManager.findViewByPosition(LayerUtils.getFilterPosition(toolkitType, layerList)) != null) {
                for (int i = 0; i < thirdBarLinearLayoutManager.getChildCount(); i++) {
                    View view = thirdBarLinearLayoutManager.findViewByPosition(i);
                    if (view != null) {
                        ImageView imageView = view.findViewById(R.id.imageView_filterApplied);
                        if (imageView != null) {
                            if (i == LayerUtils.getFilterPosition(toolkitType, layerList)) {
                                imageView.setVisibility(View.VISIBLE);
                            } else {
                                imageView.setVisibility(View.GONE);
                            }
                        } else {
                            Logger.d("ImageView is null");
                        }
                    } else {
                        effectPreviewAdapter.notifyDataSetChanged();
                    }


                }
            } else {
                Logger.d("Find view by position null");
            }
        }
    }

    /**
     * Opens the store with nothing preselected; the store button at position 0 uses it.
     */
    private void openStoreFront() {
        Intent intent = new Intent(getActivity(), StoreActivity.class);
        startActivity(intent);
    }

    /**
     * The product name and the Play product ID are read at the same index from two lists, so both
     * lists must keep the same pack order as the film bar.
     */
    private void openStoreFront(int itemSelectedPosition) {
        String itemPurchased = IAPUtils.getGooglePlayProductIDList().get(itemSelectedPosition);
        String product_name = IAPUtils.getFirebaseProductIDList().get(itemSelectedPosition);
        Logger.d("Product name in Fragment is: " + product_name);
        Intent intent = new Intent(getActivity(), StoreActivity.class);
        intent.putExtra("productName", product_name);
        intent.putExtra("productID", itemPurchased);
        startActivity(intent);
    }

    /**
     * Renders the current combined rule onto the full-size image in the background, then starts
     * the cropper on that result, with the original cache URI as the destination. The spinner is
     * hidden on both outcomes.
     */
    private void openCropperScreen(Uri originalImageUri) {
        progressBarCropper.setVisibility(View.VISIBLE);
        new ApplyFilterToCacheBitmapTask(getActivity(),
                originalImageUri, LayerUtils.getConfigurationRule(), new OnEventListener<Uri>() {
            @Override
            public void onSuccess(Uri object) {
                CropperUtils.startCropperScreen(getActivity(), getActivity(), object, FileUtils.getOriginalCacheImageUri(getActivity()));
                progressBarCropper.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Exception e) {
                progressBarCropper.setVisibility(View.GONE);
            }
        }).execute();
    }

    /**
     * Keeps the save and crop source in step with crop results posted on the bus.
     */
    @Subscribe
    public void onOriginalImageUriChanged(OnOriginalCacheUriChangedEvent onOriginalCacheUriChangedEvent) {
        originalCacheUri = onOriginalCacheUriChangedEvent.getUri();
    }

    @Subscribe
    public void onImageCropped(OnImageCropped onImageCropped) {
        // Later FilterChangedEvents re-filter this cropped image.
        compressedCacheUri = onImageCropped.getUri();
    }

    @Subscribe
    public void onInternetNotConnected(NetworkNotConnectedEvent networkNotConnectedEvent) {
        Snackbar.make(getView(), networkNotConnectedEvent.getErrorMessage(), Snackbar.LENGTH_LONG)
                .show();
        // The third bar is closed so that a pending download spinner does not stay on screen;
        // barHierarchy is left unchanged.
        hideThirdBar();
    }

    /**
     * Converts the URIs that FilterUtils finds for the section into strings; an empty result also
     * shows the download progress bar.
     */
    private ArrayList<String> getFilterList(ToolkitType toolkitType, String filename) {
        ArrayList<String> downloadableArrayList;
        ArrayList<Uri> filterList = FilterUtils.getFilterList(getActivity(), toolkitType, filename);
        downloadableArrayList = new ArrayList<>();
        for (Uri uri : filterList) {
            downloadableArrayList.add(uri.toString());
        }
        if (filterList.isEmpty()) {
            downloadProgressBar.setVisibility(View.VISIBLE);
        }
        return downloadableArrayList;
    }

    /**
     * Adds a spinner centred in thirdBarHolder; removeDownloadingProgressBar or the removeAllViews
     * call in hideThirdBar takes it out.
     */
    private void showDownloadingProgressBar() {
        ProgressBar progressBar = new ProgressBar(getActivity());
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressBarParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(params);
        thirdBarHolder.addView(progressBar);
    }

    private void removeDownloadingProgressBar() {
        // Scans the holder's children and removes those that are progress bars.
        for (int i = 0; i < thirdBarHolder.getChildCount(); i++) {
            View view = thirdBarHolder.getChildAt(i);
            if (view instanceof ProgressBar) {
                thirdBarHolder.removeViewAt(i);
            }
        }
    }

    @Subscribe
    public void onFilterDownloaded(OnFilterDownloadedEvent filterDownloadedEvent) {
        // Each download event carries a countdown of files still pending. The branch taken depends
        // on the section open when the event arrives, not on the one that started the download.
        if (getToolkitType() == ToolkitType.TEXTURE) {
            if (filterDownloadedEvent.getCountDown() == 0) {
                removeDownloadingProgressBar();
                showSecondBar();
            }
        } else if (getToolkitType() == ToolkitType.FILM) {
            grainRules.add(filterDownloadedEvent.getUri().toString());
            if (filterDownloadedEvent.getCountDown() == 0) {
                // The sort ignores case; for example "b.png" and "A.png" end up as "A.png",
                // "b.png".
                Collections.sort(grainRules, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareToIgnoreCase(o2);
                    }
                });
                if (effectPreviewAdapter != null) {
                    effectPreviewAdapter.notifyDataSetChanged();
                }
            }
        } else if (getToolkitType() == ToolkitType.FRAME) {
            removeDownloadingProgressBar();
            if (effectPreviewAdapter != null) {
                Uri frameUri = filterDownloadedEvent.getUri();
                filterList.add(frameUri.toString());
                // Because the "none" item sits at position 0, the entry at list index size minus
                // one is at adapter position size; after a third frame is added, for example, the
                // size is 3 and position 3 is notified.
                effectPreviewAdapter.notifyItemInserted(filterList.size());
            }
        }
    }

    @Subscribe
    public void onDownloadCountAvailable(OnDownloadCountAvailableEvent onDownloadCountAvailableEvent) {
    }

    /**
     * The curves layout is added to the image container rather than thirdBarHolder, so
     * hideThirdBar's removeAllViews does not clear it.
     */
    private void showCurvesLayout() {
        FrameLayout frameLayout = (FrameLayout) View.inflate(getActivity(), R.layout.layout_curves, null);
        parentImageView.addView(frameLayout);
    }

    /**
     * Each hue button writes its own rule under the hue key at once and draws itself at full
     * opacity, with the other four at half opacity.
     */
    private void showHueLayout() {
        AnimationUtils.slideInUpAnimation(thirdBarHolder, View.VISIBLE);
        //Get view using layout inflating
        LinearLayout linearLayout = (LinearLayout) View.inflate(getActivity(), R.layout.layout_hue, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setLayoutParams(layoutParams);
        thirdBarHolder.addView(linearLayout);
        AnimationUtils.slideInUpAnimation(linearLayout, View.VISIBLE);
        final LinearLayout noneHueButton = linearLayout.findViewById(R.id.imageButton_hue_none);
        final LinearLayout redHueImageButton = linearLayout.findViewById(R.id.imageButton_hue_red);
        final LinearLayout greenHueImageButton = linearLayout.findViewById(R.id.imageButton_hue_green);
        final LinearLayout yellowHueImageButton = linearLayout.findViewById(R.id.imageButton_hue_yellow);
        final LinearLayout blueHueImageButton = linearLayout.findViewById(R.id.imageButton_hue_blue);
        ImageButton acceptButton = linearLayout.findViewById(R.id.imageButton_hue_accept);
        ImageButton cancelButton = linearLayout.findViewById(R.id.imageButton_hue_cancel);
        if (getHueType() == HueType.NONE) {
            noneHueButton.setAlpha(1f);
        }

        // Captured before any tap, so that cancel can restore the rule that was active when the
        // picker opened.
        String hueRule = LayerUtils.getLayer(Constants.getHueKey());

        noneHueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayerUtils.addLayer(new Layer(Constants.getHueKey(), "@adjust hsv 0 0 0 0 0 0"));
                noneHueButton.setAlpha(1f);
                redHueImageButton.setAlpha(0.5f);
                greenHueImageButton.setAlpha(0.5f);
                yellowHueImageButton.setAlpha(0.5f);
                blueHueImageButton.setAlpha(0.5f);
            }
        });
        redHueImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayerUtils.addLayer(new Layer(Constants.getHueKey(), "@adjust hsv 1 -1 0 1 1 -1"));
                noneHueButton.setAlpha(0.5f);
                redHueImageButton.setAlpha(1f);
                greenHueImageButton.setAlpha(0.5f);
                yellowHueImageButton.setAlpha(0.5f);
                blueHueImageButton.setAlpha(0.5f);
            }
        });
        blueHueImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayerUtils.addLayer(new Layer(Constants.getHueKey(), "@adjust hsv 0 0 1 1 0 1 "));
                noneHueButton.setAlpha(0.5f);
                redHueImageButton.setAlpha(0.5f);
                greenHueImageButton.setAlpha(0.5f);
                yellowHueImageButton.setAlpha(0.5f);
                blueHueImageButton.setAlpha(1f);
            }
        });
        greenHueImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayerUtils.addLayer(new Layer(Constants.getHueKey(), "@adjust hsv 1 1 0 0 1 1 "));
                noneHueButton.setAlpha(0.5f);
                redHueImageButton.setAlpha(0.5f);
                greenHueImageButton.setAlpha(1f);
                yellowHueImageButton.setAlpha(0.5f);
                blueHueImageButton.setAlpha(0.5f);
            }
        });
        yellowHueImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayerUtils.addLayer(new Layer(Constants.getHueKey(), "@adjust hsv 1 1 0 1 1 -1 "));
                noneHueButton.setAlpha(0.5f);
                redHueImageButton.setAlpha(0.5f);
                greenHueImageButton.setAlpha(0.5f);
                yellowHueImageButton.setAlpha(1f);
                blueHueImageButton.setAlpha(0.5f);
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept keeps whatever rule the last tap wrote; it only closes the picker and
                // brings the bars back.
                hideThirdBar();
                showAllBars();
                showSecondBar();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideThirdBar();
                showAllBars();
                showSecondBar();
                // The original rule is put back after the picker has closed.
                LayerUtils.addLayer(new Layer(Constants.getHueKey(), hueRule));
            }
        });
    }

    /**
     * Builds the slider for one tool. Drags change only the GL preview, through
     * manipulateSliderRule; the layer is written only by accept, using the rule computed when the
     * last drag ended.
     */
    private void showAdvancedToolkitSlider(final Filter filter) {
        mGLImageView.requestRender();
        AnimationUtils.slideInUpAnimation(thirdBarHolder, View.VISIBLE);
        //Get view using layout inflating
        LinearLayout linearLayout = (LinearLayout) View.inflate(getActivity(), R.layout.layout_slider, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setLayoutParams(layoutParams);
        thirdBarHolder.addView(linearLayout);
        AnimationUtils.slideInUpAnimation(linearLayout, View.VISIBLE);
        //Triple nested views
        LinearLayout linearLayoutContent = linearLayout.findViewById(R.id.linearLayout_slider);
        TextView textViewToolName = linearLayoutContent.findViewById(R.id.textView_tool_name);
        textViewToolName.setText(filter.getFilterName());
        textViewToolName.setAllCaps(true);
        IndicatorSeekBar seekBar = linearLayoutContent.findViewById(R.id.seekBar_tools);
        setToolkitKey(filter.getFilterName());
        // Fade starts from the remembered int; every other tool asks LayerUtils for the value
        // stored in its layer.
        float progress = 0;
        if (filter.getFilterName().equals(Constants.getFadeKey())) {
            progress = fadeProgress;
        } else {
            progress = LayerUtils.getProgressValue(filter);
        }
        // The range comes from the filter, with ten ticks drawn across it.
        seekBar.getBuilder().setMin(filter.getMinimumValue())
                .setMax(filter.getMaximumValue()).setProgress(progress).setTickType(2)
                .setTickColor(getResources().getColor(R.color.colorAccent)).setTickNum(10).apply();

        // The tool's current layer text, captured once; manipulateSliderRule looks for it inside
        // the combined rule to swap in the preview value.
        final String removalKey = LayerUtils.getLayer(filter.getFilterName());
        // Cleared for each tool, so accepting without a drag leaves this tool's layer as it was.
        permanentRule = null;

        seekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Changes made in code, such as the initial setProgress, are ignored.
                if (fromUserTouch) {
                    manipulateSliderRule(filter, removalKey, progressFloat);
                }
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowTickText, boolean fromUserTouch) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
                // The GL surface is brought up at the start of each drag to show the previews.
                showTemporaryGLImageView(mGLImageView, mBitmap);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // With a rule prefix P, a postfix S and a release at 0.4, for example, the stored
                // rule is P0.4S; a fade released at 37.8 stores getFadeRule(37) plus the postfix
                // and remembers 37.
                float progressFloat = seekBar.getProgressFloat();
                if (filter.getFilterName().equals(Constants.getFadeKey())) {
                    fadeProgress = (int) progressFloat;
                    permanentRule = FilterUtils.getFadeRule((int) progressFloat) + filter.getFilterPostFixRule();
                } else {
                    permanentRule = filter.getFilterRule() + progressFloat + filter.getFilterPostFixRule();
                }
            }
        });

        ImageButton acceptButton = linearLayoutContent.findViewById(R.id.imageButton_slider_accept);
        ImageButton cancelButton = linearLayoutContent.findViewById(R.id.imageButton_slider_cancel);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayerUtils.addLayer(new Layer(getToolkitKey(), permanentRule));
                hideThirdBar();
                showAllBars();
                showSecondBar();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the GL preview; no layer changed during the drags, so there is
                // nothing to undo.
                hideThirdBar();
                showAllBars();
                showSecondBar();
                cancelEffect();
            }
        });
    }

    /**
     * Once the surface reports creation, the callback applies the full combined rule and draws the
     * field mBitmap.
     */
    private void showTemporaryGLImageView(ImageGLSurfaceView mGLImageView, Bitmap bitmap) {
        mGLImageView.setVisibility(View.VISIBLE);
        mGLImageView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                mGLImageView.setFilterWithConfig(LayerUtils.getConfigurationRule());
                mGLImageView.setImageBitmap(mBitmap);
            }
        });
    }

    /**
     * Builds a preview rule from the whole combined rule. If the tool already has a layer, its
     * text removalKey is replaced, and String.replace changes every occurrence; otherwise the tool
     * rule is appended after a space. With prefix P, postfix S and 0.3, "A" becomes "A P0.3S", and
     * "A B" with layer "B" becomes "A P0.3S" as well.
     */
    private void manipulateSliderRule(final Filter filter, final String removalKey, float progress) {
        sliderRule = LayerUtils.getConfigurationRule();
        if (LayerUtils.hasLayer(filter.getFilterName())) {
            if (filter.getFilterName().equals(Constants.getFilmKey())) {
                // For film, the last three characters of the stored rule are cut and a space and
                // the new value appended, so "r 1.0" at 0.8 becomes "r " followed by " 0.8".
                String removedRule = removalKey.substring(0, removalKey.length() - 3);
                removedRule += " " + progress;
                sliderRule = sliderRule.replace(removalKey, removedRule);
            } else if (filter.getFilterName().equals(Constants.getFadeKey())) {
                fadeProgress = (int) progress;
                sliderRule = sliderRule.replace(removalKey, FilterUtils.getFadeRule((int) progress));
            } else {
                sliderRule = sliderRule.replace(removalKey, filter.getFilterRule() + progress + filter.getFilterPostFixRule());
            }
        } else {
            if (filter.getFilterName().equals(Constants.getFadeKey())) {
                fadeProgress = (int) progress;
                sliderRule = sliderRule + " " + FilterUtils.getFadeRule((int) progress);
            } else {
                sliderRule = sliderRule + " " + filter.getFilterRule() + progress + filter.getFilterPostFixRule();
            }
        }
        // Only the GL preview changes; LayerUtils stays untouched until accept.
        mGLImageView.setFilterWithConfig(sliderRule);

    }

    /**
     * Downloads the frames archive into a temporary file and logs success, failure and progress.
     */
    private void downloadFrames() {
        Logger.d("Downloading frames");
        StorageReference framesReference = storage
                .getReferenceFromUrl("gs://storage-bucket.example/Frames/bwframes/bwframes.zip");
        File framesDirectory = null;
        try {
            framesDirectory = File.createTempFile("images", "jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }

        framesReference.getFile(framesDirectory).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                Logger.d("zip file downloaded");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Logger.e("Zip file not downloaded");
            }
        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // Percentage of bytes received, e.g. 250 of 1000 gives 25.0; the arithmetic is in
                // double, so a zero total gives NaN or infinity rather than an exception.
                double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                Logger.d("Progress is: " + progress);
            }
        });

    }

    /**
     * Applies a rule to mBitmap off the UI thread and cross-fades the result into the photo view;
     * a failure leaves the view unchanged.
     */
    private void displaySliderImagePreview(String sliderPreviewRule) {
        new ApplyFilterTask(mBitmap, sliderPreviewRule, new OnEventListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap editableBitmap) {
                Glide.with(getActivity())
                        .asBitmap()
                        .transition(BitmapTransitionOptions.withCrossFade())
                        .load(editableBitmap).into(mPhotoView);
            }

            @Override
            public void onFailure(Exception e) {

            }
        }).execute();
    }

    /**
     * Each filter change re-filters the compressed cache image rather than mBitmap, so effects do
     * not stack on earlier renders. The result becomes mBitmap, the displayed image, the source of
     * the next thumbnail and, the first time only, the palette source.
     */
    @Subscribe
    public void applyFilterToBitmap(FilterChangedEvent filterChangedEvent) {
        new ApplyFilterTask(compressedCacheUri, filterChangedEvent.getFilterRule(), new OnEventListener<Bitmap>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(Bitmap editableBitmap) {
                mBitmap = editableBitmap;
                Glide.with(getActivity())
                        .load(editableBitmap)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(mPhotoView);
                generateBitmapThumbnail(editableBitmap);
                if (!isColorGenerated) {
                    createPaletteAsync(editableBitmap);
                }
                // If a slider drag left the GL preview showing, the photo view takes the new
                // bitmap and the GL surface is cleared and hidden.
                if (mGLImageView.getVisibility() == View.VISIBLE) {
                    GlideApp.with(getActivity())
                            .asBitmap()
                            .load(editableBitmap)
                            .transition(BitmapTransitionOptions.withCrossFade())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        mPhotoView.setImageBitmap(resource);
                                        mGLImageView.setImageBitmap(null);
                                        mGLImageView.setVisibility(View.GONE);
                                }
                            });
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }).execute(getActivity());

    }

    private void cancelEffect() {
        mGLImageView.setVisibility(View.GONE);
        mGLImageView.setImageBitmap(null);
    }

    /**
     * Drops the preview adapter and clears everything in thirdBarHolder, including spinners and
     * the hue or slider layout. It leaves barHierarchy as it was, and its callers follow it with
     * showSecondBar to set the level.
     */
    private void hideThirdBar() {
        if (effectPreviewAdapter != null) {
            effectPreviewAdapter = null;
        }
        if (thirdRecyclerView != null) {
            thirdRecyclerView.removeAllViews();
        }
        thirdBarHolder.removeAllViews();
        AnimationUtils.slideOutDownAnimation(thirdBarHolder, View.GONE);
    }

    private void hideSecondBar() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        AnimationUtils.slideOutDownAnimation(toolkitHolder, View.INVISIBLE);
    }

    /**
     * Hides the bottom toolkit and the five top controls while hue, curves or a slider is open;
     * showAllBars brings back the same six views.
     */
    private void hideAllBars() {
        AnimationUtils.slideOutDownAnimation(mainToolkit, View.INVISIBLE);
        AnimationUtils.slideOutUpAnimation(openNewImageTextView, View.INVISIBLE);
        AnimationUtils.slideOutUpAnimation(closeImageButton, View.INVISIBLE);
        AnimationUtils.slideOutUpAnimation(textViewSave, View.INVISIBLE);
        AnimationUtils.slideOutUpAnimation(imageButtonReset, View.INVISIBLE);
        AnimationUtils.slideOutUpAnimation(imageButtonFeedback, View.INVISIBLE);
    }

    private void showAllBars() {
        AnimationUtils.slideInUpAnimation(mainToolkit, View.VISIBLE);
        AnimationUtils.slideInDownAnimation(openNewImageTextView, View.VISIBLE);
        AnimationUtils.slideInDownAnimation(closeImageButton, View.VISIBLE);
        AnimationUtils.slideInDownAnimation(textViewSave, View.VISIBLE);
        AnimationUtils.slideInDownAnimation(imageButtonReset, View.VISIBLE);
        AnimationUtils.slideInDownAnimation(imageButtonFeedback, View.VISIBLE);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; the bound fields must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // bp is null if the view was never created.
        if (bp != null) {
            bp.release();
        }
        BlackyApplication.bus.unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.button_process, R.id.button_tools, R.id.imageButton_layers, R.id.imageButton_close, R.id.textview_open, R.id.button_films, R.id.button_frames, R.id.button_textures, R.id.imageButton_feedback, R.id.imageButton_reset, R.id.textView_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageButton_reset:
                showImageResetDialog();
                break;
            case R.id.imageButton_feedback:
                FeedbackUtils.sendEmailFeedback(getActivity(), "");
                break;
            case R.id.button_films:
                // Switching to films clears any open third bar first; tapping films again while a
                // pack is open goes back to the pack list.
                if (this.getToolkitType() != ToolkitType.FILM) {
                    this.setToolkitType(ToolkitType.FILM);
                    if (this.getBarHierarchy() == BarHierarchy.THIRDBAR) {
                        hideThirdBar();
                    }
                    showSecondBar();
                    resetAllMenuButtonsTransparency();
                    buttonFilms.setAlpha(1f);
                } else {
                    if ((this.getToolkitType() == ToolkitType.FILM) &
                            (this.getBarHierarchy() == BarHierarchy.THIRDBAR)) {
                        hideThirdBar();
                        showSecondBar();
                    }
                }
                break;
            case R.id.button_textures:
                if (this.getToolkitType() != ToolkitType.TEXTURE) {
                    // Only film or frame previews are cleared here; tapping textures while already
                    // in textures does nothing.
                    if ((this.getBarHierarchy() == BarHierarchy.THIRDBAR) &
                            ((this.getToolkitType() == ToolkitType.FRAME) |
                                    (this.getToolkitType() == ToolkitType.FILM))) {
                        hideThirdBar();
                    }
                    this.setToolkitType(ToolkitType.TEXTURE);
                    showSecondBar();
                    resetAllMenuButtonsTransparency();
                    buttonTextures.setAlpha(1f);
                }
                break;
            case R.id.button_frames:
                if (this.getToolkitType() != ToolkitType.FRAME) {
                    this.setToolkitType(ToolkitType.FRAME);
                    if (this.getBarHierarchy() == BarHierarchy.THIRDBAR) {
                        hideThirdBar();
                    }
                    showSecondBar();
                    resetAllMenuButtonsTransparency();
                    buttonFrames.setAlpha(1f);
                } else {
                    // Tapping frames while already in frames always rebuilds the frame list, even
                    // from the second bar.
                    hideThirdBar();
                    showSecondBar();
                }
                break;
            case R.id.button_tools:
                if (this.getToolkitType() != ToolkitType.TOOLS) {
                    this.setToolkitType(ToolkitType.TOOLS);
                    if (this.getBarHierarchy() == BarHierarchy.THIRDBAR) {
                        hideThirdBar();
                    }
                    showSecondBar();
                    resetAllMenuButtonsTransparency();
                    buttonTools.setAlpha(1f);
                } else {
                    // Tapping tools again from a third-level tool layout returns to the tool list.
                    if ((this.getToolkitType() == ToolkitType.TOOLS) &
                            (this.getBarHierarchy() == BarHierarchy.THIRDBAR)) {
                        hideThirdBar();
                        showSecondBar();
                    }
                }
                break;

            case R.id.textview_open:
                exitScreen();
                break;

            case R.id.textView_save:
                // The button is swapped for a spinner until the save finishes, whether it succeeds
                // or fails.
                textViewSave.setVisibility(View.INVISIBLE);
                progressBarSave.setVisibility(View.VISIBLE);
                // With no original URI, the save task receives an empty string.
                String originalUri = "";
                if (originalCacheUri != null) {
                    originalUri = originalCacheUri.toString();
                }
                final ArrayList<String> layersList = LayerUtils.getAllLayers();
                Bundle bundle = new Bundle();
                String itemsUsed = "";
                // Analytics get one event listing every layer, each followed by " \n", so layers a
                // and b give "a \nb \n"; with no layers, no event is logged.
                if (!layersList.isEmpty()) {
                    for (int i = 0; i < layersList.size(); i++) {
                        String layer = layersList.get(i);
                        itemsUsed += layer + " \n";
                    }
                    bundle.putString("ITEMS_USED", itemsUsed);
                    mFirebaseAnalytics.logEvent("ON_IMAGE_SAVE", bundle);
                }
                // Renders the combined rule onto the full-size original in the background.
                new BitmapSaveTask(originalUri, LayerUtils.getConfigurationRule(), new OnEventListener<Uri>() {
                    @Override
                    public void onSuccess(Uri object) {
                        progressBarSave.setVisibility(View.GONE);
                        textViewSave.setVisibility(View.VISIBLE);
                        // The URI event is posted even when the save returns null; the listener is
                        // called only with a non-null URI. Layer state is finished only then, so a
                        // failed save keeps the edits.
                        BlackyApplication.bus.post(new UriChangedEvent(object));
                        if (object != null && mListener != null) {
                            mListener.onSaveButtonPressed(object);
                            LayerUtils.activityFinished();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.e("Error saving image", e);
                        progressBarSave.setVisibility(View.GONE);
                        textViewSave.setVisibility(View.VISIBLE);
                    }
                }).execute();
                break;
            case R.id.imageButton_close:
                exitScreen();
                break;
        }
    }

    private void showImageResetDialog() {
        BottomSheet.Builder builder = new BottomSheet.Builder(getActivity());
        String[] menuItems = new String[]{"Reset Picture", "Cancel"};
        builder.setFullWidth(true);
        builder.setDividers(true);
        builder.setWindowDimming(255);
        builder.setItems(menuItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the first item resets; the Cancel item at index 1 runs nothing here.
                switch (which) {
                    case 0:
                        reset();
                        break;

                }
            }
        }).show();
    }

    private void loadImage(String uri) {
        new BitmapLoadTask(uri, new OnBitmapEventListener() {
            @Override
            public void onSuccess(Bitmap object) {
            }

            @Override
            public void onFailure(Exception e) {

            }
        }).execute();
    }

    /**
     * Clears all layers, returns to the film pack list with every bar visible, then reseeds the
     * hue layer; the reseed must come after performReset so that the reset does not remove it.
     */
    private void reset() {
        LayerUtils.performReset();
        if (barHierarchy == BarHierarchy.THIRDBAR) {
            hideThirdBar();
        }
        this.setToolkitType(ToolkitType.FILM);
        showSecondBar();
        showAllBars();
        resetAllMenuButtonsTransparency();
        buttonFilms.setAlpha(1f);
        LayerUtils.addLayer(new Layer(Constants.getHueKey(), "@adjust hsv 0 0 0 0 0 0"));
    }

    private void resetAllMenuButtonsTransparency() {

    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    public boolean onBackPressed() {
        if (this.getBarHierarchy() == BarHierarchy.THIRDBAR) {
            if ((this.getToolkitType() == ToolkitType.FRAME) |
                    (this.getToolkitType() == ToolkitType.FILM)) {
                hideThirdBar();
                showSecondBar();
                return true;
            } else if (this.getToolkitType() == ToolkitType.TOOLS) {
                hideThirdBar();
                showSecondBar();
                showAllBars();
                return true;
            } else if (this.getToolkitType() == ToolkitType.TEXTURE) {
                return false;
            }
        }
        return false;
    }

    public enum ToolkitType {
        /**
         * Only TEXTURE, FRAME, FILM and TOOLS have branches in this fragment's switches.
         */
        TEXTURE, FRAME, GRAIN, LENS, FILM, PROCESS, TOOLS;
    }

    public ToolkitType getToolkitType() {
        return toolkitType;
    }

    public void setToolkitType(ToolkitType toolkitType) {
        this.toolkitType = toolkitType;
    }

    /**
     * Set to FIRSTBAR by showMainBar, SECONDBAR by showSecondBar and THIRDBAR by showThirdBar; the
     * click and back handlers read it.
     */
    public enum BarHierarchy {
        FIRSTBAR, SECONDBAR, THIRDBAR;
    }

    public BarHierarchy getBarHierarchy() {
        return barHierarchy;
    }

    public void setBarHierarchy(BarHierarchy barHierarchy) {
        this.barHierarchy = barHierarchy;
    }

    public enum HueType {
        NONE, RED, BLUE, GREEN, YELLOW;
    }

    public HueType getHueType() {
        return hueType;
    }

    public void setHueType(HueType hueType) {
        this.hueType = hueType;
    }

    /**
     * Both the open and close controls route here and leave leaving the screen to the host.
     */
    private void exitScreen() {
        if (mListener != null) {
            mListener.onBackPressed();
        }
    }

    /**
     * Saves a thumbnail in the background and stores its path for the next third bar. On failure,
     * a 128 by 128 centre-cropped thumbnail is kept in memory instead.
     */
    private void generateBitmapThumbnail(Bitmap editableBitmap) {
        new BitmapSaveThumbnailTask(editableBitmap, new OnEventListener<String>() {
            @Override
            public void onSuccess(String thumbnailUri) {
                thumbnailPath = thumbnailUri;
            }

            @Override
            public void onFailure(Exception e) {
                Logger.e("Thumbnail Saving failed: " + e);
                thumbnailBitmap = ThumbnailUtils.extractThumbnail(editableBitmap, 128, 128);
            }
        }).execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interaction interface; otherwise attaching throws at once.
        if (context instanceof OnEditFragmentInteractionListener) {
            mListener = (OnEditFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Needs a created view, since getView() is passed straight to Snackbar.
     */
    public void showImageSavedSnackBar() {
        Snackbar.make(getView(), getResources().getString(R.string.notification_imaged_saved),
                Snackbar.LENGTH_LONG).show();
    }

    /**
     * onSaveButtonPressed receives the saved image URI; onBackPressed asks the host to leave the
     * screen.
     */
    public interface OnEditFragmentInteractionListener {
        void onSaveButtonPressed(Uri uri);
        void onBackPressed();
    }

    /**
     * Generation runs asynchronously while isColorGenerated is set at once, so the two color
     * fields can still be 0 when the next third bar is built. Black is the fallback when a swatch
     * is missing.
     */
    public void createPaletteAsync(Bitmap bitmap) {
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            public void onGenerated(@NonNull Palette p) {
                // Use generated instance
                vibrantBackgroundColor = p.getVibrantColor(Color.BLACK);
                darkVibrantBackgroundColor = p.getDarkVibrantColor(Color.BLACK);
            }
        });
        isColorGenerated = true;
    }


    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Set when a slider opens; accept stores the rule under this key.
     */
    public String getToolkitKey() {
        return toolkitKey;
    }

    public void setToolkitKey(String toolkitKey) {
        this.toolkitKey = toolkitKey;
    }

    /**
     * For example, a first visible item 4 whose left edge is at 40, with 16 padding, saves index 4
     * and offset 24; an empty bar saves -1 and 0.
     */
    private void storeRecyclerViewIndex() {
        toolkitBarIndex = toolKitLinearLayoutManager.findFirstVisibleItemPosition();
        View view = toolsRecyclerView.getChildAt(0);
        paddingStart = view != null ? view.getLeft() - toolsRecyclerView.getPaddingLeft() : 0;
    }

    private void restoreRecyclerViewIndex() {
        // -1 means nothing was visible when the position was saved, so no scroll is attempted.
        if (toolkitBarIndex != -1) {
            toolKitLinearLayoutManager.scrollToPositionWithOffset(toolkitBarIndex, paddingStart);
        }
    }


}
