/*
 * Holds a sign-in app's display name, package name and optional logo.
 */
package de.weldetia.zennolin.start.login.login_storer.model

import android.graphics.drawable.Drawable

data class SignInApp(
    val appName: String,
    val appPackage: String,
    val logo: Drawable?
)
