/*
 * Binds the icon_card_button layout, which exposes an icon and two text views. It holds two
 * bindable variables: an IconCardButtonUIModel and a View.OnClickListener. Every static bind and
 * inflate helper goes through ViewDataBinding.bind or ViewDataBinding.inflateInternal with this
 * layout id and casts the result. The helpers pass DataBindingUtil's default component when none
 * is given. A subclass implements both setters and updates the views from the stored values.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.core.ui.model.IconCardButtonUIModel;

public abstract class IconCardButtonBinding extends ViewDataBinding {
    /**
     * The subclass passes the three views it found by mapping the layout. They are stored once and
     * never reassigned.
     */
    protected IconCardButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, TextView primaryText, TextView secondaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static IconCardButtonBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #bind(View)}
     */
    @Deprecated
    public static IconCardButtonBinding bindWithComponent(@NonNull View view, @Nullable Object _bindingComponent) {
        // The cast relies on the runtime mapping this layout id to a subclass of
        // IconCardButtonBinding.
        return (IconCardButtonBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.icon_card_button);
    }

    @Nullable
    public IconCardButtonUIModel getUiModel() {
        // Null until setUiModel is called with a model.
        return uiModel;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        // Null until setClickListener is called. In IconCardButtonBindingImpl this listener is
        // attached to the root layout, not to either text view.
        return clickListener;
    }

    @NonNull
    public static IconCardButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IconCardButtonBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateAttachedWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflateAttached(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static IconCardButtonBinding inflateAttachedWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object _bindingComponent) {
        // With attachToParent true the root is added to parent. With false, parent only supplies
        // layout parameters.
        return (IconCardButtonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.icon_card_button, parent, attachToParent, _bindingComponent);
    }

    /**
     * @deprecated Use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static IconCardButtonBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object _bindingComponent) {
        // No parent is given, so the caller must add getRoot() to a container itself.
        return (IconCardButtonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.icon_card_button, null, false, _bindingComponent);
    }

    public abstract void setUiModel(@Nullable IconCardButtonUIModel uiModel);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @NonNull
    public final ImageView iconView;
    /**
     * Last model passed to setUiModel; it is read during each binding pass.
     */
    @Bindable
    protected IconCardButtonUIModel uiModel;
    /**
     * Last listener passed to setClickListener. Unlike the model, it is not observed for changes.
     */
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
}
