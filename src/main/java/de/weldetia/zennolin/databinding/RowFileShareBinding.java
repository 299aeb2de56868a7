/*
 * Declares the binding for a file-share row. It exposes a ChatImageView and two SingleLineTextView
 * fields and holds the BaseRowChatImageUIModel that the implementation subclass reads. The view
 * fields are final and set once in the constructor.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.model.adapter.BaseRowChatImageUIModel;

public abstract class RowFileShareBinding extends ViewDataBinding {
    @NonNull
    public final ChatImageView chatImage;
    @NonNull
    public final SingleLineTextView nameText;
    @NonNull
    public final SingleLineTextView detailText;
    @Bindable
    protected BaseRowChatImageUIModel mFileModel;

    protected RowFileShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ChatImageView chatImage, SingleLineTextView nameText, SingleLineTextView detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatImage = chatImage;
        this.nameText = nameText;
        this.detailText = detailText;
    }
}
