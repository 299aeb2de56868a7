/*
 * Declares the view references of the lock-screen keypad layout. They cover the root frame, the
 * dot indicator, the backspace and logout icons, a container for each digit from zero to nine,
 * backspace, check and logout containers, labels named zero through eight and a title label. A
 * subclass fills these final fields once through the constructor. The static inflate methods build
 * a binding from the fragment_lock_screen layout and return it as this type.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.IndicatorDots;

public abstract class FragmentLockScreenBinding extends ViewDataBinding {
    /**
     * This is also the binding's root view; the subclass passes it in from slot 0 of its mapped
     * views.
     */
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final IndicatorDots indicatorDots;
    @NonNull
    public final ImageView backspaceIcon;
    @NonNull
    public final ImageView logoutIcon;
    @NonNull
    public final LinearLayout digit0Container;
    @NonNull
    public final LinearLayout digit1Container;
    @NonNull
    public final LinearLayout digit2Container;
    @NonNull
    public final LinearLayout digit3Container;
    @NonNull
    public final LinearLayout digit4Container;
    @NonNull
    public final LinearLayout digit5Container;
    @NonNull
    public final LinearLayout digit6Container;
    @NonNull
    public final LinearLayout digit7Container;
    @NonNull
    public final LinearLayout digit8Container;
    @NonNull
    public final LinearLayout digit9Container;
    @NonNull
    public final LinearLayout backspaceContainer;
    @NonNull
    public final LinearLayout checkContainer;
    @NonNull
    public final LinearLayout logoutContainer;
    @NonNull
    public final TextView zeroLabel;
    @NonNull
    public final TextView oneLabel;
    @NonNull
    public final TextView twoLabel;
    @NonNull
    public final TextView threeLabel;
    @NonNull
    public final TextView fourLabel;
    @NonNull
    public final TextView fiveLabel;
    @NonNull
    public final TextView sixLabel;
    @NonNull
    public final TextView sevenLabel;
    @NonNull
    public final TextView eightLabel;
    @NonNull
    public final TextView titleLabel;

    /**
     * Each view is assigned by position, so a subclass must pass views in exactly this order. Many
     * parameters share a type, so a swap still compiles and binds the wrong view. _localFieldCount
     * goes unchanged to ViewDataBinding.
     */
    protected FragmentLockScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout rootLayout
        , IndicatorDots indicatorDots
        , ImageView backspaceIcon
        , ImageView logoutIcon
        , LinearLayout digit0Container
        , LinearLayout digit1Container
        , LinearLayout digit2Container
        , LinearLayout digit3Container
        , LinearLayout digit4Container
        , LinearLayout digit5Container
        , LinearLayout digit6Container
        , LinearLayout digit7Container
        , LinearLayout digit8Container
        , LinearLayout digit9Container
        , LinearLayout backspaceContainer
        , LinearLayout checkContainer
        , LinearLayout logoutContainer
        , TextView zeroLabel
        , TextView oneLabel
        , TextView twoLabel
        , TextView threeLabel
        , TextView fourLabel
        , TextView fiveLabel
        , TextView sixLabel
        , TextView sevenLabel
        , TextView eightLabel
        , TextView titleLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.indicatorDots = indicatorDots;
        this.backspaceIcon = backspaceIcon;
        this.logoutIcon = logoutIcon;
        this.digit0Container = digit0Container;
        this.digit1Container = digit1Container;
        this.digit2Container = digit2Container;
        this.digit3Container = digit3Container;
        this.digit4Container = digit4Container;
        this.digit5Container = digit5Container;
        this.digit6Container = digit6Container;
        this.digit7Container = digit7Container;
        this.digit8Container = digit8Container;
        this.digit9Container = digit9Container;
        this.backspaceContainer = backspaceContainer;
        this.checkContainer = checkContainer;
        this.logoutContainer = logoutContainer;
        this.zeroLabel = zeroLabel;
        this.oneLabel = oneLabel;
        this.twoLabel = twoLabel;
        this.threeLabel = threeLabel;
        this.fourLabel = fourLabel;
        this.fiveLabel = fiveLabel;
        this.sixLabel = sixLabel;
        this.sevenLabel = sevenLabel;
        this.eightLabel = eightLabel;
        this.titleLabel = titleLabel;
    }

    /**
     * Uses the default DataBindingComponent held by DataBindingUtil. root may be null; in that
     * case there is no parent to attach to, whatever attachToRoot says.
     */
    @NonNull
    public static FragmentLockScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component argument is handed on to the new binding. The result is cast to this type, so
     * the inflated layout must be bound by a subclass of it.
     */
    @Deprecated
    @NonNull
    public static FragmentLockScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentLockScreenBinding) ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.fragment_lock_screen, root, attachToRoot, component);
    }

}
