/*
 * Binds one MessageStatusInterface object to the nine views of a chat-message status row: icons, a
 * divider, a status text and a time text inside a ConstraintLayout. setStatusInterface, called
 * directly or through setVariable, registers a listener on the object and sets bit 1 of
 * dirtyFlags. Later property changes arrive at onFieldChange, which turns each field id into one
 * or two dirty bits. When the rebind runs, executeBindings takes and clears the bits, calls only
 * the getters whose masks match, and writes those values to the views. After construction,
 * dirtyFlags is the only state these paths share, and every read or write of it holds the lock on
 * this.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusInterface;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public class ChatMessageStatusBindingImpl extends ChatMessageStatusBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdIndexMap = null;
    /**
     * Pending-update bits, guarded by the lock on this. Bit 1 means the status object itself was
     * replaced, bits 2 to 8192 each stand for one or two properties, and 0x80000 forces every
     * binding to run. The constructor's invalidateAll replaces the -1 start value with 0x80000.
     */
    private long dirtyFlags = -1L;

    public ChatMessageStatusBindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull
            View root) {
        // mapBindings collects nine views from root into an array, and the private constructor
        // unpacks that array by slot. The two null tables mean there are no included layouts and
        // no extra views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts,
                viewIdIndexMap));
    }

    private ChatMessageStatusBindingImpl(DataBindingComponent bindingComponent,
                                         View root, Object[] bindings) {
        // The 1 gives this binding one observable slot, index 0, which setStatusInterface fills.
        // Slot 0 is the root ConstraintLayout, and each other slot is cast to the type the
        // superclass constructor takes at that position. A layout whose views differ would fail
        // here with a ClassCastException.
        super(bindingComponent, root, 1
                , (ImageView) bindings[8]
                , (ImageView) bindings[4]
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (ImageView) bindings[6]
                , (View) bindings[1]
                , (SingleLineTextView) bindings[5]
                , (SingleLineTextView) bindings[7]
                , (ConstraintLayout) bindings[0]
        );
        // Clears the tag of every mapped view now that the views are held in fields; setRootTag
        // then links this binding to root.
        this.checkIcon.setTag(null);
        this.doubleCheckIcon.setTag(null);
        this.clockIcon.setTag(null);
        this.errorIcon.setTag(null);
        this.readIcon.setTag(null);
        this.dividerView.setTag(null);
        this.statusText.setTag(null);
        this.timeText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves only the full-pass bit set, so the first executeBindings writes every view even
        // though no status object has been set yet.
        invalidateAll();
    }

    // Marks the bindings that depend on the changed property as dirty.
    private boolean markDirtyForField(MessageStatusInterface mStatusInterface, int fieldId) {
        // Returns true only for ids this layout reads, which tells the framework a rebind is due.
        // Any other id returns false and leaves the flags untouched. Id 0 sets bit 1, the same bit
        // the setter uses, so every property is read again.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        // Apart from 0 and 292, each id sets a bit that exactly one read mask contains. Example:
        // 469 sets 2, which appears only in mask 0x80003, so only the status icon drawable is read
        // again and reapplied as the divider's background.
        if (fieldId == 469) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 470) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 491) {
            // 491 and 492 share bit 8, so either one re-reads the priority that sets errorIcon's
            // visibility.
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 492) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 471) {
            synchronized (this) {
                dirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 307) {
            synchronized (this) {
                dirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 305) {
            synchronized (this) {
                dirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 292) {
            // 320 is 64 plus 256, so this id refreshes two reads: the indicator visibility (mask
            // 0x80041) and the subtitle (mask 0x80101).
            synchronized (this) {
                dirtyFlags |= 320L;
            }
            return true;
        } else if (fieldId == 294) {
            synchronized (this) {
                dirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 291) {
            synchronized (this) {
                dirtyFlags |= 128L;
            }
            return true;
        } else if (fieldId == 293) {
            synchronized (this) {
                dirtyFlags |= 256L;
            }
            return true;
        } else if (fieldId == 474) {
            synchronized (this) {
                dirtyFlags |= 512L;
            }
            return true;
        } else if (fieldId == 446) {
            synchronized (this) {
                dirtyFlags |= 1024L;
            }
            return true;
        } else if (fieldId == 509) {
            synchronized (this) {
                dirtyFlags |= 1024L;
            }
            return true;
        } else if (fieldId == 497) {
            synchronized (this) {
                dirtyFlags |= 2048L;
            }
            return true;
        } else if (fieldId == 467) {
            synchronized (this) {
                dirtyFlags |= 4096L;
            }
            return true;
        } else if (fieldId == 426) {
            synchronized (this) {
                dirtyFlags |= 4096L;
            }
            return true;
        } else if (fieldId == 87) {
            synchronized (this) {
                dirtyFlags |= 8192L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, so any other index reports no change.
        switch (localFieldId) {
            case 0:
                return markDirtyForField((MessageStatusInterface) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only variable id 331 and returns whether it took the value. A value of another
        // type fails at the cast with a ClassCastException.
        boolean variableSet = true;
        if (331 == variableId) {
            setStatusInterface((MessageStatusInterface) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStatusInterface(@Nullable MessageStatusInterface StatusInterface) {
        // Moves the property listener to the new object before storing it, so changes on a
        // replaced object stop reaching onFieldChange.
        updateRegistration(0, StatusInterface);
        this.mStatusInterface = StatusInterface;
        synchronized (this) {
            // Bit 1 is in every read mask, so replacing the object makes the next pass read and
            // write every property.
            dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(331);
        // requestRebind schedules executeBindings instead of running it here. Flags set by several
        // calls before that pass accumulate into one update.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change that arrives while views are
        // being written therefore sets fresh bits for the next pass and is not wiped by the reset.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MessageStatusInterface mStatusInterface = this.mStatusInterface;
        // These defaults are what the views get when mStatusInterface is null: 0 for ints
        // (View.VISIBLE for visibility, and a zero resource or colour), null for text and
        // drawables, and false for selected.
        int statusInterfaceTextColor = 0;
        String statusInterfaceSubtitle = null;
        int statusInterfaceIndicatorVisibility = 0;
        int statusInterfaceStatusIconRes = 0;
        int statusInterfaceBackgroundColor = 0;
        Drawable statusInterfaceStatusIcon = null;
        int statusInterfacePriority = 0;
        int statusInterfaceLayoutType = 0;
        int statusInterfaceIconTint = 0;
        boolean statusInterfaceHighlighted = false;
        int statusInterfaceContentVisibility = 0;
        String statusInterfaceTimeText = null;
        int statusInterfaceStatusIconColor = 0;


        // 0xfffff spans bits 0 to 19, and every inner mask joins one property bit with bit 1 and
        // the full-pass bit 0x80000. Example: if only id 497 fired, dirtyFlags is 0x800, so only
        // the 0x80801 read runs and only timeText is updated below.
        if ((dirtyFlags & 0xfffffL) != 0) {


            if ((dirtyFlags & 0x80005L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.textColor
                    statusInterfaceTextColor = mStatusInterface.getTextColor();
                }
            }
            if ((dirtyFlags & 0x80101L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.subtitle
                    statusInterfaceSubtitle = mStatusInterface.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x90001L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.count
                    mStatusInterface.getCount();
                }
            }
            if ((dirtyFlags & 0x80041L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.indicatorVisibility
                    statusInterfaceIndicatorVisibility = mStatusInterface.getIndicatorVisibility();
                }
            }
            if ((dirtyFlags & 0x81001L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.statusIconRes
                    statusInterfaceStatusIconRes = mStatusInterface.getStatusIconRes();
                }
            }
            if ((dirtyFlags & 0xa0001L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.incoming
                    mStatusInterface.isIncoming();
                }
            }
            if ((dirtyFlags & 0x80201L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.backgroundColor
                    statusInterfaceBackgroundColor = mStatusInterface.getBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x80003L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.statusIcon
                    statusInterfaceStatusIcon = mStatusInterface.getStatusIcon();
                }
            }
            if ((dirtyFlags & 0x80009L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.priority
                    statusInterfacePriority = mStatusInterface.getPriority();
                }
            }
            if ((dirtyFlags & 0x80021L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.layoutType
                    statusInterfaceLayoutType = mStatusInterface.getLayoutType();
                }
            }
            if ((dirtyFlags & 0x82001L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.iconTint
                    statusInterfaceIconTint = mStatusInterface.getIconTint();
                }
            }
            if ((dirtyFlags & 0x88001L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.location
                    mStatusInterface.getLocation();
                }
            }
            if ((dirtyFlags & 0x80081L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.highlighted
                    statusInterfaceHighlighted = mStatusInterface.isHighlighted();
                }
            }
            if ((dirtyFlags & 0xc0001L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.sendState
                    mStatusInterface.getSendState();
                }
            }
            if ((dirtyFlags & 0x80401L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.contentVisibility
                    statusInterfaceContentVisibility = mStatusInterface.getContentVisibility();
                }
            }
            if ((dirtyFlags & 0x84001L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.tags
                    mStatusInterface.getTags();
                }
            }
            if ((dirtyFlags & 0x80801L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.timeText
                    statusInterfaceTimeText = mStatusInterface.getTimeText();
                }
            }
            if ((dirtyFlags & 0x80011L) != 0) {
                if (mStatusInterface != null) {
                    // read mStatusInterface.statusColorRes
                    statusInterfaceStatusIconColor = mStatusInterface.getStatusColorRes();
                }
            }
        }
        // Each write below reuses the mask of the read that produced its value. A view therefore
        // changes only when its source property was marked or the whole object was refreshed.
        if ((dirtyFlags & 0x81001L) != 0) {
            Databinder.setImageRes(this.checkIcon, statusInterfaceStatusIconRes);
        }
        if ((dirtyFlags & 0x82001L) != 0) {
            this.checkIcon.setVisibility(statusInterfaceIconTint);
        }
        // One colour from getStatusColorRes tints all five icons, so they share the same status
        // colour.
        if ((dirtyFlags & 0x80011L) != 0) {

            de.weldetia.calendar.databinding.Databinder.setImageTint(this.checkIcon, statusInterfaceStatusIconColor);
            de.weldetia.calendar.databinding.Databinder.setImageTint(this.doubleCheckIcon, statusInterfaceStatusIconColor);
            de.weldetia.calendar.databinding.Databinder.setImageTint(this.clockIcon, statusInterfaceStatusIconColor);
            de.weldetia.calendar.databinding.Databinder.setImageTint(this.errorIcon, statusInterfaceStatusIconColor);
            de.weldetia.calendar.databinding.Databinder.setImageTint(this.readIcon, statusInterfaceStatusIconColor);
        }
        // Both views take the same visibility value, so every write shows or hides them together.
        if ((dirtyFlags & 0x80041L) != 0) {

            this.doubleCheckIcon.setVisibility(statusInterfaceIndicatorVisibility);
            this.statusText.setVisibility(statusInterfaceIndicatorVisibility);
        }
        if ((dirtyFlags & 0x80081L) != 0) {

            this.doubleCheckIcon.setSelected(statusInterfaceHighlighted);
        }
        if ((dirtyFlags & 0x80021L) != 0) {

            this.clockIcon.setVisibility(statusInterfaceLayoutType);
        }
        if ((dirtyFlags & 0x80009L) != 0) {

            this.errorIcon.setVisibility(statusInterfacePriority);
        }
        if ((dirtyFlags & 0x80401L) != 0) {

            this.readIcon.setVisibility(statusInterfaceContentVisibility);
        }
        // The divider's background and its tint come from two separate bits, 2 and 4, so one can
        // change without touching the other.
        if ((dirtyFlags & 0x80003L) != 0) {

            ViewBindingAdapter.setBackground(this.dividerView, statusInterfaceStatusIcon);
        }
        if ((dirtyFlags & 0x80005L) != 0) {

            Databinder.setBackgroundTint(this.dividerView, statusInterfaceTextColor);
        }
        if ((dirtyFlags & 0x80101L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, statusInterfaceSubtitle);
        }
        // statusText and timeText share the one colour from getBackgroundColor.
        if ((dirtyFlags & 0x80201L) != 0) {

            this.statusText.setTextColor(statusInterfaceBackgroundColor);
            this.timeText.setTextColor(statusInterfaceBackgroundColor);
        }
        if ((dirtyFlags & 0x80801L) != 0) {

            TextViewBindingAdapter.setText(this.timeText, statusInterfaceTimeText);
        }
    }

@Override
public boolean hasPendingBindings() {
    // Any set bit counts as pending, including the full-pass bit left by invalidateAll.
    synchronized (this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
}

@Override
public void invalidateAll() {
    // Assigns rather than ORs. 0x80000 is in every mask, so any bits already pending would add
    // nothing to the pass this triggers.
    synchronized (this) {
            dirtyFlags = 0x80000L;
    }
    requestRebind();
}
        }
