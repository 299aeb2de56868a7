/*
 * Helpers for building dialogs, popup menus and data bindings. Almost every builder variant ends
 * in Context.createDialogBuilder, which keeps the context's own theme and is not cancelable unless
 * asked. Only getThemedDialogBuilder applies the alert dialog style that ThemeUtils reports for
 * the current app theme. Fragment variants go through requireContext, so they throw when the
 * fragment is not attached. Because of JvmMultifileClass, this file's functions are compiled into
 * the same Java class, UIExtensionsKt, as the toast helpers, so Java names must not clash across
 * both files.
 */
@file:JvmName("UIExtensionsKt")
@file:JvmMultifileClass

package de.weldetia.zennolin.extensions

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.weldetia.zennolin.utils.ui.ThemeUtils

// region Dialog themes

/** The alert dialog style of the current app theme. */
@StyleRes
fun getDialogThemeRes(context: Context): Int = ThemeUtils.getThemeFor(context).alertDialogThemeRes

/**
 * Asks ThemeUtils on every call, so a theme change shows up on the next call.
 */
@StyleRes
fun Context.getDialogTheme(): Int = getDialogThemeRes(this)

/**
 * The ContextThemeWrapper layers the dialog style over the context's theme, so inflated views
 * resolve their attributes the way they would inside a themed dialog.
 */
fun Context.getThemedLayoutInflater(): LayoutInflater =
    LayoutInflater.from(ContextThemeWrapper(this, getDialogTheme()))

// endregion

// region Dialog builders

/**
 * Material dialog builder on the context's theme.
 *
 * @param cancelable whether back and outside touches close the dialog
 */
@JvmOverloads
fun Context.createDialogBuilder(cancelable: Boolean = false): MaterialAlertDialogBuilder =
    MaterialAlertDialogBuilder(this).setCancelable(cancelable)

/**
 * Without the JvmName, this would compile to the same Java signature, (Context, boolean), as the
 * Context.createDialogBuilder extension. A null context throws IllegalArgumentException with the
 * given message.
 */
@JvmName("createDialogBuilderFor")
fun createDialogBuilder(context: Context?, cancelable: Boolean = false): MaterialAlertDialogBuilder =
    requireNotNull(context) { "no context for the dialog" }.createDialogBuilder(cancelable)

/**
 * requireContext throws IllegalStateException if the fragment is not attached to a context.
 */
@JvmName("createDialogBuilderForFragment")
fun createDialogBuilder(fragment: Fragment, cancelable: Boolean = false): MaterialAlertDialogBuilder =
    fragment.requireContext().createDialogBuilder(cancelable)

fun Fragment.createFragmentDialogBuilder(cancelable: Boolean = false): MaterialAlertDialogBuilder =
    createDialogBuilder(this, cancelable)

/** Dialog builder on the alert dialog style of the current app theme. */
fun Context.getThemedDialogBuilder(cancelable: Boolean = false): MaterialAlertDialogBuilder =
    MaterialAlertDialogBuilder(this, getDialogTheme()).setCancelable(cancelable)

fun Context.getThemedDialog(): MaterialAlertDialogBuilder = getThemedDialogBuilder()

/**
 * This alias, and the ones down to materialAlertDialogBuilder, build a non-cancelable dialog on
 * the context's plain theme, not on the alert dialog style of getThemedDialogBuilder.
 */
fun Context.dialogBuilder(): MaterialAlertDialogBuilder = createDialogBuilder()

@JvmOverloads
fun Context.alertDialogBuilder(cancelable: Boolean = false): MaterialAlertDialogBuilder = createDialogBuilder(cancelable)

@JvmOverloads
@JvmName("alertDialogBuilderFor")
fun Fragment.alertDialogBuilder(cancelable: Boolean = false): MaterialAlertDialogBuilder =
    createDialogBuilder(this, cancelable)

fun Context.createAlertDialogBuilder(): MaterialAlertDialogBuilder = createDialogBuilder()

fun Context.createAlertDialog(): MaterialAlertDialogBuilder = createDialogBuilder()

fun Context.createMaterialDialogBuilder(): MaterialAlertDialogBuilder = createDialogBuilder()

fun Context.materialAlertDialog(cancelable: Boolean = false): MaterialAlertDialogBuilder = createDialogBuilder(cancelable)

fun Context.materialAlertDialogBuilder(): MaterialAlertDialogBuilder = createDialogBuilder()

/**
 * Renamed for Java because the Context.materialAlertDialogBuilder extension already compiles to
 * materialAlertDialogBuilder(Context).
 */
@JvmName("materialAlertDialogBuilderFor")
fun materialAlertDialogBuilder(context: Context): MaterialAlertDialogBuilder = context.createDialogBuilder()

/**
 * Uses the context's default bottom sheet theme, not the dialog style from ThemeUtils.
 */
fun Context.createBottomSheetDialog(): BottomSheetDialog = BottomSheetDialog(this)

// endregion

// region Dialog parts

fun AlertDialog.positiveButton(): Button = getButton(AlertDialog.BUTTON_POSITIVE)

/**
 * These getters are meaningful only after the dialog has been shown, because that is when the
 * dialog creates its buttons.
 */
fun AlertDialog.negativeButton(): Button = getButton(AlertDialog.BUTTON_NEGATIVE)

fun AlertDialog.neutralButton(): Button = getButton(AlertDialog.BUTTON_NEUTRAL)

/**
 * The popup takes the anchor's context, so it follows the theme of the view it is attached to.
 */
fun createPopupMenu(anchor: View): PopupMenu = PopupMenu(anchor.context, anchor)

/**
 * With Menu.NONE as group and order, items keep the order in which they are added.
 */
fun Menu.addItem(itemId: Int, @StringRes titleRes: Int) = add(Menu.NONE, itemId, Menu.NONE, titleRes)

// endregion

// region Bindings

/**
 * Inflates the layout's binding with the given inflater; null without an activity.
 */
fun <T : ViewDataBinding> Activity?.inflateThemedBinding(
    inflater: LayoutInflater,
    context: Context,
    @LayoutRes layout: Int
): T? {
    // A null activity returns null before anything is inflated; the inflater passed in, not the
    // activity, decides the theme.
    if (this == null) return null
    // With no parent, the root's layout params are not resolved against a container, and the
    // caller must attach the root itself.
    return DataBindingUtil.inflate(inflater, layout, null, false)
}

fun <T : ViewDataBinding> Activity?.inflateBinding(@LayoutRes layout: Int): T? {
    if (this == null) return null
    // Uses the activity's own inflater, so views get the activity theme.
    return DataBindingUtil.inflate(layoutInflater, layout, null, false)
}

/**
 * Passing the parent lets the root's layout params apply; with attachToParent true, the root is
 * also added to that parent.
 */
fun <T : ViewDataBinding> LayoutInflater.inflateBinding(
    @LayoutRes layout: Int,
    parent: android.view.ViewGroup?,
    attachToParent: Boolean = false
): T = DataBindingUtil.inflate(this, layout, parent, attachToParent)

// endregion
