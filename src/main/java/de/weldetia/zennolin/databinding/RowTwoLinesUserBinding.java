/*
 * Declares the binding for the row_two_lines_user layout: seven public view references, a user
 * model variable, an action-handler variable, and static factories that either inflate that layout
 * or wrap a view already built from it. The constructor only stores the views it is handed. The
 * setters are abstract, so a concrete subclass must assign mUserAdapterModel and
 * mUserActionHandler itself for the getters to return them. Instances come from inflate or bind,
 * because the class is abstract and its constructor is protected.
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

public abstract class RowTwoLinesUserBinding extends ViewDataBinding {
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
     * Returned by getUserAdapterModel; it stays null on a new binding until a subclass setter
     * assigns it.
     */
    @Bindable
    protected de.weldetia.zennolin.users.adapter.UserAdapterModel mUserAdapterModel;
    /**
     * Returned by getUserActionHandler, with the same null default as the model.
     */
    @Bindable
    protected de.weldetia.zennolin.users.adapter.UserActionHandler mUserActionHandler;

    /**
     * _localFieldCount goes straight to ViewDataBinding as the number of observable slots the
     * subclass will use; the views are stored exactly as passed.
     */
    protected RowTwoLinesUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

    public abstract void setUserActionHandler(@Nullable de.weldetia.zennolin.users.adapter.UserActionHandler userActionHandler);

    @Nullable
    public de.weldetia.zennolin.users.adapter.UserAdapterModel getUserAdapterModel() {
        return mUserAdapterModel;
    }

    /**
     * The subclass implementation has to store the value in mUserAdapterModel, because
     * getUserAdapterModel reads only that field.
     */
    public abstract void setUserAdapterModel(@Nullable de.weldetia.zennolin.users.adapter.UserAdapterModel userAdapterModel);

    /**
     * Uses DataBindingUtil's default component; with attachToRoot true the new row is added to
     * root, and with false root only supplies layout parameters.
     */
    @NonNull
    public static RowTwoLinesUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, through the component overload below.
     */
    @NonNull
    public static RowTwoLinesUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowTwoLinesUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RowTwoLinesUserBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.row_two_lines_user, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static RowTwoLinesUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RowTwoLinesUserBinding) inflateInternal(inflater, de.weldetia.zennolin.R.layout.row_two_lines_user, null, false,
                component);
    }

    /**
     * Wraps an already inflated row_two_lines_user view instead of inflating a new one.
     */
    public static RowTwoLinesUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the view was built from row_two_lines_user, the layout id handed to
     * ViewDataBinding.bind.
     */
    @Deprecated
    public static RowTwoLinesUserBinding bind(@NonNull View view, @Nullable Object component) {
        return (RowTwoLinesUserBinding) ViewDataBinding.bind(component, view,
                de.weldetia.zennolin.R.layout.row_two_lines_user);
    }
}
