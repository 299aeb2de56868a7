package de.weldetia.zennolin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.connection.Error;
import de.jalvirio.zennolin.stashlog.LogUtils;

import javax.annotation.Nullable;

/**
 * Static helpers for UI-thread dispatch, toasts, dialogs, keyboard handling, layout animation and
 * dp/pixel conversion.
 */
public class GUIUtils {

    private static String logTag = "GUIUtils";

    /**
     * Führt den gegebenen Code asynchron auf dem UI-Thread aus
     *
     * @param runnable darf nicht null sein
     */
    public static void runOnMainThread(@NonNull Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs after the current call
        // returns, never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static TypedValue getThemeAttribute(@AttrRes int attrRes, Context context) {
        final TypedValue v = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, v, true);
        return v;
    }

    /**
     * Führt den gegebenen Code asynchron auf dem UI-Thread aus.
     * Ist die {@param activity} null, so wird {@link App#getCurrentActivity()} genutzt.
     * Ist keine Activity vorhanden oder wird sie gerade beendet, so wird ein {@link Handler}
     * auf dem {@link Looper#getMainLooper()} erzeugt.
     *
     * @param activity Activity, an {@link Activity#runOnUiThread(Runnable)} aufgerufen werden soll
     * @param runnable darf nicht null sein
     */
    public static void runOnUiThread(@Nullable final Activity activity, @NonNull final Runnable runnable) {
        // A null activity falls back to the current one from App; if that is also missing, the
        // main looper is used.
        Activity a = activity;
        if (a == null) {
            a = App.getCurrentActivity();
        }

        // A finishing activity is bypassed so the runnable still runs on the main looper.
        // Activity.runOnUiThread runs it at once when already on the UI thread.
        if (a == null || a.isFinishing()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            a.runOnUiThread(runnable);
        }
    }

    /**
     * Ruft {@link GUIUtils#runOnUiThread(Activity, Runnable)} ohne Activity auf, sodass
     * {@link App#getCurrentActivity()} oder ein {@link Handler} auf dem {@link Looper#getMainLooper()}
     * genutzt wird, um den {@param runnable} auszuführen.
     *
     * @param runnable darf nicht null sein
     */
    public static void runOnUiThreadOrMain(@NonNull final Runnable runnable) {
        runOnUiThread(null, runnable);
    }

    /** As {@link #runOnUiThreadOrMain(Runnable)}. */
    public static void runOnUiThread(@NonNull final Runnable runnable) {
        runOnUiThread(null, runnable);
    }

    /** As {@link #runOnUiThread(Activity, Runnable)}. */
    public static void runOnMainThread(@Nullable final Activity activity, @NonNull final Runnable runnable) {
        runOnUiThread(activity, runnable);
    }

    /** Shows the view, fading it in, on the UI thread. */
    public static void fadeIn(@Nullable Activity activity, @NonNull final View view) {
        runOnUiThread(activity, () -> {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(200);
        });
    }

    /** Fades the view out on the UI thread, then hides it (GONE). */
    public static void fadeOut(@Nullable Activity activity, @NonNull final View view) {
        runOnUiThread(activity, () -> view.animate().alpha(0f).setDuration(200)
                .withEndAction(() -> view.setVisibility(View.GONE)));
    }

    /** Finishes the activity unless it is already finishing. */
    public static void finishActivity(@Nullable Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Skaliert ein Bitmap asynchron.
     *
     * @param bm            Bild, das skaliert werden soll
     * @param targetWidth   Gewünschte Breite
     * @param targetHeight  Gewünschte Höhe
     */
    public static void scaleBitmapAsync(Bitmap bm, int targetWidth, int targetHeight, BitmapProcessingListener listener) {
        if (bm == null) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                int width = bm.getWidth();
                int height = bm.getHeight();

                float scaleWidth = (float) targetWidth / width;
                float scaleHeight = (float) targetHeight / height;
                // The larger factor makes the result cover both target sides, keeping the aspect
                // ratio. Example: 200x100 to 100x100 gives 0.5 and 1.0, so 1.0 is used and the
                // result stays 200x100.
                float scaleRatio = Math.max(scaleWidth, scaleHeight);

                Matrix matrix = new Matrix();
                matrix.postScale(scaleRatio, scaleRatio);

                Bitmap scaledBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

                new Handler(Looper.getMainLooper()).post(() -> listener.onBitmapProcessed(scaledBitmap));
            }
        }.start();
    }

    /**
     * Setzt den Status der {@param menuItem}en mit {@param enabled}.
     */
    public static void setMenuItemEnabled(MenuItem menuItem, boolean enabled) {
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
            // mutate() keeps the alpha change on this item's icon instead of the shared drawable
            // state. 76 of 255 is about 30 % opacity.
            Drawable icon = menuItem.getIcon();
            if (icon != null) {
                icon.mutate().setAlpha(enabled ? 255 : 76);
            }
        }
    }

    /**
     * Zeigt eine Toast mit der lokalisierten Version der übergebenen {@param error}
     *
     * @param activity Activity to run on UiThread
     * @param error    {@link Error}
     * @param duration {@link Toast#LENGTH_LONG} oder {@link Toast#LENGTH_SHORT}
     */
    public static void showServerErrorToast(@NonNull Activity activity, @NonNull Error error, int duration) {
        showToast(activity, ServerErrorUtils.translateServerMessage(error.getTitle(), activity), duration);
    }

    /**
     * Zeigt eine Toast mit dem String aus der übergebenen {@param id}
     *
     * @param activity Activity to run on UiThread
     * @param id       String Resource ID
     * @param duration {@link Toast#LENGTH_LONG} oder {@link Toast#LENGTH_SHORT}
     */
    public static void showToastFromResource(@NonNull Activity activity, @StringRes int id, int duration) {
        showToast(activity, activity.getString(id), duration);
    }

    /**
     * Zeigt eine Toast mit der eingefügten {@param message}
     *
     * @param activity Activity to run on UiThread
     * @param message  Used message
     */
    public static void showToast(@NonNull Activity activity, String message, int duration) {
        runOnUiThread(activity, () -> {
            LayoutInflater inflater = activity.getLayoutInflater();
            // No parent is passed because a toast view is shown in its own window.
            View layout = inflater.inflate(R.layout.centered_toast, null);

            ((TextView) layout.findViewById(R.id.text)).setText(message);

            Toast toast = new Toast(activity);
            toast.setDuration(duration);
            toast.setView(layout);
            toast.show();
        });
    }

    /**
     * Zeigt einen {@link AlertDialog} mit der übergebenen {@param error} als Übersetzte Err-Message
     * als Anzeige-Nachricht an {@see GUIUtils and ServerErrorUtils}.
     *
     * @param activity  Activity to run on UiThread
     * @param error     {@link Error}, aus dem die Message ausgelesen werden soll
     * @param parameter Daten, zur Formatierung in Strings
     */
    public static void showErrorDialog(@NonNull Activity activity, @NonNull Error error, Object... parameter) {
        // The localized message is a format string; the parameters fill its specifiers in order.
        runOnUiThread(activity, () -> new AlertDialog.Builder(activity, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.error)
                .setMessage(String.format(ServerErrorUtils.localizeError(error), parameter))
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show());
    }

    /**
     * Zeigt einen {@link AlertDialog} mit der übergebenen {@param error} als Übersetzte Err-Message
     * als Anzeige-Nachricht an {@see GUIUtils und ServerErrorUtils}.
     *
     * @param context   Context, mit dem der Dialog erstellt wird
     * @param error     {@link Error}, aus dem die Message ausgelesen werden soll
     * @param parameter Daten, zur Formatierung in Strings
     */
    public static void showErrorDialogOnUiThread(@NonNull Context context, @NonNull Error error, Object... parameter) {
        runOnUiThreadOrMain(() -> new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.error)
                .setMessage(String.format(ServerErrorUtils.localizeError(error), parameter))
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show());
    }

    /**
     * Zeigt die Tastatur erzwungen an.
     *
     * @param context Context um den Service zu bekommen
     * @param view    View, welches den Focus vor dem Ein-/Ausblenden erhalten soll
     */
    public static void showKeyboard(@NonNull Context context, @NonNull final View view) {
        showKeyboardWithMode(context, view, true);
    }

    public static void showKeyboard(@NonNull final View view) {
        showKeyboard(view.getContext(), view);
    }

    /**
     * Zeigt die Tastatur mit dem gegebenen Anzeige-Modus an, welche standartmäßig mit 100 ms verzögert angezeigt wird.
     *
     * @param context Context um den Service zu bekommen
     * @param view    View, welches den Focus vor dem Ein-/Ausblenden erhalten soll
     * @param forced  Explizites ({@link InputMethodManager#SHOW_FORCED}) oder
     *                implizites ({@link InputMethodManager#SHOW_IMPLICIT}) Anzeigen soll angewendet werden.
     */
    public static void showKeyboardWithMode(@NonNull Context context, @NonNull final View view, boolean forced) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The 100 ms delay lets a focus request made just before, as in focusAndShowKeyboard,
            // take effect first, since showSoftInput acts on the focused view.
            new Handler(Looper.getMainLooper()).postDelayed(() -> imm.showSoftInput(view, forced ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT), 100L);
        }
    }

    /**
     * Requested den Focus und zeigt implizit die Tastatur an
     *
     * @param view View mit dem Focus
     */
    public static void focusAndShowKeyboard(@NonNull View view) {
        view.requestFocus();
        GUIUtils.showKeyboardWithMode(view.getContext(), view, false);
    }

    /**
     * Setzt für den gegebenen {@param time} den {@param editText}'s-Error-Wert.
     *
     * @param editText Zu ändernder {@link EditText}
     * @param text     Für den Zeitraum angezeigter Error-Text
     * @param time     Anzeige-Zeit
     */
    public static void setErrorTemporarily(final EditText editText, final String text, long time) {
        editText.setError(text);
        // The clear is unconditional, so a different error set on the field within time is removed
        // as well.
        new Handler(Looper.getMainLooper()).postDelayed(() -> editText.setError(null), time);
    }

    /**
     * Sets Animation on {@param view} and hides it.
     *
     * @param context Context to load animation
     * @param view    View to animate
     */
    public static void slideOutView(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * Sets Animation on {@param view} and shows it.
     *
     * @param context Context to load animation
     * @param view    View to animate
     */
    public static void slideInView(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Lässt die Ansicht animiert kollabieren, setzt dabei auch die Sichtbarkeit
     * auf {@link View#INVISIBLE}.
     *
     * @param activity Activity on which this block of transitions is going to run
     * @param parent   ViewGroup animated on layout changes
     */
    @SuppressWarnings("deprecation")
    public static void collapseLayout(Activity activity, final ViewGroup parent) {
        // beginDelayedTransition must come before the layout change; it records the start state,
        // and the next layout is animated from it.
        runOnUiThread(activity, () -> {
            TransitionManager.beginDelayedTransition(parent, new TransitionSet()
                            .addTransition(new ChangeBounds())
                            .addListener(new Transition.TransitionListener() {
                                @Override
                                public void onTransitionStart(@NonNull Transition transition) {
                                }

                                @Override
                                public void onTransitionCancel(@NonNull Transition transition) {
                                }

                                @Override
                                public void onTransitionEnd(@NonNull Transition transition) {
                                    // The view becomes invisible only once this callback fires,
                                    // not when the collapse starts.
                                    parent.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onTransitionPause(@NonNull Transition transition) {
                                }

                                @Override
                                public void onTransitionResume(@NonNull Transition transition) {
                                }
                            })
            );

            //Set all Layout params
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            // Height is set to 1, not 0.
            params.height = 1;
            parent.setLayoutParams(params);
        });
    }

    /**
     * Creates a {@link FrameLayout.LayoutParams}, which can be added
     * to a {@link FrameLayout}.
     * Will automatically scale to device DPI
     *
     * @param width  Width (pixel) to scale
     * @param height Height (pixel) to scale
     * @return LayoutParams with dynamic size based on display
     */
    public static FrameLayout.LayoutParams createLayoutParams(int width, float height) {
        // Negative values pass through unscaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep
        // their meaning; other values are treated as dp.
        return new FrameLayout.LayoutParams(toPixels(width), toPixels(height));
    }

    /**
     * Converts DP value to pixel value.
     *
     * @param dp The value in DP to convert
     * @return Converted density pixel value to raw pixel value
     */
    public static int dpToPx(float dp) {
        // Uses the system display density rather than a context's configuration. The cast
        // truncates: 10.5 dp at density 1.5 gives 15.75, so 15.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * metrics.density);
    }

    /**
     * Integer overload; 48 dp at density 2.0 gives 96 px.
     */
    public static int dpToPxInt(int dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * metrics.density);
    }

    /**
     * Lässt die Ansicht animiert Expandieren, setzt dabei auch die Sichtbarkeit auf {@link View#VISIBLE }
     *
     * @param parent ViewGroup animated on layout changes
     */
    @SuppressWarnings("deprecation")
    public static void expandLayout(Activity activity, final ViewGroup parent) {

        // The transition starts before visibility and height change so both are animated.
        runOnUiThread(activity, () -> {
            TransitionManager.beginDelayedTransition(parent, new TransitionSet()
                    .addTransition(new ChangeBounds()));

            parent.setVisibility(View.VISIBLE);
            //Set all Layout params
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            parent.measure(View.MeasureSpec.makeMeasureSpec(((View) parent.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            params.height = parent.getMeasuredHeight();
            parent.setLayoutParams(params);
        });
    }

    /**
     * Gets the actionBar-Size
     *
     * @return ActionBar height
     */
    public static int getActionBarSize(Context context) {
        TypedArray tt = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // The dimension is already in pixels; 0 is returned when the theme has no value, and the
        // cast truncates.
        float ac = tt.getDimension(0, 0);
        tt.recycle();
        return (int) ac;
    }

    @ColorInt
    public static int getThemeColor(@AttrRes int attributeId, Context context) {
        // resolveAttribute follows references; the data holds a color only when the attribute
        // resolves to one.
        TypedValue tv = getThemeAttribute(attributeId, context);
        return tv.data;
    }

    /**
     * Konvertiert einen {@link Drawable} in einen {@link Bitmap}.
     * Der Hintergrund wird nicht bemalt.
     *
     * @param drawable Drawable für Key-Color
     * @return Bitmap oder null
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // -1 as background means the background is left transparent.
        return drawableToBitmapWithBackground(drawable, -1);
    }

    /**
     * Konvertiert einen {@link Drawable} in einen {@link Bitmap}.
     * Der Hintergrund wird mit {@param backgroundColor} bemalt, außer sie ist -1.
     *
     * @param drawable        Drawable für Key-Color
     * @param backgroundColor soll hinterlegte Farbe sein
     * @return Bitmap oder null
     */
    public static Bitmap drawableToBitmapWithBackground(Drawable drawable, @ColorInt int backgroundColor) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Returned as the drawable's own bitmap; no background is painted.
            return bitmapDrawable.getBitmap();
        }

        try {
            Bitmap bitmap;
            Bitmap.Config bmpConfig = Bitmap.Config.ARGB_8888;

            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable has no intrinsic size, so a 2x2 bitmap is filled with its color.
                bitmap = Bitmap.createBitmap(2, 2, bmpConfig);
            } else {
                // Drawables without intrinsic size report -1 here; createBitmap then throws, which
                // the catch below turns into null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bmpConfig);
            }

            Canvas canvas = new Canvas(bitmap);

            if (backgroundColor != -1) {
                canvas.drawColor(backgroundColor);
            }

            // The drawable is stretched over the whole bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            LogUtils.e(logTag, "Exception while getting Bitmap from drawable: ", e);
        }
        return null;
    }

    /**
     * Erstellt einen {@link com.r0adkll.slidr.model.SlidrConfig.Builder} mit der Swipe-Richtung nach
     * links.
     *
     * @return {@link SlidrConfig.Builder} zum Erstellen der Activity-Swipe-Funktion
     */
    public static SlidrConfig.Builder createSlidrConfigBuilder() {
        return new SlidrConfig.Builder()
                .position(SlidrPosition.LEFT)
                .sensitivity(1.0f)
                .distanceThreshold(0.25f);
    }


    /**
     * Gets Screen-Size in inches
     *
     * @param activity to get the metrics
     * @return diagonal in inches
     */
    public static double getScreenDiagonalInches(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the default display's metrics as reported for this activity's window manager.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        float dpiX = dm.xdpi;
        float dpiY = dm.ydpi;

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        // Uses separate physical dpi per axis. Example: 1080x1920 at 420 dpi gives 2.571 and 4.571
        // inches, diagonal about 5.25.
        float widthInches = widthPixels / dpiX;
        float heightInches = heightPixels / dpiY;

        return Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    }

    /**
     * Converts dimension into the correct pixel dimension for the installed device.
     * Function internal used by {@link GUIUtils#createLayoutParams(int, float)}
     *
     * @param value dimension to convert
     * @return pixel dimension matching the installed device
     */
    private static int toPixels(float value) {
        return (int) (value < 0
                ? value
                : dpToPx(value));
    }

    /**
     * Converts Height of statusbar to real Pixel
     *
     * @param context
     * @return int
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen; 24 dp is used then.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = dpToPx(24);
        }
        return result;
    }

    /**
     * Unlike dpToPx, keeps the fraction and uses the context's display metrics.
     */
    public static float dipToPixelFloat(@NonNull Context context, int dips) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dips, context.getResources().getDisplayMetrics());
    }

    public static boolean hasDisplayCutout(Activity activity) {
        boolean hasCutout = false;
        // Display cutouts exist from API 28; root insets are null until the decor view is
        // attached, so false is returned then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity.getWindow().getDecorView().getRootWindowInsets() != null) {
            DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                // Only a cutout that insets the top edge counts.
                if (cutout.getSafeInsetTop() > 0) {
                    hasCutout = true;
                }
            }
        }
        return hasCutout;
    }

    public static void hideKeyboardForActivity(@NonNull Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Fallback view so a window token can be requested when nothing has focus.
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(@Nullable Activity activity) {
        if (activity != null) {
            hideKeyboardForActivity(activity);
        }
    }

    /** Readies a freshly built screen: a keyboard left open by the previous one is closed. */
    public static void prepareView(@NonNull Context context, @NonNull View root) {
        hideKeyboard(context, root);
    }

    public static void hideKeyboard(@NonNull Context context, @NonNull View view) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Prüft, ob der übergebene Kontext ein Activity-Context ist, der bereits
     * gestoppt wurde oder nicht.
     *
     * @param context Context der geprüft werden soll.
     * @return true, wenn der Context nicht zur Activity gehört oder die Activity
     * noch nicht zerstört wurde, ansonsten false
     */
    public static boolean isActivityAlive(Context context) {
        // Non-activity contexts count as alive; only an Activity is checked for finishing or
        // destroyed.
        if (context == null) return false;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }

        return true;
    }

    public interface BitmapProcessingListener {
        void onBitmapProcessed(Bitmap bitmapProcessed);
    }

    /** Whether the context shows the night (dark) variant of the theme. */
    public static boolean isDarkTheme(android.content.Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    // Messages, errors and threads under the names the screens call them by.

    /** Shows the localized error as a long toast. */
    public static void showError(@Nullable Context context, @Nullable Error error) {
        showError(context, error, Toast.LENGTH_LONG);
    }

    public static void showError(@Nullable Context context, @Nullable Error error, int duration) {
        if (context == null || error == null) {
            return;
        }
        showText(context, ServerErrorUtils.localizeError(error), duration);
    }

    public static void showApiError(@Nullable Context context, @Nullable Error error) {
        showError(context, error);
    }

    /** Shows an error (a server error, a throwable or a text) as a long toast. */
    public static void showErrorToast(@Nullable Context context, @Nullable Object error) {
        showErrorToast(context, error, Toast.LENGTH_LONG);
    }

    public static void showErrorToast(@Nullable Context context, @Nullable Object error, int duration) {
        if (context == null || error == null) {
            return;
        }
        String text;
        if (error instanceof Error) {
            text = ServerErrorUtils.localizeError((Error) error);
        } else if (error instanceof Throwable) {
            text = String.valueOf(((Throwable) error).getLocalizedMessage());
        } else {
            text = String.valueOf(error);
        }
        showText(context, text, duration);
    }

    /** Shows the message as a snackbar on the view, for the given time in milliseconds. */
    public static void showMessage(@NonNull View view, @Nullable CharSequence message, long durationMillis) {
        if (message == null) {
            return;
        }
        view.post(() -> com.google.android.material.snackbar.Snackbar.make(view, message, (int) durationMillis).show());
    }

    /** Shows the localized error as a snackbar on the view, for the given time in milliseconds. */
    public static void showErrorSnackbar(@NonNull View view, @Nullable Error error, long durationMillis) {
        if (error == null) {
            return;
        }
        showMessage(view, ServerErrorUtils.localizeError(error), durationMillis);
    }

    /** Shows the message as a long toast. */
    public static void showMessage(@Nullable Context context, @Nullable CharSequence message) {
        showMessage(context, message, Toast.LENGTH_LONG);
    }

    public static void showMessage(@Nullable Context context, @Nullable CharSequence message, int duration) {
        if (context == null || message == null) {
            return;
        }
        showText(context, message.toString(), duration);
    }

    private static void showText(@NonNull Context context, String text, int duration) {
        runOnMainThread(() -> Toast.makeText(context.getApplicationContext(), text, duration).show());
    }

    /** Runs the runnable on the activity's UI thread, if the activity is still there. */
    public static void runOnActivity(@Nullable Activity activity, @NonNull Runnable runnable) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public static void runOnUi(@NonNull Runnable runnable) {
        runOnUiThreadOrMain(runnable);
    }

    public static void runOnUi(@Nullable Activity activity, @NonNull Runnable runnable) {
        runOnUiThread(activity, runnable);
    }

    public static boolean isContextValid(@Nullable Context context) {
        return isActivityAlive(context);
    }

    public static int getColorFromAttr(@AttrRes int attributeId, Context context) {
        return getThemeColor(attributeId, context);
    }

    /** Takes the focus from the view and hides the keyboard. */
    public static void removeFocus(@NonNull Context context, @NonNull View view) {
        view.clearFocus();
        hideKeyboard(context, view);
    }

    public static void closeKeyboard(@Nullable Activity activity) {
        if (activity != null) {
            hideKeyboardForActivity(activity);
        }
    }
}
