/*
 * Extension helpers for common UI chores: toasts, snackbars, mapping booleans to view visibility,
 * showing and hiding the soft keyboard, reading colors, themed dialog builders, data-binding
 * inflation and plural text. Fragment overloads get a context from getContextOrDefault and pass
 * the call to the matching Context overload, so both produce the same toast. The snackbar builders
 * set up each bar the same way: the bottom gesture inset is ignored and swipe dismissal is turned
 * off through a custom Behavior. JvmMultifileClass with this JvmName lets Java callers reach these
 * as static methods of UIExtensionsKt, alongside other files that use the same name.
 */
@file:JvmName("UIExtensionsKt")
@file:JvmMultifileClass

package de.weldetia.zennolin.extensions

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.getContextOrDefault
import de.weldetia.zennolin.utils.ui.ThemeUtils

fun Context.showLongToast(@StringRes textRes: Int) {
    Toast.makeText(this, textRes, Toast.LENGTH_LONG).show()
}

fun Context.showLongToast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}

/**
 * Delegates to the Context overload using the context returned by getContextOrDefault.
 */
fun Fragment.showLongToast(@StringRes textRes: Int) {
    (this.getContextOrDefault()).showLongToast(textRes)
}

fun Context.showShortToast(@StringRes textRes: Int) {
    Toast.makeText(this, textRes, Toast.LENGTH_SHORT).show()
}

/**
 * The formatArgs are spread into getString, so they must match the format specifiers in the string
 * resource, or java.util.Formatter throws at runtime.
 */
fun Context.showShortFormattedToast(@StringRes textRes: Int, vararg formatArgs: Any?) {
    Toast.makeText(this, getString(textRes, *formatArgs), Toast.LENGTH_SHORT).show()
}

fun Context.showShortToast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun Fragment.showShortToast(@StringRes textRes: Int) {
    (this.getContextOrDefault()).showShortToast(textRes)
}

fun Fragment.showShortFormattedToast(@StringRes textRes: Int, vararg formatArgs: Any?) {
    (this.getContextOrDefault()).showShortFormattedToast(textRes, *formatArgs)
}

fun Fragment.showShortToast(text: CharSequence) {
    (this.getContextOrDefault()).showShortToast(text)
}



//region BooleanExtensions
fun Boolean.booleanToGoneVisibility(): Int = if (this) View.GONE else View.VISIBLE


/**
 * Maps true to VISIBLE and false to GONE, the reverse of booleanToGoneVisibility above.
 */
fun Boolean.booleanToVisibleOrGone(): Int = if (this) View.VISIBLE else View.GONE


/**
 * INVISIBLE still keeps the view's layout space, unlike GONE.
 */
fun Boolean.booleanToVisibleOrInvisible(): Int = if (this) View.VISIBLE else View.INVISIBLE
//endregion

fun View.showSnackbar(@StringRes resID: Int, duration: Int) {
    makeSnackbar(resID, duration).show()
}

/** Shows the text of [resID], filled with [formatArgs], on [view] for a long time. */
fun showSnackbar(view: View, @StringRes resID: Int, vararg formatArgs: Any?) {
    // Uses Snackbar.make directly, so this bar keeps the default swipe-to-dismiss behavior and
    // gesture-inset handling.
    Snackbar.make(view, view.context.getString(resID, *formatArgs), Snackbar.LENGTH_LONG).show()
}

/**
 * Passes no formatArgs, so the string is formatted with an empty argument list. The shown Snackbar
 * is returned because an indefinite bar never times out and the caller may need to dismiss it.
 */
fun View.showIndefiniteSnackbar(@StringRes resID: Int): Snackbar {
    return makeFormattedSnackbar(resID).also { it.show() }
}

fun View.makeFormattedSnackbar(@StringRes resID: Int, vararg formatArgs: Any?): Snackbar {
    val msg = context.getString(resID, *formatArgs)
    return makeIndefiniteSnackbar(msg)
}

fun View.makeIndefiniteSnackbar(text: CharSequence): Snackbar {
    return Snackbar.make(this, text, Snackbar.LENGTH_INDEFINITE).apply {
        // With this set to true, the bar gets no extra bottom margin for the gesture-navigation
        // inset.
        isGestureInsetBottomIgnored = true
        // Swiping is disabled and the duration is indefinite, so this action is the user's only
        // way to close the bar.
        setAction(R.string.hide) {
            dismiss()
        }

        // swiping away is turned off, it may break the layout
        behavior = object : BaseTransientBottomBar.Behavior() {
            // Returning false for every child view stops the swipe gesture from dismissing the
            // bar.
            override fun canSwipeDismissView(child: View): Boolean = false
        }
    }
}

