/*
 * Binds one Collection into a list row and reports taps on that row. bind loads the cover image
 * from its Firebase Storage URL through GlideApp with a placeholder and a cross-fade, shows the
 * capitalized name, and keeps the raw name and product ID. onClick posts those two kept values to
 * the application bus as an OnSupplyListViewClicked event. bind therefore has to run before a tap,
 * or the event carries nulls.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovan.rni.vsco.afterlight.blacky.BlackyApplication;
import com.ixrovan.rni.vsco.afterlight.blacky.R;
import com.ixrovan.rni.vsco.afterlight.blacky.events.OnSupplyListViewClicked;
import com.ixrovan.rni.vsco.afterlight.blacky.models.Collection;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.GlideApp;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.storage.FirebaseStorage;

import org.apache.commons.lang3.StringUtils;

public class CollectionListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView imageView;
    private TextView textView;
    /**
     * Written by bind and read only by onClick, so they always describe the collection last bound
     * to this holder.
     */
    private String productName, productID;



    public CollectionListViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.imageView_supplyListItem);
        textView = itemView.findViewById(R.id.name_supplyListItem);

        // The whole row is clickable, so a tap on the image or on the text raises the same event.
        itemView.setOnClickListener(this);
    }

    public void bind(Collection collection) {
        GlideApp.with(BlackyApplication.get()).load(FirebaseStorage.getInstance().getReferenceFromUrl(collection.getCoverImageUrl())).
                placeholder(R.drawable.applogodark).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        // StringUtils.capitalize changes only the first character, so "summer set" shows as
        // "Summer set". productName keeps the unchanged name.
        String string = StringUtils.capitalize(collection.getName());
        textView.setText(string);
        productName = collection.getName();
        productID = collection.getProductID();
    }


    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // The event holds the product ID first and the name second, matching the constructor
        // order.
        BlackyApplication.bus.post(new OnSupplyListViewClicked(productID, productName));
    }
}
