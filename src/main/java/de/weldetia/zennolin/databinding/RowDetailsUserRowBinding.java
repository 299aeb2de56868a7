/*
 * Declares the views of a user row, fixed at construction: a root layout, a profile avatar and a
 * single-line name text. It also declares three bindable inputs: a click listener, a BaseUserLite
 * user and a display name. Abstract setters for all three let callers bind through this type
 * without depending on the subclass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite;

public abstract class RowDetailsUserRowBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener clickListener;
    /**
     * The user drives the avatar and the name string drives the text separately, so the name shown
     * need not come from this object.
     */
    @Bindable
    protected BaseUserLite user;
    @Bindable
    protected String name;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final UserProfileImageView avatar;

    @NonNull
    public final SingleLineTextView nameText;

    protected RowDetailsUserRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       ConstraintLayout root, UserProfileImageView avatar, SingleLineTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.avatar = avatar;
        this.nameText = nameText;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    public abstract void setName(@Nullable String Name);

    public abstract void setUser(@Nullable BaseUserLite User);

}
