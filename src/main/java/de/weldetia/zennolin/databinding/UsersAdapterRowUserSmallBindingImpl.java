/*
 * Fills a selectable user row from one selection view model. The display name goes into the text,
 * the user and an online-status switch go into the avatar, and the selected state goes into the
 * indicator. setViewModel marks dirty bit 0x1 and invalidateAll marks bit 0x2. executeBindings
 * clears both under the lock and, when either is set, reads the model and writes all four view
 * properties in one pass. A null view model sets a null name, passes false for online status and a
 * null user, and deselects the indicator.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.adapter.UsersAdapter;
import de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;

public class UsersAdapterRowUserSmallBindingImpl extends UsersAdapterRowUserSmallBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;

  public UsersAdapterRowUserSmallBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots are mapped: the root at 0, the avatar at 1, the selection indicator at 2 and the
    // name at 3, matching the casts below.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private UsersAdapterRowUserSmallBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[2],
        (SingleLineEmojiCompatTextView) bindings[3], (UserProfileImageView) bindings[1],
        (ConstraintLayout) bindings[0]);
    this.selectionIndicator.setTag(null);
    this.nameView.setTag(null);
    this.avatarView.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (336 == variableId) {
      setViewModel((UsersAdapter.SelectionUserViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable UsersAdapter.SelectionUserViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(336);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelEnabled = false;
    java.lang.String viewModelDisplayName = null;
    boolean viewModelSelected = false;
    de.weldetia.zennolin_api.model.user.User viewModelUser = null;
    UsersAdapter.SelectionUserViewModel viewModel = mViewModel;
    int viewModelInt = 0;

    if ((dirtyFlags & 0x3L) != 0) {
      if (viewModel != null) {
        // read viewModel.isEnabled()
        viewModelEnabled = viewModel.isEnabled();
        // read viewModel.getDisplayName()
        viewModelDisplayName = viewModel.getDisplayName();
        // read viewModel.user
        viewModelUser = viewModel.getUser();
      }


      // 1 for a present model and 0 for null; this picks bit 0x8 or 0x4 on the local flags.
      viewModelInt = ((viewModel) != null) ? 1 : 0;
      if ((dirtyFlags & 0x3L) != 0) {
        if (viewModelInt != 0) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
    }
    // isSelected is read only when 0x8 was added, which happens only for a non-null model. For
    // example, flags 0x1 with a model become 0x9 and the selected state is read; a null model adds
    // 0x4 instead, and the state stays false.
    if ((dirtyFlags & 0x8L) != 0) {

      if (viewModel != null) {
        // read viewModel.isSelected()
        viewModelSelected = viewModel.isSelected();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The indicator is forced to unselected when no model is bound, so an earlier selected state
      // does not remain.
      this.selectionIndicator.setSelected((viewModelInt != 0) ? viewModelSelected : false);
      TextViewBindingAdapter.setText(this.nameView, viewModelDisplayName);
      // The model's enabled flag is what controls the avatar's online status display.
      this.avatarView.setShowOnlineStatus(viewModelEnabled);
      de.weldetia.zennolin.customs.databinding.Databinder.setProfileUser(this.avatarView, viewModelUser);
    }
  }
}
