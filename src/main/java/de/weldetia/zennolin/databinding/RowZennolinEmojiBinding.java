/*
 * Provides the entry points that create or attach an emoji row binding. The inflate overloads
 * build the row_zennolin_emoji view tree through ViewDataBinding.inflateInternal, and bind wraps a
 * view that already exists. The overloads without a component fall back to DataBindingUtil's
 * default component. Callers then supply data through setEmoji and read it back with getEmoji.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.zennolin_emojis.ZennolinEmoji;

/**
 * Binding for the row_zennolin_emoji layout; holds the image and name views and the emoji
 * variable, with the concrete binding logic left to the subclass.
 */
public abstract class RowZennolinEmojiBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView emojiImage;

  @NonNull
  public final TextView emojiName;

  /**
   * Null until setEmoji is called. getEmoji returns this same reference.
   */
  @Bindable
  protected ZennolinEmoji mEmoji;

  /**
   * The subclass passes zero local fields, so nothing inside the emoji is observed, and a later
   * change in it appears only after another setEmoji call.
   */
  protected RowZennolinEmojiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView emojiImage, TextView emojiName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emojiImage = emojiImage;
    this.emojiName = emojiName;
  }

  public abstract void setEmoji(@Nullable ZennolinEmoji emoji);

  @Nullable
  public ZennolinEmoji getEmoji() {
    return mEmoji;
  }

  @NonNull
  public static RowZennolinEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default component, which is null unless the app has set one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowZennolinEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowZennolinEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates row_zennolin_emoji; with attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<RowZennolinEmojiBinding>inflateInternal(inflater, R.layout.row_zennolin_emoji, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RowZennolinEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is returned unattached and without layout parameters
    // generated by a container.
    return ViewDataBinding.<RowZennolinEmojiBinding>inflateInternal(inflater, R.layout.row_zennolin_emoji, null, false, component);
  }

  /**
   * The view must be the root of a row_zennolin_emoji layout, or the cast in the overload fails.
   */
  public static RowZennolinEmojiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowZennolinEmojiBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowZennolinEmojiBinding)ViewDataBinding.bind(component, view, R.layout.row_zennolin_emoji);
  }
}
