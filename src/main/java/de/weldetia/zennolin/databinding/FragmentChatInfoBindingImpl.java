/*
 * Binds a chat-info screen to two variables, a ChatInfoUIModel and a ChatInfoActionHandler,
 * pushing model values and handler click listeners into the views of a 26-slot layout. Setters and
 * model change notifications only record what changed as bits in one shared long, mDirtyFlags, and
 * then request a rebind. executeBindings later takes that mask, reads just the model getters whose
 * bits are set, and applies the results to the matching views. The model is observed through local
 * field 0, so its property changes arrive via onFieldChange, while the handler is read only when
 * it is set again or everything is invalidated. Construction maps the views and then calls
 * invalidateAll, so the first pass applies every value.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin_api.model.base.BaseChat;

/**
 * Dirty bits: 0x1 means the whole model (a new instance or all of its properties at once), 0x2 the
 * action handler, 0x4 through 0x400000000 single model properties, and 0x200000000000 a full
 * refresh from invalidateAll. Every model-dependent check in executeBindings tests its own
 * property bit together with 0x1 and 0x200000000000. mDirtyFlags starts as -1L, with every bit
 * set, and the constructor's invalidateAll replaces that value.
 */
public class FragmentChatInfoBindingImpl extends FragmentChatInfoBinding  {

    /**
     * No included sub-layouts, so mapBindings has nothing to bind beyond this layout's own views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by their resource id and stored in bindings slots 21 to 25;
        // they only reach the superclass fields and receive no bound values in executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.content_container, 21);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_description, 22);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chat_actions, 23);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.btn_show_more, 24);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_buttons, 25);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * The LabeledImageButtons in slots 5 to 11 are held here because the superclass gets no fields
     * for them; executeBindings sets their click listeners and visibility, and for some of them
     * text or an icon.
     */
    @NonNull
    private final de.weldetia.zennolin.customs.views.LabeledImageButton mboundView10;
    @NonNull
    private final de.weldetia.zennolin.customs.views.LabeledImageButton mboundView11;
    @NonNull
    private final de.weldetia.zennolin.customs.views.LabeledImageButton mboundView5;
    @NonNull
    private final de.weldetia.zennolin.customs.views.LabeledImageButton mboundView6;
    @NonNull
    private final de.weldetia.zennolin.customs.views.LabeledImageButton mboundView7;
    @NonNull
    private final de.weldetia.zennolin.customs.views.LabeledImageButton mboundView8;
    @NonNull
    private final de.weldetia.zennolin.customs.views.LabeledImageButton mboundView9;

