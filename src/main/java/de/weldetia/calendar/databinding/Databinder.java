/*
 * Binding adapter for android:tint. It tints an ImageView with a color resource using SRC_IN, or
 * removes any color filter when the resource id is 0.
 */
package de.weldetia.calendar.databinding;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

public class Databinder {
  @BindingAdapter({"android:tint"})
  public static void setImageTint(ImageView iv, @ColorRes int colorId) {
    Context ctx = iv.getContext();
    if (colorId != 0) {
      iv.setColorFilter(ContextCompat.getColor(ctx, colorId), PorterDuff.Mode.SRC_IN);
    } else {
      iv.setColorFilter(null);
    }
  }
}
