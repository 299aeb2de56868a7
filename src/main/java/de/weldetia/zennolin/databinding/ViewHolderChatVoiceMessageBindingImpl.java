/*
 * Binds an AudioFileMessageModel and its ActionHandler to the voice message row with fine-grained
 * dirty bits. The model is observed through slot 0, and each property change sets the bits of the
 * views that property feeds. The handler is not observed and only marks bit 0x2 when it is
 * replaced. executeBindings snapshots and clears the bits, calls only the selected model getters,
 * then updates the enabled states, listeners, icon, tints, seek bar position and range, progress
 * bar and time text.
 */
package de.weldetia.zennolin.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.model.databinding.Padding;
import de.weldetia.zennolin.model.file_transfer.Progress;

public class ViewHolderChatVoiceMessageBindingImpl extends ViewHolderChatVoiceMessageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // Bit 0: model replaced, bit 1: handler replaced, highest bit: full rebind, others: changed model properties
  private long mDirtyFlags = -1L;

  static {
    // The play button container has no bound value and is located by id into slot 5. Slots 0 to 4
    // are the views with bound values.
    sViewsWithIds.put(de.weldetia.zennolin.R.id.containerPlayButton, 5);
  }

  public ViewHolderChatVoiceMessageBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                               @NonNull View root) {
    // Six slots: five bound views plus the id-mapped container.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ViewHolderChatVoiceMessageBindingImpl(DataBindingComponent bindingComponent, View root,
                                                Object[] bindings) {
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        , (FrameLayout) bindings[5]
        , (ImageView) bindings[1]
        , (ProgressBar) bindings[2]
        , (SeekBar) bindings[3]
        , (TextView) bindings[4]
    );
    this.root.setTag(null);
    this.iconImage.setTag(null);
    this.progressBar.setTag(null);
    this.seekBar.setTag(null);
    this.durationText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4000 is the full-rebind bit and appears in every mask of executeBindings, including the
      // handler mask 0x4002.
      mDirtyFlags = 0x4000L;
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
    // 328 selects the audio model and 11 selects the handler, matching the ids each setter
    // notifies. Any other id returns false.
    if (328 == variableId) {
      setAudioModel((AudioFileMessageModel) variable);
    }
    else if (11 == variableId) {
      setActionHandler((AudioFileMessageModel.ActionHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAudioModel(@Nullable AudioFileMessageModel AudioModel) {
    // Registers the new model in slot 0, so its property changes reach onChangeAudioModel.
    updateRegistration(0, AudioModel);
    this.audioModel = AudioModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(328);
    super.requestRebind();
  }

  @Override
  public void setActionHandler(@Nullable AudioFileMessageModel.ActionHandler ActionHandler) {
    // There is no updateRegistration here. Later changes to the handler's own fields are not
    // observed, and its listeners are read again only when a handler is set or a full rebind runs.
    this.actionHandler = ActionHandler;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeAudioModel((AudioFileMessageModel) object, fieldId);
    }
    return false;
  }

  // fieldId values are property ids of the generated BR class
  private boolean onChangeAudioModel(AudioFileMessageModel AudioModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 243) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 90) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 396) {
      synchronized (this) {
        // 0x24 refreshes both the row's enabled state (0x4) and the download progress bar (0x20,
        // matched by mask 0x4021).
        mDirtyFlags |= 0x24L;
      }
      return true;
    }
    else if (fieldId == 382) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 8) {
      // 8, 36 and 34 all change the play icon, bit 0x10, which is matched by mask 0x4011.
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 36) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 34) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 415) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 109) {
      synchronized (this) {
        // One property feeds two groups. Example: 0x140 & 0x4041 = 0x40 rereads the position for
        // the seek bar, and 0x140 & 0x4101 = 0x100 rereads the display time. The duration mask
        // 0x4081 gives zero, so setMax is skipped.
        mDirtyFlags |= 0x140L;
      }
      return true;
    }
    else if (fieldId == 505) {
      synchronized (this) {
        // 0x180 updates the seek bar maximum (0x80) and the display time (0x100), but not the
        // position.
        mDirtyFlags |= 0x180L;
      }
      return true;
    }
    else if (fieldId == 414) {
      synchronized (this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 35) {
      synchronized (this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so that bits set while views are being written are kept
    // for a later pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each local starts at the default that its views receive when a group runs while audioModel
    // is null: null tints, padding, touch listener and text; zero color, icon, position and
    // duration; and false for both enabled states.
    AudioFileMessageModel audioModel = this.audioModel;
    int audioModelDurationSeconds = 0;
    String audioModelDisplayTime = null;
    int audioModelTextColor = 0;
    AudioFileMessageModel.ActionHandler actionHandler = this.actionHandler;
    ColorStateList audioModelSeekBarThumbTint = null;
    boolean audioModelEnabledPlayButton = false;
    Padding audioModelPadding = null;
    ColorStateList audioModelSeekBarProgressBackgroundTint = null;
    ColorStateList audioModelPlayButtonTint = null;
    boolean audioModelIsIdle = false;
    View.OnTouchListener audioModelTouchListener = null;
    ColorStateList audioModelSeekBarProgressTint = null;
    int audioModelPlayIconRes = 0;
    int audioModelPositionSeconds = 0;
    Progress audioModelProgress = null;
    View.OnClickListener actionHandlerClickListener = null;
    SeekBar.OnSeekBarChangeListener actionHandlerSeekListener = null;

    // 0x7ffd is every bit except 0x2. Example: setActionHandler alone leaves 0x2, and 0x2 & 0x7ffd
    // = 0, so no model getter runs and only the listener branch below fires.
    if ((dirtyFlags & 0x7ffdL) != 0) {
      if ((dirtyFlags & 0x4801L) != 0) {
        if (audioModel != null) {
          audioModel.isLoading();
        }
      }
      if ((dirtyFlags & 0x4001L) != 0) {
        // Tints, padding, the touch listener and the text color have no property bit, so they
        // refresh only when the model is replaced or fully rebound. The color getters are given
        // the root view's Context.
        if (audioModel != null) {
          audioModelSeekBarProgressBackgroundTint = audioModel.getSeekBarProgressBackgroundTint(getRoot().getContext());
          audioModelSeekBarThumbTint = audioModel.getSeekBarThumbTint(getRoot().getContext());
          audioModelPlayButtonTint = audioModel.getPlayButtonTint(getRoot().getContext());
          audioModelPadding = audioModel.getPadding();
          audioModelSeekBarProgressTint = audioModel.getSeekBarProgressTint(getRoot().getContext());
          audioModelTouchListener = audioModel.getTouchListener();
          audioModelTextColor = audioModel.getTextColor(getRoot().getContext());
        }
      }
      if ((dirtyFlags & 0x4009L) != 0) {
        if (audioModel != null) {
          audioModelEnabledPlayButton = audioModel.isPlayEnabled();
        }
      }
      if ((dirtyFlags & 0x4401L) != 0) {
        if (audioModel != null) {
          audioModel.isPlaying();
        }
      }
      if ((dirtyFlags & 0x4021L) != 0) {
        if (audioModel != null) {
          audioModelProgress = audioModel.getProgress();
        }
      }
      if ((dirtyFlags & 0x4081L) != 0) {
        if (audioModel != null) {
          audioModelDurationSeconds = audioModel.getDurationSeconds();
        }
      }
      if ((dirtyFlags & 0x4005L) != 0) {
        if (audioModel != null) {
          audioModelIsIdle = audioModel.isIdle();
        }
      }
      if ((dirtyFlags & 0x5001L) != 0) {
        if (audioModel != null) {
          audioModel.getPositionMs();
        }
      }
      if ((dirtyFlags & 0x4201L) != 0) {
        if (audioModel != null) {
          audioModel.isDownloading();
        }
      }
      if ((dirtyFlags & 0x6001L) != 0) {
        if (audioModel != null) {
          audioModel.getDurationMs();
        }
      }
      if ((dirtyFlags & 0x4041L) != 0) {
        if (audioModel != null) {
          audioModelPositionSeconds = audioModel.getPositionSeconds();
        }
      }
      if ((dirtyFlags & 0x4011L) != 0) {
        if (audioModel != null) {
          audioModelPlayIconRes = audioModel.getPlayIconRes();
        }
      }
      if ((dirtyFlags & 0x4101L) != 0) {
        if (audioModel != null) {
          audioModelDisplayTime = audioModel.getDisplayTime();
        }
      }
    }
    if ((dirtyFlags & 0x4002L) != 0) {
      // A null handler clears both listeners the next time the handler is set or a full rebind
      // runs.
      if (actionHandler != null) {
        actionHandlerClickListener = actionHandler.clickListener;
        actionHandlerSeekListener = actionHandler.seekListener;
      }
    }
    if ((dirtyFlags & 0x4005L) != 0) {
      // The row is disabled whenever the model is null or does not report idle.
      this.root.setEnabled(audioModelIsIdle);
    }
    if ((dirtyFlags & 0x4009L) != 0) {
      // The play icon has its own enabled state, driven by bit 0x8 and separate from the row's
      // state.
      this.iconImage.setEnabled(audioModelEnabledPlayButton);
    }
    if ((dirtyFlags & 0x4002L) != 0) {
      this.iconImage.setOnClickListener(actionHandlerClickListener);
      Databinder.setSeekBarChangeListener(this.seekBar, actionHandlerSeekListener);
    }
    if ((dirtyFlags & 0x4011L) != 0) {
      Databinder.setImageResource(this.iconImage, audioModelPlayIconRes);
    }
    if ((dirtyFlags & 0x4001L) != 0) {
      // setImageTintList needs API level 21, so earlier devices keep the icon untinted.
      if (getBuildSdkInt() >= 21) {
        this.iconImage.setImageTintList(audioModelPlayButtonTint);
      }
      Databinder.setTouchListener(this.seekBar, audioModelTouchListener);
      Databinder.setSeekBarProgressBackgroundTint(this.seekBar, audioModelSeekBarProgressBackgroundTint);
      Databinder.setSeekBarThumbTint(this.seekBar, audioModelSeekBarThumbTint);
      Databinder.setSeekBarProgressTint(this.seekBar, audioModelSeekBarProgressTint);
      Databinder.setSeekBarPadding(this.seekBar, audioModelPadding);
      this.durationText.setTextColor(audioModelTextColor);
    }
    if ((dirtyFlags & 0x4021L) != 0) {
      Databinder.setProgressBarState(this.progressBar, audioModelProgress);
    }
    if ((dirtyFlags & 0x4041L) != 0) {
      // Position and maximum are both in whole seconds, taken from getPositionSeconds and
      // getDurationSeconds, so the seek bar's scale is seconds.
      SeekBarBindingAdapter.setProgress(this.seekBar, audioModelPositionSeconds);
    }
    if ((dirtyFlags & 0x4081L) != 0) {
      this.seekBar.setMax(audioModelDurationSeconds);
    }
    if ((dirtyFlags & 0x4101L) != 0) {
      TextViewBindingAdapter.setText(this.durationText, audioModelDisplayTime);
    }
  }
}
