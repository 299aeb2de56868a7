/*
 * Keeps the dialog_text_input views in step with a TextInputDialog.UIModel in both directions.
 * setModel registers the model at observable slot 0, and onChangeModel turns each property change
 * the model reports into one bit of mDirtyFlags. executeBindings later takes and clears those bits
 * and reapplies only the views whose mask they hit. In the other direction, a text watcher
 * installed on the first pass pushes typed text back into the model through mInputListener. After
 * construction, every access to mDirtyFlags sits in a synchronized (this) block.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.dialogs.TextInputDialog;

public class DialogTextInputBindingImpl extends DialogTextInputBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;

	// Writes the edited text back into the model (two-way binding)
	private InverseBindingListener mInputListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Reads the current text as a String; when no model is set, the typed text is not
			// stored anywhere.
			String inputText = TextViewBindingAdapter.getTextString(DialogTextInputBindingImpl.this.editText);
			TextInputDialog.UIModel model = DialogTextInputBindingImpl.this.model;
			boolean hasModel = model != null;
			if (hasModel) {
				model.setInputText(inputText);
			}

		}
	};

	@NonNull
	private final ConstraintLayout mRoot;

	/**
	 * Starts with all bits set, but the constructor's invalidateAll replaces this value with 64
	 * before its rebind request.
	 */
	private long mDirtyFlags = -1L;

	public DialogTextInputBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
		// Five slots: 0 is the root layout, 1 the icon, 2 the subtitle, 3 the title and 4 the edit
		// field, matching the casts in the private constructor; with sViewsWithIds null, no view
		// is looked up by id.
		this(component, root, ViewDataBinding.mapBindings(component, root, 5, sIncludes, sViewsWithIds));
	}

	private DialogTextInputBindingImpl(DataBindingComponent components, View root, Object[] bindings) {
		// A local field count of 1 reserves the single observable slot that setModel fills at
		// index 0.
		super(components, root, 1, (TextInputEditText) bindings[4], (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
		// Each mapped view has its tag cleared now that the binding holds a direct reference to
		// it.
		this.editText.setTag(null);
		this.icon.setTag(null);
		this.mRoot = (ConstraintLayout) bindings[0];
		this.mRoot.setTag(null);
		this.title.setTag(null);
		this.subtitle.setTag(null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Only slot 0 holds an observable, the model; changes reported on any other slot are
		// ignored.
		return localFieldId != 0 ? false : this.onChangeModel((TextInputDialog.UIModel) object, fieldId);
	}

	private boolean onChangeModel(TextInputDialog.UIModel model, int fieldId) {
		// Field id 0 sets bit 1, which is in every mask executeBindings tests, so it refreshes all
		// views. Each other listed id sets its own bit: 813 gives 2, 815 gives 4, 208 gives 8, 512
		// gives 16 and 798 gives 32. Unknown ids return false and leave the flags unchanged.
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 1L;
			}

			return true;
		} else if (fieldId == 813) {
			synchronized (this) {
				this.mDirtyFlags |= 2L;
			}

			return true;
		} else if (fieldId == 815) {
			synchronized (this) {
				this.mDirtyFlags |= 4L;
			}

			return true;
		} else if (fieldId == 208) {
			synchronized (this) {
				this.mDirtyFlags |= 8L;
			}

			return true;
		} else if (fieldId == 512) {
			synchronized (this) {
				this.mDirtyFlags |= 16L;
			}

			return true;
		} else if (fieldId == 798) {
			synchronized (this) {
				this.mDirtyFlags |= 32L;
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setModel(@Nullable TextInputDialog.UIModel model) {
		// updateRegistration at slot 0 replaces whatever was observed there before, and bit 1 then
		// forces a full refresh on the next pass.
		this.updateRegistration(0, model);
		this.model = model;
		synchronized (this) {
			this.mDirtyFlags |= 1L;
		}

		// 829 is the same id that setVariable accepts for the model, so both paths notify
		// observers identically.
		this.notifyPropertyChanged(829);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Any other id returns false, so the caller learns that the variable is not handled here.
		if (829 == variableId) {
			this.setModel((TextInputDialog.UIModel) variable);
		} else {
			variableSet = false;
		}

		return variableSet;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Copying and zeroing the flags under the lock means any change reported during this
			// pass sets fresh bits for the next pass instead of being lost.
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		TextInputDialog.UIModel model = this.model;
		String inputText;
		int subtitleVisibility;
		float paddingValue;
		int iconVisibility;
		int inputVisibility;
		int titleText;
		int titleVisibility;
		int subtitleText;
		int inputHint;
		int iconResource;

		// 127 covers bits 1 through 64, so this block runs for any pending change. Each inner mask
		// is 65 plus one property bit; for example, 69 = 64 + 4 + 1 picks up field 815, a new
		// model or the first pass.
		if ((dirtyFlags & 127L) != 0L) {
			if ((dirtyFlags & 69L) != 0L && model != null) {
				subtitleVisibility = model.getSubtitleVisibility();
			} else {
				subtitleVisibility = 0;
			}
			// Bits 1 and 64 mean a new model or the first pass, and only then are the title,
			// subtitle, hint, icon and padding reread; a null model yields resource id 0 for each
			// and the empty_padding dimension.
			long modelFlags = dirtyFlags & 65L;
			if (modelFlags != 0L) {
				boolean padded;
				if (model != null) {
					titleText = model.getTitleText();
					padded = model.hasPadding();
					subtitleText = model.getSubtitleText();
					inputHint = model.getInputHint();
					iconResource = model.getIcon();
				} else {
					titleText = 0;
					padded = false;
					subtitleText = 0;
					inputHint = 0;
					iconResource = 0;
				}

				if (modelFlags != 0L) {
					dirtyFlags |= padded ? 256L : 128L;
				}

				// Resolves the dimension resource to pixels, so ViewBindingAdapter.setPadding can
				// apply one value to all four sides of the root.
				paddingValue = this.mRoot.getResources().getDimension(padded ? R.dimen.text_input_dialog_padding : R.dimen.empty_padding);
			} else {
				paddingValue = 0.0F;
				titleText = 0;
				subtitleText = 0;
				inputHint = 0;
				iconResource = 0;
			}
			if ((dirtyFlags & 67L) != 0L && model != null) {
				iconVisibility = model.getIconVisibility();
			} else {
				iconVisibility = 0;
			}
			if ((dirtyFlags & 97L) != 0L && model != null) {
				inputVisibility = model.getInputVisibility();
			} else {
				inputVisibility = 0;
			}
			if ((dirtyFlags & 73L) != 0L && model != null) {
				titleVisibility = model.getTitleVisibility();
			} else {
				titleVisibility = 0;
			}
			// If only bit 16 is set, say after field 512 changed, dirtyFlags & 81 is 16, so only
			// the input text is reread here and rewritten below.
			if ((dirtyFlags & 81L) != 0L && model != null) {
				inputText = model.getInputText();
			} else {
				inputText = null;
			}
		} else {
			paddingValue = 0.0F;
			inputText = null;
			inputHint = 0;
			inputVisibility = 0;
			titleText = 0;
			subtitleText = 0;
			iconResource = 0;
			iconVisibility = 0;
			titleVisibility = 0;
			subtitleVisibility = 0;
		}

		if ((dirtyFlags & 81L) != 0L) {
			// TextViewBindingAdapter.setText skips the write when the content is unchanged, so
			// text that came from the watcher is not pushed back into the field.
			TextViewBindingAdapter.setText(this.editText, inputText);
		}
		if ((dirtyFlags & 97L) != 0L) {
			this.editText.setVisibility(inputVisibility);
		}
		// Uses the same 65 mask as the reads above, so these values are applied only when they
		// were freshly read.
		if ((dirtyFlags & 65L) != 0L) {
			Databinder.setHintResource(this.editText, inputHint);
			this.icon.setImageResource(iconResource);
			ViewBindingAdapter.setPadding(this.mRoot, paddingValue);
			Databinder.setTextRes(this.title, titleText);
			Databinder.setTextRes(this.subtitle, subtitleText);
		}
		// Flag 64 is only set by invalidateAll, so the watcher is attached once
		if ((dirtyFlags & 64L) != 0L) {
			TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, this.mInputListener);
		}
		// Each visibility setter tests the mask its value was read under; a pass with only bit 2
		// set, from field 813, updates the icon visibility and nothing else.
		if ((dirtyFlags & 67L) != 0L) {
			this.icon.setVisibility(iconVisibility);
		}
		if ((dirtyFlags & 73L) != 0L) {
			this.title.setVisibility(titleVisibility);
		}
		if ((dirtyFlags & 69L) != 0L) {
			this.subtitle.setVisibility(subtitleVisibility);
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
			// Assigning rather than OR-ing drops any pending bits, which loses nothing because 64
			// is in every mask that executeBindings tests.
			this.mDirtyFlags = 64L;
		}
		requestRebind();
	}
}
