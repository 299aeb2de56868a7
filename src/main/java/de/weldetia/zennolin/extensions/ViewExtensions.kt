/*
 * General UI helpers: dp conversion, screen classification, resources, HTML text, text watchers,
 * the soft keyboard, finding the activity behind a context, logging tags, collection copies and
 * Room migrations. Many aliases end in a few implementations: Int.dp, String.fromHtml,
 * createTextWatcher and findActivity. The dp density comes from Resources.getSystem, not from a
 * given context, so it reflects the system display metrics. Several top-level functions carry a
 * JvmName because they would otherwise compile to the same Java signature as an extension of the
 * same name.
 */
@file:JvmName("ViewExtensionsKt")

package de.weldetia.zennolin.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.android.material.snackbar.Snackbar
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin_api.model.connection.Error
import de.jalvirio.zennolin.stashlog.LogUtils
import de.zennolin.messenger.utils.LocalFileSystemUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.Stack
import kotlin.math.roundToInt
import kotlin.math.sqrt

// region Sizes

private val density: Float get() = Resources.getSystem().displayMetrics.density

/** dp in pixels. */
val Int.dp: Int get() = (this * density).roundToInt()

/**
 * Integer conversions round to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5,
 * which rounds to 28. Float conversions keep the fraction, so 10f gives 27.5f.
 */
val Int.dpToPx: Int get() = dp

val Float.dpToPx: Float get() = this * density

fun Int.dpToPx(): Int = dp

/**
 * Renamed for Java because the Int.dpToPx() extension already compiles to dpToPx(int).
 */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dp

@JvmName("dpToPxOfFloat")
fun dpToPx(dp: Float): Float = dp.dpToPx

val Int.dpToPxInt: Int get() = dp

fun Int.dpToPxInt(): Int = dp

val Int.toPx: Int get() = dp

fun Int.toPx(): Int = dp

fun Float.toPx(): Float = dpToPx

/** A pixel value rounded to whole pixels (for views that take integer offsets). */
fun Number.roundToPixels(): Int = toFloat().roundToInt()

/** Diagonal of the screen in inches. */
fun getScreenSizeInInches(context: Context): Double {
    // xdpi and ydpi are physical pixels per inch. For example, 1080×2340 pixels at 400 dpi gives
    // 2.7 by 5.85 inches, and a diagonal of sqrt(41.51), about 6.44 inches.
    val metrics = context.resources.displayMetrics
    val width = metrics.widthPixels / metrics.xdpi.toDouble()
    val height = metrics.heightPixels / metrics.ydpi.toDouble()
    return sqrt(width * width + height * height)
}

/** Phone layout: the screen is narrower than 600 dp. */
fun Context.isPhoneLayout(): Boolean = resources.configuration.smallestScreenWidthDp < 600

/**
 * Masks out the size bucket; small and normal count as small (so does an undefined size, which is
 * 0), while large and xlarge do not.
 */
fun Context.isSmallScreen(): Boolean =
    (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_NORMAL

// endregion

// region Resources

fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? = AppCompatResources.getDrawable(this, resId)

/**
 * width and height must be positive, otherwise createBitmap throws. The drawable keeps the bounds
 * set here after the call.
 */
fun Drawable.drawableToBitmap(width: Int, height: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    setBounds(0, 0, width, height)
    draw(canvas)
    return bitmap
}

/** Icon tint of the app's primary color; the highlighted variant is the darker one. */
@ColorRes
fun primaryIconRes(highlighted: Boolean): Int = if (highlighted) R.color.primary_dark else R.color.primary

/**
 * Uses accent when not highlighted and primary_dark when highlighted.
 */
@ColorRes
fun accentIconRes(highlighted: Boolean): Int = if (highlighted) R.color.primary_dark else R.color.accent

/** Icon of an on/off status. */
@DrawableRes
fun Boolean.toStatusIcon(): Int = if (this) R.drawable.ic_round_check_circle else R.drawable.ic_outline_cancel

/**
 * Returns the id unchanged; this only marks it as a string resource.
 */
@StringRes
fun Int.toTextResId(): Int = this

fun Boolean.boolToInt(): Int = if (this) 1 else 0

// endregion

// region Text

fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * Renamed for Java because String.fromHtml() already compiles to fromHtml(String); toSpanned below
 * is renamed for the same reason.
 */
@JvmName("spannedFromHtml")
fun fromHtml(html: String): Spanned = html.fromHtml()

fun String.toSpanned(): Spanned = fromHtml()

@JvmName("spannedOf")
fun toSpanned(html: String): Spanned = html.fromHtml()

fun String.toFormattedText(): Spanned = fromHtml()

fun String.formatText(): Spanned = fromHtml()

/**
 * Text watcher calling the given functions.
 */
fun createTextWatcher(
    beforeTextChanged: ((s: CharSequence?, start: Int, count: Int, after: Int) -> Unit)? = null,
    onTextChanged: ((s: CharSequence?, start: Int, before: Int, count: Int) -> Unit)? = null,
    afterTextChanged: ((s: Editable?) -> Unit)? = null
): TextWatcher = object : TextWatcher {
    // Each callback is optional; a null one makes its event a no-op.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeTextChanged?.invoke(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChanged?.invoke(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged?.invoke(s)
    }
}

/**
 * Both aliases listen only for the text after each change.
 */
fun textWatcher(afterTextChanged: (Editable?) -> Unit): TextWatcher = createTextWatcher(afterTextChanged = afterTextChanged)

