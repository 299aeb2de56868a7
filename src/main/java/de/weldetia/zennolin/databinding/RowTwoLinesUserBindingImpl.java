/*
 * Fills a two-line user row from a UserAdapterModel and forwards clicks on the row to a
 * UserActionHandler. Setters and model-change callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits under the lock, calls only the model
 * getters whose bits are set, and pushes the results into the views. Bit 0x1 marks a new model
 * object and 0x20000 a full invalidation, so either one refreshes every view; each other bit
 * stands for one model property. The click path reads the handler and the model when the click
 * happens, so changing the handler needs no view update.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.zennolin.messenger.databinding.DataBinder;

/**
 * Implementing the Listener callback lets mCallback2 route container clicks back into handleClick
 * on this binding.
 */
public class RowTwoLinesUserBindingImpl extends RowTwoLinesUserBinding implements de.weldetia.zennolin.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts and no extra id-mapped views, so mapBindings fills the
        // bindings array from the layout's seven bound views alone.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * This is the only click listener. It is created once in the constructor and attached to
     * container only when the full-refresh bit 0x20000 is set.
     */
    @Nullable
    private final View.OnClickListener mCallback2;

    public RowTwoLinesUserBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        // mapBindings collects the 7 bound views into an array, and the private constructor casts
        // that array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RowTwoLinesUserBindingImpl(DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        // The 1 reserves one observed slot, used for the model. Array indices map as follows: 0 is
        // container, 1 profileImage, 2 selectionIcon, 3 onlineBadge, 4 verificationIcon, 5 name
        // and 6 description.
        super(bindingComponent, root, 1
                , (de.weldetia.zennolin.customs.views.BadgeView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[6]
                , (android.widget.ImageView) bindings[2]
                , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[5]
        );
        // Each bound view's tag is reset to null once mapBindings has collected the views.
        this.onlineBadge.setTag(null);
        this.verificationIcon.setTag(null);
        this.description.setTag(null);
        this.selectionIcon.setTag(null);
        this.profileImage.setTag(null);
        this.container.setTag(null);
        this.name.setTag(null);
        // Stores this binding on the root view so it can be found from that view. The listener is
        // then built with source id 1. Finally invalidateAll replaces the all-ones initial value
        // of mDirtyFlags with the single full-refresh bit.
        setRootTag(root);
        // listeners
        mCallback2 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);
        // Invalidate through binding if needed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20000 is part of every view test in executeBindings, so this one bit re-reads and
            // re-applies everything. That includes the click listener, which no other bit sets.
            mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still waiting for executeBindings to clear it.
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
     * The casts are unchecked, so a non-null object of the wrong type under a known id throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.model and 16 are the ids for userAdapterModel and userActionHandler; other ids
        // return false so the caller can try elsewhere.
        if (de.weldetia.zennolin.BR.model == variableId) {
            setUserAdapterModel((de.weldetia.zennolin.users.adapter.UserAdapterModel) variable);
        } else if (16 == variableId) {
            setUserActionHandler((de.weldetia.zennolin.users.adapter.UserActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 is outside the 0x3fffd read mask and outside every view test, so a new handler
     * changes no view. handleClick reads mUserActionHandler itself each time a click arrives.
     */
    @Override
    public void setUserActionHandler(@Nullable de.weldetia.zennolin.users.adapter.UserActionHandler UserActionHandler) {
        this.mUserActionHandler = UserActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setUserAdapterModel(@Nullable de.weldetia.zennolin.users
                                            .adapter.UserAdapterModel UserAdapterModel) {
        // Observes the new model in local slot 0, so its property-change callbacks reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, UserAdapterModel);
        this.mUserAdapterModel = UserAdapterModel;
        synchronized (this) {
            // Bit 0x1 is in every read mask, so a new model re-reads all its getters. With a null
            // model each value keeps its default: null texts, visibility 0 and false flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    /**
     * Only slot 0 is observed; any other slot id is reported as unhandled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelFieldChanged((de.weldetia.zennolin.users.adapter.UserAdapterModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a changed property id of the model to the dirty bits of the views that property feeds.
     * It returns true if the id affects this row; any other id returns false and sets no bit.
     */
    private boolean onModelFieldChanged(de.weldetia.zennolin.users.adapter.UserAdapterModel model, int fieldId) {
        // Field id 0 counts as a change to every property and sets the same bit as replacing the
        // model.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 689) {
            synchronized (this) {
                mDirtyFlags |= 0x44L;
            }
            return true;
        } else if (fieldId == 838) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 695) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 559) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 561) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == de.weldetia.zennolin.BR.online) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 848) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 842) {
            synchronized (this) {
                mDirtyFlags |= 0x380L;
            }
            return true;
        } else if (fieldId == 851) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 849) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 525) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 206) {
            synchronized (this) {
                mDirtyFlags |= 0x1800L;
            }
            return true;
        } else if (fieldId == 210) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 207) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 209) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * The dirty bits are copied and cleared under the lock before any view is written. A change
     * flagged during this pass therefore sets a fresh bit for the next pass instead of being wiped
     * out.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null. For example,
        // visibility 0 is View.VISIBLE, and name and description get null text.
        java.lang.String userAdapterModelDescription = null;
        int userAdapterModelDescriptionVisibility = 0;
        int userAdapterModelOnlineBadgeVisibility = 0;
        int userAdapterModelProfileImageSelectedBackground = 0;
        de.weldetia.zennolin.users.adapter.UserAdapterModel userAdapterModel = mUserAdapterModel;
        de.weldetia.zennolin_api.model.user.IUser userAdapterModelImageProfileImage = null;
        int userAdapterModelDescriptionStyleColor = 0;
        int userAdapterModelDescriptionStyleFont = 0;
        boolean userAdapterModelIs = false;
        int userAdapterModelDescriptionVerificationVisibility = 0;
        int userAdapterModelProfileImageVerified = 0;
        int userAdapterModelOnlineBadgeColor = 0;
        boolean userAdapterModelVerifiedAccount = false;
        java.lang.String userAdapterModelName = null;

        // 0x3fffd covers every bit up to 0x20000 except the handler bit 0x2. So the model is read
        // whenever anything other than a handler change alone is pending.
        if ((dirtyFlags & 0x3fffdL) != 0) {


            // Each read mask joins one property bit with 0x20000 and 0x1. For instance, 0x21001
            // fires on a full refresh, on a new model, or on bit 0x1000 alone.
            if ((dirtyFlags & 0x21001L) != 0) {
                if (userAdapterModel != null) {
                    // read userAdapterModel.descriptionVisibility
                    userAdapterModelDescriptionVisibility = userAdapterModel.getDescriptionVisibility();
                }
            }
            if ((dirtyFlags & 0x20021L) != 0) {
                if (userAdapterModel != null) {
                    // read userAdapterModel.onlineBadgeVisibility
                    userAdapterModelOnlineBadgeVisibility = userAdapterModel.getOnlineBadgeVisibility();
                }
            }
            if ((dirtyFlags & 0x20081L) != 0) {
                if (userAdapterModel != null) {
                    // read userAdapterModel.profileImageSelectedBackground
                    userAdapterModelProfileImageSelectedBackground = userAdapterModel.getProfileImageSelectedBackground();
                }
            }
            if ((dirtyFlags & 0x20801L) != 0) {

                if (userAdapterModel != null) {
                    // read userAdapterModel.description
                    userAdapterModelDescription = userAdapterModel.getDescription();
                }
            }
            if ((dirtyFlags & 0x20401L) != 0) {

                if (userAdapterModel != null) {
                    // read userAdapterModel.name
                    userAdapterModelName = userAdapterModel.getName();
                }
            }
            if ((dirtyFlags & 0x20101L) != 0) {
                if (userAdapterModel != null) {
                    // read userAdapterModel.descriptionVerificationVisibility
                    userAdapterModelDescriptionVerificationVisibility = userAdapterModel.getDescriptionVerificationVisibility();
                }
            }
            if ((dirtyFlags & 0x20201L) != 0) {
                if (userAdapterModel != null) {
                    // read userAdapterModel.profileImageVerified
                    userAdapterModelProfileImageVerified = userAdapterModel.getProfileImageVerified();
                }
            }
            if ((dirtyFlags & 0x24001L) != 0) {
                if (userAdapterModel != null) {
                    // read userAdapterModel.descriptionStyleFont
                    userAdapterModelDescriptionStyleFont = userAdapterModel.getDescriptionStyleFont();
                }
            }
            if ((dirtyFlags & 0x22001L) != 0) {
                if (userAdapterModel != null) {
                    // read userAdapterModel.descriptionStyleColor
                    userAdapterModelDescriptionStyleColor = userAdapterModel.getDescriptionStyleColor();
                }
            }
            if ((dirtyFlags & 0x20041L) != 0) {
                if (userAdapterModel != null) {
                    // read userAdapterModel.onlineBadgeColor
                    userAdapterModelOnlineBadgeColor = userAdapterModel.getOnlineBadgeColor();
                }
            }
            if ((dirtyFlags & 0x20011L) != 0) {
                if (userAdapterModel != null) {
                    // read userAdapterModel.verifiedAccount
                    userAdapterModelVerifiedAccount = userAdapterModel.isVerifiedAccount();
                }
            }
            if ((dirtyFlags & 0x20009L) != 0) {

                if (userAdapterModel != null) {
                    // read userAdapterModel.user
                    userAdapterModelImageProfileImage = userAdapterModel.getUser();
                }
            }
            if ((dirtyFlags & 0x20005L) != 0) {

                if (userAdapterModel != null) {
                    // read userAdapterModel.selected
                    userAdapterModelIs = userAdapterModel.isSelected();
                }
            }
        }
        // The write tests reuse the read masks, so a view is touched only when its value was just
        // read.
        if ((dirtyFlags & 0x20021L) != 0) {

            this.onlineBadge.setVisibility(userAdapterModelOnlineBadgeVisibility);
        }
        if ((dirtyFlags & 0x20041L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder
                    .setBadgeBackground(this.onlineBadge, userAdapterModelOnlineBadgeColor);
        }
        // verificationIcon takes its background, visibility and tint from three separate bits,
        // 0x80, 0x100 and 0x200.
        if ((dirtyFlags & 0x20081L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder
                    .setBackgroundRes(this.verificationIcon, userAdapterModelProfileImageSelectedBackground);
        }
        if ((dirtyFlags & 0x20101L) != 0) {

            this.verificationIcon.setVisibility(userAdapterModelDescriptionVerificationVisibility);
        }
        if ((dirtyFlags & 0x20201L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder
                    .setTintAttr(this.verificationIcon, userAdapterModelProfileImageVerified);
        }
        // One flag drives three views: description, profileImage and name are enabled or disabled
        // together from verifiedAccount.
        if ((dirtyFlags & 0x20011L) != 0) {

            this.description.setEnabled(userAdapterModelVerifiedAccount);
            this.profileImage.setEnabled(userAdapterModelVerifiedAccount);
            this.name.setEnabled(userAdapterModelVerifiedAccount);
        }
        if ((dirtyFlags & 0x20801L) != 0) {

            TextViewBindingAdapter.setText(this.description, userAdapterModelDescription);
        }
        if ((dirtyFlags & 0x21001L) != 0) {

            this.description.setVisibility(userAdapterModelDescriptionVisibility);
        }
        if ((dirtyFlags & 0x22001L) != 0) {

            DataBinder.setTextColorAttribute(this.description, userAdapterModelDescriptionStyleColor);
        }
        if ((dirtyFlags & 0x24001L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder
                    .setFont(this.description, userAdapterModelDescriptionStyleFont);
        }
        // The selected flag is applied to both the selection icon and the whole container.
        if ((dirtyFlags & 0x20005L) != 0) {

            this.selectionIcon.setSelected(userAdapterModelIs);
            this.container.setSelected(userAdapterModelIs);
        }
        if ((dirtyFlags & 0x20009L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder
                    .setUser(this.profileImage, userAdapterModelImageProfileImage);
        }
        // The listener object never changes, so it is attached only on a full invalidation. Later
        // model or handler changes do not need to reattach it.
        if ((dirtyFlags & 0x20000L) != 0) {

            this.container.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x20401L) != 0) {

            TextViewBindingAdapter.setText(this.name, userAdapterModelName);
        }
    }

    // callback impls
    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        // userAdapterModel
        de.weldetia.zennolin.users.adapter.UserAdapterModel userAdapterModel = mUserAdapterModel;
        // userActionHandler != null
        boolean userActionHandlerJavaLangObjectNull = false;
        // userActionHandler
        de.weldetia.zennolin.users.adapter.UserActionHandler userActionHandler = mUserActionHandler;


        // Without a handler a click does nothing. With one, the handler gets the model as it is at
        // click time, which may be null. sourceId is not checked, and mCallback2 is the only
        // callback this class creates.
        userActionHandlerJavaLangObjectNull = (userActionHandler) != (null);
        if (userActionHandlerJavaLangObjectNull) {


            userActionHandler.onUserClicked(callbackArg_0, userAdapterModel);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
