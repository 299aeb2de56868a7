/*
 * Binds the registration-token success model to one button and two text views, refreshing each
 * view only when its own inputs change. In mDirtyFlags, 0x1 means the model was set or changed
 * wholesale, 0x2 means property 338 changed, 0x4 means property 420 changed, and 0x8 means
 * invalidateAll. executeBindings combines these with a mask per view. The spanned text uses 0xb,
 * the description uses 0xd and the click listener uses 0x9. So each property bit refreshes exactly
 * one text view, and the listener is only replaced on a new model or a full refresh.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.zennolin.messenger.preferences.invite_user.GenerateRegistrationTokenSuccessFragment;

public class FragmentGenerateRegistrationTokenSuccessBindingImpl extends FragmentGenerateRegistrationTokenSuccessBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The container at slot 4 and the spacer at slot 5 are found by id, and their tags are not
    // cleared below.
    sViewsWithIds.put(de.weldetia.zennolin.R.id.container_description, 4);
    sViewsWithIds.put(de.weldetia.zennolin.R.id.space_description, 5);
  }

  @NonNull
  private final ScrollView mboundView0;

  /**
   * Starts with every bit set, so pending work is reported until invalidateAll replaces the value
   * with 0x8.
   */
  private long mDirtyFlags = -1L;

  public FragmentGenerateRegistrationTokenSuccessBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: 0 is the scroll view root, 1 the spanned text, 2 the description, 3 the button, 4
    // the container and 5 the spacer.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentGenerateRegistrationTokenSuccessBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (MaterialButton) bindings[3]
        , (View) bindings[4]
        , (Space) bindings[5]
        , (MaterialTextView) bindings[1]
        , (MaterialTextView) bindings[2]
        );
    this.button.setTag(null);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.spannedText.setTag(null);
    this.descriptionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-refresh bit; it lies above the three per-property bits, and every mask
        // below includes it.
        mDirtyFlags = 0x8L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 515 is the only variable id accepted; any other returns false.
    if (515 == variableId) {
      setUiModel((GenerateRegistrationTokenSuccessFragment.UIModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setUiModel(@Nullable GenerateRegistrationTokenSuccessFragment.UIModel uiModel) {
    // Moves the listener in slot 0 to the new model so its notifications reach onChangeModel.
    updateRegistration(0, uiModel);
    this.uiModel = uiModel;
    synchronized(this) {
      this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(515);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((GenerateRegistrationTokenSuccessFragment.UIModel) object, fieldId);
    }
    return false;
  }

  // Field id 0 means that all properties of the model changed.
  private boolean onChangeModel(GenerateRegistrationTokenSuccessFragment.UIModel Model,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 338) {
      // Property 338 maps to 0x2, which only the spanned-text mask 0xb contains.
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 420) {
      // Property 420 maps to 0x4, which only the description mask 0xd contains.
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // Any other property id is ignored and does not lead to a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock keeps changes made during binding for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These locals stay null when the model is null, and that null is what the views receive
    // below.
    java.lang.String uiModelDescription = null;
    android.text.Spanned uiModelButton = null;
    de.zennolin.messenger.preferences.invite_user.GenerateRegistrationTokenSuccessFragment.UIModel uiModel = this.uiModel;
    android.view.View.OnClickListener uiModelOnButtonClick = null;

    // 0xf is the union of all four bits, so the model is only read when something is dirty.
    if ((dirtyFlags & 0xfL) != 0) {
        if (uiModel != null) {
          // For example, a property-420 change gives dirtyFlags 0x4. Since 0x4 & 0xd is nonzero,
          // the description is read again, while 0x4 & 0xb and 0x4 & 0x9 are zero, so the spanned
          // text and listener are not read.
          if ((dirtyFlags & 0xdL) != 0) {
            uiModelDescription = uiModel.getDescription();
          }
          if ((dirtyFlags & 0xbL) != 0) {
            // The value from getSpannedText is held in uiModelButton and shown in spannedText, not
            // on the button.
            uiModelButton = uiModel.getSpannedText();
          }
          if ((dirtyFlags & 0x9L) != 0) {
            uiModelOnButtonClick = uiModel.getOnButtonClick();
          }
        }
    }
    // No property bit is in 0x9, so property notifications never replace the click listener.
    if ((dirtyFlags & 0x9L) != 0) {
      this.button.setOnClickListener(uiModelOnButtonClick);
    }
    if ((dirtyFlags & 0xbL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spannedText, uiModelButton);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, uiModelDescription);
    }
  }
}
