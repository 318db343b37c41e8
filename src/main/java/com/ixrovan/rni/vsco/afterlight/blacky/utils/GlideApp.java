package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point to Glide that hands out {@link GlideRequests}. It stands in for the class Glide's
 * annotation processor would generate; the cast holds because GeneratedAppGlideModuleImpl gives
 * Glide a factory that builds GlideRequests.
 */
public final class GlideApp {

    private GlideApp() {
    }

    /**
     * Ties the requests to the lifecycle of the activity or fragment behind the context, or to the
     * application for any other context.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