    /**
     * mapBindings walks the root view and fills a 26-element array, slots 0 to 20 for the tagged
     * views and 21 to 25 from sViewsWithIds; the private constructor then casts each slot to its
     * view type.
     */
    public FragmentChatInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed up is the number of observable local fields, matching the single registration
     * slot, id 0, used by setModel. The order of the casts decides which view each superclass
     * field receives, so every slot index here has to match the layout.
     */
    private FragmentChatInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[16]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[13]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[17]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[19]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[15]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextBadgeableButton) bindings[12]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[14]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[20]
            , (de.weldetia.zennolin.customs.views.LabeledImageButton) bindings[24]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) bindings[18]
            , (de.weldetia.zennolin.customs.views.OverflowLayout) bindings[23]
            , (de.weldetia.zennolin.customs.views.ChatImageView) bindings[1]
            , (android.widget.ScrollView) bindings[21]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[22]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView) bindings[3]
            , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[4]
            );
        // Each bound view's tag is reset to null once the bindings array is filled, leaving the
        // tag free for other use.
        this.subtextButtonH.setTag(null);
        this.iconButtonI.setTag(null);
        this.subtextButtonK.setTag(null);
        this.subtextButtonL.setTag(null);
        this.iconButtonO.setTag(null);
        this.badgeableSubtextButtonP.setTag(null);
        this.iconButtonQ.setTag(null);
        this.subtextButtonR.setTag(null);
        this.subtextButtonT.setTag(null);
        this.chatImageView.setTag(null);
        this.floatingActionButton.setTag(null);
        // Slot 0 is the root FrameLayout; it gets no bound values, but its tag is cleared like the
        // rest.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (de.weldetia.zennolin.customs.views.LabeledImageButton) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (de.weldetia.zennolin.customs.views.LabeledImageButton) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView5 = (de.weldetia.zennolin.customs.views.LabeledImageButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (de.weldetia.zennolin.customs.views.LabeledImageButton) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (de.weldetia.zennolin.customs.views.LabeledImageButton) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (de.weldetia.zennolin.customs.views.LabeledImageButton) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (de.weldetia.zennolin.customs.views.LabeledImageButton) bindings[9];
        this.mboundView9.setTag(null);
        this.singleLineTextView.setTag(null);
        this.emojiTextView.setTag(null);
        // setRootTag attaches this binding to the root view; invalidateAll then marks everything
        // dirty and requests the first rebind, so a fresh binding applies all values even before
        // any setter is called.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * localFieldId 0 is the only registered observable, the model from setModel; any other id
     * returns false, so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelFieldChanged((de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment.ChatInfoUIModel) object, fieldId);
        }
        return false;
    }
    /**
     * Translates a model property id into the dirty bits of the values that depend on it, then
     * returns true so a rebind is scheduled. Several ids share one bit, and some ids set more than
     * one bit, so a single view value can follow several properties and one property can feed
     * several view values.
     */
    private boolean onModelFieldChanged(de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment.ChatInfoUIModel model, int fieldId) {
        switch (fieldId) {
            // Field id 0 stands for all properties of the model at once; 0x1 is part of every
            // model mask, so every model getter is read again.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Property 76 sets 0x4, the bit that alone decides whether getChat is read and passed
            // to chatImageView.
            case 76: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 429: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 82: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // 0x60 is 0x20 plus 0x40, the bits executeBindings reads for channelName and
            // channelDescriptionVisibility, so this one change refreshes both the emoji text
            // view's text and its visibility.
            case 78: {
                synchronized(this) {
                    mDirtyFlags |= 0x60L;
                }
                return true;
            }
            case 63: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 85: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            // 0x2a8493280 splits into eleven bits, 0x80, 0x200, 0x1000, 0x2000, 0x10000, 0x80000,
            // 0x400000, 0x8000000, 0x20000000, 0x80000000 and 0x200000000, which executeBindings
            // reads for, in order, notificationButtonVisibility, desiredMembersRowVisibility,
            // leaveGroupButtonVisibility, replyButtonVisibility, archivedNotificationVisibility,
            // subtextMember, iconButtonQVisibility, mediaButtonVisibility, broadcastRowVisibility,
            // publicChannelRowVisibility and labelNotificationVisibility.
            case 86: {
                synchronized(this) {
                    mDirtyFlags |= 0x2a8493280L;
                }
                return true;
            }
            case 342: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 199: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 198: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            // Ids 57 and 254 both set 0x800, the only bit behind desiredSearchBarIconVisibility,
            // so a change to either property re-reads that one getter.
            case 57: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 254: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            // 0x2001000 is 0x1000, used for leaveGroupButtonVisibility, plus 0x2000000, used for
            // matchingChannelTypeText.
            case 69: {
                synchronized(this) {
                    mDirtyFlags |= 0x2001000L;
                }
                return true;
            }
            case 290: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 33: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            // 0x14000 is 0x4000, used for editActionVisibility, plus 0x10000, used for
            // archivedNotificationVisibility.
            case 268: {
                synchronized(this) {
                    mDirtyFlags |= 0x14000L;
                }
                return true;
            }
            case 141: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 140: {
                synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 126: {
                synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 321: {
                synchronized(this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;
            }
            case 319: {
                synchronized(this) {
                    mDirtyFlags |= 0x40000L;
                }
                return true;
            }
            case 317: {
                synchronized(this) {
                    mDirtyFlags |= 0x40000L;
                }
                return true;
            }
            case 320: {
                synchronized(this) {
                    mDirtyFlags |= 0x80000L;
                }
                return true;
            }
            case 366: {
                synchronized(this) {
                    mDirtyFlags |= 0x100000L;
                }
                return true;
            }
            case 318: {
                synchronized(this) {
                    mDirtyFlags |= 0x100000L;
                }
                return true;
            }
            case 96: {
                synchronized(this) {
                    mDirtyFlags |= 0x200000L;
                }
                return true;
            }
            case 436: {
                synchronized(this) {
                    mDirtyFlags |= 0x400000L;
                }
                return true;
            }
            case 310: {
                synchronized(this) {
                    mDirtyFlags |= 0x800000L;
                }
                return true;
            }
            // Ids 74, 73 and 72 each set one bit that executeBindings uses for subtextButtonH: its
            // visibility, its subtext and its icon.
            case 74: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
                }
                return true;
            }
            case 73: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
                }
                return true;
            }
            case 72: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
                }
                return true;
            }
            case 156: {
                synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
                }
                return true;
            }
            case 264: {
                synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
                }
                return true;
            }
            case 157: {
                synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
                }
                return true;
            }
            case 543: {
                synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
                }
                return true;
            }
            case 542: {
                synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
                }
                return true;
            }
            case 75: {
                synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
                }
                return true;
            }
            case 256: {
                synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
                }
                return true;
            }
            case 65: {
                synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
                }
                return true;
            }
            case 255: {
                synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
                }
                return true;
            }
            case 443: {
                synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
                }
                return true;
            }
            case 441: {
                synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
                }
                return true;
            }
            case 442: {
                synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
                }
                return true;
            }
        }
        // An unknown property id leaves mDirtyFlags untouched and, by returning false, asks for no
        // rebind.
        return false;
    }

    /**
     * Routes a variable by its id: 224 goes to setActionHandler and 80 to setModel. Any other id
     * returns false, so the caller learns that this layout has no such variable. A value of the
     * wrong type for 224 or 80 fails with a ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (224 == variableId) {
            setActionHandler((de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment.ChatInfoActionHandler) variable);
        }
        else if (80 == variableId) {
            setModel((de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment.ChatInfoUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the observer registration on local field 0 to the new model, so the old model is no
     * longer observed. It then stores the model, marks bit 0x1 so every model value is read again,
     * tells this binding's own listeners that property 80 changed, and schedules a rebind. Passing
     * null is accepted; the next pass then applies default values.
     */
    public void setModel(@Nullable de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment.ChatInfoUIModel Model) {
        updateRegistration(0, Model);
        this.uiModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }
    /**
     * The handler is stored without any observer registration, so later changes to its listener
     * fields reach the views only when this setter is called again or invalidateAll runs. Bit 0x2
     * limits the next pass to re-reading and re-attaching the listeners.
     */
    public void setActionHandler(@Nullable de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment.ChatInfoActionHandler ActionHandler) {
        this.actionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(224);
        super.requestRebind();
    }

    /**
     * Runs in two phases. First it reads handler listeners and model values into locals, each
     * guarded by its dirty mask; then it pushes those locals into the views under the same masks.
     * A value is computed and applied only when its own bit, 0x1 or 0x200000000000 is set. For
     * example, after a change that sets only 0x8, the mask 0x200000000009 matches, so
     * getStarVisibility is read and the floating action button's visibility is updated while
     * nothing else is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the same lock that guards every access to
        // mDirtyFlags, so a bit set while this pass runs stays for the next pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseChatInfoFragment.ChatInfoActionHandler actionHandler = this.actionHandler;
        BaseChatInfoFragment.ChatInfoUIModel uiModel = this.uiModel;
        // The locals start at null or 0, and with a null model or a null handler they keep these
        // values, so views receive null listeners, null strings and visibility 0, which is
        // View.VISIBLE.
        View.OnClickListener imageClickListener = null;
        View.OnClickListener actionButton10ClickListener = null;
        View.OnClickListener actionButton8ClickListener = null;
        View.OnClickListener actionButton7ClickListener = null;
        View.OnClickListener iconButtonQClickListener = null;
        View.OnClickListener actionButton9ClickListener = null;
        View.OnClickListener notificationClickListener = null;
        View.OnClickListener badgeableButtonClickListener = null;
        View.OnClickListener iconButtonOClickListener = null;
        View.OnClickListener iconButtonIClickListener = null;
        View.OnClickListener actionButton11ClickListener = null;
        View.OnClickListener favoriteClickListener = null;
        String subtextMember = null;
        int privateConversationVisibility = 0;
        int iconButtonIVisibility = 0;
        int labelNotificationText = 0;
        String channelPermissionText = null;
        String editButtonText = null;
        String chatIdText = null;
        int replyButtonVisibility = 0;
        BaseChat chat = null;
        int starVisibility = 0;
        int desiredSearchBarIconVisibility = 0;
        int matchingChannelTypeText = 0;
        int notificationButtonVisibility = 0;
        int desiredMembersRowVisibility = 0;
        int broadcastRowVisibility = 0;
        int matchingChannelTypeIcon = 0;
        int leaveGroupButtonVisibility = 0;
        int editActionVisibility = 0;
        Drawable starIcon = null;
        String chatNameText = null;
        String encryptionText = null;
        CharSequence subtextMemberCount = null;
        int mediaButtonVisibility = 0;
        int labelNotificationVisibility = 0;
        String permissionText = null;
        int publicChannelRowVisibility = 0;
        int channelRowVisibility = 0;
        String muteNotificationText = null;
        Drawable muteNotificationIcon = null;
        int iconButtonQVisibility = 0;
        int destructionRowVisibility = 0;
        int channelDescriptionVisibility = 0;
        int archivedNotificationVisibility = 0;
        String channelName = null;

        // Only bit 0x2 or a full refresh re-reads the listeners; a null handler leaves all twelve
        // of them null.
        if ((dirtyFlags & 0x200000000002L) != 0) {
            if (actionHandler != null) {
                imageClickListener = actionHandler.imageClickListener;
                actionButton10ClickListener = actionHandler.membersClickListener;
                actionButton8ClickListener = actionHandler.leaveClickListener;
                actionButton7ClickListener = actionHandler.inviteClickListener;
                iconButtonQClickListener = actionHandler.locationsClickListener;
                actionButton9ClickListener = actionHandler.contactClickListener;
                notificationClickListener = actionHandler.muteClickListener;
                badgeableButtonClickListener = actionHandler.editClickListener;
                iconButtonOClickListener = actionHandler.addFilesClickListener;
                iconButtonIClickListener = actionHandler.cloudClickListener;
                actionButton11ClickListener = actionHandler.archiveClickListener;
                favoriteClickListener = actionHandler.favoriteClickListener;
            }
        }

        // 0x3ffffffffffd covers every bit up to 0x200000000000 except 0x2, so a change to the
        // handler alone skips the whole model block.
        if ((dirtyFlags & 0x3ffffffffffdL) != 0) {


            // Each block below follows one pattern: a single getter is called when its mask
            // matches and the model is non-null; otherwise the variable keeps its default.
            if ((dirtyFlags & 0x200000080001L) != 0) {
                    if (uiModel != null) {
                        subtextMember = uiModel.getSubtextMember();
                    }
            }
            if ((dirtyFlags & 0x200000020001L) != 0) {

                    if (uiModel != null) {
                        privateConversationVisibility = uiModel.getPrivateConversationVisibility();
                    }
            }
            if ((dirtyFlags & 0x200000200001L) != 0) {

                    if (uiModel != null) {
                        iconButtonIVisibility = uiModel.getIconButtonIVisibility();
                    }
            }
            if ((dirtyFlags & 0x200400000001L) != 0) {

                    if (uiModel != null) {
                        labelNotificationText = uiModel.getLabelNotificationText();
                    }
            }
            if ((dirtyFlags & 0x280000000001L) != 0) {

                    if (uiModel != null) {
                        uiModel.getEditButtonVisibility();
                    }
            }
            if ((dirtyFlags & 0x200040000001L) != 0) {

                    if (uiModel != null) {
                        channelPermissionText = uiModel.getChannelPermissionText();
                    }
            }
            if ((dirtyFlags & 0x200000008001L) != 0) {

                    if (uiModel != null) {
                        editButtonText = uiModel.getEditButtonText();
                    }
            }
            if ((dirtyFlags & 0x200000040001L) != 0) {

                    if (uiModel != null) {
                        chatIdText = uiModel.getChatIdText();
                    }
            }
            if ((dirtyFlags & 0x200000002001L) != 0) {

                    if (uiModel != null) {
                        replyButtonVisibility = uiModel.getReplyButtonVisibility();
                    }
            }
            if ((dirtyFlags & 0x200000000005L) != 0) {

                    if (uiModel != null) {
                        chat = uiModel.getChat();
                    }
            }
            if ((dirtyFlags & 0x200000000009L) != 0) {

                    if (uiModel != null) {
                        starVisibility = uiModel.getStarVisibility();
                    }
            }
            if ((dirtyFlags & 0x200000000801L) != 0) {

                    if (uiModel != null) {
                        desiredSearchBarIconVisibility = uiModel.getDesiredSearchBarIconVisibility();
                    }
            }
            if ((dirtyFlags & 0x200002000001L) != 0) {

                    if (uiModel != null) {
                        matchingChannelTypeText = uiModel.getMatchingChannelTypeText();
                    }
            }
            if ((dirtyFlags & 0x200000000081L) != 0) {

                    if (uiModel != null) {
                        notificationButtonVisibility = uiModel.getNotificationButtonVisibility();
                    }
            }
            if ((dirtyFlags & 0x200000000201L) != 0) {

                    if (uiModel != null) {
                        desiredMembersRowVisibility = uiModel.getDesiredMembersRowVisibility();
                    }
            }
            if ((dirtyFlags & 0x200020000001L) != 0) {

                    if (uiModel != null) {
                        broadcastRowVisibility = uiModel.getBroadcastRowVisibility();
                    }
            }
            if ((dirtyFlags & 0x200004000001L) != 0) {

                    if (uiModel != null) {
                        matchingChannelTypeIcon = uiModel.getMatchingChannelTypeIcon();
                    }
            }
            if ((dirtyFlags & 0x200000001001L) != 0) {

                    if (uiModel != null) {
                        leaveGroupButtonVisibility = uiModel.getLeaveGroupButtonVisibility();
                    }
            }
            if ((dirtyFlags & 0x200000004001L) != 0) {

                    if (uiModel != null) {
                        editActionVisibility = uiModel.getEditActionVisibility();
                    }
            }
            // The star drawable is picked even when the model is null: isStarred then counts as
            // false, and the border icon is loaded through mboundView6's context.
            if ((dirtyFlags & 0x200000000401L) != 0) {
                boolean uiModelStarred = false;

                    if (uiModel != null) {
                        uiModelStarred = uiModel.isStarred();
                    }
                if((dirtyFlags & 0x200000000401L) != 0) {
                    if(uiModelStarred) {
                            dirtyFlags |= 0x8000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000000L;
                    }
                }


                    starIcon = AppCompatResources.getDrawable(mboundView6.getContext(), ((uiModelStarred) ? (de.weldetia.zennolin.R.drawable.ic_star_white_24px) : (de.weldetia.zennolin.R.drawable.ic_star_border_white_24px)));
            }
            if ((dirtyFlags & 0x200000000011L) != 0) {

                    if (uiModel != null) {
                        chatNameText = uiModel.getChatNameText();
                    }
            }
            if ((dirtyFlags & 0x200010000001L) != 0) {

                    if (uiModel != null) {
                        encryptionText = uiModel.getEncryptionText();
                    }
            }
            if ((dirtyFlags & 0x200000100001L) != 0) {

                    if (uiModel != null) {
                        subtextMemberCount = uiModel.getSubtextMemberCount();
                    }
            }
            if ((dirtyFlags & 0x200008000001L) != 0) {

                    if (uiModel != null) {
                        mediaButtonVisibility = uiModel.getMediaButtonVisibility();
                    }
            }
            if ((dirtyFlags & 0x200200000001L) != 0) {

                    if (uiModel != null) {
                        labelNotificationVisibility = uiModel.getLabelNotificationVisibility();
                    }
            }
            if ((dirtyFlags & 0x200100000001L) != 0) {

                    if (uiModel != null) {
                        permissionText = uiModel.getPermissionText();
                    }
            }
            if ((dirtyFlags & 0x200080000001L) != 0) {

                    if (uiModel != null) {
                        publicChannelRowVisibility = uiModel.getPublicChannelRowVisibility();
                    }
            }
            if ((dirtyFlags & 0x200001000001L) != 0) {

                    if (uiModel != null) {
                        channelRowVisibility = uiModel.getChannelRowVisibility();
                    }
            }
            // As with the star, a null model counts as not ringing.
            if ((dirtyFlags & 0x200000000101L) != 0) {
                boolean uiModelRinging = false;
                    if (uiModel != null) {
                        uiModelRinging = uiModel.isRinging();
                    }
                if((dirtyFlags & 0x200000000101L) != 0) {
                    if(uiModelRinging) {
                            dirtyFlags |= 0x800000000000L | 0x2000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000000L | 0x1000000000000L;
                    }
                }


                    // Ringing selects the noti_sound_on string with the ic_notifications_off icon;
                    // not ringing selects noti_sound_off with ic_notifications. Both are resolved
                    // through mboundView5 and later applied to it.
                    muteNotificationText = mboundView5.getResources().getString((uiModelRinging) ? (de.weldetia.zennolin.R.string.noti_sound_on) : (de.weldetia.zennolin.R.string.noti_sound_off));
                    muteNotificationIcon = AppCompatResources.getDrawable(mboundView5.getContext(), ((uiModelRinging) ? (de.weldetia.zennolin.R.drawable.ic_notifications_off_white_24px) : (de.weldetia.zennolin.R.drawable.ic_notifications_white_24px)));
            }
            if ((dirtyFlags & 0x200000400001L) != 0) {

                    if (uiModel != null) {
                        iconButtonQVisibility = uiModel.getIconButtonQVisibility();
                    }
            }
            if ((dirtyFlags & 0x200000800001L) != 0) {

                    if (uiModel != null) {
                        destructionRowVisibility = uiModel.getDestructionRowVisibility();
                    }
            }
            if ((dirtyFlags & 0x200000000041L) != 0) {

                    if (uiModel != null) {
                        channelDescriptionVisibility = uiModel.getChannelDescriptionVisibility();
                    }
            }
            if ((dirtyFlags & 0x200000010001L) != 0) {

                    if (uiModel != null) {
                        archivedNotificationVisibility = uiModel.getArchivedNotificationVisibility();
                    }
            }
            if ((dirtyFlags & 0x200000000021L) != 0) {

                    if (uiModel != null) {
                        channelName = uiModel.getChannelName();
                    }
            }
        }
        // Each view update below is guarded by the same mask as the value it uses, so a view is
        // written only when that value was just recomputed. subtextButtonH's visibility, subtext
        // and icon each have their own bit.
        if ((dirtyFlags & 0x200001000001L) != 0) {
            subtextButtonH.setVisibility(channelRowVisibility);
        }
        if ((dirtyFlags & 0x200002000001L) != 0) {
            subtextButtonH.setSubText(matchingChannelTypeText);
        }
        if ((dirtyFlags & 0x200004000001L) != 0) {
            Databinder.setButtonIconRes(subtextButtonH, matchingChannelTypeIcon);
        }
        // Listeners are attached again only when the handler changed or on a full refresh; a null
        // listener from a missing handler is passed straight to setOnClickListener.
        if ((dirtyFlags & 0x200000000002L) != 0) {
            iconButtonI.setOnClickListener(iconButtonIClickListener);
            iconButtonO.setOnClickListener(iconButtonOClickListener);
            badgeableSubtextButtonP.setOnClickListener(badgeableButtonClickListener);
            iconButtonQ.setOnClickListener(iconButtonQClickListener);
            chatImageView.setOnClickListener(imageClickListener);
            // The chat image and the floating action button share imageClickListener.
            floatingActionButton.setOnClickListener(imageClickListener);
            mboundView10.setOnClickListener(actionButton10ClickListener);
            mboundView11.setOnClickListener(actionButton11ClickListener);
            mboundView5.setOnClickListener(notificationClickListener);
            mboundView6.setOnClickListener(favoriteClickListener);
            mboundView7.setOnClickListener(actionButton7ClickListener);
            mboundView8.setOnClickListener(actionButton8ClickListener);
            mboundView9.setOnClickListener(actionButton9ClickListener);
        }
        if ((dirtyFlags & 0x200000200001L) != 0) {
            iconButtonI.setVisibility(iconButtonIVisibility);
        }
        if ((dirtyFlags & 0x200008000001L) != 0) {
            subtextButtonK.setVisibility(mediaButtonVisibility);
        }
        if ((dirtyFlags & 0x200010000001L) != 0) {
            subtextButtonK.setSubText(encryptionText);
        }
        if ((dirtyFlags & 0x200080000001L) != 0) {
            subtextButtonL.setVisibility(publicChannelRowVisibility);
        }
        if ((dirtyFlags & 0x200100000001L) != 0) {
            subtextButtonL.setSubText(permissionText);
        }
        if ((dirtyFlags & 0x200000800001L) != 0) {
            iconButtonO.setVisibility(destructionRowVisibility);
        }
        if ((dirtyFlags & 0x200000020001L) != 0) {
            badgeableSubtextButtonP.setVisibility(privateConversationVisibility);
        }
        if ((dirtyFlags & 0x200000040001L) != 0) {
            badgeableSubtextButtonP.setSubText(chatIdText);
        }
        if ((dirtyFlags & 0x200000080001L) != 0) {
            badgeableSubtextButtonP.setText(subtextMember);
        }
        if ((dirtyFlags & 0x200000100001L) != 0) {
            badgeableSubtextButtonP.setBadgeText(subtextMemberCount);
        }
        if ((dirtyFlags & 0x200000400001L) != 0) {
            iconButtonQ.setVisibility(iconButtonQVisibility);
        }
        if ((dirtyFlags & 0x200200000001L) != 0) {
            subtextButtonR.setVisibility(labelNotificationVisibility);
        }
        if ((dirtyFlags & 0x200400000001L) != 0) {
            subtextButtonR.setSubText(labelNotificationText);
        }
        if ((dirtyFlags & 0x200020000001L) != 0) {
            subtextButtonT.setVisibility(broadcastRowVisibility);
        }
        if ((dirtyFlags & 0x200040000001L) != 0) {
            subtextButtonT.setSubText(channelPermissionText);
        }
        // chat depends on bit 0x4 alone among the property bits, so only property 76 or a
        // model-wide change hands a new chat to the image view.
        if ((dirtyFlags & 0x200000000005L) != 0) {
            chatImageView.setImageChat(chat);
        }
        if ((dirtyFlags & 0x200000000009L) != 0) {
            floatingActionButton.setVisibility(starVisibility);
        }
        if ((dirtyFlags & 0x200000004001L) != 0) {
            mboundView10.setVisibility(editActionVisibility);
        }
        // mboundView10's visibility and text follow separate bits, 0x4000 and 0x8000, so each can
        // change without the other.
        if ((dirtyFlags & 0x200000008001L) != 0) {
            mboundView10.setText(editButtonText);
        }
        if ((dirtyFlags & 0x200000010001L) != 0) {
            mboundView11.setVisibility(archivedNotificationVisibility);
        }
        if ((dirtyFlags & 0x200000000081L) != 0) {
            mboundView5.setVisibility(notificationButtonVisibility);
        }
        // Icon and text come from the same isRinging read under bit 0x100, so they are always set
        // as a pair.
        if ((dirtyFlags & 0x200000000101L) != 0) {
            mboundView5.setIcon(muteNotificationIcon);
            mboundView5.setText(muteNotificationText);
        }
        if ((dirtyFlags & 0x200000000201L) != 0) {
            mboundView6.setVisibility(desiredMembersRowVisibility);
        }
        if ((dirtyFlags & 0x200000000401L) != 0) {
            mboundView6.setIcon(starIcon);
        }
        if ((dirtyFlags & 0x200000000801L) != 0) {
            mboundView7.setVisibility(desiredSearchBarIconVisibility);
        }
        if ((dirtyFlags & 0x200000001001L) != 0) {
            mboundView8.setVisibility(leaveGroupButtonVisibility);
        }
        if ((dirtyFlags & 0x200000002001L) != 0) {
            mboundView9.setVisibility(replyButtonVisibility);
        }
        // Text goes through TextViewBindingAdapter.setText, which leaves the view alone when the
        // new text matches the current one.
        if ((dirtyFlags & 0x200000000011L) != 0) {
            TextViewBindingAdapter.setText(singleLineTextView, chatNameText);
        }
        if ((dirtyFlags & 0x200000000021L) != 0) {
            TextViewBindingAdapter.setText(emojiTextView, channelName);
        }
        if ((dirtyFlags & 0x200000000041L) != 0) {
            emojiTextView.setVisibility(channelDescriptionVisibility);
        }
    }

    /**
     * True while any dirty bit is still waiting for an executeBindings pass, including right after
     * construction.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Replaces the whole mask with only the full-refresh bit 0x200000000000. Every mask in
     * executeBindings includes that bit, so the next pass reads every listener and model value and
     * writes every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x200000000000L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = -1L;
}
