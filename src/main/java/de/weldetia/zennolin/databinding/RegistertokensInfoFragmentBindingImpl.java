/*
 * Fills six subtext rows from a TokenInfoViewModel's getters and wires two click listeners from an
 * ActionHandler. Each setter stores its variable, sets one dirty bit and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and refreshes only the group whose
 * bit, or the "all" bit, is set. Neither variable is observed, so a change inside the view model
 * shows only after setViewModel is called again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.views.FullRowSubtext;
import de.weldetia.zennolin.fragments.settings.invite_user.RegisterTokenInfoFragment;

public class RegistertokensInfoFragmentBindingImpl extends RegistertokensInfoFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The container has no expression but needs an id, so it gets slot 8. Slots 0 to 7 hold
        // the root, the button and the six rows.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.content_container, 8);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final MaterialButton actionButton;
    // Dirty Flags
    private long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): actionHandler
        flag 2 (0x4L): all
    flag mapping end*/

    public RegistertokensInfoFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root, the button, the six rows and the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RegistertokensInfoFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0
            , (ScrollView) bindings[8]
            , (FullRowSubtext) bindings[3]
            , (FullRowSubtext) bindings[7]
            , (FullRowSubtext) bindings[4]
            , (FullRowSubtext) bindings[6]
            , (FullRowSubtext) bindings[2]
            , (FullRowSubtext) bindings[5]
            );
        this.subtextRow1.setTag(null);
        this.subtextRow2.setTag(null);
        this.subtextRow3.setTag(null);
        this.subtextRow4.setTag(null);
        this.subtextRow5.setTag(null);
        this.subtextRow6.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton = (MaterialButton) bindings[1];
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the "all" bit 0x4, which every mask in executeBindings includes, so
                // the next pass refreshes every row and both listeners.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 336 selects viewModel and 11 selects actionHandler. Any other id changes nothing and
        // returns false.
        if (336 == variableId) {
            setViewModel((RegisterTokenInfoFragment.TokenInfoViewModel) variable);
        }
        else if (11 == variableId) {
            setActionHandler((RegisterTokenInfoFragment.ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null handler is accepted, and the next pass then sets null click listeners on row 4 and
     * the button.
     */
    public void setActionHandler(@Nullable RegisterTokenInfoFragment.ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * A null model is accepted, and all six rows then receive null subtext. Passing the same
     * object again still forces all six rows to refresh.
     */
    public void setViewModel(@Nullable RegisterTokenInfoFragment.TokenInfoViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags in one locked step. A setter that runs during the pass sets
        // its bit for the next pass, so the change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.getUser()
        String viewModelUser = null;
        // viewModel
        RegisterTokenInfoFragment.TokenInfoViewModel viewModel = this.viewModel;
        // actionHandler
        RegisterTokenInfoFragment.ActionHandler actionHandler = this.actionHandler;
        // viewModel.getTokenNotShown()
        String viewModelTokenNotShown = null;
        // viewModel.getRole()
        String viewModelRole = null;
        // viewModel.getValidUntil()
        String viewModelValidUntil = null;
        // actionHandler.onCopyClick
        View.OnClickListener actionHandlerOnCopyClick = null;
        // viewModel.getCreated()
        String viewModelCreated = null;
        // viewModel.getUsesLeft()
        String viewModelUsesLeft = null;
        // actionHandler.onUsersClick
        View.OnClickListener actionHandlerOnUsersClick = null;

        // 0x5 is viewModel (0x1) plus all (0x4). For example, after only setActionHandler the
        // flags are 0x2, this test fails and none of the six getters is called.
        if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    viewModelUser = viewModel.getUser();
                    viewModelTokenNotShown = viewModel.getTokenNotShown();
                    viewModelRole = viewModel.getRole();
                    viewModelValidUntil = viewModel.getValidUntil();
                    viewModelCreated = viewModel.getCreated();
                    viewModelUsesLeft = viewModel.getUsesLeft();
                }
        }
        // 0x6 is actionHandler (0x2) plus all (0x4), so a new view model alone never rewires the
        // listeners.
        if ((dirtyFlags & 0x6L) != 0) {
                if (actionHandler != null) {
                    actionHandlerOnUsersClick = actionHandler.onUsersClick;
                    actionHandlerOnCopyClick = actionHandler.onCopyClick;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Row numbers do not follow the getters' order. For example, subtextRow4 shows the
            // user and also receives the users click listener below.
            this.subtextRow1.setSubText(viewModelCreated);
            this.subtextRow2.setSubText(viewModelRole);
            this.subtextRow3.setSubText(viewModelUsesLeft);
            this.subtextRow4.setSubText(viewModelUser);
            this.subtextRow5.setSubText(viewModelValidUntil);
            this.subtextRow6.setSubText(viewModelTokenNotShown);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.subtextRow4.setOnClickListener(actionHandlerOnUsersClick);
            this.actionButton.setOnClickListener(actionHandlerOnCopyClick);
        }
    }
}
