/*
 * Implements the notification row binding. It observes the NotificationUIModel so that each
 * changed property marks its own dirty bit, and on the next rebind executeBindings re-reads and
 * re-applies only the values whose bits are set. setModel registers the model as observed field 0
 * and sets bit 0x1. onModelFieldChanged maps each property id to one bit from 0x4 to 0x200, and
 * invalidateAll sets 0x400. Each view update tests a mask made of its property bit plus 0x1 and
 * 0x400, so a new model or a full invalidate refreshes everything, while one property change
 * updates only the view setting tied to it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.zennolin.messenger.app_notifications.ui.NotificationFragmentHandler;
import de.zennolin.messenger.app_notifications.ui.NotificationUIModel;

public class RowTwoLinesNotificationBindingImpl extends RowTwoLinesNotificationBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.preview_container, 6);
    sViewsWithIds.put(R.id.overlay, 7);
  }

  /**
   * No code in this class sets bit 0x2. For that reason the outer test in executeBindings uses
   * 0x7fd, which is every bit from 0x1 to 0x400 except 0x2.
   */
  private long mDirtyFlags = -1L;

  public RowTwoLinesNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private RowTwoLinesNotificationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (SingleLineTextView) bindings[2]
        , (SingleLineTextView) bindings[4]
        , (SingleLineTextView) bindings[5]
        , (SquareImageView) bindings[1]
        , (View) bindings[7]
        , (FrameLayout) bindings[6]
        , (ConstraintLayout) bindings[0]
        , (SingleLineTextView) bindings[3]
        );
    // overlay and previewContainer are not cleared here because they were found by id, not by tag.
    this.titleText.setTag(null);
    this.senderText.setTag(null);
    this.bodyText.setTag(null);
    this.avatarImage.setTag(null);
    this.rootLayout.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x400L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onModelFieldChanged((NotificationUIModel) object, fieldId);
    }
    return false;
  }

  // Maps a changed model property to its dirty flag
  private boolean onModelFieldChanged(NotificationUIModel Model, int fieldId) {
    // fieldId 0 reports that the whole model changed and sets the same bit as setModel, so every
    // value reloads. An unknown id returns false, and the framework then requests no rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags | (0x1L);
      }
      return true;
    }
    else if (fieldId == 473) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags | (0x4L);
      }
      return true;
    }
    else if (fieldId == 472) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags | (0x8L);
      }
      return true;
    }
    else if (fieldId == 66) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags | (0x10L);
      }
      return true;
    }
    else if (fieldId == 68) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags | (0x20L);
      }
      return true;
    }
    else if (fieldId == 67) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags | (0x40L);
      }
      return true;
    }
    else if (fieldId == 809) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags | (0x80L);
      }
      return true;
    }
    else if (fieldId == 189) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags | (0x100L);
      }
      return true;
    }
    else if (fieldId == 206) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags | (0x200L);
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Two variable ids are recognised, and any other id returns false without changing the
    // binding.
    if (347 == variableId) {
      setFragmentHandler((NotificationFragmentHandler) variable);
    }
    else if (826 == variableId) {
      setModel((NotificationUIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragmentHandler(@Nullable NotificationFragmentHandler FragmentHandler) {
    // The handler is only stored. No dirty bit is set and executeBindings never reads it, so
    // replacing the handler does not rebind the row.
    this.mFragmentHandler = FragmentHandler;
  }

  @Override
  public void setModel(@Nullable NotificationUIModel Model) {
    // Moves the field 0 registration from the previous model to this one, so callbacks from the
    // old model stop arriving. A null model just drops the registration.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(826);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NotificationUIModel model = mModel;
    String modelBadge = null;
    String modelSender = null;
    int modelBadgeVisibility = 0;
    String modelSubTitle = null;
    int modelAvatarBackgroundColor = 0;
    int modelAvatarResourceId = 0;
    String modelBody = null;
    int modelTitleBackground = 0;

    // A getter runs only when its mask matches and the model is non-null. With a null model the
    // defaults of null or 0 are still written to the views, so the avatar gets
    // setImageResource(0).
    if ((dirtyFlags & 0x7fdL) != 0) {
        if ((dirtyFlags & 0x441L) != 0 && model != null) {
          modelTitleBackground = model.getTitleBackground();
        }
        if ((dirtyFlags & 0x405L) != 0 && model != null) {
          modelAvatarBackgroundColor = model.getAvatarBackgroundColor();
        }
        if ((dirtyFlags & 0x409L) != 0 && model != null) {
          modelAvatarResourceId = model.getAvatarResId();
        }
        if ((dirtyFlags & 0x501L) != 0 && model != null) {
          modelSender = model.getSender();
        }
        if ((dirtyFlags & 0x601L) != 0 && model != null) {
          modelBody = model.getBody();
        }
        if ((dirtyFlags & 0x411L) != 0 && model != null) {
          modelBadge = model.getBadge();
        }
        if ((dirtyFlags & 0x421L) != 0 && model != null) {
          modelBadgeVisibility = model.getBadgeVisibility();
        }
        if ((dirtyFlags & 0x481L) != 0 && model != null) {
          modelSubTitle = model.getSubTitle();
        }
    }
    // titleText shows the model's badge string and badge visibility, while its background comes
    // from getTitleBackground.
    if ((dirtyFlags & 0x411L) != 0) {
        TextViewBindingAdapter.setText(this.titleText, modelBadge);
    }
    if ((dirtyFlags & 0x421L) != 0) {
        this.titleText.setVisibility(modelBadgeVisibility);
    }
    if ((dirtyFlags & 0x441L) != 0) {
        Databinder.setBackgroundRes(this.titleText, modelTitleBackground);
    }
    if ((dirtyFlags & 0x501L) != 0) {
        TextViewBindingAdapter.setText(this.senderText, modelSender);
    }
    if ((dirtyFlags & 0x601L) != 0) {
        TextViewBindingAdapter.setText(this.bodyText, modelBody);
    }
    if ((dirtyFlags & 0x405L) != 0) {
        Databinder.setBackgroundColor(this.avatarImage, modelAvatarBackgroundColor);
    }
    if ((dirtyFlags & 0x409L) != 0) {
        this.avatarImage.setImageResource(modelAvatarResourceId);
    }
    if ((dirtyFlags & 0x481L) != 0) {
        TextViewBindingAdapter.setText(this.subtitleText, modelSubTitle);
    }
  }
}
