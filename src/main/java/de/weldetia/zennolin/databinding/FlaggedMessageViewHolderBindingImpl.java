/*
 * Keeps a flagged message row's views in step with its FlaggedMessageModel by recording what
 * changed in a bit mask, mDirtyFlags, and applying only the affected view updates.
 * setFlaggedMessage and the model's property-change callbacks, routed through onFieldChange, set
 * bits and request a rebind. executeBindings later takes and clears the mask, then pushes the
 * texts, avatar, selection state and the answer, action and message models into the included chat
 * bubble binding. Bit 0x200 stands for a full refresh and is part of every mask tested there. The
 * bubble shares this binding's lifecycle owner, invalidation and pending-binding checks.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.chat.info.flagged_messages.view.adapter.model.FlaggedMessageModel;

public class FlaggedMessageViewHolderBindingImpl extends FlaggedMessageViewHolderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    // Eight binding slots in all; the chat bubble layout is included inside the root view at index
    // 0, and its binding takes slot 5.
    includedLayouts = new ViewDataBinding.IncludedLayouts(8);
    includedLayouts.setIncludes(0, new String[] {"chat_message_bubble_include"}, new int[] {5}, new int[] {R.layout.chat_message_bubble_include});
    // Views without binding tags are found by id: the date chip goes to slot 6 and the barrier to
    // slot 7.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.date_chip, 6);
    viewIdMap.put(R.id.barrier, 7);
  }

  /**
   * Starts with every bit set, so the binding counts as dirty until the constructor's
   * invalidateAll narrows the mask to the full-refresh bit.
   */
  private long mDirtyFlags = -1L;

  public FlaggedMessageViewHolderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
  }

  private FlaggedMessageViewHolderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Three listener slots: 0 for the flagged message, 1 for its answer model and 2 for the chat
    // bubble, matching the cases in onFieldChange. The array indexes map as root 0, avatar 1,
    // secondary text 2, primary text 3, main visual 4, bubble 5, date chip 6, barrier 7.
    super(bindingComponent, root, 3
        , (androidx.constraintlayout.widget.Barrier) bindings[7]
        , (de.weldetia.zennolin.databinding.ChatMessageBubbleIncludeBinding) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[6]
        , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[3]
        , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[1]
        , (android.view.View) bindings[4]
        , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[2]
        );
    // Links the bubble to this binding, so rebinds the bubble requests go through this one.
    this.setContainedBinding(this.chatMessageBubble);
    // Clears the tags that mapBindings used to locate these views.
    this.rootLayout.setTag(null);
    this.primaryText.setTag(null);
    this.profileImage.setTag(null);
    this.mainVisual.setTag(null);
    this.secondaryText.setTag(null);
    // Stores this binding on the root view, so a later bind call on that view can find it.
    setRootTag(root);
    // Schedules the first full bind.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // After construction, the mask is only read or written under this object's lock, so setters,
    // callbacks and executeBindings all see one consistent value.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (chatMessageBubble.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs: 0x200 on its own selects every update in executeBindings, so any
      // earlier bits add nothing.
      mDirtyFlags = 512L;
    }
    // The bubble is invalidated too, so a full refresh also redraws the included layout.
    chatMessageBubble.invalidateAll();
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the bubble observes with the same lifecycle owner as this binding.
    chatMessageBubble.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration; returning true tells the base class
    // that the change needs a rebind.
    switch (localFieldId) {
      case 0 :
        return onFlaggedMessageChanged((de.zennolin.messenger.chat.info.flagged_messages.view.adapter.model.FlaggedMessageModel) object, fieldId);
      case 1 :
        return onAnswerChanged((de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel) object, fieldId);
      case 2 :
        return onChatMessageBubbleChanged((de.weldetia.zennolin.databinding.ChatMessageBubbleIncludeBinding) object, fieldId);
    }
    return false;
  }
  /**
   * fieldId 0 means the whole model changed and sets 0x1, which every update tests. Other ids set
   * narrower bits: for example, 506 sets 0x18, so executeBindings refreshes the avatar (0x209
   * matches 0x8) and the secondary text (0x211 matches 0x10), but not the bubble's action model
   * (0x201 matches neither).
   */
  private boolean onFlaggedMessageChanged(de.zennolin.messenger.chat.info.flagged_messages.view.adapter.model.FlaggedMessageModel FlaggedMessage, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 506) {
      synchronized(this) {
        mDirtyFlags |= 0x18L;
      }
      return true;
    }
    else if (fieldId == 507) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 704) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 500) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 508) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 40) {
      // Sets 0x2, the same bit the answer's own changes set, so the answer is re-read,
      // re-registered and sent to the bubble again.
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 689) {
      // Bit 0x40 drives only the selected state of mainVisual.
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  /**
   * Reached through slot 1, which executeBindings points at the current answer; any whole-object
   * change to the answer sends it to the bubble again.
   */
  private boolean onAnswerChanged(de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel Answer, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Sets 0x4, which no update in executeBindings tests; the bubble's own pending work still runs
   * through executeBindingsOn at the end.
   */
  private boolean onChatMessageBubbleChanged(de.weldetia.zennolin.databinding.ChatMessageBubbleIncludeBinding ChatMessageBubble, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setFlaggedMessage(@Nullable FlaggedMessageModel FlaggedMessage) {
    // Registers the new model in slot 0 before storing it, so its property changes reach
    // onFlaggedMessageChanged in place of the previous model's.
    updateRegistration(0, FlaggedMessage);
    this.mFlaggedMessage = FlaggedMessage;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
      // Only this variable id is accepted; any other id leaves the binding untouched and returns
      // false.
      if (515 == variableId) {
        setFlaggedMessage((FlaggedMessageModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the mask in one locked step, so bits set while this pass runs are kept for
    // the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The defaults stand in for a null model: the texts and avatar user become null and the
    // selection false, and those values are still pushed to the views.
    de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder.ActionModel flaggedMessageActionModel = null;
    java.lang.String flaggedMessageSecondaryText = null;
    java.lang.String flaggedMessagePrimaryText = null;
    de.weldetia.zennolin_api.model.user.IUser flaggedMessageUser = null;
    boolean flaggedMessageSelected = false;
    de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel flaggedMessageAnswer = null;
    de.zennolin.messenger.chat.info.flagged_messages.view.adapter.model.FlaggedMessageModel flaggedMessage = mFlaggedMessage;
    de.weldetia.zennolin_api.model.user.IUser avatarUser = null;

    if ((dirtyFlags & 0x3fbL) != 0) {

            if (((dirtyFlags & 0x201L) != 0)) {
                    if (flaggedMessage != null) {
                        flaggedMessageActionModel = flaggedMessage.getActionModel();
                    }
            }
            if (((dirtyFlags & 0x211L) != 0)) {
                    if (flaggedMessage != null) {
                        flaggedMessageSecondaryText = flaggedMessage.getSecondaryText();
                    }
            }
            if (((dirtyFlags & 0x281L) != 0)) {
                    if (flaggedMessage != null) {
                        flaggedMessage.getChat();
                    }
            }
            if (((dirtyFlags & 0x301L) != 0)) {
                    if (flaggedMessage != null) {
                        flaggedMessage.getMessage();
                    }
            }
            // Unlike the other lookups, a null model explicitly resets the answer to null here, so
            // registration slot 1 is updated to match.
            if (((dirtyFlags & 0x203L) != 0)) {
                    if (flaggedMessage != null) {
                        flaggedMessageAnswer = flaggedMessage.getAnswer();
                    }
                    else {
                        flaggedMessageAnswer = null;
                    }
                // Moves the listener in slot 1 to the current answer, so later changes inside it
                // raise 0x2 through onAnswerChanged.
                updateRegistration(1, flaggedMessageAnswer);
            }
            if (((dirtyFlags & 0x221L) != 0)) {
                    if (flaggedMessage != null) {
                        flaggedMessagePrimaryText = flaggedMessage.getPrimaryText();
                    }
            }
            if (((dirtyFlags & 0x209L) != 0)) {
                    if (flaggedMessage != null) {
                        flaggedMessageUser = flaggedMessage.getUser();
                    }
            }
            if (((dirtyFlags & 0x241L) != 0)) {

                    if (flaggedMessage != null) {
                        flaggedMessageSelected = flaggedMessage.isSelected();
                    }
            }
        // avatarUser copies the user under the same mask, and the image update below reads it.
        if((dirtyFlags & 0x209L) != 0) {
            avatarUser = flaggedMessageUser;
        }
    }
    if ((dirtyFlags & 0x203L) != 0) {

        this.chatMessageBubble.setAnswerModel(flaggedMessageAnswer);
    }
    // The whole flagged message is passed as the bubble's message model, alongside its action
    // model.
    if ((dirtyFlags & 0x201L) != 0) {

        this.chatMessageBubble.setActionModel(flaggedMessageActionModel);
        this.chatMessageBubble.setMessageModel(flaggedMessage);
    }
    if ((dirtyFlags & 0x221L) != 0) {

        TextViewBindingAdapter.setText(this.primaryText, flaggedMessagePrimaryText);
    }
    if ((dirtyFlags & 0x209L) != 0) {

        de.weldetia.zennolin.customs.databinding.Databinder.setUserImage(this.profileImage, avatarUser);
    }
    if ((dirtyFlags & 0x241L) != 0) {

        this.mainVisual.setSelected(flaggedMessageSelected);
    }
    if ((dirtyFlags & 0x211L) != 0) {

        TextViewBindingAdapter.setText(this.secondaryText, flaggedMessageSecondaryText);
    }
    // Runs the bubble's pending bindings at the end of every pass, whether or not any bit in this
    // mask was set.
    ViewDataBinding.executeBindingsOn(this.chatMessageBubble);
  }
}
