/*
 * Shows one image for each string in imageUrlList. Glide loads each image, first as a thumbnail at
 * a tenth of its size and then at full size with a cross-fade. Taps forward the item position to
 * an optional listener set through setOnItemClickListener.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageGalleryViewHolder> {
    private Context context;
    /**
     * Each string is used both as a file path for BitmapFactory and as the source Glide loads.
     */
    private ArrayList<String> imageUrlList;
    private OnItemClickListener mItemClickListener;

    public ImageGalleryAdapter(Context context, ArrayList<String> imageUrlList) {
        this.context = context;
        this.imageUrlList = imageUrlList;
    }

    @NonNull
    @Override
    public ImageGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
        return new ImageGalleryViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener aItemClickListener) {
        mItemClickListener = aItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageGalleryViewHolder imageGalleryViewHolder, int position) {

        // With inJustDecodeBounds set, decodeFile only reads the image header into options, such
        // as its width and height, and returns no bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUrlList.get(position), options);


                String imageUrl = imageUrlList.get(position);
                // thumbnail(0.1f) first shows a copy at a tenth of the size, for example 100x100
                // for a 1000x1000 image, until the full load replaces it.
                Glide.with(context).load(imageUrl).thumbnail( 0.1f).transition(DrawableTransitionOptions.withCrossFade()).into(imageGalleryViewHolder.imageView);

    }


    @Override
    public int getItemCount() {
        return imageUrlList.size();
    }

    class ImageGalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        ImageGalleryViewHolder(final View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.item_galleryImage);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
