/*
 * Fills the map info window layout from a UserMapLocationUIModel. The avatar gets the model's user
 * through the Databinder.setUserImage adapter, the two text views get the time info and the user
 * name, and the icon's clicks go to an ActionHandler's listener. Setters and the model callback
 * only set dirty bits (0x1 model, 0x2 handler, 0x4 full refresh) and request a rebind.
 * executeBindings later consumes the bits and touches only the views whose masks match. The model
 * is observed in slot 0; the handler is not observed.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MapInfoWindowBindingImpl extends MapInfoWindowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Every bit stays set until the constructor's invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public MapInfoWindowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MapInfoWindowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index mapping: icon is bindings[4], avatar [1], title [3] and subtitle [2], while
        // bindings[0] is the root. The 1 is the single observed slot used by setModel.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.icon.setTag(null);
        this.avatar.setTag(null);


        mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        mboundView0.setTag(null);

        this.title.setTag(null);
        this.subtitle.setTag(null);

        setRootTag(root);
        // Schedules the first full pass once every view field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
    // 0x4 lies in both the 0x5 and 0x6 masks, so everything is rewritten.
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
        // Slot 0 registration replaces any earlier model's registration and routes the new model's
        // change callbacks to onFieldChange.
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
        // The handler is stored without observation; replacing its listener later has no effect
        // until setHandler is called again.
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
        // Only a whole-model notification (fieldId 0) sets 0x1; notifications for single
        // properties return false and cause no rebind.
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
        // Clearing under the same lock the setters use keeps a concurrent change from being lost:
        // it sets new bits and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel.ActionHandler handler = this.handler;
        java.lang.String modelLocationTimeInfo = null;
        java.lang.String modelUserName = null;
        de.weldetia.zennolin_api.model.user.IUser modelUser = null;
        de.zennolin.messenger.chat.info.view_map_locations.view.model.UserMapLocationUIModel model = this.model;
        android.view.View.OnClickListener HandlerClickListener = null;

        if ((dirtyFlags & 0x6L) != 0) {



                if (handler != null) {
                    // read handler.clickListener
                    HandlerClickListener = handler.getClickListener();
                }
        }
        // Example: after only setModel, dirtyFlags is 0x1; 0x1 & 0x5 is nonzero, so the user, time
        // info and user name are read, while 0x1 & 0x6 is zero and the icon listener is left
        // alone.
        if ((dirtyFlags & 0x5L) != 0) {



                if (model != null) {
                    // read model.locationTimeInfo
                    modelLocationTimeInfo = model.getLocationTimeInfo();
                    // read model.userName
                    modelUserName = model.getUserName();
                    // read model.user
                    modelUser = model.getUser();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null handler yields a null listener, removing the previous one.
            this.icon.setOnClickListener(HandlerClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null model, setUserImage receives a null user and both texts become null.
            de.weldetia.zennolin.customs.databinding.Databinder.setUserImage(this.avatar, modelUser);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelLocationTimeInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, modelUserName);
        }
    }
}
