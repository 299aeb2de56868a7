/*
 * Declares the view references and the bound model for a chat file row: a background container, a
 * file-type image with a progress bar, and name, title and subtitle texts. The subclass locates
 * the views, fills these final fields once through the constructor, and then pushes values from
 * the model into them.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.customs.views.MediaDimensionsImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public abstract class ViewHolderChatFileGeneralBinding extends ViewDataBinding {
  /**
   * Holds the last model handed to the subclass setter. The binding pass reads it back from here,
   * so it is null until a model is set.
   */
  @Bindable
  protected MessageFileUiModel fileModel;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout containerFileImage;

  @NonNull
  public final MediaDimensionsImageView mediaImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final SingleLineTextView titleText;

  @NonNull
  public final SingleLineTextView subtitleText;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. The view arguments are
   * stored as given and never reassigned.
   */
  protected ViewHolderChatFileGeneralBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, FrameLayout containerFileImage, MediaDimensionsImageView mediaImage,
      ProgressBar progressBar, TextView nameText, SingleLineTextView titleText,
      SingleLineTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.containerFileImage = containerFileImage;
    this.mediaImage = mediaImage;
    this.progressBar = progressBar;
    this.nameText = nameText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
