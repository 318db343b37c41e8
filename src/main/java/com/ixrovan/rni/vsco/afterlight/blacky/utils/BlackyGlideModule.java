package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * The app's Glide module, reached through com.bumptech.glide.GeneratedAppGlideModuleImpl. It
 * lets Glide load Firebase Storage references.
 */
@GlideModule
public final class BlackyGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }

    /**
     * No modules are declared in the manifest, so it is not parsed.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
