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
     * Each of these fields is filled on the first call to its accessor and then handed back on
     * every later call. That means all callers share one instance and must not expect their own
     * copy.
     */
    private static GlideOptions centerCropCache;
    private static GlideOptions fitCache;
    private static GlideOptions secondaryCache;
    private static GlideOptions tertiaryCache;
    private static GlideOptions quaternaryCache;
    private static GlideOptions lockedCache;


    @CheckResult
    @SuppressWarnings({
      "CheckResult"
    })
    @NonNull
    public static GlideOptions centerCropDefaults() {
        if (centerCropCache == null) {
            // Built only once, on first use. Every later call returns this same object, including
            // the result of the trailing b() call.
            centerCropCache = new GlideOptions().E().b();
        }
        return centerCropCache;
    }

    @CheckResult
    @SuppressWarnings({
      "CheckResult"
    })
    @NonNull
    public static GlideOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Each of these static factories starts from a new GlideOptions, so the options it returns
        // are not shared with other callers.
        return new GlideOptions().O0(transformation);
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
        // The placeholder, title, byte, bitmap, boolean, drawable and file-type factories all go
        // through GlideExtension rather than the superclass.
        return new GlideOptions().placeholderDrawable(drawable);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions placeholderOf(@DrawableRes int placeholderDrawableId) {
        // This uses GlideExtension.e, not the superclass resource setter. Its behaviour follows
        // that extension method.
        return new GlideOptions().placeholderRes(placeholderDrawableId);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions titleOf(@Nullable String title, @NotNull Resources resources) {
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
        return new GlideOptions().set(option, value);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions byteOf(byte value) {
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
        // The single-size variant calls z0, while the two-argument overrideOf calls
        // override(width, height).
        return new GlideOptions().z0(size);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions errorOf(@androidx.annotation.Nullable Drawable errorDrawable) {
        return new GlideOptions().A(errorDrawable);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions errorOf(@DrawableRes int errorId) {
        // errorOf(int) calls the superclass z, while errorResOf goes through GlideExtension.a. The
        // two are not interchangeable just because both take a drawable resource id.
        return new GlideOptions().z(errorId);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions errorResOf(@DrawableRes int resId) {
        return new GlideOptions().errorRes(resId);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions fallbackOf(@androidx.annotation.Nullable Drawable drawableResId) {
        return new GlideOptions().C0(drawableResId);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions fallbackOf(@DrawableRes int fallbackId) {
        return new GlideOptions().B0(fallbackId);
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
        // The @IntRange and @FloatRange bounds on these factories are lint hints only. No range
        // check happens in this class, so out-of-range values go on to the superclass unchanged.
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
        // The multiplier is meant to lie between 0 and 1, for example 0.5f for half size.
        return new GlideOptions().sizeMultiplier(value);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions qualityOf(@IntRange(from = 0, to = 100) int quality) {
        // The quality is meant to lie between 0 and 100.
        return new GlideOptions().y(quality);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions disallowHardwareConfig() {
        return new GlideOptions().skipOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions fallback() {
        return new GlideOptions().fallbackOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions crossFade() {
        return new GlideOptions().crossFadeOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions cross() {
        return new GlideOptions().crossOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions retainOnly() {
        return new GlideOptions().retainOnlyOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions retainNone() {
        return new GlideOptions().retainNoneOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions noOp() {
        return new GlideOptions().noOpOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions fileTypeOf(@NotNull FileTypeUtils.FileTypes type, @NotNull Context context) {
        return new GlideOptions().fileTypeOption(type, context);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions dontAnimate() {
        return new GlideOptions().noAnimationOption();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions onlyRetrieveFromCache(boolean flag) {
        return new GlideOptions().L0(flag);
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    public static GlideOptions notMemoryCacheable() {
        // This calls the overridden u(), so its result also passes through GlideExtension.m.
        return new GlideOptions().u();
    }

    @CheckResult
    @SuppressWarnings({
            "CheckResult"
    })
    @NonNull
    public static GlideOptions timeout(@IntRange(from = 0) int value) {
        // The timeout value is meant to be 0 or greater.
        return new GlideOptions().N0(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions cachedSecondaryOptions() {
        if (secondaryCache == null) {
            // Like the other cached options, this object is built once and then shared by every
            // caller.
            secondaryCache = new GlideOptions().v().b();
        }
        return secondaryCache;
    }

    @CheckResult
    @NonNull
    public static GlideOptions cachedTertiaryOptions() {
        if (tertiaryCache == null) {
            tertiaryCache = new GlideOptions().c().b();
        }
        return tertiaryCache;
    }

    @CheckResult
    @NonNull
    public static GlideOptions cachedFitOptions() {
        if (fitCache == null) {
            fitCache = new GlideOptions().d().b();
        }
        return fitCache;
    }

    @CheckResult
    @NonNull
    public static GlideOptions cachedQuaternaryOptions() {
        if (quaternaryCache == null) {
            quaternaryCache = new GlideOptions().l().b();
        }
        return quaternaryCache;
    }

    @CheckResult
    @NonNull
    public static GlideOptions lockedDefaults() {
        if (lockedCache == null) {
            // This uses the overridden u(), so the cached instance has been through
            // GlideExtension.m before b() is applied.
            lockedCache = new GlideOptions().u().b();
        }
        return lockedCache;
    }

    @CheckResult
    @NonNull
    public GlideOptions drawableOption(@NotNull  Drawable value) {
        // Every extension-backed method passes this object to GlideExtension and casts the result.
        // That needs GlideExtension to return a GlideOptions; otherwise the cast throws
        // ClassCastException.
        return (GlideOptions) GlideExtension.c(this, value);
    }

    @CheckResult
    @NonNull
    public GlideOptions stringOption(@Nullable String value, @NotNull Resources resources) {
        return (GlideOptions) GlideExtension.d(this, value, resources);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions D(@androidx.annotation.Nullable Drawable drawable) {
        // Every override narrows the return type by casting the superclass result. That relies on
        // the superclass handing back a GlideOptions, so chained calls keep this type.
        return (GlideOptions) super.D(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions O0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.O0(transformation);
    }

    @CheckResult
    @NonNull
    public GlideOptions placeholderRes(@DrawableRes int resId) {
        return (GlideOptions) GlideExtension.e(this, resId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions E() {
        return (GlideOptions) super.E();
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideOptions R0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.R0(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public GlideOptions placeholderDrawable(@NotNull Drawable drawable) {
        return (GlideOptions) GlideExtension.f(this, drawable);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    final public GlideOptions T0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.T0(transformations);
    }

    @CheckResult
    @NonNull
    public GlideOptions byteOption(byte value) {
        return (GlideOptions) GlideExtension.n(this, value);
    }

    @SafeVarargs
    @Deprecated
    @CheckResult
    @NonNull
    @Override
    final public GlideOptions U0(@NonNull Transformation<Bitmap>... transformations) {
        // This is deprecated, like U0, and is kept only to narrow the return type.
        return (GlideOptions) super.U0(transformations);
    }

    @CheckResult
    @NonNull
    public GlideOptions booleanOption(boolean flag) {
        return (GlideOptions) GlideExtension.o(this, flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions V0(boolean value) {
        return (GlideOptions) super.V0(value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions W0(boolean value) {
        return (GlideOptions) super.W0(value);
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
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    @NonNull
    @Override
    public GlideOptions o0() {
        return (GlideOptions) super.o0();
    }

    @CheckResult
    @NonNull
    public GlideOptions noAnimationOption() {
        return (GlideOptions) GlideExtension.g(this);
    }

    @CheckResult
    @NonNull
    public GlideOptions fallbackOption() {
        return (GlideOptions) GlideExtension.h(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions p0(boolean value) {
        return (GlideOptions) super.p0(value);    }

    @CheckResult
    @NonNull
    public GlideOptions skipOption() {
        return (GlideOptions) GlideExtension.i(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions q0() {
        return (GlideOptions) super.q0();
    }

    @CheckResult
    @NonNull
    public GlideOptions retainOnlyOption() {
        return (GlideOptions) GlideExtension.j(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions r0() {
        return (GlideOptions) super.r0();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions s0() {
        return (GlideOptions) super.s0();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions c() {
        return (GlideOptions) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions t0() {
        return (GlideOptions) super.t0();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions w0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.w0(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions d() {
        return (GlideOptions) super.d();
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideOptions y0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.y0(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions z0(int value) {
        return (GlideOptions) super.z0(value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions l() {
        return (GlideOptions) super.l();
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
        return (GlideOptions) GlideExtension.k(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions B0(@DrawableRes int drawableId) {
        return (GlideOptions) super.B0(drawableId);
    }

    @Override
    @CheckResult
    public GlideOptions clone() {
        // The covariant clone keeps the GlideOptions type, so callers need no cast of their own.
        return (GlideOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions C0(@androidx.annotation.Nullable Drawable drawable) {
        return (GlideOptions) super.C0(drawable);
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
        return (GlideOptions) GlideExtension.l(this);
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
    public GlideOptions p() {
        return (GlideOptions) super.p();
    }

    @CheckResult
    @NonNull
    public GlideOptions retainNoneOption() {
        return (GlideOptions) GlideExtension.p(this);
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
        return (GlideOptions) super.set(option, value);
    }

    // The result of the superclass call is passed through GlideExtension before it is returned.
    @CheckResult
    @NonNull
    @Override
    public GlideOptions u() {
        // Unlike the plain overrides, this one hands the superclass result to GlideExtension.m and
        // casts only what that method returns.
        return (GlideOptions) GlideExtension.m(super.u());
    }

    @CheckResult
    @NonNull
    public GlideOptions fileTypeOption(@NotNull FileTypeUtils.FileTypes type, @NotNull Context context) {
        return (GlideOptions) GlideExtension.q(this, type, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions v() {
        return (GlideOptions) super.v();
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
    public GlideOptions L0(boolean flag) {
        return (GlideOptions) super.L0(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions y(@IntRange(from = 0, to = 100) int value) {
        return (GlideOptions) super.y(value);
    }

    @CheckResult
    @NonNull
    public GlideOptions crossFadeOption() {
        return (GlideOptions) GlideExtension.r(this);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions z(@DrawableRes int resourceId) {
        return (GlideOptions) super.z(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions A(@androidx.annotation.Nullable Drawable drawable) {
        return (GlideOptions) super.A(drawable);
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
        return (GlideOptions) GlideExtension.a(this, value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions N0(@IntRange(from = 0) int value) {
        return (GlideOptions) super.N0(value);
    }

    @CheckResult
    @NonNull
    public GlideOptions bitmapOption(@NotNull Bitmap bitmap, @NotNull Resources resources) {
        return (GlideOptions) GlideExtension.b(this, bitmap, resources);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideOptions B(@DrawableRes int resId) {
        return (GlideOptions) super.B(resId);
    }
}
