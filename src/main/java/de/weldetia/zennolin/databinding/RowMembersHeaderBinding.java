/*
 * Declares the view references and the bindable member for a members-list header row whose layout
 * has a root ConstraintLayout and one text view. The Impl subclass fills these from the inflated
 * views and writes the member's list name into nameText.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public abstract class RowMembersHeaderBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SingleLineTextView nameText;

    /**
     * The subclass's setMember sets this field and also marks the binding dirty; assigning the
     * field directly schedules no rebind.
     */
    @Bindable
    protected ChatMemberUiModel member;

    protected RowMembersHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout,
                                      SingleLineTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.nameText = nameText;
    }

}
