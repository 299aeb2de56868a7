package de.zennolin.messenger.media_handling.images;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points that forward to {@link Glide} and return {@link GlideRequests}.
 */
public final class GlideApp {
    /**
     * There are only static members, so no instance is ever made.
     */
    private GlideApp() {
        // Utility class.
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // This forwards straight to Glide and is meant for tests only, hence the suppressed lint
        // warning.
        Glide.tearDown();
    }

    /**
     * @see Glide#get(Context)
     */
    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * @see Glide#getPhotoCacheDir(Context)
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * @see Glide#getPhotoCacheDir(Context, String)
     */
    @Nullable
    public static File getCacheFileForName(@NonNull Context context, @NonNull String fileName) {
        return Glide.getPhotoCacheDir(context, fileName);
    }

    /**
     * @see Glide#init(Context, GlideBuilder)
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initialize(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Glide has to be set up before any other call in this class; otherwise those calls use
        // whatever instance Glide already holds.
        Glide.init(context, builder);
    }

    /**
     * @see Glide#init(Glide)
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setInstance(Glide glide) {
        Glide.init(glide);
    }

    /**
     * @see Glide#y()
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void reset() {
        Glide.tearDown();
    }

    /**
     * @see Glide#with(Activity)
     */
    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        // Every with-method casts the request manager that Glide returns. The cast works only when
        // that object really is a GlideRequests; any other type throws ClassCastException here, at
        // the call site.
        return (GlideRequests) Glide.with(activity);
    }

    /**
     * @see Glide#with(Fragment)
     */
    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        // This takes the framework Fragment, which is deprecated, rather than the androidx one.
        // Prefer the androidx Fragment overload for new code.
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * @see Glide#with(Context)
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The request lifetime follows the kind of Context passed in, as Glide decides for that
        // type.
        return (GlideRequests) Glide.with(context);
    }

    /**
     * @see Glide#with(View)
     */
    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }

    /**
     * @see Glide#with(androidx.fragment.app.Fragment)
     */
    @NonNull
    public static GlideRequests with(@NonNull androidx.fragment.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * @see Glide#with(FragmentActivity)
     */
    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
