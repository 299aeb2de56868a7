/*
 * Typed entry point that hands out GlideRequests by calling Glide.with for a Context, View or
 * FragmentActivity and casting the result.
 */
package de.weldetia.zennolin.other;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import de.zennolin.messenger.media_handling.images.GlideRequests;

/**
 * Entry point for Glide requests that returns {@link GlideRequests}.
 *
 * @see com.bumptech.glide.Glide
 */
public final class GlideApp {

    /**
     * Private, so the class only serves its static methods.
     */
    private GlideApp() {
    }

    /**
     * @see com.bumptech.glide.Glide#with(Context)
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast succeeds only if Glide's request manager is a GlideRequests; any other type
        // throws ClassCastException here.
        return (GlideRequests) Glide.with(context);
    }

    /**
     * @see com.bumptech.glide.Glide#with(View)
     */
    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }

    /**
     * @see com.bumptech.glide.Glide#with(FragmentActivity)
     */
    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
