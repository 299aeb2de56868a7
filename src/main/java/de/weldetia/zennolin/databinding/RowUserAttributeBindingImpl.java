/*
 * Shows one user attribute in an SCRowIcon, with the attribute's name as the title and its value
 * as the description. Setting the attribute, or a field-0 change reported for it, sets bit 0x1;
 * invalidateAll sets 0x2. executeBindings takes both bits under the lock and writes the two
 * strings in one step. A null attribute, or one whose getAttribute returns null, sends null
 * strings to the icon.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel;

public class RowUserAttributeBindingImpl extends RowUserAttributeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * mapBindings gathers 2 views: index 0 is the ConstraintLayout and index 1 the icon, cast in
     * that order by the private constructor.
     */
    public RowUserAttributeBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RowUserAttributeBindingImpl(DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        // The 1 reserves the one observed slot that setUserAttribute registers into.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[1]
        );
        this.root.setTag(null);
        this.icon.setTag(null);
        // After the view tags are reset and the root is tagged with this binding, invalidateAll
        // replaces the all-ones initial flags with 0x2.
        setRootTag(root);
        // Invalidate through binding if needed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while bit 0x1 or 0x2 is still waiting for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cast is unchecked, so a non-null object of another type under BR.model throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.model is the id the row holders bind their model under.
        if (de.weldetia.zennolin.BR.model == variableId) {
            setUserAttribute((ContactDetailsUIModel.UserAttribute) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserAttribute(@Nullable ContactDetailsUIModel.UserAttribute UserAttribute) {
        // Observing the attribute in slot 0 makes its change callbacks arrive in onFieldChange.
        updateRegistration(0, UserAttribute);
        this.mUserAttribute = UserAttribute;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onAttributeFieldChanged((ContactDetailsUIModel.UserAttribute) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 is handled, and it marks the whole row dirty. Any other property id returns
     * false and sets no bit.
     */
    private boolean onAttributeFieldChanged(ContactDetailsUIModel.UserAttribute attribute,
                                            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the current attribute once, so the whole pass uses the same object.
        de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel.UserAttribute userAttribute = mUserAttribute;
        java.lang.String userAttributeValue = null;
        java.lang.String userAttributeRoomName = null;
        de.weldetia.zennolin.users.db.UserAttribute_Room userAttributeRoom = null;

        // 0x3 covers both the attribute bit and the full-refresh bit. There are no finer bits, so
        // value and name are always read together.
        if ((dirtyFlags & 0x3L) != 0) {


            if (userAttribute != null) {
                // read userAttribute.value
                userAttributeValue = userAttribute.getValue();
                // read userAttribute.attribute
                userAttributeRoom = userAttribute.getAttribute();
            }


            // The name is reached through the nested getAttribute result, which can be null even
            // when the attribute itself is set. In that case the title becomes null.
            if (userAttributeRoom != null) {
                // read userAttribute.attribute.name
                userAttributeRoomName = userAttributeRoom.getName();
            }
        }
        // Uses the same mask as the read block, so the icon is written whenever the strings were
        // read: setDescription gets the value and setTitle the attribute name.
        if ((dirtyFlags & 0x3L) != 0) {

            this.icon.setDescription(userAttributeValue);
            this.icon.setTitle(userAttributeRoomName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
