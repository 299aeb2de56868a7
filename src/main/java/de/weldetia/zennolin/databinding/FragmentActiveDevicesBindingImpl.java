/*
 * Drives the active-devices screen from an ActiveDevicesFragment.UIModel: it wires the floating
 * button's click listener and shows or hides the empty-state text. setModel observes the model at
 * slot 0, onChangeModel converts reported changes into dirty bits, and executeBindings consumes
 * those bits to update only the affected views. The swipe container and the list are only held as
 * references, and no bound value reaches them here.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.settings.account.ActiveDevicesFragment;

public class FragmentActiveDevicesBindingImpl extends FragmentActiveDevicesBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	@NonNull
	private final ConstraintLayout mRoot;

	private long mDirtyFlags = -1L;

	static {
		// Slots 3 and 4 are located by id; slots 0 to 2 (root, empty text, button) are not in this
		// table, and only those three have setTag(null) called in the constructor.
		sViewsWithIds.put(R.id.swipe_refresh, 3);
		sViewsWithIds.put(R.id.recycler, 4);
	}

	public FragmentActiveDevicesBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
		this(component, root, ViewDataBinding.mapBindings(component, root, 5, sIncludes, sViewsWithIds));
	}

	private FragmentActiveDevicesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot order in the call is 2 for the button, 4 for the list, 3 for the swipe container
		// and 1 for the empty text, matching the parent constructor's parameters.
		super(bindingComponent, root, 1, (ExtendedFloatingActionButton) bindings[2], (RecyclerView) bindings[4], (SwipeRefreshLayout) bindings[3], (TextView) bindings[1]);
		this.fab.setTag(null);
		this.mRoot = (ConstraintLayout) bindings[0];
		this.mRoot.setTag(null);
		this.emptyText.setTag(null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return localFieldId != 0 ? false : this.onChangeModel((ActiveDevicesFragment.UIModel) object, fieldId);
	}

	private boolean onChangeModel(ActiveDevicesFragment.UIModel model, int fieldId) {
		// Field id 0 sets bit 1 and field 541 sets bit 2; bit 4 comes only from invalidateAll. Any
		// other id returns false.
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 1L;
			}

			return true;
		} else if (fieldId == 541) {
			synchronized (this) {
				this.mDirtyFlags |= 2L;
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setModel(@Nullable ActiveDevicesFragment.UIModel model) {
		this.updateRegistration(0, model);
		this.model = model;
		synchronized (this) {
			this.mDirtyFlags |= 1L;
		}

		// 516 is the id that setVariable accepts for the model.
		this.notifyPropertyChanged(516);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (516 == variableId) {
			this.setModel((ActiveDevicesFragment.UIModel) variable);
		} else {
			variableSet = false;
		}

		return variableSet;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		ActiveDevicesFragment.UIModel model = this.model;
		// Mask 7 covers a new model, field 541 and the first pass, while the button listener uses
		// mask 5. A change reported as field 541 (bit 2) gives 7 & 2 = 2 and 5 & 2 = 0, so only
		// the empty text is refreshed.
		long modelNotNull = 7L & dirtyFlags;
		// With a null model these defaults apply: no click listener, and visibility 0, which is
		// View.VISIBLE.
		View.OnClickListener fabClick = null;
		int emptyVisibility = 0;
		if (modelNotNull != 0L) {
			if ((dirtyFlags & 5L) != 0L && model != null) {
				fabClick = model.getFabClickListener();
			}

			if (model != null) {
				emptyVisibility = model.getEmptyTextVisibility();
			}
		}

		// Passing null here removes any listener that a previous model installed.
		if ((dirtyFlags & 5L) != 0L) {
			this.fab.setOnClickListener(fabClick);
		}
		if (modelNotNull != 0L) {
			this.emptyText.setVisibility(emptyVisibility);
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
			// Bit 4 is in both masks, so the first pass sets both the button listener and the
			// empty-text visibility.
			this.mDirtyFlags = 4L;
		}

		this.requestRebind();
	}
}
