/*
 * Declares typed references to the views of the multi_select_image_edit layout, together with one
 * bindable MultiSelectEditModel. The views include a PhotoEditorView, an EmojiPickerView, a
 * ColorPicker, three chips, a ChipGroup, several ImageButtons, a FloatingActionButton, two
 * ConstraintLayout panels and a CoordinatorLayout. Static factories inflate the layout or bind an
 * existing view, then cast the result to this type. The subclass passes the views in through the
 * constructor and implements setModel, which is where rebinding is requested.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji2.emojipicker.EmojiPickerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.customs.views.ColorPicker;
import de.zennolin.messenger.media_handling.multi_select.edit.MultiSelectEditModel;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public abstract class MultiSelectImageEditBinding extends ViewDataBinding {
  /**
   * Every view field is final, assigned once in the constructor from the subclass's mapped views,
   * and marked NonNull.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final View overlay;

  /**
   * A ConstraintLayout Group applies its visibility to all the views it references, so visibility
   * set on a single member can be overridden by the group.
   */
  @NonNull
  public final Group controlsGroup;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final Chip firstChip;

  @NonNull
  public final Chip secondChip;

  @NonNull
  public final Chip thirdChip;

  @NonNull
  public final View divider;

  @NonNull
  public final HorizontalScrollView toolScroll;

  @NonNull
  public final ImageButton thirdButton;

  @NonNull
  public final ColorPicker colorPicker;

  @NonNull
  public final ConstraintLayout topPanel;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final EmojiPickerView emojiPicker;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final PhotoEditorView photoEditor;

  @NonNull
  public final ImageButton fourthButton;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Read back by getModel; write it only through setModel, so the subclass can request a rebind.
   */
  @Bindable
  protected MultiSelectEditModel model;

  /**
   * Parameters arrive in this fixed order from the subclass; adding or moving a view changes this
   * signature and every call to it.
   */
  protected MultiSelectImageEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fab, View overlay, Group controlsGroup, ImageButton firstButton,
      ImageButton secondButton, Chip firstChip, Chip secondChip, Chip thirdChip, View divider,
      HorizontalScrollView toolScroll, ImageButton thirdButton, ColorPicker colorPicker,
      ConstraintLayout topPanel, BottomSheetDragHandleView dragHandle, ChipGroup chipGroup,
      EmojiPickerView emojiPicker, ConstraintLayout bottomPanel, CoordinatorLayout coordinator,
      PhotoEditorView photoEditor, ImageButton fourthButton, ImageButton closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.overlay = overlay;
    this.controlsGroup = controlsGroup;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstChip = firstChip;
    this.secondChip = secondChip;
    this.thirdChip = thirdChip;
    this.divider = divider;
    this.toolScroll = toolScroll;
    this.thirdButton = thirdButton;
    this.colorPicker = colorPicker;
    this.topPanel = topPanel;
    this.dragHandle = dragHandle;
    this.chipGroup = chipGroup;
    this.emojiPicker = emojiPicker;
    this.bottomPanel = bottomPanel;
    this.coordinator = coordinator;
    this.photoEditor = photoEditor;
    this.fourthButton = fourthButton;
    this.closeButton = closeButton;
  }

  /**
   * Implemented by the subclass; the model may be null.
   */
  public abstract void setModel(@Nullable MultiSelectEditModel model);

  @Nullable
  public MultiSelectEditModel getModel() {
    return model;
  }

  @NonNull
  public static MultiSelectImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and routes through the overload that inflates with no
    // parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MultiSelectImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiSelectImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on multi_select_image_edit resolving to a subclass of this binding.
    return (MultiSelectImageEditBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.multi_select_image_edit, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MultiSelectImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MultiSelectImageEditBinding)ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.multi_select_image_edit, null, false, component);
  }

  public static MultiSelectImageEditBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from multi_select_image_edit, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MultiSelectImageEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (MultiSelectImageEditBinding)ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.multi_select_image_edit);
  }
}
