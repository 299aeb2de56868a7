/*
 * Declares the binding for the row_user_default layout. It exposes the same seven views and the
 * same two variables as the two-line row, a UserAdapterModel and a UserActionHandler, plus
 * factories that inflate or wrap that layout. The constructor stores the views it is given. The
 * concrete subclass implements both setters and must write the mUserAdapterModel and
 * mUserActionHandler fields, because the getters return only those. Instances come from inflate or
 * bind, since the class is abstract and its constructor protected.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class RowUserDefaultBinding extends ViewDataBinding {
    @NonNull
    public final de.weldetia.zennolin.customs.views.BadgeView onlineBadge;
    @NonNull
    public final android.widget.ImageView verificationIcon;
    @NonNull
    public final de.weldetia.zennolin.customs.views.SingleLineTextView description;
    @NonNull
    public final android.widget.ImageView selectionIcon;
    @NonNull
    public final de.weldetia.zennolin.customs.views.UserProfileImageView profileImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final de.weldetia.zennolin.customs.views.SingleLineTextView name;
    /**
     * Stays null until the subclass setter assigns it, so getUserAdapterModel returns null on a
     * fresh binding.
     */
    @Bindable
    protected de.weldetia.zennolin.users.adapter.UserAdapterModel mUserAdapterModel;
    /**
     * Read by getUserActionHandler with the same null default.
     */
    @Bindable
    protected de.weldetia.zennolin.users.adapter.UserActionHandler mUserActionHandler;

    /**
     * _localFieldCount is forwarded to ViewDataBinding as the number of observable slots the
     * subclass uses; each view argument is stored unchanged.
     */
    protected RowUserDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    de.weldetia.zennolin.customs.views.BadgeView onlineBadge,
                                    android.widget.ImageView verificationIcon, de.weldetia.zennolin.customs.views.SingleLineTextView description,
                                    android.widget.ImageView selectionIcon,
                                    de.weldetia.zennolin.customs.views.UserProfileImageView profileImage,
                                    androidx.constraintlayout.widget.ConstraintLayout container,
                                    de.weldetia.zennolin.customs.views.SingleLineTextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.onlineBadge = onlineBadge;
        this.verificationIcon = verificationIcon;
        this.description = description;
        this.selectionIcon = selectionIcon;
        this.profileImage = profileImage;
        this.container = container;
        this.name = name;
    }

    @Nullable
    public de.weldetia.zennolin.users.adapter.UserActionHandler getUserActionHandler() {
        return mUserActionHandler;
    }

    /**
     * Implemented by the subclass, which must record the handler in mUserActionHandler for
     * getUserActionHandler to see it.
     */
    public abstract void setUserActionHandler(@Nullable de.weldetia.zennolin.users.adapter.UserActionHandler userActionHandler);

    @Nullable
    public de.weldetia.zennolin.users.adapter.UserAdapterModel getUserAdapterModel() {
        return mUserAdapterModel;
    }

    public abstract void setUserAdapterModel(@Nullable de.weldetia.zennolin.users.adapter.UserAdapterModel userAdapterModel);

    /**
     * Uses DataBindingUtil's default component; attachToRoot true adds the row to root, and false
     * uses root only for layout parameters.
     */
    @NonNull
    public static RowUserDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static RowUserDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowUserDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowUserDefaultBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.row_user_default, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static RowUserDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RowUserDefaultBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.row_user_default, null, false,
                component);
    }

    /**
     * Wraps a view already inflated from row_user_default instead of creating one.
     */
    public static RowUserDefaultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the view came from row_user_default, the layout id handed to
     * ViewDataBinding.bind.
     */
    @Deprecated
    public static RowUserDefaultBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowUserDefaultBinding) ViewDataBinding.bind(component, view, de.weldetia.zennolin.R.layout.row_user_default);
    }
}
