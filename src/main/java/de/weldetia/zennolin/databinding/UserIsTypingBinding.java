/*
 * Base type for a typing indicator row that exposes its loading dots view and its text view; it
 * declares no bindable fields, only these two view references.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.eyalbira.loadingdots.LoadingDots;

public abstract class UserIsTypingBinding extends ViewDataBinding {
  @NonNull
  public final LoadingDots dots;

  @NonNull
  public final TextView typingText;

  protected UserIsTypingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingDots dots, TextView typingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dots = dots;
    this.typingText = typingText;
  }
}
