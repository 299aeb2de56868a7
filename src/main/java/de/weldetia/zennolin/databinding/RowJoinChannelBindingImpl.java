/*
 * Binds a channel row to a ChannelRowViewModel and forwards row clicks to a ChannelActionHandler.
 * Setters record a bit in dirtyFlags (0x1 for the view model, 0x2 for the handler, 0x4 for a full
 * rebind) and request a rebind. executeBindings copies and clears the bits under the lock. When
 * 0x1 or 0x4 is set it refreshes the name, description, chat image and state icon with its tint,
 * and it attaches the click listener only on a full rebind. A click goes through the
 * OnClickListener wrapper to handleClick, which reads the current handler and model at that
 * moment.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiAppCompatTextView;

import de.weldetia.zennolin.chats.channel_join.ChannelRowViewModel;
import de.weldetia.zennolin.chats.channel_join.ChannelsAdapter;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.generated.callback.OnClickListener;

public class RowJoinChannelBindingImpl extends RowJoinChannelBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // The barrier has no binding expression, so mapBindings finds it by its resource id and
        // places it at index 5; that is why six slots (0 to 5) are requested.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(de.weldetia.zennolin.R.id.barrier_icon, 5);
    }

    /**
     * Built once with callback id 1 and attached to the root view; handleClick does not look at
     * the id.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    // bit set of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    public RowJoinChannelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private RowJoinChannelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only the row view model is observed, in slot 0.
        super(bindingComponent, root, 1, (Barrier) bindings[5]
                , (EmojiAppCompatTextView) bindings[3]
                , (AppCompatImageView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (ChatImageView) bindings[1]
                , (SingleLineTextView) bindings[2]
        );
        txtChannelName.setTag(null);
        imgChannelState.setTag(null);
        this.root.setTag(null);
        imgChat.setTag(null);
        txtChannelDescription.setTag(null);
        setRootTag(root);
        // The listener is created after super returns because it needs this as its target; it is
        // attached later, in executeBindings.
        this.clickListener = new OnClickListener(this, 1);
        // Sets 0x4, so the first pass fills every view and attaches the click listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field; any other slot returns false.
        switch (localFieldId) {
            case 0:
                return channelViewModelChanged((ChannelRowViewModel) object, fieldId);
        }
        return false;
    }

    private boolean channelViewModelChanged(ChannelRowViewModel object, int fieldId) {
        // Only a whole-object change (field id 0) triggers a rebind; changes to single properties
        // return false and leave the views as they are.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 224 selects the handler and 536 the row view model; any other id returns false without
        // storing anything.
        if (224 == variableId) {
            setChannelActionHandler((ChannelsAdapter.ChannelActionHandler) variable);
        } else if (536 == variableId) {
            setChannelRowViewModel((ChannelRowViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 matches neither 0x5 nor 0x4 in executeBindings, so setting a handler updates no
     * view; handleClick reads this field directly.
     */
    public void setChannelActionHandler(@Nullable ChannelsAdapter.ChannelActionHandler channelActionHandler) {
        this.channelActionHandler = channelActionHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(224);
        super.requestRebind();
    }

    public void setChannelRowViewModel(@Nullable ChannelRowViewModel channelRowViewModel) {
        // Re-registering slot 0 moves observation to the new model before bit 0x1 marks the texts,
        // images and tint for the next pass.
        updateRegistration(0, channelRowViewModel);
        this.channelRowViewModel = channelRowViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        de.weldetia.zennolin.chats.channel_join.ChannelRowViewModel channelRowViewModel = this.channelRowViewModel;
        java.lang.String channelRowViewModelStringChannelDetailsString = null;
        android.graphics.drawable.Drawable channelRowViewModelDrawableChannelStateContext = null;
        int channelRowViewModelChannelStateColorContext = 0;
        de.weldetia.zennolin_api.model.channel.Channel channelRowViewModelPChannel = null;
        java.lang.String channelRowViewModelChannelName = null;

        // With a null view model every local keeps its default: the texts become null, the
        // drawable and channel are null and the tint color is 0.
        if ((dirtyFlags & 0x5L) != 0) {

                if (channelRowViewModel != null) {
                    channelRowViewModelPChannel = channelRowViewModel.getChannel();


                    channelRowViewModelStringChannelDetailsString = channelRowViewModel.getDetails();

                    channelRowViewModelChannelName = channelRowViewModel.getChannelName();
                }
            if (channelRowViewModel != null) {
                // Both the state drawable and the state color are resolved against the root view's
                // context.
                channelRowViewModelDrawableChannelStateContext = channelRowViewModel.getStateDrawable(getRoot().getContext());
                channelRowViewModelChannelStateColorContext = channelRowViewModel.getStateColor(getRoot().getContext());
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtChannelName, channelRowViewModelChannelName);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgChannelState, channelRowViewModelDrawableChannelStateContext);
            this.imgChat.setImageChat(channelRowViewModelPChannel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtChannelDescription, channelRowViewModelStringChannelDetailsString);
            // setImageTintList needs API 21, so on older builds the tint is skipped while the
            // drawable is still set.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.imgChannelState.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(channelRowViewModelChannelStateColorContext));
            }
        }
        // Only a full rebind sets 0x4; the listener object never changes, so attaching it once is
        // enough.
        if ((dirtyFlags & 0x4L) != 0) {

            this.root.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void handleClick(int callbackId, View arg0) {
        // Both fields are read fresh, so a handler set after binding works without a rebind. If
        // either is null the click is ignored.
        de.weldetia.zennolin.chats.channel_join.ChannelsAdapter.ChannelActionHandler channelActionHandler = this.channelActionHandler;
        de.weldetia.zennolin.chats.channel_join.ChannelRowViewModel roomViewModel = this.channelRowViewModel;

        if (channelActionHandler != null && roomViewModel != null) {


            channelActionHandler.handleChannelAction(roomViewModel.getChannel());
        }
    }
}