/**
 * The duration can be a Snackbar LENGTH_* constant or a time in milliseconds.
 */
fun View.makeSnackbar(@StringRes resID: Int, duration: Int): Snackbar {
    return Snackbar.make(this, resID, duration).apply {
        isGestureInsetBottomIgnored = true
        // swiping away is turned off, it may break the layout
        behavior = object : BaseTransientBottomBar.Behavior() {
            override fun canSwipeDismissView(child: View): Boolean = false
        }
    }
}

fun View.makeShortSnackbar(@StringRes resID: Int): Snackbar {
    return makeSnackbar(resID, Snackbar.LENGTH_SHORT)
}

fun View.makeLongSnackbar(@StringRes resID: Int): Snackbar {
    return makeSnackbar(resID, Snackbar.LENGTH_LONG)
}

fun View.hideSoftKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
        // Uses this view's window token, so the view has to be attached to a window for the
        // keyboard to hide.
        hideSoftInputFromWindow(windowToken, 0)
    }
}

fun View.showSoftKeyboard(force: Boolean = true) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
        // The request is posted to the main looper and runs 100 ms later rather than at once. The
        // target of the request is this view, so it should hold focus by then.
        Handler(Looper.getMainLooper()).postDelayed({
            // When force is true the call uses SHOW_FORCED, otherwise it uses SHOW_IMPLICIT.
            showSoftInput(this@showSoftKeyboard, if (force) InputMethodManager.SHOW_FORCED else InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }
}

fun Context.getColorCompat(@ColorRes id: Int): Int {
    // On API 23 and above this calls Context.getColor directly. Older releases go through
    // ContextCompat.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getColor(id)
    else ContextCompat.getColor(this, id)
}

fun Context.createThemedAlertDialogBuilder(): AlertDialog.Builder {
    // The dialog takes its style from ThemeUtils.primaryStyle, not from the context theme.
    return AlertDialog.Builder(this, ThemeUtils.primaryStyle)
}

fun <T : ViewDataBinding> Activity.inflateBindingFromActivity(
    @LayoutRes layout: Int,
    parent: ViewGroup? = null,
    attachToParent: Boolean = false
): T {
    // Uses the activity's own layoutInflater and keeps the same defaults: no parent, not attached.
    return layoutInflater.inflateBindingFromInflater(layout, parent, attachToParent)
}


@Suppress("UNCHECKED_CAST")
fun <T : ViewDataBinding> LayoutInflater.inflateBindingFromInflater(
    @LayoutRes layout: Int,
    parent: ViewGroup? = null,
    attachToParent: Boolean = false
): T {
    // The parent only supplies layout params unless attachToParent is true, in which case the
    // inflated root is also added to the parent.
    return DataBindingUtil.inflate<T>(this, layout, parent, attachToParent)
}

fun AlertDialog.Builder.setPluralMessage(
    @PluralsRes title: Int,
    quantity: Int,
    vararg formatArgs: Any?
): AlertDialog.Builder {
    // The quantity only picks the plural form. To show the number, it must also be passed in
    // formatArgs, for example quantity 3 with formatArgs 3.
    return setMessage(context.resources.getQuantityString(title, quantity, *formatArgs))
}

fun AlertDialog.Builder.setPluralTitle(
    @PluralsRes title: Int,
    quantity: Int,
    vararg formatArgs: Any?
): AlertDialog.Builder {
    return setTitle(context.resources.getQuantityString(title, quantity, *formatArgs))
}

/**
 * Unlike the other helpers, these formatArgs are non-null Any.
 */
fun Snackbar.setFormattedText(@StringRes resID: Int, vararg formatArgs: Any): Snackbar {
    return setText(context.getString(resID, *formatArgs))
}

fun Snackbar.showSnackbarWithAction(@StringRes resID: Int) {
    // Replaces the text and forces the short duration, which overrides the indefinite length of a
    // bar from makeIndefiniteSnackbar while keeping any action already set on it.
    setText(resID).setDuration(BaseTransientBottomBar.LENGTH_SHORT).show()
}

fun Fragment.showShortPluralToast(
    @PluralsRes pluralsTextRes: Int,
    quantity: Int,
    vararg formatArgs: Any?
) {
    (this.getContextOrDefault()).showShortPluralToast(pluralsTextRes, quantity, *formatArgs)
}

fun Context.showShortPluralToast(
    @PluralsRes pluralTextRes: Int,
    quantity: Int,
    vararg formatArgs: Any?
) {
    // Same plural rules as setPluralMessage: the quantity selects the form, and formatArgs fill
    // it.
    Toast.makeText(
        this,
        resources.getQuantityString(pluralTextRes, quantity, *formatArgs),
        Toast.LENGTH_SHORT
    ).show()
}