fun simpleTextWatcher(afterTextChanged: (Editable?) -> Unit): TextWatcher = createTextWatcher(afterTextChanged = afterTextChanged)

/** Text watcher calling the function with the text after each change. */
fun textWatcherOf(onTextChanged: (Editable?) -> Unit): TextWatcher = createTextWatcher(afterTextChanged = onTextChanged)

// endregion

// region Keyboard

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Focuses the view first, because the input method opens for the focused view.
 */
fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Any view in the window carries its token; the decor view covers the case where nothing has
 * focus.
 */
fun Activity.hideKeyboard() {
    (currentFocus ?: window?.decorView)?.hideKeyboard()
}

fun Fragment.hideKeyboard() {
    // view?.hideKeyboard() yields Unit whenever a view exists, so the activity is used only while
    // the fragment has no view.
    view?.hideKeyboard() ?: activity?.hideKeyboard()
}

/**
 * Does nothing if no activity is found behind the context.
 */
fun Context.hideKeyboard() {
    findActivity()?.hideKeyboard()
}

/**
 * Both are renamed for Java because the Activity and View extensions already compile to
 * hideKeyboard(Activity) and hideKeyboard(View).
 */
@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

@JvmName("hideKeyboardOfView")
fun hideKeyboard(view: View) = view.hideKeyboard()

// endregion

// region Context, activities, intents

private fun Context.findActivity(): Activity? {
    var context: Context? = this
    // Unwraps one wrapper per step until an Activity is found. An application context ends at a
    // base that is not a wrapper, which gives null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/** Whether views may still be loaded into this context: not a finishing or destroyed activity. */
fun Context.isContextValid(): Boolean {
    // A context with no activity behind it, such as the application context, counts as valid.
    val activity = findActivity() ?: return true
    return !activity.isFinishing && !activity.isDestroyed
}

/**
 * Only a FragmentActivity has a support fragment manager; for any other context this is null.
 */
fun Context.findFragmentManager(): FragmentManager? = (findActivity() as? FragmentActivity)?.supportFragmentManager

@JvmName("findFragmentManagerOf")
fun findFragmentManager(context: Context): FragmentManager? = context.findFragmentManager()

fun Context.launchIntent(action: String, url: String) {
    // FLAG_ACTIVITY_NEW_TASK is required when starting from a context that is not an activity.
    // startActivity throws ActivityNotFoundException if nothing handles the intent.
    startActivity(Intent(action, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Started from an activity, so it needs no new-task flag.
 */
fun Activity.startActionIntent(action: String, uri: Uri) {
    startActivity(Intent(action, uri))
}

/** Ends the fragment's screen after an error, logging the reason. */
fun Fragment.closeWithError(reason: String) {
    LogUtils.error(debugTag(), reason)
    // A detached fragment has no activity, so only the log entry is written.
    activity?.finish()
}

/**
 * A view model holds no views; the snackbar goes on the content of the activity on screen, if any.
 */
fun ViewModel.findSnackbarView(): View? = App.screenActivity?.findViewById(android.R.id.content)

@JvmName("makeFormattedSnackbarOn")
fun makeSnackbar(view: View, @StringRes resID: Int, vararg formatArgs: Any?): Snackbar =
    view.makeSnackbar(resID, Snackbar.LENGTH_LONG).setText(view.context.getString(resID, *formatArgs))

fun isCurrentUserId(userId: Long): Boolean = userId == getCurrentUserId()

/**
 * True if the list can scroll in either direction from its current position; content that fits on
 * screen gives false.
 */
fun RecyclerView.isScrollable(): Boolean = canScrollVertically(1) || canScrollVertically(-1)

// endregion

// region Logging

/** Tag for log messages: the simple class name. */
fun Any.debugTag(): String = javaClass.simpleName

fun Error.log(): Boolean = logApiError()

fun logConnectionError(error: Error): Boolean = error.logApiError()

// endregion

// region Collections and data

fun <T> Collection<T>.toArrayList(): ArrayList<T> = ArrayList(this)

/**
 * Returns a new list, so later changes do not affect the source collection.
 */
fun Collection<Long>.toIdList(): ArrayList<Long> = ArrayList(this)

/** Ids joined by commas. */
fun Collection<Long>.toIdsString(): String = joinToString(",")

/** The element the given number of places below the top, or null. */
fun <T> Stack<T>.peekOrNull(depth: Int = 0): T? = getOrNull(size - 1 - depth)

/**
 * Wraps each file with the same folder type and keeps the array order.
 */
fun Array<File>.toLocalFileSystemFileFolders(
    folderType: LocalFileSystemUtils.FolderType
): Array<LocalFileSystemUtils.LocalFileSystemFileFolder> =
    map { LocalFileSystemUtils.LocalStorageFile(it, folderType) }.toTypedArray()

/**
 * Suspends until the given flow completes, re-emitting each value in order.
 */
suspend fun <T> FlowCollector<T>.emitAll(flow: Flow<T>) {
    flow.collect { emit(it) }
}

/** Room migration running the given statements. */
fun migration(from: Int, to: Int, migrate: (SupportSQLiteDatabase) -> Unit): Migration = object : Migration(from, to) {
    // Room passes its database to the block when it migrates from version from to version to.
    override fun migrate(db: SupportSQLiteDatabase) = migrate.invoke(db)
}

// endregion
