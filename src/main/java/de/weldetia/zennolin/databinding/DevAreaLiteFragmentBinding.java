/*
 * Defines the view fields and two bindable variables for a developer settings screen: eight
 * full-row buttons (four plain, four with subtext) and two switches, plus a view model and an
 * action handler. The constructor only stores the views it receives.
 * DevAreaLiteFragmentBindingImpl implements the abstract setters, writing the view model's titles
 * and switch states into these views and wiring the handler's click listeners onto the buttons.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowIconButton;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextButton;
import de.weldetia.zennolin.fragments.dev.DevAreaLiteFragment;

public abstract class DevAreaLiteFragmentBinding extends ViewDataBinding {
    @NonNull
    public final FullRowIconButton firstButton;
    @NonNull
    public final FullRowIconButton secondButton;
    @NonNull
    public final FullRowIconButton thirdButton;
    @NonNull
    public final FullRowIconButton fourthButton;
    @NonNull
    public final SwitchCompat primarySwitch;
    @NonNull
    public final FullRowIconSubtextButton firstSubtextButton;
    @NonNull
    public final FullRowIconSubtextButton secondSubtextButton;
    @NonNull
    public final FullRowIconSubtextButton thirdSubtextButton;
    @NonNull
    public final SwitchCompat secondarySwitch;
    @NonNull
    public final FullRowIconSubtextButton fourthSubtextButton;
    /**
     * Both variables are changed only through the setters below; the subclass observes the view
     * model for field changes but reads the action handler only when its setter is called again.
     */
    @Bindable
    protected DevAreaLiteFragment.ViewModel viewModel;
    @Bindable
    protected DevAreaLiteFragment.ActionHandler actionHandler;

    /**
     * The views arrive already cast from the inflated layout, and each is assigned once to its
     * final field; localFieldCount is the number of observables the subclass tracks.
     */
    protected DevAreaLiteFragmentBinding(Object o, View root, int localFieldCount,
                                         FullRowIconButton firstButton, FullRowIconButton secondButton, FullRowIconButton thirdButton,
                                         FullRowIconButton fourthButton, SwitchCompat primarySwitch,
                                         FullRowIconSubtextButton firstSubtextButton, FullRowIconSubtextButton secondSubtextButton,
                                         FullRowIconSubtextButton thirdSubtextButton, SwitchCompat secondarySwitch,
                                         FullRowIconSubtextButton fourthSubtextButton) {
        super(o, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.primarySwitch = primarySwitch;
        this.firstSubtextButton = firstSubtextButton;
        this.secondSubtextButton = secondSubtextButton;
        this.thirdSubtextButton = thirdSubtextButton;
        this.secondarySwitch = secondarySwitch;
        this.fourthSubtextButton = fourthSubtextButton;
    }

    public abstract void setViewModel(@Nullable DevAreaLiteFragment.ViewModel ViewModel);

    public abstract void setActionHandler(@Nullable DevAreaLiteFragment.ActionHandler ActionHandler);
}
