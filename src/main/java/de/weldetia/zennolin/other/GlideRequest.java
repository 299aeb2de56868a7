package de.weldetia.zennolin.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * {@link RequestBuilder} for {@link GlideRequests} that returns {@link GlideRequest} for chaining.
 *
 * @param <TranscodeType> The type of resource that will be transcoded from the loaded resource.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {
    /**
     * Package-private: instances are meant to be made by request managers in this package, not by
     * callers directly.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> U0(float thumbnailMultiplier) {
        // The cast holds because the superclass returns this builder, whose runtime class is
        // GlideRequest.
        return (GlideRequest<TranscodeType>) super.U0(thumbnailMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> p0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.p0(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> W0(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.W0(transitionOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> t0(boolean isTransformationRequired) {
        return (GlideRequest<TranscodeType>) super.t0(isTransformationRequired);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> u0(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.u0(requestListener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> a(@NonNull BaseRequestOptions<?> requestOptions) {
        return (GlideRequest<TranscodeType>) super.a(requestOptions);
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // The clone keeps the runtime class, so the cast to GlideRequest holds.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> f(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.f(resourceClass);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> g(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.g(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> j(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.j(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> k(@DrawableRes int resId) {
        return (GlideRequest<TranscodeType>) super.k(resId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> l(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.l(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> m(@DrawableRes int resId) {
        return (GlideRequest<TranscodeType>) super.m(resId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> n(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.n(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> K0(
            @Nullable RequestListener<TranscodeType> requestListener) {
        // The generic type on the listener makes it receive the same resource type this request
        // transcodes to.
        return (GlideRequest<TranscodeType>) super.K0(requestListener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> M0(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.M0(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> N0(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.N0(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> O0(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.O0(file);
    }

    /**
     * Takes any model object, so a model type with no registered loader is only rejected when the
     * load runs.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> P0(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.P0(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> Q0(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.Q0(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> R0(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.R0(model);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> W() {
        return (GlideRequest<TranscodeType>) super.W();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> X() {
        return (GlideRequest<TranscodeType>) super.X();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> Y() {
        return (GlideRequest<TranscodeType>) super.Y();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> Z() {
        return (GlideRequest<TranscodeType>) super.Z();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> d0(int width, int height) {
        return (GlideRequest<TranscodeType>) super.d0(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> e0(@DrawableRes int resId) {
        return (GlideRequest<TranscodeType>) super.e0(resId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> f0(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.f0(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> g0(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.g0(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequest<TranscodeType> l0(@NonNull Option<Y> option, @NonNull Y y) {
        // The type parameter ties the value to its Option, so a mismatched value type fails at
        // compile time.
        return (GlideRequest<TranscodeType>) super.l0(option, y);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> m0(@NonNull Key key) {
        return (GlideRequest<TranscodeType>) super.m0(key);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> n0(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.n0(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> o0(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.o0(skipMemoryCache);
    }
}
