/*
 * Binds a call view model and an action handler onto the call screen: caller name, avatar and
 * background image, chronometer, four action buttons, the end call and floating buttons, and two
 * video renderers. Setters and property changes from the observed view model only set bits in
 * dirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock, reads only the values whose bit is set, and applies each value to its view. Only the view
 * model is observed; the action handler is read only when it is set again or on a full rebind.
 */
package de.weldetia.zennolin.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import de.weldetia.zennolin.voip.model.ActionHandler;
import de.weldetia.zennolin.voip.model.CallViewModel;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.voip.CallStatus;

import org.webrtc.RendererCommon;

public class ActivityCallBindingImpl extends ActivityCallBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        includedLayouts = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The barrier and the top guideline are found by id and stored in slots 14 and 15 of the
        // bindings array. The guideline's id is guidelineTop, while its field is topGuideline.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.barrierActions, 14);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guidelineTop, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final de.weldetia.zennolin.voip.ui.view.VoIPCallerImageView callerImage;
    @NonNull
    private final android.widget.FrameLayout frameLayout;

    public ActivityCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 16 slots. 0 is the root, 1 the caller image, 2 the avatar, 3 the
        // frame, 4 and 5 the local and remote renderers, 6 the name and 7 the chronometer. 8 is
        // the fab, 9 end call, and 10 to 13 the secondary, tertiary, quaternary and primary
        // buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, sViewsWithIds));
    }
    private ActivityCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only the view model, in observation slot 0, is watched for property
        // changes.
        super(bindingComponent, root, 1
              , (androidx.constraintlayout.widget.Barrier) bindings[14]
              , (android.widget.ImageButton) bindings[13]
              , (android.widget.ImageButton) bindings[10]
              , (androidx.appcompat.widget.AppCompatImageButton) bindings[11]
              , (android.widget.ImageButton) bindings[12]
              , (de.weldetia.zennolin.voip.ui.view.VoIPCallChronometer) bindings[7]
              , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9]
              , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
              , (androidx.constraintlayout.widget.Guideline) bindings[15]
              , (de.weldetia.zennolin.customs.views.ChatImageView) bindings[2]
              , (android.widget.TextView) bindings[6]
              , (de.weldetia.zennolin.voip.ui.view.VoIPVideoRenderer) bindings[5]
              , (de.weldetia.zennolin.voip.ui.view.VoIPVideoRenderer) bindings[4]
        );
        // Clears the tags that mapBindings read; setRootTag below then tags the root with this
        // binding.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        this.quaternaryButton.setTag(null);
        this.callChronometer.setTag(null);
        this.endCallButton.setTag(null);
        this.fabButton.setTag(null);
        this.callerAvatar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.callerImage = (de.weldetia.zennolin.voip.ui.view.VoIPCallerImageView) bindings[1];
        this.callerImage.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[3];
        this.frameLayout.setTag(null);
        this.callerName.setTag(null);
        this.remoteVideoRenderer.setTag(null);
        this.localVideoRenderer.setTag(null);
        setRootTag(root);
        // Sets bit 25 so the first executeBindings applies every value, including the fixed
        // renderer setup.
        invalidateAll();
    }
    // bit 0: viewModel, bit 2: actionHandler, bit 25: full rebind; the other bits mark single view model properties
    private long dirtyFlags = -1L;
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the full-rebind bit from the constructor.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: bit 25 alone is enough, because every mask in
            // executeBindings contains 0x2000000.
            dirtyFlags = 0x2000000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the registered view model; any other id returns false and
                // schedules nothing.
                return markViewModelDirty((de.weldetia.zennolin.voip.model.CallViewModel) object, fieldId);
        }
        return false;
    }
    private boolean markViewModelDirty(CallViewModel ViewModel, int fieldId) {
        // fieldId 0 means the whole model changed. It sets bit 0, which every view-model mask in
        // executeBindings includes, so all view model values are re-read. Returning true lets the
        // base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                // This id sets nine bits at once. 0x8 is the caller image visibility, 0x100 the
                // chronometer status, 0x200 and 0x800 the fab and end call enabled states, and
                // 0x2000 the end call visibility. 0x8000, 0x20000, 0x100000 and 0x800000 are the
                // secondary, tertiary, quaternary and primary enabled states. No other id sets
                // 0x100.
                dirtyFlags |= 0x92ab08L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                // From here on, each id sets one bit, which executeBindings pairs with one getter
                // and one view update. For example, 0x10 re-reads the chat shown in both caller
                // images.
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 504) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 475) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 122) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 454) {
            synchronized(this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 455) {
            synchronized(this) {
                // Worked example: property id 455 sets 0x8000. In executeBindings only mask
                // 0x2008001 matches it, so only isSecondaryButtonEnabled is read and only
                // secondaryButton.setEnabled runs.
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 456) {
            synchronized(this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 488) {
            synchronized(this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 489) {
            synchronized(this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 132) {
            synchronized(this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 133) {
            synchronized(this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized(this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 333) {
            synchronized(this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 334) {
            synchronized(this) {
                dirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 335) {
            synchronized(this) {
                dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // An unknown property id returns false, so that change requests no rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts variable ids 55, 411 and 11; any other id returns false and leaves the binding
        // unchanged.
        if (55 == variableId) {
            setViewModel((CallViewModel) variable);
        }
        else if (411 == variableId) {
            setScalingType((RendererCommon.ScalingType) variable);
        }
        else if (11 == variableId) {
            setActionHandler((ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CallViewModel ViewModel) {
        // Moves observation slot 0 to the new model, so the old model's property changes stop
        // reaching markViewModelDirty and the new model's changes start to. Passing null just ends
        // observation.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0 alone matches every view-model mask, so every view model value is re-read and
            // re-applied.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable ActionHandler actionHandler) {
        // The handler is not registered for observation, so changes inside it are seen only when
        // setActionHandler is called again or on a full rebind.
        this.actionHandler = actionHandler;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setScalingType(@Nullable RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and clearing the flags under the lock keeps any bit set during this pass for
            // the next rebind.
            this.dirtyFlags = 0;
        }
        CallViewModel viewModel = this.viewModel;
        ActionHandler actionHandler = this.actionHandler;
        // Each local starts at 0, false or null, and those defaults are applied when the source
        // object is null. For example, with a null view model and bit 0 set, primaryButton gets
        // visibility 0 (View.VISIBLE) and enabled false.
        String viewModelCallerName = null;
        int viewModelCallerAvatarVisibility = 0;
        int viewModelFrameVisibility = 0;
        boolean viewModelBlurEnabled = false;
        int viewModelPrimaryButtonVisibility = 0;
        BaseChat viewModelChat = null;
        int viewModelCallerNameVisibility = 0;
        CallStatus viewModelCallStatus = null;
        Drawable viewModelSecondaryButtonBackground = null;
        int viewModelChronometerVisibility = 0;
        int viewModelCallerImageVisibility = 0;
        Drawable viewModelQuaternaryButtonBackground = null;
        int viewModelTertiaryButtonVisibility = 0;
        boolean viewModelSecondaryButtonEnabled = false;
        boolean viewModelEndCallButtonEnabled = false;
        int viewModelEndCallButtonVisibility = 0;
        long viewModelBaseTime = 0;
        boolean viewModelPrimaryButtonEnabled = false;
        boolean viewModelFabButtonEnabled = false;
        boolean viewModelQuaternaryButtonEnabled = false;
        int viewModelFabButtonVisibility = 0;
        Drawable viewModelEndCallButtonImage = null;
        int viewModelQuaternaryButtonVisibility = 0;
        Drawable viewModelPrimaryButtonBackground = null;
        int viewModelSecondaryButtonVisibility = 0;
        boolean viewModelTertiaryButtonEnabled = false;
        View.OnClickListener actionHandlerPrimaryActionListener = null;
        View.OnClickListener actionHandlerSecondaryActionListener = null;
        View.OnClickListener actionHandlerTertiaryActionListener = null;
        View.OnClickListener actionHandlerQuaternaryActionListener = null;
        View.OnClickListener actionHandlerEndCallListener = null;
        View.OnClickListener actionHandlerFabListener = null;
        View.OnClickListener actionHandlerVideoClickListener = null;

        // Caller name, avatar and frame visibility, and blur have no property bit of their own.
        // They refresh only when the whole model changes (bit 0) or on a full rebind.
        if ((dirtyFlags & 0x2000001L) != 0) {
                if (viewModel != null) {
                    viewModelCallerName = viewModel.getCallerName();
                    viewModelCallerAvatarVisibility = viewModel.getCallerAvatarVisibility();
                    viewModelFrameVisibility = viewModel.getFrameVisibility();
                    viewModelBlurEnabled = viewModel.isBlurEnabled();
                }
        }
        // Each mask is bit 25, bit 0 and one property bit combined; for example, 0x3000001 adds
        // 0x1000000, which property id 335 sets.
        if ((dirtyFlags & 0x3000001L) != 0) {
                if (viewModel != null) {
                    viewModelPrimaryButtonVisibility = viewModel.getPrimaryButtonVisibility();
                }
        }
        if ((dirtyFlags & 0x2000011L) != 0) {
                if (viewModel != null) {
                    viewModelChat = viewModel.getChat();
                }
        }
        if ((dirtyFlags & 0x2000021L) != 0) {
                if (viewModel != null) {
                    viewModelCallerNameVisibility = viewModel.getCallerNameVisibility();
                }
        }
        // 0x100 is set only by the nine-bit group, so the call status is re-read whenever that
        // group fires.
        if ((dirtyFlags & 0x2000101L) != 0) {
                if (viewModel != null) {
                    viewModelCallStatus = viewModel.getCallStatus();
                }
        }
        if ((dirtyFlags & 0x2004001L) != 0) {
                if (viewModel != null) {
                    viewModelSecondaryButtonBackground = viewModel.getSecondaryButtonBackground();
                }
        }
        if ((dirtyFlags & 0x2000041L) != 0) {
                if (viewModel != null) {
                    viewModelChronometerVisibility = viewModel.getChronometerVisibility();
                }
        }
        if ((dirtyFlags & 0x2000009L) != 0) {
                if (viewModel != null) {
                    viewModelCallerImageVisibility = viewModel.getCallerImageVisibility();
                }
        }
        if ((dirtyFlags & 0x2080001L) != 0) {
                if (viewModel != null) {
                    viewModelQuaternaryButtonBackground = viewModel.getQuaternaryButtonBackground();
                }
        }
        if ((dirtyFlags & 0x2040001L) != 0) {
                if (viewModel != null) {
                    viewModelTertiaryButtonVisibility = viewModel.getTertiaryButtonVisibility();
                }
        }
        if ((dirtyFlags & 0x2008001L) != 0) {
                if (viewModel != null) {
                    viewModelSecondaryButtonEnabled = viewModel.isSecondaryButtonEnabled();
                }
        }
        if ((dirtyFlags & 0x2000801L) != 0) {
                if (viewModel != null) {
                    viewModelEndCallButtonEnabled = viewModel.isEndCallButtonEnabled();
                }
        }
        if ((dirtyFlags & 0x2002001L) != 0) {
                if (viewModel != null) {
                    viewModelEndCallButtonVisibility = viewModel.getEndCallButtonVisibility();
                }
        }
        if ((dirtyFlags & 0x2000081L) != 0) {
                if (viewModel != null) {
                    viewModelBaseTime = viewModel.getBaseTime();
                }
        }
        if ((dirtyFlags & 0x2800001L) != 0) {
                if (viewModel != null) {
                    viewModelPrimaryButtonEnabled = viewModel.isPrimaryButtonEnabled();
                }
        }
        if ((dirtyFlags & 0x2000201L) != 0) {
                if (viewModel != null) {
                    viewModelFabButtonEnabled = viewModel.isFabButtonEnabled();
                }
        }
        if ((dirtyFlags & 0x2100001L) != 0) {
                if (viewModel != null) {
                    viewModelQuaternaryButtonEnabled = viewModel.isQuaternaryButtonEnabled();
                }
        }
        if ((dirtyFlags & 0x2000401L) != 0) {
                if (viewModel != null) {
                    viewModelFabButtonVisibility = viewModel.getFabButtonVisibility();
                }
        }
        if ((dirtyFlags & 0x2001001L) != 0) {
                if (viewModel != null) {
                    viewModelEndCallButtonImage = viewModel.getEndCallButtonImage();
                }
        }
        if ((dirtyFlags & 0x2200001L) != 0) {
                if (viewModel != null) {
                    viewModelQuaternaryButtonVisibility = viewModel.getQuaternaryButtonVisibility();
                }
        }
        if ((dirtyFlags & 0x2400001L) != 0) {
                if (viewModel != null) {
                    viewModelPrimaryButtonBackground = viewModel.getPrimaryButtonBackground();
                }
        }
        if ((dirtyFlags & 0x2010001L) != 0) {
                if (viewModel != null) {
                    viewModelSecondaryButtonVisibility = viewModel.getSecondaryButtonVisibility();
                }
        }
        if ((dirtyFlags & 0x2020001L) != 0) {
                if (viewModel != null) {
                    viewModelTertiaryButtonEnabled = viewModel.isTertiaryButtonEnabled();
                }
        }
        // Bit 2 reads all seven listeners together; with a null handler they stay null, and the
        // views' click listeners are cleared below.
        if ((dirtyFlags & 0x2000004L) != 0) {
                if (actionHandler != null) {
                    actionHandlerQuaternaryActionListener = actionHandler.quaternaryActionListener;
                    actionHandlerSecondaryActionListener = actionHandler.secondaryActionListener;
                    actionHandlerVideoClickListener = actionHandler.videoClickListener;
                    actionHandlerTertiaryActionListener = actionHandler.tertiaryActionListener;
                    actionHandlerFabListener = actionHandler.fabListener;
                    actionHandlerEndCallListener = actionHandler.endCallListener;
                    actionHandlerPrimaryActionListener = actionHandler.primaryActionListener;
                }
        }
        // Every read above finishes before any view is touched. The write blocks below reuse the
        // same masks, so each view update runs exactly when its value was read.
        if ((dirtyFlags & 0x2400001L) != 0) {
            ViewBindingAdapter.setBackground(this.primaryButton, viewModelPrimaryButtonBackground);
        }
        if ((dirtyFlags & 0x2800001L) != 0) {
            this.primaryButton.setEnabled(viewModelPrimaryButtonEnabled);
        }
        if ((dirtyFlags & 0x2000004L) != 0) {
            // The remote video renderer gets the video click listener; the local renderer gets no
            // listener from this binding.
            this.primaryButton.setOnClickListener(actionHandlerPrimaryActionListener);
            this.secondaryButton.setOnClickListener(actionHandlerSecondaryActionListener);
            this.tertiaryButton.setOnClickListener(actionHandlerTertiaryActionListener);
            this.quaternaryButton.setOnClickListener(actionHandlerQuaternaryActionListener);
            this.endCallButton.setOnClickListener(actionHandlerEndCallListener);
            this.fabButton.setOnClickListener(actionHandlerFabListener);
            this.remoteVideoRenderer.setOnClickListener(actionHandlerVideoClickListener);
        }
        if ((dirtyFlags & 0x3000001L) != 0) {
            this.primaryButton.setVisibility(viewModelPrimaryButtonVisibility);
        }
        if ((dirtyFlags & 0x2004001L) != 0) {
            ViewBindingAdapter.setBackground(this.secondaryButton, viewModelSecondaryButtonBackground);
        }
        if ((dirtyFlags & 0x2008001L) != 0) {
            this.secondaryButton.setEnabled(viewModelSecondaryButtonEnabled);
        }
        if ((dirtyFlags & 0x2010001L) != 0) {
            this.secondaryButton.setVisibility(viewModelSecondaryButtonVisibility);
        }
        if ((dirtyFlags & 0x2020001L) != 0) {
            this.tertiaryButton.setEnabled(viewModelTertiaryButtonEnabled);
        }
        if ((dirtyFlags & 0x2040001L) != 0) {
            this.tertiaryButton.setVisibility(viewModelTertiaryButtonVisibility);
        }
        if ((dirtyFlags & 0x2080001L) != 0) {
            ViewBindingAdapter.setBackground(this.quaternaryButton, viewModelQuaternaryButtonBackground);
        }
        if ((dirtyFlags & 0x2100001L) != 0) {
            this.quaternaryButton.setEnabled(viewModelQuaternaryButtonEnabled);
        }
        if ((dirtyFlags & 0x2200001L) != 0) {
            this.quaternaryButton.setVisibility(viewModelQuaternaryButtonVisibility);
        }
        if ((dirtyFlags & 0x2000041L) != 0) {
            this.callChronometer.setVisibility(viewModelChronometerVisibility);
        }
        if ((dirtyFlags & 0x2000081L) != 0) {
            // Base time and status reach the chronometer separately, each on its own bit.
            this.callChronometer.setBaseTime(viewModelBaseTime);
        }
        if ((dirtyFlags & 0x2000101L) != 0) {
            this.callChronometer.setStatus(viewModelCallStatus);
        }
        if ((dirtyFlags & 0x2000801L) != 0) {
            this.endCallButton.setEnabled(viewModelEndCallButtonEnabled);
        }
        if ((dirtyFlags & 0x2001001L) != 0) {
            // FloatingActionButton is an ImageView, so ImageViewBindingAdapter sets the end call
            // button's icon drawable.
            ImageViewBindingAdapter.setImageDrawable(this.endCallButton, viewModelEndCallButtonImage);
        }
        if ((dirtyFlags & 0x2002001L) != 0) {
            this.endCallButton.setVisibility(viewModelEndCallButtonVisibility);
        }
        if ((dirtyFlags & 0x2000201L) != 0) {
            this.fabButton.setEnabled(viewModelFabButtonEnabled);
        }
        if ((dirtyFlags & 0x2000401L) != 0) {
            this.fabButton.setVisibility(viewModelFabButtonVisibility);
        }
        if ((dirtyFlags & 0x2000001L) != 0) {
            this.callerAvatar.setVisibility(viewModelCallerAvatarVisibility);
            // Blur is applied to the background caller image, not to the avatar.
            this.callerImage.setBlur(viewModelBlurEnabled);
            this.frameLayout.setVisibility(viewModelFrameVisibility);
            TextViewBindingAdapter.setText(this.callerName, viewModelCallerName);
        }
        if ((dirtyFlags & 0x2000011L) != 0) {
            // The same chat value drives both the avatar and the background caller image.
            this.callerAvatar.setImageChat(viewModelChat);
            this.callerImage.setImageChat(viewModelChat);
        }
        if ((dirtyFlags & 0x2000009L) != 0) {
            this.callerImage.setVisibility(viewModelCallerImageVisibility);
        }
        if ((dirtyFlags & 0x2000021L) != 0) {
            this.callerName.setVisibility(viewModelCallerNameVisibility);
        }
        // Only bit 25 matches this mask, so the renderers are configured once per full rebind.
        // Both use SCALE_ASPECT_FIT, and only the local renderer passes true to
        // setVideoZOrderMediaOverlay.
        if ((dirtyFlags & 0x2000000L) != 0) {
            this.remoteVideoRenderer.setScalingType(org.webrtc.RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                    this.remoteVideoRenderer.setVideoZOrderMediaOverlay(false);
            this.localVideoRenderer.setScalingType(org.webrtc.RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                    this.localVideoRenderer.setVideoZOrderMediaOverlay(true);
        }
    }
}
