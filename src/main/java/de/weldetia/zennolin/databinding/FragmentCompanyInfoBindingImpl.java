/*
 * Fills the company info screen from a CompanyInfoUIModel and attaches the CompanyActionHandler's
 * listeners to its rows. Setters and model change notifications OR bits into mDirtyFlags and
 * request a rebind. executeBindings copies and clears the mask, reads only the model values whose
 * bits are set, and updates the status row, the valid-until row, and the enabled state and
 * listeners of the other rows. The swipe-refresh layout, scroll view and two description texts are
 * located by id and receive no data here.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentCompanyInfoBindingImpl extends FragmentCompanyInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexes;
    /**
     * Bit meanings: 0x1 model replaced, 0x2 handler replaced, 0x4, 0x8 and 0x10 for model fields
     * 195, 196 and 289, 0x20 full refresh.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        includedLayouts = null;
        viewIndexes = new android.util.SparseIntArray();
        viewIndexes.put(de.weldetia.zennolin.R.id.swipe_refresh, 6);
        viewIndexes.put(de.weldetia.zennolin.R.id.content_container, 7);
        viewIndexes.put(de.weldetia.zennolin.R.id.text_desc_extend_account, 8);
        // Slots 6 to 9 are located by id; slot 0 is the FrameLayout root and slots 1 to 5 are the
        // five rows.
        viewIndexes.put(de.weldetia.zennolin.R.id.text_desc_leave_company, 9);
    }

    public FragmentCompanyInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIndexes));
    }

    private FragmentCompanyInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Row to slot: status 1, subtext 2, third 3, enabled 4, second 5; the 1 reserves one
        // observed local field for the model.
        super(bindingComponent, root, /*_sfv_numberOfBindings:*/1, (android.widget.ScrollView) bindings[7], (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[1], (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[4], (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[5], (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[3], (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[2], (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9]);
        mboundView0 = (android.widget.FrameLayout) bindings[0];
        mboundView0.setTag(null);
        statusRow.setTag(null);
        enabledRow.setTag(null);
        secondRow.setTag(null);
        thirdRow.setTag(null);
        subtextRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 224 and 93 are the ids the two setters pass to notifyPropertyChanged.
        if (224 == variableId) {
            setActionHandler((de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment.CompanyActionHandler) variable);
        } else if (93 == variableId) {
            setModel((de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment.CompanyInfoUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment.CompanyInfoUIModel Model) {
        // Registering in local slot 0 routes the model's property changes to onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment.CompanyActionHandler ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(224);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                return onChangeModel((de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment.CompanyInfoUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment.CompanyInfoUIModel Model, int fieldId) {
        // Field 195 sets 0x4, which falls in the valid-until mask 0x25; 196 sets 0x8 (enabled-row
        // mask 0x29); 289 sets 0x10 (second-row mask 0x31). Status text and color have no field
        // bit and refresh only on 0x1 or 0x20.
        if (fieldId == de.weldetia.zennolin.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 195) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 196) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 289) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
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
        de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment.CompanyActionHandler actionHandler = mActionHandler;
        de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment.CompanyInfoUIModel model = mModel;
        java.lang.String modelValidUntil = null;
        int modelStatusColor = 0;
        java.lang.String modelStatusText = null;
        android.view.View.OnClickListener actionHandlerOnRolesClick = null;
        boolean modelEnabledRowEnabled = false;
        boolean modelSecondRowEnabled = false;
        android.view.View.OnClickListener actionHandlerOnExtendClick = null;
        android.view.View.OnClickListener actionHandlerOnLeaveClick = null;

        // The outer 0x23 test also passes for a model-only change, but the inner 0x22 test reads
        // listeners only when the handler was replaced or on a full refresh.
        if ((dirtyFlags & 0x23L) != 0) {

            if ((dirtyFlags & 0x22L) != 0) {
                if (actionHandler != null) {
                    // read actionHandler::onRolesClick
                    actionHandlerOnRolesClick = actionHandler.onRolesClick;
                    // read actionHandler::onExtendClick
                    actionHandlerOnExtendClick = actionHandler.onExtendClick;
                    // read actionHandler::onLeaveClick
                    actionHandlerOnLeaveClick = actionHandler.onLeaveClick;
                }
            }
        }
        if ((dirtyFlags & 0x3dL) != 0) {

            // read model.enabledRowEnabled
            modelEnabledRowEnabled = ((dirtyFlags & 0x29L) != 0) ? model != null ? model.isEnabledRowEnabled() : false : false;
            // read model.validUntil
            modelValidUntil = ((dirtyFlags & 0x25L) != 0) ? model != null ? model.getValidUntil() : null : null;
            // read model.secondRowEnabled
            modelSecondRowEnabled = ((dirtyFlags & 0x31L) != 0) ? model != null ? model.isSecondRowEnabled() : false : false;
            if ((dirtyFlags & 0x21L) != 0 && model != null) {
                // read model.statusText
                modelStatusText = model.getStatusText();
                // read model.statusColor
                modelStatusColor = model.getStatusColor();
            }
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // Color goes in before the text; without a model there is no color resource.
            if (modelStatusColor != 0) this.statusRow.setSubTextColorRes(modelStatusColor);
            this.statusRow.setSubText(modelStatusText);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // Enabled row opens the extend action, second row the leave action, third row the
            // roles action; a null handler passes null for all three and clears them.
            this.enabledRow.setOnClickListener(actionHandlerOnExtendClick);
            this.secondRow.setOnClickListener(actionHandlerOnLeaveClick);
            this.thirdRow.setOnClickListener(actionHandlerOnRolesClick);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.enabledRow.setEnabled(modelEnabledRowEnabled);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.secondRow.setEnabled(modelSecondRowEnabled);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The valid-until string goes to subtextRow (slot 2), not to statusRow.
            this.subtextRow.setSubText(modelValidUntil);
        }
    }
}
