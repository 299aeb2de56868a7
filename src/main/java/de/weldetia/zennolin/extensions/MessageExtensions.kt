/*
 * Shows short toasts from a context or a fragment. All variants, including the ones named message
 * and error, end in Context.showToast with Toast.LENGTH_SHORT. Null text shows nothing, and
 * fragment calls do nothing while the fragment has no context. These functions share the Java
 * class UIExtensionsKt with the dialog helpers.
 */
@file:JvmName("UIExtensionsKt")
@file:JvmMultifileClass

package de.weldetia.zennolin.extensions

import android.content.Context
import android.widget.Toast
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

// region Toasts

fun Context.showToast(@StringRes textRes: Int, vararg formatArgs: Any?) {
    // getString fills in formatArgs; with no arguments, the resource text is shown unchanged.
    Toast.makeText(this, getString(textRes, *formatArgs), Toast.LENGTH_SHORT).show()
}

fun Context.showToast(text: CharSequence?) {
    // The elvis return leaves the function on null text, so no toast is created.
    Toast.makeText(this, text ?: return, Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(@StringRes textRes: Int, vararg formatArgs: Any?) {
    // context is null while the fragment is detached, and then nothing is shown.
    context?.showToast(textRes, *formatArgs)
}

fun Fragment.showToast(text: CharSequence?) {
    context?.showToast(text)
}

/**
 * Renamed for Java because it would otherwise compile to the same signature as the
 * Context.showToast(Int, vararg) extension.
 */
@JvmName("showToastIn")
fun showToast(context: Context, @StringRes textRes: Int, vararg formatArgs: Any?) = context.showToast(textRes, *formatArgs)

/**
 * Same clash as above, with the text overload (Context, CharSequence).
 */
@JvmName("showTextToastIn")
fun showToast(context: Context, text: CharSequence?) = context.showToast(text)

fun Fragment.showToastFormatted(@StringRes textRes: Int, vararg formatArgs: Any?) = showToast(textRes, *formatArgs)

fun showFormattedToast(context: Context, @StringRes textRes: Int, vararg formatArgs: Any?) = context.showToast(textRes, *formatArgs)

/**
 * Calls with no format arguments, so the string resource must not expect any.
 */
fun showMessageToast(context: Context, @StringRes textRes: Int) = context.showToast(textRes)

fun showErrorToast(context: Context, text: CharSequence?) = context.showToast(text)

fun Context.showInfoToast(@StringRes textRes: Int) = showToast(textRes)

// endregion

// region Messages (shown as toasts)

fun Context.showMessage(@StringRes textRes: Int, vararg formatArgs: Any?) = showToast(textRes, *formatArgs)

fun Context.showMessage(text: CharSequence?) = showToast(text)

fun Fragment.showMessage(@StringRes textRes: Int, vararg formatArgs: Any?) = showToast(textRes, *formatArgs)

fun Fragment.showMessage(text: CharSequence?) = showToast(text)

/**
 * Shows the resource text with no format arguments.
 */
@JvmName("showMessageIn")
fun showMessage(fragment: Fragment, @StringRes textRes: Int) = fragment.showToast(textRes)

@JvmName("showTextMessageIn")
fun showMessage(fragment: Fragment, text: CharSequence?) = fragment.showToast(text)

/**
 * quantity only selects the plural form; it appears in the text only if it is also passed in
 * formatArgs.
 */
fun Context.showPluralMessage(@PluralsRes pluralRes: Int, quantity: Int, vararg formatArgs: Any?) {
    showToast(resources.getQuantityString(pluralRes, quantity, *formatArgs))
}

/**
 * The error variants below are ordinary short toasts with no extra styling.
 */
fun Fragment.showErrorMessage(@StringRes textRes: Int) = showToast(textRes)

fun Fragment.showErrorMessage(text: CharSequence?) = showToast(text)

fun Fragment.showError(text: CharSequence?) = showToast(text)

fun Fragment.showError(@StringRes textRes: Int) = showToast(textRes)

// endregion
