/*
 * Binds a MessageSearchModel to a search result row. The action model, the model itself and the
 * answer model go to the included bubble binding, and the selected flag goes to selectableView.
 * Setters and change callbacks only OR bits into mDirtyFlags under the object lock and request a
 * rebind. executeBindings later swaps the flags to zero and refreshes just the outputs whose bits
 * are set. Bit 0x10 comes from invalidateAll and is in every mask, so a full pass covers
 * everything.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.zennolin.messenger.search.overview.result.MessageSearchModel;

public class SearchedMessageViewHolderBindingImpl extends SearchedMessageViewHolderBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  /**
   * All bits start set until the constructor's invalidateAll replaces them with 0x10.
   */
  private long mDirtyFlags = -1L;

  static {
    // Slot 0, the root, includes the bubble layout whose binding lands in slot 2; slot 3 is the
    // date chip found by id, in an array of four slots.
    sIncludes = new IncludedLayouts(4);
    sIncludes.setIncludes(0, new String[]{"chat_message_bubble_include"},
        new int[]{2}, new int[]{R.layout.chat_message_bubble_include});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.date_chip, 3);
  }

  public SearchedMessageViewHolderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SearchedMessageViewHolderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 3
        , (ChatMessageBubbleIncludeBinding) bindings[2]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[3]
        , (View) bindings[1]
    );
    setContainedBinding(this.bubbleBinding);
    // Clears the tags mapBindings used to locate these views.
    this.rootLayout.setTag(null);
    this.selectableView.setTag(null);
    setRootTag(root);
    // Forces the first executeBindings to push every value, even while the model is still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x10L;
    }
    // The include is invalidated as well, since it renders the bubble content on its own pass.
    this.bubbleBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A row with no dirty bits still counts as pending while the include has unrun bindings.
    if (bubbleBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 515 is the only variable id accepted; any other id returns false.
    if (515 == variableId) {
      setSearchModel((MessageSearchModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSearchModel(@Nullable MessageSearchModel SearchModel) {
    // Moves observation from the previous model to the new one, or drops it for null, so its
    // property changes reach onFieldChange as local field 0.
    updateRegistration(0, SearchModel);
    this.mSearchModel = SearchModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // The flag is set before the rebind request, so the scheduled pass sees bit 0x1.
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.bubbleBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeSearchModel((MessageSearchModel) object, fieldId);
      case 1:
        return onChangeBubbleBinding((ChatMessageBubbleIncludeBinding) object, fieldId);
      case 2:
        return onChangeAnswerModel((ChatMessageAnswerModel) object, fieldId);
    }
    return false;
  }

  /**
   * Field id 0 sets 0x1, which refreshes every output. Id 40 sets 0x4, which only the answer model
   * uses, and 689 sets 0x8, which only the selected state uses. For example, an id 689 change
   * leaves the flags at 0x8, so only the 0x19 mask matches and just selectableView is updated.
   * Other ids return false.
   */
  private boolean onChangeSearchModel(MessageSearchModel SearchModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 40) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 689) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeBubbleBinding(ChatMessageBubbleIncludeBinding bubbleBinding,
      int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Reached through local field 2, which executeBindings points at the current answer model; an id
   * 0 change sets 0x4 so the answer model is read again and sent to the bubble.
   */
  private boolean onChangeAnswerModel(ChatMessageAnswerModel ChatMessageAnswerModel, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Flags are copied and cleared in one locked step, so a change arriving during the pass sets
      // fresh bits for another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MessageSearchModel searchModel = mSearchModel;
    BaseChatMessageViewHolder.ActionModel actionModel = null;
    boolean selected = false;
    ChatMessageAnswerModel answerModel1 = null;

    // 0x1d is the union of the three read masks below; when none match, every getter call is
    // skipped.
    if ((dirtyFlags & 0x1dL) != 0) {
      if (((dirtyFlags & 0x11L) != 0) && (searchModel != null)) {
        actionModel = searchModel.getActionModel();
      }
      // read searchModel.answerModel
      if ((dirtyFlags & 0x15L) != 0) {
        if (searchModel != null) {
          answerModel1 = searchModel.getAnswerModel();
        }
        // Runs even when the model is null, which clears field 2; otherwise it follows the new
        // answer model so its later changes reach onChangeAnswerModel.
        updateRegistration(2, answerModel1);
      }
      // read searchModel.selected
      if ((dirtyFlags & 0x19L) != 0) {
        if (searchModel != null) {
          selected = searchModel.isSelected();
        }
      }
    }
    // With a null model the locals keep null or false, and those defaults are what the views
    // receive.
    if ((dirtyFlags & 0x15L) != 0) {
      bubbleBinding.setAnswerModel(answerModel1);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      bubbleBinding.setActionModel(actionModel);
      bubbleBinding.setModel(searchModel);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      this.selectableView.setSelected(selected);
    }
    // Runs the include's pending bindings now, after the values above have been handed to it.
    ViewDataBinding.executeBindingsOn(bubbleBinding);
  }
}
