package de.weldetia.zennolin.other;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link com.bumptech.glide.request.RequestOptions} that return {@link GlideOptions} for chaining.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {


    @Override
    @CheckResult
    @NonNull
    public GlideOptions d() {
        // The cast is valid because the superclass returns this instance or its clone, both
        // GlideOptions.
        return (GlideOptions) super.d();
    }

    @Override
    @CheckResult
    public GlideOptions clone() {
        // The clone keeps the runtime class, so the cast to GlideOptions holds.
        return (GlideOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions f(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.f(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions g(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.g(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions h() {
        return (GlideOptions) super.h();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions j(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.j(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions k(@DrawableRes int resId) {
        return (GlideOptions) super.k(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions l(@Nullable Drawable drawable) {
        return (GlideOptions) super.l(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions m(@DrawableRes int resId) {
        return (GlideOptions) super.m(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions n(@Nullable Drawable drawable) {
        return (GlideOptions) super.n(drawable);
    }

    @Override
    @NonNull
    public GlideOptions W() {
        // Unlike the others this one lacks @CheckResult, matching a superclass method that changes
        // this instance in place.
        return (GlideOptions) super.W();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions X() {
        return (GlideOptions) super.X();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions Y() {
        return (GlideOptions) super.Y();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions Z() {
        return (GlideOptions) super.Z();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions d0(int width, int height) {
        return (GlideOptions) super.d0(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions e0(@DrawableRes int resId) {
        return (GlideOptions) super.e0(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions f0(@Nullable Drawable drawable) {
        return (GlideOptions) super.f0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions g0(@NonNull Priority priority) {
        return (GlideOptions) super.g0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideOptions l0(@NonNull Option<Y> option, @NonNull Y y) {
        // The type parameter ties the value to its Option, so a mismatched value type fails at
        // compile time.
        return (GlideOptions) super.l0(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions m0(@NonNull Key key) {
        return (GlideOptions) super.m0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions n0(float sizeMultiplier) {
        return (GlideOptions) super.n0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions o0(boolean skipMemoryCache) {
        return (GlideOptions) super.o0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions p0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.p0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions t0(boolean isTransformationRequired) {
        return (GlideOptions) super.t0(isTransformationRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions a(@NonNull BaseRequestOptions<?> o) {
        return (GlideOptions) super.a(o);
    }

    @NonNull
    @Override
    public GlideOptions c() {
        return (GlideOptions) super.c();
    }
}
