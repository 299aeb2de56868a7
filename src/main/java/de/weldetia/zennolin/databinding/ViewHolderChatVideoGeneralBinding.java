/*
 * Declares the view references and the bound model for a chat video row: a root container, an
 * overlay icon, the media preview and a progress bar, each fixed at construction.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.customs.views.MediaDimensionsImageView;

public abstract class ViewHolderChatVideoGeneralBinding extends ViewDataBinding {
  /**
   * The same MessageFileUiModel type drives this layout as the file row. The subclass setter
   * stores it here and the binding pass reads it back.
   */
  @Bindable
  protected MessageFileUiModel videoModel;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MediaDimensionsImageView mediaImage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The view arguments are stored unchanged in the final fields, and _localFieldCount is passed
   * through to the superclass.
   */
  protected ViewHolderChatVideoGeneralBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout root, ImageView imageView,
      MediaDimensionsImageView mediaImage, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.imageView = imageView;
    this.mediaImage = mediaImage;
    this.progressBar = progressBar;
  }
}
