/*
 * Declares the public view fields and the two bindable variables (model and handler) for the
 * row_user_icon_action layout, and the static ways to obtain a binding for it. The inflate
 * overloads inflate that layout through ViewDataBinding.inflateInternal. The bind overloads attach
 * to a view already inflated from it. Overloads without a component argument pass
 * DataBindingUtil's default component. Subclasses supply setModel and setHandler; the getters only
 * return the stored fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;

/**
 * The public final view fields are fixed at construction and never reassigned, so callers can hold
 * them for the binding's lifetime.
 */
public abstract class RowUserIconActionBinding extends ViewDataBinding {

    @NonNull
    public final BadgeView badgeView;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final SingleLineTextView nameText;

    @NonNull
    public final ImageView checkIcon;

    @NonNull
    public final UserProfileImageView profileImage;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Written only through the subclass's setModel, which also handles observation and dirty
     * marking; getModel just returns it.
     */
    @Bindable
    protected UserAdapterModel model;

    @Bindable
    protected UserActionHandler handler;

    /**
     * The subtitle view comes as the last argument, after the root layout, and is stored in
     * subtitleText. Subclasses must pass views in this exact order, because each is assigned to
     * the field of its position.
     */
    protected RowUserIconActionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BadgeView badgeView, ImageView statusIcon, MaterialButton actionButton
        , SingleLineTextView nameText, ImageView checkIcon, UserProfileImageView profileImage
        , ConstraintLayout rootLayout, SingleLineTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeView = badgeView;
        this.statusIcon = statusIcon;
        this.actionButton = actionButton;
        this.nameText = nameText;
        this.checkIcon = checkIcon;
        this.profileImage = profileImage;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitle;
    }
    /**
     * Implementations are expected to store the value in model and schedule a rebind; this class
     * only declares the contract.
     */
    public abstract void setModel(@Nullable UserAdapterModel UserAdapterModel);
    @Nullable
    public UserAdapterModel getModel() {
        return model;
    }

    public abstract void setHandler(@Nullable UserActionHandler UserActionHandler);
    @Nullable
    public UserActionHandler getHandler() {
        return handler;
    }

    /**
     * Declared after the getters but still assigned in the constructor. Being final, it must be
     * set there for the class to compile.
     */
    @NonNull
    public final SingleLineTextView subtitleText;
    @NonNull
    public static RowUserIconActionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so layout parameters from a parent are
        // not applied.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RowUserIconActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowUserIconActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The root is null and attachToRoot is false regardless of the caller, so the result is
        // always a detached view.
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.row_user_icon_action, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static RowUserIconActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, de.weldetia.zennolin.R.layout.row_user_icon_action, root, attachToRoot, bindingComponent);
    }
    public static RowUserIconActionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowUserIconActionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Looks up or creates the binding for a view inflated from row_user_icon_action and casts
        // it to this type. A view from another layout is expected to fail in the lookup or the
        // cast.
        return (RowUserIconActionBinding)ViewDataBinding.bind(bindingComponent, view, de.weldetia.zennolin.R.layout.row_user_icon_action);
    }
}
