/*
 * Binds a ShareLinkUIModel to a share-link info screen: a link text view, an action button with a
 * divider and scroll view, and four included row_share_link_info rows whose titles and values come
 * from resources and the model. Setters and change callbacks only OR bits into dirtyFlags and
 * request a rebind. executeBindings later copies and clears those bits under the object lock,
 * reads from the model only the values whose bits are set, pushes them into the views, and then
 * runs the rows' own pending bindings. The model is observed as local field 1, and fields 0, 2, 3
 * and 4 are treated as row bindings, so changes from any of them arrive through onFieldChange.
 */
package de.weldetia.zennolin.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.cloud.model.ShareLinkUIModel;
import de.zennolin.messenger.databinding.DataBinder;

public class FragmentShareLinkInfoBindingImpl extends FragmentShareLinkInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven binding slots; the ConstraintLayout in slot 1 holds four includes of the same row
        // layout, which land in slots 6 to 9.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(1,
            new String[] {"row_share_link_info", "row_share_link_info", "row_share_link_info", "row_share_link_info"},
            new int[] {6, 7, 8, 9},
            new int[] {de.weldetia.zennolin.R.layout.row_share_link_info, de.weldetia.zennolin.R.layout.row_share_link_info,
                    de.weldetia.zennolin.R.layout.row_share_link_info, de.weldetia.zennolin.R.layout.row_share_link_info});
        sViewsWithIds = new SparseIntArray();
        // swipeRefresh has no expressions, so it is found by its view id and stored in slot 10.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.swipeRefresh, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView1;
    // all bits are dirty until the first binding pass
    private long dirtyFlags = -1L;

    public FragmentShareLinkInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an 11-element array indexed by the
        // slot numbers declared in the static block; the private constructor then casts each slot
        // to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentShareLinkInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable local fields, ids 0 to 4, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[5]
            , (android.widget.HorizontalScrollView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
            , (de.weldetia.zennolin.databinding.RowShareLinkInfoBinding) bindings[7]
            , (de.weldetia.zennolin.databinding.RowShareLinkInfoBinding) bindings[6]
            , (de.weldetia.zennolin.databinding.RowShareLinkInfoBinding) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (de.weldetia.zennolin.databinding.RowShareLinkInfoBinding) bindings[9]
            );
        // These views were located by their binding tags during mapping; clearing the tags leaves
        // them as plain views afterwards.
        this.button.setTag(null);
        this.container.setTag(null);
        this.divider.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.scrollView.setTag(null);
        // Each included row is attached as a child binding, so its pending work is checked and run
        // together with this binding.
        setContainedBinding(this.rowOne);
        setContainedBinding(this.rowTwo);
        setContainedBinding(this.rowThree);
        this.textView.setTag(null);
        setContainedBinding(this.rowFour);
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings pass sets every title, value and
        // visibility.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 188 is accepted; any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;
        if (188 == variableId) {
            setUiModel((de.weldetia.zennolin.cloud.model.ShareLinkUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiModel(@Nullable de.weldetia.zennolin.cloud.model.ShareLinkUIModel UiModel) {
        // Registering as local field 1 moves observation from the old model to the new one, so
        // only the current model's property changes reach onChangeModel.
        updateRegistration(1, UiModel);
        this.mUiModel = UiModel;
        synchronized(this) {
            // Bit 0x2 is part of every model-driven mask in executeBindings, so replacing the
            // model re-reads and reapplies every model value on the next pass.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(188);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked first; the rows are only asked when this binding itself has
            // nothing pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (rowTwo.hasPendingBindings()) {
            return true;
        }
        if (rowOne.hasPendingBindings()) {
            return true;
        }
        if (rowThree.hasPendingBindings()) {
            return true;
        }
        if (rowFour.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: the full-refresh bit 0x80000 alone already matches every
            // mask in executeBindings, so older partial bits would add nothing.
            dirtyFlags = 0x80000L;
        }
        // Rows are invalidated too, because their titles and values reach their views only when
        // their own bindings run.
        rowTwo.invalidateAll();
        rowOne.invalidateAll();
        rowThree.invalidateAll();
        rowFour.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class the change matters and a rebind is needed; unknown
        // local ids or field ids return false and are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeRow0((de.weldetia.zennolin.databinding.RowShareLinkInfoBinding) object, fieldId);
            case 1 :
                return onChangeModel((de.weldetia.zennolin.cloud.model.ShareLinkUIModel) object, fieldId);
            case 2 :
                return onChangeRow2((de.weldetia.zennolin.databinding.RowShareLinkInfoBinding) object, fieldId);
            case 3 :
                return onChangeRow3((de.weldetia.zennolin.databinding.RowShareLinkInfoBinding) object, fieldId);
            case 4 :
                return onChangeRow4((de.weldetia.zennolin.databinding.RowShareLinkInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRow0(de.weldetia.zennolin.databinding.RowShareLinkInfoBinding Row0, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A row change sets only 0x1, which lies outside every model mask, so the next
                    // pass reads nothing from the model and only lets the rows run their own
                    // bindings.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(de.weldetia.zennolin.cloud.model.ShareLinkUIModel Model, int fieldId) {
        // Field id 0 is handled like a replaced model and sets the same bit 0x2 as setUiModel.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 444) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 836) {
            synchronized(this) {
                    // One property here refreshes six groups: 0x15e0 is
                    // 0x1000|0x400|0x100|0x80|0x40|0x20, which matches the masks for downloads-row
                    // visibility, details visibility, visibility-row visibility, link text, link
                    // color and action visibility.
                    dirtyFlags |= 0x15e0L;
            }
            return true;
        }
        else if (fieldId == 709) {
            synchronized(this) {
                    // 0x1560 is the same set as 0x15e0 without 0x80, so the link text is left
                    // alone.
                    dirtyFlags |= 0x1560L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    // 0x1440 covers downloads-row visibility, details visibility and link color.
                    dirtyFlags |= 0x1440L;
            }
            return true;
        }
        else if (fieldId == 443) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 859) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 708) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 440) {
            synchronized(this) {
                    // 0x1400 covers details visibility and downloads-row visibility.
                    dirtyFlags |= 0x1400L;
            }
            return true;
        }
        else if (fieldId == 441) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 170) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 224) {
            synchronized(this) {
                    // Field ids 224 and 337 both map to 0x1000, so either one refreshes only the
                    // downloads row's visibility.
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 337) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 225) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 857) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRow2(de.weldetia.zennolin.databinding.RowShareLinkInfoBinding Row2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRow3(de.weldetia.zennolin.databinding.RowShareLinkInfoBinding Row3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRow4(de.weldetia.zennolin.databinding.RowShareLinkInfoBinding Row4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while views are
            // being updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ShareLinkUIModel model = mUiModel;
        // These defaults stay in place when the model is null: 0 for each visibility, which is
        // View.VISIBLE, 0 for the color, and null for texts and listeners.
        java.lang.String visibilityText = null;
        int detailsVisibility = 0;
        java.lang.String downloadsText = null;
        int linkTextColor = 0;
        int actionsVisibility = 0;
        View.OnClickListener actionClickListener = null;
        int visibilityRowVisibility = 0;
        int downloadsVisibility = 0;
        java.lang.String createdOnText = null;
        java.lang.String viewsText = null;
        java.lang.String linkText = null;
        View.OnClickListener linkClickListener = null;

        // 0xfffe2 holds bit 0x2 and every bit from 0x20 up through 0x80000, so the model is read
        // only if it was replaced, fully invalidated or reported a property change; row-only bits
        // 0x1, 0x4, 0x8 and 0x10 skip this block.
        if ((dirtyFlags & 0xfffe2L) != 0) {
            if ((dirtyFlags & 0x80082L) != 0 && model != null) {
                linkText = model.getLinkText();
            }
            if ((dirtyFlags & 0x80002L) != 0 && model != null) {
                linkClickListener = model.getLinkClickListener();
                actionClickListener = model.getActionClickListener();
            }
            if ((dirtyFlags & 0x82002L) != 0) {
                // Counts are formatted even with a null model, so the downloads and views rows
                // then show "0" rather than nothing.
                downloadsText = Long.toString(model != null ? model.getDownloadCount() : 0);
            }
            if ((dirtyFlags & 0x90002L) != 0 && model != null) {
                model.isActive();
            }
            if ((dirtyFlags & 0x80022L) != 0 && model != null) {
                actionsVisibility = model.getActionsVisibility();
            }
            if ((dirtyFlags & 0x88002L) != 0 && model != null) {
                model.isExpired();
            }
            if ((dirtyFlags & 0x80102L) != 0 && model != null) {
                visibilityRowVisibility = model.getVisibilityRowVisibility();
            }
            if ((dirtyFlags & 0x81002L) != 0 && model != null) {
                downloadsVisibility = model.getDownloadsVisibility();
            }
            if ((dirtyFlags & 0x80802L) != 0 && model != null) {
                createdOnText = model.getCreatedOn();
            }
            if ((dirtyFlags & 0x84002L) != 0) {
                viewsText = Integer.toString(model != null ? model.getViewCount() : 0);
            }
            if ((dirtyFlags & 0x80202L) != 0) {
                // With a null model passwordProtected stays false, so the visibility row shows the
                // cloud_link_everyone string.
                boolean passwordProtected = false;
                if (model != null) {
                    passwordProtected = model.isPasswordProtected();
                }
                if ((dirtyFlags & 0x80202L) != 0) {
                    // bits 0x200000 / 0x100000 record which branch of the password check was taken
                    dirtyFlags |= passwordProtected ? 0x200000L : 0x100000L;
                }
                Resources resources = getRoot().getResources();
                visibilityText = passwordProtected
                        ? resources.getString(de.weldetia.zennolin.R.string.cloud_link_user_with_password)
                        : resources.getString(de.weldetia.zennolin.R.string.cloud_link_everyone);
            }
            if ((dirtyFlags & 0x80042L) != 0 && model != null) {
                linkTextColor = model.getLinkTextColor();
            }
            if ((dirtyFlags & 0xc0002L) != 0 && model != null) {
                model.isEditable();
            }
            if ((dirtyFlags & 0x80402L) != 0 && model != null) {
                detailsVisibility = model.getDetailsVisibility();
            }
            if ((dirtyFlags & 0xa0002L) != 0 && model != null) {
                model.isDeletable();
            }
        }
        // The button, divider and scroll view share one visibility value, so they appear and
        // disappear together.
        if ((dirtyFlags & 0x80022L) != 0) {
            this.button.setVisibility(actionsVisibility);
            this.divider.setVisibility(actionsVisibility);
            this.scrollView.setVisibility(actionsVisibility);
        }
        if ((dirtyFlags & 0x80002L) != 0) {
            // With a null model both listeners become null, which removes any earlier click
            // handling.
            this.button.setOnClickListener(actionClickListener);
            this.textView.setOnClickListener(linkClickListener);
        }
        if ((dirtyFlags & 0x80402L) != 0) {
            // rowOne and rowFour both follow detailsVisibility; rowTwo and rowThree each have
            // their own value.
            this.rowOne.getRoot().setVisibility(detailsVisibility);
            this.rowFour.getRoot().setVisibility(detailsVisibility);
        }
        if ((dirtyFlags & 0x80802L) != 0) {
            this.rowOne.setUrl(createdOnText);
        }
        // Titles are resource strings that do not depend on the model, so they are set only on a
        // full refresh such as the one from the constructor.
        if ((dirtyFlags & 0x80000L) != 0) {
            this.rowOne.setTitle(getRoot().getResources().getString(de.weldetia.zennolin.R.string.created_on));
            this.rowTwo.setTitle(getRoot().getResources().getString(de.weldetia.zennolin.R.string.visibility));
            this.rowThree.setTitle(getRoot().getResources().getString(de.weldetia.zennolin.R.string.downloads));
            this.rowFour.setTitle(getRoot().getResources().getString(de.weldetia.zennolin.R.string.views));
        }
        if ((dirtyFlags & 0x80102L) != 0) {
            this.rowTwo.getRoot().setVisibility(visibilityRowVisibility);
        }
        if ((dirtyFlags & 0x80202L) != 0) {
            this.rowTwo.setUrl(visibilityText);
        }
        if ((dirtyFlags & 0x81002L) != 0) {
            this.rowThree.getRoot().setVisibility(downloadsVisibility);
        }
        if ((dirtyFlags & 0x82002L) != 0) {
            this.rowThree.setUrl(downloadsText);
        }
        if ((dirtyFlags & 0x80042L) != 0) {
            DataBinder.setTextColor(this.textView, linkTextColor);
        }
        if ((dirtyFlags & 0x80082L) != 0) {
            // linkText is null when the model is null, which clears the link text view.
            TextViewBindingAdapter.setText(this.textView, linkText);
        }
        if ((dirtyFlags & 0x84002L) != 0) {
            this.rowFour.setUrl(viewsText);
        }
        // The rows run after the setTitle and setUrl calls above, so values pushed in this pass
        // reach their views in the same pass.
        ViewDataBinding.executeBindingsOn(this.rowTwo);
        ViewDataBinding.executeBindingsOn(this.rowOne);
        ViewDataBinding.executeBindingsOn(this.rowThree);
        ViewDataBinding.executeBindingsOn(this.rowFour);
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed on to each included row as well, so all five bindings share one
        // lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.rowTwo.setLifecycleOwner(lifecycleOwner);
        this.rowOne.setLifecycleOwner(lifecycleOwner);
        this.rowThree.setLifecycleOwner(lifecycleOwner);
        this.rowFour.setLifecycleOwner(lifecycleOwner);
    }
}
