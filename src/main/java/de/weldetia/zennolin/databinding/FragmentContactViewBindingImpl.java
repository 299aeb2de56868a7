/*
 * Binds a contact screen's views to a ContactUIModel and an action handler, and rewrites only the
 * views whose inputs changed. Setters and model property callbacks set bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits, calls only the getters whose
 * masks match, and writes the results to the views. Bit 0x1 marks a new contact, 0x2 a new handler
 * and 0x4000 a full invalidation, while bits 0x4 to 0x400 mark single model properties. The
 * included progress bar binding follows this one for lifecycle owner, invalidation, pending state
 * and execution.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.contacts.fragment.ContactViewFragment;
import de.weldetia.zennolin.contacts.model.ContactUIModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.LabeledImageButton;
import de.weldetia.zennolin.customs.views.OverflowLayout;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin_api.model.user.User;

public class FragmentContactViewBindingImpl extends FragmentContactViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces that with 0x4000.
     * Every read and write of this field is done inside synchronized (this).
     */
    private long mDirtyFlags = -1L;
    /**
     * Binding of the included progress_bar layout, stored in slot 11 by the static block's include
     * table.
     */
    @Nullable
    private final ProgressBarBinding mboundView11;
    @NonNull
    private final ConstraintLayout mboundView1;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LabeledImageButton mboundView7;
    @NonNull
    private final LabeledImageButton mboundView8;
    @NonNull
    private final LabeledImageButton mboundView9;

    public FragmentContactViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a 15-slot array. The slot indexes cast in the
        // private constructor follow sIncludes and sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentContactViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the contact, under local id 0, is
        // observed. The casts must follow the order of the superclass constructor's parameters.
        super(bindingComponent, root, 1
                , (BadgeView) bindings[3]
                , (LabeledImageButton) bindings[14]
                , (OverflowLayout) bindings[6]
                , (ScrollView) bindings[12]
                , (View) bindings[10]
                , (View) bindings[13]
                , (UserProfileImageView) bindings[2]
                , (EmojiAppCompatTextView) bindings[4]
                , (EmojiAppCompatTextView) bindings[5]
        );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.badge.setTag(null);
        this.overflowLayout.setTag(null);
        this.firstSpacer.setTag(null);
        this.profileImage.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (ProgressBarBinding) bindings[11];
        // Registers the included progress bar binding as a child of this binding.
        setContainedBinding(this.mboundView11);
        this.mboundView7 = (LabeledImageButton) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (LabeledImageButton) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LabeledImageButton) bindings[9];
        this.mboundView9.setTag(null);
        this.subtitleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Sets 0x4000, which is in every mask, so the first executeBindings writes every view.
        invalidateAll();
    }

    // marks the dirty flags that belong to the changed property id of the contact model
    private boolean onModelChanged(ContactUIModel model, int fieldId) {
        // Each known property id sets dirty bits, and some ids set several. For example, 526 sets
        // 0xc4 = 0x4 | 0x40 | 0x80, which in executeBindings matches 0x4005 (user), 0x4041
        // (progress) and 0x4081 (overflow). Likewise 303 sets 0xc0, covering progress and
        // overflow, and both 365 and 364 set 0x8 for the badge. Any other id returns false and
        // marks nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 526) {
            synchronized (this) {
                mDirtyFlags |= 0xc4L;
            }
            return true;
        } else if (fieldId == 365) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 364) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 220) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 468) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 303) {
            synchronized (this) {
                mDirtyFlags |= 0xc0L;
            }
            return true;
        } else if (fieldId == 397) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 225) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 95) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 77) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 535) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 53) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the slot that setContact registers the contact under through
        // updateRegistration(0, ...). Changes from any other slot are reported as not handled.
        switch (localFieldId) {
            case 0:
                return onModelChanged((ContactUIModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included progress bar binding gets the same lifecycle owner as this one.
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // These ids match the ones passed to notifyPropertyChanged in the two setters. Returning
        // false tells the caller that this layout has no such variable.
        if (336 == variableId) {
            setContact((ContactUIModel) variable);
        } else if (11 == variableId) {
            setActionHandler((ContactViewFragment.ContactActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * @param value The actionHandler to use.
     */
    @Override
    public void setActionHandler(@Nullable ContactViewFragment.ContactActionHandler value) {
        this.mActionHandler = value;
        synchronized (this) {
            // Only bit 0x2 is set, so a new handler rebinds just the three click listeners and
            // leaves the contact-driven views alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * @param value The contact to use.
     */
    @Override
    public void setContact(@Nullable ContactUIModel value) {
        // updateRegistration(0, value) moves observation to the new contact, so its property
        // changes reach onModelChanged. It runs before the field is stored.
        updateRegistration(0, value);
        this.mContact = value;
        synchronized (this) {
            // Bit 0x1 is in every contact mask, so a new contact, or null, refreshes every
            // contact-driven view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A change that arrives during
            // binding sets fresh bits, which are kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactUIModel contact = this.mContact;
        // These defaults apply when contact is null: visibilities stay 0, which is View.VISIBLE,
        // and the texts and the user stay null.
        int contactBadgeVisibility = 0;
        int contactFirstActionVisibility = 0;
        int contactProgressVisibility = 0;
        String contactUsername = null;
        String contactSubtitle = null;
        int contactThirdActionVisibility = 0;
        int contactOverflowVisibility = 0;
        int contactSecondActionVisibility = 0;
        User contactUser = null;
        ContactViewFragment.ContactActionHandler actionHandler = this.mActionHandler;
        View.OnClickListener actionHandlerSecondActionListener = null;
        View.OnClickListener actionHandlerFirstActionListener = null;
        View.OnClickListener actionHandlerThirdActionListener = null;

        // 0x7ffd covers every bit from 0x1 to 0x4000 except 0x2, so the contact getters are
        // skipped when only the handler changed.
        if ((dirtyFlags & 0x7ffdL) != 0) {
            if ((dirtyFlags & 0x4009L) != 0) {
                if (contact != null) {
                    contactBadgeVisibility = contact.getBadgeVisibility();
                }
            }
            if ((dirtyFlags & 0x4101L) != 0) {
                if (contact != null) {
                    contactFirstActionVisibility = contact.getFirstActionVisibility();
                }
            }
            if ((dirtyFlags & 0x4041L) != 0) {
                if (contact != null) {
                    contactProgressVisibility = contact.getProgressVisibility();
                }
            }
            if ((dirtyFlags & 0x4011L) != 0) {
                if (contact != null) {
                    contactUsername = contact.getUsername();
                }
            }
            if ((dirtyFlags & 0x4021L) != 0) {
                if (contact != null) {
                    contactSubtitle = contact.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x4401L) != 0) {
                if (contact != null) {
                    contactThirdActionVisibility = contact.getThirdActionVisibility();
                }
            }
            if ((dirtyFlags & 0x4081L) != 0) {
                if (contact != null) {
                    contactOverflowVisibility = contact.getOverflowVisibility();
                }
            }
            if ((dirtyFlags & 0x4201L) != 0) {
                if (contact != null) {
                    contactSecondActionVisibility = contact.getSecondActionVisibility();
                }
            }
            if ((dirtyFlags & 0x4005L) != 0) {
                if (contact != null) {
                    contactUser = contact.getUser();
                }
            }
        }
        // All three listeners are read together under one mask. A null handler leaves all three
        // null, which removes the click listeners from the buttons.
        if ((dirtyFlags & 0x4002L) != 0) {
                if (actionHandler != null) {
                    actionHandlerSecondActionListener = actionHandler.getSecondActionListener();
                    actionHandlerFirstActionListener = actionHandler.getFirstActionListener();
                    actionHandlerThirdActionListener = actionHandler.getThirdActionListener();
                }
        }

        if ((dirtyFlags & 0x4009L) != 0) {
            this.badge.setVisibility(contactBadgeVisibility);
        }
        if ((dirtyFlags & 0x4081L) != 0) {
            // overflowLayout and firstSpacer share one visibility value, so they always show or
            // hide together.
            this.overflowLayout.setVisibility(contactOverflowVisibility);
            this.firstSpacer.setVisibility(contactOverflowVisibility);
        }
        if ((dirtyFlags & 0x4005L) != 0) {
            // Passes the contact's user to Databinder.setProfileUser. The user is null when there
            // is no contact.
            Databinder.setProfileUser(this.profileImage, contactUser);
        }
        if ((dirtyFlags & 0x4041L) != 0) {
            this.mboundView11.getRoot().setVisibility(contactProgressVisibility);
        }
        if ((dirtyFlags & 0x4002L) != 0) {
            this.mboundView7.setOnClickListener(actionHandlerFirstActionListener);
            this.mboundView8.setOnClickListener(actionHandlerSecondActionListener);
            this.mboundView9.setOnClickListener(actionHandlerThirdActionListener);
        }
        if ((dirtyFlags & 0x4101L) != 0) {
            this.mboundView7.setVisibility(contactFirstActionVisibility);
        }
        if ((dirtyFlags & 0x4201L) != 0) {
            this.mboundView8.setVisibility(contactSecondActionVisibility);
        }
        if ((dirtyFlags & 0x4401L) != 0) {
            this.mboundView9.setVisibility(contactThirdActionVisibility);
        }
        if ((dirtyFlags & 0x4011L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, contactUsername);
        }
        if ((dirtyFlags & 0x4021L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, contactSubtitle);
        }

        // Runs the included binding's own pending work after this binding's views are written.
        executeBindingsOn(mboundView11);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending for this binding.
        if (mboundView11.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the value rather than ORing it in. Because 0x4000 is in every mask, all
            // views are rewritten whatever other bits were set.
            mDirtyFlags = 0x4000L;
        }
        mboundView11.invalidateAll();
        requestRebind();
    }

    static {
        // Slot 1 includes the progress_bar layout as slot 11. sViewsWithIds maps the ids of views
        // found by id rather than by tag to slots 12, 13 and 14.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, new String[]{"progress_bar"}, new int[]{11}, new int[]{de.weldetia.zennolin.R.layout.progress_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.content_container, 12);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.dividerTop, 13);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.btn_show_more, 14);
    }
}
