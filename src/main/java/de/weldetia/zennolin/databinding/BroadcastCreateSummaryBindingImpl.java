/*
 * Binds a broadcast-creation summary screen to a BroadcastsViewModel.Creation. The selection count
 * text is shown in summaryTitle, and the name travels both ways through descriptionInput.
 * setCreation sets a dirty bit and asks for a rebind. executeBindings then reads the creation's
 * LiveData, observes them as local fields 0 and 1, and writes their values into the views. Later
 * emissions come back through onFieldChange as bits 0x1 or 0x2, so only the matching view is
 * rewritten, while typed text flows back through the text watcher's listener into creation.name.
 * mDirtyFlags is read and written only under the instance lock.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class BroadcastCreateSummaryBindingImpl extends BroadcastCreateSummaryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that need a field but carry no binding expression are found by id and placed in
        // fixed slots 3 and 4 of the bindings array, which the private constructor casts to the
        // text input layout and the recycler view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.til_title, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.recyclerView, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers

    private InverseBindingListener tietSearchViewandroidTextAttrChanged = new InverseBindingListener() {
        // Fires on each text change of descriptionInput once executeBindings has installed the
        // watcher. It reads the creation field at the time of the edit, so edits go to the
        // creation that is current then. If creation or its name LiveData is null, the typed text
        // is dropped without error.
        @Override
        public void onChange() {
            // Pushes the edited text back into creation.name
            java.lang.String text = TextViewBindingAdapter.getTextString(descriptionInput);
            // localize variables for thread safety
            // creation.name
            androidx.lifecycle.MutableLiveData<java.lang.String> creationName = null;
            // creation.name != null
            boolean creationNameJavaLangObjectNull = false;
            // creation != null
            boolean creationJavaLangObjectNull = false;
            // creation
            de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel.Creation creation = BroadcastCreateSummaryBindingImpl.this.creation;



            creationJavaLangObjectNull = (creation) != (null);
            if (creationJavaLangObjectNull) {


                creationName = creation.getName();
                creationNameJavaLangObjectNull = (creationName) != (null);
                if (creationNameJavaLangObjectNull) {




                    // MutableLiveData.setValue must run on the main thread, which holds because
                    // text watchers fire there. The observer on slot 0 then sets bit 0x1 and
                    // schedules a rebind that writes the name back into descriptionInput.
                    creationName.setValue(((java.lang.String) (text)));
                }
            }
        }
    };

    /**
     * Starts all bits set, so anything before the first invalidateAll sees the binding as dirty.
     */
    private long mDirtyFlags = -1L;
    public BroadcastCreateSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout must yield 5 views; mapBindings fills a 5-slot array that the private
        // constructor casts by index, so adding a view means changing both the count and the
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BroadcastCreateSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: slot 0 holds creation.name and slot 1 holds
        // the selection count LiveData.
        super(bindingComponent, root, 2
            ,(androidx.appcompat.widget.AppCompatTextView) bindings[2]
            ,(com.google.android.material.textfield.TextInputEditText) bindings[1]
            ,(androidx.recyclerview.widget.RecyclerView) bindings[4]
            ,(com.google.android.material.textfield.TextInputLayout) bindings[3]
            );
        // mapBindings has already located the views by their tags, so clearing the tags here
        // leaves them free for other code.
        this.summaryTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.descriptionInput.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings, so the views are filled
        // and the watcher is attached even if setCreation is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the "null" flag, and executeBindings installs the text watcher only when it is set, so the
            // watcher is attached once. Dirty bits 0x1, 0x2 and 0x4 still cover every expression
            // through the masks 0xd and 0xe.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters and change handlers use to write the flags.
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
        // Only variable id 106 is accepted; any other id returns false, which tells the caller
        // that the variable does not belong to this layout.
        if (106 == variableId) {
            setCreation((de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel.Creation) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers no observer itself; the LiveData registrations move to the new creation's values
     * in the next executeBindings.
     */
    public void setCreation(@Nullable de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel.Creation Creation) {
        this.creation = Creation;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding under the same id that setVariable accepts.
        notifyPropertyChanged(106);
        super.requestRebind();
    }


    /**
     * Reached through onFieldChange when the LiveData in slot 0 (creation.name) emits. Returning
     * true makes the base class request a rebind, and only field id 0 counts.
     */
    private boolean onTitleChanged(MutableLiveData<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same as the handler above, but for slot 1, the selection count text, and bit 0x2.
     */
    private boolean onSubtitleChanged(LiveData<String> subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the indices passed to updateLiveDataRegistration in
        // executeBindings; any unknown id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onSubtitleChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock, so a change that arrives
        // while views are being written sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // initialize
        java.lang.String creationNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> creationName = null;
        de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel.Creation creation = this.creation;
        androidx.lifecycle.LiveData<java.lang.String> creationSelectionCountText = null;
        java.lang.String creationSelectionCountTextGetValue = null;

        // 0xf is the union of all four bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // read creation != null
            boolean creationJavaLangObjectNull = (creation) != (null);
            // 0xd is 0x1|0x4|0x8, so the name is read again when its LiveData emitted, when
            // creation was replaced, or on a full invalidation. If only 0x2 is set, for example
            // when the count text changed, this block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                if (creationJavaLangObjectNull) {
                    creationName = creation.getName();
                }
                // Runs even when creationName is null, so that a registration on the previous
                // creation's name is replaced.
                updateLiveDataRegistration(0, creationName);

                if (creationName != null) {
                    // read creation.name.getValue()
                    creationNameGetValue = creationName.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                // getSelectionCountText is called again on every pass that hits mask 0xe, and
                // registration slot 1 follows whichever LiveData it returns.
                if (creationJavaLangObjectNull) {
                    // read creation.getSelectionCountText(root.getContext())
                    creationSelectionCountText = creation.getSelectionCountText(getRoot().getContext());
                }
                updateLiveDataRegistration(1, creationSelectionCountText);

                if (creationSelectionCountText != null) {
                    // read creation.getSelectionCountText(root.getContext()).getValue()
                    creationSelectionCountTextGetValue = creationSelectionCountText.getValue();
                }
            }
        }
        // Views are written after all reads, using the same masks, so each view is touched only
        // when its own inputs changed.
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.summaryTitle, creationSelectionCountTextGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.descriptionInput, creationNameGetValue);
        }
        // Passes only the after-change listener, so edits reach onChange and no before-change or
        // on-change callback is installed.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.descriptionInput, null, null, null, tietSearchViewandroidTextAttrChanged);
        }
    }
    /* flag mapping
        flag 0 (0x1L): creation.name
        flag 1 (0x2L): creation.getSelectionCountText(root.getContext())
        flag 2 (0x4L): creation
        flag 3 (0x8L): null
    flag mapping end*/
}
