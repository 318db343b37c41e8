package com.ixrovan.rni.vsco.afterlight.blacky.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnPurchaseButtonPressed;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Collection;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.GlideApp;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.IAPUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SupplyDetailFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SupplyDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SupplyDetailFragment extends Fragment {
    private static final String COLLECTION_NAME = "param1";
    private static final String PRODUCT_PRICE = "price";

    private String collectionName;
    private String price;
    private Collection collection;



    private FirebaseStorage storage ;
    private StorageReference storageRef ;

    private OnFragmentInteractionListener mListener;
    @BindView(R.id.suppleDetailsDownloadButton)
    Button downloadButton;
    @BindView(R.id.headerImage_supplyDetailsView)
    ImageView headerImageView;
    @BindView(R.id.supplyDetailsTitle)
    TextView supplyDetailsTitle;
    @BindView(R.id.supplyDetailsDescription)
    TextView supplyDetailsDescription;
    @BindView(R.id.supplyDetailsImageHolder)
    LinearLayout productImageHolderView;
    @BindView(R.id.supplyDetailsHeadingText)
    TextView supplyDetailsHeadingText;
    Unbinder unbinder;


    private List<String> imageUrls;
    public SupplyDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param collectionName Name of the collection document to show.
     * @param price Price text shown on the download button.
     * @return A new instance of fragment SupplyDetailFragment.
     */
    public static SupplyDetailFragment newInstance(String collectionName,String price) {
        SupplyDetailFragment fragment = new SupplyDetailFragment();
        Bundle args = new Bundle();
        args.putString(COLLECTION_NAME, collectionName);
        args.putString(PRODUCT_PRICE,price);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            collectionName = getArguments().getString(COLLECTION_NAME);
            price = getArguments().getString(PRODUCT_PRICE);
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();
        View v = inflater.inflate(R.layout.fragment_supply_detail, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has
     * returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (IAPUtils.isProductPurchased(collectionName)){
            downloadButton.setText("Downloaded");
        } else if (price != null){
            downloadButton.setText(String.format("%s - %s",downloadButton.getText(),price));
        }


        fetchCollectionDetails();
    }

    private void fetchCollectionDetails() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();


        // Reference to the "Collection" collection
        CollectionReference collectionRef = db.collection("Collection");

        // Document describing this collection
        DocumentReference documentRef = collectionRef.document(collectionName);
        documentRef.get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        collection = documentSnapshot.toObject(Collection.class);
                        // Nothing to show without the document, or once the view is gone.
                        if (collection == null || getView() == null) {
                            return;
                        }



                        StorageReference headerReference = storage.getReferenceFromUrl(collection.getHeaderImageUrl());
                        GlideApp.with(getActivity())
                                .load(headerReference)
                                .into(headerImageView);

                        supplyDetailsHeadingText.setText(StringUtils.capitalize(collection.getName()));
                        supplyDetailsDescription.setText(collection.getDescription());
                        supplyDetailsTitle.setText(StringUtils.capitalize(collection.getName()));

                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        for (String url: collection.getImageUrlList()){
                            ImageView imageView = new ImageView(getActivity());
                            productImageHolderView.addView(imageView);
                            StorageReference imageReference = storage.getReferenceFromUrl(url);
                            GlideApp.with(getActivity())
                                    .load(imageReference)
                                    .placeholder(R.drawable.applogodark)
                                    .into(imageView);
                        }

                    }
                });
    }

    public void onDownloadPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        mListener = null;
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @OnClick(R.id.suppleDetailsDownloadButton)
    public void onViewClicked() {
        // Details not loaded yet
        if (collection == null) {
            return;
        }
        BlackyApplication.bus.post(new OnPurchaseButtonPressed(collection.getName(),collection.getProductID()));
    }
}
