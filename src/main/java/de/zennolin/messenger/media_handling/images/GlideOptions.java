/*
 * Builds Glide request options: a group of static factories each creates a new GlideOptions and
 * applies one setting, and the instance methods either forward to RequestOptions with a narrower
 * return type or hand this object to a static helper on GlideExtension and cast what it returns.
 * Six static fields hold shared option objects that are built lazily on first request and then
 * returned to every caller. Each shared object is finished with autoClone(), so in Glide a caller
 * who chains more settings onto it gets a modified copy and the stored instance stays as built.
 * Callers start from a factory or a cached instance and chain instance methods, using each
 * returned object rather than the receiver.
 */
package de.zennolin.messenger.media_handling.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import de.weldetia.zennolin.utils.FileTypeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link RequestOptions} subclass whose methods return {@link GlideOptions} and that adds
 * the options of {@link GlideExtension}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Holds the object returned by centerCropDefaults. It stays null until the first call and is
     * never reset anywhere in this class.
     */
    private static GlideOptions centerCropCache;
    /**
     * Set only by cachedFitOptions, from a fitCenter() chain.
     */
    private static GlideOptions fitCache;
    /**
     * This field and the next two back cachedSecondaryOptions (centerInside),
     * cachedTertiaryOptions (circleCrop) and cachedQuaternaryOptions (dontTransform). Each follows
     * the same null-check-then-build pattern.
     */
    private static GlideOptions secondaryCache;
    private static GlideOptions tertiaryCache;
    private static GlideOptions quaternaryCache;
    /**
     * Backs lockedDefaults. Because it is built from the overridden dontAnimate(), its contents
     * also depend on GlideExtension.enableAnimatedDecoders.
     */
    private static GlideOptions lockedCache;


    @CheckResult
    @SuppressWarnings({
      "CheckResult"
    })
    @NonNull
    public static GlideOptions centerCropDefaults() {
        if (centerCropCache == null) {
            // Built only once, on first use. Every later call returns this same object, including
            // the result of the trailing autoClone() call.
            centerCropCache = new GlideOptions().centerCrop().autoClone();
        }
        return centerCropCache;
    }

    @CheckResult
    @SuppressWarnings({
      "CheckResult"
    })
    @NonNull
    public static GlideOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Unlike the cached factories, this returns a new object on every call, so callers may
        // keep changing it without affecting anyone else. The call resolves to the
        // single-transformation override, which casts the superclass result.
        return new GlideOptions().transform(transformation);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions encodeFormatOf(@NonNull Bitmap.CompressFormat compressFormat) {
        return new GlideOptions().encodeFormat(compressFormat);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // This and the other simple factories differ only in which single setter they chain onto a
        // new GlideOptions. Their values reach Glide unchanged.
        return new GlideOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions priorityOf(@NonNull Priority priority) {
        return new GlideOptions().priority(priority);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions placeholderOf(@NotNull Drawable drawable) {
        // Goes through placeholderDrawable and GlideExtension.applyDefaults, not the
        // placeholder(Drawable) override. The static and instance placeholder paths for a Drawable
        // can therefore give different options.
        return new GlideOptions().placeholderDrawable(drawable);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions placeholderOf(@DrawableRes int placeholderDrawableId) {
        // This uses GlideExtension.applyDefaults, not the superclass resource setter. Its behaviour follows
        // that extension method.
        return new GlideOptions().placeholderRes(placeholderDrawableId);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions titleOf(@Nullable String title, @NotNull Resources resources) {
        // The title may be null and is passed unchanged through stringOption to
        // GlideExtension.applyBase64Preview. Any handling of a null title happens in that method.
        return new GlideOptions().stringOption(title, resources);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions signatureOf(@NonNull Key signature) {
        return new GlideOptions().signature(signature);
    }

    /**
     * Sets the value of the given {@link Option} to the given value.
     *
     * @param option The option to set the value of.
     * @param value  The value to set.
     */
    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static <T> GlideOptions optionOf(@NonNull Option<T> option, @NonNull T value) {
        // The value type is tied to the option's type parameter T, so a mismatched value is
        // rejected at compile time. The call reaches the superclass through the set override.
        return new GlideOptions().set(option, value);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions byteOf(byte value) {
        // Delegates through byteOption to the byte overload of GlideExtension.enforceDownload.
        return new GlideOptions().byteOption(value);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions bitmapOf(@NotNull Bitmap value, @NotNull Resources resources) {
        return new GlideOptions().bitmapOption(value, resources);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions booleanOf(boolean value) {
        // Uses the two-argument GlideExtension.enforceDownloadFlag. fileTypeOf reaches a
        // three-argument method of the same name instead.
        return new GlideOptions().booleanOption(value);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions drawableOf(@NotNull Drawable value) {
        return new GlideOptions().drawableOption(value);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions overrideOf(int width, int height) {
        return new GlideOptions().override(width, height);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions overrideOf(int size) {
        // A single size is forwarded as is. Glide uses it for both width and height, so
        // overrideOf(200) matches overrideOf(200, 200).
        return new GlideOptions().override(size);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions errorOf(@androidx.annotation.Nullable Drawable errorDrawable) {
        // The drawable may be null. The call resolves to the error(Drawable) override, which casts
        // the superclass result.
        return new GlideOptions().error(errorDrawable);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions errorOf(@DrawableRes int errorId) {
        // errorOf(int) calls the superclass error, while errorResOf goes through GlideExtension.applyDrawableRes. The
        // two are not interchangeable just because both take a drawable resource id.
        return new GlideOptions().error(errorId);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions errorResOf(@DrawableRes int resId) {
        // Goes through errorRes and GlideExtension.applyDrawableRes, unlike errorOf(int), which
        // calls the superclass directly.
        return new GlideOptions().errorRes(resId);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions fallbackOf(@androidx.annotation.Nullable Drawable drawableResId) {
        // The parameter is a Drawable despite its name and may be null. It goes to the
        // fallback(Drawable) override, not fallback(int).
        return new GlideOptions().fallback(drawableResId);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions fallbackOf(@DrawableRes int fallbackId) {
        return new GlideOptions().fallback(fallbackId);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions decodeFormatOf(@NonNull DecodeFormat decodeFormat) {
        return new GlideOptions().format(decodeFormat);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions frameOf(@IntRange(from = 0) long frameTimeMicros) {
        // The time is in microseconds and, by the annotation, must not be negative.
        return new GlideOptions().frame(frameTimeMicros);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return new GlideOptions().downsample(strategy);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions decodeTypeOf(@NonNull Class<?> clazz) {
        return new GlideOptions().decode(clazz);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions sizeMultiplierOf(@FloatRange(from = 0, to = 1) float value) {
        // By its annotation the multiplier lies between 0 and 1 inclusive. The value is passed on
        // without any check here.
        return new GlideOptions().sizeMultiplier(value);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions qualityOf(@IntRange(from = 0, to = 100) int quality) {
        // By the annotation the quality ranges from 0 to 100. It is forwarded through the
        // encodeQuality override.
        return new GlideOptions().encodeQuality(quality);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions cacheResourceOf() {
        // The call chain runs cacheResourceOf, then skipOption, then GlideExtension.cacheResource.
        // The three names do not match, so follow the calls when tracing an option.
        return new GlideOptions().skipOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions fallback() {
        // This no-argument static method goes through fallbackOption to
        // GlideExtension.cacheAutomatic. It is unrelated to the instance fallback overloads, which
        // take a Drawable or resource id.
        return new GlideOptions().fallbackOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions crossFade() {
        // Ends in GlideExtension.downsampleStrategy by way of crossFadeOption.
        return new GlideOptions().crossFadeOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions cross() {
        // Ends in GlideExtension.cacheAll by way of crossOption.
        return new GlideOptions().crossOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions retainOnly() {
        // Ends in GlideExtension.cacheData by way of retainOnlyOption.
        return new GlideOptions().retainOnlyOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions retainNone() {
        // Ends in GlideExtension.disableEnforceDownload by way of retainNoneOption.
        return new GlideOptions().retainNoneOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions noOp() {
        // Ends in GlideExtension.cacheNone by way of noOpOption.
        return new GlideOptions().noOpOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions fileTypeOf(@NotNull FileTypeUtils.FileTypes type, @NotNull Context context) {
        // Both arguments are passed to the three-argument GlideExtension.enforceDownloadFlag
        // through fileTypeOption.
        return new GlideOptions().fileTypeOption(type, context);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions applyDefaultCacheOf() {
        // The call chain runs through noAnimationOption to GlideExtension.applyDefaultCache. The
        // factory's name does not describe that route.
        return new GlideOptions().noAnimationOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions skipMemoryCacheOf(boolean flag) {
        // Forwards the flag through the skipMemoryCache override. False is passed on as well, so
        // it does not leave the setting untouched.
        return new GlideOptions().skipMemoryCache(flag);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions notMemoryCacheable() {
        // This calls the overridden dontAnimate(), so its result also passes through GlideExtension.enableAnimatedDecoders.
        return new GlideOptions().dontAnimate();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions timeoutOf(@IntRange(from = 0) int value) {
        // Per the annotation the value must not be negative. It is handed to Glide's timeout
        // setting unchanged.
        return new GlideOptions().timeout(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions cachedSecondaryOptions() {
        // Lazy build as in centerCropDefaults. After the first call, every caller receives this
        // same autoCloned instance.
        if (secondaryCache == null) {
            secondaryCache = new GlideOptions().centerInside().autoClone();
        }
        return secondaryCache;
    }

    @CheckResult
    @NonNull
    public static GlideOptions cachedTertiaryOptions() {
        if (tertiaryCache == null) {
            // Same pattern with circleCrop(). The cached result is shared, so callers must rely on
            // autoClone copying it before any further change.
            tertiaryCache = new GlideOptions().circleCrop().autoClone();
        }
        return tertiaryCache;
    }

    @CheckResult
    @NonNull
    public static GlideOptions cachedFitOptions() {
        if (fitCache == null) {
            // Same pattern with fitCenter(). Like the other cached builders, nothing in this class
            // clears the field again.
            fitCache = new GlideOptions().fitCenter().autoClone();
        }
        return fitCache;
    }

    @CheckResult
    @NonNull
    public static GlideOptions cachedQuaternaryOptions() {
        if (quaternaryCache == null) {
            // Same pattern with dontTransform(), which gives a shared object with no
            // transformation set.
            quaternaryCache = new GlideOptions().dontTransform().autoClone();
        }
        return quaternaryCache;
    }

    @CheckResult
    @NonNull
    public static GlideOptions lockedDefaults() {
        if (lockedCache == null) {
            // This uses the overridden dontAnimate(), so the cached instance has been through
            // GlideExtension.enableAnimatedDecoders before autoClone() is applied.
            lockedCache = new GlideOptions().dontAnimate().autoClone();
        }
        return lockedCache;
    }

    @CheckResult
    @NonNull
    public GlideOptions drawableOption(@NotNull  Drawable value) {
        // The cast succeeds only if GlideExtension.applyDrawable returns a GlideOptions, for
        // instance the object passed in. The same condition holds for every GlideExtension-backed
        // method below.
        return (GlideOptions) GlideExtension.applyDrawable(this, value);
    }

    @CheckResult
    @NonNull
    public GlideOptions stringOption(@Nullable String value, @NotNull Resources resources) {
        return (GlideOptions) GlideExtension.applyBase64Preview(this, value, resources);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions placeholder(@androidx.annotation.Nullable Drawable drawable) {
        // Calls the superclass directly and accepts null. Unlike placeholderDrawable, this does
        // not pass through GlideExtension.
        return (GlideOptions) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    public GlideOptions placeholderRes(@DrawableRes int resId) {
        // Shares GlideExtension.applyDefaults with placeholderDrawable. The int resource id and
        // the Drawable select different overloads of that method.
        return (GlideOptions) GlideExtension.applyDefaults(this, resId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.transform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public GlideOptions placeholderDrawable(@NotNull Drawable drawable) {
        return (GlideOptions) GlideExtension.applyDefaults(this, drawable);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    final public GlideOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // @SafeVarargs is allowed here only because the method is final, which is why the override
        // is declared final.
        return (GlideOptions) super.transform(transformations);
    }

    @CheckResult
    @NonNull
    public GlideOptions byteOption(byte value) {
        return (GlideOptions) GlideExtension.enforceDownload(this, value);
    }

    @SafeVarargs
    @Deprecated
    @CheckResult
    @NonNull
    @Override
    final public GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // This deprecated varargs form is forwarded unchanged. The final modifier is again
        // required by @SafeVarargs.
        return (GlideOptions) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    public GlideOptions booleanOption(boolean flag) {
        return (GlideOptions) GlideExtension.enforceDownloadFlag(this, flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean value) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions useAnimationPool(boolean value) {
        return (GlideOptions) super.useAnimationPool(value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> o) {
        // Merges another options object into this one. The cast holds because the superclass
        // returns this object or a clone of it, and cloning keeps the runtime class.
        return (GlideOptions) super.apply(o);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions frame(@IntRange(from = 0) long value) {
        return (GlideOptions) super.frame(value);
    }

    @NonNull
    @Override
    public GlideOptions autoClone() {
        // Every cached factory ends with this call. Later changes to an autoCloned object are made
        // on a copy, which keeps the shared static instances as they were built.
        return (GlideOptions) super.autoClone();
    }

    @NonNull
    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    public GlideOptions noAnimationOption() {
        // Routes to GlideExtension.applyDefaultCache despite its name. applyDefaultCacheOf is the
        // static entry to this method.
        return (GlideOptions) GlideExtension.applyDefaultCache(this);
    }

    @CheckResult
    @NonNull
    public GlideOptions fallbackOption() {
        return (GlideOptions) GlideExtension.cacheAutomatic(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions skipMemoryCache(boolean value) {
        // Forwards to the superclass and casts the result. That result is a GlideOptions because
        // it is this object or its clone.
        return (GlideOptions) super.skipMemoryCache(value);    }

    @CheckResult
    @NonNull
    public GlideOptions skipOption() {
        // Reached from cacheResourceOf. It hands this object to GlideExtension.cacheResource and
        // casts what comes back.
        return (GlideOptions) GlideExtension.cacheResource(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    public GlideOptions retainOnlyOption() {
        return (GlideOptions) GlideExtension.cacheData(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions override(int value) {
        return (GlideOptions) super.override(value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public GlideOptions crossOption() {
        // Reached from the static cross(). Casting the result requires GlideExtension.cacheAll to
        // return a GlideOptions.
        return (GlideOptions) GlideExtension.cacheAll(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions fallback(@DrawableRes int drawableId) {
        return (GlideOptions) super.fallback(drawableId);
    }

    @Override
    @CheckResult
    public GlideOptions clone() {
        // Narrows clone() to GlideOptions, so a copy of a cached instance can be chained without a
        // cast at the call site.
        return (GlideOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions fallback(@androidx.annotation.Nullable Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions decode(@NonNull Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @CheckResult
    @NonNull
    public GlideOptions noOpOption() {
        return (GlideOptions) GlideExtension.cacheNone(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions lock() {
        // In Glide a locked options object rejects further changes unless autoClone is in effect.
        // Calling this on a new object therefore freezes it.
        return (GlideOptions) super.lock();
    }

    @CheckResult
    @NonNull
    public GlideOptions retainNoneOption() {
        return (GlideOptions) GlideExtension.disableEnforceDownload(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // The value type must match the option's type parameter Y. The generic override keeps the
        // narrower GlideOptions return type.
        return (GlideOptions) super.set(option, value);
    }

    // The result of the superclass call is passed through GlideExtension before it is returned.
    @CheckResult
    @NonNull
    @Override
    public GlideOptions dontAnimate() {
        // Unlike the plain overrides, this one hands the superclass result to GlideExtension.enableAnimatedDecoders and
        // casts only what that method returns.
        return (GlideOptions) GlideExtension.enableAnimatedDecoders(super.dontAnimate());
    }

    @CheckResult
    @NonNull
    public GlideOptions fileTypeOption(@NotNull FileTypeUtils.FileTypes type, @NotNull Context context) {
        // Uses the file type and context overload of GlideExtension.enforceDownloadFlag, while
        // booleanOption uses the boolean overload.
        return (GlideOptions) GlideExtension.enforceDownloadFlag(this, type, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions signature(@NonNull Key key) {
        // The key forms part of how Glide identifies a load. A different key therefore gives a
        // different cache entry for the same source.
        return (GlideOptions) super.signature(key);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float value) {
        return (GlideOptions) super.sizeMultiplier(value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
        return (GlideOptions) super.encodeQuality(value);
    }

    @CheckResult
    @NonNull
    public GlideOptions crossFadeOption() {
        // Reached from crossFade(). It goes to GlideExtension.downsampleStrategy rather than to
        // the downsample override.
        return (GlideOptions) GlideExtension.downsampleStrategy(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions error(@DrawableRes int resourceId) {
        // Calls the superclass directly. errorRes reaches the same kind of resource id through
        // GlideExtension.applyDrawableRes instead.
        return (GlideOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions error(@androidx.annotation.Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions theme(@androidx.annotation.Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @CheckResult
    @NonNull
    public GlideOptions errorRes(@DrawableRes int value) {
        // Reached from errorResOf. The cast requires applyDrawableRes to return a GlideOptions.
        return (GlideOptions) GlideExtension.applyDrawableRes(this, value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions timeout(@IntRange(from = 0) int value) {
        return (GlideOptions) super.timeout(value);
    }

    @CheckResult
    @NonNull
    public GlideOptions bitmapOption(@NotNull Bitmap bitmap, @NotNull Resources resources) {
        // Passes the bitmap and resources to GlideExtension.applyBitmap. bitmapOf is the static
        // entry to this method.
        return (GlideOptions) GlideExtension.applyBitmap(this, bitmap, resources);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions placeholder(@DrawableRes int resId) {
        // Goes straight to the superclass. The static placeholderOf(int) instead goes through
        // placeholderRes and GlideExtension.applyDefaults, so the two int placeholder paths are
        // not the same.
        return (GlideOptions) super.placeholder(resId);
    }
}
