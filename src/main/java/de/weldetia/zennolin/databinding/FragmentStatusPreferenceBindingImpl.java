/*
 * Binds a StatusPreferenceFragment UIModel and Handler to the status preference screen: the
 * current status text, the visibility of the status header, divider and reset button, and the
 * click listeners for the reset and add-status buttons. setUiModel and setHandler set separate
 * dirty bits, model property changes set finer bits through onFieldChange, and executeBindings
 * reads only the values whose bits are set before applying them. Only the model is observed; the
 * handler is read only when it is replaced or everything is invalidated.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentStatusPreferenceBindingImpl extends FragmentStatusPreferenceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts; three views that have ids but no expressions are stored by id in
        // slots 6 to 8.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_header_current_status, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.dividerAccount, 7);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.rv_status_list, 8);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    // all bits are dirty until the first binding pass
    private long dirtyFlags = -1L;

    public FragmentStatusPreferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots in total: 0 to 5 come from tagged views and 6 to 8 from the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentStatusPreferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, used for the UIModel; the handler is never registered.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Only the tagged views have their tags cleared; the three views found by id carry no
        // binding tag.
        this.btnReset.setTag(null);
        this.dividerCurrentStatus.setTag(null);
        this.fabAddStatus.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCurrentStatus.setTag(null);
        this.tvHeaderStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 515 and 347 select the model and the handler; any other id returns false.
        if (515 == variableId) {
            setUiModel((de.weldetia.zennolin.contacts.details.StatusPreferenceFragment.UIModel) variable);
        }
        else if (347 == variableId) {
            setHandler((de.weldetia.zennolin.contacts.details.StatusPreferenceFragment.Handler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable de.weldetia.zennolin.contacts.details.StatusPreferenceFragment.Handler Handler) {
        // There is no updateRegistration here, so changes inside the handler are not observed and
        // only a new handler triggers a rebind.
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 belongs only to the listener mask, so replacing the handler never re-reads
            // the model.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(347);
        super.requestRebind();
    }
    @Override
    public void setUiModel(@Nullable de.weldetia.zennolin.contacts.details.StatusPreferenceFragment.UIModel UiModel) {
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized(this) {
            // Bit 0x1 is in all three model masks, so a new model refreshes the text and both
            // visibilities.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included layouts, this binding's own bits are the only pending work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is in every mask of executeBindings, so a full invalidation refreshes all views
            // and listeners.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiModel((de.weldetia.zennolin.contacts.details.StatusPreferenceFragment.UIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiModel(de.weldetia.zennolin.contacts.details.StatusPreferenceFragment.UIModel UiModel, int fieldId) {
        // Field id 0 is treated like a replaced model, bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 841) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 766) {
            // Field ids 766 and 688 both set 0x8, which mask 0x29 matches, so either one refreshes
            // only the status header and its divider.
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 688) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock lets a change that arrives during the
            // pass schedule another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // When the handler or model is null these defaults apply: null listeners, null text, and 0
        // for the visibilities, which is View.VISIBLE.
        android.view.View.OnClickListener handlerResetStatusOnClickAndroidViewViewOnClickListener = null;
        de.weldetia.zennolin.contacts.details.StatusPreferenceFragment.UIModel uiModel = mUiModel;
        java.lang.String userStatus = null;
        de.weldetia.zennolin.contacts.details.StatusPreferenceFragment.Handler handler = mHandler;
        int statusVisibility = 0;
        int uiModelStatusVisibility = 0;
        android.view.View.OnClickListener handlerEditStatusOnClickAndroidViewViewOnClickListener = null;

        // 0x3d is the union of the model bits 0x1, 0x4, 0x8 and 0x10 and the full-refresh bit
        // 0x20, so a handler-only change (0x2) skips every model read.
        if ((dirtyFlags & 0x3dL) != 0) {


            if ((dirtyFlags & 0x25L) != 0) {

                    if (uiModel != null) {
                        userStatus = uiModel.getUserStatus();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (uiModel != null) {
                        statusVisibility = uiModel.getStatusListVisibility();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (uiModel != null) {
                        uiModelStatusVisibility = uiModel.getStatusVisibility();
                    }
            }

        }
        // Both listeners come from the handler, so both are replaced together whenever the handler
        // is.
        if ((dirtyFlags & 0x22L) != 0) {

                if (handler != null) {
                    handlerEditStatusOnClickAndroidViewViewOnClickListener = handler.getEditStatusClickListener();
                    handlerResetStatusOnClickAndroidViewViewOnClickListener = handler.getResetStatusClickListener();
                }
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.btnReset.setOnClickListener(handlerResetStatusOnClickAndroidViewViewOnClickListener);
            this.fabAddStatus.setOnClickListener(handlerEditStatusOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // The divider and the status header share the list visibility, so they show and hide
            // together.
            this.dividerCurrentStatus.setVisibility(statusVisibility);
            this.tvHeaderStatus.setVisibility(statusVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Reset is shown only while a status is set.
            this.btnReset.setVisibility(uiModelStatusVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // A null status clears the current status text.
            TextViewBindingAdapter.setText(this.tvCurrentStatus, userStatus);
        }
    }
}
