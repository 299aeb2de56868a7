/*
 * Fills a sign-in row from one CredentialsServiceLoginData: an image loaded from its avatar path
 * and two texts from its name and description. setLoginData registers the object as observed field
 * 0, so its property changes arrive through onFieldChange and on_loginData, which turn each
 * property id into its own dirty bit. executeBindings reads and clears the bits under the lock,
 * calls only the getters whose bits are set, then updates only those views. Replacing the object
 * sets bit 0x1, which refreshes all three views.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData;

public class RowSignInAppBindingImpl extends RowSignInAppBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty flags: 0x1 loginData, 0x2 avatar path, 0x4 name, 0x8 description, 0x10 full rebind
    private long dirtyFlags = -1L;

    public RowSignInAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowSignInAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the login data object.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (SquareImageView) bindings[1]
            , (SingleLineTextView) bindings[2]
            , (SingleLineTextView) bindings[3]
            );
        this.layout.setTag(null);
		this.imageView.setTag(null);
		this.nameView.setTag(null);
		this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // load dirty flags
            dirtyFlags = this.dirtyFlags;
            //  resets
            this.dirtyFlags = 0;
        }
        // observable value cache
        String loginData_avatarPath = null;
        String loginData_getName = null;
        String loginData_description = null;
        // form the buffer
		CredentialsServiceLoginData loginData = this.mLoginData;

        // Each mask combines the whole-object bit 0x1 and the full-rebind bit 0x10 with one
        // property bit: 0x2 for the avatar, 0x4 for the name, 0x8 for the description. A change to
        // property 525 sets only 0x4, so nameDirty is 0x4 and the other two are 0, and only
        // getName runs and only nameView is rewritten.
        long avatarDirty = dirtyFlags & 0b10011;
        long nameDirty = dirtyFlags & 0b10101;
        long descriptionDirty = dirtyFlags & 0b11001;
        // Getter

        if (avatarDirty != 0L) {
            // With no login data the cached values stay null, so the image loader gets a null path
            // and both texts are set to null.
            if( loginData != null) {
                loginData_avatarPath = loginData.getAvatarPath();
            }
        }
        if (nameDirty != 0L) {
            if( loginData != null) {
                loginData_getName = loginData.getName();
            }
        }
        if (descriptionDirty != 0L) {
            if( loginData != null) {
                loginData_description = loginData.getDescription();
            }
        }
        // Setter

        if ((avatarDirty |
                nameDirty |
                descriptionDirty) != 0L) {

            // Updating Attributes

            if (avatarDirty != 0L) {
                Databinder.loadImage(this.imageView
				, loginData_avatarPath);
            }
            if (nameDirty != 0L) {
                TextViewBindingAdapter.setText(this.nameView, loginData_getName);
            }
            if (descriptionDirty != 0L) {
                TextViewBindingAdapter.setText(this.descriptionView, loginData_description);
            }
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            //force update
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variable, @Nullable Object variable_value) {
        boolean variableSet = false;
        {
            // Id 515 is the only variable this layout accepts; any other id returns false without
            // touching state.
            if (515 == variable) {
                setLoginData((CredentialsServiceLoginData) variable_value);
                variableSet = true;
            }
        }
        return variableSet;
     }
    @Override
    protected boolean onFieldChange(int localFieldId
, Object object
, int fieldId) {
        // Only local field 0, the login data, is observed; changes reported for any other slot
        // return false.
        switch (localFieldId) {
            case 0 :
                return on_loginData(((CredentialsServiceLoginData) object)
, fieldId);
            }
        return false;
    }

    // Listening events
    private boolean on_loginData(CredentialsServiceLoginData observable, int fieldId) {
        // Field id 0 means the whole object changed and sets bit 0x1, while ids 375, 525 and 843
        // map to the avatar, name and description bits. Any other id returns false and leaves the
        // flags unchanged.
        switch (fieldId) {
            case 0:{
        synchronized(this) {
            dirtyFlags |= 0x1L;
        return true;
        }
        }
            case 375:{
        synchronized(this) {
            dirtyFlags |= 0x2L;
        return true;
        }
        }
            case 525:{
        synchronized(this) {
            dirtyFlags |= 0x4L;
        return true;
        }
        }
            case 843:{
        synchronized(this) {
            dirtyFlags |= 0x8L;
        return true;
        }
        }    }
        return false;
    }
    // Setters & Getters
    @Override
    public void setLoginData(@Nullable CredentialsServiceLoginData loginData) {
        // Moves the observer to the new object, or drops it for null, before storing the object,
        // so later changes on the previous object no longer mark this row dirty.
        updateRegistration(0, loginData);
        this.mLoginData = loginData;
        synchronized (this){
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }
}
