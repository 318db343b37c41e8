/*
 * Lists the editing tools as an icon button with a label under it. Item i pairs filter i with the
 * fixed icon toolkitIcons[i]. The icon table has 15 entries, so the filter list must follow the
 * same order and hold no more than 15 filters, or binding throws ArrayIndexOutOfBoundsException.
 * Taps on either the icon button or the rest of the row report the item position to an optional
 * listener.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Filter;

import java.util.ArrayList;

public class ToolkitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Filter> filterArrayList;
    /**
     * Fixed icon table whose order must match the order of the filters passed to the constructor.
     */
    private int[] toolkitIcons = {
            R.drawable.ic_exposure,
            R.drawable.ic_contrast,
            R.drawable.ic_brightness,
            R.drawable.ic_fade,
            R.drawable.ic_straighten,
            R.drawable.ic_hue,
            R.drawable.ic_sharpen,
            R.drawable.ic_blur,
            R.drawable.ic_highlights,
            R.drawable.ic_shadows,
            R.drawable.ic_temperature,
            R.drawable.ic_tint,
            R.drawable.ic_vignette,
            R.drawable.ic_grain,
            R.drawable.ic_haze
    };
    private OnItemClickListener mItemClickListener;

    public ToolkitListAdapter(ArrayList<Filter> filterArrayList) {
        this.filterArrayList = filterArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool_image, parent, false);

        // Every view type gets a MyItemHolder, which onBindViewHolder relies on when it casts.
        return new MyItemHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener aItemClickListener) {
        mItemClickListener = aItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder toolkitViewHolder, int i) {
        // Item i takes its label from filter i and its icon from toolkitIcons[i].
        Filter filter = filterArrayList.get(i);

        ((MyItemHolder) toolkitViewHolder).imageButton.setImageResource(toolkitIcons[i]);
        ((MyItemHolder) toolkitViewHolder).toolkitLabel.setText(filter.getFilterName());

    }

    @Override
    public int getItemCount() {
        return filterArrayList.size();
    }

    class MyItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageButton imageButton;
        TextView toolkitLabel;

        MyItemHolder(final View itemView) {
            super(itemView);
            imageButton = itemView.findViewById(R.id.item_toolImage);
            toolkitLabel = itemView.findViewById(R.id.toolkit_name_textView);

            // An ImageButton consumes its own taps and does not pass them to the row, so it needs
            // its own listener. Both paths call the same onClick.
            imageButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The view passed on is the ImageButton or the row, depending on which one was
                // tapped.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
