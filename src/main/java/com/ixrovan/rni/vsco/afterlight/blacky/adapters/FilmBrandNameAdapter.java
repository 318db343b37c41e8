/*
 * Shows a row of film brand icons preceded by a store entry. Position 0 gets fixed 56x72 dp params
 * with 16, 16 and 8 dp margins and shows the store icon centred on white. Position n shows
 * iconPath[n-1], which is why getItemCount is iconPath.length + 1. Every item shows its image and
 * hides its text view. Taps pass the holder position to the listener given at construction or
 * later through setOnItemClickListener.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.DisplayUtils;

public class FilmBrandNameAdapter extends RecyclerView.Adapter<FilmBrandNameAdapter.FilmBrandNameHolder> {

    private Context context;
    private OnItemClickListener mItemClickListener;
    /**
     * Drawable resource IDs, one per brand, in display order after the store entry.
     */
    private int[] iconPath;

    public FilmBrandNameAdapter(Context context, int[] iconPath, OnItemClickListener listener) {
        this.context = context;
        this.mItemClickListener = listener;
        this.iconPath = iconPath;
    }

    @NonNull
    @Override
    public FilmBrandNameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film_brand_image, parent, false);
        return new FilmBrandNameHolder(v);
    }

    public void setOnItemClickListener(FilmBrandNameAdapter.OnItemClickListener aItemClickListener) {
        mItemClickListener = aItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull FilmBrandNameHolder filmViewHolder, int i) {
        // Because no holder is recycled, the store entry's fixed params and white background never
        // carry over to a brand row.
        filmViewHolder.setIsRecyclable(false);
        // The first item is the store entry; the brand icons follow it
        if (filmViewHolder.getAdapterPosition() == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.getPixelFromDP(context,56), DisplayUtils.getPixelFromDP(context,72));
            layoutParams.setMargins(DisplayUtils.getPixelFromDP(context,16), DisplayUtils.getPixelFromDP(context,16), DisplayUtils.getPixelFromDP(context,8), 0);

            filmViewHolder.parentLayout.setLayoutParams(layoutParams);
            filmViewHolder.imageView.setVisibility(View.VISIBLE);
            filmViewHolder.textView.setVisibility(View.GONE);
            filmViewHolder.imageView.setImageResource(R.drawable.ic_store);
            filmViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            filmViewHolder.parentLayout.setBackgroundColor(Color.WHITE);
        } else {
            filmViewHolder.imageView.setVisibility(View.VISIBLE);
            filmViewHolder.textView.setVisibility(View.GONE);
            // For example, position 3 shows iconPath[2].
            filmViewHolder.imageView.setImageResource(iconPath[i - 1]);
        }
    }

    @Override
    public int getItemCount() {
        // An empty array still yields one item, the store entry.
        return iconPath.length + 1;
    }

    class FilmBrandNameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView textView;
        RelativeLayout parentLayout;
        FilmBrandNameHolder(final View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.item_filterImage_parent);
            imageView = itemView.findViewById(R.id.item_filterImage);
            textView = itemView.findViewById(R.id.item_filterText);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Position 0 is the store entry, and position n corresponds to iconPath[n-1].
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
