/*
 * Implements the chat row binding by copying values from a SelectionChatViewModel into the row's
 * views each time the framework runs a pending rebind. setViewModel and invalidateAll only record
 * what changed in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * flags under the lock, then applies every view update in one pass. Nothing inside the view model
 * is observed, so a change in it reaches the views only after setViewModel or invalidateAll is
 * called again.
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

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.picker.model.SelectionChatViewModel;
import de.weldetia.zennolin_api.model.base.BaseChat;

public class RowTwoLinesChatBindingImpl extends RowTwoLinesChatBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * These are two plain views in binding slots 6 and 8, next to the public fields, and both take
   * the view model's divider visibility.
   */
  @NonNull
  private final View mboundView0;

  @NonNull
  private final View mboundView1;

  /**
   * Bit 0x1 means a new view model was set and 0x2 means everything is invalid. The constructor's
   * invalidateAll replaces this initial all-ones value with 0x2.
   */
  private long mDirtyFlags = -1L;

  public RowTwoLinesChatBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree and collects the 10 tagged views into an array indexed
    // by binding slot. No view is found by id here, because sViewsWithIds is null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private RowTwoLinesChatBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (BadgeView) bindings[3]
        , (ChatImageView) bindings[1]
        , (SingleLineTextView) bindings[7]
        , (ImageView) bindings[2]
        , (ImageView) bindings[9]
        , (ConstraintLayout) bindings[0]
        , (SingleLineTextView) bindings[5]
        );
    // mapBindings has already used these layout tags to find the views, and clearing them leaves
    // each view's tag free.
    this.avatarImage.setTag(null);
    this.badge.setTag(null);
    this.chatImage.setTag(null);
    this.titleText.setTag(null);
    this.selectionIndicator.setTag(null);
    this.checkmark.setTag(null);
    this.mboundView0 = (View) bindings[6];
    this.mboundView0.setTag(null);
    this.mboundView1 = (View) bindings[8];
    this.mboundView1.setTag(null);
    this.rootLayout.setTag(null);
    this.subtitleText.setTag(null);
    // Marks the root as owned by this binding, so a later bind on the same view returns this
    // instance. invalidateAll then schedules the first full binding pass.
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
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the id routed to setViewModel is accepted. Any other id returns false and leaves the
    // binding unchanged.
    if (515 == variableId) {
      setViewModel((SelectionChatViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SelectionChatViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of the binding itself that the variable changed, then schedules
    // executeBindings instead of updating the views right away.
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing under the same lock the setters use means a change made during a pass
    // sets fresh flags and requests another pass, so it is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SelectionChatViewModel viewModel = mViewModel;
    boolean viewModelIsEnabled = false;
    int viewModelBadgeVisibility = 0;
    int viewModelCheckmarkVisibility = 0;
    int viewModelAvatarVisibility = 0;
    String viewModelTitleText = null;
    int viewModelDividerVisibility = 0;
    BaseChat viewModelBaseChat = null;
    int viewModelBadgeCount = 0;
    String viewModelSubtitleText = null;
    int viewModelTitleVisibility = 0;
    boolean viewModelNotNull = false;
    boolean viewModelIsSelected = false;
    boolean isSelected = false;

    // Either bit, a new model (0x1) or a full invalidate (0x2), reloads every value. With a null
    // model every int stays 0, which is View.VISIBLE, and enabled and selected stay false.
    if ((dirtyFlags & 0x3L) != 0) {
        if (viewModel != null) {
          viewModelIsEnabled = viewModel.isEnabled();
          viewModelBadgeVisibility = viewModel.getBadgeVisibility();
          viewModelCheckmarkVisibility = viewModel.getCheckmarkVisibility();
          viewModelAvatarVisibility = viewModel.getAvatarVisibility();
          viewModelTitleText = viewModel.getTitleText();
          viewModelDividerVisibility = viewModel.getDividerVisibility();
          viewModelBaseChat = viewModel.getBaseChat();
          viewModelBadgeCount = viewModel.getBadgeCount();
          viewModelSubtitleText = viewModel.getSubtitleText();
          viewModelTitleVisibility = viewModel.getTitleVisibility();
        }
        viewModelNotNull = viewModel != null;
        if ((dirtyFlags & 0x3L) != 0) {
          // Flag 0x8 marks that the selection state can be read from the view model
          if (viewModelNotNull) {
            dirtyFlags |= 0x8L;
          }
          else {
            dirtyFlags |= 0x4L;
          }
        }
    }
    // isSelected is read only when the step above has just set 0x8 for a non-null model, so it
    // reloads together with the other getters.
    if ((dirtyFlags & 0x8L) != 0 && viewModel != null) {
        viewModelIsSelected = viewModel.isSelected();
    }
    if ((dirtyFlags & 0x3L) != 0) {
        isSelected = viewModelNotNull ? viewModelIsSelected : false;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.avatarImage.setVisibility(viewModelAvatarVisibility);
        this.badge.setVisibility(viewModelBadgeVisibility);
        Databinder.setBadgeCount(this.badge, viewModelBadgeCount);
        this.chatImage.setEnabled(viewModelIsEnabled);
        this.chatImage.setImageChatBinding(viewModelBaseChat);
        this.titleText.setEnabled(viewModelIsEnabled);
        TextViewBindingAdapter.setText(this.titleText, viewModelTitleText);
        this.titleText.setVisibility(viewModelTitleVisibility);
        // One selected value drives both the indicator and the row layout, so after each pass the
        // two match.
        this.selectionIndicator.setSelected(isSelected);
        this.checkmark.setVisibility(viewModelCheckmarkVisibility);
        this.mboundView0.setVisibility(viewModelDividerVisibility);
        this.mboundView1.setVisibility(viewModelDividerVisibility);
        this.rootLayout.setSelected(isSelected);
        this.subtitleText.setEnabled(viewModelIsEnabled);
        TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitleText);
    }
  }
}
