package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link RequestOptions} type {@link GlideRequests} keeps as its defaults. It stands in for
 * the class Glide's annotation processor would generate; the app adds no options of its own.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @NonNull
    @CheckResult
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
