package de.weldetia.calendar.ui.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Text measurement helpers for the calendar's drawn views.
 */
public final class TextUtils {

  private TextUtils() {
  }

  /**
   * Converts a text size in sp to whole pixels for the given context's display.
   */
  public static int toPixels(Context context, int sp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
        context.getResources().getDisplayMetrics());
  }
}
