/*
 * Defines the binding for a bottom sheet layout with a drag handle, a text view and a FrameLayout
 * container, plus a single bindable CharSequence for the text. The setter is abstract so a
 * subclass can store the value and flag a rebind. The static inflate and bind methods all resolve
 * to the fragment_sc_bottom_sheet_dialog resource through ViewDataBinding.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;

/**
 * The four views are fixed at construction and exposed directly. The text is the only data-bound
 * value and changes only through setText.
 */
public abstract class FragmentScBottomSheetDialogBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final BottomSheetDragHandleView dragHandle;
    @NonNull
    public final MaterialTextView textView;

    @Bindable
    protected CharSequence text;

    protected FragmentScBottomSheetDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout,
                                                 FrameLayout contentContainer, BottomSheetDragHandleView dragHandle, MaterialTextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentContainer = contentContainer;
        this.dragHandle = dragHandle;
        this.textView = textView;
    }

    /**
     * getText returns the last value passed to setText, or null before any call.
     */
    public abstract void setText(@Nullable CharSequence text);

    @Nullable
    public CharSequence getText() {
        return text;
    }

    @NonNull
    public static FragmentScBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent through the deprecated overload and the default component, so
        // the result is detached and its root is not added anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentScBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentScBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                             @Nullable Object component) {
        // The cast relies on the runtime creating the binding class registered for
        // fragment_sc_bottom_sheet_dialog.
        return (FragmentScBottomSheetDialogBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_sc_bottom_sheet_dialog, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentScBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentScBottomSheetDialogBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_sc_bottom_sheet_dialog, null, false, component);
    }

    public static FragmentScBottomSheetDialogBinding bind(@NonNull View view) {
        // Wraps an already inflated root of this layout with the default component instead of
        // inflating a new tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentScBottomSheetDialogBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentScBottomSheetDialogBinding) ViewDataBinding.bind(component, view,
                R.layout.fragment_sc_bottom_sheet_dialog);
    }
}
