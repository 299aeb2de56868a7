/*
 * Fills the avatar variant of the map info window from a UserMapLocationUIModel and routes the
 * avatar's clicks to an ActionHandler. setModel, setHandler and model callbacks each set a dirty
 * bit and request a rebind. executeBindings then calls only the getters behind the bits it finds
 * and writes the three text views or the click listener. Bit 0x1 marks the model, 0x2 the handler
 * and 0x4 a full refresh, so mask 0x5 guards the texts and 0x6 the listener.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MapInfoWindowAvatarBindingImpl extends MapInfoWindowAvatarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;

    public MapInfoWindowAvatarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are collected: the root ConstraintLayout at index 0 and the four named views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MapInfoWindowAvatarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index mapping follows the superclass parameter order: avatar is bindings[4], title [2],
        // subtitle [3] and detail [1]. The 1 is the single observed slot used by setModel.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.avatar.setTag(null);


        mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        mboundView0.setTag(null);

        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.detail.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
    // 0x4 lies in both masks, 0x5 and 0x6, so a full refresh rewrites the texts and the listener.
    mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 selects the handler and 826 the model; other ids return false so the caller can offer
        // the variable elsewhere.
        if (16 == variableId) {
            setHandler((de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel.ActionHandler) variable);
        }
        else if (826 == variableId) {
            setModel((de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel Model) {
        // Registers the new model in slot 0 so its change callbacks arrive in onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(826);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel.ActionHandler Handler) {
        // The handler gets no updateRegistration, so changes inside the handler object trigger no
        // rebind; only a new setHandler call does.
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel Model, int fieldId) {
        // Only fieldId 0, a whole-model notification, sets bit 0x1; any other property id returns
        // false and the texts keep their values until the model is set again or a fieldId 0 change
        // arrives.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so bits set during the view updates survive for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel.ActionHandler handler = this.handler;
        java.lang.String modelLocationSubtitle = null;
        java.lang.String modelLocationTimeInfo = null;
        de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel model = this.model;
        java.lang.String modelUserName = null;
        android.view.View.OnClickListener HandlerClickListener = null;

        // Example: after only setHandler, dirtyFlags is 0x2; 0x2 & 0x6 is nonzero so the listener
        // is read again, while 0x2 & 0x5 is zero so no model getter runs.
        if ((dirtyFlags & 0x6L) != 0) {



                if (handler != null) {
                    // read handler.clickListener
                    HandlerClickListener = handler.getClickListener();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {



                if (model != null) {
                    // read model.locationSubtitle
                    modelLocationSubtitle = model.getLocationSubtitle();
                    // read model.locationTimeInfo
                    modelLocationTimeInfo = model.getLocationTimeInfo();
                    // read model.userName
                    modelUserName = model.getUserName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null handler passes a null listener, removing any earlier one from the avatar.
            this.avatar.setOnClickListener(HandlerClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null model all three views get null text; title shows the time info, subtitle
            // the location subtitle and detail the user name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelLocationTimeInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, modelLocationSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detail, modelUserName);
        }
    }
}
