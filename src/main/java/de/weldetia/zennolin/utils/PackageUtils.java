package de.weldetia.zennolin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links to this app's page in the store.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /** Opens the store page of this app (market scheme, handled by any installed store). */
    public static Intent getPlayStoreIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
