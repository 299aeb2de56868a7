/*
 * Declares the three button views of the upload bottom sheet and a bindable action handler; a
 * subclass passes the views into the constructor and implements setActionHandler to apply the
 * handler's listeners.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BottomSheetFileStorageUploadBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.button.MaterialButton firstButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton secondButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton thirdButton;
    @Bindable
    protected de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment.NewBottomSheetActionHandler actionHandler;

    protected BottomSheetFileStorageUploadBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.google.android.material.button.MaterialButton firstButton
            , com.google.android.material.button.MaterialButton secondButton
            , com.google.android.material.button.MaterialButton thirdButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    public abstract void setActionHandler(@Nullable de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment.NewBottomSheetActionHandler actionHandler);

}
