/*
 * Binds a profile header model and a click handler onto the profile row views mapped from the
 * layout: the badge, the floating button, the profile image, the progress indicator, the row icon
 * and the status text. A long dirty mask records pending work. Replacing the header, replacing the
 * handler, or a property change reported by the observed header each OR in bits. executeBindings
 * later snapshots the mask, calls only the getters whose bits are set and writes those values into
 * the matching views. The header is observed through registration slot 0, so its changes arrive
 * via onFieldChange. The handler is not observed and is rebound only when it is replaced.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.contacts.details.model.ContactActionHandler;
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin_api.model.user.IUser;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

@SuppressWarnings("unchecked")
public class RowHeaderProfileBindingImpl extends RowHeaderProfileBinding
{

    /**
     * Null tells mapBindings there are no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts _sIncludes;
    @Nullable
    private static final SparseIntArray _sViewsWithIds;

    static
    {
        _sIncludes = null;
        // Views without binding expressions are found by id; container_status lands in slot 7 of
        // the bindings array, which the constructor passes on as the plain View argument.
        _sViewsWithIds = new SparseIntArray();
        _sViewsWithIds.put(de.weldetia.zennolin.R.id.container_status, 7);
    }

    /**
     * Bits of pending work, as the code uses them: 0x1 header replaced or changed as a whole, 0x2
     * handler replaced, 0x4 to 0x100 single header properties, 0x800 full rebind. The value -1
     * marks everything dirty until the constructor's invalidateAll replaces it with 0x800.
     */
    private long mDirtyFlags = -1L;

    public RowHeaderProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {
        // Maps the view tree into an array of 8 slots: tagged views go in by their tag index, and
        // container_status goes in by its id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, _sIncludes, _sViewsWithIds));
    }

    private RowHeaderProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // The 1 is the number of observable slots, and slot 0 holds the header. Array slots: root
        // 0, profile image 1, progress 2, badge 3, floating button 4, status text 5, icon 6,
        // status container 7.
        super(bindingComponent, root, 1
                , (BadgeView) bindings[3]
                , (View) bindings[7]
                , (FrameLayout) bindings[0]
                , (FloatingActionButton) bindings[4]
                , (UserProfileImageView) bindings[1]
                , (CircularProgressIndicator) bindings[2]
                , (SCRowIcon) bindings[6]
                , (MaterialTextView) bindings[5]
        );
        // Clears the tags that mapBindings used to locate these views.
        this.badgeView.setTag(null);
        this.rootLayout.setTag(null);
        this.floatingButton.setTag(null);
        this.profileImage.setTag(null);
        this.progressIndicator.setTag(null);
        this.primaryIcon.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // 0x800 appears in every read and write mask, so the first pass writes every view,
        // including the three click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Stays true from construction until an executeBindings pass has cleared the mask.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            mDirtyFlags = 0x800;
        }
        // requestRebind schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int _fieldId)
    {
        // Only slot 0 is ever registered, so any other slot returns false.
        switch (localFieldId)
        {
            case 0:
                return onChangeProfileHeader((ContactDetailsUIModel.ProfileHeader) object, _fieldId);
        }
        return false;
    }

    // Maps the changed property id of the header to the dirty flags of the views depending on it.
    private boolean onChangeProfileHeader(ContactDetailsUIModel.ProfileHeader ProfileHeader, int fieldId)
    {
        // Id 0 means the whole header changed, so it gets the same bit as a new header, and that
        // bit touches every header-dependent view.
        if (fieldId == 0)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // One property feeds three views: 0x124 is 0x4|0x20|0x100, and these bits fall under the
        // masks for the user image (0x805), the floating button visibility (0x821) and the icon
        // title (0x901).
        if (fieldId == 838)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x124L;
            }
            return true;
        }
        // Ids 613 and 612 share bit 0x8, so either one refreshes only the progress indicator
        // visibility (mask 0x809).
        if (fieldId == 613)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 612)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Ids 561 and 559 share bit 0x10, which only the badge visibility mask 0x811 reads.
        if (fieldId == 561)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 559)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 100)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 343)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 761)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 767)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Any other id leaves the mask untouched, and false tells the base class there is nothing
        // to rebind.
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ContactDetailsUIModel.ProfileHeader profileHeader = this.profileHeader;

        ContactActionHandler actionHandler = this.actionHandler;

        int progressVisibility = 0;

        int badgeVisibility = 0;

        int iconTitle = 0;

        int floatingButtonVisibility = 0;

        String headerStatusText = null;

        String description = null;

        IUser user = null;
        // 0xffd is every bit except 0x2, so a change that only replaces the handler skips all
        // header getters.
        if ((dirtyFlags & 0xffdL) != 0L)
        {
            // Each getter runs only when its own bit, 0x1 or 0x800 is set. Example: property 613
            // sets 0x8, which only hits 0x809, so only getProgressVisibility is called. With a
            // null header the defaults remain: visibilities 0 (View.VISIBLE) and null texts and
            // user.
            if ((dirtyFlags & 0x811L) != 0L && profileHeader != null)
            {
                badgeVisibility = profileHeader.getBadgeVisibility();
            }
            // the subtitle is not bound to a view
            if ((dirtyFlags & 0xc01L) != 0L && profileHeader != null)
            {
                profileHeader.getSubtitle();
            }
            if ((dirtyFlags & 0x901L) != 0L && profileHeader != null)
            {
                iconTitle = profileHeader.getIconTitle();
            }
            if ((dirtyFlags & 0x821L) != 0L && profileHeader != null)
            {
                floatingButtonVisibility = profileHeader.getFloatingButtonVisibility();
            }
            if ((dirtyFlags & 0x841L) != 0L && profileHeader != null)
            {
                headerStatusText = profileHeader.getStatusText();
            }
            if ((dirtyFlags & 0x809L) != 0L && profileHeader != null)
            {
                progressVisibility = profileHeader.getProgressVisibility();
            }
            if ((dirtyFlags & 0x881L) != 0L && profileHeader != null)
            {
                description = profileHeader.getDescription();
            }
            if ((dirtyFlags & 0x805L) != 0L && profileHeader != null)
            {
                user = profileHeader.getUser();
            }
        }
        View.OnClickListener floatingButtonClickListener = null;
        View.OnClickListener endButtonClickListener = null;
        View.OnClickListener profileImageClickListener = null;
        // The three listeners are read together under 0x802, so a header change never replaces
        // them, while a null handler clears all three.
        if ((dirtyFlags & 0x802L) != 0L && actionHandler != null)
        {
            floatingButtonClickListener = actionHandler.getFloatingButtonClickListener();
            endButtonClickListener = actionHandler.getEndButtonClickListener();
            profileImageClickListener = actionHandler.getProfileImageClickListener();
        }
        // Views are written under the same masks used for reading, so a view unrelated to the
        // change keeps its current state.
        if ((dirtyFlags & 0x811L) != 0)
        {
            this.badgeView.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x802L) != 0)
        {
            this.floatingButton.setOnClickListener(floatingButtonClickListener);
            this.profileImage.setOnClickListener(profileImageClickListener);
            this.primaryIcon.setOnEndButtonClickListener(endButtonClickListener);
        }
        if ((dirtyFlags & 0x821L) != 0)
        {
            this.floatingButton.setVisibility(floatingButtonVisibility);
        }
        if ((dirtyFlags & 0x805L) != 0)
        {
            Databinder.setUserImage(this.profileImage, user);
        }
        if ((dirtyFlags & 0x809L) != 0)
        {
            this.progressIndicator.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x881L) != 0)
        {
            this.primaryIcon.setDescription(description);
        }
        if ((dirtyFlags & 0x901L) != 0)
        {
            this.primaryIcon.setIconTitle(iconTitle);
        }
        if ((dirtyFlags & 0x841L) != 0)
        {
            TextViewBindingAdapter.setText(this.statusText, headerStatusText);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean variableSet = true;
        // The adapter hands the header in under the model id and the handler under 16; other ids
        // return false so the caller can try elsewhere.
        if (de.weldetia.zennolin.BR.model == variableId)
        {
            setProfileHeader((ContactDetailsUIModel.ProfileHeader) variable);
        } else if (16 == variableId)
        {
            setActionHandler((ContactActionHandler) variable);
        } else
        {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable ContactActionHandler ViewModel)
    {
        // The handler is stored without an observer registration, so only replacing it sets 0x2;
        // changes inside it are not tracked.
        this.actionHandler = ViewModel;
        synchronized (this)
        {
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setProfileHeader(@Nullable ContactDetailsUIModel.ProfileHeader ProfileHeader)
    {
        // Moves the slot 0 observer from the previous header to this one before storing it, so
        // property changes on the new header reach onFieldChange and the old header no longer
        // marks this row dirty.
        updateRegistration(0, ProfileHeader);
        this.profileHeader = ProfileHeader;
        synchronized (this)
        {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(de.weldetia.zennolin.BR.model);
        super.requestRebind();
    }
}
