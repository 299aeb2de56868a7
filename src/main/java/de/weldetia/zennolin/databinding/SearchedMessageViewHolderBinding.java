/*
 * Gives typed access to the views of the searched_message_view_holder layout, which nests a chat
 * message bubble binding. It also holds one nullable MessageSearchModel variable. Every inflate
 * overload ends in inflateInternal with that layout id, and both bind overloads end in
 * ViewDataBinding.bind. Each of them uses DataBindingUtil.getDefaultComponent() when no component
 * is passed. Storing the model and pushing it into the views is left to the abstract
 * setSearchModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.search.overview.result.MessageSearchModel;

public abstract class SearchedMessageViewHolderBinding extends ViewDataBinding {

  /**
   * Binding of the included bubble layout; the model, action model and answer model are handed to
   * it rather than to plain views.
   */
  @NonNull
  public final ChatMessageBubbleIncludeBinding bubbleBinding;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView dateChip;

  @NonNull
  public final View selectableView;

  /**
   * Starts null; getSearchModel returns whatever the subclass last stored here.
   */
  @Bindable
  protected MessageSearchModel mSearchModel;

  /**
   * Only keeps views that were already resolved from the inflated hierarchy; the local observable
   * field count goes straight to ViewDataBinding.
   */
  protected SearchedMessageViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ChatMessageBubbleIncludeBinding bubbleBinding,
      ConstraintLayout rootLayout, TextView dateChip, View selectableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bubbleBinding = bubbleBinding;
    this.rootLayout = rootLayout;
    this.dateChip = dateChip;
    this.selectableView = selectableView;
  }

  public abstract void setSearchModel(@Nullable MessageSearchModel searchModel);

  @Nullable
  public MessageSearchModel getSearchModel() {
    return mSearchModel;
  }

  @NonNull
  public static SearchedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return inflateInternal(inflater, R.layout.searched_message_view_holder, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates detached: no parent supplies layout params and nothing is attached.
   */
  @NonNull
  @Deprecated
  public static SearchedMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return inflateInternal(inflater, R.layout.searched_message_view_holder, null, false, bindingComponent);
  }

  public static SearchedMessageViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchedMessageViewHolderBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when the view is the root of this same layout.
    return (SearchedMessageViewHolderBinding) bind(bindingComponent, view, R.layout.searched_message_view_holder);
  }
}
