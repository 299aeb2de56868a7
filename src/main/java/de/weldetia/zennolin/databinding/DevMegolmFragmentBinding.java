/*
 * Exposes seven buttons of the dev_megolm_fragment layout as typed final fields and holds one
 * bindable MegolmTestFragment variable. Instances are created through the inflate or bind
 * factories, each of which resolves R.layout.dev_megolm_fragment through ViewDataBinding. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The fragment
 * reference is stored through the abstract setMegolmTestFragment and read back through
 * getMegolmTestFragment.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.dev.MegolmTestFragment;

public abstract class DevMegolmFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton firstButton;
    @NonNull
    public final AppCompatButton secondButton;
    @NonNull
    public final AppCompatButton thirdButton;
    @NonNull
    public final AppCompatButton fourthButton;
    @NonNull
    public final AppCompatButton fifthButton;
    @NonNull
    public final AppCompatButton sixthButton;
    @NonNull
    public final AppCompatButton seventhButton;
    @Bindable
    protected MegolmTestFragment mMegolmTestFragment;

    /**
     * Stores the seven button references, already resolved from the inflated tree, in the order
     * the parameters name them. _localFieldCount is handed to the base class unchanged.
     */
    protected DevMegolmFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       AppCompatButton firstButton, AppCompatButton secondButton,
                                       AppCompatButton thirdButton, AppCompatButton fourthButton,
                                       AppCompatButton fifthButton, AppCompatButton sixthButton,
                                       AppCompatButton seventhButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.seventhButton = seventhButton;
    }

    @Nullable
    public MegolmTestFragment getMegolmTestFragment() {
        return mMegolmTestFragment;
    }

    /**
     * Subclasses supply the storage and any view update for the fragment; the annotation allows
     * null.
     */
    public abstract void setMegolmTestFragment(@Nullable MegolmTestFragment megolmTestFragment);

    /**
     * Inflates with no parent and unattached, so the caller adds the returned root to a container
     * itself.
     */
    @NonNull
    public static DevMegolmFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DevMegolmFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable Object _bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dev_megolm_fragment, null,
                        false, _bindingComponent);
    }

    /**
     * With attachToRoot true the tree is added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static DevMegolmFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DevMegolmFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dev_megolm_fragment, root, attachToRoot, _bindingComponent);
    }

    /**
     * Binds to an existing view tree from this layout instead of inflating a new one.
     */
    public static DevMegolmFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DevMegolmFragmentBinding bind(@NonNull View view,
                                                @Nullable Object _bindingComponent) {
        return (DevMegolmFragmentBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.dev_megolm_fragment);
    }
}
