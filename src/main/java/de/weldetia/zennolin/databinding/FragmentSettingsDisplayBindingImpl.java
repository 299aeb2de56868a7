/*
 * Binds the display-settings screen to a UIModel and an ActionHandler. setUiModel and
 * setActionHandler set dirty bits, and the UIModel's property events set one bit per row value
 * through onChangeUiModel. executeBindings then reads only the getters whose bits are set and
 * updates the matching row. The switch row is two-way: switchListener writes the user's toggle
 * back into whichever UIModel is current. All state changes pass through the synchronized
 * mDirtyFlags word.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.ui.display.model.ActionHandler;
import de.weldetia.zennolin.settings.ui.display.model.UIModel;

public class FragmentSettingsDisplayBindingImpl extends FragmentSettingsDisplayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids only (the scroll container, titles and dividers) get fixed slots 7 to 12;
        // the bound rows are found through their layout tags in slots 1 to 6.
        sViewsWithIds.put(R.id.content_container, 7);
        sViewsWithIds.put(R.id.tv_title_general, 8);
        sViewsWithIds.put(R.id.dividerGeneral, 9);
        sViewsWithIds.put(R.id.tv_title_contacts, 10);
        sViewsWithIds.put(R.id.dividerContacts, 11);
        sViewsWithIds.put(R.id.tv_title_chat_overview, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootView;

    public FragmentSettingsDisplayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: root at 0, six bound rows at 1 to 6, and the six id-only views at 7 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsDisplayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow layout order, not field names: the fourth and fifth button rows come from
        // slots 2 and 4 and the third from slot 6, so reordering the layout shifts every cast
        // here.
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[7]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[9]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[1]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[3]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch) bindings[5]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[6]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[2]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            );
        this.rootView = (android.widget.FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.rowButtonFirst.setTag(null);
        this.rowButtonSecond.setTag(null);
        this.rowSwitch.setTag(null);
        this.rowButtonThird.setTag(null);
        this.rowButtonFourth.setTag(null);
        this.rowButtonFifth.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-refresh bit; it matches every mask in executeBindings and is
                // the only bit that attaches the switch listener.
                mDirtyFlags = 0x100L;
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
        // 514 selects the UI model and 11 the action handler; any other id reports false and
        // changes nothing.
        if (514 == variableId) {
            setUiModel((de.weldetia.zennolin.settings.ui.display.model.UIModel) variable);
        }
        else if (11 == variableId) {
            setActionHandler((de.weldetia.zennolin.settings.ui.display.model.ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.settings.ui.display.model.ActionHandler ActionHandler) {
        // The handler is not observed, so only replacing it through this setter refreshes the
        // listeners; bit 0x2 re-fetches all five of them.
        this.actionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setUiModel(@Nullable de.weldetia.zennolin.settings.ui.display.model.UIModel UiModel) {
        // Only the UI model is watched, in slot 0, so its property events reach onChangeUiModel.
        updateRegistration(0, UiModel);
        this.uiModel = UiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiModel((de.weldetia.zennolin.settings.ui.display.model.UIModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each known property id sets its own bit, and 0 sets the whole-model bit. Example: fieldId
     * 136 sets 0x10, which matches only the 0x1fd and 0x111 masks, so the next pass reads
     * displayOrderValue and updates only the second row's sub-text.
     */
    private boolean onChangeUiModel(de.weldetia.zennolin.settings.ui.display.model.UIModel UiModel, int fieldId) {
        // 0: all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 115) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 452) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 453) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 236) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 355) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock keeps changes that arrive mid-pass for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading both fields once means one pass works against one pair of objects even if a
        // setter runs concurrently.
        UIModel uiModel = this.uiModel;
        ActionHandler actionHandler = this.actionHandler;
        int darkThemeValue = 0;
        int displayOrderValue = 0;
        boolean chatBadgeEnabled = false;
        int badgeSourceValue = 0;
        int sortByValue = 0;
        int sortOrderValue = 0;
        View.OnClickListener actionHandlerDisplayOrderClickListener = null;
        View.OnClickListener actionHandlerDarkThemeClickListener = null;
        View.OnClickListener actionHandlerSortOrderClickListener = null;
        View.OnClickListener actionHandlerBadgeSourceClickListener = null;
        View.OnClickListener actionHandlerSortByClickListener = null;

        // 0x1fd is every bit except the handler's, so a handler-only change skips all UI model
        // reads.
        if ((dirtyFlags & 0x1fdL) != 0) {
            // Each getter runs when its own property bit, the whole-model bit 0x1 or the full bit
            // 0x100 is set; with a null model the defaults 0 and false are what get bound.
            if ((dirtyFlags & 0x121L) != 0 && uiModel != null) {
                sortOrderValue = uiModel.getSortOrderValue();
            }
            if ((dirtyFlags & 0x141L) != 0 && uiModel != null) {
                chatBadgeEnabled = uiModel.getChatBadgeEnabled();
            }
            if ((dirtyFlags & 0x111L) != 0 && uiModel != null) {
                displayOrderValue = uiModel.getDisplayOrderValue();
            }
            if ((dirtyFlags & 0x109L) != 0 && uiModel != null) {
                sortByValue = uiModel.getSortByValue();
            }
            if ((dirtyFlags & 0x181L) != 0 && uiModel != null) {
                badgeSourceValue = uiModel.getBadgeSourceValue();
            }
            if ((dirtyFlags & 0x105L) != 0 && uiModel != null) {
                darkThemeValue = uiModel.getDarkThemeValue();
            }
        }
        // All five listeners are fetched together; with a null handler each row's click listener
        // is set to null.
        if ((dirtyFlags & 0x102L) != 0) {
                if (actionHandler != null) {
                    actionHandlerDisplayOrderClickListener = actionHandler.displayOrderClickListener();
                    actionHandlerDarkThemeClickListener = actionHandler.darkThemeClickListener();
                    actionHandlerSortOrderClickListener = actionHandler.sortOrderClickListener();
                    actionHandlerBadgeSourceClickListener = actionHandler.badgeSourceClickListener();
                    actionHandlerSortByClickListener = actionHandler.sortByClickListener();
                }
        }
        if ((dirtyFlags & 0x105L) != 0) {
            this.rowButtonFirst.setSubText(darkThemeValue);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.rowButtonFirst.setOnClickListener(actionHandlerDarkThemeClickListener);
            this.rowButtonSecond.setOnClickListener(actionHandlerDisplayOrderClickListener);
            this.rowButtonThird.setOnClickListener(actionHandlerBadgeSourceClickListener);
            this.rowButtonFourth.setOnClickListener(actionHandlerSortByClickListener);
            this.rowButtonFifth.setOnClickListener(actionHandlerSortOrderClickListener);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            this.rowButtonSecond.setSubText(displayOrderValue);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            this.rowSwitch.setChecked(chatBadgeEnabled);
        }
        // Attached only on a full refresh. A new UIModel needs no reattach because the listener
        // looks up the current model each time it fires.
        if ((dirtyFlags & 0x100L) != 0) {
            this.rowSwitch.setCheckedChangeListener(switchListener);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.rowButtonThird.setSubText(badgeSourceValue);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            this.rowButtonFourth.setSubText(sortByValue);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            this.rowButtonFifth.setSubText(sortOrderValue);
        }
    }
    /**
     * Field initializers run after the superclass constructor and before this class's constructor
     * body, so the listener exists before any pass can use it.
     */
    private InverseBindingListener switchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of uiModel.chatBadgeEnabled
            //         is uiModel.setChatBadgeEnabled((boolean) checked)
            boolean checked = rowSwitch.isChecked();
            boolean uiModelNotNull = false;
            // The model is read when the switch changes, not when the listener was made, so the
            // toggle goes to whichever UIModel is current; with none set, the toggle is not
            // recorded.
            UIModel uiModel = FragmentSettingsDisplayBindingImpl.this.uiModel;


            uiModelNotNull = (uiModel) != (null);
            if (uiModelNotNull) {




                uiModel.setChatBadgeEnabled(((boolean) (checked)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiModel
        flag 1 (0x2L): actionHandler
        flag 2 (0x4L): uiModel.darkThemeValue
        flag 3 (0x8L): uiModel.sortByValue
        flag 4 (0x10L): uiModel.displayOrderValue
        flag 5 (0x20L): uiModel.sortOrderValue
        flag 6 (0x40L): uiModel.chatBadgeEnabled
        flag 7 (0x80L): uiModel.badgeSourceValue
    flag mapping end*/
}
