/*
 * Concrete binding for fragment_auto_lock_preference: the constructor maps the tree into two
 * slots, captures the root LinearLayout and the RecyclerView, and marks itself dirty. No data is
 * bound, so executeBindings just resets the dirty flag, setVariable accepts any id without storing
 * it, and onFieldChange reports no change.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;

public class FragmentAutoLockPreferenceBindingImpl extends FragmentAutoLockPreferenceBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	@NonNull
	private final LinearLayout mRoot;

	private long mDirtyFlags = -1L;

	static {
		// Puts the RecyclerView in slot 1, where the constructor's cast reads it; slot 0 is the
		// root.
		sViewsWithIds.put(R.id.recycler_view, 1);
	}

	public FragmentAutoLockPreferenceBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
		this(component, root, ViewDataBinding.mapBindings(component, root, 2, sIncludes, sViewsWithIds));
	}

	private FragmentAutoLockPreferenceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Zero local fields means nothing is observed, which matches onFieldChange always
		// returning false.
		super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
		this.mRoot = (LinearLayout) bindings[0];
		this.mRoot.setTag(null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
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

		// The flag stays 1 until executeBindings clears it, so hasPendingBindings reports true
		// between inflation and the first pass.
		this.requestRebind();
	}
}
