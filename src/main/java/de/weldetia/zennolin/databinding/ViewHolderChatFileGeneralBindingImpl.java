/*
 * Binds a MessageFileUiModel to the chat file row and updates only the views whose inputs changed.
 * Setting the model, or a property change on it, sets bits in mDirtyFlags and asks the data
 * binding framework for a rebind. executeBindings then snapshots and clears those bits, calls only
 * the getters the bits select, and writes the matching views. Colors and the background drawable
 * come from the model, with the root view's Context passed to the getters that need it.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.MediaDimensionsImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.model.file_transfer.Progress;

public class ViewHolderChatFileGeneralBindingImpl extends ViewHolderChatFileGeneralBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // Bit 0: model replaced, highest bit: full rebind, others: changed model properties
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(de.weldetia.zennolin.R.id.container_file_image, 6);
  }

  public ViewHolderChatFileGeneralBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                              @NonNull View root) {
    // Seven is the array size: six bound views plus the id-mapped container.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ViewHolderChatFileGeneralBindingImpl(DataBindingComponent bindingComponent, View root,
                                               Object[] bindings) {
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        , (FrameLayout) bindings[6]
        , (MediaDimensionsImageView) bindings[1]
        , (ProgressBar) bindings[2]
        , (TextView) bindings[3]
        , (SingleLineTextView) bindings[4]
        , (SingleLineTextView) bindings[5]
    );
    // These tags only serve to locate the views in mapBindings and are cleared once the fields
    // hold the views. setRootTag then stores this binding on the root view.
    this.root.setTag(null);
    this.mediaImage.setTag(null);
    this.progressBar.setTag(null);
    this.nameText.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    // Schedules the first full bind, so a freshly inflated row shows model values, or the defaults
    // if no model is set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x20 is the full-rebind bit. Every mask tested in executeBindings includes it, so all
      // views are written on the next pass.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit, including the -1 starting value, means a pass is still owed.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 328 is the same id that setFileModel sends through notifyPropertyChanged. Any other id is
    // ignored and reported as false.
    if (328 == variableId) {
      setFileModel((MessageFileUiModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setFileModel(@Nullable MessageFileUiModel FileModel) {
    // Moves the slot 0 property listener onto the new model and off any previous one, so
    // onFieldChange only hears from the current model.
    updateRegistration(0, FileModel);
    this.fileModel = FileModel;
    synchronized (this) {
      // Bit 0 is in every group mask, so replacing the model rereads every getter.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(328);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Only slot 0 is registered, so any other slot id returns false, which asks for no rebind.
        return onChangeFileModel((MessageFileUiModel) object, fieldId);
    }
    return false;
  }

  // fieldId values are property ids of the generated BR class
  private boolean onChangeFileModel(MessageFileUiModel FileModel, int fieldId) {
    // fieldId 0 means all properties may have changed, so it is treated like a new model.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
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
      // Sets two bits because this property feeds both the enabled state and the progress bar.
      // Example: 0x6 matches 0x23 and 0x25 in executeBindings but not 0x21 or 0x29, so only
      // root.setEnabled and setProgressBarState run, and the texts and colors are left as they
      // are.
      synchronized (this) {
        mDirtyFlags |= 0x6L;
      }
      return true;
    }
    else if (fieldId == 243) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 344) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // Unknown properties return false and cause no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing the flags under the lock means that changes arriving during this pass
    // set fresh bits for a later pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Drawable backgroundDrawableFileModel = null;
    String sizeTextFileModel = null;
    Progress progressFileModel = null;
    int textColorFileModel = 0;
    int fileTypeLabelResFileModel = 0;
    MessageFileUiModel fileModel = this.fileModel;
    String extensionFileModel = null;
    String nameFileModel = null;
    int linkColorFileModel = 0;
    boolean isIdleFileModel = false;

    // 0x3f covers every bit. When none is set, all locals keep their defaults and no branch below
    // fires.
    if ((dirtyFlags & 0x3fL) != 0) {
      if ((dirtyFlags & 0x21L) != 0) {
        // With a null model the defaults are bound: a null background and null texts, zero colors
        // and a zero image resource.
        if (fileModel != null) {
          // No property bit feeds this group, so these values refresh only when the model is
          // replaced or fully rebound (mask 0x21).
          backgroundDrawableFileModel = fileModel.getBackgroundDrawable(getRoot().getContext());
          sizeTextFileModel = fileModel.getSizeText();
          textColorFileModel = fileModel.getTextColor(getRoot().getContext());
          fileTypeLabelResFileModel = fileModel.getFileTypeLabelRes();
          extensionFileModel = fileModel.getExtension();
          linkColorFileModel = fileModel.getLinkColor(getRoot().getContext());
        }
      }
      if ((dirtyFlags & 0x23L) != 0) {
        if (fileModel != null) {
          isIdleFileModel = fileModel.isIdle();
        }
      }
      if ((dirtyFlags & 0x31L) != 0) {
        if (fileModel != null) {
          fileModel.isDownloading();
        }
      }
      if ((dirtyFlags & 0x25L) != 0) {
        if (fileModel != null) {
          progressFileModel = fileModel.getProgress();
        }
      }
      if ((dirtyFlags & 0x29L) != 0) {
        if (fileModel != null) {
          nameFileModel = fileModel.getName();
        }
      }
    }
    if ((dirtyFlags & 0x21L) != 0) {
      ViewBindingAdapter.setBackground(this.root, backgroundDrawableFileModel);
      Databinder.setImageResource(this.mediaImage, fileTypeLabelResFileModel);
      this.nameText.setTextColor(textColorFileModel);
      TextViewBindingAdapter.setText(this.titleText, sizeTextFileModel);
      this.titleText.setTextColor(textColorFileModel);
      TextViewBindingAdapter.setText(this.subtitleText, extensionFileModel);
      this.subtitleText.setTextColor(textColorFileModel);
      // setImageTintList exists only from API level 21, so older devices keep the untinted icon.
      if (getBuildSdkInt() >= 21) {
        this.mediaImage.setImageTintList(Converters.convertColorToColorStateList(linkColorFileModel));
      }
    }
    if ((dirtyFlags & 0x23L) != 0) {
      // The row is disabled whenever the model is null or does not report idle.
      this.root.setEnabled(isIdleFileModel);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      Databinder.setProgressBarState(this.progressBar, progressFileModel);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      // The name text is the only view refreshed by property bit 0x8.
      TextViewBindingAdapter.setText(this.nameText, nameFileModel);
    }
  }
}
