/*
 * Resolves colors and resource ids from the current theme and reads raw text resources.
 * applyThemeColors joins the two paths: it reads the raw text, then fills in the app name and
 * colors resolved through getThemeColor. The last block only forwards to these methods under other
 * names.
 */
package de.weldetia.zennolin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.StyleRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.App;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.commons.io.IOUtils;

public class ResourceUtils {

    private static final String TAG = ResourceUtils.class.getSimpleName();

    /**
     * Gets a color from a color attribute in the theme.
     *
     * @return @ColorInt The resolved theme color
     */
    @ColorInt
    public static int getThemeColor(@NonNull Context context, @AttrRes int attrRes) {
        final TypedValue color = new TypedValue();
        // The boolean result is ignored, so an attribute that does not resolve is not reported to
        // the caller.
        context.getTheme().resolveAttribute(attrRes, color, true);
        return color.data;
    }

    /**
     * Gets a resource from a resource identifier attribute in the theme.
     *
     * @return The resolved resource id
     */
    @ColorRes
    public static int getThemeColorResId(@NonNull Context context, @AttrRes int attrRes) {
        final TypedValue color = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, color, true);
        // With reference resolution on, resourceId names the final resource the attribute points
        // to.
        return color.resourceId;
    }

    @StyleRes
    public static int getThemeStyleResId(@NonNull Context context, @AttrRes int attrRes) {
        // The same lookup as getThemeColorResId; only the return annotation differs.
        final TypedValue color = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, color, true);
        return color.resourceId;
    }

    /**
     * Expects the raw text to use the placeholder names app, frameBackground, cardBackground and
     * textColor in the form StringUtils.replacePlaceholder recognizes.
     */
    public static String applyThemeColors(Context context, @RawRes int rawResource) {
        String str = readRawResource(context, rawResource);
        // The app name goes in first, then the three colors, each replacement working on the
        // previous result.
        String appName = StringUtils.replacePlaceholder(str, "app", App.getAppContext().getString(R.string.app_name));

        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six digits, so 0xFF00FF00
        // becomes "#00FF00".
        String cBackgroundThemeHex = String.format("#%06X", 0xFFFFFF & getThemeColor(context, R.attr.frameBackground));
        String cCardBackgroundThemeHex = String.format("#%06X", 0xFFFFFF & getThemeColor(context, R.attr.cardBackground));
        String cTextColorThemeHex = String.format("#%06X", 0xFFFFFF & getThemeColor(context, R.attr.textColor));

        String aStr = StringUtils.replacePlaceholder(appName, "frameBackground", cBackgroundThemeHex);
        String bStr = StringUtils.replacePlaceholder(aStr, "cardBackground", cCardBackgroundThemeHex);
        String cStr = StringUtils.replacePlaceholder(bStr, "textColor", cTextColorThemeHex);

        return cStr;
    }

    public static String readRawResource(Context context, @RawRes int rawResource) {
        final Resources resources = context.getResources();
        final InputStream inputStream = resources.openRawResource(rawResource);

        final Writer writer = new StringWriter();
        try {
            // A read failure is logged and returns whatever was copied so far, possibly nothing;
            // the finally block always closes the stream.
            IOUtils.copy(inputStream, writer);
        } catch (IOException e) {
            LogUtils.i(TAG, "exception", e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }//use commons io here

        return writer.toString();
    }

    // Theme attributes and raw texts under the names the screens call them by.

    public static int getColorFromAttr(@NonNull Context context, @AttrRes int attrRes) {
        return getThemeColor(context, attrRes);
    }

    public static int resolveColorAttr(@NonNull Context context, @AttrRes int attrRes) {
        return getThemeColor(context, attrRes);
    }

    public static int getResourceIdFromAttr(@NonNull Context context, @AttrRes int attrRes) {
        return getThemeColorResId(context, attrRes);
    }

    public static String readRaw(Context context, @RawRes int rawResource) {
        return readRawResource(context, rawResource);
    }

    /** A raw HTML text with the theme's colors filled in, for a web view. */
    public static String getParsedHTMLFromRawResource(Context context, @RawRes int rawResource) {
        return applyThemeColors(context, rawResource);
    }
}
