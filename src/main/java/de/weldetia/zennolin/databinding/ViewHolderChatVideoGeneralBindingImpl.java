/*
 * Binds a MessageFileUiModel to the video row with per-property dirty bits, so a property change
 * touches only its own views. The setter and the change callbacks set bits in mDirtyFlags and
 * request a rebind. executeBindings snapshots and clears the bits, calls the selected getters, and
 * updates the row's enabled state, the overlay icon, the preview's model, dimension and download
 * flag, and the progress bar.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.MediaDimensionsImageView;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin_api.model.cloud.MediaDimension;

public class ViewHolderChatVideoGeneralBindingImpl extends ViewHolderChatVideoGeneralBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // Bit 0: model replaced, highest bit: full rebind, others: changed model properties
  private long mDirtyFlags = -1L;

  public ViewHolderChatVideoGeneralBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                               @NonNull View root) {
    // Four slots: root at 0, preview at 1, overlay icon at 2, progress bar at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ViewHolderChatVideoGeneralBindingImpl(DataBindingComponent bindingComponent, View root,
                                                Object[] bindings) {
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[2]
        , (MediaDimensionsImageView) bindings[1]
        , (ProgressBar) bindings[3]
    );
    this.root.setTag(null);
    this.imageView.setTag(null);
    this.mediaImage.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x40 is the full-rebind bit and is part of every mask in executeBindings.
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Matches the id that setVideoModel sends through notifyPropertyChanged. Other ids return
    // false.
    if (328 == variableId) {
      setVideoModel((MessageFileUiModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVideoModel(@Nullable MessageFileUiModel VideoModel) {
    // Moves the slot 0 property listener to the new model, so changes on the old model are no
    // longer heard.
    updateRegistration(0, VideoModel);
    this.videoModel = VideoModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(328);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeVideoModel((MessageFileUiModel) object, fieldId);
    }
    return false;
  }

  // fieldId values are property ids of the generated BR class
  private boolean onChangeVideoModel(MessageFileUiModel VideoModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 243) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 90) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 396) {
      // 0x12 covers two groups: 0x2 for the enabled state and 0x10 for progress. Example: 0x12 &
      // 0x43 = 0x2 and 0x12 & 0x51 = 0x10 are nonzero, while 0x41, 0x45 and 0x49 all give zero, so
      // the icon, image model, dimension and download flag are left alone.
      synchronized (this) {
        mDirtyFlags |= 0x12L;
      }
      return true;
    }
    else if (fieldId == 316) {
      // Bit 0x4 affects only the media dimension group (mask 0x45).
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 37) {
      // Bit 0x8 affects only whether the preview is forced to download (mask 0x49).
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so that bits set during the pass trigger another pass
    // rather than being dropped.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean backgroundIsEnabledVideoModel = false;
    int backgroundImageOverlayVisibility = 0;
    MediaDimension mediaModelImageDimension = null;
    int backgroundPlayIconRes = 0;
    MessageFileUiModel videoModel = this.videoModel;
    Progress backgroundProgress = null;
    boolean mediaModelImageNeedToShowDownload = false;

    // 0x7f covers all bits. With none set, nothing below runs.
    if ((dirtyFlags & 0x7fL) != 0) {
      if ((dirtyFlags & 0x43L) != 0) {
        // A null model leaves every local at its default. The row is disabled, the overlay gets
        // visibility value 0, the icon resource is 0, and the preview gets a null model and a null
        // dimension.
        if (videoModel != null) {
          backgroundIsEnabledVideoModel = videoModel.isIdle();
        }
      }
      if ((dirtyFlags & 0x49L) != 0) {
        if (videoModel != null) {
          mediaModelImageNeedToShowDownload = videoModel.canBeOpened();
        }
      }
      if ((dirtyFlags & 0x61L) != 0) {
        if (videoModel != null) {
          videoModel.isDownloading();
        }
      }
      // Overlay visibility and the play icon have no property bit of their own, so they refresh
      // only when the model is replaced or fully rebound.
      if ((dirtyFlags & 0x41L) != 0) {
        if (videoModel != null) {
          backgroundImageOverlayVisibility = videoModel.getImageOverlayVisibility();
          backgroundPlayIconRes = videoModel.getPlayIconRes();
        }
      }
      if ((dirtyFlags & 0x45L) != 0) {
        if (videoModel != null) {
          mediaModelImageDimension = videoModel.getMediaDimension();
        }
      }
      if ((dirtyFlags & 0x51L) != 0) {
        if (videoModel != null) {
          backgroundProgress = videoModel.getProgress();
        }
      }
    }
    if ((dirtyFlags & 0x43L) != 0) {
      this.root.setEnabled(backgroundIsEnabledVideoModel);
    }
    if ((dirtyFlags & 0x41L) != 0) {
      this.imageView.setVisibility(backgroundImageOverlayVisibility);
      Databinder.setImageResource(this.imageView, backgroundPlayIconRes);
      // The preview receives the whole model, but only on model replacement or a full rebind.
      // Property changes reach the preview through setMediaDimension and setForceImageDownload
      // instead.
      this.mediaImage.setImageModel(videoModel);
    }
    if ((dirtyFlags & 0x45L) != 0) {
      this.mediaImage.setMediaDimension(mediaModelImageDimension);
    }
    if ((dirtyFlags & 0x49L) != 0) {
      this.mediaImage.setForceImageDownload(mediaModelImageNeedToShowDownload);
    }
    if ((dirtyFlags & 0x51L) != 0) {
      Databinder.setProgressBarState(this.progressBar, backgroundProgress);
    }
  }
}
