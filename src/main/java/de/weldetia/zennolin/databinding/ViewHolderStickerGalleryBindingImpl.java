/*
 * Shows one sticker picture with Glide and passes taps on the cell to an
 * OnStickerModelSelectedListener. Three dirty bits drive executeBindings: 0x1 from setModel
 * reloads the picture, 0x2 from setListener changes nothing on screen, and 0x4 from invalidateAll
 * reloads the picture and attaches the tap callback. handleClick reads the current model and
 * listener at tap time. The click handler is therefore set once, and later setters only replace
 * the fields it reads.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewHolderStickerGalleryBindingImpl extends ViewHolderStickerGalleryBinding implements de.weldetia.zennolin.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  @NonNull
  private final View.OnClickListener mCallback1 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);

  public ViewHolderStickerGalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Two views: the root FrameLayout at index 0 and the sticker ImageView at index 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ViewHolderStickerGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed slots: neither variable is watched, so a model changed in place shows only
    // after setModel is called again.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        );
    this.stickerImage.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 marks a full refresh.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (de.weldetia.zennolin.BR.model == variableId) {
      setModel((de.weldetia.zennolin.chat.sticker.ui.model.StickerUIModel) variable);
    }
    else if (de.weldetia.zennolin.BR.listener == variableId) {
      setListener((de.weldetia.zennolin.chat.sticker.model.OnStickerModelSelectedListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * There is no updateRegistration call; the model is stored, not observed.
   */
  public void setModel(@Nullable de.weldetia.zennolin.chat.sticker.ui.model.StickerUIModel model) {
    this.model = model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(de.weldetia.zennolin.BR.model);
    super.requestRebind();
  }

  public void setListener(@Nullable de.weldetia.zennolin.chat.sticker.model.OnStickerModelSelectedListener listener) {
    this.listener = listener;
    synchronized(this) {
      // Example: setListener alone leaves the flags at 0x2. Both 0x2 & 0x5 and 0x2 & 0x4 are zero,
      // so executeBindings touches no view, yet the next tap still uses the new listener.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(de.weldetia.zennolin.BR.listener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No slot is registered, so no field change can arrive here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    de.weldetia.zennolin.chat.sticker.ui.model.StickerUIModel model = this.model;
    android.net.Uri modelStickerUri = null;
    // True after setModel (0x1) or a full refresh (0x4).
    if ((dirtyFlags & 0x5L) != 0) {
      // A null model or a null sticker leaves the Uri null.
      if (model != null && model.getSticker() != null) {
        modelStickerUri = model.getSticker().getUri2();
      }
      // Glide is tied to the ImageView; starting a new request on it cancels the one the reused
      // cell had before, and a null Uri is passed on as it is.
      com.bumptech.glide.Glide.with(this.stickerImage).load(modelStickerUri).into(this.stickerImage);
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // Attached once, since the callback does not depend on the model or the listener.
      this.mboundView0.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void handleClick(int sourceId, View callbackArg_0) {
    de.weldetia.zennolin.chat.sticker.ui.model.StickerUIModel model = this.model;
    de.weldetia.zennolin.chat.sticker.model.OnStickerModelSelectedListener listener = this.listener;
    if (listener != null && model != null) {
      listener.onStickerModelSelected(model);
    }
  }

  /**
   * Every bit is set until the constructor narrows it to 0x4.
   */
  private long mDirtyFlags = -1L;
}
