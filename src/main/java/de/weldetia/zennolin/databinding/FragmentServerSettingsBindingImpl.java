/*
 * Keeps a server settings screen and a ServerSettingsUIModel in sync in both directions, with a
 * ServerSettingsHandler supplying click listeners and one extra text watcher. Setting the model or
 * handler, or a model property change reported through onFieldChange and onChangeModel, ORs a bit
 * into dirtyFlags and requests a rebind. executeBindings later takes and clears those bits and
 * pushes only the affected values into the views. The InverseBindingListener fields run the other
 * way, copying checkbox, switch and text edits back into whichever model is current. dirtyFlags is
 * the state shared by the setter, change-callback and binding paths, so each access to it is
 * synchronized on this.
 */
package de.weldetia.zennolin.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.ServerURLCheckImageView;
import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.settings.server_settings.ServerSettingsHandler;
import de.zennolin.messenger.settings.server_settings.ServerSettingsUIModel;

/**
 * Bit layout of dirtyFlags: 0x1 is the model variable, 0x2 the handler, each bit from 0x4 up to
 * 0x1000000 stands for one model property read in executeBindings, and 0x4000000 means a full
 * invalidation.
 */
public class FragmentServerSettingsBindingImpl extends FragmentServerSettingsBinding {

    /**
     * Null means there are no included layouts, so mapBindings fills every slot from this layout
     * alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to the fixed slots 25 to 32 of the 33-entry bindings array, so the
        // constructor can pick those views out by index like the other slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline_begin, 25);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline_end, 26);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_server_url, 27);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container_server_url, 28);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.text_input_api, 29);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.text_input_push, 30);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container_proxy, 31);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.proxy_popup_anchor, 32);
    }

    /**
     * Root view taken from slot 0; it only has its tag cleared and receives no bound values.
     */
    @NonNull
    private final ScrollView rootScrollView;
    /**
     * Inverse side of the checkbox binding: reads the box state when it changes and stores it in
     * the model that is current at that moment; with no model set the change is dropped and not
     * kept anywhere.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean localCheckedin = checkBox.isChecked();
            ServerSettingsUIModel model = serverSettingsUIModel;
            if (model != null) {
                model.setCheckBoxChecked(localCheckedin);
            }
        }
    };
    /**
     * Same pattern for the autocomplete field, but read through DataBinder.getText and stored as a
     * CharSequence rather than a String.
     */
    private InverseBindingListener descriptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            CharSequence localDescription = DataBinder.getText(autoCompleteInput);
            ServerSettingsUIModel model = serverSettingsUIModel;
            if (model != null) {
                model.setAutoCompleteText(localDescription);
            }
        }
    };
    /**
     * Inverse side of the switch binding, feeding setSwitchChecked; the switch's own displayed
     * state comes from isSwitchChecked in executeBindings.
     */
    private InverseBindingListener enabledCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean localCheckedin = switchView.isChecked();
            ServerSettingsUIModel model = serverSettingsUIModel;
            if (model != null) {
                model.setSwitchChecked(localCheckedin);
            }
        }
    };
    /**
     * The text listeners from here on share one shape: getTextString reads the field as a String,
     * the matching numbered model setter receives it, and a null model discards the edit.
     */
    private InverseBindingListener hostTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String localHosttext = TextViewBindingAdapter.getTextString(firstTextInput);
            ServerSettingsUIModel model = serverSettingsUIModel;
            if (model != null) {
                model.setFirstInputText(localHosttext);
            }
        }
    };
    private InverseBindingListener portTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String localPortText = TextViewBindingAdapter.getTextString(secondTextInput);
            ServerSettingsUIModel model = serverSettingsUIModel;
            if (model != null) {
                model.setSecondInputText(localPortText);
            }
        }
    };
    private InverseBindingListener apiTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String localApiText = TextViewBindingAdapter.getTextString(thirdTextInput);
            ServerSettingsUIModel model = serverSettingsUIModel;
            if (model != null) {
                model.setThirdInputText(localApiText);
            }
        }
    };
    private InverseBindingListener pushTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String localPushText = TextViewBindingAdapter.getTextString(fourthTextInput);
            ServerSettingsUIModel model = serverSettingsUIModel;
            if (model != null) {
                model.setFourthInputText(localPushText);
            }
        }
    };
    private InverseBindingListener proxyTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String localProxyText = TextViewBindingAdapter.getTextString(fifthTextInput);
            ServerSettingsUIModel model = serverSettingsUIModel;
            if (model != null) {
                model.setFifthInputText(localProxyText);
            }
        }
    };
    private InverseBindingListener usernameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String localUsernameText = TextViewBindingAdapter.getTextString(sixthTextInput);
            ServerSettingsUIModel model = serverSettingsUIModel;
            if (model != null) {
                model.setSixthInputText(localUsernameText);
            }
        }
    };
    private InverseBindingListener passwordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String localPasswordText = TextViewBindingAdapter.getTextString(seventhTextInput);
            ServerSettingsUIModel model = serverSettingsUIModel;
            if (model != null) {
                model.setSeventhInputText(localPasswordText);
            }
        }
    };

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor
     * calls invalidateAll, which then narrows it to the full-invalidation bit 0x4000000.
     */
    private long dirtyFlags = -1L;

    public FragmentServerSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a 33-entry array, slot 0 being the root
        // ScrollView; the private constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    private FragmentServerSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the UI model, registered as local
        // field 0 in setServerSettingsUIModel.
        super(bindingComponent, root, 1
                , (com.google.android.material.button.MaterialButton) bindings[24]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[17]
                , (android.view.View) bindings[31]
                , (android.view.View) bindings[28]
                , (com.google.android.material.textfield.TextInputEditText) bindings[5]
                , (com.google.android.material.textfield.TextInputEditText) bindings[14]
                , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[12]
                , (com.google.android.material.textfield.TextInputEditText) bindings[21]
                , (com.google.android.material.textfield.TextInputEditText) bindings[16]
                , (com.google.android.material.textfield.TextInputEditText) bindings[19]
                , (com.google.android.material.textfield.TextInputEditText) bindings[7]
                , (com.google.android.material.textfield.TextInputEditText) bindings[2]
                , (androidx.constraintlayout.widget.Group) bindings[9]
                , (androidx.constraintlayout.widget.Group) bindings[22]
                , (androidx.constraintlayout.widget.Group) bindings[23]
                , (androidx.constraintlayout.widget.Guideline) bindings[25]
                , (androidx.constraintlayout.widget.Guideline) bindings[26]
                , (de.weldetia.zennolin.customs.views.ServerURLCheckImageView) bindings[6]
                , (de.weldetia.zennolin.customs.views.ServerURLCheckImageView) bindings[8]
                , (de.weldetia.zennolin.customs.views.ServerURLCheckImageView) bindings[3]
                , (android.view.View) bindings[32]
                , (com.google.android.material.materialswitch.MaterialSwitch) bindings[4]
                , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[29]
                , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[13]
                , (com.google.android.material.textfield.TextInputLayout) bindings[11]
                , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[20]
                , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[15]
                , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[18]
                , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[30]
                , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[1]
                , (com.google.android.material.textview.MaterialTextView) bindings[10]
                , (com.google.android.material.textview.MaterialTextView) bindings[27]
        );
        // Clearing the tags removes the binding markers that mapBindings used to locate these
        // views, leaving the tags free.
        this.button.setTag(null);
        this.checkBox.setTag(null);
        this.firstTextInput.setTag(null);
        this.secondTextInput.setTag(null);
        this.autoCompleteInput.setTag(null);
        this.thirdTextInput.setTag(null);
        this.fourthTextInput.setTag(null);
        this.fifthTextInput.setTag(null);
        this.sixthTextInput.setTag(null);
        this.seventhTextInput.setTag(null);
        this.firstGroup.setTag(null);
        this.secondGroup.setTag(null);
        this.thirdGroup.setTag(null);
        this.firstUrlCheckImage.setTag(null);
        this.secondUrlCheckImage.setTag(null);
        this.thirdUrlCheckImage.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.switchView.setTag(null);
        this.secondInputLayout.setTag(null);
        this.thirdInputLayout.setTag(null);
        this.fourthInputLayout.setTag(null);
        this.fifthInputLayout.setTag(null);
        this.sixthInputLayout.setTag(null);
        this.eighthInputLayout.setTag(null);
        this.firstTextView.setTag(null);
        // setRootTag links the root view back to this binding before the first pass is scheduled.
        setRootTag(root);
        // Schedules the first full pass; only such a pass attaches the inverse listeners to the
        // views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, even bit 0x2000000, which no shown path sets or
            // applies.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x4000000 is in every mask in executeBindings, so the next
            // pass rereads and applies every value and reattaches the inverse listeners, making
            // the other bits redundant.
            dirtyFlags = 0x4000000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 826 and 347 are the same ones the two setters pass to notifyPropertyChanged; any
        // other id returns false so the caller knows this layout has no such variable, and an
        // object of the wrong type fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (826 == variableId) {
            setServerSettingsUIModel((de.zennolin.messenger.settings.server_settings.ServerSettingsUIModel) variable);
        } else if (347 == variableId) {
            setServerSettingsHandler((de.zennolin.messenger.settings.server_settings.ServerSettingsHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setServerSettingsHandler(@Nullable ServerSettingsHandler serverSettingsHandler) {
        // No updateRegistration here: the handler is not observed, so only replacing it, which
        // sets bit 0x2, refreshes the listeners taken from it.
        this.serverSettingsHandler = serverSettingsHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(347);
        super.requestRebind();
    }

    @Override
    public void setServerSettingsUIModel(@Nullable ServerSettingsUIModel serverSettingsUIModel) {
        // Registration comes first so the previous model stops and the new one starts reporting
        // property changes to onFieldChange as local field 0; passing null just unregisters.
        updateRegistration(0, serverSettingsUIModel);
        this.serverSettingsUIModel = serverSettingsUIModel;
        synchronized (this) {
            // Bit 0x1 is part of every model mask in executeBindings, so a new model refreshes all
            // model-backed views at once.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(826);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the UI model, is registered; returning true lets the base class
        // schedule a rebind, while false ignores the change.
        switch (localFieldId) {
            case 0:
                return onChangeModel(
                        (ServerSettingsUIModel) object, fieldId);
        }
        return false;
    }

    // Marks the bindings that depend on the changed model property as dirty.
    private boolean onChangeModel(ServerSettingsUIModel model, int fieldId) {
        // Field id 0 is a whole-object change and sets the model bit, which every model mask
        // includes.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 790) {
            synchronized (this) {
                dirtyFlags |= 0x424L;
            }
            return true;
        } else if (fieldId == 74) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 73) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 72) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 28) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 628) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 630) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 629) {
            synchronized (this) {
                dirtyFlags |= 0x1802000L;
            }
            return true;
        } else if (fieldId == 622) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 623) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 626) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 627) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 60) {
            // 0x1040000 is 0x40000, the checkbox state, plus 0x1000000, the third group's
            // visibility.
            synchronized (this) {
                dirtyFlags |= 0x1040000L;
            }
            return true;
        } else if (fieldId == 631) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 632) {
            synchronized (this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 624) {
            synchronized (this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        } else if (fieldId == 625) {
            synchronized (this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        } else if (fieldId == 621) {
            synchronized (this) {
                dirtyFlags |= 0x800000L;
            }
            return true;
        } else if (fieldId == 620) {
            synchronized (this) {
                dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // Unknown field ids leave dirtyFlags unchanged and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags in one locked step; a change that arrives while the views are
        // being updated sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Copied to locals so the whole pass works with one model and one handler, even if a
        // setter runs meanwhile.
        ServerSettingsUIModel model = serverSettingsUIModel;
        ServerSettingsHandler handler = serverSettingsHandler;
        // These defaults are what a view receives when its mask matches but the model is null:
        // empty text, false, 0 for visibilities (View.VISIBLE) and 0 for the error values.
        int sixthLayoutError = 0;
        ServerURLCheckImageView.Status secondUrlCheckStatus = null;
        int fifthLayoutError = 0;
        String sixthInputText = null;
        int firstGroupVisibility = 0;
        boolean checkBoxChecked = false;
        String seventhInputText = null;
        int thirdGroupVisibility = 0;
        boolean thirdUrlCheckEnabled = false;
        String fourthInputText = null;
        ServerURLCheckImageView.Status thirdUrlCheckStatus = null;
        ServerURLCheckImageView.Status firstUrlCheckStatus = null;
        String secondInputText = null;
        int firstTextViewVisibility = 0;
        CharSequence autoCompleteText = null;
        int fourthLayoutError = 0;
        String firstInputText = null;
        String fifthInputText = null;
        int secondLayoutError = 0;
        int secondGroupVisibility = 0;
        String thirdInputText = null;
        boolean switchChecked = false;
        boolean inputsEnabled = false;

        // 0x7fffffd is bits 0 to 26 without the handler bit 0x2, so a handler-only change skips
        // every model read.
        if ((dirtyFlags & 0x7fffffdL) != 0) {
            if ((dirtyFlags & 0x4010001L) != 0) {
                // safeUnbox turns a null Integer into 0, and a null model also yields 0.
                fifthLayoutError = ViewDataBinding.safeUnbox(((model != null) ? model.getFifthLayoutError() : null));
            }
            if (((dirtyFlags & 0x4000101L) != 0) && (model != null)) {
                sixthInputText = model.getSixthInputText();
            }
            if (((dirtyFlags & 0x4000401L) != 0) && (model != null)) {
                firstGroupVisibility = model.getFirstGroupVisibility();
            }
            if (((dirtyFlags & 0x4040001L) != 0) && (model != null)) {
                checkBoxChecked = model.isCheckBoxChecked();
            }
            if (((dirtyFlags & 0x4000009L) != 0) && (model != null)) {
                seventhInputText = model.getSeventhInputText();
            }
            if (((dirtyFlags & 0x5000001L) != 0) && (model != null)) {
                thirdGroupVisibility = model.getThirdGroupVisibility();
            }
            if (((dirtyFlags & 0x4000005L) != 0) && (model != null)) {
                thirdUrlCheckEnabled = model.isThirdUrlCheckEnabled();
            }
            if (((dirtyFlags & 0x4020001L) != 0) && (model != null)) {
                fourthInputText = model.getFourthInputText();
            }
            if (((dirtyFlags & 0x4000011L) != 0) && (model != null)) {
                thirdUrlCheckStatus = model.getThirdUrlCheckStatus();
            }
            if (((dirtyFlags & 0x4000081L) != 0) && (model != null)) {
                firstUrlCheckStatus = model.getFirstUrlCheckStatus();
            }
            if ((dirtyFlags & 0x4001001L) != 0) {
                // Negated: inputs are enabled unless the model reports input as disabled, and a
                // null model counts as not disabled, giving true.
                inputsEnabled = !((model != null) ? model.isInputDisabled() : false);
            }
            if (((dirtyFlags & 0x4008001L) != 0) && (model != null)) {
                secondInputText = model.getSecondInputText();
            }
            if (((dirtyFlags & 0x4000801L) != 0) && (model != null)) {
                firstTextViewVisibility = model.getFirstTextViewVisibility();
            }
            if (((dirtyFlags & 0x4002001L) != 0) && (model != null)) {
                autoCompleteText = model.getAutoCompleteText();
            }
            if ((dirtyFlags & 0x4200001L) != 0) {
                fourthLayoutError = ViewDataBinding.safeUnbox(((model != null) ? model.getFourthLayoutError() : null));
            }
            if (((dirtyFlags & 0x4000041L) != 0) && (model != null)) {
                firstInputText = model.getFirstInputText();
            }
            if (((dirtyFlags & 0x4100001L) != 0) && (model != null)) {
                fifthInputText = model.getFifthInputText();
            }
            if ((dirtyFlags & 0x4004001L) != 0) {
                secondLayoutError = ViewDataBinding.safeUnbox(((model != null) ? model.getSecondLayoutError() : null));
            }
            if (((dirtyFlags & 0x4800001L) != 0) && (model != null)) {
                secondGroupVisibility = model.getSecondGroupVisibility();
            }
            if (((dirtyFlags & 0x4400001L) != 0) && (model != null)) {
                thirdInputText = model.getThirdInputText();
            }
            if (((dirtyFlags & 0x4000021L) != 0) && (model != null)) {
                switchChecked = model.isSwitchChecked();
            }
            if ((dirtyFlags & 0x4080001L) != 0) {
                sixthLayoutError = ViewDataBinding.safeUnbox(((model != null) ? model.getSixthLayoutError() : null));
            }
            if (((dirtyFlags & 0x4000201L) != 0) && (model != null)) {
                secondUrlCheckStatus = model.getSecondUrlCheckStatus();
            }
        }

        View.OnClickListener buttonClickListener = null;
        View.OnClickListener firstUrlCheckClickListener = null;
        TextWatcher fourthInputWatcher = null;
        View.OnClickListener thirdUrlCheckClickListener = null;
        View.OnClickListener secondUrlCheckClickListener = null;
        // Listeners are only fetched when the handler bit or full invalidation is set; with a null
        // handler they stay null and the next block removes the click listeners set before.
        if (((dirtyFlags & 0x4000002L) != 0) && (handler != null)) {
            firstUrlCheckClickListener = handler.getFirstUrlCheckClickListener();
            fourthInputWatcher = handler.getFourthInputWatcher();
            thirdUrlCheckClickListener = handler.getThirdUrlCheckClickListener();
            secondUrlCheckClickListener = handler.getSecondUrlCheckClickListener();
            buttonClickListener = handler.getButtonClickListener();
        }
        if ((dirtyFlags & 0x4000002L) != 0) {
            this.button.setOnClickListener(buttonClickListener);
            // The fourth text field is the only one given a handler-supplied watcher, besides its
            // inverse listener pushTextListener attached below.
            Databinder.setTextWatcher(this.fourthTextInput, fourthInputWatcher);
            this.firstUrlCheckImage.setOnClickListener(firstUrlCheckClickListener);
            this.secondUrlCheckImage.setOnClickListener(secondUrlCheckClickListener);
            this.thirdUrlCheckImage.setOnClickListener(thirdUrlCheckClickListener);
        }
        if ((dirtyFlags & 0x4040001L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checkBoxChecked);
        }
        // Runs only on a full invalidation, that is the first pass and any later invalidateAll;
        // the null arguments leave the before, on-change and user check callbacks empty so only
        // the inverse listeners are installed.
        if ((dirtyFlags & 0x4000000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkedListener);
            TextViewBindingAdapter.setTextWatcher(this.firstTextInput, null, null, null, hostTextListener);
            TextViewBindingAdapter.setTextWatcher(this.secondTextInput, null, null, null, portTextListener);
            DataBinder.setTextChangedListener(this.autoCompleteInput, descriptionListener);
            TextViewBindingAdapter.setTextWatcher(this.thirdTextInput, null, null, null, apiTextListener);
            TextViewBindingAdapter.setTextWatcher(this.fourthTextInput, null, null, null, pushTextListener);
            TextViewBindingAdapter.setTextWatcher(this.fifthTextInput, null, null, null, proxyTextListener);
            TextViewBindingAdapter.setTextWatcher(this.sixthTextInput, null, null, null, usernameTextListener);
            TextViewBindingAdapter.setTextWatcher(this.seventhTextInput, null, null, null, passwordTextListener);
            CompoundButtonBindingAdapter.setListeners(this.switchView, null, enabledCheckedListener);
        }
        if ((dirtyFlags & 0x4000041L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so a
            // model value that just came from typing is not written back over the field.
            TextViewBindingAdapter.setText(this.firstTextInput, firstInputText);
        }
        if ((dirtyFlags & 0x4008001L) != 0) {
            TextViewBindingAdapter.setText(this.secondTextInput, secondInputText);
        }
        if ((dirtyFlags & 0x4002001L) != 0) {
            DataBinder.setText(this.autoCompleteInput, autoCompleteText);
        }
        if ((dirtyFlags & 0x4400001L) != 0) {
            TextViewBindingAdapter.setText(this.thirdTextInput, thirdInputText);
        }
        if ((dirtyFlags & 0x4020001L) != 0) {
            TextViewBindingAdapter.setText(this.fourthTextInput, fourthInputText);
        }
        if ((dirtyFlags & 0x4100001L) != 0) {
            TextViewBindingAdapter.setText(this.fifthTextInput, fifthInputText);
        }
        if ((dirtyFlags & 0x4000101L) != 0) {
            TextViewBindingAdapter.setText(this.sixthTextInput, sixthInputText);
        }
        if ((dirtyFlags & 0x4000009L) != 0) {
            TextViewBindingAdapter.setText(this.seventhTextInput, seventhInputText);
        }
        if ((dirtyFlags & 0x4000401L) != 0) {
            this.firstGroup.setVisibility(firstGroupVisibility);
        }
        if ((dirtyFlags & 0x4800001L) != 0) {
            this.secondGroup.setVisibility(secondGroupVisibility);
        }
        if ((dirtyFlags & 0x5000001L) != 0) {
            this.thirdGroup.setVisibility(thirdGroupVisibility);
        }
        if ((dirtyFlags & 0x4000081L) != 0) {
            // Each URL check image gets its Status from its own bit; a null model passes a null
            // Status.
            this.firstUrlCheckImage.setIsChecked(firstUrlCheckStatus);
        }
        if ((dirtyFlags & 0x4000201L) != 0) {
            this.secondUrlCheckImage.setIsChecked(secondUrlCheckStatus);
        }
        if ((dirtyFlags & 0x4000011L) != 0) {
            this.thirdUrlCheckImage.setIsChecked(thirdUrlCheckStatus);
        }
        if ((dirtyFlags & 0x4000005L) != 0) {
            // One model flag drives both the third URL check image and eighthInputLayout.
            this.thirdUrlCheckImage.setIsEnabled(thirdUrlCheckEnabled);
            Databinder.setInputLayoutEnabled(this.eighthInputLayout, thirdUrlCheckEnabled);
        }
        if ((dirtyFlags & 0x4000021L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.switchView, switchChecked);
        }
        if ((dirtyFlags & 0x4001001L) != 0) {
            // One flag enables or disables these three layouts together; the fourth and sixth
            // layouts are not touched by it.
            this.secondInputLayout.setEnabled(inputsEnabled);
            this.thirdInputLayout.setEnabled(inputsEnabled);
            this.fifthInputLayout.setEnabled(inputsEnabled);
        }
        if ((dirtyFlags & 0x4004001L) != 0) {
            // The error values come from the model as Integer and reach the layouts as int, 0 when
            // the model gave null.
            Databinder.setInputLayoutError(this.secondInputLayout, secondLayoutError);
        }
        if ((dirtyFlags & 0x4200001L) != 0) {
            Databinder.setInputLayoutError(this.fourthInputLayout, fourthLayoutError);
        }
        if ((dirtyFlags & 0x4010001L) != 0) {
            Databinder.setInputLayoutError(this.fifthInputLayout, fifthLayoutError);
        }
        if ((dirtyFlags & 0x4080001L) != 0) {
            Databinder.setInputLayoutError(this.sixthInputLayout, sixthLayoutError);
        }
        if ((dirtyFlags & 0x4000801L) != 0) {
            // Visibility comes straight from the model as an int; a null model leaves 0, which is
            // View.VISIBLE.
            this.firstTextView.setVisibility(firstTextViewVisibility);
        }
    }
}
