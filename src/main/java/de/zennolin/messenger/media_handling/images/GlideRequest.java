/*
 * Wraps Glide's RequestBuilder so that chained calls return GlideRequest<TranscodeType> rather
 * than the base type, letting callers mix Glide's built-in options with this package's
 * GlideExtension helpers in one fluent chain. Most methods call the inherited implementation and
 * cast its result back. The rest pass this builder to a static GlideExtension method and cast what
 * it returns. Instances come from GlideRequests.as, or from the copy constructor, which carries a
 * builder's settings into a request with another result type, as getDownloadOnlyRequest does for
 * File downloads. Whether a call changes this builder or a copy depends on Glide's lock and
 * autoClone state, so callers keep using the returned builder.
 */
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
     * Copy constructor: takes the model and options of other but switches the decoded result type
     * to transcodeClass; getDownloadOnlyRequest uses it to turn this builder into a File request.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Fresh builder bound to a manager and context; GlideRequests.as calls this for every new
     * request type, which is how the inherited as and load entry points end up producing this
     * class.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Passes the value through unchanged; the annotation requires it to be zero or more.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> frame(
            @IntRange(from = 0) long millis) {
        return (GlideRequest<TranscodeType>) super.frame(millis);
    }

    /**
     * Glide's downloadOnly(target) variants call this hook; it copies this builder into a
     * File-typed GlideRequest and applies the inherited DOWNLOAD_ONLY_OPTIONS on top, so the
     * download keeps this builder's model and settings with the download-only options layered over
     * them.
     */
    @Override
    @NonNull
    @CheckResult
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Replaces every listener registered so far with this one; use addListener to keep earlier
     * listeners.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Each load overload delegates to RequestBuilder.load, which records the model and returns
     * this builder or, under autoClone, a clone; the cast holds because clone keeps the runtime
     * class.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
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
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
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
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Appends to the listeners already set instead of replacing them, so several listeners all see
     * the result.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> addListener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * The optional variants apply their transformation only to resource types that have one
     * registered and skip others instead of failing, unlike centerCrop, fitCenter, centerInside
     * and circleCrop further down.
     */
    @Override
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * Hands this builder and the id to GlideExtension.applyDrawableRes; the cast holds only if
     * that method returns a GlideRequest, such as the builder it was given, which applies to every
     * extension wrapper here.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyPlaceholderRes(@DrawableRes int placeholderResId) {
        return (GlideRequest<TranscodeType>) GlideExtension.applyDrawableRes(this, placeholderResId);
    }

    /**
     * true bypasses the in-memory cache for reads and writes alike; the disk cache is still
     * governed by diskCacheStrategy.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean value) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(value);
    }

    /**
     * Forwards both arguments unchanged to GlideExtension.applyBitmap.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyBitmapForDensity(@NotNull Bitmap placeholder, @NotNull Resources resources) {
        return (GlideRequest<TranscodeType>) GlideExtension.applyBitmap(this, placeholder, resources);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyDrawableExtension(@NotNull Drawable placeholder) {
        return (GlideRequest<TranscodeType>) GlideExtension.applyDrawable(this, placeholder);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * The string is forwarded as base64 to GlideExtension.applyBase64Preview together with
     * resources; the parameter is annotated nullable, so a null value reaches that method as is.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> loadFromResourceName(@org.jetbrains.annotations.Nullable String base64, @NotNull Resources resources) {
        return (GlideRequest<TranscodeType>) GlideExtension.applyBase64Preview(this, base64, resources);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Same extension name as applyDrawableFallback; Java picks the applyDefaults overload by
     * argument type, int here and Drawable there.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyResourceIdExtension(@DrawableRes int placeholderResId) {
        return (GlideRequest<TranscodeType>) GlideExtension.applyDefaults(this, placeholderResId);
    }

    /**
     * Keeps decoded bitmaps out of Bitmap.Config.HARDWARE, which matters when pixels are read or
     * drawn in software afterwards.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyDrawableFallback(@NotNull Drawable placeholder) {
        return (GlideRequest<TranscodeType>) GlideExtension.applyDefaults(this, placeholder);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalTransform(
            @NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * Merges options onto this builder; only settings explicitly set in options overwrite the
     * current ones.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass,
                                              @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * After lock, further changes throw IllegalStateException unless autoClone is on, in which
     * case each change first copies the builder; this is why every method returns its result
     * instead of relying on this.
     */
    @NonNull
    @Override
    public GlideRequest<TranscodeType> autoClone() {
        return (GlideRequest<TranscodeType>) super.autoClone();
    }

    /**
     * Uses one value for width and height, so override(200) equals override(200, 200).
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int value) {
        return (GlideRequest<TranscodeType>) super.override(value);
    }

    /**
     * Its only effect is whatever GlideExtension.cacheAll applies to this builder; the wrappers
     * below map to extension methods of different names in the same way, for example
     * applyCenterCropExtension to cacheAutomatic.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyDefaultOptions() {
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
        return (GlideRequest<TranscodeType>) GlideExtension.cacheAutomatic(this);
    }

    /**
     * The fallback image is shown when the model is null, while error covers a load that fails.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyFitCenterExtension() {
        return (GlideRequest<TranscodeType>) GlideExtension.cacheResource(this);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable errorDrawable) {
        return (GlideRequest<TranscodeType>) super.fallback(errorDrawable);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyCircleCrop() {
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
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * Delegates to GlideExtension.downsampleStrategy with no further arguments.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyPlaceholderAdjust() {
        return (GlideRequest<TranscodeType>) GlideExtension.downsampleStrategy(this);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    /**
     * Stores a typed option read by decoders and encoders; setting the same Option key again
     * replaces the earlier value.
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option,
                                               @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    /**
     * Drops every transformation set so far, including those from centerCrop or fitCenter.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    /**
     * Shares the enforceDownloadFlag name with applyBooleanValue; the FileTypes plus Context
     * signature selects a different overload from the boolean one.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> loadFileTypeIcon(@NotNull FileTypeUtils.FileTypes fileType, @NotNull Context context) {
        return (GlideRequest<TranscodeType>) GlideExtension.enforceDownloadFlag(this, fileType, context);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyFileIconExtension() {
        return (GlideRequest<TranscodeType>) GlideExtension.disableEnforceDownload(this);
    }

    /**
     * Adds a component to the cache key, so a changed Key makes the same model a separate cache
     * entry.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    /**
     * The copy is unlocked, so it can be changed even when this builder is locked.
     */
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * Scales the target size, for example 0.5 with a 400x300 target loads at about 200x150; values
     * outside 0 to 1 are rejected.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * When true, a cache miss fails the request instead of reading from the source.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean value) {
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(value);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyCacheNone() {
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
    public GlideRequest<TranscodeType> lock() {
        return (GlideRequest<TranscodeType>) super.lock();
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
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * The extension receives the builder after dontAnimate has been applied, so whatever it sets
     * is applied later than, and can override, the settings dontAnimate made.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) GlideExtension.enableAnimatedDecoders(super.dontAnimate());
    }

    /**
     * Runs builder alongside the main request and shows its result until the full image arrives;
     * null removes the thumbnail.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>) super.thumbnail(builder);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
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

    /**
     * Format and the quality below are used when transformed bitmaps are encoded into the disk
     * cache; quality ranges from 0 to 100.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * Read by Glide's HTTP URL loader as a timeout in milliseconds.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int value) {
        return (GlideRequest<TranscodeType>) super.timeout(value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int value) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(
            @NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass,
                                              @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    /**
     * With more than one transformation they run in the given order as a single combined
     * transformation, replacing earlier ones.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(
            @NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    @Deprecated
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transforms(
            @NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>) super.error(builder);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Starts a second load of model when the main request fails.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(Object model) {
        return (GlideRequest<TranscodeType>) super.error(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean value) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean value) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    /**
     * Passes the byte to GlideExtension.enforceDownload unchanged.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyByteValue(byte byteValue) {
        return (GlideRequest<TranscodeType>) GlideExtension.enforceDownload(this, byteValue);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyBooleanValue(boolean forceDownload) {
        return (GlideRequest<TranscodeType>) GlideExtension.enforceDownloadFlag(this, forceDownload);
    }

    /**
     * PREFER_RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory where
     * no alpha is needed.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }
}
