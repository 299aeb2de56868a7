/*
 * Declares the view references and two bound variables for a voice message row. The audio model
 * supplies playback state and styling, and the action handler supplies the listeners. Only the
 * handler setter is declared here, so code holding this type sets the handler directly and sets
 * the model through the subclass or setVariable.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel;

public abstract class ViewHolderChatVoiceMessageBinding extends ViewDataBinding {
  @Bindable
  protected AudioFileMessageModel audioModel;

  @Bindable
  protected AudioFileMessageModel.ActionHandler actionHandler;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout playButtonContainer;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView durationText;

  /**
   * The view arguments are stored unchanged, and _localFieldCount is passed through to the
   * superclass.
   */
  protected ViewHolderChatVoiceMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout root, FrameLayout playButtonContainer,
      ImageView iconImage, ProgressBar progressBar, SeekBar seekBar, TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.playButtonContainer = playButtonContainer;
    this.iconImage = iconImage;
    this.progressBar = progressBar;
    this.seekBar = seekBar;
    this.durationText = durationText;
  }

  public abstract void setActionHandler(@Nullable AudioFileMessageModel.ActionHandler actionHandler);
}
