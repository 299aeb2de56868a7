/*
 * Holds the CropImageView and the included progress-bar binding of one layout as final public
 * fields; FragmentProfilImageEditorBindingImpl looks both up from the inflated views and passes
 * them to this constructor.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.theartofdev.edmodo.cropper.CropImageView;

public abstract class FragmentProfilImageEditorBinding extends ViewDataBinding {
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ProgressBarBinding progressBarBinding;

  protected FragmentProfilImageEditorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CropImageView cropImageView,
      ProgressBarBinding progressBarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cropImageView = cropImageView;
    this.progressBarBinding = progressBarBinding;
  }
}
