/*
 * Keeps the preview layout's send button and name field in step with a MultiSelectPreviewModel in
 * both directions. setModel registers the model in observed slot 0, so property changes reach
 * onModelChanged, which turns each property id into a bit of mDirtyFlags. executeBindings then
 * takes those bits, clears them, and refreshes only the views the bits cover. Text typed into the
 * name field travels back through modelAndroidTextAttrChanged into model.setMessage. Every flag
 * access is synchronized on the binding.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.custom.NonScrollableTabLayout;
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectPreviewModel;

public class FragmentMultiSelectPreviewBindingImpl extends FragmentMultiSelectPreviewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    viewsWithIds = new SparseIntArray();
    // Only views without binding expressions are mapped by id. Slots 1 (nameInput) and 2 (fab) are
    // filled by mapBindings from the binding tags those views carry.
    viewsWithIds.put(R.id.file_view_pager, 3);
    viewsWithIds.put(R.id.top_gradient, 4);
    viewsWithIds.put(R.id.spacer_top_gradient, 5);
    viewsWithIds.put(R.id.tab_layout, 6);
    viewsWithIds.put(R.id.file_message_layout, 7);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // variables
  private long mDirtyFlags = -1L;

  public FragmentMultiSelectPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
  }
  private FragmentMultiSelectPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One observed slot, used for the model. nameInputLayout comes from slot 7, the view with id
    // file_message_layout, and filePager comes from slot 3.
    super(bindingComponent, root, 1
        , (FloatingActionButton) bindings[2]
        , (TextInputEditText) bindings[1]
        , (TextInputLayout) bindings[7]
        , (ViewPager2) bindings[3]
        , (Space) bindings[5]
        , (NonScrollableTabLayout) bindings[6]
        , (View) bindings[4]
        );
    this.fab.setTag(null);
    this.nameInput.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 is part of every mask in executeBindings, so the next pass refreshes all views; it is
      // also the only bit that installs the text watcher. Assigning instead of or-ing drops other
      // bits, which 0x10 already covers.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (515 == variableId) {
      setModel((MultiSelectPreviewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setModel(@Nullable MultiSelectPreviewModel Model) {
    // Moves the listener from any previous model to this one in slot 0; passing null only removes
    // it.
    updateRegistration(0, Model);
    this.model = Model;
    synchronized(this) {
      // Bit 0x1 refreshes message and sendIconRes on the next pass; with a null Model that means
      // writing null and 0 to the views.
      mDirtyFlags |= 0x1L;
    }
    // 515 is the id that setVariable routes to setModel.
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Returning true makes ViewDataBinding request a rebind.
        return onModelChanged((MultiSelectPreviewModel) object, fieldId);
    }
    return false;
  }
  private boolean onModelChanged(MultiSelectPreviewModel Model, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        // fieldId 0 means all properties changed, so it sets the same bit as replacing the model.
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 497) {
      synchronized(this) {
        // Property 497 sets 0x2, which executeBindings treats as a change to the message only.
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 103) {
      synchronized(this) {
        // Properties 103 and 52 share bit 0x4, so either one refreshes only the send icon.
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared in one locked step, so a change made during this pass sets
      // fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int sendIconRes = 0;
    String message = null;
    MultiSelectPreviewModel model = this.model;

    // Example: a change to property 103 leaves flags at 0x4. 0x4 & 0x15 is nonzero, so sendIconRes
    // is read and applied to fab. 0x4 & 0x13 is zero, so the name text is left alone.
    if ((dirtyFlags & 0x1fL) != 0) {

        if (((dirtyFlags & 0x19L) != 0) && (model != null)) {
          // read model.canSend
          model.getCanSend();
        }
        if (((dirtyFlags & 0x13L) != 0) && (model != null)) {
          // read model.message
          message = model.getMessage();
        }
        if (((dirtyFlags & 0x15L) != 0) && (model != null)) {
          // read model.sendIconRes
          sendIconRes = model.getSendIconRes();
        }
    }
    if ((dirtyFlags & 0x15L) != 0) {
      Databinder.setImageResource(this.fab, sendIconRes);
    }
    if ((dirtyFlags & 0x13L) != 0) {
      // TextViewBindingAdapter.setText returns without writing when the text already matches, so
      // an echo from the text watcher does not reset the field.
      TextViewBindingAdapter.setText(this.nameInput, message);
    }
    if ((dirtyFlags & 0x10L) != 0) {
      // The watcher stays attached, so later model changes do not reinstall it.
      TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, modelAndroidTextAttrChanged);
    }
  }
    private InverseBindingListener modelAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.message
            //         is model.setMessage((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(nameInput);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            MultiSelectPreviewModel model = FragmentMultiSelectPreviewBindingImpl.this.model;

            // The model is read on every change, so the listener follows setModel without being
            // recreated; with no model, the typed text is dropped.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setMessage(callbackArg_0);
            }
        }
    };
}
