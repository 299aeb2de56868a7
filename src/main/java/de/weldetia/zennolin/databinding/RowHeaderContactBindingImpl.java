/*
 * Wires a contact header row. mapBindings finds the root and seven views with no id map. The
 * setters store the header or handler and raise a dirty bit, and executeBindings writes header
 * fields into the views and handler listeners onto them. Three bits are kept: 0x1 for the header,
 * 0x2 for the handler and 0x4 for a full rebind. The header is also observed through local field
 * 0, so its own property changes set 0x1 again and schedule a pass.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RowHeaderContactBindingImpl extends RowHeaderContactBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public RowHeaderContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root LinearLayout at 0 and the seven bound views at 1 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private RowHeaderContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves one observable slot, which the header uses.
    super(bindingComponent, root, 1
        , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (com.google.android.material.button.MaterialButton) bindings[6]
        , (com.google.android.material.button.MaterialButton) bindings[7]
        );
    this.profileImage.setTag(null);
    this.usernameText.setTag(null);
    this.statusText.setTag(null);
    this.verificationIcon.setTag(null);
    this.chatButton.setTag(null);
    this.callButton.setTag(null);
    this.videoButton.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the full-rebind bit. It satisfies both masks in executeBindings, so both the header
      // and the listeners are applied.
      mDirtyFlags = 0x4L;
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
    // The header is matched by the BR.model id and the handler by the id 16, so a caller must pass
    // exactly these ids to reach each setter; any other id returns false.
    if (de.weldetia.zennolin.BR.model == variableId) {
      setContactHeader((de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ContactHeader) variable);
    }
    else if (16 == variableId) {
      setActionHandler((de.weldetia.zennolin.contacts.details.model.ContactActionHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setContactHeader(@Nullable de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ContactHeader contactHeader) {
    // Registering under slot 0 drops the listener on the previous header and adds one on the new
    // one, so onFieldChange hears the new header's changes.
    updateRegistration(0, contactHeader);
    this.contactHeader = contactHeader;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(de.weldetia.zennolin.BR.model);
    super.requestRebind();
  }

  public void setActionHandler(@Nullable de.weldetia.zennolin.contacts.details.model.ContactActionHandler actionHandler) {
    // The handler is not observed, so changing listeners inside it has no effect until this setter
    // or invalidateAll runs again.
    this.actionHandler = actionHandler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 exists. A change there marks the header dirty, and returning true asks the
    // library to schedule a rebind.
    switch (localFieldId) {
      case 0 :
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.ContactHeader contactHeader = this.contactHeader;
    de.weldetia.zennolin.contacts.details.model.ContactActionHandler actionHandler = this.actionHandler;
    // Mask 0x5 means header or full rebind. For example, after setActionHandler alone the flags
    // are 0x2, so this block is skipped and the texts stay as they were. A null header also skips
    // it, leaving old values in place rather than clearing them.
    if ((dirtyFlags & 0x5L) != 0 && contactHeader != null) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameText, contactHeader.getUsername());
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, contactHeader.getStatusText());
      this.verificationIcon.setVisibility(contactHeader.getVerificationIconVisibility());
      // The image is set only when the status has an icon; otherwise the previous drawable stays
      // and visibility alone governs what shows.
      if (contactHeader.getVerificationStatus().hasIcon()) {
        this.verificationIcon.setImageResource(contactHeader.getVerificationIcon());
      }
      this.chatButton.setVisibility(contactHeader.getContactButtonsVisibility());
      this.callButton.setVisibility(contactHeader.getVoipAvailableVisibility());
      this.videoButton.setVisibility(contactHeader.getVideoCallAvailableVisibility());
    }
    // Mask 0x6 means handler or full rebind; a null handler leaves the existing listeners in
    // place.
    if ((dirtyFlags & 0x6L) != 0 && actionHandler != null) {
      this.profileImage.setOnClickListener(actionHandler.getProfileImageClickListener());
      this.statusText.setOnClickListener(actionHandler.getStatusClickListener());
      this.verificationIcon.setOnClickListener(actionHandler.getVerifyClickListener());
      this.chatButton.setOnClickListener(actionHandler.getChatClickListener());
      this.callButton.setOnClickListener(actionHandler.getCallClickListener());
      this.videoButton.setOnClickListener(actionHandler.getVideoClickListener());
    }
  }

  /**
   * Every bit starts set, until the constructor's invalidateAll sets the flags to 0x4.
   */
  private long mDirtyFlags = -1L;
}
