/*
 * Wraps package manager lookups by package name so that a missing package is logged and turned
 * into a default result instead of an exception.
 */
package de.weldetia.zennolin.extensions

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import de.jalvirio.zennolin.stashlog.exception

/**
 * Null means the package was not found.
 */
fun PackageManager.getAppIcon(uri: String): Drawable? {
    var appLogo: Drawable? = null
    try {
        appLogo = getApplicationIcon(uri)
    } catch (e: PackageManager.NameNotFoundException) {
        exception("Unable To get application Logo from package: ", e)
    }

    return appLogo
}

/**
 * Returns "unknown" when the package is not found.
 */
fun  PackageManager.getAppName(uri: String):String {
    var name = "unknown"
    try {
        name = getApplicationLabel(
            getApplicationInfo(
                uri,
                0
            )
        ).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        exception("Unable to get applicationName from package: ", e)
    }
    return name
}

fun PackageManager.isAppInstalled(uri: String): Boolean {
    try {
        // GET_ACTIVITIES asks for activity info too; only whether the lookup succeeds matters
        // here.
        getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
        return true
    } catch (e: PackageManager.NameNotFoundException) {
        exception("checkIfAppInstalled -> package manager not found:", e)
    }

    return false
}
