package de.zennolin.messenger.media_handling.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import de.weldetia.zennolin.utils.FileTypeUtils;

import java.io.File;
import java.net.URL;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * {@link RequestBuilder} mit typisierten Rückgaben und den Optionen aus {@link GlideExtension}.
 *
 * @param <TranscodeType> Der Typ, in den die geladenen Daten dekodiert werden.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * This copy constructor is used for retyped requests such as the File request in j1. The
     * transcode class is replaced while the other builder's state is carried over.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * GlideRequests.as calls this constructor. It is the usual entry point for new requests.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> frame(
            @IntRange(from = 0) long millis) {
        // Each override here only narrows the return type to GlideRequest so that chained calls
        // keep the extension methods. The cast is valid only while the superclass returns this
        // builder or a GlideRequest copy of it.
        return (GlideRequest<TranscodeType>) super.frame(millis);
    }

    @Override
    @NonNull
    @CheckResult
    protected GlideRequest<File> j1() {
        // This builds a new File-typed request that copies this builder's state through the copy
        // constructor, then applies q2 on top. Because the copy is made first, options set
        // afterwards on either builder do not affect the other.
        return new GlideRequest<>(File.class, this).apply(q2);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> s1(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.s1(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> j(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.j(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable @DrawableRes
                                            @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> r(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.r(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        // Unlike the other load overloads, this deprecated overload is not marked NonNull.
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> X0(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.X0(requestListener);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> o0() {
        return (GlideRequest<TranscodeType>) super.o0();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyPlaceholderRes(@DrawableRes int placeholderResId) {
        // The extension methods below add no logic of their own. Each one delegates to the
        // GlideExtension helper named in its body, and the public method name does not always
        // match that helper's name.
        return (GlideRequest<TranscodeType>) GlideExtension.applyDrawableResAll(this, placeholderResId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> p0(boolean value) {
        return (GlideRequest<TranscodeType>) super.p0(value);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyBitmapForDensity(@NotNull Bitmap placeholder, @NotNull Resources resources) {
        return (GlideRequest<TranscodeType>) GlideExtension.applyBitmapPlaceholder(this, placeholder, resources);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> q0() {
        return (GlideRequest<TranscodeType>) super.q0();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyDrawableExtension(@NotNull Drawable placeholder) {
        return (GlideRequest<TranscodeType>) GlideExtension.applyDrawableAll(this, placeholder);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> r0() {
        return (GlideRequest<TranscodeType>) super.r0();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> loadFromResourceName(@org.jetbrains.annotations.Nullable String base64, @NotNull Resources resources) {
        // The base64 argument may be null, and it is passed on unchanged to
        // GlideExtension.applyBase64Preview together with resources.
        return (GlideRequest<TranscodeType>) GlideExtension.applyBase64Preview(this, base64, resources);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> s0() {
        return (GlideRequest<TranscodeType>) super.s0();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyResourceIdExtension(@DrawableRes int placeholderResId) {
        return (GlideRequest<TranscodeType>) GlideExtension.applyDrawableResDefaults(this, placeholderResId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> t0() {
        return (GlideRequest<TranscodeType>) super.t0();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyDrawableFallback(@NotNull Drawable placeholder) {
        return (GlideRequest<TranscodeType>) GlideExtension.applyDrawableDefaults(this, placeholder);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> w0(
            @NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.w0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Options passed here are merged into this builder. Because the result is marked
        // CheckResult, the returned builder should be the one used from here on.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> y0(@NonNull Class<Y> resourceClass,
                                              @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.y0(resourceClass, transformation);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> b() {
        return (GlideRequest<TranscodeType>) super.b();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> z0(int value) {
        return (GlideRequest<TranscodeType>) super.z0(value);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyDefaultOptions() {
        // This applies GlideExtension.cacheAll to this request.
        return (GlideRequest<TranscodeType>) GlideExtension.cacheAll(this);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyCenterCropExtension() {
        // This delegates to GlideExtension.cacheAutomatic.
        return (GlideRequest<TranscodeType>) GlideExtension.cacheAutomatic(this);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> B0(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.B0(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyFitCenterExtension() {
        // This delegates to GlideExtension.cacheResource.
        return (GlideRequest<TranscodeType>) GlideExtension.cacheResource(this);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> C0(@Nullable Drawable errorDrawable) {
        return (GlideRequest<TranscodeType>) super.C0(errorDrawable);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyCircleCrop() {
        // This delegates to GlideExtension.cacheData.
        return (GlideRequest<TranscodeType>) GlideExtension.cacheData(this);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> c() {
        return (GlideRequest<TranscodeType>) super.c();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyPlaceholderAdjust() {
        // This delegates to GlideExtension.downsampleStrategy.
        return (GlideRequest<TranscodeType>) GlideExtension.downsampleStrategy(this);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> d() {
        return (GlideRequest<TranscodeType>) super.d();
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option,
                                               @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> l() {
        return (GlideRequest<TranscodeType>) super.l();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> loadFileTypeIcon(@NotNull FileTypeUtils.FileTypes fileType, @NotNull Context context) {
        // Both fileType and context are passed to GlideExtension.setForceDownloadForFileType.
        return (GlideRequest<TranscodeType>) GlideExtension.setForceDownloadForFileType(this, fileType, context);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyFileIconExtension() {
        // This delegates to GlideExtension.unsetForceDownload.
        return (GlideRequest<TranscodeType>) GlideExtension.unsetForceDownload(this);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // The result is cast back to GlideRequest, so the clone keeps the narrowed type and the
        // extension methods.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> K0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The annotation limits sizeMultiplier to the range 0 to 1 inclusive.
        return (GlideRequest<TranscodeType>) super.K0(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> L0(boolean value) {
        return (GlideRequest<TranscodeType>) super.L0(value);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyCacheNone() {
        // This delegates to GlideExtension.cacheNone.
        return (GlideRequest<TranscodeType>) GlideExtension.cacheNone(this);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyDefaultCache() {
        return (GlideRequest<TranscodeType>) GlideExtension.applyDefaultCache(this);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> p() {
        return (GlideRequest<TranscodeType>) super.p();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Deprecated
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> J1(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.J1(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> u() {
        // The superclass result is passed through GlideExtension.enableAnimatedDecoders before it
        // is returned. Overriding u therefore always adds that step, and callers of u get it
        // without asking.
        return (GlideRequest<TranscodeType>) GlideExtension.enableAnimatedDecoders(super.u());
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> K1(@Nullable RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>) super.K1(builder);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> v() {
        return (GlideRequest<TranscodeType>) super.v();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> builders) {
        return (GlideRequest<TranscodeType>) super.thumbnail(builders);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    @Override
    public final GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... builders) {
        return (GlideRequest<TranscodeType>) super.thumbnail(builders);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> N0(@IntRange(from = 0) int value) {
        return (GlideRequest<TranscodeType>) super.N0(value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> y(@IntRange(from = 0, to = 100) int value) {
        // The annotation limits value to the range 0 to 100.
        return (GlideRequest<TranscodeType>) super.y(value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> O0(
            @NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.O0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> z(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.z(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> R0(@NonNull Class<Y> resourceClass,
                                              @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.R0(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> T0(
            @NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.T0(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> A(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.A(drawable);
    }

    @Deprecated
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> U0(
            @NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.U0(transformations);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> h1(@Nullable RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>) super.h1(builder);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> i1(Object model) {
        return (GlideRequest<TranscodeType>) super.i1(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> V0(boolean value) {
        return (GlideRequest<TranscodeType>) super.V0(value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> B(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.B(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> W0(boolean value) {
        return (GlideRequest<TranscodeType>) super.W0(value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> D(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.D(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> E() {
        return (GlideRequest<TranscodeType>) super.E();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyByteValue(byte byteValue) {
        // The byte value is passed unchanged to GlideExtension.setForceDownload.
        return (GlideRequest<TranscodeType>) GlideExtension.setForceDownload(this, byteValue);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyBooleanValue(boolean forceDownload) {
        // This delegates to GlideExtension.setForceDownloadFlag with the given flag.
        return (GlideRequest<TranscodeType>) GlideExtension.setForceDownloadFlag(this, forceDownload);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }
}
