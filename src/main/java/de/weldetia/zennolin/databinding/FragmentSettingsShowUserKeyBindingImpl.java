/*
 * Implements the show-key binding. The key text follows the model's getKey, and the floating
 * button forwards clicks to the model's onKeyButtonClick. Bit 0x1 marks a new model and 0x2 a full
 * refresh; executeBindings reads and clears them under a lock and updates only what they cover.
 * The button's listener is one fixed callback object, installed on a full refresh. That callback
 * looks up the current model each time it fires, so replacing the model never requires registering
 * the listener again.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.zennolin.messenger.preferences.account.encryption.ShowUserKeyFragment;

public class FragmentSettingsShowUserKeyBindingImpl extends FragmentSettingsShowUserKeyBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Fixed click callback with id 1, created once in the constructor; this class receives its
     * clicks through handleClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Pending-change bits; this all-ones start value is replaced by 0x2 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 are found by id. Slots 0 to 2 are the root, the key text and the button.
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.container_key, 4);
        sViewsWithIds.put(R.id.space_key, 5);
    }

    public FragmentSettingsShowUserKeyBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Collects the layout's 6 views, slots 0 to 5, before the casts below.
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentSettingsShowUserKeyBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        super(bindingComponent,
            root,
            0,
            (ConstraintLayout)bindings[3],
            (View)bindings[4],
            (FloatingActionButton)bindings[2],
            (Space)bindings[5],
            (MaterialTextView)bindings[1]);
        // Clears the binding tags on the button, root and key text once their slots are resolved.
        keyButton.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        keyText.setTag(null);
        setRootTag(root);
        // Must exist before the first executeBindings, because that pass installs it on the
        // button.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the full-refresh bit, means a rebind is still due.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh writes both the listener and the text, so the model bit does not need
            // to be kept.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 515 is accepted here; any other id returns false.
        if (515 == variableId) {
            setShowKeyModel((ShowUserKeyFragment.ShowKeyModel)variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldType) {
        // No observable fields are watched, so this never asks for a rebind.
        return false;
    }

    @Override
    public void setShowKeyModel(@Nullable ShowUserKeyFragment.ShowKeyModel showKeyModel) {
        this.mShowKeyModel = showKeyModel;
        synchronized (this) {
            // Marks only the model as changed, so the button's listener is not installed again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under the lock keeps a concurrent setter's bit for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String showKeyModelKey = null;
        ShowUserKeyFragment.ShowKeyModel showKeyModel = mShowKeyModel;

        // After setShowKeyModel the mask is 0x1, and 0x1 & 0x3 is nonzero, so the key is read. A
        // null model leaves the key null.
        if ((dirtyFlags & 0x3L) != 0) {

            if (showKeyModel != null) {
                // read showKeyModel.getKey()
                showKeyModelKey = showKeyModel.getKey();
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only on a full refresh, because mCallback1 never changes.
            this.keyButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null key, including the one from a null model, is passed on as null text.
            TextViewBindingAdapter.setText(this.keyText, showKeyModelKey);
        }
    }

    // callback impls
    @Override
    public final void handleClick(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // showKeyModel != null
        boolean showKeyModelJavaLangObjectNull = false;
        // showKeyModel
        ShowUserKeyFragment.ShowKeyModel showKeyModel = mShowKeyModel;



        // Reads the model at click time into a local, so it cannot change between the null check
        // and the call. With no model set, the click is ignored.
        showKeyModelJavaLangObjectNull = (showKeyModel) != (null);
        if (showKeyModelJavaLangObjectNull) {


            showKeyModel.onKeyButtonClick();
        }
    }
}
