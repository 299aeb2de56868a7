/*
 * Binds a chat member row to a ChatMemberUiModel, routes clicks and long clicks to a click
 * interface, and holds an included progress bar layout as a child binding. Setters mark 0x1 for
 * the model or 0x2 for the interface and request a rebind; invalidateAll marks 0x4 and invalidates
 * the child too. executeBindings takes and clears the bits and sets the name, the state text with
 * its color and visibility, and the user image on 0x1 or 0x4. It attaches both listeners only on
 * 0x4 and always ends by running the child's bindings.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.chat.chat_info.members.adapter.ChatMembersAdapter;
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin.generated.callback.OnLongClickListener;
import de.weldetia.zennolin.model.ui_models.UIUser;

public class RowMembersBindingImpl extends RowMembersBinding implements OnLongClickListener.Listener, OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Five binding slots; progress_bar is included under slot 0 (the root), with its binding
        // in slot 4.
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        includedLayouts.setIncludes(0, new String[]{"progress_bar"}, new int[]{4}, new int[]{de.weldetia.zennolin.R.layout.progress_bar});
        viewIdMap = null;
    }

    /**
     * The long-click wrapper uses callback id 2 and the click wrapper id 1; both call back into
     * this object, and neither handler reads the id.
     */
    @Nullable
    private final android.view.View.OnLongClickListener longClickListener;
    @Nullable
    private final android.view.View.OnClickListener clickListener;
    @Nullable
    private final de.weldetia.zennolin.databinding.ProgressBarBinding progressBarBinding;
    // bit set of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    public RowMembersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private RowMembersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no field is observed, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
                , (SingleLineTextView) bindings[3]
                , (UserProfileImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (SingleLineTextView) bindings[2]
        );
        this.txtName.setTag(null);
        // The child binding comes from slot 4 and is registered as contained in this one.
        this.progressBarBinding = (de.weldetia.zennolin.databinding.ProgressBarBinding) bindings[4];
        setContainedBinding(this.progressBarBinding);
        this.imgUser.setTag(null);
        this.root.setTag(null);
        this.txtState.setTag(null);
        setRootTag(root);
        this.longClickListener = new OnLongClickListener(this, 2);
        this.clickListener = new OnClickListener(this, 1);
        // Sets 0x4, so the first pass fills the views and attaches both listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (progressBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 matches both the 0x5 view block and the listener block in executeBindings.
            dirtyFlags = 0x4L;
        }
        progressBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        progressBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 81 selects the member model and 12 the click interface; any other id returns false.
        if (81 == variableId) {
            setChatMemberUiModel((ChatMemberUiModel) variable);
        } else if (12 == variableId) {
            setClickInterface((ChatMembersAdapter.ChatMembersAdapterClickInterface) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 matches neither mask in executeBindings, so no view changes; the click handlers read
     * this field when they run.
     */
    public void setClickInterface(@Nullable ChatMembersAdapter.ChatMembersAdapterClickInterface clickInterface) {
        this.clickInterface = clickInterface;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setChatMemberUiModel(@Nullable ChatMemberUiModel chatMemberUiModel) {
        // No observer is registered, so later changes inside the model only show after this setter
        // is called again.
        this.chatMemberUiModel = chatMemberUiModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public final boolean handleLongClick(int callbackId, View arg0) {
        ChatMembersAdapter.ChatMembersAdapterClickInterface clickInterface = this.clickInterface;
        ChatMemberUiModel chatMemberUiModel = this.chatMemberUiModel;
        boolean clickInterfaceJavaLangObjectNull = false;
        boolean handled = false;

        // With no interface this returns false, so the long click is not consumed. The model is
        // passed on even when it is null.
        clickInterfaceJavaLangObjectNull = clickInterface != null;
        if (clickInterfaceJavaLangObjectNull) {


            handled = clickInterface.onMemberLongClick(arg0, chatMemberUiModel);
        }
        return handled;
    }


    @Override
    public final void handleClick(int callbackId, View arg0) {
        ChatMembersAdapter.ChatMembersAdapterClickInterface clickInterface = this.clickInterface;
        ChatMemberUiModel chatMemberUiModel = this.chatMemberUiModel;
        boolean clickInterfaceJavaLangObjectNull = false;

        clickInterfaceJavaLangObjectNull = clickInterface != null;
        // With no interface the click is dropped; otherwise the clicked view and the current
        // model, possibly null, are passed on.
        if (clickInterfaceJavaLangObjectNull) {


            clickInterface.onMemberClick(arg0, chatMemberUiModel);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        ChatMemberUiModel chatMemberUiModel = this.chatMemberUiModel;
        java.lang.String chatMemberUiModelChatMemberStatusTextView = null;
        java.lang.String chatMemberUiModelMemberName = null;
        int chatMemberUiModelChatMemberStatusTextViewColor = 0;
        UIUser chatMemberUiModelUser = null;
        int chatMemberUiModelFirstEntryVisibility = 0;

        // With a null model the texts and user stay null, the color stays 0 and the visibility
        // stays 0 (View.VISIBLE).
        if ((dirtyFlags & 0x5L) != 0) {

                if (chatMemberUiModel != null) {
                    // The status text, member name and status color are all resolved against the
                    // root view's context.
                    chatMemberUiModelChatMemberStatusTextView = chatMemberUiModel.getStatusText(getRoot().getContext());


                    chatMemberUiModelMemberName = chatMemberUiModel.getMemberName(getRoot().getContext());
                    chatMemberUiModelUser = chatMemberUiModel.getUser();
                }
            if (chatMemberUiModel != null) {
                chatMemberUiModelChatMemberStatusTextViewColor = chatMemberUiModel.getStatusTextColor(getRoot().getContext());
                chatMemberUiModelFirstEntryVisibility = chatMemberUiModel.getStatusVisibility();
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtState, chatMemberUiModelChatMemberStatusTextView);
            this.txtState.setTextColor(chatMemberUiModelChatMemberStatusTextViewColor);
            this.txtState.setVisibility(chatMemberUiModelFirstEntryVisibility);
            de.weldetia.zennolin.customs.databinding.Databinder.setUserImage(this.imgUser, chatMemberUiModelUser);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtName, chatMemberUiModelMemberName);
        }
        // The listener objects never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.root.setOnClickListener(this.clickListener);
            this.root.setOnLongClickListener(this.longClickListener);
        }
        // Runs on every pass, whatever the bits; the child only executes if it has pending work.
        ViewDataBinding.executeBindingsOn(progressBarBinding);
    }
}
