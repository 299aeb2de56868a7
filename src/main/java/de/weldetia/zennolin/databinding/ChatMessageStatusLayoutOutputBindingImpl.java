/*
 * Binds one MessageStatusInterface to the output-side status layout: four icons and two labels in
 * a ConstraintLayout. setMessageStatus, or setVariable with id 331, attaches a property listener
 * to the object and sets bit 1 of dirtyFlags. onFieldChange turns later property changes into
 * per-property bits. executeBindings takes and clears those bits under the lock, then reads and
 * applies only the properties whose masks match.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.chat.ui_interfaces.MessageStatusInterface;
import de.weldetia.zennolin.customs.databinding.Databinder;

public class ChatMessageStatusLayoutOutputBindingImpl extends ChatMessageStatusLayoutOutputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdIndexMap = null;
    /**
     * Pending-update bits, written under the lock on this after construction. 0x1000 forces a full
     * pass, and invalidateAll in the constructor sets it in place of the -1 start value.
     */
    private long dirtyFlags = -1L;

    public ChatMessageStatusLayoutOutputBindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull
            View root) {
        // The seven slots are the root layout at 0 and the icons and labels at 1 to 6. The null
        // tables mean there are no included layouts and no views located only by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdIndexMap));
    }

    private ChatMessageStatusLayoutOutputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order: iconFirst comes from slot 6, iconSecond
        // 3, iconThird 2, iconFourth 1, labelFirst 4, labelSecond 5 and rootLayout 0. The 1
        // reserves one observable slot for the status object.
        super(bindingComponent, root, 1
                , (ImageView) bindings[6]
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (ConstraintLayout) bindings[0]
        );
        // Drops each mapped view's tag once the fields hold the views, and links this binding to
        // root.
        this.iconFirst.setTag(null);
        this.iconSecond.setTag(null);
        this.iconThird.setTag(null);
        this.iconFourth.setTag(null);
        this.labelFirst.setTag(null);
        this.labelSecond.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // With only the full-pass bit set, the first executeBindings writes every view even before
        // a status object exists.
        invalidateAll();
    }

    // Marks the bindings that depend on the changed property as dirty.
    private boolean markDirtyForField(MessageStatusInterface statusInterface, int fieldId) {
        // Returns true only for ids this layout reads, prompting a rebind; other ids return false
        // and change nothing. Id 0 sets bit 1, which every read mask contains, so the whole object
        // is read again.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // 492 and 491 set the same bit, so either re-reads the priority used as iconFourth's
            // visibility.
            case 492: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 491: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 305: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 307: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            // 0x28 combines 0x8 and 0x20, so both the indicator visibility (mask 0x1009) and the
            // subtitle (mask 0x1021) are re-read. labelFirst's visibility and text are then both
            // rewritten.
            case 292: {
                synchronized (this) {
                    dirtyFlags |= 0x28L;
                }
                return true;
            }
            case 294: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 291: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 293: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 497: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 426: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
            case 467: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered slot, so any other index returns false.
        switch (localFieldId) {
            case 0:
                return markDirtyForField((MessageStatusInterface) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 331 is accepted, and the return value says whether it was. A value of the wrong
        // type throws a ClassCastException at the cast.
        boolean variableSet = true;
        if (331 == variableId) {
            setMessageStatus((MessageStatusInterface) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMessageStatus(@Nullable MessageStatusInterface MessageStatus) {
        // Rebinds the listener from the previous object to this one before storing it, so the old
        // object's changes no longer cause rebinds.
        updateRegistration(0, MessageStatus);
        this.messageStatus = MessageStatus;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(331);
        // Queues executeBindings rather than running it now, so bits from several calls before
        // that pass are handled together.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step keeps bits set by changes during the view writes
        // for the following pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MessageStatusInterface messageStatus = this.messageStatus;
        // These are the values written when messageStatus is null: 0, which is View.VISIBLE, for
        // visibilities, 0 for the image resource, null for the texts and false for selected.
        int messageStatusIndicatorVisibility = 0;
        String messageStatusSubtitle = null;
        int messageStatusLayoutType = 0;
        int messageStatusPriority = 0;
        boolean messageStatusHighlighted = false;
        String messageStatusTimeText = null;
        int messageStatusStatusIconRes = 0;

        // 0x1fff spans bits 0 to 12; each inner mask is one property bit plus bit 1 and 0x1000.
        // Example: if only id 426 fired, dirtyFlags is 0x80, so only the 0x1081 read runs and only
        // iconFirst's image is set again.
        if ((dirtyFlags & 0x1fffL) != 0) {


            if ((dirtyFlags & 0x1009L) != 0) {
                if (messageStatus != null) {
                    // read messageStatus.indicatorVisibility
                    messageStatusIndicatorVisibility = messageStatus.getIndicatorVisibility();
                }
            }
            if ((dirtyFlags & 0x1201L) != 0) {
                if (messageStatus != null) {
                    // read messageStatus.location
                    messageStatus.getLocation();
                }
            }
            if ((dirtyFlags & 0x1011L) != 0) {
                if (messageStatus != null) {
                    // read messageStatus.highlighted
                    messageStatusHighlighted = messageStatus.isHighlighted();
                }
            }
            if ((dirtyFlags & 0x1801L) != 0) {
                if (messageStatus != null) {
                    // read messageStatus.sendState
                    messageStatus.getSendState();
                }
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                if (messageStatus != null) {
                    // read messageStatus.timeText
                    messageStatusTimeText = messageStatus.getTimeText();
                }
            }
            if ((dirtyFlags & 0x1081L) != 0) {
                if (messageStatus != null) {
                    // read messageStatus.statusIconRes
                    messageStatusStatusIconRes = messageStatus.getStatusIconRes();
                }
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                if (messageStatus != null) {
                    // read messageStatus.subtitle
                    messageStatusSubtitle = messageStatus.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x1003L) != 0) {
                if (messageStatus != null) {
                    // read messageStatus.priority
                    messageStatusPriority = messageStatus.getPriority();
                }
            }
            if ((dirtyFlags & 0x1101L) != 0) {
                if (messageStatus != null) {
                    // read messageStatus.tags
                    messageStatus.getTags();
                }
            }
            if ((dirtyFlags & 0x1401L) != 0) {
                if (messageStatus != null) {
                    // read messageStatus.count
                    messageStatus.getCount();
                }
            }
            if ((dirtyFlags & 0x1005L) != 0) {
                if (messageStatus != null) {
                    // read messageStatus.layoutType
                    messageStatusLayoutType = messageStatus.getLayoutType();
                }
            }

        }
        // Every write reuses the mask of its read, so a view is touched only when its own property
        // or the whole object was marked.
        if ((dirtyFlags & 0x1081L) != 0) {

            Databinder.setImageRes(this.iconFirst, messageStatusStatusIconRes);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

            // One visibility value is applied to both views, so every write shows or hides
            // iconSecond and labelFirst together.
            this.iconSecond.setVisibility(messageStatusIndicatorVisibility);
            this.labelFirst.setVisibility(messageStatusIndicatorVisibility);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            this.iconSecond.setSelected(messageStatusHighlighted);
        }
        if ((dirtyFlags & 0x1005L) != 0) {

            this.iconThird.setVisibility(messageStatusLayoutType);
        }
        if ((dirtyFlags & 0x1003L) != 0) {

            this.iconFourth.setVisibility(messageStatusPriority);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            TextViewBindingAdapter.setText(this.labelFirst, messageStatusSubtitle);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            TextViewBindingAdapter.setText(this.labelSecond, messageStatusTimeText);
        }
    }

@Override
public boolean hasPendingBindings() {
    // Any set bit, the full-pass bit included, means a rebind is pending.
    synchronized (this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
}

@Override
public void invalidateAll() {
    // A plain assignment is enough here: 0x1000 is in every mask, so any bits already pending add
    // nothing to the pass.
    synchronized (this) {
            dirtyFlags = 0x1000L;
    }
    requestRebind();
}
        }
