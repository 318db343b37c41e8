/*
 * Shows the documents of one Firestore collection as a vertical list and passes row taps on to the
 * host activity. The list object is made once and shared with the adapter, so each fetch refills
 * it in place and notifies the adapter instead of replacing it. Taps arrive as
 * OnSupplyListViewClicked on the shared bus. The fragment listens to the bus only between onStart
 * and onStop, and hands each tap to the listener that is set in onAttach and cleared in onDetach.
 * A fetch starts each time the view is created.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.adapters.CollectionListViewHolder;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnSupplyListViewClicked;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Collection;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's list: one row per document of Firestore's "Collection" collection. Tapping a row
 * tells the host activity, which must implement
 * {@link SupplyListFragment.OnFragmentInteractionListener}.
 */
public class SupplyListFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released by unbind in onDestroyView.
     */
    @BindView(R.id.recyclerView_supplyList)
    RecyclerView recyclerViewSupplyList;
    Unbinder unbinder;
    /**
     * Non-null from onAttach to onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Lives as long as the fragment, not the view, so a recreated view starts from the rows of the
     * last fetch.
     */
    private List<Collection> collections = new ArrayList<>();
    /**
     * Rebuilt with each new view, around the same list.
     */
    private CollectionListAdapter collectionListAdapter;

    public SupplyListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_supply_list, container, false);
        // Must come before the RecyclerView is used, since binding is what sets that field.
        unbinder = ButterKnife.bind(this, v);
        recyclerViewSupplyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        collectionListAdapter = new CollectionListAdapter(collections);
        recyclerViewSupplyList.setAdapter(collectionListAdapter);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetching from here means a recreated view, for example after a back-stack return,
        // fetches again.
        fetchCollections();
    }

    private void fetchCollections() {
        // Only a success listener is added, so a failed fetch leaves the current rows unchanged.
        FirebaseFirestore.getInstance().collection("Collection").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot querySnapshot) {
                        // Clearing first keeps a refetch from adding duplicate rows.
                        collections.clear();
                        for (DocumentSnapshot documentSnapshot : querySnapshot.getDocuments()) {
                            Collection collection = documentSnapshot.toObject(Collection.class);
                            // Documents that map to null are skipped, so the adapter never binds a
                            // null Collection.
                            if (collection != null) {
                                collections.add(collection);
                            }
                        }
                        collectionListAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taps posted while the fragment is stopped reach no handler here.
        BlackyApplication.bus.register(this);
    }

    @Override
    public void onStop() {
        BlackyApplication.bus.unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onSupplyListViewClicked(OnSupplyListViewClicked onSupplyListViewClicked) {
        // Guards against a tap that arrives after onDetach has cleared the listener.
        if (mListener != null) {
            mListener.onSupplyListClicked(onSupplyListViewClicked.getProductID(),
                    onSupplyListViewClicked.getProductName());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host lacks the interface, so later code can rely on the
        // listener.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound views so that they are not held after the view is gone.
        unbinder.unbind();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        /**
         * Receives the tapped row's product id and name, taken from the bus event.
         */
        void onSupplyListClicked(String productID, String productName);
    }

    /**
     * One item_supply_list row per collection.
     */
    private static class CollectionListAdapter extends RecyclerView.Adapter<CollectionListViewHolder> {

        /**
         * The fragment's own list object, so its in-place changes show after notifyDataSetChanged.
         */
        private List<Collection> collections;

        CollectionListAdapter(List<Collection> collections) {
            this.collections = collections;
        }

        @NonNull
        @Override
        public CollectionListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supply_list, parent, false);
            return new CollectionListViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CollectionListViewHolder holder, int position) {
            holder.bind(collections.get(position));
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so the number of rows follows each fetch.
            return collections.size();
        }
    }
}
