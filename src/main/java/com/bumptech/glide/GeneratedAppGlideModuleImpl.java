/*
 * Connects Glide to the app's BlackyGlideModule by handing both configuration callbacks to one
 * instance of it. The request manager factory decides the type that Glide.with(...) returns, which
 * is GlideRequests. Manifest parsing is off and the excluded set is empty, so no module declared
 * in the manifest is read and no module class is skipped.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.BlackyGlideModule;
import com.ixrovan.rni.vsco.afterlight.blacky.utils.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Stands in for the class Glide's annotation processor would generate. Glide finds it by name and
 * builds it with the no-argument constructor; it hands the app's module to Glide and makes
 * Glide.with(...) return GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Built once in the constructor; applyOptions and registerComponents both use this same
     * object.
     */
    private final BlackyGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new BlackyGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        // This is where the Firebase Storage loader that BlackyGlideModule appends gets into
        // Glide's registry.
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Matches BlackyGlideModule, which also returns false.
        return false;
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no module class is left out.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call; it holds no state of its own.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
