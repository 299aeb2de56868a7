/*
 * Holds the account-preferences views as public final fields, plus two bindable variables: a
 * UIModel that supplies displayed values and a Handler that supplies click listeners. The static
 * inflate methods inflate R.layout.fragment_preferences_account through
 * ViewDataBinding.inflateInternal and cast the result to this type. The setters are abstract, and
 * FragmentPreferencesAccountBindingImpl stores the variables and pushes their values into the
 * views.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextButton;
import de.zennolin.messenger.preferences.account.AccountPreferenceFragment;

public abstract class FragmentPreferencesAccountBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout cloudStorage;
    @NonNull
    public final TextView cloudStorageLabel;
    @NonNull
    public final ScrollView contentContainer;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final FullRowIconSubtextButton firstButton;
    @NonNull
    public final FullRowIconSubtextButton secondButton;
    @NonNull
    public final FullRowIconSubtextButton thirdButton;
    @NonNull
    public final FullRowIconSubtextButton fourthButton;
    @NonNull
    public final FullRowIconSubtextButton fifthButton;
    @Bindable
    protected AccountPreferenceFragment.UIModel uiModel;
    @Bindable
    protected AccountPreferenceFragment.Handler handler;

    /**
     * Stores each view exactly as the subclass passes it, in positional order. The five
     * FullRowIconSubtextButton arguments share one type, so reordering them would still compile
     * and attach listeners and subtext to the wrong rows.
     */
    protected FragmentPreferencesAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout cloudStorage, TextView cloudStorageLabel, ScrollView contentContainer, ImageView icon, FullRowIconSubtextButton firstButton, FullRowIconSubtextButton secondButton, FullRowIconSubtextButton thirdButton, FullRowIconSubtextButton fourthButton, FullRowIconSubtextButton fifthButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cloudStorage = cloudStorage;
        this.cloudStorageLabel = cloudStorageLabel;
        this.contentContainer = contentContainer;
        this.icon = icon;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
    }

    /**
     * Uses the default DataBindingComponent from DataBindingUtil. root and attachToRoot have the
     * usual LayoutInflater meaning.
     */
    @NonNull
    public static de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dítem) {
        // dítem is passed straight through to inflateInternal as the binding component.
        return (de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_preferences_account, root, attachToRoot, dítem);
    }
    public abstract void setUiModel(@Nullable AccountPreferenceFragment.UIModel uiModel);

    /**
     * Returns null until the subclass's setUiModel has assigned a model.
     */
    @Nullable
    public AccountPreferenceFragment.UIModel getUiModel() {
        return this.uiModel;
    }

    /**
     * The subclass reads the handler's listeners only during a binding pass and does not observe
     * the handler. A listener changed inside it reaches the views only after setHandler or
     * invalidateAll requests a rebind.
     */
    public abstract void setHandler(@Nullable AccountPreferenceFragment.Handler handler);

}
