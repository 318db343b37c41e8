/*
 * Builds preview thumbnails for the editing tools. Each item runs a LoadTexturesTask on the shared
 * source bitmap with a rule string chosen by toolkit type, then shows the result through Glide
 * with a cross-fade. For TEXTURE and FRAME, one extra leading item shows the untouched bitmap
 * labelled "---", so item n reads list entry n-1. For FILM, item n reads entry n. getItemCount and
 * onBindViewHolder depend on that same offset. Taps reach an optional OnItemClickListener with the
 * adapter position.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.ixrovan.rni.vsco.afterlight.blacky.fragments.EditFragment;
import com.ixrovan.rni.vsco.afterlight.blacky.interfaces.OnEventListener;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Film;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Frame;
import com.ixrovan.rni.vsco.afterlight.blacky.tasks.LoadTexturesTask;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.DisplayUtils;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.FilterUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;

public class EffectPreviewAdapter extends RecyclerView.Adapter<EffectPreviewAdapter.FilterPreviewHolder> {
    private Context context;
    /**
     * The element type depends on toolkitType: String for TEXTURE, Frame for FRAME and Film for
     * FILM, as the casts in onBindViewHolder require.
     */
    private ArrayList filterList;
    private OnItemClickListener mItemClickListener;
    /**
     * Holds only the task started by the latest bind, because each bind replaces it.
     */
    private LoadTexturesTask loadTexturesTask;

    private Bitmap bitmap;
    private ArrayList<String> grainRules;
    private EditFragment.ToolkitType toolkitType;
    private String rule;
    /**
     * TEXTURE parses textColor as a colour string and backgroundColor as a decimal integer, while
     * FILM parses both as colour strings. The values passed in must suit the toolkit type, or
     * parsing throws.
     */
    private String textColor;
    private String backgroundColor;

    /**
     * The bitmap is the input to every preview task, and the rule is derived once from the toolkit
     * type through FilterUtils.getToolkitRule.
     */
    public EffectPreviewAdapter(Context context, Bitmap bitmap, EditFragment.ToolkitType toolkitType, ArrayList filterList, ArrayList<String> grainRules, String textColor, String backgroundColor) {
        this.context = context;
        this.bitmap = bitmap;
        this.grainRules = grainRules;
        this.toolkitType = toolkitType;
        this.rule = FilterUtils.getToolkitRule(this.toolkitType);
        this.filterList = filterList;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
    @NonNull
    @Override
    public FilterPreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filterpreview_image, parent, false);

        return new FilterPreviewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener aItemClickListener) {
        mItemClickListener = aItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull final FilterPreviewHolder filterPreviewHolder, int position) {

            // Stays empty for the "---" item, for an empty list and for unlisted toolkit types,
            // and is passed to LoadTexturesTask as it is.
            String rule = "";
            TextView textView = filterPreviewHolder.filterName;
            textView.setAllCaps(true);
        // Only the first item gets fixed 56x88 params with a 16 left and 1 right margin, all
        // passed through DisplayUtils.getPixelFromDP. Other positions keep the params from the
        // layout.
        if (filterPreviewHolder.getAdapterPosition() == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.getPixelFromDP(context, 56), DisplayUtils.getPixelFromDP(context, 88));
            params.setMargins(DisplayUtils.getPixelFromDP(context, 16), 0, DisplayUtils.getPixelFromDP(context, 1), 0);
            filterPreviewHolder.parentLayout.setLayoutParams(params);

        }

        // Any toolkit type without a case leaves the label and colours untouched and keeps the
        // rule empty.
        switch (toolkitType) {

            case TEXTURE:
                // Keeping the holder out of RecyclerView's recycle pool stops this row's view from
                // being rebound to another position.
                filterPreviewHolder.setIsRecyclable(false);
                // With an empty list nothing here runs, so the single item that getItemCount
                // reports gets no label or colours.
                if (!filterList.isEmpty()) {
                    if (filterPreviewHolder.getAdapterPosition() > 0) {
                        // Position 1 reads entry 0 and is labelled "R1".
                        rule = (String) filterList.get(position - 1);
                        textView.setText(String.format("R%d", position));
                    } else {
                        filterPreviewHolder.imageView.setImageBitmap(bitmap);
                        filterPreviewHolder.filterName.setText("---");
                    }
                    textView.setTextColor(Color.parseColor(textColor));
                    // Integer.parseInt accepts only a decimal integer, such as a packed ARGB
                    // value. A string like "#000000" throws NumberFormatException.
                    textView.setBackgroundColor(Integer.parseInt(backgroundColor));
                }
                break;
            case FRAME:
                filterPreviewHolder.setIsRecyclable(false);
                if (!filterList.isEmpty()) {
                    // As for TEXTURE, position 0 is "---" and position n reads entry n-1 and shows
                    // "Fn", e.g. position 2 reads entry 1 and shows "F2".
                    if (position > 0) {
                        rule = ((Frame) filterList.get(position - 1)).getRecipe();
                        textView.setText(String.format("F%d", position));
                    } else {
                        filterPreviewHolder.imageView.setImageBitmap(bitmap);
                        filterPreviewHolder.filterName.setText("---");
                    }
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundColor(Color.BLACK);
                }
                break;
            case FILM:
                filterPreviewHolder.setIsRecyclable(false);
                // FILM has no leading item, so position 0 reads entry 0, and an empty list gives
                // zero items.
                Film film = (Film) filterList.get(position);
                rule = film.getRecipe();
                textView.setTextColor(Color.parseColor(textColor));
                textView.setBackgroundColor(Color.parseColor(backgroundColor));
                textView.setText(film.getFilmName());

                break;
            default:
                break;
        }

        // Every bind starts a new task on the full source bitmap. The callback loads into the
        // holder captured here, and onFailure leaves the current image in place.
        loadTexturesTask = new LoadTexturesTask(bitmap, rule, new OnEventListener<Bitmap>() {

            @Override
            @SuppressLint("CheckResult")
            public void onSuccess(Bitmap bitmap) {

                Glide.with(context).load(bitmap).transition(DrawableTransitionOptions.withCrossFade()).into(filterPreviewHolder.imageView);


            }

            @Override
            public void onFailure(Exception e) {

            }
        });
        loadTexturesTask.execute();
    }


    @Override
    public int getItemCount() {
        // TEXTURE and FRAME show the "---" item before the list.
        if (toolkitType == EditFragment.ToolkitType.TEXTURE || toolkitType == EditFragment.ToolkitType.FRAME) {
            return filterList.size() + 1;
        }
        return filterList.size();
    }

    /**
     * parentLayout is the view whose params position 0 overrides. acceptView is looked up but not
     * set by this adapter.
     */
    class FilterPreviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView filterName;
        RelativeLayout parentLayout;
        ImageView acceptView;
        FilterPreviewHolder(final View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.item_filterPreviewImage_parent);
            imageView = itemView.findViewById(R.id.item_filterPreviewImage);
            acceptView = itemView.findViewById(R.id.imageView_filterApplied);
            filterName = itemView.findViewById(R.id.textView_filter_preview_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until setOnItemClickListener has been called.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
