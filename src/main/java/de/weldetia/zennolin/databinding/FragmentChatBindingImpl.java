/*
 * Connects the chat screen's views to a ChatViewModel and a ChatMessageAnswerModel. The
 * constructor maps the inflated view tree into a slot array, casts each slot into a typed view
 * field of the parent class, and attaches two included layout bindings. Setters and change
 * callbacks record what changed as bits in mDirtyFlags under a lock, then request a rebind.
 * executeBindings reads and clears those bits, refreshes only the views whose bits are set, and
 * then runs the included bindings.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ChatViewModel;
import de.weldetia.zennolin.chat.MenuActionHandler;
import de.weldetia.zennolin.chat.MenuViewModel;
import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.utils.FileTypeUtils;

public class FragmentChatBindingImpl extends FragmentChatBinding {

    /**
     * Records, for each of two container views, which layout is included inside it and at which
     * slot its binding goes: progress_bar goes inside slot 1 with its binding at slot 10, and
     * user_is_typing goes inside slot 3 with its binding at slot 9.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 20 is the size of the bindings array, slots 0 to 19, the same count passed to
        // mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(1, new String[]{"progress_bar"}, new int[]{10}, new int[]{R.layout.progress_bar});
        sIncludes.setIncludes(3, new String[]{"user_is_typing"}, new int[]{9}, new int[]{R.layout.user_is_typing});
        // These views have an id but no binding expression; they get fixed slots 11 to 19 so the
        // constructor can read them from the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_container, 11);
        sViewsWithIds.put(R.id.messages, 12);
        sViewsWithIds.put(R.id.date_chip, 13);
        sViewsWithIds.put(R.id.fb_scroll_bottom, 14);
        sViewsWithIds.put(R.id.inputBarrierSending, 15);
        sViewsWithIds.put(R.id.input_area, 16);
        sViewsWithIds.put(R.id.ib_attach, 17);
        sViewsWithIds.put(R.id.message_input, 18);
        sViewsWithIds.put(R.id.send, 19);
    }
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * mapBindings walks the inflated tree once and fills the 20-slot array that the private
     * constructor casts into typed fields; slot 0 is the root.
     */
    public FragmentChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, matching localFieldIds 0 to 3 in
        // onFieldChange and updateRegistration. Each cast slot must match the indices in
        // sViewsWithIds and sIncludes, or the cast fails or the wrong view is wired.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
            , (de.weldetia.zennolin.customs.views.UIModelImageView) bindings[5]
            , (android.view.View) bindings[4]
            , (de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView) bindings[7]
            , (de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView) bindings[6]
            , (com.cesar.materialcomponents.Banner) bindings[2]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[14]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageButton) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.Barrier) bindings[15]
            , (de.weldetia.zennolin.databinding.UserIsTypingBinding) bindings[9]
            , (de.weldetia.zennolin.customs.gifview.EditTextFileSupport) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (de.weldetia.zennolin.databinding.ProgressBarBinding) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (de.weldetia.zennolin.customs.views.TimerButton) bindings[19]
            );
        // These tags were read only to find the views during mapBindings; clearing them leaves the
        // tag free for other use.
        this.attachButton.setTag(null);
        this.avatarImage.setTag(null);
        this.dimOverlay.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.banner.setTag(null);
        this.bottomContainer.setTag(null);
        // Included bindings are attached as children so their pending work is tracked together
        // with this binding.
        setContainedBinding(this.typingIndicator);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.progressBar);
        this.footerContainer.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is the full-rebind bit and every mask in executeBindings contains it.
                // Assigning it replaces any earlier bits rather than ORing with them.
                mDirtyFlags = 0x800L;
        }
        typingIndicator.invalidateAll();
        progressBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Included layouts count too, since their views are part of this screen.
        if (typingIndicator.hasPendingBindings()) {
            return true;
        }
        if (progressBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unmatched id returns false, which tells the caller this layout has no such variable.
        boolean variableSet = true;
        if (336 == variableId) {
            setChatViewModel((ChatViewModel) variable);
        }
        else if (323 == variableId) {
            setMenuViewModel((MenuViewModel) variable);
        }
        else if (27 == variableId) {
            setAnswerModel((ChatMessageAnswerModel) variable);
        }
        else if (322 == variableId) {
            setMenuActionHandler((MenuActionHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAnswerModel(@Nullable ChatMessageAnswerModel answerModel) {
        // Slot 3 starts observing the new model and stops observing the old one, so later property
        // changes arrive through onChangeAnswerModel.
        updateRegistration(3, answerModel);
        this.answerModel = answerModel;
        synchronized(this) {
            // Bit 0x8 alone refreshes every answer-derived view, because each answer mask below
            // (0x808, 0x908, 0xa08, 0xc08) contains 0x8.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * Only stores the value: there is no registration and no dirty bit, so assigning it schedules
     * no rebind and executeBindings never reads it.
     */
    public void setMenuActionHandler(@Nullable MenuActionHandler menuActionHandler) {
        this.menuActionHandler = menuActionHandler;
    }

    public void setMenuViewModel(@Nullable MenuViewModel menuViewModel) {
        this.menuViewModel = menuViewModel;
    }

    public void setChatViewModel(@Nullable ChatViewModel chatViewModel) {
        // Same pattern as setAnswerModel, using slot 0 and bit 0x1; of the masks tested in
        // executeBindings, only the banner visibility one (0x841) contains that bit.
        updateRegistration(0, chatViewModel);
        this.chatViewModel = chatViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; returning true asks the base
        // class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeChatViewModel((de.weldetia.zennolin.chat.ChatViewModel) object, fieldId);
            case 1 :
                return onChangeUserIsTyping((de.weldetia.zennolin.databinding.UserIsTypingBinding) object, fieldId);
            case 2 :
                return onChangeProgressBar((de.weldetia.zennolin.databinding.ProgressBarBinding) object, fieldId);
            case 3 :
                return onChangeAnswerModel((de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChatViewModel(de.weldetia.zennolin.chat.ChatViewModel ChatViewModel, int fieldId) {
        // fieldId 0 means the whole object changed. 43 and 76 both set 0x40, which is tested only
        // within the banner-visibility mask 0x841.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserIsTyping(de.weldetia.zennolin.databinding.UserIsTypingBinding UserIsTypingBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressBar(de.weldetia.zennolin.databinding.ProgressBarBinding ProgressBarBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAnswerModel(de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel AnswerModel, int fieldId) {
        // Each property has its own bit so only its view is reset. For example, fieldId 529 sets
        // 0x200: 0x200 & 0xa08 is nonzero, but it is zero against 0x908 and 0xc08, so only the
        // subtitle text is set again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 204) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 529) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 332) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included bindings get the same owner, so anything they observe follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        typingIndicator.setLifecycleOwner(lifecycleOwner);
        progressBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step. A change that arrives while views are
        // being set raises a new bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatViewModel chatViewModel = this.chatViewModel;
        ChatMessageAnswerModel answerModel = this.answerModel;
        // These defaults apply when a model is null. Visibility 0 is View.VISIBLE, so a null
        // chatViewModel leaves the banner shown; null title, subtext and file type are passed on
        // to the setters as they are.
        int chatViewModelBannerVisibility = 0;
        FileTypeUtils.FileTypes answerModelFileType = null;
        java.lang.CharSequence answerModelTitle = null;
        java.lang.String answerModelSubtext = null;

        // Outer masks group one model's bits, and inner masks choose which getter to call. A
        // getter runs only when its own bit, the model bit or 0x800 is set.
        if ((dirtyFlags & 0x8c1L) != 0) {

                if ((dirtyFlags & 0x841L) != 0 && chatViewModel != null) {
                    chatViewModelBannerVisibility = chatViewModel.getBannerVisibility();
                }
        }
        if ((dirtyFlags & 0xf08L) != 0) {

                if ((dirtyFlags & 0xa08L) != 0 && answerModel != null) {
                    answerModelSubtext = answerModel.getSubtext();
                }
                if ((dirtyFlags & 0x908L) != 0 && answerModel != null) {
                    answerModelFileType = answerModel.getFileType();
                }
                if ((dirtyFlags & 0xc08L) != 0 && answerModel != null) {
                    answerModelTitle = answerModel.getTitle();
                }
        }

        // Runs only on a whole-model change (0x8) or a full rebind (0x800). The model object
        // itself is handed to the custom view and to the Databinder adapters.
        if ((dirtyFlags & 0x808L) != 0) {

            Databinder.bindAnswerModel(this.attachButton, answerModel);
            this.avatarImage.setImageModel(answerModel);
            Databinder.bindAnswerModel(this.dimOverlay, answerModel);
            Databinder.bindAnswerModel(this.titleText, answerModel);
            Databinder.bindAnswerModel(this.subtitleText, answerModel);
        }
        if ((dirtyFlags & 0x908L) != 0) {

            Databinder.setFileType(this.avatarImage, answerModelFileType);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, answerModelTitle);
        }
        if ((dirtyFlags & 0xa08L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, answerModelSubtext);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            this.banner.setVisibility(chatViewModelBannerVisibility);
        }
        // The included layouts run their pending bindings after this layout's views are set,
        // whichever bits were set here.
        ViewDataBinding.executeBindingsOn(this.typingIndicator);
        ViewDataBinding.executeBindingsOn(this.progressBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chatViewModel
        flag 1 (0x2L): userIsTyping
        flag 2 (0x4L): progressBar
        flag 3 (0x8L): answerModel
    flag mapping end*/
}
