/*
 * Concrete binding for dialog_enter_text: the constructor maps the inflated tree into a two-slot
 * array, keeps the root layout and the text field, and then marks itself dirty. Because the layout
 * binds no data, executeBindings only clears the dirty flag, and the variable and change callbacks
 * have nothing to update.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.R;

public class DialogEnterTextBindingImpl extends DialogEnterTextBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	@NonNull
	private final ConstraintLayout mRoot;

	private long mDirtyFlags = -1L;

	static {
		// Slot 1 of the mapped array is filled by finding R.id.et_text, which is where the
		// constructor's cast reads the text field; slot 0 is the root.
		sViewsWithIds.put(R.id.et_text, 1);
	}

	public DialogEnterTextBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
		this(component, root, ViewDataBinding.mapBindings(component, root, 2, sIncludes, sViewsWithIds));
	}

	private DialogEnterTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (TextInputEditText) bindings[1]);
		this.mRoot = (ConstraintLayout) bindings[0];
		this.mRoot.setTag(null);
		this.setRootTag(root);
		// Leaves mDirtyFlags at 1 and requests a rebind, so hasPendingBindings reports true until
		// the first executeBindings resets the flag to 0.
		this.invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Reports success for any id; this binding holds no variables, so nothing is stored.
		return true;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			this.mDirtyFlags = 0L;
		}

	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return this.mDirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 1L;
		}

		this.requestRebind();
	}
}
