/*
 * Declares the binding type for the sticker gallery cell. It holds the ImageView and two bindable
 * values: the StickerUIModel to show and the listener to tell when it is picked. Static inflate
 * and bind methods create the concrete binding for R.layout.view_holder_sticker_gallery. Both
 * setters are abstract; the implementing class stores the value and schedules a rebind. The
 * getters return the value last stored, or null.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.sticker.model.OnStickerModelSelectedListener;
import de.weldetia.zennolin.chat.sticker.ui.model.StickerUIModel;

/**
 * Binding for the view_holder_sticker_gallery layout: one sticker; a tap selects it through the listener.
 */
public abstract class ViewHolderStickerGalleryBinding extends ViewDataBinding {
  /**
   * The implementing class loads the sticker picture into this view.
   */
  @NonNull
  public final ImageView stickerImage;

  /**
   * Read both when the picture is bound and when a tap arrives.
   */
  @Bindable
  protected StickerUIModel model;

  /**
   * The implementing class reads this only at tap time, so changing it needs no redraw.
   */
  @Bindable
  protected OnStickerModelSelectedListener listener;

  /**
   * _localFieldCount is the number of observed slots; the implementing class passes 0.
   */
  protected ViewHolderStickerGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView stickerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stickerImage = stickerImage;
  }

  public abstract void setModel(@Nullable StickerUIModel model);

  @Nullable
  public StickerUIModel getModel() {
    return model;
  }

  public abstract void setListener(@Nullable OnStickerModelSelectedListener listener);

  @Nullable
  public OnStickerModelSelectedListener getListener() {
    return listener;
  }

  @NonNull
  public static ViewHolderStickerGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderStickerGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderStickerGalleryBinding>inflateInternal(inflater, R.layout.view_holder_sticker_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderStickerGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout parameters come from one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderStickerGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderStickerGalleryBinding>inflateInternal(inflater, R.layout.view_holder_sticker_gallery, null, false, component);
  }

  /**
   * view must be the root of a view_holder_sticker_gallery layout.
   */
  public static ViewHolderStickerGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderStickerGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewHolderStickerGalleryBinding) bind(component, view, R.layout.view_holder_sticker_gallery);
  }
}
