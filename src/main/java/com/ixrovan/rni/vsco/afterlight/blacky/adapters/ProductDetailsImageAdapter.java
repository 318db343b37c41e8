/*
 * Lists product images with a button under each one labelled by the film name at the same index.
 * Each image is loaded by turning its URL into a Firebase Storage reference and passing it to
 * GlideApp. The item count follows productImages, so filmNames must have at least as many entries,
 * or binding throws IndexOutOfBoundsException. Taps pass the position to an optional listener.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.GlideApp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

public class ProductDetailsImageAdapter extends RecyclerView.Adapter<ProductDetailsImageAdapter.ProductImageHolder> {


    private FirebaseStorage firebaseStorage;
    private List<String> productImages;
    /**
     * Parallel to productImages: entry i labels image i.
     */
    private List<String> filmNames;
    private OnItemClickListener mItemClickListener;

    public ProductDetailsImageAdapter(FirebaseStorage firebaseStorage, List<String> productImages, List<String> filminfo) {
        this.firebaseStorage = firebaseStorage;
        this.productImages = productImages;
        this.filmNames = filminfo;
    }

    @NonNull
    @Override
    public ProductImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supply_details, parent, false);
        return new ProductImageHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductImageHolder holder, int i) {

        // Each entry must be a URL that getReferenceFromUrl accepts as pointing into this storage
        // instance.
        StorageReference storageReference = firebaseStorage.getReferenceFromUrl(productImages.get(holder.getAdapterPosition()));
        // Loading with the application context ties the request to the application lifecycle
        // rather than to the screen showing the list.
        GlideApp.with(BlackyApplication.get()).load(storageReference).into(holder.productImage);

        // The label uses the bind index i while the image uses getAdapterPosition. The two match
        // during an ordinary bind.
        holder.filmName.setText(filmNames.get(i));
    }

    public void setOnItemClickListener(ProductDetailsImageAdapter.OnItemClickListener aItemClickListener) {
        mItemClickListener = aItemClickListener;
    }

    @Override
    public int getItemCount() {
        return productImages.size();
    }


    class ProductImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView productImage;
        Button filmName;

        ProductImageHolder(final View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.imageView_supplyDetails);

            filmName = itemView.findViewById(R.id.button_supplyDetails);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until setOnItemClickListener has been called.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
