/*
 * Implements the encryption settings binding by tracking which inputs changed in a bit mask, so a
 * rebind writes only the views those inputs affect. Bit 0x1 marks a new UI model, 0x2 a new
 * handler and 0x4 a full refresh. Each setter sets its bit and requests a rebind, and
 * executeBindings takes and clears the mask under the same lock. The UI model only decides,
 * through hasPrivateKeys, whether the third icon row is shown. The handler supplies the click
 * listeners for the subtext row and the three icon rows.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.FullRowSubtext;
import de.zennolin.messenger.core.ui.row.SCRowIcon;
import de.zennolin.messenger.preferences.account.encryption.EncryptionFragment;

public class FragmentSettingsEncryptionBindingImpl extends FragmentSettingsEncryptionBinding {
    /**
     * No layouts are included, so no include mapping is given.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;

    /**
     * Maps view ids to slots for views found by id, here slots 5 through 10; slots 0 to 4 hold the
     * root and the views that receive bound values.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * The ScrollView in slot 0 that is the layout's root.
     */
    @NonNull
    private final ScrollView mboundView0;

    /**
     * Pending-change bits; the constructor's invalidateAll replaces this all-ones start value with
     * 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.tv_title_public_keys, 6);
        sViewsWithIds.put(R.id.container_public_keys, 7);
        sViewsWithIds.put(R.id.tv_title_private_keys, 8);
        sViewsWithIds.put(R.id.container_private_keys, 9);
        sViewsWithIds.put(R.id.tv_description, 10);
    }

    public FragmentSettingsEncryptionBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Collects the layout's 11 views, slots 0 to 10, into an array that the private
        // constructor then casts.
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentSettingsEncryptionBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Each cast must match the view type at that slot; for example, slot 3 is rowIconFirst,
        // slot 1 rowIconSecond and slot 2 rowIconThird.
        super(bindingComponent,
            root,
            0,
            (ConstraintLayout)bindings[5],
            (View)bindings[9],
            (View)bindings[7],
            (FullRowSubtext)bindings[4],
            (MaterialTextView)bindings[10],
            (SCRowIcon)bindings[3],
            (SCRowIcon)bindings[1],
            (SCRowIcon)bindings[2],
            (MaterialTextView)bindings[8],
            (MaterialTextView)bindings[6]);
        mboundView0 = (ScrollView)bindings[0];
        // Clears the tags on the root and bound views once their slots have been resolved.
        mboundView0.setTag(null);
        subtextRow.setTag(null);
        rowIconFirst.setTag(null);
        rowIconSecond.setTag(null);
        rowIconThird.setTag(null);
        // Records this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Starts with the full-refresh bit, so the first executeBindings writes both the
        // visibility and all four listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 0x4 from invalidateAll, counts as pending work.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops the narrower bits, since the full refresh covers
            // them.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 515 selects the UI model and 347 the handler. Any other id returns false, telling the
        // caller the variable does not belong to this layout.
        if (515 == variableId) {
            setUiModel((EncryptionFragment.UIModel)variable);
        } else if (347 == variableId) {
            setHandler((EncryptionFragment.Handler)variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldType) {
        // No observable fields are watched, so a field change never forces a rebind.
        return false;
    }

    @Override
    public void setUiModel(@Nullable EncryptionFragment.UIModel uiModel) {
        this.mUiModel = uiModel;
        synchronized (this) {
            // Marks only the UI model as changed, so the next pass skips the listener block unless
            // a handler change or full refresh is also pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers with id 515, the same id setVariable maps to this property.
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable EncryptionFragment.Handler handler) {
        this.mHandler = handler;
        synchronized (this) {
            // Marks only the handler as changed, so the visibility of the third row is not
            // recomputed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(347);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the mask under the lock, so a setter running during this pass sets
            // its bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays false when the model is null, so a missing model passes false for the third row.
        boolean uiModelHasPrivateKeys = false;
        android.view.View.OnClickListener handlerOnSubtextClickAndroidViewViewOnClickListener = null;
        EncryptionFragment.UIModel uiModel = mUiModel;
        android.view.View.OnClickListener handlerOnIconFirstClickAndroidViewViewOnClickListener = null;
        EncryptionFragment.Handler handler = mHandler;
        android.view.View.OnClickListener handlerOnIconSecondClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerOnIconThirdClickAndroidViewViewOnClickListener = null;

        // 0x5 is the UI model bit or the full-refresh bit. If only setHandler ran, the mask is
        // 0x2, 0x2 & 0x5 is 0, and the model is not read.
        if ((dirtyFlags & 0x5L) != 0) {

            if (uiModel != null) {
                // read uiModel.hasPrivateKeys()
                uiModelHasPrivateKeys = uiModel.hasPrivateKeys();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null handler all four listeners stay null, and the writes below then remove
            // any listeners set earlier.
            if (handler != null) {
                // read handler.getOnSubtextClick()
                handlerOnSubtextClickAndroidViewViewOnClickListener = handler.getOnSubtextClick();
                // read handler.getOnIconFirstClick()
                handlerOnIconFirstClickAndroidViewViewOnClickListener = handler.getOnIconFirstClick();
                // read handler.getOnIconSecondClick()
                handlerOnIconSecondClickAndroidViewViewOnClickListener = handler.getOnIconSecondClick();
                // read handler.getOnIconThirdClick()
                handlerOnIconThirdClickAndroidViewViewOnClickListener = handler.getOnIconThirdClick();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.subtextRow.setOnClickListener(handlerOnSubtextClickAndroidViewViewOnClickListener);
            this.rowIconFirst.setOnClickListener(handlerOnIconFirstClickAndroidViewViewOnClickListener);
            this.rowIconSecond.setOnClickListener(handlerOnIconSecondClickAndroidViewViewOnClickListener);
            this.rowIconThird.setOnClickListener(handlerOnIconThirdClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Only the third icon row's visibility depends on the model; the other rows are not
            // touched here.
            Databinder.setVisible(this.rowIconThird, uiModelHasPrivateKeys);
        }
    }
}
